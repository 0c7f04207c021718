/*
 * Shows a web page inside an embedded WebView and lays a video player over it that pages can open.
 * initView reads the launch intent's extras, plus any deep-link data Uri, and builds the web view
 * and the video area. initData then picks the page from the "goToWhere" extra and exposes the
 * presenter to scripts as "hbh" only for server pages. onEventMainThread reacts to EventCenter
 * codes posted on EventBus (progress, title, page start and finish, video open and close,
 * teardown) by updating the progress bar, title and player. The back button and the hardware back
 * key share one order: leave landscape, then use web history or the page's pressBackKey hook, then
 * finish.
 */
package com.garlatia.hbhforworkers.usermodule.ui.h5forhbh;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.fromh5.VideoBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ShareUtil;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.h5forhbh.H5ForHBHPresenter02;
import com.garlatia.hbhforworkers.usermodule.widget.HBHWebChromeClient02;
import com.garlatia.hbhforworkers.usermodule.widget.HBHWebViewClient02;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.universalvideoview.UniversalMediaController;
import com.garlatia.hbhforworkers.widget.universalvideoview.UniversalVideoView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5ForHBHActivity02 extends BaseActivity<H5ForHBHActivity02, H5ForHBHPresenter02> implements View.OnClickListener, UniversalVideoView.VideoViewCallback {

    private final String TAG = "H5ForHBHActivity02";
    /**
     * Set from the "isPromotionCodeIntent" extra: labels the close button and makes it open the
     * statistics page. Back finishes at once, and the lifecycle callbacks skip web view work.
     */
    private boolean isPromotionCodeIntent;
    /**
     * Set from the "isStatisticsIntent" extra, which tv_close passes to the instance it starts. It
     * empties the close label, makes back finish at once and skips lifecycle web view work.
     */
    private boolean isStatisticsIntent;
    /**
     * Set from the "isThirdIntent" extra; here it only makes the lifecycle callbacks skip web view
     * and cookie work.
     */
    private boolean isThirdIntent;
    public String categoryNo;
    /**
     * Height of the video area at 405/720 of its measured width, set in setVideoAreaSize and
     * reused by onScaleChange when leaving fullscreen.
     */
    public int cachedHeight;
    /**
     * HTML the presenter builds from a message body for the msgDetail page, loaded as data rather
     * than from an address.
     */
    private String htmlData;
    /**
     * Latest created instance, set in initView. onDestroy clears it only while it still points at
     * the dying activity, so destroying an older copy keeps a newer one's reference.
     */
    public static H5ForHBHActivity02 instance;

    /**
     * True once onPause has paused the web view, so onResume resumes it only after this class
     * paused it.
     */
    private boolean isOnPause = false;
    //    判断是进入的哪个Activity
    private String goToWhere;
    //    消息详情
    private HBHMessage hbhMessage;
    private String title;
    private RelativeLayout layout_title;
    public WebView wbForHbh;
    private WebSettings webSettings;
    private TextView tvTitlenameNamal;
    private ImageView mBtnBack;
    private TextView mTvClose;
    private TextView mTvShare;
    public ShareUtil shareUtil;
    private String taskId;
    /**
     * Address loldWebView loads. checkFromThirdIntent may fill it from a deep link's "url"
     * parameter before initData runs, and initData's branches may replace it. isServerPage decides
     * from it whether the bridge is added.
     */
    public String loadUrl;
    /**
     * When true, back with history calls the page's pressBackKey() instead of goBack(); only
     * workerScore and learnH5 set it.
     */
    public boolean needBackKey = false;
    public Tencent mTencent;
    public ProgressBar progressBar;

    @Override
    protected H5ForHBHPresenter02 createPresenter() {
        return new H5ForHBHPresenter02();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_h5_for_hbh02;
    }

    @Override
    protected void initView() {
        instance = this;
        // Runs before initData so a deep-link address is already in loadUrl when initData's
        // default branch runs. That branch replaces it only when goToWhere is not null.
        checkFromThirdIntent();
        shareUtil = new ShareUtil(this);
        goToWhere = getIntent().getStringExtra("goToWhere");
        isPromotionCodeIntent = getIntent().getBooleanExtra("isPromotionCodeIntent", false);
        isStatisticsIntent = getIntent().getBooleanExtra("isStatisticsIntent", false);
        isThirdIntent = getIntent().getBooleanExtra("isThirdIntent", false);
        categoryNo = getIntent().getStringExtra("categoryNo");
        hbhMessage = (HBHMessage) getIntent().getSerializableExtra("hbhMessage");
        taskId = getIntent().getStringExtra("taskId");
        tvTitlenameNamal = genericFindViewById(R.id.tv_titlename);
        mBtnBack = genericFindViewById(R.id.btn_back);
        mTvClose = genericFindViewById(R.id.tv_close);
        mTvShare = genericFindViewById(R.id.tv_share);
        layout_title = genericFindViewById(R.id.layout_title);
        progressBar = genericFindViewById(R.id.progressBar);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvClose.setVisibility(View.VISIBLE);
        // The web view must exist before initData, which loads pages into it and may attach the
        // bridge.
        initWebView();
        initVideoView();
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
    }

    /**
     * 设置展示内容，根据路由跳转Activity显示不同的信息
     */
    @Override
    protected void initData() {
        // The statistics check runs second, so an intent carrying both flags ends with an empty
        // close label.
        if (isPromotionCodeIntent == true) {
            mTvClose.setText("统计");
        }
        if (isStatisticsIntent == true) {
            mTvClose.setText("");
        }
        // A null goToWhere maps to "", which matches no case and so reaches default, loading
        // whatever checkFromThirdIntent left in loadUrl.
        switch (goToWhere == null ? "" : goToWhere) {
            case "workerScore":
                needBackKey = true;
                // For userid 42 this is the getUrl result for "wkm/workerServiceSummary" followed
                // by "?userid=42".
                loadUrl = UrlUtils.getUrl("wkm/workerServiceSummary") + "?userid=" + GlobalCache.getInstance().getLoginInfo().userid;
                loldWebView();
                break;
            case "myAnnualAchievement":
                loadUrl = UrlUtils.getUrl("wkm/annualStatisIndex") + "?userid=" + GlobalCache.getInstance().getLoginInfo().userid;
                mTvShare.setVisibility(View.VISIBLE);
                loldWebView();
                break;
            case "shoppingH5":
                loadUrl = "https://weidian.com/?userid=976883710";
                loldWebView();
                break;
            case "myService":
//        进入我的服务
                presenter.h5help("MyServiceH5ForHBHActivity02");
                break;
            case "msgDetail":
//        消息详情
                htmlData = presenter.getHtmlData(hbhMessage.msgContent);
                wbForHbh.loadData(htmlData, "text/html; charset=UTF-8", null);
                break;
            case "odm/evaluationPage":
//        服务评价
                loadUrl = UrlUtils.getUrl("odm/evaluationPage") + "?userid=" + GlobalCache.getInstance().getLoginInfo().userid + "&taskId=" + taskId;
                loldWebView();
                break;
            case "learnH5":
//        学院
                presenter.h5hjt2("hjt2/hjt2Address");
                // Set after asking the presenter for the page, so the page's pressBackKey hook
                // handles back once it has history.
                needBackKey = true;
                break;
            default:
                // Any other non-null goToWhere is taken as the full address itself, as with the
                // statistics address that tv_close passes.
                if (goToWhere != null) {
                    loadUrl = goToWhere;
                }
                loldWebView();
                break;
        }
        // The hbh bridge is for the server's own pages: a page at another address, such as one
        // another app names, is shown without it.
        if (CheckUtil.isEmpty(loadUrl) || isServerPage(loadUrl)) {
            wbForHbh.addJavascriptInterface(presenter, "hbh");
        }
    }

    /** True when the address is on the host of the server's interfaces or of its pages. */
    private boolean isServerPage(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(UrlUtils.getUrl("")).getHost())
                || host.equals(Uri.parse(UrlUtils.getUrl2("")).getHost()));
    }

    /**
     * 事件处理
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "setProgressH5ForHBHActivity02":
                // The data must be an Integer. Exactly 100 hides the bar; any other value, say 40,
                // shows it at 40.
                int progress = (int) event.getData();
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(progress);//设置进度值
                }
                break;
            case "setTitleH5ForHBHActivity02":
                title = (String) event.getData();
                tvTitlenameNamal.setText(title);
                break;
            case "onPageStartedH5ForHBHActivity02":
                progressBar.setVisibility(View.VISIBLE);
                break;
            case "onPageFinishedH5ForHBHActivity02":
                // Below API 21 cookies reach storage only through CookieSyncManager, so a finished
                // page forces a sync there; newer levels skip it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                }
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                break;
            case "onLoadResourceH5ForHBHActivity02":
                break;
            case "destroyWbForHbh":
                // Nulling after destroy makes later back handling finish the activity instead of
                // touching a destroyed view.
                wbForHbh.destroy();
                wbForHbh = null;
                break;

            case "openVideoView":
                // The event data must be a VideoBean; its URL is played fullscreen over the page.
                playFullscreen((VideoBean) event.getData());
                break;

            case "closeVideoView":
                closeVideoPlayer();
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view, as isDoubleClick judges them, are dropped before any
        // logging or action.
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "H5ForHBHActivity02", v);
        switch (v.getId()) {
            case R.id.tv_close:
                if (isPromotionCodeIntent == true) {
                    // The new instance gets the full address as goToWhere, so its initData default
                    // branch loads it. Its statistics flag empties that copy's close label and
                    // makes its back finish.
                    Intent intent = new Intent(getApplicationContext(), H5ForHBHActivity02.class);
                    // For user 7 this is baseUrl followed by "wkm/myPromotionStat?userId=7".
                    intent.putExtra("goToWhere", BaseRequest.baseUrl + "wkm/myPromotionStat?userId=" + getUserid());
                    intent.putExtra("isStatisticsIntent", true);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            case R.id.btn_back:
                if (isStatisticsIntent == true) {
                    finish();
                } else if (isPromotionCodeIntent == true) {
                    finish();
                } else {
                    // The view is null after a destroyWbForHbh event; then back simply finishes.
                    if (wbForHbh == null) {
                        finish();
                        return;
                    }
                    // Any non-portrait orientation posts "hideCustomView" instead of navigating
                    // back, so the first back leaves the landscape view.
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        EventBus.getDefault().post(new EventCenter("hideCustomView"));
                    } else {
                        if (wbForHbh.canGoBack() == false) {
                            finish();
                        } else {
                            if (needBackKey) {
                                // The page must define pressBackKey. API 19 and up can evaluate
                                // script directly; older levels run it by loading a javascript:
                                // address.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    wbForHbh.evaluateJavascript("javascript:pressBackKey()", null);//调用js中的函数：
                                } else {
                                    wbForHbh.loadUrl("javascript:pressBackKey('')");
                                }
                            } else {
                                wbForHbh.goBack();
                            }
                        }
                    }
                }
                break;
            case R.id.tv_share:
                // Shares text with loadUrl appended; the share button is only made visible for
                // myAnnualAchievement.
                shareUtil.shareText(null,null,"快来看看我的年度成就！点击链接即可查看 " + loadUrl, "", "");
                break;
        }
    }

    /**
     * 手机键盘返回键处理
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the back button's order. The key is always consumed, even when the activity
        // finishes; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isStatisticsIntent == true) {
                finish();
                return true;
            } else if (isPromotionCodeIntent == true) {
                finish();
                return true;
            } else {
                if (wbForHbh == null) {
                    finish();
                    return true;
                }
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    EventBus.getDefault().post(new EventCenter("hideCustomView"));
                } else {
                    if (wbForHbh.canGoBack() == false) {
                        finish();
                    } else {
                        if (needBackKey) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                wbForHbh.evaluateJavascript("javascript:pressBackKey()", null);//调用js中的函数：
                            } else {
                                wbForHbh.loadUrl("javascript:pressBackKey('')");
                            }
                        } else {
                            wbForHbh.goBack();
                        }
                    }
                }
            }
//        视屏
            if (isFullscreen) {
                mVideoView.setFullscreen(false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 创建WebView
     */

    public void initWebView() {
        wbForHbh = genericFindViewById(R.id.wb_for_hbh);
        webSettings = wbForHbh.getSettings();
        // All setup shares one try, so a failing call leaves the later settings and both clients
        // unset and only logs the trace.
        try {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);// 启用DOM存储
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            webSettings.setLoadWithOverviewMode(true);   // 适应屏幕加载
            webSettings.setDatabaseEnabled(true);   // 启用数据库存储
            webSettings.setAppCacheEnabled(true);  // 应用可以有缓存
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAllowFileAccess(true);   // 允许访问文件
            webSettings.setSavePassword(true);  // 保存密码
            webSettings.setDefaultTextEncodingName("UTF-8");   // 设置编码格式
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setUseWideViewPort(true);     // 支持viewport
            wbForHbh.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            wbForHbh.setHorizontalScrollbarOverlay(true);
            wbForHbh.setHorizontalScrollBarEnabled(true);
            wbForHbh.requestFocus();
            // These clients are installed here and removed again by clearWebViewCache during
            // onDestroy.
            wbForHbh.setWebViewClient(new HBHWebViewClient02());
            wbForHbh.setWebChromeClient(new HBHWebChromeClient02(this, wbForHbh));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据判断传进的url加载不同网址
     */
    public void loldWebView() {
        // An empty loadUrl falls back to a fixed address, so the view is never left blank.
        if (CheckUtil.isEmpty(loadUrl)) {
//        百度
            wbForHbh.loadUrl("https://baidu.com");
        } else {
            wbForHbh.loadUrl(loadUrl);
        }
    }

    public void checkAllPermission() {
        // On API 23 and up asks for the listed permissions in one request with code 123; below
        // that it does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.CALL_PHONE
                    , Manifest.permission.READ_LOGS
                    , Manifest.permission.READ_PHONE_STATE
                    , Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.SET_DEBUG_APP
                    , Manifest.permission.SYSTEM_ALERT_WINDOW
                    , Manifest.permission.GET_ACCOUNTS
                    , Manifest.permission.WRITE_APN_SETTINGS}, 123);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mTencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Instances from the promotion, statistics or third-intent flows return here and keep the
        // web view and video running.
        if (isPromotionCodeIntent == true || isStatisticsIntent == true || isThirdIntent) {
            return;
        }
        try {
            if (wbForHbh != null) {
                // The web view's onPause is reached by reflection; a missing method throws into
                // the catch, so isOnPause stays false.
                wbForHbh.getClass().getMethod("onPause").invoke(wbForHbh, (Object[]) null);
                isOnPause = true;
            }
            if (mVideoView != null && mVideoView.isPlaying()) {
                // The position is kept in mSeekPosition, which onSaveInstanceState stores.
                mSeekPosition = mVideoView.getCurrentPosition();
                LogUtil.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
                mVideoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPromotionCodeIntent == true || isStatisticsIntent == true || isThirdIntent) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 cookie syncing is started on resume and stopped in onStop.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();
        }
        try {
            // Only a view this class paused is resumed, and the flag is cleared even when the view
            // is already gone.
            if (isOnPause) {
                if (wbForHbh != null) {
                    wbForHbh.getClass().getMethod("onResume").invoke(wbForHbh, (Object[]) null);
                }
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isPromotionCodeIntent == true || isStatisticsIntent == true || isThirdIntent) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().stopSync();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the early return, so flagged instances still drop the static reference.
        if (instance == this) {
            instance = null;
        }
        if (isPromotionCodeIntent == true || isStatisticsIntent == true || isThirdIntent) {
            return;
        }
        try {
            // Removes every cookie from the shared cookie store, detaches both clients, turns off
            // scripts and clears the cache before teardown.
            clearWebViewCache();
            if (wbForHbh != null) {
                wbForHbh.setVisibility(View.GONE);
                // The view is hidden now; destroying it and nulling the field happen where
                // onEventMainThread handles this code.
                EventBus.getDefault().post(new EventCenter("destroyWbForHbh"));
            }
            isOnPause = false;
            closeVideoPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title bar and portrait shows it; any other orientation leaves it as
        // it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layout_title.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layout_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清理WEBVIEW缓存
     */
    private void clearWebViewCache() {
        // Below API 21 cookies are removed and synced through CookieSyncManager. Newer levels use
        // removeAllCookies and flush instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        } else {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
        wbForHbh.setWebChromeClient(null);
        wbForHbh.setWebViewClient(null);
        wbForHbh.getSettings().setJavaScriptEnabled(false);
        wbForHbh.clearCache(true);
    }

    /**
     * 检测是不是其他应用跳转过来的
     */
    private void checkFromThirdIntent() {
        try {
            // A deep link carries two query parameters: "fromThirdId", stored app-wide in
            // H8hApplication, and "url", copied into loadUrl. A missing parameter yields null.
            Uri uri = getIntent().getData();
            if (uri == null) {
                return;
            }
            H8hApplication.fromThirdId = uri.getQueryParameter("fromThirdId");
            loadUrl = uri.getQueryParameter("url");
            LogUtil.e(TAG, "loadUrl=" + H8hApplication.fromThirdId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // **************************************视屏************************************************************************************
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private static final String VIDEO_URL = "http://video.example/video/9460982399299213.mp4";

    public View mVideoLayout;
    public UniversalMediaController mMediaController;
    public UniversalVideoView mVideoView;
    /**
     * Playback position taken when onPause pauses a playing video and carried through saved
     * instance state.
     */
    public int mSeekPosition;
    /**
     * Updated by onScaleChange; onKeyDown reads it to leave video fullscreen.
     */
    public boolean isFullscreen;


    /**
     * Required by VideoViewCallback; buffering, pause and start need no action here.
     */
    @Override
    public void onBufferingEnd(MediaPlayer mp) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mp) {

    }

    @Override
    public void onPause(MediaPlayer mp) {

    }

    @Override
    public void onStart(MediaPlayer mp) {

    }

    public void initVideoView() {

        // A missing view or any setup failure is swallowed, leaving the video fields as far as
        // they got.
        try {
            mVideoLayout = genericFindViewById(R.id.video_layout);
            mVideoView = genericFindViewById(R.id.videoView);
            mMediaController = genericFindViewById(R.id.media_controller);
            mVideoView.setMediaController(mMediaController);
            mVideoView.setVideoViewCallback(this);
            setVideoAreaSize();
        } catch (Exception e) {

        }
    }

    /**
     * Shows the overlay, sets the bean's URL and starts playback with auto fullscreen; failures
     * are swallowed.
     */
    public void playFullscreen(VideoBean videoBean) {
        try {
            mVideoLayout.setVisibility(View.VISIBLE);
            mVideoView.setVideoPath(videoBean.getUrl());
            mVideoView.setAutoFullscreen(true);
            mVideoView.start();
        } catch (Exception e) {
        }
    }


    public void closeVideoPlayer() {
        try {
            // INVISIBLE hides the overlay but keeps its space in the layout; the player is closed
            // only if it exists.
            mVideoLayout.setVisibility(View.INVISIBLE);
            if (mVideoView != null) {
                mVideoView.closePlayer();
            }
        } catch (Exception e) {
        }
    }

    public void setVideoAreaSize() {
        // Posted so the layout has been measured; before that its width would read 0.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // For a width of 1080, 1080 × 405 / 720 = 607.5, truncated to 607.
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                mVideoView.requestFocus();
            }
        });
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        // Fullscreen fills the parent in both directions; leaving it restores full width with
        // cachedHeight.
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Logs the live position but stores mSeekPosition, the value from the last pause.
        LogUtil.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the saved position, or 0 if the key is absent.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        LogUtil.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
    }


}
