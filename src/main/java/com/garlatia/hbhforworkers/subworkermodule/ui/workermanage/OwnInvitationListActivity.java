/*
 * Invitation list screen: it shows a title, a refresh layout, a list and a clear control that
 * initData makes visible. Tapping the clear control opens a two-button confirmation dialog, and
 * one of its buttons calls OwnInvitationListPresenter.clearInviteList(). The refresh layout and
 * list are only looked up here and left public; no adapter or refresh listener is attached in this
 * class. Events passed to onEventCallBack are ignored.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.workermanage;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseSimpleActivity;
import com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage.OwnInvitationListPresenter;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

public class OwnInvitationListActivity extends BaseSimpleActivity<OwnInvitationListActivity, OwnInvitationListPresenter> implements View.OnClickListener {
    public TextView tvTitle;
    public TextView tvClear;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;
    /**
     * Kept as a field so the dialog's own click listener can dismiss the instance it belongs to;
     * each call to showClearInviteListDialog replaces it.
     */
    public Dialog clearInviteListDialog;

    @Override
    protected OwnInvitationListPresenter createPresenter() {
        return new OwnInvitationListPresenter();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_own_invitation_list;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvClear = (TextView) genericFindViewById(R.id.tv_invite_clear);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        // The refresh layout and list use plain findViewById, while the title and clear control go
        // through genericFindViewById.
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        tvClear.setVisibility(View.VISIBLE);
        tvTitle.setText("邀请名单");

        tvClear.setOnClickListener(this);
    }

    @Override
    protected String setViewTag() {
        return "OwnInvitationListActivity";
    }

    @Override
    protected void onEventCallBack(String tag, Object event) {

    }

    @Override
    public void onClick(View v) {
        // Repeated clicks that isDoubleClick flags for the same id are dropped.
        if(isDoubleClick(v.getId())) return;

        if(v.getId() == R.id.tv_invite_clear) {
            showClearInviteListDialog();
        }
    }

    public void showClearInviteListDialog() {
        clearInviteListDialog = DialogFactory.getNomalTowButtonDialog(this, "确认提示", "确认清空邀请列表？", "否", "是", new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Both branches dismiss the dialog first; only the tv_left_twobtn_dialog branch
                // goes on to ask the presenter to clear the list.
                switch (v.getId()){
                    case R.id.tv_left_twobtn_dialog:
                        dismissDialog(clearInviteListDialog);
                        presenter.clearInviteList();
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        dismissDialog(clearInviteListDialog);
                        break;
                }
            }
        });
        // A new dialog is built and shown on every tap; earlier instances are not reused.
        clearInviteListDialog.show();
    }
}
