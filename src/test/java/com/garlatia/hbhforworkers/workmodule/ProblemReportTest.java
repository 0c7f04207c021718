/*
 * Drives the worker app under Robolectric through reporting a problem about a scheduled order: the
 * feedback link on the home list, the report form, its detail screen, a reply and closing the
 * report. Each test logs in through its own AppHarness. Its server counts requests by path through
 * calls(path), so the assertions check both the screens and that server. Screens are reached in
 * order with app.next. Reads that depend on a load wait through waitFor, so the app's background
 * work has landed before a view or model is read. The second test stops the server partway through
 * to check how the detail and reply screens behave with no connection.
 */
package com.garlatia.hbhforworkers.workmodule;

import android.Manifest;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.MoneyScreens;
import com.garlatia.hbhforworkers.taskmodule.OrderScreens;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgPathModel;
import com.garlatia.hbhforworkers.walletmodule.WalletScreens;
import com.garlatia.hbhforworkers.workmodule.ui.ReplyWorkOrderActivity;
import com.garlatia.hbhforworkers.workmodule.ui.SelectProblemTypeActivity;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;
import com.garlatia.hbhforworkers.workmodule.ui.WorkDetailActivity;
import com.garlatia.hbhforworkers.workmodule.ui.WorkTaskSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.walletmodule.WalletScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A problem report from the feedback tip of an order on the day's schedule: its type, the order
 * it concerns (found by search), a photo; then its detail, a reply with a photo, and closing it as
 * solved.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemReportTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        // Built before each test and closed after it in stop, so each test works with its own
        // harness and server.
        app = new AppHarness();
        // Granted up front so that photo picking in addPhoto is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @After
    public void stop() {
        app.close();
    }

    /** Taps the list's row that shows the text. */
    private static void tapRow(RecyclerView list, String text, int id) {
        // The adapter may be set or filled only after a load, so the list must be non-empty before
        // a row is looked up; this does not prove the wanted row has arrived yet.
        waitFor("a row with " + text, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Taps the view with that id inside the matched row, for example the feedback link
        // tv_feedBack on a home-list row, rather than the row itself.
        tap(OrderScreens.row(list, text).findViewById(id));
    }

    /** Adds a photo of one colour from the gallery: the system picker hands back a file made here. */
    private void addPhoto(RecyclerView photos, int color) throws Exception {
        // While the list holds no photo, the item at position 0 carries the iv_img_add view that
        // opens the picker; MoneyScreens.pickPhoto answers the picker with an image of the given
        // colour.
        MoneyScreens.pickPhoto(app, photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img_add), color);
        // Done once the first entry is the picked file's ImgPathModel rather than the add item.
        waitFor("the photo in the list", () -> ((RecyclerAdapter) photos.getAdapter()).getData().get(0) instanceof ImgPathModel);
    }

    @Test
    public void aProblemIsReportedAboutAnOrderThenAnsweredWithAPhotoAndSolved() throws Exception {
        MainActivity main = app.logIn("13800000001", "123456");
        tapRow(main.findViewById(R.id.recyclerView), "客服回访：顾客反映有配件问题，点此反馈", R.id.tv_feedBack);
        WorkCommitActivity report = app.next(WorkCommitActivity.class);
        // The form opens with the order of the tapped row already linked.
        assertEquals("M20240003", text(report, R.id.tv_relevanceOrder));

        // Re-links the report by searching on the customer name and tapping the result; the
        // prefilled M20240003 must be replaced by M20240004.
        tap(report.findViewById(R.id.rl_relevanceOrder));
        WorkTaskSearchActivity search = app.next(WorkTaskSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("周先生");
        tap(search.findViewById(R.id.tv_search));
        tapRow(search.findViewById(R.id.recyclerView), "周先生", R.id.layout);
        waitFor("the order chosen", () -> "M20240004".equals(text(report, R.id.tv_relevanceOrder)));

        tap(report.findViewById(R.id.rl_select_problem_type));
        SelectProblemTypeActivity types = app.next(SelectProblemTypeActivity.class);
        RecyclerView typeList = types.findViewById(R.id.recyclerView_reason);
        // Exactly three types must load for this order before one is tapped, so the tap never
        // lands on a half-filled list.
        waitFor("the types of an installing order", () -> typeList.getAdapter().getItemCount() == 3);
        tapRow(typeList, "配件缺失或损坏", R.id.layout);
        // Checked with no wait, so the chosen type must already show on the form by the time
        // tapRow returns.
        assertEquals("配件缺失或损坏", text(report, R.id.tv_select_problem_type));

        addPhoto(report.findViewById(R.id.recyclerView_img), Color.RED);
        ((EditText) report.findViewById(R.id.et_note_content)).setText("挂架配件缺少膨胀螺丝");
        AppHarness.submit(report.findViewById(R.id.btn_commit));
        WorkDetailActivity detail = app.next(WorkDetailActivity.class);
        // workDetail is set when the detail load returns, so every later read of it comes after
        // this wait.
        waitFor("the report", () -> detail.workDetail != null);
        assertEquals("配件缺失或损坏", text(detail, R.id.workDetail_tv_workTitle));
        assertEquals("挂架配件缺少膨胀螺丝", text(detail, R.id.workDetail_tv_workContent));
        assertEquals("关联订单：M20240004", text(detail, R.id.workDetail_tv_relaNo));
        String photo = detail.workDetail.getImgList().get(0);
        // The uploaded photo must come back as a URL under the server's OSS endpoint with the
        // /hu8hu/img/ prefix; the message argument prints the actual URL on failure.
        assertTrue(photo, photo.startsWith(app.server.getOssEndpoint() + "/hu8hu/img/"));
        waitFor("the photo fetched from the server", () -> app.server.calls(photo.substring(app.server.getOssEndpoint().length() + 1)) > 0);

        tap(detail.findViewById(R.id.workDetail_btn_addContent));
        ReplyWorkOrderActivity reply = app.next(ReplyWorkOrderActivity.class);
        ((EditText) reply.findViewById(R.id.workDetail_et_content)).setText("补充一张配件包装照片");
        addPhoto(reply.findViewById(R.id.reply_workorder_rcv_newImg), Color.BLUE);
        AppHarness.submit(reply.findViewById(R.id.workDetail_btn_commit));
        // The reply screen is expected to close itself once the send has gone through.
        waitFor("the reply sent", reply::isFinishing);
        WalletScreens.back(reply, detail);
        // After returning, the detail screen must show the new reply in workDetail with its text
        // and one uploaded photo.
        waitFor("the reply shown", () -> detail.workDetail.getReplyList().size() == 1);
        assertEquals("补充一张配件包装照片", detail.workDetail.getReplyList().get(0).getReplyContent());
        List<String> replyPhotos = detail.workDetail.getReplyList().get(0).getImgList();
        assertEquals(1, replyPhotos.size());
        assertTrue(replyPhotos.get(0).startsWith(app.server.getOssEndpoint() + "/hu8hu/img/"));

        AppHarness.submit(detail.findViewById(R.id.workDetail_btn_finish));
        // The wait ends when the status string reads "4". The screen must then show the finished
        // mark and hide the action buttons.
        waitFor("the report solved", () -> "4".equals(detail.workDetail.getStatus()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_status_finished).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.workDetail_ll_btns).getVisibility());
        // Exactly one call each to the submit, reply and solve paths, so a repeated tap or a retry
        // would fail the test.
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(app.server.calls("wpm/appwork2"),
                app.server.calls("wpm/replywork2"), app.server.calls("wpm/solvework")));
    }

    @Test
    public void withTheConnectionLostTheReportCanStillBeOpenedAndItsReplyTriedAgain() throws Exception {
        MainActivity main = app.logIn("13800000001", "123456");
        tapRow(main.findViewById(R.id.recyclerView), "客服回访：顾客反映有配件问题，点此反馈", R.id.tv_feedBack);
        WorkCommitActivity report = app.next(WorkCommitActivity.class);
        tap(report.findViewById(R.id.rl_select_problem_type));
        SelectProblemTypeActivity types = app.next(SelectProblemTypeActivity.class);
        // Only a non-empty type list is waited for here; the number of types is not checked.
        tapRow(types.findViewById(R.id.recyclerView_reason), "其他问题", R.id.layout);
        ((EditText) report.findViewById(R.id.et_note_content)).setText("挂架配件缺少膨胀螺丝");
        AppHarness.submit(report.findViewById(R.id.btn_commit));
        // The report is sent and its screen closed before the server stops, so only the steps
        // after the submit meet the lost connection.
        waitFor("the report sent", report::isFinishing);
        AppHarness.waitForRequestId();
        app.server.stop();

        WorkDetailActivity detail = app.next(WorkDetailActivity.class);
        // The detail load fails and must show the network-error toast.
        AppHarness.waitForToast("网络异常,请稍后重试");
        tap(detail.findViewById(R.id.tv_copy_workNo));
        tap(detail.findViewById(R.id.tv_check_order));
        // Copying the number and opening the order must neither crash nor close the screen, even
        // though its load failed.
        assertFalse(detail.isFinishing());

        tap(detail.findViewById(R.id.workDetail_btn_addContent));
        ReplyWorkOrderActivity reply = app.next(ReplyWorkOrderActivity.class);
        ((EditText) reply.findViewById(R.id.workDetail_et_content)).setText("补充说明");
        View send = reply.findViewById(R.id.workDetail_btn_commit);
        tap(send);
        // The button is disabled while the request is in flight, which stops a second send. It
        // must become clickable again after the failure so that the worker can retry.
        assertFalse(send.isClickable());
        waitFor("the send button back after the failure", send::isClickable);
    }
}
