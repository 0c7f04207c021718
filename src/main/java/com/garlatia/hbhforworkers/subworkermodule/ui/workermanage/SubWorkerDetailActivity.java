/*
 * Detail screen for one sub-worker, driven by the SubWorker passed in the intent under
 * "subWorker". initData fills the header from that object, shows the service-fee row only when the
 * cached user info allows price changes, wires the rows, and then asks SubWorkerDetailPresenter
 * for the full detail. Row taps open a web summary, open the finished-order or monthly-bill
 * screens with the same SubWorker, toggle money visibility through the presenter, or open a dialog
 * that edits the service rate. The rate editor's text watcher limits what can be typed before the
 * value goes to the presenter's setServiceRate.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.workermanage;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseSimpleActivity;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage.SubWorkerDetailPresenter;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.regex.Pattern;

public class SubWorkerDetailActivity extends BaseSimpleActivity<SubWorkerDetailActivity, SubWorkerDetailPresenter> implements View.OnClickListener {
    public TextView tvTitle;
    public ImageView ivHead;
    public TextView tvName;
    public TextView tvSubworkerScore;
    public TextView tvPhone;
    public TextView tvAddr;
    public RelativeLayout rlSubworkerScore;
    public RelativeLayout rlFinishOrderNum;
    public TextView tvFinishOrderNum;
    public RelativeLayout rlServiceTariffing;
    public TextView tvServiceTariffing;
    public RelativeLayout rlMonthPay;
    public TextView tvMonthPay;
    /**
     * Private and assigned only when the rate dialog is built; the dialog's confirm branch reads
     * it, so it always refers to the editor of the most recently created dialog.
     */
    private EditText etSetServiceTariffing;
    public ImageView ivViewMoney;
    public TextView tvIsViewMoney;
    /**
     * Deserialized from the intent and handed on unchanged to the child screens under the same
     * "subWorker" key.
     */
    public SubWorker subWorker;

    @Override
    protected SubWorkerDetailPresenter createPresenter() {
        return new SubWorkerDetailPresenter();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sub_worker_detail;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);

        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);

        ivHead = (ImageView) genericFindViewById(R.id.iv_head);
        tvName = (TextView) genericFindViewById(R.id.tv_name);
        tvSubworkerScore = (TextView) genericFindViewById(R.id.tv_subworker_score);
        tvPhone = (TextView) genericFindViewById(R.id.tv_phone);
        tvAddr = (TextView) genericFindViewById(R.id.tv_addr);
        rlSubworkerScore = (RelativeLayout) genericFindViewById(R.id.rl_subworker_score);
        rlFinishOrderNum = (RelativeLayout) genericFindViewById(R.id.rl_finish_order_num);
        tvFinishOrderNum = (TextView) genericFindViewById(R.id.tv_finish_order_num);
        rlServiceTariffing = (RelativeLayout) genericFindViewById(R.id.rl_service_tariffing);
        tvServiceTariffing = (TextView) genericFindViewById(R.id.tv_service_tariffing);
        rlMonthPay = (RelativeLayout) genericFindViewById(R.id.rl_month_pay);
        tvMonthPay = (TextView) genericFindViewById(R.id.tv_month_pay);
        ivViewMoney = (ImageView) genericFindViewById(R.id.iv_view_money);
        tvIsViewMoney = (TextView) genericFindViewById(R.id.tv_isViewMoney);
    }

    @Override
    protected void initData() {
        subWorker = (SubWorker) getIntent().getSerializableExtra("subWorker");
        // Without the extra, nothing else is bound and no listeners are set, so the screen only
        // shows a toast and finishes.
        if(subWorker == null) {
            ToastUtils.showShort("获取附属工人信息失败");
            finish();
        } else {

            tvTitle.setText(subWorker.getWorkerName());
            // The avatar is loaded only when a head image value is present; otherwise the layout's
            // own image stays.
            if(!CheckUtil.isEmpty(subWorker.getHeadImg())) {
                GlideUtil.loadCircleImage(subWorker.getHeadImg(), ivHead);
            }

            tvName.setText(StringUtils.getStringWithWord(subWorker.getWorkerName(), ""));
            tvPhone.setText(StringUtils.getStringWithWord(subWorker.getWorkerPhone(), ""));

            tvSubworkerScore.setText(StringUtils.getStringWithWord(subWorker.getMystar(), ""));
            // The tariff is turned into text by string concatenation and followed by a percent
            // sign, so a tariff of 15 shows as "15%".
            tvServiceTariffing.setText(StringUtils.getStringWithWord(subWorker.getServiceTariffing() + "", "0") + "%");


            // Visibility follows the cached user info's isCanChangePrice flag; the row's click
            // listener is still attached below even when the row is hidden.
            if (GlobalCache.getInstance().getUserInfo().isCanChangePrice()){
                rlServiceTariffing.setVisibility(View.VISIBLE);
            }else {
                rlServiceTariffing.setVisibility(View.GONE);
            }

            ivViewMoney.setOnClickListener(this);
            rlSubworkerScore.setOnClickListener(this);
            rlFinishOrderNum.setOnClickListener(this);
            rlServiceTariffing.setOnClickListener(this);
            rlMonthPay.setOnClickListener(this);

            // Requested last, after every listener is set; the rate dialog later takes its
            // starting value from presenter.subWorkerDetail rather than from the intent's object.
            presenter.getSubWorkerDetail();
        }
    }

    @Override
    protected String setViewTag() {
        return "SubWorkerDetailActivity";
    }

    @Override
    protected void onEventCallBack(String tag, Object event) {

    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) return;

        switch (v.getId()) {
            case R.id.rl_subworker_score:
                String url = UrlUtils.getUrl("wkm/workerServiceSummary");
                final String userid = subWorker.getUserid();
                // The target page receives the full URL under "goToWhere", with the worker id
                // appended as a query: for a userid of 42, the URL from UrlUtils.getUrl is
                // followed by "?userid=42".
                startActivity(H5ForHBHActivity02.class, "goToWhere", url + "?userid=" + userid);
                break;
            case R.id.rl_finish_order_num:
                // Both child screens read the extra under the same "subWorker" key and fall back
                // to an empty SubWorker if it is missing.
                LaunchUtil.getInstance(this).putExtra("subWorker", subWorker).startActivity(SubWorkerFinishOrderActivity.class);
                break;
            case R.id.rl_month_pay:
                LaunchUtil.getInstance(this).putExtra("subWorker", subWorker).startActivity(SubWorkerMonthPayActivity.class);
                break;
            case R.id.iv_view_money:
                presenter.viewMoney();
                break;
            case R.id.rl_service_tariffing:
                showSetServiceTariffingDialog(presenter.subWorkerDetail.getServiceRate());
                break;
        }
    }

    /**
     * Held as a field so the anonymous listener can dismiss the same dialog it was created with.
     */
    Dialog setServiceTariffingDialog;

    /**
     * Builds the rate dialog with rate as its preset text (20 becomes "20"), looks up its input
     * field and attaches the range watcher before showing it.
     */
    void showSetServiceTariffingDialog(int rate){
        setServiceTariffingDialog = DialogFactory.getSetServiceTariffingDialog(this, "设置服务费率",
                "该费率为工长给该工人派单时的订单安装费用抽成比例。该抽成比例及原订单金额均不对附属工人展示，其仅能看到提成改价后的派单金额。",
                "确认", "取消", rate+"", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button only closes the dialog; the right button reads the input and,
                // when it is non-empty, sends it to the presenter.
                switch (v.getId()){
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(setServiceTariffingDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(setServiceTariffingDialog);
                        // The trimmed text is passed on as a string; any parsing and the request
                        // itself are left to setServiceRate.
                        final String newRate = etSetServiceTariffing.getText().toString().trim();
                        // An empty input only shows a toast; the dialog has already been dismissed
                        // above, so the user has to open it again.
                        if(!CheckUtil.isEmpty(newRate)){
                            presenter.setServiceRate(newRate);
                            DialogFactory.dismissDialog(setServiceTariffingDialog);
                        }else {
                            ToastUtils.showShort("请输入费率");
                        }
                        break;
                }
            }
        });
        // The input is looked up on the dialog after it is built, so this field is set before any
        // confirm tap can read it.
        etSetServiceTariffing = (EditText) setServiceTariffingDialog.findViewById(R.id.et_set_service_tariffing);
        etSetServiceTariffing.addTextChangedListener(inputWatch(etSetServiceTariffing));
        setServiceTariffingDialog.show();
    }

    // Keeps the input within 0..100; on overflow the last valid "100" is restored
    public TextWatcher inputWatch(final EditText input) {
        return new TextWatcher() {
            // Starts as "100" and is only ever overwritten with text that parses to exactly 100,
            // so a revert restores "100".
            private String outStr = "100";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only three-character text is parsed, since that is the only length 100 can have;
                // shorter or longer text never updates outStr.
                if (s.toString().length() == 3) {
                    int i = Integer.parseInt(s.toString());
                    if(i == 100){
                        outStr = s.toString();
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String text = s.toString();
                if(!TextUtils.isEmpty(text)) {
                    // The accepted forms are "100", a single digit, or two digits not starting
                    // with zero: "7" and "42" pass, while "101" and "250" fail.
                    if (Pattern.compile("^100$|^(\\d|[1-9]\\d)$").matcher(text).find() || "".equals(text)) {
                        LogUtil.e("正常范围");
                    } else {
                        // Rejected text of three or more characters is replaced with outStr, and
                        // the cursor is moved to index 3, the length of "100". The setText call
                        // re-enters this watcher with "100", which passes. Rejected two-character
                        // text such as "05" is left as typed.
                        if (text.length() > 2) {
                            input.setText(outStr);
                            input.setSelection(3);
                        }
                        LogUtil.e("超出范围");
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s.toString())) {
                    // A non-empty value is parsed here, and a negative one is reset to "0", which
                    // covers the lower end of the 0..100 range.
                    int i = Integer.parseInt(s.toString());
                    if(i < 0){
                        input.setText("0");
                    }
                }
            }
        };
    }
}
