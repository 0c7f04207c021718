/*
 * Stand-in for the back end's picture captcha: draws the digits the server checks into a PNG
 * (GetVerifyCodePicResponse.imageStr is its Base64, decoded by basemodule/utils/BitmapUtil). The
 * digits come from a built-in 5x7 dot font, so no system fonts or AWT are needed.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Captcha {

    static final int WIDTH = 120;
    static final int HEIGHT = 48;
    private static final int DOT = 4;

    private static final String[] FONT = {
            "01110100011001110101110011000101110", // 0
            "00100011000010000100001000010001110", // 1
            "01110100010000100010001000100011111", // 2
            "11111000100010000010000011000101110", // 3
            "00010001100101010010111110001000010", // 4
            "11111100001111000001000011000101110", // 5
            "00110010001000011110100011000101110", // 6
            "11111000010001000100010000100001000", // 7
            "01110100011000101110100011000101110", // 8
            "01110100011000101111000010001001100", // 9
    };

    private Captcha() {
    }

    static String pngBase64(String digits) {
        return Base64.getEncoder().encodeToString(png(digits));
    }

    static byte[] png(String digits) {
        Random random = new Random();
        int[] rgb = new int[WIDTH * HEIGHT];
        for (int i = 0; i < rgb.length; i++) {
            int shade = 225 + random.nextInt(31);
            rgb[i] = (shade << 16) | ((shade - random.nextInt(12)) << 8) | (shade - random.nextInt(20));
        }
        for (int line = 0; line < 3; line++) {
            line(rgb, random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    color(random, 120));
        }
        int glyphWidth = 5 * DOT;
        int step = (WIDTH - 8) / digits.length();
        for (int d = 0; d < digits.length(); d++) {
            String glyph = FONT[digits.charAt(d) - '0'];
            int x0 = 4 + d * step + (step - glyphWidth) / 2 + random.nextInt(5) - 2;
            int y0 = (HEIGHT - 7 * DOT) / 2 + random.nextInt(7) - 3;
            int slant = random.nextInt(3) - 1;
            int color = color(random, 110);
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph.charAt(row * 5 + col) == '1') {
                        fill(rgb, x0 + col * DOT + slant * (3 - row), y0 + row * DOT, DOT, DOT, color);
                    }
                }
            }
        }
        for (int i = 0; i < 120; i++) {
            rgb[random.nextInt(rgb.length)] = color(random, 200);
        }
        return encode(rgb);
    }

    private static int color(Random random, int max) {
        return (random.nextInt(max) << 16) | (random.nextInt(max) << 8) | random.nextInt(max);
    }

    private static void fill(int[] rgb, int x, int y, int w, int h, int color) {
        for (int yy = Math.max(0, y); yy < Math.min(HEIGHT, y + h); yy++) {
            for (int xx = Math.max(0, x); xx < Math.min(WIDTH, x + w); xx++) {
                rgb[yy * WIDTH + xx] = color;
            }
        }
    }

    private static void line(int[] rgb, int x0, int y0, int x1, int y1, int color) {
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) + 1;
        for (int i = 0; i <= steps; i++) {
            int x = x0 + (x1 - x0) * i / steps;
            int y = y0 + (y1 - y0) * i / steps;
            if (x >= 0 && x < WIDTH && y >= 0 && y < HEIGHT) {
                rgb[y * WIDTH + x] = color;
            }
        }
    }

    /** 8-bit RGB PNG: signature, IHDR, one IDAT (rows with filter 0), IEND. */
    private static byte[] encode(int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < HEIGHT; y++) {
                    z.write(0);
                    for (int x = 0; x < WIDTH; x++) {
                        int c = rgb[y * WIDTH + x];
                        z.write(c >> 16 & 0xff);
                        z.write(c >> 8 & 0xff);
                        z.write(c & 0xff);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(WIDTH);
            h.writeInt(HEIGHT);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(typeBytes);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
