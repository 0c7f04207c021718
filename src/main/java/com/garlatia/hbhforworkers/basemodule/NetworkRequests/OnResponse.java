package com.garlatia.hbhforworkers.basemodule.NetworkRequests;

import okhttp3.Call;

/**
 * 任务描述:请求结果回调接口
 */
public interface OnResponse {
    /**
     * 请求与响应回调
     *
     * @param tag  请求标记
     * @param url  请求地址
     * @param data 数据
     */
    void success(String tag, String url, String data);

    /**
     * 请求失败
     *
     * @param call 回调
     * @param e    异常
     */
    void fail(Call call, Exception e);
}
