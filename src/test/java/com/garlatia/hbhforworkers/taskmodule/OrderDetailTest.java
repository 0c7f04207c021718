package com.garlatia.hbhforworkers.taskmodule;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusWalkItem;
import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.map.RouteStep;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order detail from the server's order; call or text the customer; copy the order number. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    private AppHarness app;
    private TaskDetailActivity detail;
    private RecyclerView rows;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        MainActivity main = OrderScreens.logIn(app, "13800000001", "123456");
        detail = ActionScreens.detail(app, main, "沈先生");
        rows = detail.findViewById(R.id.recyclerView);
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void theRowsShowTheStoredOrderAndItsNumberIsCopied() {
        String texts = OrderScreens.texts(rows);
        for (String shown : new String[]{"待上门", "沈先生(13700000015)", "广东省深圳市南山区蛇口街道望海路6号",
                "订单编号：M20240015", "吸顶灯安装", "￥50.00", "签到"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        tap(OrderScreens.row(rows, "订单编号").findViewById(R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("M20240015", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theRouteToTheCustomerIsSearchedFromWhereTheWorkerIs() throws Exception {
        OrderScreens.locate(22.5401, 113.9531);
        tap(OrderScreens.row(rows, "沈先生").findViewById(R.id.iv_location));
        RouteActivity route = app.next(RouteActivity.class);
        waitFor("the route", () -> ((TextView) route.findViewById(R.id.itemRoute_tv_distance)).getText().length() > 0);
        assertEquals("6.53公里", ((TextView) route.findViewById(R.id.itemRoute_tv_distance)).getText().toString());
        ListView steps = route.findViewById(R.id.route_lv_steps);
        assertEquals(View.VISIBLE, steps.getVisibility());
        assertEquals("行驶6.5公里到达终点", ((RouteStep) steps.getAdapter().getItem(0)).getmContent());
    }

    @Test
    public void aRouteAnswerWithATrainStepIsShownAndOneAfterTheScreenIsGoneIsDropped() throws Exception {
        OrderScreens.locate(22.5401, 113.9531);
        tap(OrderScreens.row(rows, "沈先生").findViewById(R.id.iv_location));
        RouteActivity route = app.next(RouteActivity.class);
        TextView distance = route.findViewById(R.id.itemRoute_tv_distance);
        waitFor("the route", () -> distance.getText().length() > 0);

        BusStep walk = new BusStep();
        walk.setWalk(new RouteBusWalkItem());
        walk.getWalk().setDistance(300);
        BusPath path = new BusPath();
        path.setSteps(Arrays.asList(new BusStep(), walk));
        path.setWalkDistance(300);
        route.onBusRouteSearched(bus(path), AMapException.CODE_AMAP_SUCCESS);
        ListView steps = route.findViewById(R.id.route_lv_steps);
        assertEquals(1, steps.getAdapter().getCount());
        assertEquals("步行 0.0 米，步行 300.0 米 到达目的地", ((RouteStep) steps.getAdapter().getItem(0)).getmContent());

        app.leave(route);
        distance.setText("");
        route.onBusRouteSearched(bus(), AMapException.CODE_AMAP_SUCCESS);
        AppHarness.idle();
        assertEquals("no other search is drawn on the closed screen", "", distance.getText().toString());
    }

    private static BusRouteResult bus(BusPath... paths) {
        BusRouteResult result = new BusRouteResult();
        result.setStartPos(new LatLonPoint(22.5401, 113.9531));
        result.setTargetPos(new LatLonPoint(22.4901, 113.9131));
        result.setPaths(Arrays.asList(paths));
        return result;
    }

    @Test
    public void theCustomerIsCalledOrTexted() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(OrderScreens.row(rows, "沈先生").findViewById(R.id.tv_phone));
        Intent call = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13700000015", call.getDataString());

        tap(OrderScreens.row(rows, "沈先生").findViewById(R.id.tv_sms));
        Intent sms = shadowOf(application).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("13700000015", sms.getStringExtra("address"));
    }
}
