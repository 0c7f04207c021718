/*
 * Drives the worker certification flows through Robolectric, with each test logging in and opening
 * the certification centre from the Mine tab. Each test then walks one part's read-only screen and
 * its change screen, saves, and reopens the centre to check the saved value read-only. The
 * harness's server counts calls per path, and the tests use that count both to know a reload has
 * finished and to prove a request was or was not sent. recognised() sets the ID card screen's
 * photo path and its presenter's recognition result through fields and reflection, as the OCR
 * listener would, because the OCR token fetch fails in these runs. Each test builds its own
 * harness, and stop() closes it after every test.
 */
package com.garlatia.hbhforworkers.usermodule;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.ocr.sdk.model.IDCardResult;
import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.IdCardAuthPresenter;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.AuthCenterActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.BaseWorkerInfoChangeActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.BaseWorkerInfoShowActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.IdCardAuthActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ResidentAddressActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.SelectCityActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeAreaActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeAreaShowActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeCategoryActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeCategoryShowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

import standin.device.DeviceGeocoder;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static com.garlatia.hbhforworkers.usermodule.AccountSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Certification from the Mine tab: each part changed on its screen and shown again read-only. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /**
     * Assigned at the start of each test rather than in start(); stop() closes whatever the test
     * assigned.
     */
    private AppHarness app;
    /**
     * The main screen on its Mine tab; centre() taps the certification entry on it.
     */
    private MainActivity main;

    @Before
    public void start() {
        AccountSteps.allowPhotos();
    }

    @After
    public void stop() {
        app.close();
    }

    /** Opens the certification centre from the Mine tab and waits for its four parts. */
    private AuthCenterActivity centre() throws Exception {
        // The count before the tap lets the wait below pass only on a load started by this
        // opening, so a centre opened a second time in one test doesn't pass early on the first
        // load's reply.
        int chains = app.server.calls("sp/workerAreaInfo");
        tap(main.findViewById(R.id.tv_edit_auth));
        AuthCenterActivity centre = app.next(AuthCenterActivity.class);
        // The progress shown for the four requests in turn closes with the last reply.
        waitFor("the four parts", () -> app.server.calls("sp/workerAreaInfo") > chains && !ShadowDialog.getLatestDialog().isShowing());
        return centre;
    }

    private static String text(View screen, int id) {
        // The id must name a TextView, or a subclass such as EditText, inside screen, because the
        // cast fails otherwise.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aCertifiedWorkerChangesTheBasicInfoAndSeesItReadOnly() throws Exception {
        app = new AppHarness();
        main = AccountSteps.mineTab(app, "13800000001", "123456");
        AuthCenterActivity centre = centre();
        // The account is already certified, so the basic-info part shows as completed before any
        // change.
        assertEquals("已完成", centre.tvBaseInfo.getText().toString());
        tap(centre.findViewById(R.id.rl_open_baseInfo));
        BaseWorkerInfoShowActivity shown = app.next(BaseWorkerInfoShowActivity.class);
        assertEquals("科技园南路18号", text(shown.getWindow().getDecorView(), R.id.tv_street_base_info_show));

        // The read-only screen's button leads to the editable one and stays open underneath;
        // saving later finishes both screens.
        tap(shown.findViewById(R.id.bt_submit_base_info_show));
        BaseWorkerInfoChangeActivity change = app.next(BaseWorkerInfoChangeActivity.class);
        tap(change.findViewById(R.id.rl_resident_address_base_info_change));
        ResidentAddressActivity address = app.next(ResidentAddressActivity.class);
        tap(address.tvAddress);
        // Read before the city list is taken as the next screen: the address screen started the
        // list for a result, and receiveResult below must be handed this same request.
        Intent cityRequest = shadowOf(address).getNextStartedActivityForResult().intent;
        SelectCityActivity cities = app.next(SelectCityActivity.class);
        // Waits for all ten cities, so the name search below runs over the full list.
        waitFor("the cities", () -> cities.personList.getAdapter() != null && cities.personList.getAdapter().getCount() == 10);
        // Guangzhou is found by name, not by a fixed position; the loop has no bound of its own,
        // so that city must be among the ten.
        int guangzhou = 0;
        while (!"广州市".equals(((com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.City)
                cities.personList.getAdapter().getItem(guangzhou)).getName())) {
            guangzhou++;
        }
        // The click makes the city screen set its result, but Robolectric doesn't deliver it, so
        // the next line passes the result code and intent to the address screen by hand.
        cities.personList.performItemClick(cities.personList.getAdapter().getView(guangzhou, null, cities.personList), guangzhou, guangzhou);
        shadowOf(address).receiveResult(cityRequest, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("广州市", address.tvAddress.getText().toString());
        // Back closes the address screen and returns to the change screen, where only the street
        // is then edited.
        tap(address.mBtnBack);

        ((EditText) change.findViewById(R.id.et_street_base_info_change)).setText("科技园南路20号");
        AppHarness.submit(change.findViewById(R.id.bt_submit_base_info_change));
        // Saving finishes the change screen, and the read-only screen under it is finished as
        // well.
        waitFor("the change to be kept", change::isFinishing);
        assertTrue(shown.isFinishing());

        // A freshly opened centre and read-only screen, so the street shown is the one saved,
        // reloaded from the server.
        tap(centre().findViewById(R.id.rl_open_baseInfo));
        shown = app.next(BaseWorkerInfoShowActivity.class);
        assertEquals("科技园南路20号", text(shown.getWindow().getDecorView(), R.id.tv_street_base_info_show));
    }

    /** A place in Shenzhen's Nanshan district as the device's geocoder describes it. */
    private static Address place(String name, double lat, double lng) {
        Address place = new Address(Locale.CHINA);
        place.setFeatureName(name);
        place.setAddressLine(0, "广东省深圳市南山区" + name);
        place.setAdminArea("广东省");
        place.setLocality("深圳市");
        place.setSubLocality("南山区");
        place.setLatitude(lat);
        place.setLongitude(lng);
        return place;
    }

    @Test
    public void aWorkerPicksAResidentAddressNearbyAndSeesItReadOnly() throws Exception {
        app = new AppHarness();
        // The device location matches the first place's coordinates, and the address screen shows
        // that place as the current address (checked below).
        AppHarness.setLocation(22.5405, 113.9345);
        // Set before the address screen opens, so its geocoder lookup returns these two places in
        // this order.
        shadowOf(DeviceGeocoder.of(RuntimeEnvironment.getApplication())).setFromLocation(Arrays.asList(
                place("深圳湾科技生态园", 22.5405, 113.9345), place("南山科技园", 22.5431, 113.9370)));
        main = AccountSteps.mineTab(app, "13800000001", "123456");
        tap(centre().findViewById(R.id.rl_open_baseInfo));
        BaseWorkerInfoShowActivity shown = app.next(BaseWorkerInfoShowActivity.class);
        tap(shown.findViewById(R.id.bt_submit_base_info_show));
        BaseWorkerInfoChangeActivity change = app.next(BaseWorkerInfoChangeActivity.class);
        tap(change.findViewById(R.id.rl_resident_address_base_info_change));
        ResidentAddressActivity address = app.next(ResidentAddressActivity.class);
        // The second place appearing in the list shows that the nearby list has been filled.
        waitFor("the places nearby", () -> withText(address.rvRecyclerView, "南山科技园") != null);
        // The city label comes from the geocoded place's locality.
        assertEquals("深圳市", address.tvAddress.getText().toString());
        assertEquals("深圳湾科技生态园", text(address.rvRecyclerView, R.id.tv_current_address));
        // Picking a nearby place finishes the address screen at once and puts the place's name,
        // not its full address line, on the change screen.
        tap((View) withText(address.rvRecyclerView, "南山科技园").getParent());
        assertTrue(address.isFinishing());
        assertEquals("南山科技园", change.address_tv.getText().toString());

        AppHarness.submit(change.findViewById(R.id.bt_submit_base_info_change));
        waitFor("the change to be kept", change::isFinishing);
        tap(centre().findViewById(R.id.rl_open_baseInfo));
        shown = app.next(BaseWorkerInfoShowActivity.class);
        // After saving and reopening, the read-only screen shows the picked place as the resident
        // address.
        assertEquals("南山科技园", text(shown.getWindow().getDecorView(), R.id.tv_resident_address_base_info_show));
    }

    @Test
    public void aCertifiedWorkerAddsACategoryAndAStreetAndSeesThemReadOnly() throws Exception {
        app = new AppHarness();
        main = AccountSteps.mineTab(app, "13800000001", "123456");
        tap(centre().findViewById(R.id.rl_open_serveCategory));
        ServeCategoryShowActivity categories = app.next(ServeCategoryShowActivity.class);
        // The account starts with two certified categories, so adding one should show three once
        // the centre is reopened.
        assertEquals("已认证2个服务品类", categories.num.getText().toString());
        tap(categories.findViewById(R.id.btn_change));
        ServeCategoryActivity choose = app.next(ServeCategoryActivity.class);
        waitFor("the categories", () -> withText(choose.getWindow().getDecorView(), "燃气灶安装") != null);
        // The label's parent is the tapped row; submitting the choice finishes the picker.
        tap((View) withText(choose.getWindow().getDecorView(), "燃气灶安装").getParent());
        AppHarness.submit(choose.findViewById(R.id.serve_category_ok));
        waitFor("the categories to be kept", choose::isFinishing);

        // Reopening the centre reloads it, so this count comes from the server after the save.
        tap(centre().findViewById(R.id.rl_open_serveCategory));
        assertEquals("已认证3个服务品类", app.next(ServeCategoryShowActivity.class).num.getText().toString());

        tap(centre().findViewById(R.id.rl_open_serveArea));
        ServeAreaShowActivity streets = app.next(ServeAreaShowActivity.class);
        // The account also starts with two certified streets.
        assertEquals("已认证2个服务街道", text(streets.getWindow().getDecorView(), R.id.serve_area_show_text));
        tap(streets.findViewById(R.id.btn_change));
        ServeAreaActivity area = app.next(ServeAreaActivity.class);
        waitFor("the streets", () -> withText(area.getWindow().getDecorView(), "蛇口街道") != null);
        tap(withText(area.getWindow().getDecorView(), "蛇口街道"));
        // Two streets already chosen plus the one just tapped make three.
        assertEquals("已选中 3 个街道", area.num.getText().toString());
        AppHarness.waitForRequestId();
        tap(area.findViewById(R.id.serve_area_ok));
        // Saving the streets asks for confirmation in a two-button dialog, and its right button
        // confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tv_right_twobtn_dialog));
        waitFor("the streets to be kept", area::isFinishing);

        tap(centre().findViewById(R.id.rl_open_serveArea));
        assertEquals("已认证3个服务街道", text(app.next(ServeAreaShowActivity.class).getWindow().getDecorView(),
                R.id.serve_area_show_text));
    }

    @Test
    public void aNewWorkerUploadsIdCardPhotosWithoutTheOcrServiceAndEmptyFieldsAreRefused() throws Exception {
        app = new AppHarness();
        // A newly registered account has nothing certified, so the real-name part shows as not
        // completed.
        AccountSteps.registerFromLogIn(app, "13800000010", "abc123");
        main = AccountSteps.mineTab(app.next(MainActivity.class));
        AuthCenterActivity centre = centre();
        assertEquals("未完成", centre.tvNameAuth.getText().toString());

        tap(centre.findViewById(R.id.rl_open_nameAuth));
        IdCardAuthActivity idCard = app.next(IdCardAuthActivity.class);
        // The OCR token fetch fails when the screen opens, so the front photo button only reports
        // that the token is missing and no card side is ever set.
        waitForToast("文字识别licence方式获取token失败");
        tap(idCard.tvTakePhotoIdCardFront);
        waitForToast("文字识别token还未成功获取");
        takeHandAndPortrait(idCard);
        tap(idCard.btConfirm);
        // The screen's check of the card's front, then the OCR licence asked for again and refused.
        waitFor("the front's check", () -> ShadowToast.showedToast("请拍摄身份证人像面照片"));
        // Two calls after the two photo steps and the refused confirm.
        assertEquals(2, app.server.calls("sp/submitIdcard"));

        tap(centre.findViewById(R.id.rl_open_baseInfo));
        BaseWorkerInfoChangeActivity change = app.next(BaseWorkerInfoChangeActivity.class);
        // An empty form fails the screen's own check for the working-since time, so the submit
        // count stays where it was.
        int submits = app.server.calls("sp/submitWorkerInfo");
        tap(change.findViewById(R.id.bt_submit_base_info_change));
        waitForToast("请选择从业时间");
        assertEquals(submits, app.server.calls("sp/submitWorkerInfo"));
    }

    /** The photo with the card in hand and the portrait, taken with the camera and uploaded. */
    private static void takeHandAndPortrait(IdCardAuthActivity idCard) throws Exception {
        AppHarness.waitForRequestId();
        tap(idCard.tvTakePhotoHand);
        AccountSteps.takePhoto(idCard, 0xFF6D4C41);
        waitFor("the photo in hand to be kept", () -> !idCard.checkDataPath4);
        AppHarness.waitForRequestId();
        tap(idCard.tvTakePhotoPersonPhoto);
        AccountSteps.takePhoto(idCard, 0xFF8D6E63);
        waitFor("the portrait to be kept", () -> !idCard.checkDataPath5);
    }

    /**
     * The OCR camera's photo of a card side (where the screen asks the camera to write it) and what the
     * service read from it, handed on as the listener in recIDCard does: the result kept in the
     * presenter, then its confirm dialog.
     */
    private static Dialog recognised(IdCardAuthActivity idCard, int side, String... read) throws Exception {
        // DATA1 marks the front; this helper treats any other value as the back, both here and
        // when writing the path below.
        idCard.dataUrlType = side;
        idCard.currentImgPath = UrlUtils.getImgFile2();
        // A real picture is written at the path the screen will keep for that side.
        AccountSteps.writePicture(new FileOutputStream(idCard.currentImgPath), side == IdCardAuthActivity.DATA1 ? 0xFFB0BEC5 : 0xFF90A4AE);
        if (side == IdCardAuthActivity.DATA1) {
            idCard.data1Path = idCard.currentImgPath;
        } else {
            idCard.data2Path = idCard.currentImgPath;
        }
        IDCardResult result = new IDCardResult();
        // read holds name and value pairs, so its length must be even, and each name must be a
        // field declared on IDCardResult or getDeclaredField throws. For example, ("signDate",
        // "20150101", "expiryDate", "20350101") sets two fields in two passes.
        for (int i = 0; i < read.length; i += 2) {
            Field field = IDCardResult.class.getDeclaredField(read[i]);
            field.setAccessible(true);
            field.set(result, read[i + 1]);
        }
        // presenter is declared on BaseActivity, and getDeclaredField finds only fields declared
        // on the class it is asked, so the lookup goes there rather than to the screen's own
        // class.
        Field presenterField = BaseActivity.class.getDeclaredField("presenter");
        Field kept = IdCardAuthPresenter.class.getDeclaredField("iDCardResult");
        presenterField.setAccessible(true);
        kept.setAccessible(true);
        IdCardAuthPresenter presenter = (IdCardAuthPresenter) presenterField.get(idCard);
        kept.set(presenter, result);
        presenter.showIdCardInfoDialog(result);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewWorkerConfirmsTheRecognisedIdCardAndTheRealNameGoesToReview() throws Exception {
        app = new AppHarness();
        AccountSteps.registerFromLogIn(app, "13800000010", "abc123");
        main = AccountSteps.mineTab(app.next(MainActivity.class));
        tap(centre().findViewById(R.id.rl_open_nameAuth));
        IdCardAuthActivity idCard = app.next(IdCardAuthActivity.class);
        waitForToast("文字识别licence方式获取token失败");

        // Behind the OCR licence check: a front read with a wrong check digit is refused by the server.
        Dialog front = recognised(idCard, IdCardAuthActivity.DATA1, "name", "张三", "idNumber", "440305199003071235", "gender", "男", "birthday", "19900307");
        // The confirm dialog shows the name and the ID number from the result on two lines.
        assertEquals("姓名：张三\n身份证号：440305199003071235", text(front.getWindow().getDecorView(), R.id.tv_content_dialog));
        tap(withText(front.getWindow().getDecorView(), "确认提交"));
        waitForToast("身份证号不正确，请重新识别");
        // Zero calls: the refused front sent no submitIdcard request.
        assertEquals(0, app.server.calls("sp/submitIdcard"));

        AppHarness.waitForRequestId();
        // Same fields with only the ID number's last digit changed; this front is accepted and
        // kept.
        tap(withText(recognised(idCard, IdCardAuthActivity.DATA1, "name", "张三", "idNumber", "440305199003071236", "gender", "男",
                "birthday", "19900307").getWindow().getDecorView(), "确认提交"));
        waitFor("the front to be kept", () -> !idCard.checkDataPath1);
        AppHarness.waitForRequestId();
        Dialog back = recognised(idCard, IdCardAuthActivity.DATA2, "signDate", "20150101", "expiryDate", "20350101");
        // Each date is rewritten with year, month and day units, joined by a dash: 20150101
        // becomes 2015年01月01日.
        assertEquals("有效期：2015年01月01日-2035年01月01日", text(back.getWindow().getDecorView(), R.id.tv_content_dialog));
        tap(withText(back.getWindow().getDecorView(), "确认提交"));
        waitFor("the back to be kept", () -> !idCard.checkDataPath2);

        takeHandAndPortrait(idCard);
        tap(idCard.btConfirm);
        waitFor("the submit to go through", idCard::isFinishing);

        // After the submit, the real-name part reads as under review, and the server's user record
        // holds the confirmed name, number and status.
        assertEquals("审核中", centre().tvNameAuth.getText().toString());
        String userid = GlobalCache.getInstance().getLoginInfo().userid;
        assertEquals("张三", app.server.userField(userid, "workerName"));
        assertEquals("440305199003071236", app.server.userField(userid, "idenNo"));
        assertEquals("审核中", app.server.userField(userid, "authDesc"));
    }
}
