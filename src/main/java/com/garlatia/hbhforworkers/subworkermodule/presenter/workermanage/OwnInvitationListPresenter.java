/*
 * Shows the invitations the user has sent, with pending ones first and refused ones second, each
 * group under a label row, or a single no-data row when there are none. initialize wires the
 * adapter and listeners and then asks the model for the list. success forwards each reply to
 * requestCallBack, which parses the list and hands it to filtrateList. The re-invite, clear and
 * refresh paths empty the adapter before requesting the list again, so each list reply is appended
 * to an adapter with no earlier invitation rows.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubWorkerInvite;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubWorkerInviteList;
import com.garlatia.hbhforworkers.basemodule.presenter.SPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.OwnInvitationListModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SWInvitingLabelModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SWInvitingModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker.SWInvitingLabelProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker.SWInvitingProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.OwnInvitationListActivity;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter - 已发出的邀请
 */

public class OwnInvitationListPresenter extends SPresenter<OwnInvitationListActivity, OwnInvitationListModel>
        implements OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {

    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    private Handler handler = new Handler();

    private SubWorkerInviteList subWorkerInviteList;
    /**
     * Both lists are rebuilt from scratch on each list reply by filtrateList.
     */
    private List<SWInvitingModel> refuseList;
    private List<SWInvitingModel> invitingList;

    /**
     * A single instance is reused whenever the list is empty.
     */
    private TNoDataModel mNoDataModel;

    @Override
    protected OwnInvitationListModel createModel() {
        return new OwnInvitationListModel();
    }

    @Override
    protected String setViewTag() {
        return getView().VIEW_TAG;
    }

    @Override
    public void initialize() {
        initView();
        registerModel();
        initEvent();
        // The dialog is dismissed only when the list reply arrives.
        showProgressViewDialog();
        model.ownInvitationList();
    }

    /**
     * 绑定RecyclerView
     */
    private void initView() {
        mAdapter = new RecyclerAdapter(getView());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 绑定View
     */
    private void registerModel() {
        mAdapter.register(SWInvitingModel.class, new SWInvitingProvider(getView()));
        mAdapter.register(SWInvitingLabelModel.class, new SWInvitingLabelProvider(getView()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
    }

    /**
     * 初始化监听
     */
    private void initEvent() {
        mNoDataModel = new TNoDataModel();
        mNoDataModel.setMessage("没有邀请过任何人");
        mNoDataModel.setIconSrc(R.drawable.pic_no_invite);

        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    /**
     * 正式处理数据
     */
    private void filtrateList() {
        // A reply that does not parse or holds no invitations shows only the no-data row.
        if (subWorkerInviteList != null && subWorkerInviteList.getInviteList().size() > 0) {
            invitingList = new ArrayList<>();//邀请中的
            refuseList = new ArrayList<>();//已拒绝的
            SWInvitingModel invitingModel;
            for (SubWorkerInvite invite : subWorkerInviteList.getInviteList()) {
                invitingModel = new SWInvitingModel();
                invitingModel.setInvite(invite);
                // Each invitation goes into exactly one group, decided by its refused flag.
                if (invite.isHasRefused()) {
                    //已拒绝的
                    refuseList.add(invitingModel);
                } else {
                    //邀请中的
                    invitingList.add(invitingModel);
                }
            }
            if (invitingList.size() + refuseList.size() <= 0) {
                //没有邀请过任何人
                mAdapter.addData(mNoDataModel);
            } else {
                updateList();
            }
        } else {
            //没有邀请过任何人
            mAdapter.addData(mNoDataModel);
        }
    }

    /**
     * 刷新界面
     */
    private void updateList() {
        // For example, three invitations with two pending and one refused give five rows: the
        // pending label, two pending rows, the refused label and one refused row. An empty group
        // gets no label.
        if (invitingList.size() > 0) {
            SWInvitingLabelModel labelModel = new SWInvitingLabelModel();
            labelModel.setLabel("邀请中");
            mAdapter.addData(labelModel);
            mAdapter.addData(invitingList);
        }
        if (refuseList.size() > 0) {
            SWInvitingLabelModel labelModel = new SWInvitingLabelModel();
            labelModel.setLabel("已拒绝");
            mAdapter.addData(labelModel);
            mAdapter.addData(refuseList);
        }
    }

    @Override
    public void success(String tag, Object data) {
        // Replies that arrive after the screen is gone are dropped.
        if (getView() == null)return;
        requestCallBack(tag, data);
    }

    @Override
    public void requestCallBack(String modelName, Object object) {
        switch (modelName) {
            case "OwnInvitationListModelinvitationList"://邀请列表
                // This is the only place the dialog is dismissed, so the dialogs opened for
                // re-invite and clear stay up until the reloaded list arrives.
                dismissProgressViewDialog();
                subWorkerInviteList = null;
                subWorkerInviteList = GsonUtils.fromJson((String) object, SubWorkerInviteList.class);
                filtrateList();
                break;
            case "OwnInvitationListModeladdSubWorker"://新增工人
                // Reports that the invitation was sent by posting a message through fail.
                fail("已邀请");
                // Cleared before the reload, because filtrateList only appends and would otherwise
                // duplicate the old rows.
                mAdapter.clearData();
                model.ownInvitationList();
                break;
            case "OwnInvitationListModelclearInviteList"://清除邀请记录
                mAdapter.clearData();
                model.ownInvitationList();
                break;
        }
    }

    @Override
    public void clickByViewId(View v, Object object, int position) {
        switch (v.getId()) {
            case R.id.btn_invite://邀请
                SWInvitingModel invitingModel = (SWInvitingModel) object;
                // When the row does not allow another invitation, only a message is shown and no
                // request is sent.
                if (invitingModel.isCanInviteAgain()) {
                    showProgressViewDialog();
                    // A re-invite sends the row's name and phone to the model's addSubWorker, the
                    // same call the add-worker screen makes.
                    model.addSubWorker(StringUtils.getStringWithWord(invitingModel.getName(),""),StringUtils.getStringWithWord(invitingModel.getPhone(),""));
                    //重新邀请
                } else {
                    fail("今天已经邀请过TA了");
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        showProgressViewDialog();
        // The swipe spinner is stopped at once and the progress dialog is shown instead. The
        // adapter is cleared one second later, just before the reload.
        getView().srlRefresh.setRefreshing(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.clearData();
                model.ownInvitationList();
            }
        }, 1000);
    }

    /**
     * 清除邀请记录
     */
    public void clearInviteList() {
        // The reply for this call clears the adapter and requests the list again; the dialog shown
        // here closes when that list arrives.
        showProgressViewDialog();
        model.clearInviteList();
    }

}
