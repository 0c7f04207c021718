/*
 * Runs a timed QR/barcode scan for the products of one sub-order and reports each scan to the
 * server. initData reads the SubOrder and an optional barCodeId from the intent, then starts
 * spotting and the timeout. Each scan or manual photo goes through presenter.ossUpload tagged
 * "ossPathToUrlScanActivity"; its result event triggers presenter.scanCode, and the
 * "odm/scancodeScanActivity" event then finishes the screen or starts the next round. scanResult
 * and the shared handler tie a round together: the timeout only fires while scanResult is still
 * null.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.ScanPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;
import com.garlatia.hbhforworkers.widget.scan.core.QRCodeView;
import com.garlatia.hbhforworkers.widget.scan.zxing.ZXingView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <h1>扫码</h1>
 */
public class ScanActivity extends BaseActivity<ScanActivity, ScanPresenter> implements QRCodeView.Delegate, View.OnClickListener {
    private TextView tvScanResult;
    private TextView tvTouchRestart;
    private RelativeLayout rlTakePhoto;
    private ZXingView mQRCodeView;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the activity, the main thread; the timeout Runnable therefore may touch views directly.
     */
    private Handler handler = new Handler();
    /**
     * Null means no code has been read in the current round; the timeout Runnable tests it, and it
     * is reset to null whenever a new round starts.
     */
    private String scanResult;
    private TextView tvLeftProduct;
    private LinearLayout llProduct;
    private RelativeLayout rlProduct;
    /**
     * Starts at subOrder.getLeftProduct() and drops by one per confirmed scan; reaching 0 ends the
     * activity.
     */
    private int noScanProductNum;
    private TextView tvType, tvBrand, tvStandard;
    private ImageView ivImgOrder;
    private SubOrder subOrder;
    /**
     * Kept in the saved-instance Bundle so the path survives if the activity is recreated while
     * the camera app is in front.
     */
    private String cameraImgPath;
    private RelativeLayout rlProduct2;
    private ImageView ivImgOrder2;
    private TextView tvType2, tvBrand2, tvStandard2;
    /**
     * A non-empty value switches to single-code mode: the first confirmed scan posts an update and
     * finishes instead of counting down.
     */
    private String barCodeId;

    /**
     * 扫码 更新进度条弹窗
     */
    public static final String ScanShowProgress = "ScanActivityShowProgress";
    /**
     * 干掉进度条弹窗
     */
    public static final String ScanDismissProgress = "ScanActivityDismissProgress";

    @Override
    protected int setLayout() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initView() {
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        tvScanResult = genericFindViewById(R.id.tv_scan_result);
        llProduct = genericFindViewById(R.id.ll_product);
        rlProduct = genericFindViewById(R.id.rl_product);
        tvLeftProduct = genericFindViewById(R.id.tv_left_product);
        ivImgOrder = genericFindViewById(R.id.iv_img_order);
        tvType = genericFindViewById(R.id.tv_type);
        tvBrand = genericFindViewById(R.id.tv_brand);
        tvStandard = genericFindViewById(R.id.tv_standard);
        rlProduct2 = genericFindViewById(R.id.rl_product2);
        ivImgOrder2 = genericFindViewById(R.id.iv_img_order2);
        tvType2 = genericFindViewById(R.id.tv_type2);
        tvBrand2 = genericFindViewById(R.id.tv_brand2);
        tvStandard2 = genericFindViewById(R.id.tv_standard2);
        tvTouchRestart = genericFindViewById(R.id.tv_touch_restart);
        rlTakePhoto = genericFindViewById(R.id.rl_takePhoto);
    }

    @Override
    protected void initData() {
        // Retry and take-photo entries stay hidden until the timeout or a camera error reveals
        // them.
        tvTouchRestart.setVisibility(View.GONE);
        rlTakePhoto.setVisibility(View.GONE);
        subOrder = (SubOrder) getIntent().getSerializableExtra("taskSubOrder");
        barCodeId = getIntent().getStringExtra("barCodeId");
        // Without a SubOrder the camera spotting and timeout are never started, so the screen only
        // shows the toast.
        if (subOrder == null) {
            showToast("获取订单信息失败！");
            llProduct.setVisibility(View.GONE);
            rlProduct.setVisibility(View.GONE);
        } else {
            llProduct.setVisibility(View.VISIBLE);
            rlProduct.setVisibility(View.VISIBLE);
            noScanProductNum = subOrder.getLeftProduct();
            initProductNum();
            mQRCodeView.startSpotAndShowRect();
            timeCount();
        }
    }

