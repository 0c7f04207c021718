/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.builder.PostStringBuilder: a POST whose body is
 * one string (content) of the given media type, sent with okhttp3.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder {

    private String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String content = "";
    /**
     * Body type; text/plain unless mediaType() is called. A null type (e.g. from a
     * MediaType.parse that failed) leaves the Content-Type to the headers.
     */
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** Replaces the headers set so far. */
    public PostStringBuilder headers(Map<String, String> headers) {
        this.headers.clear();
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content == null ? "" : content;
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(mediaType, content));
        RequestCall.addHeaders(builder, headers);
        return new RequestCall(builder.build());
    }
}
