/*
 * Backs the profile screen. It toggles whether the worker takes orders behind a confirmation
 * dialog, and it loads user info, personal stats and alarm counts through the model, routing each
 * result by tag in success. Most results are re-posted as events, together with events that hide
 * the main activity's progress; user info and alarm counts are also written into the fragment's
 * fields, its views or the global cache. initialize must run before any request so that the model
 * reports back here. The order-taking flag is a string whose value "1" means currently on.
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment;

import android.app.Dialog;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.earlywarning.EarlyWarningListResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.model.fragment.FMineModel;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.MineFragment;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

public class FMinePresenter extends FPresenter<MineFragment, FMineModel> implements ModelCallBack {
    /**
     * Replaced on every alarm count result, just before the views are updated from it.
     */
    public EarlyWarningListResponse earlyWarningListResponse;
    private Dialog takeOrderDialog;


    /**
     * Flips the current flag before sending, shows progress through an event, and leaves the
     * matching dismiss event to the editUserReceive case in success.
     */
    public void editUserReceive(String msg, String receive) {
        receive = turnReceive(receive);
        postEvent("MainActivityShowProgress");
        model.editUserReceive(msg, receive);
    }

    public String turnReceive(String receive) {
        // Only the exact string "1" maps to "0"; anything else, including null or "0", maps to
        // "1".
        if ("1".equals(receive)) {
            receive = "0";
        } else {
            receive = "1";

        }
        return receive;
    }

    public void getUserInfo(String msg) {
        // Casts the hosting activity to BaseActivity, so the fragment must be attached to one.
        model.getUserInfo((BaseActivity) getView().getActivity(), msg);
    }

    private void updateEarlyWarning(EarlyWarningListResponse originResponse) {
        GlobalCache.getInstance().getUserInfo();
        if (originResponse != null) {
            // Level three fills the serious count, level two the warning count and level one the
            // early warning count, each in parentheses, so 3 shows as "(3)".
            getView().tvSeriousNum.setText("(" + originResponse.getLevelThreeCount() + ")");
            getView().tvWarningNum.setText("(" + originResponse.getLevelTwoCount() + ")");
            getView().tvEarlyWarningNum.setText("(" + originResponse.getLevelOneCount() + ")");
        }
        // The arrow shows when any level is above zero. The warning row is shown then only for the
        // headman user type, and it is hidden for everyone when all counts are zero or there is no
        // response.
        if (originResponse != null && (originResponse.getLevelOneCount() > 0 || originResponse.getLevelTwoCount() > 0 || originResponse.getLevelThreeCount() > 0)) {
            getView().iv_early_warning_right.setVisibility(View.VISIBLE);
            //用户类型为1时直接显示预警
            if (UserInfo.USER_TYPE_HEADMAN == UserInfo.userType) {
                getView().rlTaskEarlyWarning.setVisibility(View.VISIBLE);
            }
        } else {
            getView().iv_early_warning_right.setVisibility(View.INVISIBLE);
            getView().rlTaskEarlyWarning.setVisibility(View.GONE);
        }
    }

    public void myStat(String mystatMineFragment) {
        model.myStat(getView().getActivity(), mystatMineFragment);
    }


    @Override
    protected FMineModel createModel() {
        return new FMineModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    @Override
    public void success(String tag, Object data) {
        BaseResponseBean response;
        switch (tag) {
            case "editUserReceive":
                response = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                // A flag of 1 re-posts the raw JSON under the same tag; any other flag posts the
                // server message as an error. The dismiss event follows in both cases, ending the
                // progress started in editUserReceive.
                if (response.getFlag() == 1) {
                    postEvent(tag, data);
                } else {
                    postEvent("ErrorMainActivity", response.getMsg());
                }
                postEvent("MainActivityDismissProgress");
                break;
            case "sp/mystatMineFragment":
                postEvent(tag, data);
                postEvent("MainActivityDismissProgress");
                break;
            case "sp/userinfoMineFragment":
                try {
                    // Any exception here, such as a failed cast, is printed and swallowed, and the
                    // remaining steps are skipped without notice.
                    dismissProgressViewDialog();
                    getView().userInfo = (UserInfo) data;
                    getView().isReceiveOrder = getView().userInfo.isReviceOrder;
                    // The global cache is written before the user info event is posted.
                    GlobalCache.getInstance().saveUserInfo(GsonUtils.toJson(data));
                    postEvent("sp/userinfoMineFragment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "odm/alarmCountMineFragment":
                earlyWarningListResponse = GsonUtils.fromJson((String) data, EarlyWarningListResponse.class);
                updateEarlyWarning(earlyWarningListResponse);
                break;
            default:
                break;
        }

    }

    @Override
    public void fail(String msg) {
        postEvent("ErrorMainActivity", msg);
    }

    public void getEarlyWarning() {
        model.getEarlyWarning();
    }

    public void showTakeOrderDialog(final String msg, final String receive) {

        // A dialog from an earlier call is dismissed first, so only one confirmation is ever on
        // screen.
        DialogFactory.dismissDialog(takeOrderDialog);
        if (!NetworkUtil.isNetworkAvaliable(getView().getActivity())) {
            ToastUtils.showShort("当前网络不可用");
        } else {
            takeOrderDialog = null;
            String str = "";
            // The prompt depends on the current flag: "1" asks whether to turn order taking off,
            // and any other value asks whether to turn it on.
            if ("1".equals(receive)) {
                str = "你是否要关闭接单?";
            } else {
                str = "你是否要开启接单?";
            }

            takeOrderDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(), "温馨提示", str, "否", "是", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.onEvent(getView().getActivity(), "MineFragment", v);
                    switch (v.getId()) {
                        // The left button submits the toggle through editUserReceive and then
                        // closes the dialog; the right button only closes it.
                        case R.id.tv_left_twobtn_dialog:
                            editUserReceive(msg, receive);
                            DialogFactory.dismissDialog(takeOrderDialog);
                            break;
                        case R.id.tv_right_twobtn_dialog:
                            DialogFactory.dismissDialog(takeOrderDialog);
                            break;
                    }
                }
            });

            takeOrderDialog.show();
        }
    }
}
