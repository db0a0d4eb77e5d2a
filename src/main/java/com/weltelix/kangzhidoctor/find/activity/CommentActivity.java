/*
 * Lists the comments for the item named by the pid and type extras and lets the logged-in user
 * post a new top-level comment. Both requests go through AQuery with their parameters in the query
 * string. After a successful post the list is fetched again, and each fetch sets a new
 * CommentAdapter over the shared comments list. The adapter reports taps through callBack and
 * call, and both open CommentItemActivity for the tapped comment's id.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.find.adapter.CommentAdapter;
import com.weltelix.kangzhidoctor.find.bean.Comment;
import com.weltelix.kangzhidoctor.find.bean.CommentData;
import com.weltelix.kangzhidoctor.interfaces.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 学院文章的评论页（WapActivity 的“评论”）：一级评论和它们的前三条回复，底部输入框发表新评论；
 * 点一条评论进入它的回复页 CommentItemActivity
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener, CommentAdapter.CallBack,
        CommentAdapter.CallB {
    /**
     * Shared by every adapter this screen creates. It is cleared on each fetch response and read
     * by callBack by position.
     */
    private final List<CommentData> comments = new ArrayList<>();
    private ListView commentList;
    private EditText commentEdit;
    private AQuery aq;
    private String pid;
    private String type;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        aq = new AQuery(this);
        uid = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
        pid = getIntent().getStringExtra("pid");
        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.title_name)).setText("评论");
        findViewById(R.id.title_return).setOnClickListener(this);
        findViewById(R.id.title_imageView1).setOnClickListener(this);
        findViewById(R.id.bt_send_coment).setOnClickListener(this);
        commentEdit = (EditText) findViewById(R.id.et_pinglun);
        commentList = (ListView) findViewById(R.id.lv_comment);
        getComments();
    }

    private void getComments() {
        String url = Constants.ENDPOINT + "/" + Constants.GET_COMMENT_LIST + "pid=" + pid + "&type=" + type;
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // A null json means no usable response; the list and adapter are then left as they
                // were.
                if (json == null) {
                    showToast("请求失败");
                    return;
                }
                String result = json.optString(Constants.STATUS_KEY);
                // The list is cleared for every status, so a no-comments or failed response shows
                // an empty list rather than stale comments.
                comments.clear();
                if (Constants.STATUS_SUCCESS.equals(result)) {
                    JSONArray data = json.optJSONArray(Constants.DATA_KEY);
                    if (data != null) {
                        // Gson maps the data array onto CommentData objects by field name; a
                        // missing array leaves the list empty.
                        List<CommentData> list = new Gson().fromJson(data.toString(),
                                new TypeToken<List<CommentData>>() { }.getType());
                        comments.addAll(list);
                    }
                } else if ("30002".equals(result)) {
                    showToast("当前没有评论");
                } else {
                    showToast("获取失败");
                }
                // A fresh adapter is set on every response, which also resets the scroll position.
                commentList.setAdapter(new CommentAdapter(CommentActivity.this, comments, type));
            }
        });
    }

    /** 发表一级评论：parentid 为 0，不回复给谁 */
    private void postComment(String content) {
        // Only content is URI-encoded, so spaces, ampersands or Chinese text in it cannot split
        // the query. parentid=0 with an empty touid marks a top-level comment that replies to
        // nobody.
        String url = Constants.ENDPOINT + "/" + Constants.POST_COMMENT + "pid=" + pid + "&uid=" + uid + "&content="
                + Uri.encode(content) + "&type=" + type + "&parentid=0&touid=";
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json == null) {
                    showToast("请求失败");
                    return;
                }
                // The whole response is parsed as a Comment only to read its status.
                Comment result = new Gson().fromJson(json.toString(), Comment.class);
                if (Constants.STATUS_SUCCESS.equals(result.getStatus())) {
                    // On success the input is cleared and the list fetched again so the new
                    // comment appears.
                    commentEdit.setText("");
                    showToast("评论成功");
                    getComments();
                } else {
                    showToast("评论失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
            case R.id.title_imageView1:
                finish();
                break;
            case R.id.bt_send_coment:
                // The trimmed text is both checked and sent, so input of only spaces is refused
                // with a toast and nothing is posted.
                String content = commentEdit.getText().toString().trim();
                if (content.isEmpty()) {
                    showToast("内容不能为空");
                } else {
                    postComment(content);
                }
                break;
            default:
                break;
        }
    }

    /** 打开第 position 条评论的回复页 */
    @Override
    public void callBack(int position) {
        Intent intent = new Intent(this, CommentItemActivity.class);
        // Only the comment's id is passed, under the key "data", together with the same type.
        intent.putExtra("data", comments.get(position).getId());
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /** 点了第 pposition 条评论下的一条回复：同样进入该评论的回复页 */
    @Override
    public void call(int pposition, int cposition, int count) {
        // The reply index and count are not used; the parent comment's index alone picks the reply
        // page.
        callBack(pposition);
    }
}
