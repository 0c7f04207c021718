/*
 * Opens Mine-menu entries, a home banner and incoming hbhforworkers links, and wraps each H5
 * screen in H5Page to read its url, html and hbh bridge. The share test calls the bridge's
 * openShare with three sources. It reads each intent the app starts, then follows the short link
 * once without redirects. Setup logs in and opens the Mine tab, and every test starts from that
 * tab's main screen.
 */
package com.garlatia.hbhforworkers.usermodule;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Mine menu's web pages are the server's, and a page shares a short link to QQ, WeChat or SMS. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private AppHarness app;
    private MainActivity main;

    @Before
    public void openTheMineTab() throws Exception {
        app = new AppHarness();
        main = AccountSteps.mineTab(app, "13800000001", "123456");
    }

    @After
    public void stop() {
        app.close();
    }

    /**
     * Taps a Mine-menu row by its view id and wraps the H5 screen that opens next.
     */
    private H5Page open(int row) throws Exception {
        tap(main.findViewById(row));
        return H5Page.next(app);
    }

    /** The next share the app hands to another app. */
    private static Intent shared(String action) {
        // Matching by action tells the ACTION_SEND shares (QQ, WeChat) apart from the
        // ACTION_SENDTO one (SMS).
        return AccountSteps.nextStarted(intent -> action.equals(intent.getAction()));
    }

    @Test
    public void theScoreAndLearningPagesAreTheServersPages() throws Exception {
        H5Page score = open(R.id.rl_score);
        // The url is the failure message, so a wrong address shows in the report; the page carries
        // the logged-in worker's userid.
        assertTrue(score.url, score.url.endsWith("wkm/workerServiceSummary?userid=10001"));
        assertTrue(score.html.contains("服务评分：4.9"));

        H5Page learning = open(R.id.rl_my_hjt);
        // The learning page's address is fetched with a single hjt2Address request before the page
        // loads.
        assertEquals(1, app.server.calls("hjt2/hjt2Address"));
        assertTrue(learning.html.contains("互聚堂"));
    }

    @Test
    public void aLinkFromAnotherAppOpensThePageItCarries() throws Exception {
        String page = UrlUtils.getUrl("wkm/workerServiceSummary") + "?userid=10001";
        // Uri.encode keeps the page's own ? and = inside the url parameter instead of splitting
        // the link's query.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hbhforworkers://h5?fromThirdId=x&url=" + Uri.encode(page)));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        H5Page shown = new H5Page((H5ForHBHActivity02) app.openLink(link));
        assertEquals(page, shown.url);
        assertTrue(shown.html.contains("服务评分：4.9"));
        // A page at the app's own server address is given the hbh bridge.
        assertNotNull(shown.hbh());

        // The same link form pointing at another host opens the page but, as checked below,
        // without the bridge.
        Intent outside = new Intent(Intent.ACTION_VIEW, Uri.parse("hbhforworkers://h5?url=" + Uri.encode("https://outside.example/page")));
        H5ForHBHActivity02 other = (H5ForHBHActivity02) app.openLink(outside.addCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://outside.example/page", H5Page.webView(other).getLastLoadedUrl());
        assertNull("a page elsewhere gets no bridge into the app", H5Page.webView(other).getJavascriptInterface("hbh"));
    }

    @Test
    public void aHomeBannerOpensItsPage() throws Exception {
        View banner = AccountSteps.homeTab(main).findViewById(R.id.rl_banner);
        // Banners arrive asynchronously, so the test waits for the pager to hold at least one
        // child before tapping the first.
        waitFor("the banners", () -> banner.getVisibility() == View.VISIBLE
                && ((ViewGroup) banner.findViewById(R.id.viewpager)).getChildCount() > 0);
        tap(((ViewGroup) banner.findViewById(R.id.viewpager)).getChildAt(0));
        H5ForHBHActivity02 screen = app.next(H5ForHBHActivity02.class);
        assertTrue(new H5Page(screen).html.contains("在我的-个人认证中依次完成"));
    }

    @Test
    public void theRecommendPageSharesAShortLinkToTheRegistrationPage() throws Exception {
        H5Page recommend = open(R.id.rl_recommend);
        assertTrue(recommend.html.contains("hbh.openShare"));

        // openShare takes a JSON string; sources 4, 2 and 5 lead in turn to the QQ, WeChat and SMS
        // intents checked below.
        recommend.hbh().openShare("{\"type\":\"invite\",\"source\":\"4\"}");
        Intent qq = shared(Intent.ACTION_SEND);
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        String text = qq.getStringExtra(Intent.EXTRA_TEXT);
        Matcher link = Pattern.compile("http://\\S+/s\\?c=\\w+").matcher(text);
        assertTrue(text, link.find());
        String shortUrl = link.group();

        recommend.hbh().openShare("{\"type\":\"invite\",\"source\":\"2\"}");
        Intent weChat = shared(Intent.ACTION_SEND);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", weChat.getComponent().getClassName());
        assertTrue(weChat.getStringExtra(Intent.EXTRA_TEXT).contains("/s?c="));

        recommend.hbh().openShare("{\"type\":\"invite\",\"source\":\"5\"}");
        Intent sms = shared(Intent.ACTION_SENDTO);
        assertTrue(sms.getStringExtra("sms_body").contains("/s?c="));
        // One getShortUrl request per share: three shares, three calls.
        assertEquals(3, app.server.calls("base/getShortUrl"));

        HttpURLConnection page = (HttpURLConnection) new URL(shortUrl).openConnection();
        // Redirects are not followed, so the 302 and its Location header, the registration page,
        // can be read directly.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        assertTrue(page.getHeaderField("Location").contains("/enroll/one"));
    }
}
