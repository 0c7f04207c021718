/*
 * Builds a signature-order page, lets the worker and then the customer sign it, and turns the
 * finished layout into an uploaded image. initData fills the order text from the intent's
 * SignatureOrderBean and shows either the cached worker signature or a button to create one. The
 * customer-sign button appears only once a worker signature exists, so signing runs worker first,
 * then customer. Each signing action opens SettingSignActivity, and the result returns as an
 * EventCenter event carrying a local file path. loadImg then waits one second, captures
 * rlSignatureOrder as a bitmap and shows it in pinchImageView. Only after the customer signs is
 * the bitmap also saved, uploaded through the presenter, and the temporary signature files
 * deleted.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.signatureorder;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.SignatureOrderBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.TypeListBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.BitmapUtil;
import com.garlatia.hbhforworkers.basemodule.utils.FileUtils;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.signatureorder.SignatureOrderPresenter;
import com.garlatia.hbhforworkers.usermodule.ui.setting.SettingSignActivity;
import com.garlatia.hbhforworkers.widget.PinchImageView;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignatureOrderActivity extends BaseActivity<SignatureOrderActivity, SignatureOrderPresenter> implements View.OnClickListener {


    public SignatureOrderBean signatureOrderBean;
    public TaskDetail taskDetail;
    public long time;
    public TypeListBean typeListBean;
    public TextView tvTitle;
    public PinchImageView pinchImageView;
    public TextView btnCreateWorkerSign;
    public TextView btnCreateCustomSign;
    public ImageView ivCustomSign;
    /**
     * Event codes that let a posted EventCenter event show or hide this page's progress dialog
     * through onEventMainThread.
     */
    public static final String SignatureOrderActivityShowProgress = "SignatureOrderActivityShowProgress";
    public static final String SignatureOrderActivityDismissProgress = "SignatureOrderActivityDismissProgress";
    private RelativeLayout rlSignatureOrder;
    private TextView tvSignatureOrderTitle;
    private TextView tvSignatureOrderCustominfo;
    private TextView tvSignedEntryInfo;
    private TextView tvSignatureOrderDeclare;
    private ImageView ivWorkerSign;
    private TextView tvSignatureOrderDate;
    /**
     * Local file paths of the freshly drawn signatures, set from event data. They are deleted
     * after the signed snapshot is handed to the upload.
     */
    private String customSignImgPath;
    private String workerSignImgPath;
    /**
     * Created with the activity on the main thread, so the delayed capture in loadImg runs there
     * and may touch views. Its pending callbacks are cleared in onDestroy.
     */
    private Handler handler = new Handler();


    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        rlSignatureOrder = (RelativeLayout) genericFindViewById(R.id.rl_signature_order);
        tvSignatureOrderTitle = (TextView) genericFindViewById(R.id.tv_signature_order_title);
        tvSignatureOrderCustominfo = (TextView) genericFindViewById(R.id.tv_signature_order_custominfo);
        tvSignedEntryInfo = (TextView) genericFindViewById(R.id.tv_signed_entry_info);
        tvSignatureOrderDeclare = (TextView) genericFindViewById(R.id.tv_signature_order_declare);
        ivCustomSign = genericFindViewById(R.id.iv_custom_sign);
        ivWorkerSign = genericFindViewById(R.id.iv_worker_sign);
        tvSignatureOrderDate = genericFindViewById(R.id.tv_signature_order_date);
        btnCreateWorkerSign = genericFindViewById(R.id.btn_create_worker_sign);
        btnCreateCustomSign = genericFindViewById(R.id.btn_create_custom_sign);
        pinchImageView = genericFindViewById(R.id.pinchImageView);
    }

    @Override
    protected void initEvent() {
        btnCreateWorkerSign.setOnClickListener(this);
        btnCreateCustomSign.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 先获取到工人签名的图片地址
        String signNameUrl = GlobalCache.getInstance().getSignNameUrl();
        // 获取传递过来的数据
        taskDetail = (TaskDetail) getIntent().getSerializableExtra("taskDetail");
        // The intent must carry all three beans. A missing one leaves its field null, and the
        // toast below is the only sign of it.
        time = getIntent().getLongExtra("time", 0L);
        signatureOrderBean = (SignatureOrderBean) getIntent().getSerializableExtra("SignatureOrderBean");
        typeListBean = (TypeListBean) getIntent().getSerializableExtra("SignatureOderTypeBean");
        // 判断获取到的三个数据参数是否为空
        if (signatureOrderBean == null || taskDetail == null || typeListBean == null) {
            ToastUtils.showShort("获取数据失败,请重新打开页面");
        } else {
            // Any exception from the bean getters or the string helper is caught, so a malformed
            // bean shows the reload toast instead of ending the page.
            try {
                // 设置数据显示到控件上
                tvTitle.setText(StringUtils.getStringWithWord(signatureOrderBean.getSignatureOrderName(), ""));
                tvSignatureOrderTitle.setText(StringUtils.getStringWithWord(signatureOrderBean.getSignatureOrderTitle(), ""));
                tvSignatureOrderCustominfo.setText(StringUtils.getStringWithWord(signatureOrderBean.getCustomInfoStr(), ""));
                tvSignedEntryInfo.setText(StringUtils.getStringWithWord(signatureOrderBean.getSignedEntryInfoStr(), ""));
                tvSignatureOrderDeclare.setText(StringUtils.getStringWithWord(signatureOrderBean.getDeclareStr(), ""));
            } catch (Exception e) {
                ToastUtils.showShort("获取数据失败,请重新打开页面");
            }
        }
        // 判断是否设置过工人签名了
        if (signNameUrl == null || signNameUrl.equals("")) {
            // 还没有工人签名，显示创建工人签名的按钮
            btnCreateWorkerSign.setVisibility(View.VISIBLE);
            // With no worker signature the customer button stays hidden, which keeps the customer
            // from signing before the worker.
            btnCreateCustomSign.setVisibility(View.GONE);
        } else {
            // The cached worker signature is loaded straight from its URL. workerSignImgPath stays
            // null in this branch, since no local file was drawn.
            GlideUtil.loadSign(signNameUrl, ivWorkerSign);
            btnCreateWorkerSign.setVisibility(View.GONE);
            btnCreateCustomSign.setVisibility(View.VISIBLE);
        }
        // 加载图片
        loadImg(false);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_signature_order_activity;
    }

    @Override
    protected SignatureOrderPresenter createPresenter() {
        return new SignatureOrderPresenter();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "customSignRefresh":
                // 客户签名完成后刷新
                // 设置签名日期
                tvSignatureOrderDate.setText(signatureOrderBean.getSignTime());
                String path = (String) eventCenter.getData();
                customSignImgPath = path;
                try {
                    // 成功的设置控件显示
                    ivCustomSign.setImageURI(Uri.fromFile(new File(path)));
                } catch (Exception e) {
                }
                // 重新加载Image
                loadImg(true);
                break;
            case "workerSignRefresh":
                // 工人签名完成后刷新
                btnCreateWorkerSign.setVisibility(View.GONE);
                // Once the worker has signed, the worker button is swapped for the customer
                // button, opening the second signing step.
                btnCreateCustomSign.setVisibility(View.VISIBLE);
                // 设置工人签名图片
                path = (String) eventCenter.getData();
                workerSignImgPath = path;
                try {
                    ivWorkerSign.setImageURI(Uri.fromFile(new File(path)));
                } catch (Exception e) {

                }
                // Refreshes the preview with the new worker signature, without saving or
                // uploading, since the order is not finished yet.
                loadImg(false);
                break;
            case SignatureOrderActivityDismissProgress:
                dismissProgressViewDialog();
                break;
            case SignatureOrderActivityShowProgress:
                showProgressViewDialog();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "SignatureOrderActivity", v);
        switch (v.getId()) {
            case R.id.btn_create_worker_sign:
                // 点击创建工人签名的时候
                if (signatureOrderBean == null)
                    ToastUtils.showShort("获取数据失败,请重新打开页面");
                else {
                    // fromWhere 1 is sent for the worker signature and 2 for the customer
                    // signature; SettingSignActivity receives the value, and the result comes back
                    // as workerSignRefresh or customSignRefresh events.
                    LaunchUtil.getInstance(this).putExtra("fromWhere", 1)
                            .startActivity(SettingSignActivity.class);
                }
                break;
            case R.id.btn_create_custom_sign:
                // 点击创建客户签名的时候
                if (signatureOrderBean == null)
                    ToastUtils.showShort("获取数据失败,请重新打开页面");
                else {
                    LaunchUtil.getInstance(this).putExtra("fromWhere", 2)
                            .startActivity(SettingSignActivity.class);
                }
                break;
        }
    }

    /**
     * 加载图片
     */
    public void loadImg(final boolean isSave) {
        // The progress dialog shown here is dismissed inside the delayed runnable, so it stays up
        // for the one-second wait before capture.
        showProgressViewDialog();
        try {
            // 延迟一秒后截取签单布局
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgressViewDialog();
                    // 获取到控件的Bitmap
                    Bitmap bitmap = BitmapUtil.getBitmapFromView(rlSignatureOrder);
                    // If the view cannot be captured, nothing is shown or saved; the dialog has
                    // already been dismissed above.
                    if (bitmap != null) {
                        pinchImageView.setImageBitmap(bitmap);
                        if (isSave) {
                            // 保存图片到SD卡
                            String imgFile = UrlUtils.getImgFile2();
                            BitmapUtil.saveBmpToSd(getApplicationContext(), bitmap, imgFile, 100, "");
                            List<String> paths = new ArrayList<>();
                            paths.add(imgFile);
                            // 开始上传图片
                            presenter.requestOSS(oss, "SignatureOrderActivityRequestOSS", paths);
                            GlideUtil.loadSign(null, ivCustomSign);
                            // The temporary signature files are deleted right after the upload
                            // call. The upload works from imgFile, the saved snapshot, not from
                            // these two files.
                            FileUtils.deleteFile(workerSignImgPath);
                            FileUtils.deleteFile(customSignImgPath);
                        }
                    }
                }
            }, 1000);
        } catch (Exception e) {
        }

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes any pending capture runnable so it cannot touch the views or start an upload
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
