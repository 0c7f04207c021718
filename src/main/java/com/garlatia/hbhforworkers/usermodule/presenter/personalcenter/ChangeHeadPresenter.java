/*
 * Uploads a new head image or work-card image in two stages. requestOSS sends the local files
 * through the OSS client, and its response carries the stored URLs. The first URL is submitted to
 * "sp/head2" or "sp/workCardImg", depending on the view's fromWhere. Once that call succeeds, a
 * "refreshUserInfo" EventBus event is posted, and one second later the view reloads its image from
 * GlobalCache. Progress is shown and hidden through posted presenter events rather than the dialog
 * helpers.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.personalcenter;

import android.os.Handler;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.personalcenter.ChangeHeadModel;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.ChangeHeadActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangeHeadPresenter extends Presenter<ChangeHeadActivity, ChangeHeadModel> implements ModelCallBack {
    /**
     * Created with the presenter, so the Handler is bound to the looper of the thread that
     * constructs it, and the delayed refreshes run there.
     */
    private Handler handler = new Handler();

    @Override
    public void success(String tag, Object data) {
        // Posted before the view check so the progress indicator is cleared for every response,
        // including dropped ones.
        postEvent("ChangeHeadActivityDismissProgress");
        if(getView() == null){
            return;
        }
        switch (tag) {
            case "ChangeHeadActivityRequestOSS":
                ALi pickPicParams = GsonUtils.fromJson((String)data, ALi.class);
                // A null or empty URL list aborts with a toast, and no second request is sent.
                if(pickPicParams.params == null || pickPicParams.params.size() == 0){
                    ToastUtils.showShort("图片获取异常，请重新提交");
                    return;
                }
                // fromWhere 0 updates the head image and 1 the work card; any other value sends
                // nothing.
                if(getView().fromWhere == 0){
                    // 更新头像
                    uploadHead2("sp/head2", pickPicParams.params.get(0));
                } else if(getView().fromWhere == 1){
                    // 更新工牌图片
                    uploadWorkCardImg("sp/workCardImg", pickPicParams.params.get(0));
                }
                break;
            case "sp/head2":
            	EventBus.getDefault().post("refreshUserInfo");
            	handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The view may have closed during the one-second delay.
						if(getView() == null){
							return;
						}
						getView().headUrl = GlobalCache.getInstance().getHeadUrl();
	                    getView().initHeadImage();
					}
				}, 1000);
                break;
            case "sp/workCardImg":
            	EventBus.getDefault().post("refreshUserInfo");
            	handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(getView() == null){
							return;
						}
						getView().headUrl = GlobalCache.getInstance().getCardImgHeadUrl();
	                    getView().initHeadImage();
					}
				}, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String msg) {
        postEvent("ChangeHeadActivityDismissProgress");
        ToastUtils.showShort(msg);
    }

    @Override
    protected ChangeHeadModel createModel() {
        return new ChangeHeadModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    public void requestOSS(OSS oss, String tag, List<String> uploadFilePaths) {
        postEvent("ChangeHeadActivityShowProgress");
        model.requestOSS(oss, tag, uploadFilePaths);
    }

    public void uploadHead2(String method, String headUrl) {
        postEvent("ChangeHeadActivityShowProgress");
        model.uploadHead2(method, headUrl);
    }

    public void uploadWorkCardImg(String method, String imgUrl) {
        postEvent("ChangeHeadActivityShowProgress");
        model.uploadWorkCardImg(method, imgUrl);
    }
}
