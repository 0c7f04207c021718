package com.garlatia.hbhforworkers.basemodule.NetworkRequests;

import okhttp3.Call;

/**
 * 任务描述:请求结果回调接口
 */
public interface OnResponse {
    /**
     * 请求与响应回调
     *
     * @param path 服务端地址
     * @param code 状态码
     * @param data 数据
     */
    void success(String path, String code, String data);

    /**
     * 请求失败
     *
     * @param call 回调
     * @param e    异常
     */
    void fail(Call call, Exception e);
}
