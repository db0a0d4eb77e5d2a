/*
 * Drives the 我的 tab of FunctionActivity under Robolectric, against a Backend that answers the
 * doctor-profile GET and the invite-QR GET. Setup signs in, puts the customer-service phone on the
 * CustomInfo singleton and empties the recorded shares. openMyTab then builds the activity and
 * taps the tab. The profile arrives after the tap returns, so tests wait for the name before
 * reading other views or the use_myPersona preferences. Each later tap is checked through the
 * Intent it started.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;

import cn.sharesdk.framework.ShareSDK;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.FunctionActivity;
import com.weltelix.kangzhidoctor.activity.HelpActivity;
import com.weltelix.kangzhidoctor.activity.PersonalActivity;
import com.weltelix.kangzhidoctor.activity.SettingActivity;
import com.weltelix.kangzhidoctor.info.CustomInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 我的 tab (MyFragment) on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * Profile request path. aSavedProfileRefreshesTheTab answers this same path a second time with
     * a changed name.
     */
    static final String PEOPLE = "/center_java/da/dac/v1/doctors/77";
    /**
     * In this profile reply, sex "1" is expected back as 男 and shengName plus shiName as 广东广州 in
     * the saved persona. yishengname serves as both the account and the invite code.
     */
    static final String DOCTOR = "{\"code\":200,\"data\":{\"id\":\"77\",\"tel\":\"13800000000\",\"name\":\"张三\","
            + "\"yishengname\":\"zhang77\",\"touxiang\":\"\",\"sex\":\"1\",\"keshiName\":\"皮肤科\",\"jieshao\":\"从医十年\","
            + "\"yiyuanName\":\"第一医院\",\"shanchanglingyu\":\"湿疹\",\"hangyezhichengName\":\"主任医师\","
            + "\"shengName\":\"广东\",\"shiName\":\"广州\"}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void signedIn() {
        Screens.signedIn();
        // Set before the activity is built, so both the phone row and the dial intent carry this
        // number.
        CustomInfo.getInstance(app).customPhone = "400-100-2000";
        // Emptied so that the invite test's get(0) can only be a share made during that test.
        ShareSDK.shares().clear();
        // Starts from a reset Backend, then answers the two GETs the tab makes when it opens.
        backend = Backend.get().reset().answer("GET", PEOPLE, DOCTOR)
                .answer("GET", "/app/kzapi/qrcode", "{\"status\":\"10000\",\"data\":{\"url\":\"http://www.health-app.example/kzwap/invite\"}}");
    }

    /**
     * setup() takes the activity through create, start and resume before the tab is tapped.
     * Nothing waits here, so callers must wait for the profile themselves.
     */
    static FunctionActivity openMyTab() {
        FunctionActivity main = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        main.findViewById(R.id.function_tab_my).performClick();
        return main;
    }

    @Test
    public void showsTheDoctorAndKeepsTheProfile() {
        FunctionActivity main = openMyTab();
        TextView name = main.findViewById(R.id.personal_name_textView1);
        // Without this wait the asserts below would read the views before the profile reply has
        // filled them.
        Screens.until(() -> "张三".contentEquals(name.getText()));
        assertEquals("zhang77", ((TextView) main.findViewById(R.id.personal_zhanghao_tv2)).getText().toString());
        assertEquals("邀请码:zhang77", ((TextView) main.findViewById(R.id.code_tx)).getText().toString());
        assertEquals("400-100-2000", ((TextView) main.findViewById(R.id.custom_phone_tx)).getText().toString());
        // Mode 0 is MODE_PRIVATE. The tab stores the profile here with sex mapped from "1" to 男
        // and the region stored as province followed by city.
        SharedPreferences persona = app.getSharedPreferences("use_myPersona", 0);
        assertEquals("男", persona.getString("sex", ""));
        assertEquals("第一医院", persona.getString("yiyuanname", ""));
        assertEquals("广东广州", persona.getString("diqu", ""));
        // the doctor signed in is a 医助 (is_yizhu "1"): no 收费 rows
        assertEquals(View.GONE, main.findViewById(R.id.rl_my_shoufei).getVisibility());

        // Each tap is followed at once by reading the Intent it started, so taps and reads stay
        // paired in order.
        main.findViewById(R.id.custom_phone_linearlayout).performClick();
        Intent dial = Screens.nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-100-2000", dial.getDataString());
        main.findViewById(R.id.function_toxiang_imagView_relativeLayout).performClick();
        assertEquals(PersonalActivity.class.getName(), Screens.nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.set_linearlayout).performClick();
        assertEquals(SettingActivity.class.getName(), Screens.nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.help_ll).performClick();
        assertEquals(HelpActivity.class.getName(), Screens.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aDoctorWhoChargesSeesTheChargeRows() {
        // Written before the tab opens, replacing the "1" left by the signed-in state, so the
        // charge rows come out VISIBLE.
        app.getSharedPreferences("log_Id_Name", 0).edit().putString("is_yizhu", "0").commit();
        FunctionActivity main = openMyTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_my_shoufei).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_my_shoufei_v).getVisibility());
    }

    @Test
    public void invitesColleaguesWithTheInvitePage() {
        FunctionActivity main = openMyTab();
        // Both replies are awaited because the expected share address is the qrcode url with
        // docid=77 appended.
        Screens.until(() -> backend.last("GET", "/app/kzapi/qrcode") != null);
        Screens.until(() -> "张三".contentEquals(((TextView) main.findViewById(R.id.personal_name_textView1)).getText()));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The package is installed before the sheet's wechat button is tapped, and the test
        // expects the share to go through with it present.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        main.findViewById(R.id.invite_peer_linearlayout).performClick();
        // Robolectric records the latest PopupWindow shown on the application; the invite sheet is
        // read from there.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.image_wechat).performClick();
        // The share may be recorded after the click returns, so the test waits for it before
        // reading get(0).
        Screens.until(() -> !ShareSDK.shares().isEmpty());
        assertEquals("http://www.health-app.example/kzwap/invite?docid=77", ShareSDK.shares().get(0).params.getUrl());
    }

    @Test
    public void aSavedProfileRefreshesTheTab() {
        FunctionActivity main = openMyTab();
        TextView name = main.findViewById(R.id.personal_name_textView1);
        Screens.until(() -> "张三".contentEquals(name.getText()));
        // The com.person broadcast must make the tab fetch the profile again; reaching 张四 shows
        // that the new answer was used.
        backend.answer("GET", PEOPLE, DOCTOR.replace("张三", "张四"));
        main.sendBroadcast(new Intent("com.person"));
        Screens.until(() -> "张四".contentEquals(name.getText()));
    }
}
