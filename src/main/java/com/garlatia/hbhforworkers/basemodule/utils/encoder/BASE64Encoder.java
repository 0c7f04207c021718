package com.garlatia.hbhforworkers.basemodule.utils.encoder;

import android.util.Base64;

/**
 * 描 述:<Base64编码（请求体、图片上传用）>
 * Standard alphabet with padding, on one line (no line breaks).
 */
public class BASE64Encoder {

    /**
     * 字节数据编码为Base64字符串
     */
    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
