/*
 * Shows the worker user agreement and lets the user decline or accept it. AndroidAnnotations wires
 * the layout, the views and the click handlers. The title and back-button methods fill the shared
 * title bar as the views are injected. Declining returns to the login screen. Accepting opens the
 * phone-binding registration page in AboutActivity_. Both choices finish this activity, so it does
 * not stay on the back stack.
 */
package com.garlatia.hbhforworkers.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.main.LoginActivity_;
import com.garlatia.hbhforworkers.activity.setting.AboutActivity_;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates the subclass UserAgreementActivity_, which inflates this layout and
 * injects the annotated views and clicks; the other underscored classes used here are its
 * generated counterparts.
 */
@EActivity(R.layout.activity_user_agreemeet)
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The generated code calls this method with the injected title view, so the title is set
     * without a separate lookup.
     */
    @ViewById(R.id.tv_title_name)
    void setTitleName(TextView mTitleName) {
        mTitleName.setText("用户协议");
    }

    @ViewById(R.id.btn_back)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the full agreement text into the content view; the text is a constant, so it stays the
     * same for every user.
     */
    void initContent(@ViewById(R.id.tv_content) TextView tvContent) {
        tvContent.setText(AGREEMENT);
    }

    /**
     * The agreement body; the program's usermodule.ui.register.UserAgreementActivity shows it too.
     */
    public static final String AGREEMENT = "示例科技公司为合作工人提供APP软件账号便于合作工人接单，并将根据系统计算规则将订单的安装工作及售后服务工作发包给合作工人，" +
                "合作工人需根据订单要求完成工作任务。双方并在平等自愿的基础上达成以下协议：\n" +
                "\n" +
                "　　一、示例科技公司的权利和义务：\n" +
                "\n" +
                "　　1.示例科技公司有权对合作工人的安装工作及售后服务工作进行监督检查并有权要求合作工人及时更改不符合示例科技公司服务流程或客户要求的工作行为。\n" +
                "\n" +
                "　　2.示例科技公司安装货物到用户家后及时通知合作工人上门服务(工具由合作工人自行准备)。合作工人在上门后安装前应检查安装的产品是否因为运输或其他原因而破损等，如有破损，应及时与业主确认并告知示例科技公司，如果合作工人没有及时告知示例科技公司，则视为安装前产品完好，在安装过程中所产生的破损由合作工人承担。\n" +
                "\n" +
                "　　3.示例科技公司可根据发展需要制定培训计划并要求合作工人配合。\n" +
                "\n" +
                "　　4.示例科技公司在合作工人的订单完成报单后支付安装费用，安装费用进入合作工人APP账户内。\n" +
                "\n" +
                "　　5.示例科技公司需将《安维人员上门服务规范》等其他安装注意事项告知合作工人。\n" +
                "\n" +
                "　　6.示例科技公司将为合作工人的每一笔安装订单提供安装意外险，以保障合作工人的人身及第三方财产。合作工人每一笔安装完成的订单需支付1元人民币。\n" +
                "\n" +
                "　　二、合作工人的权利和义务\n" +
                "\n" +
                "　　1.合作工人必须是技术合格的及其他方面适合安装建材履行合同，并且严格遵守示例科技公司的《安维人员上门服务规范》以及其他相关规定，若因合作工人未按规范过其他安装注意事项工作被投诉，示例科技公司有权按照考核标准处理。\n" +
                "\n" +
                "　　2.合作工人必须对其安装履行本合同的所有行为负责，保证安装的技术和服务质量。合作工人如造成示例科技公司、用户及其他人员的人身伤害、财产损失，则合作工人应承担所有责任，示例科技公司有权按照考核标准另行处理。\n" +
                "\n" +
                "　　3. 合作工人须保质保量完成示例科技公司安排的订单，并且在服务区域内，不得擅自取消订单。如果示例科技公司派给合作工人超出区域范围的安装业务而产生的工时费以及安装费由示例科技公司承担。\n" +
                "\n" +
                "　　4.合作工人在安装过程中出现的退换货事宜由业主和商家协调解决，合作工人应如实记录当时情形并与业主核实，将情况及时、如实告知示例科技公司。合作工人严禁评价产品或提出退货建议。\n" +
                "\n" +
                "　　5.合作工人工人在安装过程中，必须注意人身财产安全，在提供安装服务过程中如发生合作工人工作人员人身、财产受损或致他人人身、财产受损的，需及时与示例科技公司取得联系，处理相关保险事宜。同时，示例科技公司保有鉴别事故是否符合保险赔偿范围的权利，并有权向合作工人进行追偿。\n" +
                "\n" +
                "　　6.合作工人禁止将示例科技公司业务分包或转包给其他任何单位或个人。\n" +
                "\n" +
                "　　7.合作工人应对因履行本合同而接触、知悉的属于示例科技公司或者虽属于第三方但示例科技公司承诺有保密义务的技术秘密、经营信息和其他商业秘密信息承担保密义务。除非法律、法规另有规定，合作工人承担保密义务的期限直到示例科技公司或第三方宣布解密或涉及的商业秘密公开发布为止。\n" +
                "\n" +
                "　　8.合作工人不得私自与示例科技公司业务对象直接联系接单，否则示例科技公司有权向合作工人收取200元/次的处罚金，并不予派单。\n" +
                "\n" +
                "　　9.合作工人需配合示例科技公司制定各类目行而有效的价格体系与安装标准并提供更准确的行业信息。\n" +
                "\n" +
                "　　三、违约责任\n" +
                "\n" +
                "　　1.合作工人如由于个人原因未能如期安装完成示例科技公司提供的订单，示例科技公司有权向合作工人要求50元/单的违约金。\n" +
                "\n" +
                "　　2.合作工人如由于服务不规范而引起的客户投诉，示例科技公司可根据不同情节按照《示例工人运营机制》收取合作工人50-200元/单的违约金。\n" +
                "\n" +
                "　　本协议自合作工人在示例科技公司app软件中点击阅读本协议并确认后生效。本协议最终解释权归属：示例科技公司。";

    /**
     * Declining the agreement goes back to the login screen instead of continuing registration.
     */
    @Click(R.id.tv_cancel)
    void notAgreeClick() {
        startActivity(LoginActivity_.class);
        // Finishing here keeps Back on the login screen from returning to the agreement.
        UserAgreementActivity.this.finish();
    }

    @Click(R.id.tv_change)
    void agreeClick() {
        // The target screen gets its page address and title through the Bundle keys "loadUrl" and
        // "title", so those key names must match what it reads.
        Bundle bundle = new Bundle();
        // UrlUtils turns the relative path of the phone-binding step into the address the target
        // screen loads.
        bundle.putString("loadUrl", UrlUtils.getUrl("sp/toBindPhone"));
        bundle.putString("title", "注册");
        // Uses BaseActivity's startActivity overload, which takes a Class and a Bundle.
        startActivity(AboutActivity_.class, bundle);
        UserAgreementActivity.this.finish();
    }
}
