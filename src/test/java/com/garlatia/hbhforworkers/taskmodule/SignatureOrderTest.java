/*
 * Runs the signature-sheet flow from an order's detail: pick the extra-charge sheet type, choose
 * two clauses, create the sheet, have the worker and then the customer sign on drawing pads, and
 * land on the signed sheet. center opens the sheet centre from the detail and waits for its two
 * types. It is called twice, once before signing and once after, to check that the type now shows
 * as signed. Each pad is taken from app.next in the order the screens open, and the customer's
 * button appears only after the worker's signature is saved.
 */
package com.garlatia.hbhforworkers.taskmodule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOderSecondActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOrderActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOrderCenterActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignedEntryActivity;
import com.garlatia.hbhforworkers.usermodule.AccountSteps;
import com.garlatia.hbhforworkers.usermodule.ui.setting.SettingSignActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static org.junit.Assert.assertTrue;

/**
 * A signature sheet of the order's clauses, signed by worker and customer on the drawing pad, saved and shown signed.
 * The sheet shows each signature with ImageView.setImageURI, which decodes the file through ImageDecoder's
 * nCreate(FileDescriptor, long, boolean, Source) of SDK 35: Robolectric's legacy graphics shadow has no such
 * method (the native call answers null), so this test draws with native graphics. Closing the decoded file goes
 * through Robolectric's FileDescriptor interceptor, which needs java.io opened (surefire's argLine).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SignatureOrderTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.close();
    }

    /** A stroke across the pad, as a finger draws it, and the signature saved. */
    private static void sign(SettingSignActivity pad) {
        // AccountSteps.draw sends a down event, ten moves and an up event to the pad view and then
        // idles, so the stroke is in place before save is pressed.
        AccountSteps.draw(pad.findViewById(R.id.hv));
        AppHarness.submit(pad.findViewById(R.id.bt_save));
    }

    private SignatureOrderCenterActivity center(TaskDetailActivity detail) throws Exception {
        // The signature row is found by the text "签" in it, and its rl_signature_order view is
        // tapped.
        tap(OrderScreens.row(detail.findViewById(R.id.recyclerView), "签").findViewById(R.id.rl_signature_order));
        SignatureOrderCenterActivity center = app.next(SignatureOrderCenterActivity.class);
        RecyclerView types = center.findViewById(R.id.recyclerView);
        // Exactly two sheet types are expected; waiting for the child count avoids reading a list
        // that is still empty.
        waitFor("the sheet types", () -> types.getChildCount() == 2);
        return center;
    }

    @Test
    public void aSheetOfChosenClausesIsSignedByWorkerAndCustomerAndShownSigned() throws Exception {
        TaskDetailActivity detail = MoneyScreens.detail(app, "13800000001", "123456", "周先生");
        RecyclerView types = center(detail).findViewById(R.id.recyclerView);
        tap(OrderScreens.row(types, "额外收费单").findViewById(R.id.layout));
        SignedEntryActivity clauses = app.next(SignedEntryActivity.class);
        RecyclerView entries = clauses.findViewById(R.id.rvRecyclerView);
        // Creating a sheet before any clause is chosen must be refused with a toast, and only then
        // are the two clauses picked.
        tap(clauses.findViewById(R.id.btn_create_signature_order));
        waitForToast("请先选择签署条目");
        tap(OrderScreens.row(entries, "拆旧机").findViewById(R.id.layout));
        tap(OrderScreens.row(entries, "墙面开孔").findViewById(R.id.layout));
        tap(clauses.findViewById(R.id.btn_create_signature_order));

        SignatureOrderActivity sheet = app.next(SignatureOrderActivity.class);
        String clauseText = ((TextView) sheet.findViewById(R.id.tv_signed_entry_info)).getText().toString();
        // Both chosen clauses must appear, numbered, each with its amount.
        assertTrue(clauseText, clauseText.contains("1.拆旧机:50元") && clauseText.contains("2.墙面开孔:30元"));
        tap(sheet.findViewById(R.id.btn_create_worker_sign));
        sign(app.next(SettingSignActivity.class));
        // The customer's button is read through the activity's btnCreateCustomSign field, and the
        // test waits for it to become visible once the worker's pad has saved.
        waitFor("the customer's turn", () -> sheet.btnCreateCustomSign.getVisibility() == View.VISIBLE);
        tap(sheet.btnCreateCustomSign);
        SettingSignActivity customer = app.next(SettingSignActivity.class);
        sign(customer);
        // The customer's pad must finish before the signed-sheet screen is taken from app.next.
        waitFor("the customer's pad to close", customer::isFinishing);

        SignatureOderSecondActivity signed = app.next(SignatureOderSecondActivity.class);
        String picture = signed.getIntent().getStringExtra("imgUrl");
        // The imgUrl extra must start with the fake server's OSS endpoint and the image path
        // checked here, which shows that the sheet image went to that server.
        assertTrue(picture, picture.startsWith(app.server.getOssEndpoint() + "/hu8hu/img/"));
        ImageView sheetShown = signed.findViewById(R.id.pinchImageView);
        // The drawable stays null until the image has been fetched and decoded, which is why the
        // class runs with native graphics.
        waitFor("the signed sheet from the server", () -> sheetShown.getDrawable() != null);
        // Saving the signed sheet also closes the clause screen.
        waitFor("the clause screen closed with the sheet", clauses::isFinishing);

        RecyclerView again = center(detail).findViewById(R.id.recyclerView);
        // After reopening the centre, the extra-charge type's row text ends in "已签" (signed).
        assertTrue(OrderScreens.texts(again).contains("额外收费单|已签"));
    }
}
