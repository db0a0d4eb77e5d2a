/*
 * Checks the 会诊 service settings screen and the day and hour screens it opens, all against canned
 * server answers. settings() registers the service answer and waits for the video price, so every
 * test starts from a loaded screen with known prices and wheel choices. The tests change switches,
 * wheel values or checkboxes, press the title's save button, and read the saved values from the
 * parameters of the last recorded request. ShadowToast.reset clears earlier toasts before a second
 * save, so the later toast check cannot be met by the first save's message.
 */
package com.weltelix.kangzhidoctor;

import static com.weltelix.kangzhidoctor.ChargeManageTest.next;
import static com.weltelix.kangzhidoctor.ChargeManageTest.rows;
import static com.weltelix.kangzhidoctor.ChargeManageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import backend.Backend;

import com.weltelix.kangzhidoctor.activity.ChargeHuiZhenActivity;
import com.weltelix.kangzhidoctor.activity.HuiZhenServiceJishaoActivity;
import com.weltelix.kangzhidoctor.activity.SetTuWenHuiZhenTimeActivity;
import com.weltelix.kangzhidoctor.activity.SetVideoHuiZhenTimeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 会诊 service settings. 收费管理 keeps their row hidden (as its code has it), so the tests start at the settings
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HuizhenServiceSettingsTest {
    static final String SERVICE = "/app/kzhz/hzservice";
    /**
     * Thirty "0" characters, the form a day with no box set is expected to keep; substring builds
     * answers that differ from it only in their first characters.
     */
    static final String NONE = "000000000000000000000000000000";

    private final Backend backend = Backend.get().reset();

    @Before
    public void signedIn() {
        Screens.signedIn();
    }

    private ChargeHuiZhenActivity settings() {
        // first 1 and end 1, text price 0 with choices 50 and 100, video price 80 with choices 80
        // and 150; the first test expects the text price row to show 50元/次 although twprice is 0.
        backend.answer("GET", SERVICE, "{\"status\":10000,\"data\":{\"jieshao\":\"专家会诊说明\",\"first\":\"1\",\"end\":\"1\","
                + "\"twprice\":\"0\",\"spprice\":\"80\",\"tw\":[\"50\",\"100\"],\"sp\":[\"80\",\"150\"]}}");
        ChargeHuiZhenActivity settings = Robolectric.buildActivity(ChargeHuiZhenActivity.class).setup().get();
        // Waiting for the video price text makes sure the load has finished before a test touches
        // the screen.
        Screens.until(() -> "80元/次".equals(text(settings, R.id.shipin_zixun)));
        return settings;
    }

    @Test
    public void theConsultationServicesAreShownSwitchedAndSaved() throws Exception {
        ChargeHuiZhenActivity settings = settings();
        assertEquals("77", backend.last("GET", SERVICE).param("uid"));
        assertEquals("50元/次", text(settings, R.id.text_ci_mony));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rel_shipin_price).getVisibility());
        settings.findViewById(R.id.huizhen_service_jieshao).performClick();
        HuiZhenServiceJishaoActivity about = next(settings, HuiZhenServiceJishaoActivity.class);
        assertEquals("专家会诊说明", text(about, R.id.sercie_text));

        ((ToggleButton) settings.findViewById(R.id.shipin_hizhen_off)).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.rel_shipin_price).getVisibility());
        // A status 10001 answer is a refusal: its msg is toasted and the screen stays open with
        // the switch change kept for the next save.
        backend.answer("GET", "/app/kzhz/updatehzservice", "{\"status\":10001,\"data\":{\"msg\":\"保存失败\"}}");
        settings.findViewById(R.id.title_next).performClick();
        assertEquals("保存失败", Screens.toast());
        assertTrue("a refused save keeps the changes on screen", !settings.isFinishing());
        ShadowToast.reset();
        // The later answer for the same path is the one the second save receives, so this save
        // succeeds and the screen finishes.
        backend.answer("GET", "/app/kzhz/updatehzservice", "{\"status\":10000,\"data\":{\"msg\":\"保存成功\"}}");
        settings.findViewById(R.id.title_next).performClick();
        assertEquals("保存成功", Screens.toast());
        Backend.Request saved = backend.last("GET", "/app/kzhz/updatehzservice");
        assertEquals("1", saved.param("first"));
        assertEquals("0", saved.param("end"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void consultationDaysAndVideoHoursAreSaved() throws Exception {
        ChargeHuiZhenActivity settings = settings();
        // get_time answers one string for the day screen, and set_time answers success for both
        // saves in this test.
        backend.answer("GET", "/app/video/get_time", "{\"status\":10000,\"data\":[\"1000000\"]}")
                .answer("GET", "/app/video/set_time", "{\"status\":10000,\"msg\":\"设置成功\"}");
        settings.findViewById(R.id.set_tuwen_huizhen_rel).performClick();
        SetTuWenHuiZhenTimeActivity days = next(settings, SetTuWenHuiZhenTimeActivity.class);
        // The day screen asks get_time with type 1 and shows seven rows; the answer "1000000" has
        // only its first character set, which is saved as monday 1.
        ListView list = rows(days, R.id.mylist, 7);
        assertEquals("1", backend.last("GET", "/app/video/get_time").param("type"));
        // Tapping the third row adds wednesday, so the save sends monday 1, tuesday 0, wednesday
        // 1.
        list.performItemClick(list.getChildAt(2), 2, 0);
        days.findViewById(R.id.title_next).performClick();
        assertEquals("设置成功", Screens.toast());
        Backend.Request daysSaved = backend.last("GET", "/app/video/set_time");
        assertEquals("1", daysSaved.param("type"));
        assertEquals("1", daysSaved.param("monday"));
        assertEquals("0", daysSaved.param("tuesday"));
        assertEquals("1", daysSaved.param("wednesday"));

        // Two hour strings: the first has a 1 at index 1 and the second, tuesday, a 1 at index 2;
        // the test expects checkbox 21 checked on load and checkbox 22 after switching to the
        // second day.
        String tuesday = "001" + NONE.substring(3);
        backend.answer("GET", "/app/video/get_time", "{\"status\":10000,\"data\":[\"01" + NONE.substring(2) + "\",\"" + tuesday + "\"]}");
        settings.findViewById(R.id.rel_shipin_time).performClick();
        SetVideoHuiZhenTimeActivity hours = next(settings, SetVideoHuiZhenTimeActivity.class);
        // The hour checkboxes are found by plain numeric ids, not resource ids; box 21 being
        // checked marks the end of loading.
        Screens.until(() -> ((CheckBox) hours.findViewById(21)).isChecked());
        assertEquals("2", backend.last("GET", "/app/video/get_time").param("type"));
        RadioGroup week = hours.findViewById(R.id.rg_week);
        // Selecting the second weekday button replaces the shown boxes with that day's string, so
        // 22 is checked and 21 is not.
        week.getChildAt(1).performClick();
        assertTrue(((CheckBox) hours.findViewById(22)).isChecked());
        assertTrue(!((CheckBox) hours.findViewById(21)).isChecked());
        ((CheckBox) hours.findViewById(49)).performClick();
        ShadowToast.reset();
        hours.findViewById(R.id.title_next).performClick();
        assertEquals("设置成功", Screens.toast());
        Backend.Request hoursSaved = backend.last("GET", "/app/video/set_time");
        assertEquals("2", hoursSaved.param("type"));
        assertTrue(hoursSaved.param("tuesday").startsWith("0,0,1,0,"));
        assertTrue(hoursSaved.param("tuesday").endsWith(",1,"));
        assertEquals(NONE, hoursSaved.param("sunday"));
    }

    /**
     * Opens the wheel popup of a row, sets the NumberPicker index and confirms; index 1 is the
     * second entry of that row's choices, so 100 for the text price and 150 for the video price.
     */
    private static void pick(ChargeHuiZhenActivity settings, int row, int value) {
        settings.findViewById(row).performClick();
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(wheel.isShowing());
        ((NumberPicker) wheel.getContentView().findViewById(R.id.choice_wheel)).setValue(value);
        wheel.getContentView().findViewById(R.id.choice_wheel_ok).performClick();
        assertTrue(!wheel.isShowing());
    }

    @Test
    public void pricesPickedOnTheWheelAreSaved() {
        ChargeHuiZhenActivity settings = settings();
        pick(settings, R.id.rl_word_charge, 1);
        pick(settings, R.id.rel_shipin_price, 1);
        assertEquals("100元/次", text(settings, R.id.text_ci_mony));
        assertEquals("150元/次", text(settings, R.id.shipin_zixun));

        backend.answer("GET", "/app/kzhz/updatehzservice", "{\"status\":10000,\"data\":{\"msg\":\"保存成功\"}}");
        settings.findViewById(R.id.title_next).performClick();
        // The save request may be sent after the click returns, so the test waits for it before
        // reading its parameters.
        Screens.until(() -> backend.last("GET", "/app/kzhz/updatehzservice") != null);
        Backend.Request saved = backend.last("GET", "/app/kzhz/updatehzservice");
        assertEquals("100", saved.param("twprice"));
        assertEquals("150", saved.param("spprice"));
    }
}
