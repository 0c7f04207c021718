/*
 * Builds and drives the money list of an order's task screen, and runs the price-change actions
 * started from its rows. initialize wires the model callback, the adapter and its row providers,
 * then loads the data. initData either builds the money rows at once or first requests the
 * price-change records. The model answers through success, where each request tag picks the
 * follow-up. Row clicks arrive in clickByViewId, which opens screens, a popup or dialogs. The
 * assign-price dialog there depends on the reply to the earlier orderAssignInfo request.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferAfterInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.pricechange.PriceChangeRecordItem;
import com.garlatia.hbhforworkers.basemodule.bean.pricechange.PriceChangeRecordList;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.TranceOrderChangePriceDialogBean;
import com.garlatia.hbhforworkers.taskmodule.model.action.MoneyModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.BottomHeightModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ContactCustomModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.PriceChangeRecordModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.money.FeeDetailModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.money.InsuranceModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.money.MoneyRewardPunishModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.money.PayModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.BottomHeightProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ContactCustomProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.PriceChangeRecordProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.money.FeeDetailProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.money.InsuranceProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.money.MoneyRewardPunishProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.money.PayProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MoneyActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.PriceChangeDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.SelectPriceChangesTypeActivity;
import com.garlatia.hbhforworkers.widget.TranceOrderChangePriceDialogFactory;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.List;

public class MoneyPresenter extends Presenter<MoneyActivity,MoneyModel> implements ModelCallBack,OnClickByViewIdListener {
    /**
     * Holds the list's rows in display order. Each update clears and rebuilds it rather than
     * patching it.
     */
    public RecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Kept so that opening the warning popup again first closes the one already shown.
     */
    PopupWindow warnPopupWindow;
    /**
     * Kept so that a new revoke dialog first closes any previous one, and so its click listener
     * can close it.
     */
    private Dialog priceChangeRevokeDialog;
    private Dialog tranceOrderChangePriceDialog;
    /**
     * Stays null until an "odm/orderAssignInfo" reply arrives. clickByViewId checks it before
     * opening the assign-price dialog.
     */
    private TranceOrderChangePriceDialogBean tranceOrderChangePriceDialogBean;

    @Override
    protected MoneyModel createModel() {
        return new MoneyModel();
    }

    @Override
    public void initialize() {
       // The callback is set first because initData, at the end of this method, may already send
       // requests.
       model.setModelCallBack(this);
        initView();
        register();
        initEvent();
        initData();
    }
    /**
     * An auxiliary user gets only the money rows, built at once from the order. Other users get
     * the price-change records first, and the money rows are added once those arrive. A headman
     * whose order allows changing the assign price also has the assign info fetched for the price
     * dialog.
     */
    public void initData() {
        if(UserInfo.USER_TYPE_AUXILIARY==getView().userInfo.userType){
            mAdapter.clearData();
            updateMoneyData();
        }else{
            getPriceChangeRecordList();
            if(getView().mainOrder.isCanChangeAssignPrice() && UserInfo.USER_TYPE_HEADMAN==getView().userInfo.userType){
                // Only this request shows a progress dialog, but every success or failure reply
                // tries to close it.
                showProgressViewDialog();
                model.orderAssignInfo(getView().mainOrder.getMainOrderId());
            }
        }
    }

    private void initView() {
        mAdapter=new RecyclerAdapter(getView());
        layoutManager=new LinearLayoutManager(getView());
        getView().recyclerView.setLayoutManager(layoutManager);
        getView().recyclerView.setAdapter(mAdapter);
    }

    private void register() {
        // Every row type the adapter may receive needs a provider registered here before rows are
        // added.
        mAdapter.register( BottomHeightModel.class,new BottomHeightProvider());
        mAdapter.register( PriceChangeRecordModel.class,new PriceChangeRecordProvider());
        mAdapter.register( ContactCustomModel.class,new ContactCustomProvider());
        mAdapter.register( PayModel.class,new PayProvider(getView()));
        mAdapter.register( FeeDetailModel.class,new FeeDetailProvider(getView()));
        mAdapter.register( InsuranceModel.class,new InsuranceProvider());
        mAdapter.register( MoneyRewardPunishModel.class,new MoneyRewardPunishProvider(getView()));
    }
    private void initEvent() {
        mAdapter.setOnClickByViewIdListener(this);
    }

    public void getPriceChangeRecordList(){
        model.getPriceChangeRecordList("/odm/priceAdjustmentRecord",getView().mainOrder.getMainOrderId(),getView().taskId);
    }
    /**
     * Rebuilds the list with record rows first, then a contact row, then the money rows. An empty
     * or null list gives only the money rows. Example: three records, one with status "3", give
     * three record rows, then one contact row that allows contacting support, then the money rows.
     */
    private void updatePriceChangeRecordData(List<PriceChangeRecordItem> data){
        mAdapter.clearData();
        if(data!=null && data.size()>0){
            ContactCustomModel contactCustomModel = new ContactCustomModel();
            // Contacting support starts disabled and is turned on if any record has status "2" or
            // "3".
            contactCustomModel.setCanContactCustomService(false);
            for(int i=0;i<data.size();i++){
                PriceChangeRecordModel priceChangeRecordModel = new PriceChangeRecordModel();
                priceChangeRecordModel.setPriceChangeRecordItem(data.get(i));
                mAdapter.addData(priceChangeRecordModel);
                if("2".equals(priceChangeRecordModel.getAppStatus())||"3".equals(priceChangeRecordModel.getAppStatus())){
                    contactCustomModel.setCanContactCustomService(true);
                }
            }
            mAdapter.addData(contactCustomModel);
        }
        updateMoneyData();
    }
    /**
     * Appends, in order, the pay row, one fee row per new fee, an insurance row if the order is
     * insured, a reward and punish row if that list is non-empty, and a bottom spacer row. It
     * never clears the adapter, so each caller clears it first.
     */
    private void updateMoneyData() {
        PayModel payModel = new PayModel();
        // A missing pay value falls back to "￥0.00", and the commission and assign-pay texts fall
        // back to empty strings.
        payModel.setPay(StringUtils.getStringWithWord(getView().mainOrder.getPay(),"￥0.00"));
        payModel.setWorkerCommissionDesc(StringUtils.getStringWithWord(getView().mainOrder.getWorkerCommissionDesc(),""));
        payModel.setAssignPay(StringUtils.getStringWithWord(getView().mainOrder.getAssignPay(),""));
        payModel.setCanChangeAssignPrice(getView().mainOrder.isCanChangeAssignPrice());
        mAdapter.addData(payModel);
        if(getView().mainOrder.getNewFeeList()!=null&& getView().mainOrder.getNewFeeList().size()>0) {
            for (int i = 0; i < getView().mainOrder.getNewFeeList().size(); i++) {
                FeeDetailModel newFeeModel=new FeeDetailModel();
                newFeeModel.setNewFee(getView().mainOrder.getNewFeeList().get(i));
                mAdapter.addData(newFeeModel);
            }
        }
        if(getView().mainOrder.getIsHasInsurance()){
            mAdapter.addData(new InsuranceModel());
        }
        if(getView().mainOrder.getRewardPunishFeeList()!=null && getView().mainOrder.getRewardPunishFeeList().size()>0) {
            MoneyRewardPunishModel moneyRewardPunishModel = new MoneyRewardPunishModel();
            moneyRewardPunishModel.setMainOrder(getView().mainOrder);
            mAdapter.addData(moneyRewardPunishModel);
        }
        mAdapter.addData(new BottomHeightModel());
    }

    @Override
    public void success(String tag, Object object) {
        // A reply that arrives after the screen is gone is dropped before anything touches the
        // view.
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        switch (tag){
            case  "/odm/priceAdjustmentRecord"://价格变更记录查询
                String jsonPriceChangeList=(String)object;
                // Shown first, then marked as read. The read request joins the record ids with
                // commas, for example ids 11, 12 and 13 give "11,12,13". No read request is sent
                // when the list is empty.
                List<PriceChangeRecordItem> data= GsonUtils.fromJson(jsonPriceChangeList, PriceChangeRecordList.class).getList();
                updatePriceChangeRecordData(data);
                StringBuilder ids=new StringBuilder();
                if(data!=null&& data.size()>0) {
                    for (int i = 0; i < data.size(); i++) {
                        // The last id is appended without a comma, so the joined string has no
                        // trailing separator.
                        if(i==data.size()-1){
                            ids.append(data.get(i).getAppId()) ;
                        }else {
                            ids.append(data.get(i).getAppId()+",") ;
                        }
                    }
                    model.priceChangeRead("/odm/readPriceAdjustmentRecord", ids.toString());
                }
                break;
            case "/odm/undoPriceAdjustmentRecord"://撤销价格变更记录
                // After a revoke, the task detail screen is told to refresh, and the record list
                // is fetched again. That reply rebuilds the whole list.
                postEvent("actionRefreshTaskDetailActivityOnly");
                model.getPriceChangeRecordList("/odm/priceAdjustmentRecord",getView().mainOrder.getMainOrderId(),getView().taskId);
                break;
            case "/odm/readPriceAdjustmentRecord"://阅读价格变更记录
                postEvent("actionRefreshTaskToDoActivity");
            break;
            case "odm/orderAssignInfo":
                // Only stored here. The dialog opens later, when the total-money change icon is
                // tapped.
                tranceOrderChangePriceDialogBean = GsonUtils.fromJson((String) object, TranceOrderChangePriceDialogBean.class);
                break;
            case "odm/changeAssignPrice":
                ToastUtils.showShort("修改成功");
                postEvent("actionRefreshodm/changeAssignPrice");
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // Failures post "ErrorMoneyActivity" with the model's message.
        postEvent("Error"+"MoneyActivity",msg);
    }
    @Override
    public void clickByViewId(View view, Object data, int position) {
        // Each click is reported to the analytics helper before it is handled.
        UmengUtil.onEvent(getView(),"MoneyActivity",view);
        if(view.getId()==R.id.iv_warn){
            showWArnPopupWindow(view);
        }else if(view.getId()==R.id.iv_price_changes){
            // The click data is cast to the row model for the view tapped, so each view id must
            // belong to a row of that type.
            FeeDetailModel feeDetailModel=(FeeDetailModel)data;
            LaunchUtil.getInstance(getView()).putExtra( "subOrderId",feeDetailModel.getNewFee().getOrderId()).startActivity(SelectPriceChangesTypeActivity.class);
        }else if(view.getId()==R.id.tv_contact_custom_service){
            UdeskUtil.lanuchChatByGroupId(getView(), "82123");
        }else if(view.getId()==R.id.tv_price_change_revoke){
            PriceChangeRecordModel priceChangeRecordModel=(PriceChangeRecordModel)data;
            showPriceChangeRevokeDialog(priceChangeRecordModel);
        }else if(view.getId()==R.id.ll_layout){
            PriceChangeRecordModel priceChangeRecordModel=(PriceChangeRecordModel)data;
            LaunchUtil.getInstance(getView()).putExtra( "priceChangeRecordItem",priceChangeRecordModel.getPriceChangeRecordItem())
                    .startActivity(PriceChangeDetailActivity.class);
        }else if(view.getId() == R.id.iv_totalMoney_trance_change){
            // Without a stored assign info reply, the dialog is not opened and the user is asked
            // to reopen the page.
            if(tranceOrderChangePriceDialogBean!=null){
                showTranceOrderChangePriceDialog(tranceOrderChangePriceDialogBean);
            }else{
                ToastUtils.showShort("数据错误请,重新打开页面");
            }
        }
    }

    /**
     * Closes any open warning popup, then shows a new focusable popup below the anchor. The popup
     * is shifted up by 60 dp, so it overlaps the anchor instead of sitting under it.
     */
    private void showWArnPopupWindow(View anchor) {
        dismissWarnPopupWindow();
        View root = LayoutInflater.from(getView()).inflate(R.layout.popup_money_warn, null);
        warnPopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        warnPopupWindow.setTouchable(true);
        warnPopupWindow.setBackgroundDrawable(getView().getResources().getDrawable(R.drawable.bg_rectangle_transparent));
        warnPopupWindow.showAsDropDown(anchor, 0,-CommonUtil.convertDipToPx(getView(), 60));
    }

    /**
     * The reference is cleared only when the popup was showing. A popup that was closed some other
     * way keeps its reference until it is replaced.
     */
    private void dismissWarnPopupWindow(){
        if (warnPopupWindow != null && warnPopupWindow.isShowing()) {
            warnPopupWindow.dismiss();
            warnPopupWindow = null;
        }
    }
    private void showPriceChangeRevokeDialog(final PriceChangeRecordModel item){
        DialogFactory.dismissDialog(priceChangeRevokeDialog);
        // A tap on the left-button id sends the revoke for this record's app id. A tap on the
        // right-button id only closes the dialog. Either way, the result comes back through
        // success.
        priceChangeRevokeDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示", "撤销后可以重新发起，确认要撤销这条调价申请？", "我再想想", "确认撤销", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.tv_left_twobtn_dialog:
                        model.getPriceChangeRevoke("/odm/undoPriceAdjustmentRecord",item.getAppId());
                        DialogFactory.dismissDialog(priceChangeRevokeDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(priceChangeRevokeDialog);
                        break;
                }
            }
        });
        priceChangeRevokeDialog.show();
    }
    /**
     * The factory is kept final so the finish handler can read the edited prices from the same
     * factory that built the dialog.
     */
    private void showTranceOrderChangePriceDialog(TranceOrderChangePriceDialogBean tranceOrderChangePriceDialogBean){
        DialogFactory.dismissDialog(tranceOrderChangePriceDialog);
        final TranceOrderChangePriceDialogFactory factory = new TranceOrderChangePriceDialogFactory( );
        tranceOrderChangePriceDialog = factory.getTranceOrderChangePriceDialog(getView(),tranceOrderChangePriceDialogBean, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_cancel:
                        DialogFactory.dismissDialog(tranceOrderChangePriceDialog);
                        break;
                    case R.id.dialog_finish:
                        // A null result means the dialog could not supply the new prices. Nothing
                        // is sent in that case, and the user is asked to edit again.
                        TransferAfterInfoBean afterInfoBean = factory.getTransferAfterInfo();
                        if(afterInfoBean!=null) {
                            afterInfoBean.setTaskId(getView().taskId);
                            // The request carries the task id and the token and user id from the
                            // cached login info.
                            afterInfoBean.setToken(GlobalCache.getInstance().getLoginInfo().token);
                            afterInfoBean.setUserid(GlobalCache.getInstance().getLoginInfo().userid);
                            showProgressViewDialog();
                            model.changeAssignPrice(afterInfoBean);
                        }else{
                            ToastUtils.showShort("数据获取失败请重新修改价格");
                        }
                        // The dialog closes in both branches, whether or not a request was sent.
                        DialogFactory.dismissDialog(tranceOrderChangePriceDialog);
                        break;
                }
            }
        });
        tranceOrderChangePriceDialog.show();
    }
}
