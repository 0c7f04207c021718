/*
 * Serves two layouts chosen by the "show" extra: an about section, or a confirmation shown after a
 * certification is submitted. The same extra decides the header title, and any value other than
 * ABOUT_HBH gets the submission title. In the submission case it also fetches the user's details
 * one second later and stores them in mUser on success. The extra must be present, because each
 * check calls equals on it.
 */
package com.garlatia.hbhforworkers.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.user.UserInfoRequest;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about_hbh)
public class AboutHBHActivity extends BaseActivity {
    /**
     * Extra key expected by this screen; AppSettingActivity passes "show" with the ABOUT_HBH
     * value.
     */
    public static final String SHOW = "show";
    @ViewById(R.id.tv_titlename)
    TextView mTitleName;

    @ViewById(R.id.btn_back)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);
    }

    @Extra("show")
    String showLayout;

    public static final String ABOUT_HBH = "aboutHBH";
    public static final String AUTH_COMMIT = "authCommit";

    /**
     * Makes the about section visible only for ABOUT_HBH; for other values it is left as the
     * layout declares it.
     */
    @ViewById(R.id.ll_about_hbh)
    void initAbout(LinearLayout llAboutHBH) {
        if (showLayout.equals(ABOUT_HBH))
            llAboutHBH.setVisibility(View.VISIBLE);
    }

    /**
     * For AUTH_COMMIT, shows the confirmation section and schedules the user info fetch.
     */
    @ViewById(R.id.ll_certification_commit)
    void initCommit(LinearLayout llCommit) {
        if (showLayout.equals(AUTH_COMMIT)) {
            llCommit.setVisibility(View.VISIBLE);
            getUserInfo();
        }

    }

    @Click(R.id.tv_call)
    void callClick() {
        phoneCall("4001234567");
    }

    @Click(R.id.tv_location)
    void locationClick() {
    }

    @AfterViews
    void afterViews() {
        if (showLayout.equals(ABOUT_HBH))
            mTitleName.setText("关于户帮户");
        else
            mTitleName.setText("提交成功");
    }

    //获取用户信息
    @UiThread(delay = 1000)
    void getUserInfo() {
        // The listener is set on the shared request instance before the request is sent. Only a
        // FLAG_SUCCESS result replaces mUser; other results leave it as it was.
        UserInfoRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int result_type, String message,
                               ResultBean resultbean) {
                if (result_type == Constants.FLAG_SUCCESS) {
                    mUser = resultbean.getUser();
                }
            }
        });
        // Builds the request from the user held in GlobalCache, under the application context.
        UserInfoRequest.getInstance().userInfoRequest(
                getApplicationContext(),
                GlobalCache.getInst().getUser());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
