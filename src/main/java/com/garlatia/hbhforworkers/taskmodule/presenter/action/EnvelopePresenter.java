/*
 * Drives a reward-card screen for one task. initialize shows progress and asks the model whether
 * the task qualifies. The model's reply comes back to requestCallBack as a JSON string keyed by an
 * action name, is parsed into EnvelopeInfo, and is routed to initEnvelope or initScrath.
 * initEnvelope shows the two conditions and enables the open button only when both are met.
 * scrathOff, called by the view, requests the reward, and initScrath displays it.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.EnvelopeInfo;
import com.garlatia.hbhforworkers.basemodule.presenter.SPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.model.action.EnvelopeModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;

/**
 * 福利卡
 */
public class EnvelopePresenter extends SPresenter<EnvelopeActivity, EnvelopeModel> {
    @Override
    protected EnvelopeModel createModel() {
        return new EnvelopeModel();
    }

    @Override
    protected String setViewTag() {
        return getView().VIEW_TAG;
    }

    @Override
    public void initialize() {
        showProgressViewDialog();
        // The task id is read from the view; the reply returns through requestCallBack under
        // "EnvelopeModelcehckScrathOff".
        model.cehckScrathOff(getView().taskId);
    }

    @Override
    public void requestCallBack(String action, Object object) {
        switch (action) {
            //判断是否有红包
            case "EnvelopeModelcehckScrathOff":
                // The cast assumes the model delivers raw JSON text; initEnvelope returns early if
                // the parsed info is null.
                initEnvelope(GsonUtils.fromJson((String) object, EnvelopeInfo.class));
                break;
            //获取红包
            case "EnvelopeModelscrathOff":
                initScrath(GsonUtils.fromJson((String) object, EnvelopeInfo.class));
                break;
            default:
                break;
        }
    }

    /**
     * 福利卡
     *
     * @param taskId
     */
    public void scrathOff(String taskId) {
        // The reply arrives as "EnvelopeModelscrathOff" and is rendered by initScrath.
        showProgressViewDialog();
        model.scrathOff(taskId);
    }

    private void initEnvelope(EnvelopeInfo info) {
        if (info == null) {
            return;
        }
        getView().tvConform1.setText(StringUtils.getStringWithWord(info.getRuleName1(), ""));
        getView().tvConform2.setText(StringUtils.getStringWithWord(info.getRuleName2(), ""));
        // Only the value 1 counts as met; any other value shows the unmet icon.
        if (info.getThreeDayFinish() == 1) {
            getView().ivConform1.setImageResource(R.drawable.ico_envelope_conform);
        } else {
            getView().ivConform1.setImageResource(R.drawable.ico_envelope_unconform);
        }
        if (info.getArriveInsTimely() == 1) {
            getView().ivConform2.setImageResource(R.drawable.ico_envelope_conform);
        } else {
            getView().ivConform2.setImageResource(R.drawable.ico_envelope_unconform);
        }
        // Both flags must be 1 to pass: flags 1 and 1 sum to 2 and enable the button, while 1 and
        // 0 sum to 1 and leave it disabled.
        if (info.getArriveInsTimely() + info.getThreeDayFinish() == 2) {
            getView().tvTaskMsg.setText("条件符合，恭喜您获得一个抽红包机会！");
            getView().tvEnvelopeTip.setText("88元现金大奖等你来拿");
            getView().btnOpen.setBackgroundResource(R.drawable.pic_envelope_btn_normal);
            // The flag is stored on the view so it matches the button background chosen just
            // above.
            getView().isClickable = true;
            getView().animationView();
        } else {
            getView().tvTaskMsg.setText("条件不符合，尚未获得红包");
            getView().tvEnvelopeTip.setText("88元现金大奖等你来拿");
            getView().btnOpen.setBackgroundResource(R.drawable.pic_envelope_btn_unclickable);
            getView().isClickable = false;
        }
        //活动说明
        getView().tvFunContent.setText(Html.fromHtml(info.getRuleDesc()));
    }

    private void initScrath(EnvelopeInfo info) {
        if (info == null) {
            return;
        }
        // A zero or negative amount shows the empty envelope with the description as plain text.
        // Otherwise two styled parts are built: the small description, then a new line with a
        // large bold "￥" and the amount formatted by getDecimalNum.
        if (info.getRewardMoney() <= 0) {
            getView().tvEnvelopeTip.setText(info.getRewardDesc());
            getView().ivEnvelope.setImageResource(R.drawable.pic_envelope_empty);
            getView().btnOpen.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder builder = StringUtils.get2SpanText(
                    getView(),
                    R.style.Smallest_White, info.getRewardDesc(),
                    R.style.Largest_White_Bold, "\n￥" + StringUtils.getDecimalNum(info.getRewardMoney()));
            getView().tvEnvelopeTip.setText(builder);
            getView().ivEnvelope.setImageResource(R.drawable.pic_envelope_money);
            // The button is hidden in both branches, so the card can be opened only once per
            // screen.
            getView().btnOpen.setVisibility(View.GONE);
        }
    }
}