    /**
     * Fills both product cards with the same SubOrder data and the progress text. Done is
     * productNum minus noScanProductNum, e.g. productNum 5 with 3 left shows "完成2" in blue and
     * "剩余3" in red.
     */
    private void initProductNum() {
        tvScanResult.setText(subOrder.getScanTips());
        SpannableStringBuilder spannableStringBuilder = StringUtils.get2SpanText(this, R.style.Small_Blue, "完成" + (subOrder.getProductNum() - noScanProductNum),
                R.style.Small_Red, "   剩余" + noScanProductNum);
        tvLeftProduct.setText(spannableStringBuilder);
        GlideUtil.loadRoundImage(subOrder.getPic(), ivImgOrder, 5);
        tvType.setText(subOrder.getProductName() + "X" + 1);
        tvBrand.setText("品牌：" + subOrder.getBrand());
        tvStandard.setText("规格：" + subOrder.getSpec());

        GlideUtil.loadRoundImage(subOrder.getPic(), ivImgOrder2, 5);
        tvType2.setText(subOrder.getProductName() + "X" + 1);
        tvBrand2.setText("品牌：" + subOrder.getBrand());
        tvStandard2.setText("规格：" + subOrder.getSpec());
    }

    @Override
    protected void initEvent() {
        tvTouchRestart.setOnClickListener(this);
        rlTakePhoto.setOnClickListener(this);
        mQRCodeView.setResultHandler(this);
    }

    @Override
    protected ScanPresenter createPresenter() {
        return new ScanPresenter();
    }

