/*
 * A network request model whose success callback does nothing and whose failure sends a fixed
 * network-error message to its model callback.
 */
package com.garlatia.hbhforworkers.widget.imagepicker;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;

import okhttp3.Call;

public class ImagePickerModel extends BaseRequest implements OnResponse {


    @Override
    public void success(String tag, String url, String data) {

    }

    @Override
    public void fail(Call call, Exception e) {
        mModelCallBack.fail("网络异常，请稍后重试");
    }
}
