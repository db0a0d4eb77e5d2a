/*
 * Shows the screen for an account waiting for review. onCreate fills the prompt and hotline text
 * from CustomInfo, wires the title bar and a link to CheckInputDataActivity, then calls get() to
 * fetch one line of text from the server. get() posts an empty parameter set through xUtils. On a
 * matching status it writes the first element of the response's data array into
 * await_auditor_pass_textView4, so that field must be assigned before get() runs. A failed request
 * or a body that can't be parsed leaves the view with its layout text.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class ZhenzaiShengheActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field, unlike the other views, because the asynchronous callback in get() writes
     * to it after onCreate has returned.
     */
    private TextView await_auditor_pass_textView4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhenzai_shenhe);

        // CustomInfo.getInstance(this).customPhone is read twice, once for this prompt and once
        // for the hotline line below.
        final TextView tvTopic = (TextView) findViewById(R.id.await_auditor_pass_textView2);
        tvTopic.setText("即将开始审核，请耐心等待。请留意" + CustomInfo.getInstance(this) .customPhone + "客服来电。完善资料提高审核速度。");

        final TextView await_auditor_pass_textView6 = (TextView) findViewById(R.id.await_auditor_pass_textView6);
        await_auditor_pass_textView6.setText("客服电话 ：" + CustomInfo.getInstance(this) .customPhone);

        await_auditor_pass_textView4 = (TextView) findViewById(R.id.await_auditor_pass_textView4);

        TextView title_return = (TextView)findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_return.setOnClickListener(this);
        title_return.setText("返回");
        TextView title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_name.setText("审核状态");
        ImageView imageView = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        imageView.setOnClickListener(this);

        TextView  tv = (TextView) findViewById(R.id.await_auditor_pass_textView3);
        tv.setOnClickListener(this);

        get();
    }

    @Override
    public void onClick(View v) {
        int id  =v.getId();
        if (id == R.id.await_auditor_pass_textView3) {
            // This screen is not finished here, so pressing back from CheckInputDataActivity
            // returns to it.
            startActivity(new Intent(this , CheckInputDataActivity.class));
        } else if (id == com.telvevio.skin.doctor.R.id.title_imageView1
                || id == com.telvevio.skin.doctor.R.id.title_return) {
            finish();
        }
    }

    void get (){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.clinic-service.example//app/kzindex/Reward", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> response) {
                // A null body is skipped without a message, and a body that is not JSON is only
                // logged by the catch below.
                final String result = response.result;
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        final String status = object.optString("status");
                        // Any other or missing status leaves the text view untouched.
                        if ("10000".equals(status)) {
                            JSONArray jsonArray =object.optJSONArray("data");
                            // Only element 0 is shown and extra entries are ignored. An empty or
                            // absent array does nothing, and optString(0) renders a non-string
                            // element as text.
                            if (null != jsonArray && jsonArray.length() >0) {
                                String str = jsonArray.optString(0);
                                await_auditor_pass_textView4.setText(str);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Failures are ignored, so the view keeps whatever text the layout gave it.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });


    }
}
