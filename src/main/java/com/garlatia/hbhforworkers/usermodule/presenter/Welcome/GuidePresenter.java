/*
 * Runs the guide screen. The constructor creates the model, and initialize() registers this
 * presenter as the model's callback. A model failure closes the progress dialog and shows the
 * message as a short toast, while a success does nothing.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.Welcome;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.Welcome.GuideModel;
import com.garlatia.hbhforworkers.usermodule.ui.Welcome.GuideActivity;

/**
 * GuideActivity presenter
 */
public class GuidePresenter extends Presenter<GuideActivity,GuideModel>
    implements ModelCallBack {

    public GuidePresenter(){
        this.model=new GuideModel();
    }
    @Override
    protected GuideModel createModel() {
       return  new GuideModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    @Override
    public void success(String tag, Object data) {
        // A successful result causes no action, whether or not a view is attached; the view check
        // is the entire body.
        if (getView()==null)return;
    }

    @Override
    public void fail(String msg) {
       dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }
}
