/*
 * Shows a worker's current level, how the current appoRate, finishRate and allScore values compare
 * with that level's thresholds, the next level up, and last week's level. Data arrives through two
 * chained requests on shared singleton request objects. The rule table is fetched first, then the
 * worker's own figures, and only then does initData fill the views, because it reads both
 * levelRule and workerLevel. A failed rule fetch falls back to WorkerLevel.getTestWorkerLevel() so
 * the level fetch still runs. Taps on the three metric rows open explanation dialogs that are
 * built once and reused, and the rule button passes levelRule on to LevelRuleActivity_.
 */
package com.garlatia.hbhforworkers.activity.worker;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.user.WorkerLevel;
import com.garlatia.hbhforworkers.entity.work.Rule;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.user.LevelListRequest;
import com.garlatia.hbhforworkers.request.work.WorkLevelRequest;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_level_reward)
public class LevelRewardActivity extends BaseActivity {

    @ViewById(R.id.level_iv_currentLevel)
    ImageView ivCurrentLevel;
    @ViewById(R.id.level_tv_currentAppoRate)
    TextView tvCurrentAppoRate;
    @ViewById(R.id.level_tv_appoRate)
    TextView tvAppoRate;
    @ViewById(R.id.level_tv_currentFinishRate)
    TextView tvCurrentFinishRate;
    @ViewById(R.id.level_tv_finishRate)
    TextView tvFinishRate;
    @ViewById(R.id.level_tv_currentAllScore)
    TextView tvCurrentAllScore;
    @ViewById(R.id.level_tv_allScore)
    TextView tvAllScore;
    @ViewById(R.id.level_tv_nextRewardLabel)
    TextView tvNextRewardLabel;
    @ViewById(R.id.level_tv_nextReward)
    TextView tvNextReward;
    @ViewById(R.id.level_ll_nextLevel)
    LinearLayout llNextLevel;
    @ViewById(R.id.level_iv_nextLevel)
    ImageView ivNextLevel;
    @ViewById(R.id.level_tv_nextLevel)
    TextView tvNextLevel;
    @ViewById(R.id.level_tv_lastWeekLevel)
    TextView tvLastWeekLevel;
    @ViewById(R.id.level_tv_lastWeekReward)
    TextView tvLastWeekReward;
    @ViewById(R.id.level_tv_lastWeekRewardLabel)
    TextView tvLastWeekRewardLabel;
    @ViewById(R.id.level_tv_order_rate)
    TextView tvLastWeekAppoRate;
    @ViewById(R.id.level_tv_finishing_rate)
    TextView tvLastWeekFinishRate;
    @ViewById(R.id.level_tv_feedback_rate)
    TextView tvLastWeekAllScore;
    @ViewById(R.id.level_iv_lastWeekLevel)
    ImageView ivLastWeekLevel;
    @ViewById(R.id.level_tv_reward)
    TextView tvReward;


    /**
     * Worker's own figures from WorkLevelRequest; null until that request succeeds, so initData
     * may only run after it is assigned.
     */
    WorkerLevel workerLevel;
    /**
     * Rule table from LevelListRequest, or the test table on failure; its ruleMap is keyed by
     * "rule" plus a level number, and the size of its ruleList is treated as the highest level.
     */
    WorkerLevel levelRule;

    @ViewById(R.id.mTitleName)
    void setTitleName(TextView mTitleName) {
        mTitleName.setText("等级权益");
    }

