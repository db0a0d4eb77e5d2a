/*
 * Invite screen from which a doctor shares an invitation by SMS or Sina Weibo through ShareSDK's
 * OnekeyShare. onCreate initialises ShareSDK and reads the doctor name, id and an image path from
 * the intent. initViews then wires the title bar and the two share buttons and starts ApplyBiz,
 * which fetches JSON in the background and stores the qrcode and url fields on success. Each share
 * button checks connectivity first and shows an alert when offline. The SMS share reads url, so
 * its content depends on whether ApplyBiz has finished.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;

import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.application.network.HttpTool;
import com.weltelix.kangzhidoctor.find.util.Utils;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HuanzheShareActivity extends Activity implements View.OnClickListener {

    private TextView tv1;// 返回
    private ImageView iv;
    private ImageButton mBt1;//短信
    private ImageButton WeiBo;//微博
    private static boolean Inviteflag;
    private String docName;
    private String docId;
    /**
     * Set only by ApplyBiz when the server answers with status "10000"; until then it stays null.
     */
    private String url;
    private String qrcode;
    public static boolean flag = true;
    /**
     * Image location passed in the intent; weibo() uses it as the shared image instead of the
     * server's qrcode.
     */
    private String codePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised before the views exist, so it is ready before any share button
        // can be pressed.
        ShareSDK.initSDK(this);
        setContentView(R.layout.my_sixth_invite_layout);
        Intent intent = getIntent();
        docName = intent.getStringExtra("name");
        docId = intent.getStringExtra("id");
        codePath = intent.getStringExtra("codePath");
        initViews();

    }

    /**
     * The dialog only dismisses itself; it offers no retry, so the user has to tap the share
     * button again.
     */
    private void showNoNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("网络连接失败，请稍后重试").setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void initViews() {
        ((TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name)).setText("邀请同行");
        tv1 = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        tv1.setText("返回");
        iv = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        iv.setOnClickListener(this);
        tv1.setOnClickListener(this);
        mBt1 = (ImageButton) findViewById(R.id.my_sixth_invite_1_message_imagebt3);
        mBt1.setOnClickListener(this);
        WeiBo = (ImageButton) findViewById(R.id.my_sixth_invite_1_microblog_imagebt3);
        WeiBo.setOnClickListener(this);
        // The task starts once per onCreate and writes the activity's fields from its background
        // thread. It defines no onPostExecute, so its returned status is never looked at, and only
        // the fields it sets carry its outcome.
        ApplyBiz ab = new ApplyBiz();
        ab.execute("http://www.clinic-portal.example/app/kzapi/qrcode");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow and the back text both close the screen, and the return skips the
        // share-button checks below.
        if (id == com.telvevio.skin.doctor.R.id.title_return
                || id == com.telvevio.skin.doctor.R.id.title_imageView1) {
            finish();
            return;
        }
        // The two checks are separate ifs, but the ids differ, so at most one share is started per
        // click.
        if (id == R.id.my_sixth_invite_1_message_imagebt3) {
            if (Utils.isNetworkConnected(this)) {
                duanxi();
            } else {

                showNoNetworkDialog();
            }
        }
        if (id == R.id.my_sixth_invite_1_microblog_imagebt3) {
            if (Utils.isNetworkConnected(this)) {
                weibo();
            } else {

                showNoNetworkDialog();
            }
        }

    }


    private void weibo() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // Java string concatenation turns a missing name or id extra into the text "null" in the
        // message.
        oks.setText("青禾皮肤云医】" + docName + "医生(青禾皮肤医生号：" + docId + ")邀请您关注其青禾皮肤云医平台，用微信随时沟通。");
        oks.setImageUrl(codePath);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        // Naming a single platform sends the share to Sina Weibo directly.
        oks.setPlatform("SinaWeibo");
        oks.show(this);
    }

    /**
     * Shares the invite text together with url, which is null if ApplyBiz has not yet completed
     * with status "10000".
     */
    private void duanxi() {

        OnekeyShare oks = new OnekeyShare();
        ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
        oks.disableSSOWhenAuthorize();
        // title标题，在印象笔记、邮箱、信息、微信、人人网和QQ空间使用，否则可以不提供
        oks.setTitle("青禾医生");

        // text是分享文本，所有平台都需要这个字段
        oks.setText("青禾皮肤云医】" + docName + "医生(青禾皮肤云医号：" + docId + ")邀请您关注其青禾皮肤云医平台，用微信随时沟通。");
        //分享文字内容二维码地址
        oks.setUrl(url);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        oks.setPlatform("ShortMessage");
        oks.show(this);
    }

    /**
     * 发短信代码
     */
    protected void sendSMS(String name) {
        // Builds an intent that opens the SMS composer with the body filled in and no recipient,
        // and starts it with request code 1002.
        String message = "注册青禾医生" + name +"即送100元认证奖金..";
        Uri smsToUri = Uri.parse("smsto:");
        Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
        mIntent.putExtra("sms_body", message);//短信内容
        mIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(mIntent, 1002);


    }

    /**
     * Background request to the qrcode endpoint. It parses the JSON response and copies the fields
     * it needs into the activity.
     */
    class ApplyBiz extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // str starts empty, so any exception below makes the task return "" instead of a
            // status.
            String str = "";
            try {
                HttpEntity entity = HttpTool.send(1,
                        params[0], null);
                String result = EntityUtils.toString(entity);
                JSONObject json = new JSONObject(result);
                str = json.getString("status");
                // Only status "10000" fills the fields; any other status leaves qrcode and url
                // unchanged.
                if ("10000".equals(str)) {
                    JSONObject data = json.getJSONObject("data");
                    qrcode = data.getString("qrcode");
                    // getString throws when a key is missing, so a missing about or service key
                    // jumps to the catch after qrcode is stored but before url is set.
                    String about = data.getString("about");
                    String services = data.getString("service");
                    url = data.getString("url");
                }
            } catch (Exception e) {
                // Failures are only printed; the activity gets no signal and the share buttons
                // still work with whatever url holds.
                e.printStackTrace();
            }
            return str;
        }
    }
}
