/*
 * Screen for inviting a new sub-worker: it binds a name field, a phone field and a commit button,
 * and passes the commit to AddSubWorkerPresenter.checkInfo(). The screen closes, after a toast,
 * only when an event tagged "actionFinish" plus VIEW_TAG arrives, so the presenter's work decides
 * when it finishes.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.workermanage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseSimpleActivity;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage.AddSubWorkerPresenter;

public class AddSubWorkerActivity extends BaseSimpleActivity<AddSubWorkerActivity, AddSubWorkerPresenter> implements View.OnClickListener {
    public TextView tvTitle;
    public EditText etName;
    public EditText etPhone;
    public Button btnCommit;

    @Override
    protected AddSubWorkerPresenter createPresenter() {
        return new AddSubWorkerPresenter();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_add_sub_worker;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        etName = (EditText) genericFindViewById(R.id.et_name);
        etPhone = (EditText) genericFindViewById(R.id.et_phone);
        btnCommit = (Button) genericFindViewById(R.id.btn_commit);

    }

    @Override
    protected void initData() {
        tvTitle.setText("新增工人");
        btnCommit.setOnClickListener(this);
    }

    @Override
    protected String setViewTag() {
        return "AddSubWorkerActivity";
    }

    @Override
    protected void onEventCallBack(String tag, Object event) {
        // The match is exact string equality and every other tag is ignored, so the sender must
        // build the same "actionFinish" + VIEW_TAG string.
        if ( ("actionFinish" + VIEW_TAG).equals(tag)) {
            ToastUtils.showShort("已经向该工人发出邀请");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // A click for which isDoubleClick(id) returns true is dropped before any action runs.
        if (isDoubleClick(v.getId())) return;

        if (v.getId() == R.id.btn_commit) {
            // checkInfo takes no arguments, so the typed name and phone are left in the public
            // etName and etPhone fields.
            presenter.checkInfo();
        }
    }
}
