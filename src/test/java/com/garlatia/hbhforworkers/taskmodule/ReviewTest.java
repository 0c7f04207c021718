package com.garlatia.hbhforworkers.taskmodule;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A finished order's QR bar opens the customer's evaluation page; a Tmall order asks by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    private AppHarness app;
    private RecyclerView done;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.close();
    }

    /** The detail of the worker's finished order of the customer, from my orders on the Mine tab. */
    private TaskDetailActivity finished(String customer) throws Exception {
        done = OrderScreens.list(OrderScreens.myOrders(app, "13800000001", "123456"), 0);
        return again(customer);
    }

    private TaskDetailActivity again(String customer) throws Exception {
        return ActionScreens.detail(app, done, customer);
    }

    /** What a browser gets from the URL; with a form, what it gets back for posting it. */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    /** The customer scores the order on the page of the URL, as its form posts. */
    private static String score(String pageUrl, int score) throws Exception {
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(http(pageUrl, null));
        assertTrue("the page's form", action.find());
        return http(new URL(new URL(pageUrl), action.group(1).replace("&amp;", "&")).toString(), "score=" + score + "&comment=%E5%BE%88%E5%A5%BD");
    }

    @Test
    public void theQrBarOpensTheEvaluationPageWhoseFormKeepsTheCustomersScore() throws Exception {
        TaskDetailActivity detail = finished("吴女士");
        assertEquals(View.VISIBLE, detail.rlGoQrCode.getVisibility());
        assertEquals(View.GONE, detail.btn_go_sms.getVisibility());
        tap(detail.btnGoQrCode);
        H5ForHBHActivity02 page = app.next(H5ForHBHActivity02.class);
        String url = page.wbForHbh.getUrl();
        assertEquals(app.server.getBaseUrl() + "odm/evaluationPage?userid=10001&taskId=T0005", url);
        assertTrue(http(url, null).contains("吴女士您好"));
        assertTrue(score(url, 5).contains("感谢您的评价"));
        assertEquals("5", app.server.orderField("T0005", "score"));
        assertEquals("很好", app.server.orderField("T0005", "evaluation"));
        tap(page.findViewById(R.id.tv_close));
        assertEquals("a scored order asks no more", View.GONE, again("吴女士").rlGoQrCode.getVisibility());
    }

    @Test
    public void aTmallOrderAsksBySmsUntilTheCustomerHasScored() throws Exception {
        TaskDetailActivity detail = finished("魏女士");
        assertEquals(View.VISIBLE, detail.btn_go_sms.getVisibility());
        tap(detail.btn_go_sms);
        waitFor("the question to open the SMS app", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_twobtn_dialog) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_twobtn_dialog));
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("13700000029", sms.getStringExtra("address"));
        String text = sms.getStringExtra("sms_body");
        String link = app.server.getBaseUrl() + "odm/evaluationPage?userid=10001&taskId=T0029";
        assertTrue(text, text.contains("魏女士您好") && text.endsWith(link));

        score(link, 4);
        assertEquals("4", app.server.orderField("T0029", "score"));
        tap(detail.btn_go_sms);
        waitForToast("顾客已评价，无需再次邀请");
    }
}
