package com.garlatia.hbhforworkers.basemodule.NetworkRequests;

import com.zhy.http.okhttp.callback.Callback;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

/**
 * okhttputils callback whose result is the reply body as text; BaseRequest's requests implement
 * onError and onResponse.
 */
public abstract class ResultCallBack extends Callback<String> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * BaseRequest sets "Accept-Encoding: gzip" itself, so OkHttp leaves a gzip reply compressed;
     * it is unpacked here.
     */
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            return "";
        }
        if (!"gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            return body.string();
        }
        MediaType contentType = body.contentType();
        Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
        BufferedSource source = Okio.buffer(new GzipSource(body.source()));
        try {
            return source.readString(charset);
        } finally {
            source.close();
        }
    }
}
