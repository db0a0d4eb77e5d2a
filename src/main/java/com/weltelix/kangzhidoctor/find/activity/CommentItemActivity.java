/*
 * Shows one top-level comment with its replies and lets the logged-in user post replies. onCreate
 * reads the user id from the "log_Id_Name" preferences and the comment id from the intent's "data"
 * extra. getCommentItem then loads the comment, filling the header views and the fields pid, type,
 * postuid and Parentid that postPinglun later sends. call, invoked by CommentItemAdapter for a
 * tapped row, changes postuid and Parentid to that row's person, so the next send goes to them.
 * After a successful post the reply list is cleared and fetched again.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.find.adapter.CommentItemAdapter;
import com.weltelix.kangzhidoctor.find.bean.Comment;
import com.weltelix.kangzhidoctor.find.bean.CommentDataInfo;
import com.weltelix.kangzhidoctor.find.bean.CommentItem;
import com.weltelix.kangzhidoctor.find.bean.CommentItemData;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CommentItemActivity extends BaseActivity implements View.OnClickListener, CommentItemAdapter.CallB {
    ImageView titleImageview1;
    private TextView mName;
    private TextView mContent;
    EditText mEd_content;
    AQuery aq;
    ProgressDialog progressDialog;
    CommentItemData data;
    Button bt_send_coment;
    /**
     * Parentid is the parentid sent with the next post; it starts as the main comment's id and
     * call can move it to a tapped reply's parentid.
     */
    String content, Parentid, intent_parentId;
    ImageView com_detail_image;
    View item_detail_line;
    ListView lv_item_com;
    CommentItemAdapter adpter;
    List<CommentDataInfo> itemData;
    CommentItemData commentData;
    /**
     * pid and type come from the loaded comment and go into every post URL; postuid is the user
     * the next post replies to.
     */
    String pid,id,type,edit_content,postuid;
    String userid;
    private TextView mTime;//评论时间
    String uid,name,touid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_item);
        // userid stays empty if no "use_Id" was stored; it is sent as uid and compared in call to
        // refuse replies to oneself.
        SharedPreferences sp = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        userid = sp.getString("use_Id", "");
        aq = new AQuery(this);
        mName = (TextView) findViewById(R.id.com_item_name);
        mContent = (TextView) findViewById(R.id.com_item_content);
        mTime = (TextView) findViewById(R.id.com_item_time);
        titleImageview1 = (ImageView) findViewById(R.id.title_imageView1);
        titleImageview1.setOnClickListener(this);
        com_detail_image = (ImageView) findViewById(R.id.com_detail_image);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        intent_parentId=intent.getStringExtra("data");
        type=intent.getStringExtra("type");
        lv_item_com = (ListView) findViewById(R.id.lv_item_com);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("评论");
        TextView title_return = (TextView) findViewById(R.id.title_return);
        title_return.setText("返回");
        title_return.setOnClickListener(this);
        mEd_content = (EditText) findViewById(R.id.et_item_pinglun);
        item_detail_line = (View) findViewById(R.id.item_detail_line);
        bt_send_coment = (Button) findViewById(R.id.bt_send_coment);
        bt_send_coment.setOnClickListener(this);
        // The dialog shown here is dismissed by getCommentItem's callback on every outcome;
        // offline, nothing is loaded.
        if (Utils.isNetworkConnected(CommentItemActivity.this)) {
            progressDialog= ProgressDialogUtils.showDialog(CommentItemActivity.this,"正在加载信息,请稍等...");
            getCommentItem();
        } else {
            showNetworkDialog(false);
        }

    }

    /**
     * Fetches the comment named by intent_parentId and maps the JSON to CommentItem with Gson.
     * Status "10000" fills the header and builds an adapter over data.parent, "30002" means no
     * data, and any other status or a null JSON only shows a toast.
     */
    private void getCommentItem() {
        //一级评论
        String url = "http://www.clinic-app.example/app/kzfound/pingluncontent?parentid=" + intent_parentId;
        Log.i("log", "评论列表" + url);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    progressDialog.dismiss();
                    String i = json.toString();
                    Log.i("log", "详情==" + i);
                    Gson gson = new Gson();
                    CommentItem model = gson.fromJson(i, CommentItem.class);
                    String status1 = model.getStatus();
                    switch (status1) {
                        case "10000":
                            // These assignments set the reply target back to the main comment's
                            // author, undoing any target chosen in call, so each load starts by
                            // replying to the top comment.
                            data = model.getData();
                                item_detail_line.setVisibility(View.VISIBLE);
                                pid=data.pid;
                                //主评论人称呼
                                mName.setText(data.name);
                                mTime.setText(data.addtime);
                                mContent.setText(data.content);
                                //主评论人id
                                postuid = data.uid;
                                Parentid = data.id;
                                type=data.type;
                                mEd_content.setHint("回复给" + data.name);
                                //二级评论列表
                                itemData = data.parent;
                            Log.i("log", "详情2==" + itemData);
                                Utils.loadImage(com_detail_image, data.headimg, R.drawable.mormal_photo0);
                                // A new adapter is built on every load, so itemData always holds
                                // the rows the ListView shows, which call indexes into by
                                // position.
                                adpter = new CommentItemAdapter(CommentItemActivity.this, itemData);
                                lv_item_com.setAdapter(adpter);
                                adpter.notifyDataSetChanged();
                            break;
                        case "30002":
                            progressDialog.dismiss();
                            showToast("当前没有数据");
                            break;
                        default:
                            progressDialog.dismiss();
                            showToast("获取失败");
                            break;
                    }

                } else {
                    progressDialog.dismiss();
                    showToast("请求失败");
                }

            }


        });
    }

    /**
     * Posts the trimmed editor text as a reply with parentid pid1 and touid toUid; pid, userid and
     * type come from fields. Only the content is encoded with Uri.encode; the other values go into
     * the query as they are.
     */
    private void postPinglun(final String pid1, final String toUid) {
        progressDialog= ProgressDialogUtils.showDialog(CommentItemActivity.this,"正在发送,请稍等...");
        edit_content = mEd_content.getText().toString().trim();

        String url = "http://www.clinic-app.example/app/kzfound/addpinglun?pid=" + pid + "&uid=" + userid+"&content="+Uri.encode(edit_content)+"&type="+type+"&parentid="+pid1+"&touid="+toUid;
        Log.i("log", "pinglunItem" + url);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    progressDialog.dismiss();
                   String i = json.toString();
                    Log.i("log","item评论"+i);
                    Gson gson=new Gson();
                    Comment comModel = gson.fromJson(i, Comment.class);
                    String status1 = comModel.getStatus();
                    // On success the shown list is emptied and the comment is fetched again, which
                    // rebuilds the adapter and resets the reply target to the main comment; the
                    // editor is cleared.
                    if("10000".equals(status1)){
                        itemData.clear();
                        getCommentItem();
                        mEd_content.setText("");
                        Toast.makeText(getApplicationContext(),"评论成功",Toast.LENGTH_SHORT).show();
                    }else{
                        progressDialog.dismiss();
                        showToast("评论失败");
                    }
                } else {
                    showToast("请求失败");
                    progressDialog.dismiss();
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
                // Blank or whitespace-only text is rejected before any request; the keyboard is
                // closed either way.
                if("".equals(mEd_content.getText().toString().trim())){
                    Toast.makeText(getApplicationContext(),"内容不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    postPinglun(Parentid,postuid);
                }
                closeInputMethod();
                break;
        }
    }

    /**
     * Called by the adapter with the tapped row's position. extra 1 targets the row's author (uid,
     * name); any other value targets the row's recipient (touid, toname). A target equal to userid
     * is refused. Otherwise the hint, postuid and Parentid change and the keyboard opens, so the
     * next send replies to that person under the row's parentid.
     */
    @Override
    public void call(int position, int extra) {
        if(extra==1){
            if(itemData.get(position).getUid().equals(userid)){
                Toast.makeText(getApplicationContext(),"不能给自己回复",Toast.LENGTH_SHORT).show();
            }else {
                mEd_content.setHint("回复" + itemData.get(position).getName());
                inPutContent();
                postuid=itemData.get(position).getUid();
                String name=itemData.get(position).getName();
                Parentid=itemData.get(position).getParentid();
                Log.i("log","点击"+name+"id="+postuid+"父id="+Parentid);
            }
        }else {
            if(itemData.get(position).getTouid().equals(userid)){
                Toast.makeText(getApplicationContext(),"不能给自己回复",Toast.LENGTH_SHORT).show();
            }else{
                mEd_content.setHint("回复" + itemData.get(position).getToname());
                inPutContent();
                postuid=itemData.get(position).getTouid();
                String name=itemData.get(position).getToname();
                Parentid=itemData.get(position).getParentid();
                Log.i("log","点击"+name+"id="+postuid+"父id="+Parentid);
            }
        }
        Log.i("log",mEd_content.getHint().toString());
    }
    /**
     * 打开键盘
     */
    private void inPutContent() {
        // The Timer runs the task once, 200 ms later, on the Timer's own thread rather than the UI
        // thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEd_content
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                Objects.requireNonNull(inputManager).showSoftInput(mEd_content, 0);
            }
        }, 200);//200毫秒后弹出键盘

    }
    /**
     * 关闭键盘
     */
    private void closeInputMethod() {
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists; otherwise nothing happens.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = Objects.requireNonNull(inputMethodManager).isActive();
        if (isOpen && this.getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
