/*
 * Lists each level's rules from the levelRule extra in a ProductList, shows a fixed block of rule
 * text with its middle segment coloured orange, and then resets the scroll view to the top.
 */
package com.garlatia.hbhforworkers.activity.worker;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.adapter.worker.LevelRuleAdapter;
import com.garlatia.hbhforworkers.entity.user.WorkerLevel;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.mainmodule.widget.ProductList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_level_rule)
public class LevelRuleActivity extends BaseActivity {
    @ViewById(R.id.levelRule_lv_itemList)
    ProductList list;
    @ViewById(R.id.levelRule_sv_scroll)
    ScrollView scroll;
    @ViewById(R.id.levelRule_tv_rule)
    TextView tvRule;

    /**
     * Filled from the Bundle key "levelRule" that LevelRewardActivity passes in.
     */
    @Extra("levelRule")
    WorkerLevel levelRule;

    @ViewById(R.id.mTitleName)
    void setTitleName(TextView mTitleName) {
        mTitleName.setText("规则说明");
    }

    @ViewById(R.id.mBtnBank)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);
    }

    @AfterViews
    void afterView() {
        // If levelRule is absent, getRuleList throws, and the catch closes the screen instead of
        // showing an empty list.
        try {
            LevelRuleAdapter adapter = new LevelRuleAdapter(getApplicationContext(), levelRule.getRuleList());
            list.setAdapter(adapter);
            String part1 = "1.每个自然周，系统按照规则计算用户的分数\n2.当周奖励根据上一周等级决定，奖励发放可在收支明细中查看\n";
            String part2 = "* ";
            String part3 = "如发现用户作弊、违规等损害平台利益的行为将无法获得活动奖励";
            // part2 is passed as the middle argument, together with the orange colour.
            SpannableStringBuilder span = Tools.getDialogSpanString(part1, part2, part3, getResources().getColor(R.color.orange));
            tvRule.setText(span);
            // Runs after the adapter and text are set, so the scroll position resets once the
            // content is in place.
            scroll.fullScroll(View.FOCUS_UP);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
