/*
 * Exercises PaperWapActivity opened with the extras a cases-feed row gives: url, type bingli, id
 * 5, title, share text and from 3. Setup fires page-started and page-finished through the shadow
 * WebViewClient, after which the reader has loaded a javascript: call asking the page for its
 * share address. page() plays the page's JavaScript by calling GetShareParam bridge methods
 * reflectively. Comments, replies and favourites are checked by the parameters the Backend
 * recorded, and shares by ShareSDK.shares().
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import backend.Backend;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The reader (PaperWapActivity): page, JS bridges, comment and reply, favourite with its broadcast, share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ViewToast.class)
public class PaperReaderTest {
    /**
     * The case page address. The wechat test expects this address as the shared URL, not the one
     * passed to processParam.
     */
    static final String PAGE = "http://www.clinic-app.example/kzwap/bingli?bid=5";

    private final Backend backend = Backend.get().reset();
    private final Context app = RuntimeEnvironment.getApplication();
    private PaperWapActivity reader;
    private WebView web;

    @Before
    public void openACaseFromTheCasesFeed() {
        Screens.signedIn();
        ShareSDK.shares().clear();
        // what BingliActivity puts for a row
        Intent start = new Intent(app, PaperWapActivity.class).putExtra("url", PAGE).putExtra("type", "bingli")
                .putExtra("id", "5").putExtra("title", "病历页").putExtra("sharecontent", "湿疹一例").putExtra("from", "3");
        reader = Robolectric.buildActivity(PaperWapActivity.class, start).setup().get();
        web = reader.findViewById(R.id.webview);
        // Robolectric loads no real page, so the page lifecycle is fired by hand. After these two
        // calls the last loaded URL is the javascript: request checked in the first test.
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
    }

    /**
     * Two arguments select the (String, int) overload, as processParam takes; any other count
     * selects the (String) form, as replyComment takes.
     */
    private void page(String method, Object... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("GetShareParam");
        Class<?>[] types = args.length == 2 ? new Class<?>[] {String.class, int.class} : new Class<?>[] {String.class};
        java.lang.reflect.Method call = bridge.getClass().getMethod(method, types);
        // The bridge method is made accessible so that invoke does not fail when the bridge class
        // is not public.
        call.setAccessible(true);
        call.invoke(bridge, args);
        // An always-true condition is passed to until after the call, before the caller's asserts
        // run.
        Screens.until(() -> true);
    }

    @Test
    public void thePageAsksForItsShareAddressAndTheShareButtonAppears() throws Exception {
        assertEquals(View.VISIBLE, reader.findViewById(R.id.layout_bottom).getVisibility());
        assertEquals("javascript:window.GetShareParam.processParam(document.getElementById('url').value,7);",
                shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, reader.findViewById(R.id.title_right_img).getVisibility());

        // Acting as the page: once a share address comes back through processParam, the title's
        // share image is shown.
        page("processParam", "http://www.clinic-app.example/share/5", 7);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.title_right_img).getVisibility());
    }

    @Test
    public void aCommentAndAReplyGoToTheServerAndThePageReloadsItsComments() throws Exception {
        // A comment is a GET with query parameters, while a reply is a POST with form-data fields,
        // so each path gets its own answer.
        backend.answer("GET", "/center_java/da/dafc/v1/acd", "{\"code\":200,\"data\":\"ok\"}")
                .answer("POST", "/center_java/da/dafc/v1/cr", "{\"code\":200,\"data\":\"ok\"}");
        reader.findViewById(R.id.comment_btn).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.comment_ly).getVisibility());
        ((EditText) reader.findViewById(R.id.comment_et)).setText("很典型");
        reader.findViewById(R.id.comment_send_tx).performClick();
        // comment_shuaxin is the reader asking the page to reload its comments; waiting for it
        // also means the comment request has been answered.
        Screens.until(() -> "javascript:window.comment_shuaxin();".equals(shadowOf(web).getLastLoadedUrl()));
        Backend.Request comment = backend.last("GET", "/center_java/da/dafc/v1/acd");
        assertEquals("5", comment.param("articleId"));
        assertEquals("77", comment.param("doctorId"));
        assertEquals("很典型", comment.param("content"));
        // category "3" matches the start intent's from extra.
        assertEquals("3", comment.param("category"));

        // the page's 回复 on comment 9
        page("replyComment", "9");
        // replyComment with "9" puts the input box into reply mode for comment 9, so the next send
        // goes to the reply path instead of the comment path.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.comment_ly).getVisibility());
        ((EditText) reader.findViewById(R.id.comment_et)).setText("同意");
        reader.findViewById(R.id.comment_send_tx).performClick();
        Screens.until(() -> backend.last("POST", "/center_java/da/dafc/v1/cr") != null);
        String reply = backend.last("POST", "/center_java/da/dafc/v1/cr").body;
        // The body is checked only with contains, so field order and the form-data boundary do not
        // matter.
        assertTrue(reply, reply.contains("name=\"articleCommentId\"") && reply.contains("9") && reply.contains("同意"));
    }

    @Test
    public void anEmptyCommentIsRefused() {
        reader.findViewById(R.id.comment_btn).performClick();
        // No Backend answer is set in this test: an empty send must be stopped by the toast, and
        // the input must stay open.
        reader.findViewById(R.id.comment_send_tx).performClick();
        assertEquals("请输入内容", Screens.toast());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.comment_ly).getVisibility());
    }

    @Test
    public void favouringTheCaseTellsTheFavouritesWithBroadcast804() {
        backend.answer("GET", "/center_java/da/dafc/v1/uf", "{\"code\":200,\"data\":\"success\"}");
        // The first tap sends type 1. The last broadcast sent is taken as the favourite notice:
        // action com.telvevio.skin.doctor.broadcast, intent 804, the case id and isShow true.
        reader.findViewById(R.id.isFavorate_rl).performClick();
        assertEquals("收藏成功", Screens.toast());
        assertEquals("1", backend.last("GET", "/center_java/da/dafc/v1/uf").param("type"));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent favourite = sent.get(sent.size() - 1);
        assertEquals("com.telvevio.skin.doctor.broadcast", favourite.getAction());
        assertEquals(804, favourite.getIntExtra("intent", 0));
        assertEquals("5", favourite.getStringExtra("id"));
        assertTrue(favourite.getBooleanExtra("isShow", false));

        // a second tap takes it back out
        reader.findViewById(R.id.isFavorate_rl).performClick();
        // The second tap reuses the same registered answer but sends type 2. The test waits for
        // the 取消收藏 toast instead of reading it at once.
        Screens.until(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", backend.last("GET", "/center_java/da/dafc/v1/uf").param("type"));
    }

    @Test
    public void sharesTheCaseToWechatThroughTheShareSheet() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installed before the sheet opens, as in the invite test of the 我的 tab.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        reader.findViewById(R.id.share_rl).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.image_wechat).performClick();

        // Checked right after the tap, without waiting: here the share is recorded during the
        // click itself.
        assertEquals(1, ShareSDK.shares().size());
        ShareSDK.Share share = ShareSDK.shares().get(0);
        assertEquals("Wechat", share.platform);
        // The shared page is the url extra, with title and text taken from the title and
        // sharecontent extras, sent as a web-page share.
        assertEquals(PAGE, share.params.getUrl());
        assertEquals("病历页", share.params.getTitle());
        assertEquals("湿疹一例", share.params.getText());
        assertEquals(Platform.SHARE_WEBPAGE, share.params.getShareType());
        assertTrue(!sheet.isShowing());
    }
}
