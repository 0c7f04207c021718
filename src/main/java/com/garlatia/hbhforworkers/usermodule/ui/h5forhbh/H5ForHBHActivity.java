/*
 * Hosts a web page in a BridgeWebView and chooses what to show from the "goToWhere" intent extra.
 * initView reads the extras and configures the web view, and initEvent wires the title-bar
 * buttons. initData then loads a URL built from the logged-in user's id, loads HTML made from a
 * message, or hands a key to the presenter, and in every case it registers the presenter's
 * handlers afterwards. Events received in onEventMainThread set the title, sync cookies and
 * finally destroy the view. Back presses walk the web history before closing, and onDestroy clears
 * cookies and cache, then posts "destroyWbForHbh" so the view is released by the event handler.
 */
package com.garlatia.hbhforworkers.usermodule.ui.h5forhbh;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ShareUtil;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.h5forhbh.H5ForHBHPresenter;
import com.garlatia.hbhforworkers.usermodule.widget.HBHWebChromeClient;
import com.garlatia.hbhforworkers.usermodule.widget.HBHWebViewClient;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.jsbridge.BridgeWebView;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5ForHBHActivity extends BaseActivity<H5ForHBHActivity, H5ForHBHPresenter> implements View.OnClickListener {
    private final String TAG = "H5ForHBHActivity";

    @Override
    protected int setLayout() {
        return R.layout.activity_h5_for_hbh;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    private TextView tvTitlenameNamal, mTvClose, mTvShare;
    private ImageView mBtnBack;
    public BridgeWebView wbForHbh;
    private WebSettings webSettings;
    public ShareUtil shareUtil;
    public Tencent mTencent;
    private RelativeLayout layout_title;
    private HBHMessage hbhMessage;
    /**
     * Records that the web view's onPause was invoked, so onResume only resumes a view that was
     * actually paused.
     */
    private boolean isOnPause = false;
    public String loadUrl;
    private String title;
    private String goToWhere;
    public String categoryNo;
    private String taskId;
    private String htmlData;
    /**
     * Public and not set in this class; when true, a portrait back press that still has history
     * shows the presenter's learn-finished dialog instead of going back.
     */
    public boolean needShowHjtLFDialog = false;

    @Override
    protected void initView() {
        shareUtil = new ShareUtil(this);
        // goToWhere must be present, because initData switches on it and a switch on a null String
        // throws NullPointerException.
        goToWhere = getIntent().getStringExtra("goToWhere");
        categoryNo = getIntent().getStringExtra("categoryNo");
        // Only the "msgDetail" branch reads hbhMessage, so other callers may omit it.
        hbhMessage = (HBHMessage) getIntent().getSerializableExtra("hbhMessage");
        taskId = getIntent().getStringExtra("taskId");
        tvTitlenameNamal = genericFindViewById(R.id.tv_titlename);
        mBtnBack = genericFindViewById(R.id.btn_back);
        mTvClose = genericFindViewById(R.id.tv_close);
        mTvShare = genericFindViewById(R.id.tv_share);
        layout_title = genericFindViewById(R.id.layout_title);

        // Back and close are always shown; share stays hidden unless initData takes the
        // "myAnnualAchievement" branch.
        mBtnBack.setVisibility(View.VISIBLE);
        mTvClose.setVisibility(View.VISIBLE);
        // Must run here, because initData and the event handlers use wbForHbh.
        initWebView();
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Known keys choose a page, and any other value is loaded as a URL itself. Example:
        // "workerScore" for userid 42 gives the UrlUtils address for "wkm/workerServiceSummary"
        // followed by "?userid=42".
        switch (goToWhere) {
            case "learnH5":
                // Loads nothing here: this branch and "myService" only pass a key to the
                // presenter.
                presenter.h5hjt2("hjt2/hjt2Address");
                break;
            case "myAnnualAchievement":
                loadUrl = UrlUtils.getUrl("wkm/annualStatisIndex") + "?userid=" + GlobalCache.getInstance().getLoginInfo().userid;
                mTvShare.setVisibility(View.VISIBLE);
                loldWebView();
                break;
            case "workerScore":
                loadUrl = UrlUtils.getUrl("wkm/workerServiceSummary") + "?userid=" + GlobalCache.getInstance().getLoginInfo().userid;
                loldWebView();
                break;
            case "odm/evaluationPage":
                loadUrl = UrlUtils.getUrl("odm/evaluationPage") + "?userid=" + GlobalCache.getInstance().getLoginInfo().userid + "&taskId=" + taskId;
                loldWebView();
                break;
            case "shoppingH5":
                loadUrl = "https://weidian.com/?userid=YOUR_SHOP_USER_ID";
                loldWebView();
                break;
            case "myService":
                presenter.h5help("MyServiceH5ForHBHActivity");
                break;
            case "msgDetail":
                // The encoding argument is null rather than "base64", so WebView reads the HTML as
                // URL-escaped text, with UTF-8 declared in the MIME type.
                htmlData = presenter.getHtmlData(hbhMessage.msgContent);
                wbForHbh.loadData(htmlData, "text/html; charset=UTF-8", null);
                break;
            default:
                loadUrl = goToWhere;
                loldWebView();
                break;
        }

        // Runs after every branch, including those that only delegate to the presenter.
        presenter.registerHandler();
    }

    @Override
    protected H5ForHBHPresenter createPresenter() {
        return new H5ForHBHPresenter();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        // Event codes are plain strings, and codes not listed here are ignored.
        switch (event.getEventCode()) {
            case "setTitleH5ForHBHActivity":
                title = (String) event.getData();
                tvTitlenameNamal.setText(title);
                break;
            case "onPageStartedH5ForHBHActivity":
                break;
            case "onLoadResourceH5ForHBHActivity":
                break;
            case "onPageFinishedH5ForHBHActivity":
                // Below Lollipop, cookies the page set are pushed to storage through
                // CookieSyncManager after each page finishes.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                }
                break;
            case "destroyWbForHbh":
                // Destroyed and nulled here; onPause and onResume check for null before touching
                // the view.
                wbForHbh.destroy();
                wbForHbh = null;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A repeated tap on the same view is dropped before any action runs.
        if (isDoubleClick(v.getId())) return;
        UmengUtil.onEvent(this, TAG, v);
        switch (v.getId()) {
            case R.id.btn_back:
                // The checks run in order. Landscape posts "hideCustomView". With no history the
                // screen closes. With the flag set the dialog is shown. A dialog already showing
                // is dismissed. Otherwise the page goes back.
                if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    EventBus.getDefault().post(new EventCenter<>("hideCustomView"));
                } else if (!wbForHbh.canGoBack()) {
                    finish();
                } else if (needShowHjtLFDialog) {
                    presenter.ShowHjtLearnFinishedDialog();
                } else if (presenter.hjtLearnFinishedDialog != null && presenter.hjtLearnFinishedDialog.isShowing()) {
                    dismissDialog(presenter.hjtLearnFinishedDialog);
                } else {
                    wbForHbh.goBack();
                }
                break;
            case R.id.tv_close:
                finish();
                break;
            case R.id.tv_share:
                // The text is a fixed sentence followed by loadUrl; the button is only visible for
                // the annual-achievement page.
                shareUtil.shareText(null, null, "快来看看我的年度成就！点击链接即可查看 " + loadUrl, "", "");
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same order of checks as the back button; returning true consumes the key in every case,
        // so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                EventBus.getDefault().post(new EventCenter<>("hideCustomView"));
            } else if (!wbForHbh.canGoBack()) {
                finish();
            } else if (needShowHjtLFDialog) {
                presenter.ShowHjtLearnFinishedDialog();
            } else if (presenter.hjtLearnFinishedDialog != null && presenter.hjtLearnFinishedDialog.isShowing()) {
                dismissDialog(presenter.hjtLearnFinishedDialog);
            } else {
                wbForHbh.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        wbForHbh = genericFindViewById(R.id.wb_for_hbh);
        webSettings = wbForHbh.getSettings();
        // Wrapped so that a failing setting is only logged, leaving the view with whatever was
        // applied before it.
        try {
            // 启用JavaScript
            webSettings.setJavaScriptEnabled(true);

            // 是否设置使用DOM的存储
            webSettings.setDomStorageEnabled(true);

            //将页面缩放以适应 webview 并缩小到屏幕尺寸
            webSettings.setLoadWithOverviewMode(true);

            // 启用数据库
            webSettings.setDatabaseEnabled(true);

            // 打开应用缓存
            webSettings.setAppCacheEnabled(true);

            //设置缓存方式为LOAD_DEFAULT
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            // 允许进行文件访问
            webSettings.setAllowFileAccess(true);
            // 保存密码
            webSettings.setSavePassword(true);

            webSettings.setDefaultTextEncodingName("UTF-8");//设置字符编码

            //设置布局算法
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

            //设置WebView自适应屏幕尺寸大小

            webSettings.setUseWideViewPort(true);

            wbForHbh.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            wbForHbh.setHorizontalScrollbarOverlay(true);
            wbForHbh.setHorizontalScrollBarEnabled(true);
            wbForHbh.requestFocus();
            // Clients are attached after the settings; the chrome client also gets this activity.
            wbForHbh.setWebViewClient(new HBHWebViewClient(wbForHbh));
            wbForHbh.setWebChromeClient(new HBHWebChromeClient(this, wbForHbh));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loldWebView() {
        // A null or empty loadUrl falls back to a fixed address instead of a blank page.
        if (CheckUtil.isEmpty(loadUrl)) {
            wbForHbh.loadUrl("https://baidu.com");
        } else {
            wbForHbh.loadUrl(loadUrl);
        }
    }

    public void checkAllPermission() {
        // Runtime requests exist only from API 23; on earlier versions nothing is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS
            };

            // 123 is the request code passed back with the permission result.
            ActivityCompat.requestPermissions(this, mPermissionList, 123);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the Tencent instance, whatever its request code.
        mTencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (null != wbForHbh) {
                // WebView.onPause is called by reflection, and the flag is set only if the call
                // succeeds; any failure is only logged.
                wbForHbh.getClass().getMethod("onPause").invoke(wbForHbh, (Object[]) null);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Below Lollipop, CookieSyncManager must be created before getInstance, so createInstance
        // runs on each resume before sync starts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();
        }

        try {
            if (isOnPause) {
                if (null != wbForHbh) {
                    wbForHbh.getClass().getMethod("onResume").invoke(wbForHbh, (Object[]) null);
                }
                // Cleared even when the view is null, so a later resume does not try again.
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Stops the sync that onResume started on the same API levels.
            CookieSyncManager.getInstance().stopSync();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs first, while wbForHbh is still attached, so cookies and cache are cleared before
        // the view is torn down.
        clearWebViewCache();
        if (wbForHbh != null) {
            wbForHbh.setVisibility(View.GONE);
            // The view is hidden now and destroyed by the "destroyWbForHbh" handler in
            // onEventMainThread, which runs on the main thread.
            EventBus.getDefault().post(new EventCenter<>("destroyWbForHbh"));
        }
        isOnPause = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The title bar is hidden in landscape and shown in portrait; any other orientation leaves
        // it as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layout_title.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layout_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清空Webview中的cookie和缓存
     */
    private void clearWebViewCache() {
        // Below Lollipop, cookies are removed through the legacy calls and synced. Newer versions
        // call removeAllCookies with no callback and then flush to persist the removal.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        } else {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
        // Clients are detached and JavaScript is turned off before clearCache(true), which also
        // deletes the disk cache files.
        wbForHbh.setWebChromeClient(null);
        wbForHbh.setWebViewClient(null);
        wbForHbh.getSettings().setJavaScriptEnabled(false);
        wbForHbh.clearCache(true);
    }

}
