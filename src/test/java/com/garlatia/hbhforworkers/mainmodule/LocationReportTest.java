/*
 * Checks that the location-reporting service, once started after log-in, sends the device's
 * latitude and longitude to the test server, which stores them on the worker's record.
 */
package com.garlatia.hbhforworkers.mainmodule;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.app.SubmitGpsService;
import com.garlatia.hbhforworkers.taskmodule.OrderScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;

/** Location reports: the main screen starts SubmitGpsService, which reports the device's fix. */
@RunWith(RobolectricTestRunner.class)
public class LocationReportTest {

    private AppHarness app;
    private ServiceController<SubmitGpsService> service;

    /**
     * Destroys the service before closing the harness; service is still null if the test failed
     * before building it, so destroy is skipped then.
     */
    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        app.close();
    }

    @Test
    public void theServerKeepsTheWorkersLocationFromTheDevice() throws Exception {
        app = new AppHarness();
        app.logIn("13800000001", "123456");
        AppHarness.setLocation(31.2304, 121.4737);

        // Builds the service with the intent from OrderScreens.startedService, then runs create
        // and one start command with flags 0 and start ID 1, as the system would.
        service = Robolectric.buildService(SubmitGpsService.class, OrderScreens.startedService(SubmitGpsService.class))
                .create().startCommand(0, 1);

        AppHarness.waitFor("the location report", () -> "31.2304".equals(app.server.userField("10001", "latitude")));
        assertEquals("121.4737", app.server.userField("10001", "longitude"));
    }
}
