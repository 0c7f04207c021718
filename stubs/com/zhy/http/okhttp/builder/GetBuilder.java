/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.builder.GetBuilder: collects url and headers
 * of a GET request and builds the RequestCall that sends it with okhttp3.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public class GetBuilder {

    private String url;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** Replaces the headers set so far. */
    public GetBuilder headers(Map<String, String> headers) {
        this.headers.clear();
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url).get();
        RequestCall.addHeaders(builder, headers);
        return new RequestCall(builder.build());
    }
}
