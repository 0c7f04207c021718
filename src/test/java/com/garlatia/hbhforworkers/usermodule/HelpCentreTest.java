/*
 * Checks the help centre reached from the Mine tab: before each test, the login steps tap the help
 * row and keep the help screen, and stop() closes the harness afterwards. Article pages open in
 * the web screen, and because Robolectric's WebView runs no page, H5Page fetches them from the
 * server to check their address and text. Feedback is checked twice, first the screen's refusal of
 * empty text and then a successful send counted on the server.
 */
package com.garlatia.hbhforworkers.usermodule;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.FeedbackActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.MyServiceActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.MyServiceSerchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The help centre from the Mine tab: a category's articles, a search, feedback. */
@RunWith(RobolectricTestRunner.class)
public class HelpCentreTest {

    private AppHarness app;
    private MyServiceActivity help;

    @Before
    public void openTheHelpCentre() throws Exception {
        app = new AppHarness();
        tap(AccountSteps.mineTab(app, "13800000001", "123456").findViewById(R.id.rl_help));
        help = app.next(MyServiceActivity.class);
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void aCategoryAndASearchOpenTheServersArticles() throws Exception {
        GridView categories = help.gv_problem_category;
        // The server's six categories must load before one is clicked, and the list below starts
        // with three items.
        waitFor("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 6);
        assertEquals(3, help.itemList.getAdapter().getCount());
        // Position 1, the second category, opens an article page whose address carries that
        // category's number and the user's id.
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        H5Page category = H5Page.next(app);
        assertTrue(category.url, category.url.contains("help.html?categoryNo=C02&userid=10001"));
        assertTrue(category.html.contains("如何完成个人认证"));

        tap(help.findViewById(R.id.ll_serch));
        MyServiceSerchActivity search = app.next(MyServiceSerchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("理赔");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // The wait needs both a single result and its row laid out, so the row's view can be
        // tapped.
        waitFor("the results", () -> results.getAdapter().getItemCount() == 1 && results.findViewHolderForAdapterPosition(0) != null);
        tap(results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_service_layout));
        assertTrue(H5Page.next(app).html.contains("平台为认证师傅在服务期间投保意外险"));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefusedByTheScreen() throws Exception {
        tap(help.findViewById(R.id.myService_btn_call));
        FeedbackActivity feedback = app.next(FeedbackActivity.class);
        // The feedback screen's send button uses the same id as the help screen's button; tapped
        // with no text, it is refused by a toast.
        tap(feedback.findViewById(R.id.myService_btn_call));
        waitForToast("请输入您的意见与反馈");

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        tap(feedback.findViewById(R.id.myService_btn_call));
        waitForToast("反馈成功");
        assertTrue(feedback.isFinishing());
        // Exactly one feedback call: the empty attempt never reached the server.
        assertEquals(1, app.server.calls("sp/feedback"));
    }
}
