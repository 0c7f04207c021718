/*
 * Sends a task's memo change and reports the outcome to the memo screen through posted events.
 * changeMemo shows a progress dialog and asks the model to send the update under the tag
 * "odm/chgmemo". The model then calls success or fail on this presenter, and both close that
 * dialog. initialize must run before changeMemo so the model has this presenter as its callback.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.taskmodule.model.action.MemoModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MemoActivity;

public class MemoPresenter extends Presenter<MemoActivity,MemoModel> implements ModelCallBack{
    @Override
    protected MemoModel createModel() {
        return new MemoModel();
    }

    @Override
    public void initialize() {
      model.setModelCallBack(this);
    }


    /**
     * The tag passed here must match the case label in success, or the reply only closes the
     * progress dialog.
     */
    public void changeMemo(String taskId,String memo){
        showProgressViewDialog();
        model.changeMemo("odm/chgmemo",taskId,memo);
    }

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        // Any tag other than "odm/chgmemo" only closes the dialog and posts no event.
        switch (tag){
            case "odm/chgmemo":
                // The event name is the request tag joined with the screen name, which gives
                // "odm/chgmemoMemoActivity".
                postEvent("odm/chgmemo"+"MemoActivity");
                break;
            }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // Failures post "ErrorMemoActivity" with the model's message, so the screen can show the
        // reason.
        postEvent("Error"+"MemoActivity",msg);
    }

}