    /**
     * Handles every result of the scan pipeline on the main thread: upload done, scan accepted,
     * scan rejected, and the progress-dialog codes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "ossPathToUrlScanActivity":
                ALi ossUploadResult = (ALi) eventCenter.getData();
                // Upload results are ignored when there is no SubOrder, since scanCode needs its
                // order id.
                if (subOrder == null) {
                    return;
                }
                // Sends the first entry of the upload result together with the decoded text; after
                // a manual photo taken on timeout, scanResult is still null here.
                presenter.scanCode(subOrder.getOrderId(), ossUploadResult.params.get(0), scanResult, barCodeId);
                break;
            case "odm/scancodeScanActivity":
                // Single-code mode: the scan data is forwarded and the screen closes without
                // touching the remaining count.
                if (!CheckUtil.isEmpty(barCodeId)) {
                    showToast("更改扫码成功");
                    postEvent("actionUpdateBarCodeListActivity", eventCenter.getData());
                    finish();
                    return;
                }
                postEvent("actionRefreshTaskDetailActivity");
                // Counting down before the test means the last pending product, e.g. 1 → 0, closes
                // the screen at once.
                noScanProductNum--;
                if (noScanProductNum == 0) {
                    showToast("扫码成功");
                    finish();
                } else {
                    // Cleared so the new timeout treats this round as not yet scanned.
                    scanResult = null;
                    // Slides the second card out and back in to mark the finished item;
                    // initProductNum below refreshes the counts.
                    animationView(rlProduct2);
                    initProductNum();
                    mQRCodeView.startSpotAndShowRect();
                    timeCount();
                }
                break;
            case "ErrorScanActivity":
                // A rejected scan restarts the same round: result cleared, spotting and a fresh 20
                // s timeout started, then the server message is shown.
                scanResult = null;
                mQRCodeView.startSpotAndShowRect();
                timeCount();
                showToast((String) eventCenter.getData());
                break;
            // Progress dialog open/close, posted under the two constants declared above.
            case ScanShowProgress:
                showProgressViewDialog();
                break;
            case ScanDismissProgress:
                dismissProgressViewDialog();
                break;
        }
    }

    /**
     * Every call posts a new 20 s (1000 * 20 ms) check on the shared handler. Earlier checks are
     * removed first, so only the latest one counts.
     */
    private void timeCount() {
        handler.removeCallbacksAndMessages(null);
        //20秒后仍未扫出结果则停止扫描，显示重试和拍照入口
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a code was read in the meantime, the camera keeps running and nothing
                // changes.
                if (scanResult == null) {
                    mQRCodeView.stopSpotAndHiddenRect();
                    tvTouchRestart.setVisibility(View.VISIBLE);
                    rlTakePhoto.setVisibility(View.VISIBLE);
                    mQRCodeView.stopCamera();
                }
            }
        }, 1000 * 20);
    }

    /**
     * Called by the scanner with the decoded text and the cropped frame; scanResult is set before
     * saveBitmap, so a pending timeout no longer stops the camera.
     */
    @Override
    public void onScanQRCodeSuccess(String result, Bitmap bitmapInCutRect) {
        vibrate();
        scanResult = result;
        saveBitmap(bitmapInCutRect);
    }

    /**
     * Same UI state as the timeout, so the user can retry or fall back to a manual photo.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        mQRCodeView.stopSpotAndHiddenRect();
        tvTouchRestart.setVisibility(View.VISIBLE);
        rlTakePhoto.setVisibility(View.VISIBLE);
        mQRCodeView.stopCamera();
        showToast("打开相机出错");
    }

    /**
     * Vibrates for 200 ms as feedback for a successful read.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to analytics before it is handled.
        UmengUtil.onEvent(this, "ScanActivity", v);
        // Retry hides the fallback entries again and starts a fresh round with its own 20 s
        // timeout.
        if (v.getId() == R.id.tv_touch_restart) {
            tvTouchRestart.setVisibility(View.GONE);
            rlTakePhoto.setVisibility(View.GONE);
            mQRCodeView.startSpotAndShowRect();
            timeCount();
        } else if (v.getId() == R.id.rl_takePhoto) {
            // The photo path is kept in cameraImgPath so onActivityResult can upload the file the
            // camera wrote.
            cameraImgPath = UrlUtils.getImgFile();
            PhotoUtil.getInstance().camera(this, cameraImgPath, TaskCode.CAMERA_REQUEST_CODE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImgPath", cameraImgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the photo path saved in onSaveInstanceState.
        cameraImgPath = savedInstanceState.getString("cameraImgPath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed camera results are dropped, leaving the retry and photo entries
        // visible.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case TaskCode.CAMERA_REQUEST_CODE:
                tvTouchRestart.setVisibility(View.GONE);
                rlTakePhoto.setVisibility(View.GONE);
                ArrayList<String> list = new ArrayList<String>();
                list.add(cameraImgPath);
                // Uses the same event code as saveBitmap, so a manual photo follows the same
                // upload → scanCode path as a scanned frame.
                presenter.ossUpload(oss, "ossPathToUrlScanActivity", list);
                break;
        }
    }

    /**
     * Writes the cropped frame as WEBP at quality 100 to the path from UrlUtils.getImgFile() and
     * uploads it. Any existing file at that path is deleted first. On an I/O error the failure is
     * only logged and no upload starts.
     */
    public void saveBitmap(Bitmap bitmap) {
        LogUtil.i("开始保存图片");
        File file = new File(UrlUtils.getImgFile());
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
            out.flush();
            out.close();
            LogUtil.i("图片已经保存");
            List<String> list = new ArrayList<>();
            list.add(file.getAbsolutePath());
            // Upload starts only after the stream is flushed and closed, so the file is complete.
            presenter.ossUpload(oss, "ossPathToUrlScanActivity", list);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.i("图片已经失败" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.i("图片已经失败" + e.getMessage());
        }
    }

    /**
     * Plays four 1000 ms steps in sequence, since AnimatorSet.setDuration applies to each child:
     * slide to -2000 px, fade out, slide back to the original offset, fade in; about 4 s in total.
     */
    public void animationView(View view) {
        float translationX = view.getTranslationX();
        ObjectAnimator out1 = ObjectAnimator.ofFloat(view, "translationX", translationX, -2000);
        ObjectAnimator out2 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        ObjectAnimator in1 = ObjectAnimator.ofFloat(view, "translationX", -2000, translationX);
        ObjectAnimator in2 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playSequentially(out1, out2, in1, in2);
        animSet.setDuration(1000);
        animSet.start();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending timeout first stops it from touching views or the camera after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mQRCodeView.stopCamera();
    }

    /**
     * Registers this activity on the event bus so the pipeline events above reach
     * onEventMainThread.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
