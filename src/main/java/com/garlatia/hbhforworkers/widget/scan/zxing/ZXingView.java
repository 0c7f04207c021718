/*
 * Decodes the upright luminance pictures that QRCodeView produces, using one ZXing
 * MultiFormatReader that is set up once with a fixed list of 1D and 2D formats, a harder search
 * and UTF-8 text. Each call wraps the whole buffer as a luminance source, binarizes it with
 * HybridBinarizer and returns the decoded text, or null when nothing is read. The reader is reset
 * after every attempt, so no state carries from one frame to the next.
 */
package com.garlatia.hbhforworkers.widget.scan.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.garlatia.hbhforworkers.widget.scan.core.QRCodeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * The scanning view decoded with ZXing: product bar codes (EAN/UPC, Code 128/39/93, ITF,
 * Codabar) and 2D codes (QR, Data Matrix, PDF417).
 */
public class ZXingView extends QRCodeView {

    private final MultiFormatReader reader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hints are set once here; decodeWithState reuses them instead of taking hints on each
        // call.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.ITF,
                BarcodeFormat.CODABAR, BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        // The window is the whole buffer (left 0, top 0, full size) and is not mirrored, because
        // QRCodeView already cropped and turned it.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result == null ? null : result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs on both success and failure and clears the reader's state between frames.
            reader.reset();
        }
    }
}
