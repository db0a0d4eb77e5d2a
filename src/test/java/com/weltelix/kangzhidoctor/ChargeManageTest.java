/*
 * Exercises the doctor's charge settings against a fake backend: the hub loaded from moneyNew, the
 * per-service switches and price screens that save through modifyNew, the hour pickers and the
 * custom-price input. Most tests open the hub through hub(), walk to a screen with next and act on
 * it. They then check the request parameters, the toast, and what the hub shows after handBack
 * delivers the new price. rows and checkMoves lay lists out so that their row views exist before
 * any tap.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import backend.Backend;

import com.weltelix.kangzhidoctor.activity.AccordingToAdvisoryActivity;
import com.weltelix.kangzhidoctor.activity.ChargeManageActivity;
import com.weltelix.kangzhidoctor.activity.MonthlyToAdvisoryActivity;
import com.weltelix.kangzhidoctor.activity.PhoneMakeTimeActivity;
import com.weltelix.kangzhidoctor.activity.PhoneMoneySettingActivity;
import com.weltelix.kangzhidoctor.activity.ServiceIntroducedMonthActivity;
import com.weltelix.kangzhidoctor.activity.SetShipinTimeActivity;
import com.weltelix.kangzhidoctor.activity.SetThePriceActivity;
import com.weltelix.kangzhidoctor.activity.SetThePriceMonthActivity;
import com.weltelix.kangzhidoctor.activity.SetThePricePhoneActivity;
import com.weltelix.kangzhidoctor.activity.SetThePriceShipinActivity;
import com.weltelix.kangzhidoctor.activity.SetThePriceYuYueActivity;
import com.weltelix.kangzhidoctor.activity.ShipinMoneySettingActivity;
import com.weltelix.kangzhidoctor.activity.TheCustomMonthPriceActivity;
import com.weltelix.kangzhidoctor.activity.TheCustomPhonePriceActivity;
import com.weltelix.kangzhidoctor.activity.TheCustomPriceActivity;
import com.weltelix.kangzhidoctor.activity.YuYueMakeTimeActivity;
import com.weltelix.kangzhidoctor.activity.YuYueMoneySettingActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.MenzhenApplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 收费管理: the hub, each service's price and hours, and the custom price rules. */
@RunWith(RobolectricTestRunner.class)
public class ChargeManageTest {
    /**
     * Returns the hub's prices; the hub asks for them with the doctor's uid.
     */
    static final String MONEY = "/app/kzyisheng/moneyNew";
    /**
     * Every price change and on/off switch goes to this path with a type (1 图文, 2 phone, 3
     * monthly, 4 appointment, 5 video) plus open or price.
     */
    static final String MODIFY = "/app/kzyisheng/modifyNew";
    /** 图文 on at 5, phone on at 2/min, monthly off at 100, appointments off at 10, video on at 30; no card. */
    static final String HUB = "{\"status\":10000,\"data\":{\"pri\":{"
            + "\"type1\":[\"0\",\"5\",\"10\"],\"type2\":[\"1\",\"2\",\"3\"],\"type3\":[\"100\",\"200\"],"
            + "\"type4\":[\"10\",\"20\"],\"type5\":[\"30\",\"50\"],"
            + "\"type_1\":{\"number\":20,\"price\":\"5\",\"is_on\":1,\"priceStr\":\"5元/20条\"},"
            + "\"type_2\":{\"price\":\"2\",\"is_on\":1,\"priceStr\":\"2元/分钟\"},"
            + "\"type_3\":{\"price\":\"100\",\"is_on\":0,\"priceStr\":\"100元/月\"},"
            + "\"type_4\":{\"price\":\"10\",\"is_on\":0,\"priceStr\":\"10元/次\"},"
            + "\"type_5\":{\"price\":\"30\",\"is_on\":1,\"priceStr\":\"30元/次\"}},"
            + "\"cardinfo\":{\"card\":\"\"}}}";
    /**
     * Status 10000 is the success reply; the hub's switch shows its msg as the toast.
     */
    static final String SAVED = "{\"status\":10000,\"data\":{\"msg\":\"设置成功\"}}";

