/*
 * Shows a web page in a WebView and relays the page's file-upload requests to an image picker. The
 * URL comes from the loadUrl extra, with a fixed site used when it is empty. Each page load shows
 * the base class progress view while it runs, and each received page title replaces the header
 * text. When a page asks for a file, the pending WebView callback is kept in mUploadMessage or
 * mFilePathCallback and the picker is opened. The picker or camera result then answers that
 * callback and clears both fields. The back button and back key step through WebView history
 * before leaving the screen.
 */
package com.garlatia.hbhforworkers.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.widget.imagepicker.ImagePickerActivity;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    @ViewById(R.id.about_wv_about)
    WebView mAboutView;

    @ViewById(R.id.tv_titlename)
    TextView mTitleName;

    /**
     * Puts the title extra into the header and makes the back and reload buttons visible; the
     * header text is replaced later by each page's own title in onReceivedTitle.
     */
    void aboutTitle(@ViewById(R.id.btn_back) Button mBtnBack, @ViewById(R.id.btn_reload) Button mBtnReload) {
        mTitleName.setText(title);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnReload.setVisibility(View.VISIBLE);
    }


    /**
     * Initial header text; once a page reports its title, that title overwrites it.
     */
    @Extra("title")
    String title;
    /**
     * Page to open; JsonUtil.isEmpty treats it as missing, and the fixed fallback site loads
     * instead.
     */
    @Extra("loadUrl")
    String loadUrl;

    @Click(R.id.btn_back)
    void goBack() {
        // When the header shows the fixed completion title, the back button closes the screen
        // rather than walking page history.
        if ("注册完成".equals(mTitleName.getText().toString().trim()))
            finish();
        if (mAboutView.canGoBack())
            mAboutView.goBack();
        else
            finish();
    }
    @Click(R.id.btn_reload)
    void reload() {
        mAboutView.reload();
    }


    /**
     * Enables JavaScript, starts loading the chosen URL, then installs the clients that drive the
     * progress view, header title and file chooser.
     */
    void aboutView() {
        WebSettings webSettings = mAboutView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (JsonUtil.isEmpty(loadUrl))
            mAboutView.loadUrl("https://baidu.com");
        else
            mAboutView.loadUrl(loadUrl);
        mAboutView.setWebViewClient(new AboutWebViewClient());
        mAboutView.setWebChromeClient(new AboutWebChromeClient());
    }

    @AfterViews
    void afterViews() {
        aboutView();
    }

    private class AboutWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            mTitleName.setText(title);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.e("File", "3.0-");
            if (mUploadMessage != null)
                Log.e("File", "3.0- mUploadMessage != null");
            else {
                mUploadMessage = uploadMsg;
                photo();
            }

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            Log.e("File", "3.0+");
            if (mUploadMessage != null)
                Log.e("File", "3.0+ mUploadMessage != null");
            else {
                mUploadMessage = uploadMsg;
                photo();
            }
        }

        //android  4.1
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.e("File", "4.1+");
            if (mUploadMessage != null)
                Log.e("File", "4.1+ mUploadMessage != null");
            else {
                mUploadMessage = uploadMsg;
                photo();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Log.e("File", "5.0+");
            if (mFilePathCallback != null)
                Log.e("File", "5.0+  mFilePathCallback != null");
            else {
                mFilePathCallback = filePathCallback;
                photo();
            }
            // Returning true tells the WebView this client owns the request and will answer
            // filePathCallback later, even though a pending request only logs here.
            return true;
        }
    }

    /**
     * Every link loads inside this same WebView instead of leaving for a browser. The progress
     * view is shown on each page start and hidden on each finish.
     */
    private class AboutWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgressDialog();
        }


    }


    /**
     * Pending single-file callback used by the older openFileChooser path; null means no request
     * is waiting.
     */
    private ValueCallback<Uri> mUploadMessage;// 表单的数据信息
    /**
     * Pending multi-file callback from onShowFileChooser; when both are set, result handlers
     * answer this one first.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private final static int FILECHOOSER_RESULTCODE = 1;// 表单的结果回调


    /**
     * Ignores results when no page request is pending. On success it reads the path that camera()
     * stored; if no file exists there, the page gets Uri.parse(""). Both callbacks are cleared so
     * the next chooser request can be accepted. Any other result code falls through to
     * initFileMSG, which answers with an empty Uri.
     */
    @OnActivityResult(CAMERA_REQUEST_CODE)
    void cameraRequest(int resultCode, Intent data) {
        Log.e("File", "CAMERA_REQUEST_CODE");
        if (!(null == mUploadMessage && null == mFilePathCallback)) {
            if (resultCode == RESULT_OK) {
                Log.e("File", "CAMERA_REQUEST_CODE RESULT_OK");
                // currentImgPath is only set by camera(), so this path depends on camera() having
                // run first.
                File file = new File(currentImgPath);
                Uri result = !file.exists() ? Uri.parse("") : Uri.fromFile(file);
                if (null != mFilePathCallback) {
                    mFilePathCallback.onReceiveValue(new Uri[]{result});
                } else
                    mUploadMessage.onReceiveValue(result);
                mFilePathCallback = null;
                mUploadMessage = null;
            } else {
                initFileMSG();
            }
        }
    }

    /**
     * Same flow as cameraRequest, but the file path comes from the picker's "image" extra. A
     * successful picker result must carry that extra for the File to be built.
     */
    @OnActivityResult(IMAGE_REQUEST_CODE)
    void imageRequest(int resultCode, Intent data) {
        Log.e("File", "IMAGE_REQUEST_CODE");
        if (!(null == mUploadMessage && null == mFilePathCallback)) {
            if (resultCode == RESULT_OK) {
                Log.e("File", "IMAGE_REQUEST_CODE RESULT_OK");
                String path = data.getStringExtra("image");
                File file = new File(path);
                Uri result = !file.exists() ? Uri.parse("") : Uri.fromFile(file);
                // Wraps the single Uri in a one-element array for the API 21+ callback, e.g. a
                // picked file becomes {file-uri}.
                if (null != mFilePathCallback) {
                    mFilePathCallback.onReceiveValue(new Uri[]{result});
                } else
                    mUploadMessage.onReceiveValue(result);
                mFilePathCallback = null;
                mUploadMessage = null;
            } else {
                initFileMSG();
            }
        }
    }

    /**
     * Back key: leaves at once on the completion title, otherwise moves one page back in WebView
     * history and consumes the event. With no history left, the event goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if ("注册完成".equals(mTitleName.getText().toString().trim()))
                finish();
            if (mAboutView.canGoBack()) {
                mAboutView.goBack(); //goBack()表示返回WebView的上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Answers whichever callback is pending with an empty Uri so the page's chooser is released,
     * then clears both. If neither is set, the call on mUploadMessage throws and the catch
     * swallows it, leaving both fields null.
     */
    void initFileMSG() {
        try {
            if (null != mFilePathCallback) {
                mFilePathCallback.onReceiveValue(new Uri[]{Uri.parse("")});
            } else {
                mUploadMessage.onReceiveValue(Uri.parse(""));
            }
            mFilePathCallback = null;
            mUploadMessage = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Built lazily on first use and reused for every later showing.
     */
    Dialog mPhotoDialog;
    /**
     * Set by camera() to a fresh file name and read back in cameraRequest.
     */
    String currentImgPath;

    /**
     * Album runs photo(), camera runs camera(), and tapping the background or cancel answers the
     * page with an empty result via initFileMSG. Each choice also closes the dialog.
     */
    void showPhotoDialog() {
        if (null == mPhotoDialog)
            mPhotoDialog = DialogFactory.getSetPictureDialog(
                    this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_album:
                                    photo();
                                    dismissDialog(mPhotoDialog);
                                    break;
                                case R.id.dialog_camera:
                                    camera();
                                    dismissDialog(mPhotoDialog);
                                    break;
                                case R.id.dialog_bg:
                                case R.id.dialog_cancel:
                                    initFileMSG();
                                    dismissDialog(mPhotoDialog);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        mPhotoDialog.show();
    }

    private String mCameraFilePath;

    /**
     * Asks UrlUtils for a new photo path on every call. The camera is told to write there only
     * when Tools.hasSdcard() is true. cameraRequest later checks that the file exists.
     */
    void camera() {
        currentImgPath = UrlUtils.getPhotoFileName();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        if (Tools.hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(currentImgPath)));
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * Requests exactly one image from the picker; its result arrives in imageRequest under
     * IMAGE_REQUEST_CODE.
     */
    void photo() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("imgCount", 1);
        intent.putExtra("haveTo", true).putExtra("typeActivity",
                330);
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }


    /**
     * Runs on the UI thread through the annotation and delegates to the base class progress view,
     * paired with dismissProgressDialog on page finish.
     */
    @UiThread
    public void showProgressDialog() {
        showProgressView();
    }

    /**
     * 关闭Progress
     */
    public void dismissProgressDialog() {
        dismissProgressView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
