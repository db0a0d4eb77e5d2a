/*
 * Runs one chat conversation, identified by the "hid" extra, between the stored user id and the
 * "touid" extra. The full history is fetched with an AQuery GET, parsed from its "data" array into
 * ChatTextInfoData, and written in place into the list the adapter shows. Text, a camera or
 * gallery image, and a chosen case record are each POSTed with xUtils to the same sendmessage
 * endpoint, using hid, uid and touid plus one payload field, and every successful send reloads the
 * whole history. Picking a case goes through AllCaseAtivity and the static BaseApplication.state
 * and mAllCaseData fields, which onResume checks to send the chosen case on return.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.listener.UploadDataListener;
import com.weltelix.kangzhidoctor.find.adapter.ChatFindMessageAdapter;
import com.weltelix.kangzhidoctor.find.bean.ChatTextInfoData;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.photo.util.Bimp;
import com.weltelix.kangzhidoctor.photo.util.FileUtils;
import com.weltelix.kangzhidoctor.photo.util.ImageItem;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements UploadDataListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private EditText myEditText;

    private ListView mXListView;

    private String uid;
    /**
     * Id of the other party, taken from the "touid" extra and sent with every message.
     */
    private String touid;
    /**
     * Holds the "hid" extra; it is sent as "hid" both in the history query and in every post.
     */
    private String intent_bid;

    private ChatFindMessageAdapter adapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, never replaced,
     * so notifyDataSetChanged shows the new rows.
     */
    private List<ChatTextInfoData> list;

    private AQuery aq;

    /**
     * Request code for the camera; the gallery pick uses the literal 5, and both are handled in
     * onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;

    /**
     * Attachment panel (gallery, camera, case, close) that the plus icon toggles.
     */
    private LinearLayout lvCH1;

    /**
     * Reassigned by every request. The callbacks read the field when they run, so each dismisses
     * the dialog shown most recently.
     */
    private ProgressDialog progressDialog;

    private ImageView mView;

    private String title_name;

    String fileName;
    /**
     * Paths of camera photos, created on the first capture; only the last entry is uploaded.
     */
    List<String> images;
    /**
     * The "type" extra; the value "1" hides the case sharing option in initViews.
     */
    private String intent_type;

    /**
     * Base directory used to build the file path of a saved camera photo as SDPATH + name +
     * ".JPEG".
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ/";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard closed when the screen opens; initViews later replaces this mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.main_chat_my_mages_layout);

        aq = new AQuery(ChatActivity.this);

        SharedPreferences sp = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        // Empty string when no user id is stored; used as "userid" in the query and "uid" in
        // posts.
        uid = sp.getString("use_Id", "");

        Intent intent = getIntent();

        intent_bid = intent.getStringExtra("hid");
        touid = intent.getStringExtra("touid");
        title_name=intent.getStringExtra("title");
        intent_type=intent.getStringExtra("type");
        Log.i("log", "bid===" + intent_bid);

        // initViews must run before getChatInfo, because the callback writes into `list` and
        // `adapter`, which are created there.
        initViews();

        progressDialog = ProgressDialogUtils.showDialog(ChatActivity.this, "正在加载信息,请稍等...");

        // Without a connection the history is not requested at all, and a network dialog is shown.
        if (Utils.isNetworkConnected(ChatActivity.this)) {
            getChatInfo();
        } else {
            showNetworkDialog();
        }

        progressDialog.dismiss();
    }


    @Override
    protected void onResume() {
        // Sends a case chosen in AllCaseAtivity. state is set to 2 only when the case button opens
        // that screen, so ordinary resumes send nothing. Resetting state to 0 stops the same case
        // from being sent again on a later resume; mAllCaseData itself is left in place.
        if (BaseApplication.mAllCaseData != null && BaseApplication.state==2){
            postCase(BaseApplication.mAllCaseData.bid);
            BaseApplication.state = 0;
        }

        super.onResume();
    }

    private void onKeyDown(){
        BaseApplication.mAllCaseData = null;
        BaseApplication.state = 0;
    }

    // 获取聊天记录
    private void getChatInfo() {

        // The hid and user id are appended to the query string as raw values.
        String url2 = "http://www.doctor-app.example/app/kzfound/chatinfo?hid=" + intent_bid + "&userid=" + uid;

        Log.i("log", "liaotian==" + url2);

        aq.ajax(url2, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // A null json means the request failed or the body was not a JSON object.
                // Otherwise any parse exception is printed and the refill is abandoned.
                if (json != null) {
                    progressDialog.dismiss();
                    String s = json.toString();
                    Log.i("log", "聊天info" + s);
                    try {
                        list.clear();
                        List<ChatTextInfoData> list2 = paresJson(s);
                        list.addAll(list2);
                        adapter.notifyDataSetChanged();
                        // 滚动到最后一条消息
                        mXListView.setSelection(list.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                    showToast("请求失败");
                }
            }
        });

    }

    /**
     * Expects an object with a "data" array whose elements each carry an int "type". Types 1, 2
     * and 3 are all mapped to ChatTextInfoData by Gson, and any other type is skipped. For
     * example, types [1, 4, 3] yield two entries. A missing "data" or "type" throws a
     * JSONException to the caller.
     */
    public List<ChatTextInfoData> paresJson(String json) throws Exception {

        List<ChatTextInfoData> mList = new ArrayList<ChatTextInfoData>();

        JSONObject jsonObject = new JSONObject(json);

        Log.i("log", "object==" + jsonObject);

        JSONArray array = jsonObject.getJSONArray("data");

        for (int i = 0; i < array.length(); i++) {
            JSONObject arr_p = (JSONObject) array.get(i);

            int type = arr_p.getInt("type");

            Log.i("log", "type==" + type);

            Gson gson = new Gson();

            switch (type) {
                case 1:
                    ChatTextInfoData noteVmMemTextInfo = gson.fromJson(arr_p.toString(), ChatTextInfoData.class);
                    mList.add(noteVmMemTextInfo);
                    break;
                case 2:
                    ChatTextInfoData findTextInfo2 = gson.fromJson(arr_p.toString(), ChatTextInfoData.class);
                    mList.add(findTextInfo2);
                    break;
                case 3:
                    ChatTextInfoData findTextInfo = gson.fromJson(arr_p.toString(), ChatTextInfoData.class);
                    mList.add(findTextInfo);
                    break;
            }

        }

        return mList;
    }

    private void initViews() {

        myEditText = (EditText) findViewById(R.id.stretch_chat_main_background_1_et);
        // `this` works as a click listener here through BaseActivity, whose onClick this class
        // overrides. Tapping the input box closes the attachment panel.
        myEditText.setOnClickListener(this);

        mXListView = (ListView) findViewById(R.id.raise_question_more_question_detail_xlistview);

        Button sendButton = (Button) findViewById(R.id.send_chat_button_bt1);
        sendButton.setOnClickListener(this);

        TextView leftButton = (TextView) findViewById(R.id.title_return);
        Button rightButton = (Button) findViewById(R.id.title_right_button);
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(this);
        leftButton.setText("返回");
        leftButton.setOnClickListener(this);
        ImageView name = (ImageView) findViewById(R.id.title_imageView1);
        name.setOnClickListener(this);

        lvCH1 =(LinearLayout) findViewById(R.id.lv1_conceal_show_linarlayout);
        lvCH1.setOnClickListener(this);

        mView = (ImageView)findViewById(R.id.chat_tian_jia_image_view);
        mView.setOnClickListener(this);

        RelativeLayout lv4lr = (RelativeLayout) findViewById(R.id.lv4_chat_delete_image_linearlayout);
        lv4lr.setOnClickListener(this);

        // The same variable is reused for the title text view, which shows the "title" extra.
        leftButton = (TextView) findViewById(R.id.title_name);
        leftButton.setText(title_name);

        RelativeLayout lv2lr = (RelativeLayout) findViewById(R.id.lv2_chat_camera_image_Relativelayout);

        lv2lr.setOnClickListener(this);

        RelativeLayout lv1lr = (RelativeLayout) findViewById(R.id.lv1_chat_photograph_image_RelativeLayout);
        lv1lr.setOnClickListener(this);

        RelativeLayout lv3lr = (RelativeLayout) findViewById(R.id.lv3_chat_disease_image_RelativeLayout);
        lv3lr.setOnClickListener(this);

        View line=findViewById(R.id.case_line);


        // Replaces the earlier mode: the window resizes so the input row stays above the keyboard,
        // which starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        list = new ArrayList<ChatTextInfoData>();
        adapter = new ChatFindMessageAdapter(this,list);
        mXListView.setAdapter(adapter);

        // Any value other than "1", including a missing extra, shows the case option and its
        // divider.
        if ("1".equals(intent_type)){
            lv3lr.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else{
            lv3lr.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
       }
    }

    /**
     * Sends the trimmed text as the "title" field. On success the history reloads and the box is
     * cleared; on failure a toast appears and the text stays for a retry.
     */
    private void postTextInfo() {
        try {
            progressDialog = ProgressDialogUtils.showDialog(ChatActivity.this, "正在加载信息,请稍等...");

            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("hid", intent_bid);
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("touid", touid);
            params.addBodyParameter("title", myEditText.getText().toString()
                    .trim());

            // 请求数据
            http.send(HttpRequest.HttpMethod.POST, "http://www.doctor-app.example/app/kzfound/sendmessage?", params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            progressDialog.dismiss();
                            getChatInfo();
                            myEditText.setText("");
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the same endpoint as text messages, with the chosen case id as "bid" in place of
     * "title". On success only the history reloads.
     */
    private void postCase(String bid){
        try {
            progressDialog = ProgressDialogUtils.showDialog(ChatActivity.this, "正在加载信息,请稍等...");

            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("hid", intent_bid);
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("touid", touid);
            params.addBodyParameter("bid", bid);

            // 请求数据
            http.send(HttpRequest.HttpMethod.POST, "http://www.doctor-app.example/app/kzfound/sendmessage?", params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            progressDialog.dismiss();
                            getChatInfo();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                case R.id.title_imageView1:
                finish();
                break;
            case R.id.send_chat_button_bt1:

                // Only an exactly empty box is rejected here; whitespace-only text passes this
                // check and is then sent trimmed.
                if ("".equals(myEditText.getText().toString())) {
                    // The duration literal 1 is Toast.LENGTH_LONG.
                    Toast.makeText(getApplicationContext(), "内容不能为空", 1).show();
                    return;
                }
                if (Utils.isNetworkConnected(ChatActivity.this)) {
                    postTextInfo();
                    hintKbTwo();
                } else {
                    showNetworkDialog();
                }
                break;
            case R.id.chat_tian_jia_image_view:

                // Opening the panel hides the keyboard, and closing it asks for the keyboard
                // again, so the two never show together.
                if (lvCH1.getVisibility() == View.GONE){

                    lvCH1.setVisibility(View.VISIBLE);

                    InputMethodManager imms = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imms.hideSoftInputFromWindow(mView.getWindowToken(),0);

                }else if(lvCH1.getVisibility() == View.VISIBLE){

                    lvCH1.setVisibility(View.GONE);

                    InputMethodManager imms2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imms2.showSoftInput(null,InputMethodManager.SHOW_IMPLICIT);

                }
                break;
            case R.id.lv1_chat_photograph_image_RelativeLayout:
                lvCH1.setVisibility(View.GONE);
                // Request code 5 routes the result to the gallery branch of onActivityResult.
                Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent1, 5);
                break;
            case R.id.lv2_chat_camera_image_Relativelayout:
                // No output uri is given, so the camera returns only a thumbnail bitmap in the
                // "data" extra.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(intent, TAKE_PICTURE);
                break;
            case R.id.lv3_chat_disease_image_RelativeLayout:
                lvCH1.setVisibility(View.GONE);
                Intent intent2=new Intent(ChatActivity.this,AllCaseAtivity.class);
                startActivity(intent2);
                // Set after the case list starts, so the onResume that runs on return sees 2 and
                // posts the selected case.
                BaseApplication.state = 2;
                break;

            case R.id.lv4_chat_delete_image_linearlayout:
                lvCH1.setVisibility(View.GONE);
                InputMethodManager imms2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imms2.showSoftInput(null,InputMethodManager.SHOW_IMPLICIT);
                break;

            case R.id.stretch_chat_main_background_1_et:
                if (lvCH1.getVisibility() == View.VISIBLE){
                    lvCH1.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Hides the keyboard only when the input method is active and the focused view has a window
     * token; otherwise it does nothing.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (Objects.requireNonNull(imm).isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * These interface callbacks are required by UploadDataListener and IXListViewListener and do
     * nothing in this screen.
     */
    @Override
    public void uploadPictureProcess(String json, String filePath) {

    }

    @Override
    public void requestCompleted(String json, String requrl) {

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case TAKE_PICTURE:
                // -1 is RESULT_OK.
                if (resultCode == -1) {
                    String name = String.valueOf(System.currentTimeMillis());
                    // The thumbnail is saved under a millisecond-timestamp name. A name such as
                    // 1234 gives the path SDPATH + "1234.JPEG", which is then uploaded.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");

                    FileUtils.saveBitmap(bm, name);

                    ImageItem takePhoto = new ImageItem();

                    takePhoto.setBitmap(bm);
                    // The bitmap is also added to the static Bimp.tempSelectBitmap list, beyond
                    // this screen's own path list.
                    Bimp.tempSelectBitmap.add(takePhoto);

                    if (images == null){
                        images = new ArrayList<String>();
                    }

                    images.add(SDPATH + name + ".JPEG");

                    String imgUrl = images.get(images.size() - 1);
                    updateImage(imgUrl);
                }
                break;
            case 5:

                // The returned uri is queried for its MediaStore DATA column. When there is no row
                // or no such column, nothing is uploaded, and the cursor is always closed in the
                // finally block.
                if (resultCode == RESULT_OK && null != data) {
                    lvCH1.setVisibility(View.GONE);
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(
                            Objects.requireNonNull(selectedImage), null, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String picturePath = cursor.getString(columnIndex);
                                Log.e("log", "path==" + picturePath);
                                updateImage(picturePath);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                }
                break;

        }
    }

    /**
     * Uploads the file at `path` as the "image" part of a multipart post. Success reloads the
     * history; failure only dismisses the dialog, with no message.
     */
    private void updateImage(String path){

        try {
            progressDialog = ProgressDialogUtils.showDialog(ChatActivity.this, "正在加载信息,请稍等...");
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("hid", intent_bid);
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("touid", touid);
            params.addBodyParameter("image", new File(path));

            // 请求数据
            http.send(HttpRequest.HttpMethod.POST, "http://www.doctor-app.example/app/kzfound/sendmessage", params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            progressDialog.dismiss();
                            getChatInfo();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
