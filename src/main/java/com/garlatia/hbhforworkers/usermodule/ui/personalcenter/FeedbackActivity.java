/*
 * Collects free-text feedback, shows a live count of characters out of 200, and sends the trimmed
 * text to the presenter's funFeedBack when the button is tapped. The field gets an EmojiFilter3
 * input filter built with 200, and a TextWatcher that updates the counter after every edit. It
 * does not subscribe to EventBus, so onEventMainThread is never used.
 */
package com.garlatia.hbhforworkers.usermodule.ui.personalcenter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.EmojiFilter3;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.personalcenter.FeedbackPresenter;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity<FeedbackActivity,FeedbackPresenter> {
    private EditText et_feedback;
    private TextView tv_count_watcher;
    @Override
    protected int setLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initView() {
        setTitle("意见反馈", true);
        et_feedback = genericFindViewById(R.id.et_feedback);
        et_feedback.addTextChangedListener(watcher);
        // The filter is built with the same 200 that the counter shows as the limit.
        et_feedback.setFilters(new InputFilter[] {
                new EmojiFilter3(200)});
        tv_count_watcher = genericFindViewById(R.id.tv_count_watcher);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        genericFindViewById(R.id.myService_btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before it is sent; no empty or length check is done here.
                presenter.funFeedBack(et_feedback.getText().toString().trim());
            }
        });
    }

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {

    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Counts the trimmed text, so leading and trailing spaces are ignored: "  ab " shows
            // "2/200". Going over 200 only shows a toast, and the text itself is kept.
            int count = et_feedback.getText().toString().trim().length();
            if (count > 200) {
                ToastUtils.showShort("您输入的字数已经超过限制");
            }
            tv_count_watcher.setText(count + "/200");
        }
    };
}
