/*
 * Strips emoji through EmojiFilter2.removeEmoji, then cuts what is left so the field never holds
 * more than maxLength chars. The field's final length is the untouched part of dest plus the
 * returned text.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 描 述:<输入过滤器：去掉表情符号，并限制总字数>
 */
public class EmojiFilter3 implements InputFilter {

    private final int maxLength;

    /**
     * @param maxLength 最多字数
     */
    public EmojiFilter3(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence withoutEmoji = EmojiFilter2.removeEmoji(source, start, end);
        CharSequence input = withoutEmoji != null ? withoutEmoji : source.subSequence(start, end);
        // Room left once the replaced range is gone. For example, maxLength 10, dest length 8,
        // replacing 2 chars: 10 - (8 - 2) = 4.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        }
        if (keep >= input.length()) {
            // Everything fits; null (no emoji) accepts source unchanged, otherwise the stripped
            // text is used.
            return withoutEmoji;
        }
        // Do not cut a surrogate pair in half.
        if (Character.isHighSurrogate(input.charAt(keep - 1))) {
            keep--;
            if (keep == 0) {
                return "";
            }
        }
        return input.subSequence(0, keep);
    }
}
