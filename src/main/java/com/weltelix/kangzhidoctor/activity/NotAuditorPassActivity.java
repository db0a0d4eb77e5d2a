/*
 * Shows the screen for a failed verification review. The explanatory texts are filled with the
 * customer-service phone number from CustomInfo, and three actions are offered: resubmit, which
 * opens PerfectMessageActivity1, call, which opens the dialer, and back. initView builds the view
 * and then calls get(), which POSTs to the server and, on status 10000, shows the first entry of
 * the returned data array in awaitAuditorPassTextview4. Every failure path leaves that text as the
 * layout defined it.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.info.CustomInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotAuditorPassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.not_auditor_pass_layout);
        initView();
        BaseApplication.addActivity(this);
    }

    /**
     * Written asynchronously by get(). If the request fails or returns nothing usable, the
     * layout's own text remains.
     */
    private TextView awaitAuditorPassTextview4;

    private void initView() {

        TextView textView1 = (TextView) findViewById(R.id.await_auditor_pass_textView2);
        // Both texts embed the same CustomInfo phone number that the dial button uses.
        textView1.setText("非常抱歉，您提交的资料有误，审核未通过，请认真核对上传资料的真实性和清晰度后再次提交，如有疑问请及时和云医客服联系：" + CustomInfo.getInstance(this).customPhone);
        TextView textView2 = (TextView) findViewById(R.id.await_auditor_pass_textView6);
        textView2.setText("客服电话 ：" + CustomInfo.getInstance(this).customPhone);
        awaitAuditorPassTextview4 = (TextView) findViewById(R.id.await_auditor_pass_textView4);
        TextView title = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title.setText("返回");
        title.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        titleText.setText("审核状态");

        TextView tv = (TextView) findViewById(R.id.await_auditor_pass_textView3);
        tv.setText("重新提交");
        tv.setOnClickListener(this);
        TextView tv2 = (TextView) findViewById(R.id.not_auditor_pass_textView5);
        tv2.setOnClickListener(this);
        findViewById(com.telvevio.skin.doctor.R.id.title_imageView1).setOnClickListener(this);

        get();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.await_auditor_pass_textView3:

                Intent intent = new Intent(NotAuditorPassActivity.this, PerfectMessageActivity1.class);
                // This screen is not finished here, so going back from the form returns to it.
                startActivity(intent);

                break;
            case R.id.not_auditor_pass_textView5: {
                Intent phoneIntent = new Intent();
                phoneIntent.setData(Uri.parse("tel:" + CustomInfo.getInstance(this).customPhone));
                // ACTION_DIAL only prefills the dialer and the user still places the call, so no
                // call permission is needed.
                phoneIntent.setAction(Intent.ACTION_DIAL);
                startActivity(phoneIntent);
            }
            break;
            case com.telvevio.skin.doctor.R.id.title_return:
            case com.telvevio.skin.doctor.R.id.title_imageView1: {
                finish();
            }
            break;
        }
    }

    void get() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // Sent as a POST with no parameters. Only the first element of the response's data array
        // is used.
        http.send(HttpRequest.HttpMethod.POST, "http://www.health-portal.example//app/kzindex/Reward", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (responseInfo.result != null) {

                    try {
                        JSONObject obj = new JSONObject(responseInfo.result);
                        // optString also turns a numeric status into text, so 10000 matches
                        // whether it is sent as a number or a string. A missing key gives an empty
                        // string and is ignored.
                        String status = obj.optString("status");
                        if ("10000".equals(status)) {

                            JSONArray data = obj.optJSONArray("data");
                            if (data != null && data.length() > 0) {

                                // The first array element is shown as text, e.g. data ["a","b"]
                                // shows a.
                                String annon = data.optString(0);
                                awaitAuditorPassTextview4.setText(annon);
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and the text view keeps what it showed
                        // before.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }


}