    @ViewById(R.id.mBtnBank)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);
    }

    @Click(R.id.level_btn_rule)
    void btnRule() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("levelRule", levelRule);
        startActivity(LevelRuleActivity_.class, bundle);
    }

    @Click(R.id.level_ll_appoRate)
    void appoRateClick() {
        showAppoRateDialog();
    }

    @Click(R.id.level_ll_finishRate)
    void finishRateClick() {
        showFinishRateDialog();
    }

    @Click(R.id.level_ll_allScore)
    void allScoreClick() {
        showAllScoreDialog();
    }

    /**
     * Only starts the rule request; getLevel and initData follow from its callback.
     */
    @AfterViews
    void AfterViews() {
        getLevelRule();

    }

    /**
     * The listener is set on a shared singleton before the request fires, so each call replaces
     * any earlier listener; on failure the views keep their layout defaults and only a toast
     * appears.
     */
    void getLevel() {
        WorkLevelRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    workerLevel = resultbean.getWorkerLevel();
                    initData();
                } else {
                    toastIfActive(msg);
                }
            }
        });
        WorkLevelRequest.getInstance().workLevelRequest(getApplicationContext());
    }

    /**
     * Runs first because initData looks up thresholds in levelRule; the level request is issued
     * from inside this callback whether the rule fetch succeeds or fails.
     */
    void getLevelRule() {
        LevelListRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    levelRule = resultbean.getWorkerLevel();
                } else {
                    // The fallback keeps the screen usable with reference rules, and the toast
                    // adds a second line saying so.
                    levelRule = WorkerLevel.getTestWorkerLevel();
                    toastIfActive(msg+"\n显示参考规则");
                }
                // Chaining the call here guarantees levelRule is set before workerLevel arrives.
                getLevel();
            }
        });
        LevelListRequest.getInstance().levelListRequest(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Fills all three sections from workerLevel and levelRule. Both must be non-null, and the
     * current-rate strings must parse as integers once "%" is stripped.
     */
    void initData() {
        //当前等级
        ivCurrentLevel.setBackgroundResource(Tools.getDrawableWithResName(getApplicationContext(), "v" + workerLevel.getCurWorkLevel() + "_240"));
        SpannableStringBuilder span = Tools.getDialogSpanString("下周奖励每单", workerLevel.getRewardRate() + "%", "的额外安装费用", getResources().getColor(R.color.orangered));
        tvReward.setText(span);

        //获取规则中的奖励升降级标准
        int currentAppoRate = Integer.valueOf(workerLevel.getCurAppoRate().replace("%", ""));
        // Like the line above, this strips "%" before parsing, so "92%" becomes 92; getCurAllScore
        // is parsed unchanged, so it must be plain digits.
        int currentFinishRate = Integer.valueOf(workerLevel.getCurFinishRate().replace("%", ""));
        int currentAllScore = Integer.valueOf(workerLevel.getCurAllScore());
        // Thresholds for the current level; for example, level 3 reads the key "rule3".
        Rule rule = levelRule.getRuleMap().get("rule" + workerLevel.getCurWorkLevel());
        // Both icons are created once and shared by the three metric rows below.
        Drawable drawReach = getResources().getDrawable(R.drawable.icon_reach);
        drawReach.setBounds(0, 0, drawReach.getMinimumWidth(), drawReach.getMinimumHeight());//必须设置图片大小，否则不显示
        Drawable drawNotReach = getResources().getDrawable(R.drawable.icon_not_reached);
        drawNotReach.setBounds(0, 0, drawNotReach.getMinimumWidth(), drawNotReach.getMinimumHeight());

        // Each metric row gets the reach icon and the reached label when the current value is at
        // or above the threshold. For example, 85 against a threshold of 80 counts as reached, and
        // 75 does not.
        if (currentAppoRate >= rule.getAppoRate()) {
            tvCurrentAppoRate.setCompoundDrawables(drawReach, null, null, null);
            tvCurrentAppoRate.setText("到达" + rule.getAppoRate() + "%");
        } else {
            tvCurrentAppoRate.setCompoundDrawables(drawNotReach, null, null, null);
            tvCurrentAppoRate.setText("未到达" + rule.getAppoRate() + "%");
        }
        tvAppoRate.setText(workerLevel.getCurAppoRate() + "%");
        if (currentFinishRate >= rule.getFinishRate()) {
            tvCurrentFinishRate.setCompoundDrawables(drawReach, null, null, null);
            tvCurrentFinishRate.setText("到达" + rule.getFinishRate() + "%");
        } else {
            tvCurrentFinishRate.setCompoundDrawables(drawNotReach, null, null, null);
            tvCurrentFinishRate.setText("未到达" + rule.getFinishRate() + "%");
        }
        tvFinishRate.setText(workerLevel.getCurFinishRate() + "%");
        if (currentAllScore >= rule.getAllScore()) {
            tvCurrentAllScore.setCompoundDrawables(drawReach, null, null, null);
            tvCurrentAllScore.setText("到达" + rule.getAllScore());
        } else {
            tvCurrentAllScore.setCompoundDrawables(drawNotReach, null, null, null);
            tvCurrentAllScore.setText("未到达" + rule.getAllScore());
        }
        tvAllScore.setText(workerLevel.getCurAllScore());

        //下一等级
        if (Integer.valueOf(workerLevel.getCurWorkLevel()) < levelRule.getRuleList().size()) {
            // This row is shown only below the top level. With 4 rules, level 2 shows "v3_240" and
            // rule3, while level 4 hides the row.
            llNextLevel.setVisibility(View.VISIBLE);
            ivNextLevel.setBackgroundResource(Tools.getDrawableWithResName(getApplicationContext(), "v" + (Integer.valueOf(workerLevel.getCurWorkLevel()) + 1) + "_240"));
            Rule nextLevelRule = levelRule.getRuleMap().get("rule" + (Integer.valueOf(workerLevel.getCurWorkLevel()) + 1));
            tvNextLevel.setText(nextLevelRule.getLevelName());
            tvNextReward.setText(nextLevelRule.getLevelReward());

        } else {
            llNextLevel.setVisibility(View.GONE);
        }

        //上周等级
        ivLastWeekLevel.setBackgroundResource(Tools.getDrawableWithResName(getApplicationContext(), "v" + workerLevel.getLastWorkLevel() + "_240"));
        // Last-week figures are shown as received, with no comparison against the rules.
        tvLastWeekLevel.setText(workerLevel.getLastWorkLevelName());
        tvLastWeekReward.setText(workerLevel.getLastRewardRate() + "%");
        tvLastWeekAppoRate.setText("接单率" + workerLevel.getLastAppoRate() + "%");
        tvLastWeekFinishRate.setText("完成率" + workerLevel.getLastFinishRate() + "%");
        tvLastWeekAllScore.setText("好评分" + workerLevel.getLastAllScore());

        // The reward texts set above are hidden here, so only the level and metric rows remain
        // visible.
        tvReward.setVisibility(View.GONE);
        tvNextRewardLabel.setVisibility(View.GONE);
        tvNextReward.setVisibility(View.GONE);
        tvLastWeekRewardLabel.setVisibility(View.GONE);
        tvLastWeekReward.setVisibility(View.GONE);
    }

    /**
     * Each dialog is created on the first tap and reused on later taps.
     */
    Dialog appoRateDialog, finishRateDialog, allScoreDialog;

    /**
     * The dismiss listener reads the field, which is assigned before the dialog can be shown or
     * clicked.
     */
    void showAppoRateDialog() {
        if (appoRateDialog == null) {
            appoRateDialog = DialogFactory.getLevelAppoRateDialog(LevelRewardActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(appoRateDialog);
                }
            });
        }
        appoRateDialog.show();
    }

    void showFinishRateDialog() {
        if (finishRateDialog == null) {
            finishRateDialog = DialogFactory.getLevelFinishRateDialog(LevelRewardActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(finishRateDialog);
                }
            });
        }
        finishRateDialog.show();
    }

    void showAllScoreDialog() {
        if (allScoreDialog == null) {
            allScoreDialog = DialogFactory.getLevelStarDialog(LevelRewardActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(allScoreDialog);
                }
            });
        }
        allScoreDialog.show();
    }
}
