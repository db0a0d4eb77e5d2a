/*
 * Covers the college flow: KzCollegeActivity lists articles, and a row opens WapActivity on that
 * article. The article's like button calls the zan endpoint, and its comment button opens
 * CommentActivity, which posts new comments. A second test starts CommentActivity directly and
 * follows a comment's reply area into CommentItemActivity, checking that a reply is addressed to
 * the tapped comment and to its author. Every request is a GET whose query parameters are checked,
 * and the signed-in doctor id 77 is expected as uid.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.weltelix.kangzhidoctor.find.activity.CommentActivity;
import com.weltelix.kangzhidoctor.find.activity.CommentItemActivity;
import com.weltelix.kangzhidoctor.find.activity.KzCollegeActivity;
import com.weltelix.kangzhidoctor.find.activity.WapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The college (nothing in the app starts KzCollegeActivity, so the test does), its article page with like and the
 * comment page, and the replies under one comment.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeTest {
    /**
     * Package-visible paths of the comment list and of the add-comment endpoint.
     */
    static final String COMMENTS = "/app/kzfound/pinglunlist";
    static final String ADD = "/app/kzfound/addpinglun";
    /**
     * A new test instance resets the stub before each test.
     */
    private final Backend backend = Backend.get().reset();

    @Before
    public void signedIn() {
        Screens.signedIn();
    }

    /**
     * Reads the text of the TextView with the given id anywhere under parent.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aCollegeArticleIsLikedAndCommentedOn() throws Exception {
        // The article's pinglunnum of 2 is expected to show as 评论2; the zan reply carries an id
        // for the new like.
        backend.answer("GET", "/app/kzfound/Kangzhixueyuan", "{\"status\":\"10000\",\"data\":[{\"id\":\"k1\",\"title\":\"换药规范\","
                + "\"author\":\"学院\",\"pinglunnum\":\"2\",\"zan\":\"0\",\"shaochao\":\"0\"}]}")
                .answer("GET", "/app/kzfound/zan", "{\"status\":\"10000\",\"data\":{\"id\":\"z5\"}}")
                .answer("GET", COMMENTS, "{\"status\":\"10000\",\"data\":[{\"id\":\"p1\",\"name\":\"吴医生\",\"date\":\"06-02\","
                        + "\"content\":\"很实用\",\"parent\":[]}]}")
                .answer("GET", ADD, "{\"status\":\"10000\",\"data\":{\"id\":\"p2\"}}");
        KzCollegeActivity college = Robolectric.buildActivity(KzCollegeActivity.class).setup().get();
        ListView list = college.findViewById(R.id.lv_collage);
        // Header and footer views are subtracted so that only data rows are counted; the first
        // article therefore sits at position getHeaderViewsCount().
        Screens.until(() -> list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("换药规范", text(row, R.id.collage_title));
        assertEquals("评论2", text(row, R.id.collage_pinglun));

        // performItemClick takes the position including headers, matching the index used to build
        // the row.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent started = Screens.nextStarted(college);
        assertEquals(WapActivity.class.getName(), started.getComponent().getClassName());
        WapActivity article = Screens.open(started);
        // The article page loads the content address built from the item id k1.
        assertEquals("http://www.ehealth-host.example/kzwap/content?id=k1",
                shadowOf((android.webkit.WebView) article.findViewById(R.id.webview)).getLastLoadedUrl());
        article.findViewById(R.id.layout_zan).performClick();
        // The label reads 已赞 immediately after the tap, before the request is awaited, so the
        // screen updates it without waiting for the reply.
        assertEquals("已赞", text(article.getWindow().getDecorView(), R.id.wap_zan_num));
        Screens.until(() -> backend.last("GET", "/app/kzfound/zan") != null);
        Backend.Request like = backend.last("GET", "/app/kzfound/zan");
        // The like request names the article as pid and uses status 1.
        assertEquals("k1", like.param("pid"));
        assertEquals("1", like.param("status"));

        article.findViewById(R.id.layout_pinglun).performClick();
        Intent commentPage = Screens.nextStarted(article);
        // The comment page receives the article id as its pid extra.
        assertEquals("k1", commentPage.getStringExtra("pid"));
        CommentActivity comments = Screens.open(commentPage);
        ListView commentList = comments.findViewById(R.id.lv_comment);
        Screens.until(() -> commentList.getAdapter() != null && commentList.getAdapter().getCount() == 1);
        assertEquals("很实用", text(commentList.getAdapter().getView(0, null, commentList), R.id.com_content));
        // The comment list is fetched with type 2, the same value the second test passes in as the
        // type extra.
        assertEquals("2", backend.last("GET", COMMENTS).param("type"));

        ((EditText) comments.findViewById(R.id.et_pinglun)).setText("学习了");
        comments.findViewById(R.id.bt_send_coment).performClick();
        assertEquals("评论成功", Screens.toast());
        Backend.Request sent = backend.last("GET", ADD);
        assertEquals("学习了", sent.param("content"));
        // A top-level comment is sent with parentid 0 and the signed-in doctor's id as uid.
        assertEquals("0", sent.param("parentid"));
        assertEquals("77", sent.param("uid"));
    }

    @Test
    public void aReplyGoesToTheCommentItWasTappedFrom() throws Exception {
        // Comment p1 by uid 31 carries one reply in parent. The pingluncontent reply returns the
        // same comment with its article id k1 and author uid 31, which a reply to it must reuse.
        backend.answer("GET", COMMENTS, "{\"status\":\"10000\",\"data\":[{\"id\":\"p1\",\"name\":\"吴医生\",\"content\":\"很实用\","
                        + "\"parent\":[{\"uid\":\"12\",\"name\":\"郑医生\",\"touid\":\"31\",\"toname\":\"吴医生\",\"parentid\":\"p1\",\"content\":\"同意\"}]}]}")
                .answer("GET", "/app/kzfound/pingluncontent", "{\"status\":\"10000\",\"data\":{\"id\":\"p1\",\"pid\":\"k1\","
                        + "\"uid\":\"31\",\"name\":\"吴医生\",\"content\":\"很实用\",\"type\":\"2\",\"parent\":[{\"uid\":\"12\","
                        + "\"name\":\"郑医生\",\"touid\":\"31\",\"toname\":\"吴医生\",\"parentid\":\"p1\",\"content\":\"同意\"}]}}")
                .answer("GET", ADD, "{\"status\":\"10000\",\"data\":{\"id\":\"p3\"}}");
        // Started directly with pid and type extras rather than through an article page.
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("pid", "k1").putExtra("type", "2");
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        ListView commentList = comments.findViewById(R.id.lv_comment);
        Screens.until(() -> commentList.getAdapter() != null && commentList.getAdapter().getCount() == 1);
        View comment = commentList.getAdapter().getView(0, null, commentList);
        // The thread opens when the reply area layout_parent is tapped, not the whole row.
        comment.findViewById(R.id.layout_parent).performClick();

        Intent thread = Screens.nextStarted(comments);
        assertEquals(CommentItemActivity.class.getName(), thread.getComponent().getClassName());
        CommentItemActivity replies = Screens.open(thread);
        // The author name appearing is the sign that the pingluncontent reply was handled; that
        // request must name the tapped comment's id as parentid.
        Screens.until(() -> "吴医生".equals(text(replies.getWindow().getDecorView(), R.id.com_item_name)));
        assertEquals("p1", backend.last("GET", "/app/kzfound/pingluncontent").param("parentid"));
        ((EditText) replies.findViewById(R.id.et_item_pinglun)).setText("谢谢分享");
        replies.findViewById(R.id.bt_send_coment).performClick();

        // Waits for the success toast before reading the recorded request.
        Screens.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Request sent = backend.last("GET", ADD);
        assertEquals("谢谢分享", sent.param("content"));
        // The reply keeps the article id k1 as pid, the comment id p1 as parentid, and the comment
        // author's uid 31 as touid.
        assertEquals("k1", sent.param("pid"));
        assertEquals("p1", sent.param("parentid"));
        assertEquals("31", sent.param("touid"));
    }
}
