/*
 * Lets a worker turn the entries chosen on this screen into a signature order and opens
 * SignatureOrderActivity with it. initData reads the sign time, the type bean and the task detail
 * from the launching intent. The chosen entries come from the presenter's selectList. On the
 * create button, creatSignatureOrderBean builds the customer text, the numbered entry lines and a
 * comma-joined id string for that type, and all of it is passed on as intent extras. The screen
 * closes itself when a "saveFaceSignFinish" event arrives on the main thread.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.signatureorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.SignatureOrderBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.TypeListBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.signatureorder.SignedEntryPresenter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.SignedEntryItemModel;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignedEntryActivity extends BaseActivity<SignedEntryActivity, SignedEntryPresenter> implements View.OnClickListener {

    public TextView btn_create_signature_order;

    public RecyclerView rvRecyclerView;

    public TextView tvTitle;

    /**
     * Sign time in seconds. It is multiplied by 1000 before it is formatted.
     */
    public long time;//签名日期
    public TypeListBean typeListBean;

    public TaskDetail taskDetail;//任务信息

    @Override
    protected int setLayout() {

        return R.layout.activity_signed_entry;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        btn_create_signature_order = (TextView) genericFindViewById(R.id.btn_create_signature_order);
        rvRecyclerView = (RecyclerView) genericFindViewById(R.id.rvRecyclerView);
    }

    @Override
    protected void initEvent() {
        btn_create_signature_order.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("签署条目");
        // Defaults to 0 when the extra is absent.
        time = getIntent().getLongExtra("time", 0);
        typeListBean = (TypeListBean) getIntent().getSerializableExtra("SignatureOderTypeBean");
        taskDetail = (TaskDetail) getIntent().getSerializableExtra("taskDetail");
        // Missing data only shows a toast and the screen stays open. The click handler checks
        // again before it builds the order.
        if (taskDetail == null || typeListBean == null) {
            ToastUtils.showShort("获取数据失败,请重新打开页面");
        }
    }

    @Override
    protected SignedEntryPresenter createPresenter() {
        return new SignedEntryPresenter();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        // Only "saveFaceSignFinish" is acted on. Any other event code is ignored.
        switch (event.getEventCode()) {
            case "saveFaceSignFinish":
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A repeated tap on the same view id is rejected with a toast before anything else runs.
        if (isDoubleClick(v.getId())) {
            ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(this, "SignedEntryActivity", v);
        switch (v.getId()) {

            case R.id.btn_create_signature_order://生成签字单
                // The selection is checked before the intent data, so an empty selection shows its
                // own message first.
                if (presenter.selectList == null || presenter.selectList.size() <= 0) {
                    ToastUtils.showShort("请先选择签署条目");
                    return;
                }
                if (taskDetail == null || typeListBean == null) {
                    ToastUtils.showShort("获取数据失败,请重新打开页面");
                    return;
                }
                // The three extras this screen received are forwarded unchanged, along with the
                // newly built order bean.
                SignatureOrderBean signatureOrderBean = creatSignatureOrderBean();
                LaunchUtil.getInstance(this).putExtra("SignatureOderTypeBean", typeListBean).putExtra("time", time)
                        .putExtra("taskDetail", taskDetail).putExtra("SignatureOrderBean", signatureOrderBean)
                        .startActivity(SignatureOrderActivity.class);
                break;
        }
    }

    /**
     * 准备签字单信息
     */
    private SignatureOrderBean creatSignatureOrderBean() {
        SignatureOrderBean signatureOrderBean = new SignatureOrderBean();
        signatureOrderBean.setSignatureOrderName(typeListBean.getName());

        // Seconds become milliseconds for both strings. For example, 1500000000 becomes
        // 1500000000000. A missing time extra (0) is formatted as epoch 0.
        String date = TimeUtils.dateToDisplay(time * 1000);
        String signTime = TimeUtils.timeToDisplay(time * 1000);

        // Four newline-separated lines: customer name, phone, task id and install date. Each value
        // goes through StringUtils.getStringWithWord with an empty second argument.
        String customInfoStr = getResources().getString(R.string.signature_order_name) + StringUtils.getStringWithWord(taskDetail.getCustRawName(), "") + "\n"
                + getResources().getString(R.string.signature_order_phone) + StringUtils.getStringWithWord(taskDetail.getCustRawPhone(), "") + "\n"
                + "任务单号：" + StringUtils.getStringWithWord(taskDetail.getTaskId(), "") + "\n" + "安装时间：" + StringUtils.getStringWithWord(date, "");

        signatureOrderBean.setCustomInfoStr(customInfoStr);

        StringBuffer buffer = new StringBuffer();
        String declareStr = "";

        StringBuffer optionStr = new StringBuffer();

        // Only types 1 and 2 set a title, entry lines and a declaration. Any other type leaves the
        // title unset and the entry text, declaration and option empty.
        switch (typeListBean.getType()) {
            case 1://中面单
                signatureOrderBean.setSignatureOrderTitle("户帮户安装中面签单");
                buffer.append("尊敬的客户您好：\n因安装现场环境不符合安装条件，如\n");
                // For two selected items with ids 7 and 9, this gives lines "1.<name>" and
                // "2.<name>" and an option of "7,9". The comma is added only between items, never
                // after the last one.
                for (int i = 0; i < presenter.selectList.size(); i++) {
                    SignedEntryItemModel itemModel = presenter.selectList.get(i);
                    buffer.append((i + 1) + "." + itemModel.getOptionListBean().getName() + "\n");
                    optionStr.append(itemModel.getSignedEntryId());
                    if (i < presenter.selectList.size() - 1) {
                        optionStr.append(",");
                    }
                }
                declareStr = "师傅已经与您说明继续安装可能会产生不良后果。\n如您了解，并确认承担由此带来的所有不良后果请签字。\n本公司和师傅将免除以上原因造成损失的所有责任。";
                break;
            case 2://额外收费
                signatureOrderBean.setSignatureOrderTitle("户帮户额外收费面签单");
                buffer.append("尊敬的客户您好：\n因安装现场环境的特殊性，出现额外收费项目\n");
                for (int j = 0; j < presenter.selectList.size(); j++) {
                    SignedEntryItemModel itemModel = presenter.selectList.get(j);
                    // Type 2 lines also carry each item's price after a colon, for example
                    // "1.<name>:<price>".
                    buffer.append((j + 1) + "." + itemModel.getOptionListBean().getName() + ":" + itemModel.getPrice() +"\n");
                    optionStr.append(itemModel.getSignedEntryId());
                    if (j < presenter.selectList.size() - 1) {
                        optionStr.append(",");
                    }
                }
                declareStr = "师傅已经与您说明收费原因及收费标准，并已得到您的认可。签字确认后，此单安装产生的额外费用。本公司将认为此费用为合理收费，因收费产生客诉，师傅将免除所有责任。";
                break;
        }
        signatureOrderBean.setSignedEntryInfoStr(buffer.toString());
        signatureOrderBean.setDeclareStr(declareStr);
        signatureOrderBean.setSignTime(signTime);
        // Replaces the name set earlier with the value passed through getStringWithWord.
        signatureOrderBean.setSignatureOrderName(StringUtils.getStringWithWord(typeListBean.getName(), ""));
        signatureOrderBean.setTaskId(StringUtils.getStringWithWord(taskDetail.getTaskId(), ""));
        // The int type is stored as text, so 2 becomes "2".
        signatureOrderBean.setType(typeListBean.getType() + "");
        signatureOrderBean.setOption(optionStr.toString());

        return signatureOrderBean;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
