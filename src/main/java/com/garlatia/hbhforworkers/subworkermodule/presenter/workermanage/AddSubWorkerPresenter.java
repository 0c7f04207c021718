/*
 * Checks the name and phone number entered on the add-worker screen and sends them to the model;
 * when the model reports addSubWorker as done, it posts a finish event for this screen. The checks
 * run in order (empty name, empty phone, length other than 11), and the first one that fails
 * reports through fail and stops the request.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import com.garlatia.hbhforworkers.basemodule.presenter.SPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.AddSubWorkerModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.AddSubWorkerActivity;

/**
 * Presenter - 新增工人
 */

public class AddSubWorkerPresenter extends SPresenter<AddSubWorkerActivity, AddSubWorkerModel> {

    private String phone;
    private String name;

    @Override
    protected AddSubWorkerModel createModel() {
        return new AddSubWorkerModel();
    }

    @Override
    protected String setViewTag() {
        return getView().VIEW_TAG;
    }

    @Override
    public void initialize() {

    }

    /**
     * 新增前检测
     */
    public void checkInfo() {
        // Both values are trimmed, so input of only spaces counts as empty and surrounding spaces
        // do not count toward the length.
        name = getView().etName.getText().toString().trim();
        phone = getView().etPhone.getText().toString().trim();
        if (CheckUtil.isEmpty(name)) {
            fail("请输入工人姓名");
        } else if (CheckUtil.isEmpty(phone)) {
            fail("请输入工人手机号");
        } else if (phone.length() != 11) {
            fail("请输入11位的手机号");
        } else {
            addSubWorker();
        }
    }

    /**
     * 新增工人
     */
    private void addSubWorker() {
        showProgressViewDialog();
        model.addSubWorker(StringUtils.getStringWithWord(name,""),StringUtils.getStringWithWord(phone,""));
    }

    @Override
    public void requestCallBack(String modelName, Object object) {
        switch (modelName) {
            case "AddSubWorkerModeladdSubWorker"://新增工人
                // The event name is suffixed with this screen's VIEW_TAG.
                postEvent("actionFinish"+getView().VIEW_TAG);
                break;
        }
    }
}
