/*
 * An OkHttp interceptor that re-sends a request until it gets a successful response or runs out of
 * attempts. Each attempt goes through doRequest, which turns any exception into a null response so
 * the loop in intercept can try again. The Builder sets the attempt count before the interceptor
 * is built.
 */
package com.garlatia.hbhforworkers.basemodule.NetworkRequests;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 类描述: 处理请求失败问题
 */
public class RetryInterceptor implements Interceptor {
    /**
     * 默认重试次数
     */
    public int executionCount;

    /**
     * Copies the count from the builder, so later changes to the builder do not affect this
     * interceptor.
     */
    RetryInterceptor(Builder builder) {
        this.executionCount = builder.executionCount;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //处理请求
        Response response = doRequest(chain, request);

        // Counts total attempts, not extra ones. With the default of 3, the request is sent at
        // most three times. A count of 0 or 1 sends it once.
        int retryNum = 1;
        //请求一直不成功（返回null代表请求失败，同时也有其他情况），并且重试次数没有到指定次数
        while ((response == null || !response.isSuccessful()) && retryNum < executionCount) {
            retryNum++;
            if (response != null) {
                // Closes each failed response before the next attempt, so its body is not left
                // open.
                response.close();
            }
            response = doRequest(chain, request);
        }

        // If every attempt threw, the request is sent one last time outside the try block, so that
        // attempt's exception reaches the caller instead of a null response.
        if (response == null) {
            //防止由于请求失败导致返回值为null
            return chain.proceed(request.newBuilder().build());
        }

        return response;
    }

    /**
     * 真正的请求，出现异常时返回null
     */
    private Response doRequest(Chain chain, Request request) throws IOException {
        Response response = null;
        // Catches all exceptions, not just IOException, so any failure counts as a retryable null.
        try {
            //真正请求发生的地方
            response = chain.proceed(request);
        } catch (Exception e) {
            response = null;
        }
        return response;
    }

    /**
     * 创建对象使用那么就要解决复杂对象构建问题
     */
    public static final class Builder {
        /**
         * 默认重试次数
         */
        private int executionCount = 3;       //如果设置为0，则不进行失败重试

        /**
         * 设置重试次数
         */
        public Builder executionCount(int executionCount) {
            // The value is not checked. A negative count behaves like 0 and sends only one
            // attempt.
            this.executionCount = executionCount;
            return this;
        }

        public RetryInterceptor build() {
            return new RetryInterceptor(this);
        }
    }
}
