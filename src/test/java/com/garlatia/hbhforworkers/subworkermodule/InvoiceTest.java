/*
 * Robolectric tests of the leader's invoice screens, reached through the Mine tab and the wallet.
 * The setup stops on the invoice list once the rejected invoice KP0003 shows, so every test starts
 * from a loaded list. The tests then open one invoice's detail, issue a new invoice through the
 * self-issue form, or correct the rejected invoice. Both form paths use pickPhoto, which goes
 * through the album until the form holds exactly one photo. Each form path then checks its result
 * on the screens still open behind the form.
 */
package com.garlatia.hbhforworkers.subworkermodule;

import android.widget.ImageView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.LookReceiptSimpleActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.MySelfWriteReceiptActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.ReceiptDetailActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.ReceiptManageActivity;
import com.garlatia.hbhforworkers.taskmodule.MoneyScreens;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static com.garlatia.hbhforworkers.subworkermodule.TeamScreens.tapText;
import static com.garlatia.hbhforworkers.subworkermodule.TeamScreens.waitForText;
import static org.junit.Assert.assertEquals;

/** The leader's invoices, from the wallet of his Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    private AppHarness app;
    private ReceiptManageActivity invoices;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        MainActivity main = TeamScreens.leaderOnMine(app);
        tap(main.findViewById(R.id.rl_my_wallet));
        tap(app.next(MyWalletActivity.class).findViewById(R.id.myWallet_rl_receiptManage));
        invoices = app.next(ReceiptManageActivity.class);
        // KP0003 is the rejected invoice the tests open, so waiting for its number means the list
        // has loaded before anything is tapped.
        waitForText(invoices, "开票序号: KP0003");
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void theListAndOneInvoiceShowTheStoredInvoices() throws Exception {
        waitForText(invoices, "[代开发票]");
        waitForText(invoices, "已驳回");
        tapText(invoices, "开票序号: KP0003");
        ReceiptDetailActivity detail = app.next(ReceiptDetailActivity.class);
        waitForText(detail, "发票号码与照片不符");
        waitForText(detail, "驳回原因");
        waitForText(detail, "04400003");
        waitForText(detail, "重新提交");
    }

    @Test
    public void aSelfIssuedInvoiceIsSubmittedWithTypeDateAndPhotoAndItsPhotoShownFromTheServer() throws Exception {
        tapText(invoices, "自主开票");
        MySelfWriteReceiptActivity form = app.next(MySelfWriteReceiptActivity.class);
        // The hint carries the amount still to invoice, here 360.00, and that amount is the
        // ceiling the form enforces on submit below.
        waitFor("the amount to invoice", () -> "需开票金额360.00元".equals(String.valueOf(form.etReceiptMoney.getHint())));
        tap(form.tvReceiptType01);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_finish));
        assertEquals("增值税普通发票", form.tvReceiptType01.getText().toString());
        tap(form.rlReceiptDate);
        // Confirming the date picker without moving it gives today's date, in the ISO form the
        // next assertion compares.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(LocalDate.now().toString(), form.tvReceiptDate.getText().toString());
        pickPhoto(form);
        // A lone dot counts as less than 1, so this submit is refused for the minimum amount.
        form.etReceiptMoney.setText(".");
        AppHarness.submit(form.btnSubmit);
        waitForToast("开票金额不能小于1元");
        // 400 is above the 360.00 still to invoice, so this submit is refused for the ceiling even
        // though the invoice number and the tracking number are filled in.
        form.etReceiptMoney.setText("400");
        form.etReceiptNumber.setText("04400009");
        form.etExpressageNumber.setText("7700009");
        AppHarness.submit(form.btnSubmit);
        waitForToast("开票金额不能超过需开票金额360.00元");
        // 120 is within both bounds, so the form closes and the list behind it gains the new
        // invoice KP0004.
        form.etReceiptMoney.setText("120");
        AppHarness.submit(form.btnSubmit);
        waitFor("the form to close", form::isFinishing);

        tapText(invoices, "开票序号: KP0004");
        ReceiptDetailActivity detail = app.next(ReceiptDetailActivity.class);
        waitForText(detail, "待确认");
        waitForText(detail, "开票金额：120.00");
        // Tapping the photo on the detail opens the zoom screen, which must load the stored
        // picture into its image view.
        tap(detail.ivReceiptPhoto);
        LookReceiptSimpleActivity photo = app.next(LookReceiptSimpleActivity.class);
        ImageView zoomable = photo.findViewById(R.id.pinchImageView);
        waitFor("the photo from the server", () -> zoomable.getDrawable() != null);

        tapText(invoices, "自主开票");
        MySelfWriteReceiptActivity next = app.next(MySelfWriteReceiptActivity.class);
        // 360.00 minus the 120.00 just issued leaves 240.00, which is what the next form's hint
        // must show.
        waitFor("the amount left", () -> "需开票金额240.00元".equals(String.valueOf(next.etReceiptMoney.getHint())));
    }

    @Test
    public void aRejectedInvoiceIsCorrectedWithANewPhotoAndWaitsForConfirmationAgain() throws Exception {
        tapText(invoices, "开票序号: KP0003");
        ReceiptDetailActivity detail = app.next(ReceiptDetailActivity.class);
        tap(waitForText(detail, "重新提交"));
        MySelfWriteReceiptActivity form = app.next(MySelfWriteReceiptActivity.class);
        // A form opened from the rejected invoice comes filled in with that invoice's data, here
        // its invoice number.
        waitFor("the invoice in the form", () -> "04400003".equals(form.etReceiptNumber.getText().toString()));
        form.etReceiptNumber.setText("04400013");
        AppHarness.submit(form.btnSubmit);
        // The rejected invoice's old photo does not count as an upload, so resubmitting without a
        // new one is refused.
        waitForToast("请上传发票照片");

        // Deleting the old photo first matters because pickPhoto then waits for the path list to
        // hold exactly one entry.
        tap(form.ivDeleteReceiptPhoto);
        pickPhoto(form);
        AppHarness.submit(form.btnSubmit);
        waitFor("the form to close", form::isFinishing);
        // The detail and the list behind the form both refresh, to the waiting status and to the
        // new number.
        waitForText(detail, "待确认");
        waitForText(detail, "04400013");
        waitForText(invoices, "待确认");
    }

    /** Adds a photo the way the user does: the album, then the system's picker hands back a picture. */
    private void pickPhoto(MySelfWriteReceiptActivity form) throws Exception {
        // The album flow is shared with the money tests and needs the running harness and the view
        // that starts it.
        MoneyScreens.pickPhoto(app, form.ivAddReceiptPhoto, 0xFF4CAF50);
        // The picked picture reaches the form only after the picker returns, so the form's own
        // path list is polled until it holds exactly one entry.
        waitFor("the photo on the form", () -> form.imgPathList.size() == 1);
    }
}
