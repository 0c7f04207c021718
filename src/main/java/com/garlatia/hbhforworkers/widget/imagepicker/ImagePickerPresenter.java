package com.garlatia.hbhforworkers.widget.imagepicker;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;

/**
 * Builds an ImagePickerModel and registers itself as its callback in initialize. Failure messages
 * are posted as an "Error" event, and success results are ignored.
 */
public class ImagePickerPresenter extends Presenter<ImagePickerActivity, ImagePickerModel> implements ModelCallBack {


    @Override
    protected ImagePickerModel createModel() {
        return new ImagePickerModel();
    }

    @Override
    public void initialize() {
        // The model's fail handler calls this callback, so initialize has to run before any
        // request can report an error.
        model.setModelCallBack(this);
    }

    @Override
    public void success(String tag, Object data) {

    }

    @Override
    public void fail(String msg) {
        postEvent("Error", msg);
    }
}
