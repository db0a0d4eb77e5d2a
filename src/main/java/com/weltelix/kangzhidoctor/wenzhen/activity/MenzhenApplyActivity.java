/*
 * Shows an application screen with three status panels, one of which becomes visible according to
 * the is_auth value the server returns. On creation it reads the stored user id and queries the
 * current status. Tapping the sign button submits an application for the same id, but only when a
 * locally stored status equals "10000". The query and the submission share the same
 * panel-switching logic, and both the title arrow and the return text close the screen.
 */
package com.weltelix.kangzhidoctor.wenzhen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.info.CustomInfo;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.SignStatus;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MenzhenApplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * User id read from the "log_Id_Name" preferences in onCreate; it is empty when none is
     * stored, and it is sent unchanged with both server requests.
     */
    private String yid;
    private TextView tv1;
    private ImageView title_imageView1;
    private Button signBtn;
    /**
     * After a response with a known is_auth value, exactly one of these panels is visible. All
     * three are hidden first, so an earlier state never stays on screen.
     */
    private LinearLayout statu0Ly, statu1Ly, menzheng_statu2_success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenzhen_apply);

        TextView title_txt = (TextView) findViewById(R.id.title_name);
        title_txt.setText("申请签约医生");

        // Both support-phone views show the same number, taken from the CustomInfo instance.
        TextView phoneText = (TextView) findViewById(R.id.custom_phone1);
        phoneText.setText("客服电话 ：" + CustomInfo.getInstance(this).customPhone);

        phoneText = (TextView) findViewById(R.id.custom_phone2);
        phoneText.setText("客服电话 ：" + CustomInfo.getInstance(this).customPhone);

        tv1 = (TextView) findViewById(R.id.title_return);
        tv1.setText("返回");
        tv1.setOnClickListener(this);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_imageView1.setOnClickListener(this);

        signBtn = (Button) findViewById(R.id.menzhen_sign_btn);
        signBtn.setOnClickListener(this);

        statu0Ly = (LinearLayout) findViewById(R.id.menzheng_statu0_ly);
        statu1Ly = (LinearLayout) findViewById(R.id.menzheng_statu1_ly);
        menzheng_statu2_success = (LinearLayout) findViewById(R.id.menzheng_statu2_success);

        // This must be read before getSignStatus runs, because that request sends yid.
        yid = getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE).getString(
                "use_Id", "");
        getSignStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menzhen_sign_btn:
                // The sign request is sent only when the "status" entry in the "renzhengStatus"
                // preferences equals "10000". A missing entry reads as "" and takes the toast
                // branch.
                SharedPreferences sharedPreferences1 = getSharedPreferences("renzhengStatus", Context.MODE_PRIVATE);
                String status = sharedPreferences1.getString("status", "");
                sharedPreferences1.getString("kaiyao", "");
                if("10000".equals(status)){
                    getApplyStatus();
                }else {
                    Toast.makeText(this,"尚未完成认证!",Toast.LENGTH_SHORT).show();
                }
                break;
            // The return text and the title image both close the screen.
            case R.id.title_return:
            case R.id.title_imageView1:
                finish();
                break;
        }
    }

    /**
     * 查询签约申请状态
     */
    public void getSignStatus() {
        // The result arrives on an ActivityCallback bound to this activity, and the panels change
        // only when getStatus() is 10000.
        WelteLixApi api = RetrofitUtils.createApi(WelteLixApi.class);
        api.getSignStatus(yid, new RetrofitUtils.ActivityCallback<SignStatus>(MenzhenApplyActivity.this) {
            @Override
            public void success(SignStatus status, Response response) {
                if (status.getStatus() == 10000) {
                    statu0Ly.setVisibility(View.GONE);
                    statu1Ly.setVisibility(View.GONE);
                    menzheng_statu2_success.setVisibility(View.GONE);
                    SignStatus data = status.getData();
                    // Example: is_auth "0" or "2" shows statu0Ly, "1" shows
                    // menzheng_statu2_success and "3" shows statu1Ly. Any other value leaves all
                    // three hidden.
                    if ("0".equals(data.getIs_auth())) {
                        statu0Ly.setVisibility(View.VISIBLE);
                    } else if ("1".equals(data.getIs_auth())) {
                        menzheng_statu2_success.setVisibility(View.VISIBLE);
                    } else if ("2".equals(data.getIs_auth())) {
                        statu0Ly.setVisibility(View.VISIBLE);
                    } else if ("3".equals(data.getIs_auth())) {
                        statu1Ly.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Nothing happens on failure, so the panels keep the visibility they had before the
            // call.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * 申请签约
     */
    public void getApplyStatus() {
        WelteLixApi api = RetrofitUtils.createApi(WelteLixApi.class);
        // The dialog is shown and the button disabled before the request, so a second tap cannot
        // send another application while this one is pending. Both callbacks close the dialog and
        // enable the button again.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        signBtn.setEnabled(false);
        api.getApplySign(yid, new RetrofitUtils.ActivityCallback<SignStatus>(MenzhenApplyActivity.this) {
            @Override
            public void success(SignStatus status, Response response) {
                ProgressDialogUtils.Close(dialog);
                signBtn.setEnabled(true);
                // This uses the same panel mapping as getSignStatus. When the status is not 10000,
                // a non-empty message from the response data is shown as a toast instead.
                if (status.getStatus() == 10000) {
                    statu0Ly.setVisibility(View.GONE);
                    statu1Ly.setVisibility(View.GONE);
                    menzheng_statu2_success.setVisibility(View.GONE);
                    SignStatus data = status.getData();
                    if ("0".equals(data.getIs_auth())) {
                        statu0Ly.setVisibility(View.VISIBLE);
                    } else if ("1".equals(data.getIs_auth())) {
                        menzheng_statu2_success.setVisibility(View.VISIBLE);
                    } else if ("2".equals(data.getIs_auth())) {
                        statu0Ly.setVisibility(View.VISIBLE);
                    } else if ("3".equals(data.getIs_auth())) {
                        statu1Ly.setVisibility(View.VISIBLE);
                    }
                } else if (status != null && status.getData() != null && !TextUtils.isEmpty(status.getData().getMsg())) {
                    Toast.makeText(getActivity(), status.getData().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // super.failure runs first, and then the dialog and the button are restored.
                super.failure(error);
                ProgressDialogUtils.Close(dialog);
                signBtn.setEnabled(true);
            }
        });
    }
}
