package com.garlatia.hbhforworkers.taskmodule;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MoneyActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.PriceChangeDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.SelectPriceChangesTypeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.SubmitPriceChangeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order's money and price-change records; a price change asked with a photo and revoked; a leader's re-pricing. */
@RunWith(RobolectricTestRunner.class)
public class OrderMoneyTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.close();
    }

    private MoneyActivity money(TaskDetailActivity detail) throws Exception {
        tap(OrderScreens.row(detail.findViewById(R.id.recyclerView), "订单编号").findViewById(R.id.tv_money_detail));
        MoneyActivity money = app.next(MoneyActivity.class);
        RecyclerView list = money.findViewById(R.id.recyclerView);
        waitFor("the money rows", () -> OrderScreens.texts(list).contains("安装费"));
        return money;
    }

    @Test
    public void aPriceChangeIsAskedWithAPhotoAndRevoked() throws Exception {
        MoneyActivity money = money(MoneyScreens.detail(app, "13800000001", "123456", "周先生"));
        RecyclerView list = money.findViewById(R.id.recyclerView);
        String shown = OrderScreens.texts(list);
        assertTrue(shown, shown.contains("高空作业费调价申请|已驳回") && shown.contains("安装高度未超过3米") && shown.contains("￥60.00"));
        waitFor("the records marked read", () -> app.server.calls("odm/readPriceAdjustmentRecord") == 1);

        tap(OrderScreens.row(list, "电视挂装").findViewById(R.id.iv_price_changes));
        SelectPriceChangesTypeActivity types = app.next(SelectPriceChangesTypeActivity.class);
        RecyclerView typeList = types.findViewById(R.id.recyclerView_type);
        waitFor("the types", () -> typeList.getChildCount() == 3);
        tap(OrderScreens.row(typeList, "远程费").findViewById(R.id.layout_select_price_change_type));
        SubmitPriceChangeActivity form = app.next(SubmitPriceChangeActivity.class);
        RecyclerView photos = form.findViewById(R.id.recyclerView_img);
        ((EditText) form.findViewById(R.id.et_note_content)).setText("太短");
        tap(form.findViewById(R.id.btn_commit));
        waitForToast("请填写不少于6字的问题说明");
        ((EditText) form.findViewById(R.id.et_note_content)).setText("顾客地址距服务网点28公里");
        MoneyScreens.pickPhoto(app, photos.getChildAt(0).findViewById(R.id.iv_img_add), 0xFF4CAF50);
        waitFor("the photo on the form", () -> photos.getChildAt(0).findViewById(R.id.iv_img) != null);
        AppHarness.submit(form.findViewById(R.id.btn_commit));
        waitFor("the form to close", form::isFinishing);
        waitFor("the new record", () -> OrderScreens.texts(list).contains("远程费调价申请|处理中"));

        tap(OrderScreens.row(list, "远程费调价申请").findViewById(R.id.ll_layout));
        PriceChangeDetailActivity record = app.next(PriceChangeDetailActivity.class);
        assertEquals("顾客地址距服务网点28公里", ((android.widget.TextView) record.findViewById(R.id.tv_describe_price_change_detail)).getText().toString());
        RecyclerView proof = record.findViewById(R.id.recyclerView_picture_price_change_detail);
        assertEquals("the uploaded photo is shown from the server", 1, proof.getAdapter().getItemCount());
        tap(record.findViewById(R.id.rl_cancel_price_change_detail));
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppHarness.submit(confirm.findViewById(R.id.tv_left_twobtn_dialog));
        waitFor("the record screen to close", record::isFinishing);
        waitFor("the revoked record gone", () -> !OrderScreens.texts(list).contains("远程费调价申请"));
    }

    @Test
    public void aLeaderRepricesHisSubWorkersOrdersWithinTheirAmount() throws Exception {
        MainActivity main = OrderScreens.logIn(app, "13800000002", "654321");
        MoneyActivity money = money(ActionScreens.detail(app, main, "陈先生"));
        RecyclerView list = money.findViewById(R.id.recyclerView);
        waitFor("the prices handed on", () -> app.server.calls("odm/orderAssignInfo") == 1);
        assertTrue(OrderScreens.texts(list).contains("派单金额：￥80.00"));
        tap(OrderScreens.row(list, "订单金额").findViewById(R.id.iv_totalMoney_trance_change));
        Dialog prices = ShadowDialog.getLatestDialog();
        RecyclerView rows = prices.findViewById(R.id.rcv_order_money);
        AppHarness.idle();
        ((EditText) OrderScreens.row(rows, "洗衣机安装").findViewById(R.id.et_transfer_money)).setText("70");
        AppHarness.submit(prices.findViewById(R.id.dialog_finish));
        waitForToast("派单价格须大于0且不超过订单金额");
        assertEquals("80.00", app.server.orderField("T0010", "assignPay"));

        tap(OrderScreens.row(list, "订单金额").findViewById(R.id.iv_totalMoney_trance_change));
        prices = ShadowDialog.getLatestDialog();
        RecyclerView again = prices.findViewById(R.id.rcv_order_money);
        AppHarness.idle();
        ((EditText) OrderScreens.row(again, "洗衣机安装").findViewById(R.id.et_transfer_money)).setText("50");
        assertEquals("¥82.00", ((android.widget.TextView) prices.findViewById(R.id.tv_amount_transfer_money)).getText().toString());
        AppHarness.submit(prices.findViewById(R.id.dialog_finish));
        waitForToast("修改成功");
        assertEquals("82.00", app.server.orderField("T0010", "assignPay"));
        assertFalse(prices.isShowing());

        // A seeded one-line order handed on: its line carries the order's price handed on.
        int asked = app.server.calls("odm/orderAssignInfo");
        RecyclerView one = money(ActionScreens.detail(app, main, "褚女士")).findViewById(R.id.recyclerView);
        waitFor("its price handed on", () -> app.server.calls("odm/orderAssignInfo") > asked);
        tap(OrderScreens.row(one, "订单金额").findViewById(R.id.iv_totalMoney_trance_change));
        prices = ShadowDialog.getLatestDialog();
        RecyclerView line = prices.findViewById(R.id.rcv_order_money);
        AppHarness.idle();
        EditText price = OrderScreens.row(line, "燃气灶安装").findViewById(R.id.et_transfer_money);
        assertEquals("70.00", price.getText().toString());
        assertEquals("the team's rate for him", "15%", ((android.widget.TextView) OrderScreens.row(line, "燃气灶安装").findViewById(R.id.tv_rate)).getText().toString());
        price.setText("75");
        AppHarness.submit(prices.findViewById(R.id.dialog_finish));
        waitForToast("修改成功");
        assertEquals("75.00", app.server.orderField("T0011", "assignPay"));
    }
}
