/*
 * Lets the user draw a signature, saves it as an image file, and then uploads it, notifies other
 * screens, or both, depending on the fromWhere extra. initData reads the target path and the
 * caller type. onClick checks that something was drawn, saves the drawing and branches on the
 * type. onEventMainThread shows or hides a progress dialog when one of the two event codes
 * declared here is posted.
 */
package com.garlatia.hbhforworkers.usermodule.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.setting.SettingSignPresenter;
import com.garlatia.hbhforworkers.widget.handwrite.view.HandWriteView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingSignActivity extends BaseActivity<SettingSignActivity, SettingSignPresenter> implements View.OnClickListener {

    private HandWriteView hv;
    private Button bt_save, bt_clear, bt_cancel;
    private TextView tv_tip;
    /**
     * Read from the "fromWhere" extra with -1 as the default. Only 0, 1 and 2 change the tip text
     * or trigger any action after saving.
     */
    public int type;//请师傅在左侧签字 0   请师傅在左侧签字 1    请用户在左侧签字 2
    public String imgPath;
    public ImageView iv_worker_sign;
    /**
     * Event codes for this screen's progress dialog. They are matched as strings in
     * onEventMainThread, which runs on the main thread.
     */
    public static final String SettingSignShowProgress = "SettingSignActivityShowProgress";
    public static final String SettingSignDismissProgress = "SettingSignActivityDismissProgress";

    @Override
    protected void initView() {
        hv = (HandWriteView) genericFindViewById(R.id.hv);
        bt_save = (Button) genericFindViewById(R.id.bt_save);
        bt_clear = (Button) genericFindViewById(R.id.bt_clear);
        bt_cancel = (Button) genericFindViewById(R.id.bt_cancel);
        tv_tip = (TextView) genericFindViewById(R.id.tv_tip);
        iv_worker_sign = (ImageView) genericFindViewById(R.id.iv_worker_sign);
    }

    @Override
    protected void initEvent() {
        bt_save.setOnClickListener(this);
        bt_clear.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The same path is reused for every save on this screen.
        imgPath = UrlUtils.getImgFile3();
        type = getIntent().getIntExtra("fromWhere",-1);
        switch (type) {
            case 0:
                tv_tip.setText("请师傅在左侧签字");
                break;
            case 1:
                tv_tip.setText("请师傅在左侧签字");
                break;
            case 2:
                tv_tip.setText("请用户在左侧签字");
                break;
        }
    }

    @Override
    protected SettingSignPresenter createPresenter() {
        return new SettingSignPresenter();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case SettingSignShowProgress:
                showProgressViewDialog();
                break;
            case SettingSignDismissProgress:
                dismissProgressViewDialog();
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_setting_sign;
    }

    @Override
    public void onClick(View v) {
        // Built on every tap but filled only on save, where it carries the single image path to
        // the upload.
        List<String> list = new ArrayList<>();
        switch (v.getId()) {
            case R.id.bt_save:
                // Saving is refused with a toast until hv reports that a signature has been drawn.
                if (hv.isSign()) {
                    try {
                        // The file is written before any branch runs. An IOException is shown
                        // to the user with a toast, and the screen stays open.
                        hv.save(imgPath, true, 1, false);
                        list.add(imgPath);
                        // Types 0 and 1 upload and keep the screen open. Type 2 posts the local
                        // path for the customer signature and closes without uploading. A type
                        // outside 0 to 2 saves the file and does nothing else.
                        switch (type) {
                            case 0://请师傅在左侧签字
                                presenter.requestOSS(oss, "SettingSignActivityRequestOSS", list);
                                break;
                            case 1://请师傅在左侧签字
                                presenter.requestOSS(oss, "SettingSignActivityRequestOSS", list);
                                // Posted right after requestOSS returns, carrying the local file
                                // path, not an uploaded address.
                                postEvent("workerSignRefresh", imgPath);
                                break;
                            case 2://请用户在左侧签字
                                postEvent("customSignRefresh", imgPath);
                                finish();
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showShort("签名保存失败，请重试");
                    }
                } else {
                    ToastUtils.showShort("请签字后保存");
                }

                break;
            case R.id.bt_clear:
                // Resets only the drawing; the file at imgPath is not touched here.
                hv.clear();
                break;
            case R.id.bt_cancel:
                finish();
                break;
        }
    }

}
