/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.log.LoggerInterceptor: an okhttp3 interceptor
 * that writes each request (method, url, headers, text body) and its response (code, text
 * body) to the Android log under the given tag. Bodies are read without consuming them.
 */
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class LoggerInterceptor implements Interceptor {

    /** Larger bodies are not copied into the log. */
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    private final String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sb = new StringBuilder("request: ")
                .append(request.method()).append(' ').append(request.url()).append('\n')
                .append(request.headers());
        RequestBody body = request.body();
        if (body != null && isText(body.contentType()) && body.contentLength() <= MAX_LOGGED_BODY) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            sb.append(buffer.readUtf8());
        }
        Log.d(tag, sb.toString());

        Response response = chain.proceed(request);

        StringBuilder rsb = new StringBuilder("response: ")
                .append(response.code()).append(' ').append(response.message())
                .append(" for ").append(request.url());
        ResponseBody responseBody = response.body();
        if (responseBody != null && isText(responseBody.contentType())
                && !"gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            rsb.append('\n').append(response.peekBody(MAX_LOGGED_BODY).string());
        }
        Log.d(tag, rsb.toString());
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return true;
        }
        String subtype = type.subtype();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("html");
    }
}
