/*
 * Edits the free-text memo of a task. It pre-fills the editor with the memo passed in the intent,
 * limits input with EmojiFilter3 at 200, and keeps a live "n/200" counter. On commit it trims the
 * text and rejects an empty result with a toast. Otherwise it calls presenter.changeMemo with the
 * task id. A success event shows a toast, asks the task detail screen to refresh, and closes; an
 * error event shows the carried message.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.EmojiFilter3;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.MemoPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class MemoActivity extends BaseActivity<MemoActivity, MemoPresenter> implements View.OnClickListener {

    public TextView tvTitle;//标题

    /**
     * Shows the current length against the same 200 limit given to the input filter.
     */
    public TextView tvWards;//剩余字数
    public EditText etMemo;//备注
    public Button btnCommit;

    public String taskId;
    private String memo;//备注

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        tvWards = (TextView) genericFindViewById(R.id.tv_wards);
        etMemo = (EditText) genericFindViewById(R.id.et_memo);
        btnCommit = (Button) genericFindViewById(R.id.btn_commit);
    }

    @Override
    protected void initEvent() {
        etMemo.setFilters(new InputFilter[]{new EmojiFilter3(200)});
        etMemo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text including surrounding spaces, while commit sends trimmed
                // text. For example, "  ab " shows 5/200 but submits "ab".
                tvWards.setText(s.toString().length() + "/200");
            }
        });

        btnCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("备注");

        taskId = getIntent().getStringExtra("taskId");
        memo = getIntent().getStringExtra("taskMemo");

        if (CheckUtil.isEmpty(taskId)) {
            // A missing id becomes "" so changeMemo never receives null from this screen. The user
            // can still edit and submit.
            taskId = "";
            showToast("获取订单id失败");
        }
        if (!CheckUtil.isEmpty(memo)) {
            etMemo.setText(memo);
            // Places the cursor after the pre-filled memo so typing continues at its end.
            etMemo.setSelection(memo.length());
        }
    }


    @Override
    protected MemoPresenter createPresenter() {
        return new MemoPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        // The progress dialog is dismissed for every event received, before the code is checked,
        // so unrelated codes also close it.
        dismissProgressViewDialog();
        switch (event.getEventCode()) {
            case "odm/chgmemoMemoActivity":
                showToast("修改备注成功");
                // The detail-screen refresh is posted before closing, so the previous screen can
                // reload the changed memo.
                postEvent("actionRefreshTaskDetailActivity");
                finish();
                break;
            case "ErrorMemoActivity":
                showToast((String) event.getData());
                break;
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_memo;
    }

    @Override
    public void onClick(View v) {
        UmengUtil.onEvent(this, "MemoActivity", v);
        switch (v.getId()) {
            case R.id.btn_commit:
                // Whitespace-only input counts as empty after trim, so it is rejected with the
                // same toast.
                if (CheckUtil.isEmpty(etMemo.getText().toString().trim())) {
                    showToast("请填写备注信息");
                } else {
                    presenter.changeMemo(taskId, etMemo.getText().toString().trim());
                }
                break;
        }
    }
}
