/*
 * Robolectric tests that add, show, delete and replace install photos through the order screens,
 * checking the results in the fake server's stored mainOrderList JSON. photos() and lineField()
 * read that JSON with regular expressions: one lists the img/ keys in order, the other pulls a
 * numeric line field. Each test builds its own AppHarness and calls ActionScreens.allowPhotos()
 * before logging in, and waits cover the asynchronous uploads and refreshes.
 */
package com.garlatia.hbhforworkers.taskmodule;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.UpLoadAgainActivity;
import com.garlatia.hbhforworkers.usermodule.AccountSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Photos before the install on the order detail; photos that review rejected uploaded again. */
@RunWith(RobolectricTestRunner.class)
public class InstallPhotosTest {

    /**
     * Captures shortPath values that begin with img/; for "shortPath":"img/T0005-after-2.jpg"
     * group 1 is img/T0005-after-2.jpg.
     */
    private static final Pattern KEY = Pattern.compile("\"shortPath\":\"(img/[^\"]+)\"");

    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        // Called for both tests, since each adds a photo.
        ActionScreens.allowPhotos();
    }

    @After
    public void stop() {
        app.close();
    }

    /** The object keys of the photos of the order's stored lines, in order. */
    private String photos(String taskId) {
        StringBuilder keys = new StringBuilder();
        Matcher m = KEY.matcher(app.server.orderField(taskId, "mainOrderList"));
        // Appends every match in order with a space; the trailing space is trimmed, and an order
        // with no photos gives the empty string.
        while (m.find()) {
            keys.append(m.group(1)).append(' ');
        }
        return keys.toString().trim();
    }

    @Test
    public void aPhotoPickedBeforeTheInstallIsShownFromTheServerThenRemoved() throws Exception {
        // Logs in with the second fixture account, whose home page holds T0011's order.
        MainActivity main = OrderScreens.logIn(app, "13800000004", "222222");
        TaskDetailActivity detail = ActionScreens.detail(app, main, "褚女士");
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        RecyclerView before = OrderScreens.row(rows, "订单编号：M20240011").findViewById(R.id.recyclerView_install_before);
        // The first tile of the before-install grid starts the add; the album choice then hands
        // back a picked picture.
        AppHarness.submit(before.getChildAt(0).findViewById(R.id.iv_img_add));
        ActionScreens.tapInDialog("相册", R.id.dialog_album);
        AccountSteps.pickFromGallery(app, 0xFF1E88E5);
        // The photo is stored asynchronously; a non-empty key list shows the upload reached the
        // order.
        waitFor("the photo stored on the order", () -> !photos("T0011").isEmpty());
        String key = photos("T0011");
        // Waits for at least two fetches of the stored key from the fake server before checking
        // the tile.
        waitFor("the detail to show it from the server", () -> app.server.calls("hu8hu/" + key) >= 2);
        // Looks the row up again so the grid read is the one showing the stored photo.
        RecyclerView shown = OrderScreens.row(rows, "订单编号：M20240011").findViewById(R.id.recyclerView_install_before);
        View delete = shown.getChildAt(0).findViewById(R.id.iv_delete);
        // A stored photo's tile offers a delete control.
        assertEquals(View.VISIBLE, delete.getVisibility());

        AppHarness.submit(delete);
        // Deleting leaves T0011 with no photo keys on the server.
        waitFor("the photo removed", () -> photos("T0011").isEmpty());
    }

    @Test
    public void rejectedPhotosAreReplacedAndGoBackToReview() throws Exception {
        // Page 0 of the first account's own orders holds the order whose photos review rejected.
        RecyclerView done = OrderScreens.list(OrderScreens.myOrders(app, "13800000001", "123456"), 0);
        RecyclerView rows = ActionScreens.detail(app, done, "吴女士").findViewById(R.id.recyclerView);
        tap(OrderScreens.row(rows, "订单编号：M20240005").findViewById(R.id.tv_upload_again));

        UpLoadAgainActivity again = app.next(UpLoadAgainActivity.class);
        RecyclerView after = again.findViewById(R.id.recyclerView_install_after);
        // Waits for exactly four tiles before reading the tip and tapping.
        waitFor("the rejected photos", () -> after.getChildCount() == 4);
        assertTrue(AppHarness.visibleTexts(again.findViewById(R.id.tv_standard_tip)).get(0).contains("看不清空调外机支架"));
        // After the first tile is deleted, the third child is tapped as the add tile.
        tap(after.getChildAt(0).findViewById(R.id.iv_delete));
        tap(after.getChildAt(2).findViewById(R.id.iv_img_add));
        ActionScreens.tapInDialog("拍照", R.id.dialog_camera);
        ActionScreens.takePhoto(again, 0xFFFB8C00);
        // The new photo counts as uploaded once the second tile has a delete control and the grid
        // is back to four items.
        waitFor("the new photo uploaded", () -> after.getChildAt(1).findViewById(R.id.iv_delete) != null
                && after.getAdapter().getItemCount() == 4);

        AppHarness.submit(again.findViewById(R.id.btn_confirm));
        // The confirm dialog's right button sends the replacement photos.
        ActionScreens.tapInDialog("提交后图片将重新审核", R.id.tv_right_twobtn_dialog);
        // canReuploadPic of the line dropping to "0" shows the server took the replacement.
        waitFor("the photos replaced", () -> "0".equals(lineField("T0005", "canReuploadPic")));
        String keys = photos("T0005");
        // The deleted photo's key is gone, and the kept after-2 photo now leads, followed by at
        // least one more img key.
        assertFalse(keys, keys.contains("img/T0005-after-1.jpg"));
        assertTrue(keys, keys.startsWith("img/T0005-after-2.jpg img/"));
    }

    /**
     * Returns the first unquoted number stored under the field in the order's line JSON; a quoted
     * or absent value gives the empty string. For "canReuploadPic":0 it returns "0".
     */
    private String lineField(String taskId, String field) {
        Matcher m = Pattern.compile("\"" + field + "\":(\\d+)").matcher(app.server.orderField(taskId, "mainOrderList"));
        return m.find() ? m.group(1) : "";
    }
}