    /**
     * A fresh instance per test method, so each test starts with a reset backend and sets its own
     * answers.
     */
    private final Backend backend = Backend.get().reset();
    /**
     * Kept so that handBack can deliver an intent to the same hub the test opened.
     */
    private ActivityController<ChargeManageActivity> hubController;

    @Before
    public void signedIn() {
        Screens.signedIn();
    }

    /** Opens 收费管理 as 我的 does and waits for its prices. */
    private ChargeManageActivity hub() {
        // MODIFY is answered up front so that a switch tap gets a success reply unless a test
        // answers it again.
        backend.answer("GET", MONEY, HUB).answer("GET", MODIFY, SAVED);
        hubController = Robolectric.buildActivity(ChargeManageActivity.class).setup();
        ChargeManageActivity hub = hubController.get();
        // Waits for the 图文 text from HUB, which shows that the reply has been applied.
        Screens.until(() -> "5元/20条".equals(text(hub, R.id.text_tuwen_mony)));
        return hub;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Takes the intent the screen started last, checks its target and opens it as a real activity;
     * the cast is unchecked because the target class was just verified.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = Screens.nextStarted(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return (T) Screens.open(intent);
    }

    /** The rows of a list once its adapter is set, as laid out on screen. */
    static ListView rows(Activity screen, int listId, int count) {
        ListView list = screen.findViewById(listId);
        // The adapter may only be set after a backend reply arrives, hence the wait.
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        // Robolectric does not lay views out by itself; measuring and laying out at 480 by 4000
        // pixels creates the row children that getChildAt returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Taps one preset row's check, then another's: the check moves to the second row. */
    static void checkMoves(Activity presets, int first, int second) {
        ListView list = presets.findViewById(R.id.listview);
        // Each tap on a row's check saves that price and starts the hub to hand it back.
        list.getChildAt(first).findViewById(R.id.image_checked1).performClick();
        list.getChildAt(second).findViewById(R.id.image_checked1).performClick();
        // Drains the two hand-back intents those taps started, so later nextStarted calls see only
        // new ones.
        Screens.nextStarted(presets);
        Screens.nextStarted(presets);
        // Lays the list out again so that the rows reflect the new check state.
        rows(presets, R.id.listview, list.getCount());
        // image_checked2 marks the selected row: hidden on the first row tapped, shown on the
        // second.
        assertEquals(View.GONE, list.getChildAt(first).findViewById(R.id.image_checked2).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(second).findViewById(R.id.image_checked2).getVisibility());
    }

    /** A price screen hands its price back with a plain start of the hub: the single hub gets it as a new intent. */
    private void handBack(Activity priceScreen) throws Exception {
        Intent back = Screens.nextStarted(priceScreen);
        assertEquals(ChargeManageActivity.class.getName(), back.getComponent().getClassName());
        // Reads the manifest launch mode; singleTask is what makes a real start reach the open hub
        // through onNewIntent.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // Robolectric records starts without performing them, so the test delivers the intent to
        // the hub itself.
        hubController.newIntent(back);
    }

    @Test
    public void theHubShowsEachServiceAndASwitchTurnsItOff() {
        ChargeManageActivity hub = hub();
        // Sent as the signed-in doctor's id, 77.
        assertEquals("77", backend.last("GET", MONEY).param("uid"));
        assertEquals("2元/分钟", text(hub, R.id.text_phone_mony));
        assertEquals("100元/月", text(hub, R.id.text_month_mony));
        assertEquals("30元/次", text(hub, R.id.shipin_mony));
        // HUB's empty card string shows as 未绑定.
        assertEquals("未绑定", text(hub, R.id.bank_card_number));
        // Rows follow is_on: phone at 1 shows its price row, and monthly at 0 hides its row.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_phone_nomy).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.rl_monthly_charge).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.huizhen_service).getVisibility());
        // Loading the hub alone must not send any change.
        assertTrue(backend.requests().stream().noneMatch(r -> r.path.equals(MODIFY)));

        // Phone was on, so the tap turns it off. It sends type 2, open 0 and the current price 2,
        // and hides the phone price and hours rows.
        hub.findViewById(R.id.phone_switch).performClick();
        assertEquals("设置成功", Screens.toast());
        Backend.Request off = backend.last("GET", MODIFY);
        assertEquals("2", off.param("type"));
        assertEquals("0", off.param("open"));
        assertEquals("2", off.param("price"));
        assertEquals(View.GONE, hub.findViewById(R.id.rl_phone_nomy).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.rl_phone_time).getVisibility());
    }

    @Test
    public void aSwitchTheServerRefusesTurnsBack() {
        ChargeManageActivity hub = hub();
        // A later answer replaces the earlier one for the same path, so this switch gets a
        // refusal.
        backend.answer("GET", MODIFY, "{\"status\":20001,\"data\":{\"msg\":\"x\"}}");
        ToggleButton monthly = hub.findViewById(R.id.private_doc_switch);
        // Monthly starts off, so the tap asks for open=1. On refusal the toast carries the code,
        // and the toggle reverts to unchecked without a second request.
        monthly.performClick();
        assertEquals("设置失败， 错误码： 20001", Screens.toast());
        assertEquals("1", backend.last("GET", MODIFY).param("open"));
        assertTrue(!monthly.isChecked());
        assertEquals(1, backend.requests().stream().filter(r -> r.path.equals(MODIFY)).count());
    }

    @Test
    public void aTuwenPresetPriceIsSavedAndShownOnTheHub() throws Exception {
        ChargeManageActivity hub = hub();
        // Answers the service description request made by the intro screen.
        backend.answer("GET", "/app/kzyisheng/Fwzixun", "{\"status\":10000,\"data\":\"按次收费，每次20条\"}");
        hub.findViewById(R.id.rl_tuwen).performClick();
        AccordingToAdvisoryActivity tuwen = next(hub, AccordingToAdvisoryActivity.class);
        assertEquals("5元/20条", text(tuwen, R.id.text_ci_price));
        tuwen.findViewById(R.id.rl_service_introduced).performClick();
        Activity intro = next(tuwen, com.weltelix.kangzhidoctor.activity.ServiceIntroducedActivity.class);
        Screens.until(() -> "按次收费，每次20条".equals(text(intro, R.id.sercie_text)));
        // zhuangtai 0 asks for the 图文 description; the monthly intro asks with 1.
        assertEquals("0", backend.last("GET", "/app/kzyisheng/Fwzixun").param("zhuangtai"));

        tuwen.findViewById(R.id.rl_the_price).performClick();
        SetThePriceActivity presets = next(tuwen, SetThePriceActivity.class);
        ListView list = rows(presets, R.id.listview, 3);
        // The presets come from type1 [0, 5, 10]; price 0 is shown as 免费咨询.
        assertEquals("免费咨询", rowText(list, 0, R.id.the_custom1));
        // Row 2 is price 10, saved as type 1 with price 10.
        list.getChildAt(2).findViewById(R.id.image_checked1).performClick();
        assertEquals("价格设定成功", Screens.toast());
        Backend.Request set = backend.last("GET", MODIFY);
        assertEquals("1", set.param("type"));
        assertEquals("10", set.param("price"));
        handBack(presets);
        // The hub keeps the message count 20 from type_1 and shows the new price: 10元/20条.
        assertEquals("10元/20条", text(hub, R.id.text_tuwen_mony));
        checkMoves(presets, 2, 0);
    }

    @Test
    public void thePhonePriceScreenOffersThePhonePresetsAndSavesACustomPrice() throws Exception {
        ChargeManageActivity hub = hub();
        hub.findViewById(R.id.rl_phone_nomy).performClick();
        PhoneMoneySettingActivity phone = next(hub, PhoneMoneySettingActivity.class);
        assertEquals("2元/分钟", text(phone, R.id.text_month_price));
        phone.findViewById(R.id.rl_the_price).performClick();
        SetThePricePhoneActivity presets = next(phone, SetThePricePhoneActivity.class);
        ListView list = rows(presets, R.id.listview, 3);
        // Phone presets come from type2 [1, 2, 3].
        assertEquals("1", rowText(list, 0, R.id.the_custom1));
        assertEquals("3", rowText(list, 2, R.id.the_custom1));

        presets.findViewById(R.id.rl_the_custom).performClick();
        TheCustomPhonePriceActivity custom = next(presets, TheCustomPhonePriceActivity.class);
        EditText price = custom.findViewById(R.id.edt_custm_price);
        // The custom field starts with the current phone price, 2.
        assertEquals("2", price.getText().toString());
        price.setText("4.5");
        custom.findViewById(R.id.btn_create_complete).performClick();
        assertEquals("价格设定成功", Screens.toast());
        assertEquals("2", backend.last("GET", MODIFY).param("type"));
        assertEquals("4.5", backend.last("GET", MODIFY).param("price"));
        handBack(custom);
        // The hub rebuilds the phone text with the per-minute unit: 4.5元/分钟.
        assertEquals("4.5元/分钟", text(hub, R.id.text_phone_mony));
        checkMoves(presets, 0, 2);
    }

    @Test
    public void phoneHoursAreLoadedAndSaved() throws Exception {
        ChargeManageActivity hub = hub();
        // Twenty-eight slot flags with the first four on; the reply then appends seven weekday
        // flags, 1111100.
        String slots = "1111000000000000000000000000";
        backend.answer("GET", "/app/kzask/selectTime", "{\"status\":10000,\"data\":{\"time\":\"" + slots + "1111100\"}}")
                .answer("POST", "/app/kzyisheng/billphone", "{\"status\":10000,\"data\":\"ok\"}");
        hub.findViewById(R.id.rl_phone_time).performClick();
        PhoneMakeTimeActivity hours = next(hub, PhoneMakeTimeActivity.class);
        ListView weekdays = rows(hours, R.id.measuredListView, 7);
        assertEquals("2", backend.last("GET", "/app/kzask/selectTime").param("type"));
        android.widget.GridView grid = hours.findViewById(R.id.gridview);
        // One grid cell per slot flag.
        assertEquals(28, grid.getAdapter().getCount());
        // Taps cell 4, the fifth slot, turning its flag from 0 to 1.
        grid.getAdapter().getView(4, null, grid).performClick();
        // Taps the seventh weekday, turning its flag from 0 to 1.
        weekdays.getChildAt(6).findViewById(R.id.item_choic_week_image).performClick();
        hours.findViewById(R.id.btn_create_complete).performClick();
        assertEquals("设定成功", Screens.toast());
        String sent = backend.last("POST", "/app/kzyisheng/billphone").body;
        assertTrue(sent, sent.contains("type=2"));
        // Expected content traced: the slots 1111 plus the tapped fifth give 11111 followed by 23
        // zeros, then the weekdays 1111100 with the seventh set give 1111101.
        assertTrue(sent, sent.contains("content=1111100000000000000000000000" + "1111101"));
        // A successful save closes the hours screen.
        assertTrue(hours.isFinishing());
    }

    @Test
    public void appointmentPriceAndHoursAreSaved() throws Exception {
        ChargeManageActivity hub = hub();
        // the code keeps the appointment rows hidden; their taps still lead on
        assertEquals(View.GONE, hub.findViewById(R.id.rl_word_charge).getVisibility());
        hub.findViewById(R.id.rl_word_charge).performClick();
        YuYueMoneySettingActivity yuyue = next(hub, YuYueMoneySettingActivity.class);
        // The appointment price text comes from type_4's priceStr.
        assertEquals("10元/次", text(yuyue, R.id.text_month_price));
        yuyue.findViewById(R.id.rl_the_price).performClick();
        SetThePriceYuYueActivity presets = next(yuyue, SetThePriceYuYueActivity.class);
        // Two presets from type4 [10, 20]; row 1 saves 20 as type 4.
        ListView list = rows(presets, R.id.listview, 2);
        list.getChildAt(1).findViewById(R.id.image_checked1).performClick();
        assertEquals("价格设定成功", Screens.toast());
        assertEquals("4", backend.last("GET", MODIFY).param("type"));
        handBack(presets);
        // The hub's per-visit text shows the new price, 20元/次.
        assertEquals("20元/次", text(hub, R.id.text_ci_mony));
        checkMoves(presets, 1, 0);

        backend.answer("GET", "/app/kzask/selectTime", "{\"status\":10000,\"data\":{\"time\":\"\"}}")
                .answer("POST", "/app/kzyisheng/billphone", "{\"status\":10000,\"data\":\"ok\"}");
        hub.findViewById(R.id.set_menzhen_time).performClick();
        YuYueMakeTimeActivity hours = next(hub, YuYueMakeTimeActivity.class);
        ListView days = rows(hours, R.id.mListView, 7);
        assertEquals("4", backend.last("GET", "/app/kzask/selectTime").param("type"));
        ((android.view.ViewGroup) days.getChildAt(6).findViewById(R.id.layout)).getChildAt(2).performClick();
        // Clears earlier toasts so that the assertion reads the save's own toast.
        ShadowToast.reset();
        hours.findViewById(R.id.btn_create_complete).performClick();
        assertEquals("设定成功", Screens.toast());
        // After an empty time reply and one tap on the seventh day's third cell, the saved content
        // must read twenty 1s and then a 0.
        assertTrue(backend.last("POST", "/app/kzyisheng/billphone").body.contains("content=111111111111111111110"));
    }

    @Test
    public void theMonthlyPriceScreenOffersTheMonthlyPresetsAndSavesACustomPrice() throws Exception {
        ChargeManageActivity hub = hub();
        backend.answer("GET", "/app/kzyisheng/Fwzixun", "{\"status\":10000,\"data\":\"包月服务\"}");
        hub.findViewById(R.id.rl_monthly_charge).performClick();
        MonthlyToAdvisoryActivity monthly = next(hub, MonthlyToAdvisoryActivity.class);
        assertEquals("100元/月", text(monthly, R.id.text_month_price));
        monthly.findViewById(R.id.rl_service_introduced).performClick();
        ServiceIntroducedMonthActivity intro = next(monthly, ServiceIntroducedMonthActivity.class);
        Screens.until(() -> "包月服务".equals(text(intro, R.id.sercie_text)));
        assertEquals("1", backend.last("GET", "/app/kzyisheng/Fwzixun").param("zhuangtai"));

        monthly.findViewById(R.id.rl_the_price).performClick();
        SetThePriceMonthActivity presets = next(monthly, SetThePriceMonthActivity.class);
        ListView list = rows(presets, R.id.listview, 2);
        // Monthly presets come from type3 [100, 200].
        assertEquals("200", rowText(list, 1, R.id.the_custom1));
        presets.findViewById(R.id.rl_the_custom).performClick();
        TheCustomMonthPriceActivity custom = next(presets, TheCustomMonthPriceActivity.class);
        ((EditText) custom.findViewById(R.id.edt_custm_price)).setText("150");
        // 150 is saved as type 3, and the hub then shows 150元/月.
        custom.findViewById(R.id.btn_create_complete).performClick();
        assertEquals("价格设定成功", Screens.toast());
        assertEquals("3", backend.last("GET", MODIFY).param("type"));
        handBack(custom);
        assertEquals("150元/月", text(hub, R.id.text_month_mony));
        checkMoves(presets, 0, 1);
    }

    @Test
    public void videoPriceAndHoursAreSaved() throws Exception {
        ChargeManageActivity hub = hub();
        hub.findViewById(R.id.shipin_rl).performClick();
        ShipinMoneySettingActivity video = next(hub, ShipinMoneySettingActivity.class);
        assertEquals("30元/次", text(video, R.id.text_month_price));
        video.findViewById(R.id.rl_the_price).performClick();
        SetThePriceShipinActivity presets = next(video, SetThePriceShipinActivity.class);
        // Video presets come from type5 [30, 50]; row 1 saves 50 as type 5.
        ListView list = rows(presets, R.id.listview, 2);
        list.getChildAt(1).findViewById(R.id.image_checked1).performClick();
        assertEquals("价格设定成功", Screens.toast());
        assertEquals("5", backend.last("GET", MODIFY).param("type"));
        assertEquals("50", backend.last("GET", MODIFY).param("price"));
        handBack(presets);
        assertEquals("50元/次", text(hub, R.id.shipin_mony));
        checkMoves(presets, 1, 0);

        // Seven day strings of thirty flags each, with Monday first and its first two slots on.
        String none = "000000000000000000000000000000";
        backend.answer("GET", "/app/video/get_time", "{\"status\":10000,\"data\":[\"110000000000000000000000000000\",\""
                + none + "\",\"" + none + "\",\"" + none + "\",\"" + none + "\",\"" + none + "\",\"" + none + "\"]}")
                .answer("GET", "/app/video/set_time", "{\"status\":10000,\"msg\":\"保存成功\"}");
        hub.findViewById(R.id.shipin_time_rl).performClick();
        SetShipinTimeActivity hours = next(hub, SetShipinTimeActivity.class);
        // The hours load after the screen opens, so the test waits for the request.
        Screens.until(() -> backend.last("GET", "/app/video/get_time") != null);
        assertEquals("3", backend.last("GET", "/app/video/get_time").param("type"));
        // Box 21 becomes checked once Monday's flags are applied.
        Screens.until(() -> ((CheckBox) hours.findViewById(21)).isChecked());
        RadioGroup week = hours.findViewById(R.id.rg_week);
        // Picks the third day button, whose flags are saved as wednesday.
        week.getChildAt(2).performClick();
        ((CheckBox) hours.findViewById(22)).performClick();
        ShadowToast.reset();
        // title_next saves all seven days through set_time with type 3.
        hours.findViewById(R.id.title_next).performClick();
        assertEquals("保存成功", Screens.toast());
        Backend.Request saved = backend.last("GET", "/app/video/set_time");
        assertEquals("3", saved.param("type"));
        // Flags are sent comma separated per day: Monday keeps its loaded 1,1, and Wednesday gets
        // the tapped box as its third flag.
        assertTrue(saved.param("monday").startsWith("1,1,0,"));
        assertTrue(saved.param("wednesday").startsWith("0,0,1,0,"));
    }

    @Test
    public void aCustomPriceMustNotBeEmptyAndLosesLeadingZeros() throws Exception {
        // Opened directly with sfmanger 5, without the hub.
        TheCustomPriceActivity custom = Robolectric.buildActivity(TheCustomPriceActivity.class,
                new Intent().putExtra("sfmanger", "5")).setup().get();
        EditText price = custom.findViewById(R.id.edt_custm_price);
        price.setText("");
        custom.findViewById(R.id.btn_create_complete).performClick();
        assertEquals("请输入价格", Screens.toast());
        // The field rewrites its text as it is set: 00 becomes empty and 0.8 becomes 8.
        price.setText("00");
        assertEquals("", price.getText().toString());
        custom.findViewById(R.id.btn_create_complete).performClick();
        price.setText("0.8");
        assertEquals("8", price.getText().toString());
        // None of these inputs reaches the server.
        assertNull(backend.last("GET", MODIFY));
    }

    @Test
    public void aCertifiedDoctorAppliesToSignFromTheHub() throws Exception {
        // Stores certification status 10000 before the hub opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("renzhengStatus", 0).edit().putString("status", "10000").commit();
        ChargeManageActivity hub = hub();
        backend.answer("POST", "/app/kzclinic/auhtstatus", "{\"status\":10000,\"data\":{\"is_auth\":\"0\"}}")
                .answer("POST", "/app/kzclinic/auth", "{\"status\":10000,\"data\":{\"is_auth\":\"3\"}}");
        hub.findViewById(R.id.menzhen_sevrice_shenqing).performClick();
        MenzhenApplyActivity apply = next(hub, MenzhenApplyActivity.class);
        // With is_auth 0 the first status layout shows; after the sign button, the auth reply's
        // is_auth 3 switches to the second layout.
        Screens.until(() -> apply.findViewById(R.id.menzheng_statu0_ly).getVisibility() == View.VISIBLE);
        apply.findViewById(R.id.menzhen_sign_btn).performClick();
        Screens.until(() -> apply.findViewById(R.id.menzheng_statu1_ly).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, apply.findViewById(R.id.menzheng_statu0_ly).getVisibility());
        assertTrue(backend.last("POST", "/app/kzclinic/auth").body.contains("doctor_id=77"));
    }
}
