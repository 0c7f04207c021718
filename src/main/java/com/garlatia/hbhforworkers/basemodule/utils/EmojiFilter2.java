package com.garlatia.hbhforworkers.basemodule.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 描 述:<输入过滤器：去掉输入中的表情符号，其余文字照常输入>
 * Emoji here are code points outside the Basic Multilingual Plane, the symbol and dingbat
 * blocks U+2600-U+27BF, and the joiners/selectors (U+200D, U+20E3, U+FE0F) that build them.
 */
public class EmojiFilter2 implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return removeEmoji(source, start, end);
    }

    /**
     * source[start, end)中没有表情时返回null（原样接受），否则返回去掉表情后的文字
     */
    static CharSequence removeEmoji(CharSequence source, int start, int end) {
        StringBuilder sb = null;
        int i = start;
        while (i < end) {
            int cp = Character.codePointAt(source, i);
            int len = Character.charCount(cp);
            if (isEmoji(cp)) {
                if (sb == null) {
                    sb = new StringBuilder(source.subSequence(start, i));
                }
            } else if (sb != null) {
                sb.append(source, i, Math.min(i + len, end));
            }
            i += len;
        }
        return sb;
    }

    private static boolean isEmoji(int cp) {
        return cp > 0xFFFF
                || (cp >= 0x2600 && cp <= 0x27BF)
                || cp == 0x200D || cp == 0x20E3 || cp == 0xFE0F;
    }
}
