package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.BarCode;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.model.action.ScanModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.ScanActivity;

import java.util.List;

public class ScanPresenter extends Presenter<ScanActivity, ScanModel> implements ModelCallBack {
    @Override
    protected ScanModel createModel() {
        return new ScanModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }


    public void scanCode(String orderId, String pic, String barCode, String barCodeId) {
        model.scanCode("odm/scancode", orderId, pic, barCode, barCodeId);
    }

    public void ossUpload(OSS oss, String tag, List<String> list) {
        postEvent("ScanActivityShowProgress");
        model.ossUpload(oss, tag, list);
    }

    @Override
    public void success(String tag, Object data) {
        postEvent("ScanActivityDismissProgress");
        switch (tag) {
            case "ossPathToUrlScanActivity":
                ALi ali = GsonUtils.fromJson((String) data, ALi.class);
                if (ali == null) {
                    fail("图片上传OSS失败！");
                } else {
                    postEvent("ossPathToUrlScanActivity", ali);
                }
                break;
            case "odm/scancode":
                postEvent("odm/scancodeScanActivity", GsonUtils.fromJson((String) data, BarCode.class));
                break;

        }
    }

    @Override
    public void fail(String msg) {
        postEvent("ScanActivityDismissProgress");
        postEvent("ErrorScanActivity", msg);
    }
}
