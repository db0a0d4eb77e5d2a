/*
 * Starts two screens with the extras their callers put. The web page test checks the title, the
 * loaded address and the hidden share button, then checks that a link loads in the same WebView.
 * The share test clicks each share button and reads, by position, the shares ShareSDK recorded,
 * then checks the SMS intent. A @Before signs in and empties the recorded share list.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BannerWapActivity;
import com.weltelix.kangzhidoctor.find.activity.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The generic web page (BannerWapActivity) and the share screen (ShareActivity). */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        Screens.signedIn();
        // The share assertions read entries by index and expect a size of 4, so entries left from
        // an earlier test would shift every position.
        ShareSDK.shares().clear();
    }

    @Test
    public void clinicNotePageLoadsItsAddressUnderItsName() {
        // what WenzhenMainFragment's 问诊须知 puts
        Intent start = new Intent(app, BannerWapActivity.class)
                .putExtra("url", "http://www.clinic-app.example/clinic/clinic_note").putExtra("name", "问诊须知");
        BannerWapActivity page = Robolectric.buildActivity(BannerWapActivity.class, start).setup().get();

        assertEquals("问诊须知", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        WebView web = page.findViewById(R.id.sel_case_wap);
        // getLastLoadedUrl returns the last address given to the WebView, which shows the url
        // extra was loaded unchanged.
        assertEquals("http://www.clinic-app.example/clinic/clinic_note", shadowOf(web).getLastLoadedUrl());
        // no caller asks for sharing, so the share button stays hidden
        assertEquals(View.GONE, page.findViewById(R.id.title_right_img).getVisibility());

        // a link in the page opens in the same view
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.clinic-app.example/clinic/more");
        // Calling the client's shouldOverrideUrlLoading acts as a tapped link, and this holds only
        // if the client loads that address into this same WebView.
        assertEquals("http://www.clinic-app.example/clinic/more", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sharesThePageToWechatMomentsQqWeiboAndSms() {
        // what WapActivity's 分享 puts
        String url = "http://www.ehealth-host.example/kzwap/content?id=12";
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class).putExtra("url", url)).setup().get();

        // Click order fixes record order: 0 Wechat, 1 WechatMoments, 2 QQ, 3 SinaWeibo, and the
        // index reads below depend on it.
        share.findViewById(R.id.wechat_share).performClick();
        share.findViewById(R.id.moment_share).performClick();
        share.findViewById(R.id.qq_share).performClick();
        share.findViewById(R.id.sina_share).performClick();

        assertEquals(4, ShareSDK.shares().size());
        assertEquals("Wechat", ShareSDK.shares().get(0).platform);
        assertEquals(url, ShareSDK.shares().get(0).params.getUrl());
        assertEquals(Platform.SHARE_WEBPAGE, ShareSDK.shares().get(0).params.getShareType());
        assertEquals("WechatMoments", ShareSDK.shares().get(1).platform);
        assertEquals("QQ", ShareSDK.shares().get(2).platform);
        // QQ carries the page as its title url rather than as a plain url, and Weibo only embeds
        // it in its text.
        assertEquals(url, ShareSDK.shares().get(2).params.getTitleUrl());
        assertEquals("SinaWeibo", ShareSDK.shares().get(3).platform);
        assertTrue(ShareSDK.shares().get(3).params.getText().contains(url));

        // SMS sharing starts an activity instead of going through ShareSDK, so it is checked after
        // the four shares and leaves the count at 4.
        share.findViewById(R.id.message_share).performClick();
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").contains(url));
    }
}
