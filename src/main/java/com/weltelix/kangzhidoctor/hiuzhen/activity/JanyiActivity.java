/*
 * Collects treatment-advice text for one order and submits it once. onCreate reads the doctor id
 * from preferences and the order id from the launching intent. onClick checks the text and asks
 * for confirmation, and only the dialog's positive button calls save. save posts the doctor id,
 * order id and text together, and on status 10000 it returns RESULT_OK to the caller and closes.
 */
package com.weltelix.kangzhidoctor.hiuzhen.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.BaseMd;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.utils.ToastUtil;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class JanyiActivity extends BaseActivity implements View.OnClickListener{
     private TextView title_name;
    private TextView title_return;
    private TextView title_next;
    private ImageView title_imageView1;

    private EditText editText;
    private String doctor_id;
    private String orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huizhen_jianyi);

        // Falls back to an empty string when no id was stored, so the request still goes out, with
        // an empty doctor id.
        doctor_id = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
        // getStringExtra yields null when the caller set no "orderid" extra.
        orderid=getIntent().getStringExtra("orderid");

        initView();
    }

    private void initView() {
        title_name= (TextView) findViewById(R.id.title_name);
        title_return= (TextView) findViewById(R.id.title_return);
        title_next= (TextView) findViewById(R.id.title_next);
        title_imageView1=(ImageView) findViewById(R.id.title_imageView1);
        title_name.setText("治疗建议");
        title_next.setText("完成");
        title_imageView1.setOnClickListener(this);
        title_return.setOnClickListener(this);
        title_next.setOnClickListener(this);
        editText= (EditText) findViewById(R.id.edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_next:
                // Both checks use the trimmed text, so leading and trailing spaces count neither
                // toward emptiness nor toward length.
                if (TextUtils.isEmpty(editText.getText().toString().trim()))
                {
                    Toast.makeText(getApplicationContext(),"请输入治疗建议",Toast.LENGTH_SHORT).show();
                }
                else if (editText.getText().toString().trim().length()<20)
                {
                    // Trimmed length is counted in Java chars: 19 chars are rejected here, and 20
                    // reach the confirmation dialog.
                    Toast.makeText(getApplicationContext(),"治疗建议请输入20个以上字符",Toast.LENGTH_SHORT).show();
                }
                else {
                    // The dialog warns that the advice cannot be changed after submission. The
                    // text is read and trimmed again when the positive button fires, and the
                    // negative button only dismisses the dialog.
                    AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);
                    alertbBuilder.setMessage("请确定治疗建议提交后不能修改");
                    alertbBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            save(editText.getText().toString().trim());
                        }
                    });
                    alertbBuilder.setNegativeButton("取消", null).create().show();
                }
                break;
            case R.id.title_imageView1:
            case R.id.title_return:
                finish();
                break;
        }
    }

    void save(String text){
        // The progress dialog is closed in both callbacks, and on success before the status check,
        // so it is gone whatever status comes back.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        RetrofitUtils.createApi(WelteLixApi.class).saveTreatPlan(doctor_id, orderid, text, new RetrofitUtils.ActivityCallback<BaseMd>(this){
            @Override
            public void success(BaseMd baseMd, Response response) {
                ProgressDialogUtils.Close(dialog);
                // Any other status leaves the activity open, with no message shown here.
                if (10000==baseMd.getStatus()){
                    ToastUtil.getShortToastByString(getApplicationContext(), "提交成功");
                    // RESULT_OK tells the starting activity that the advice was saved.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The base callback handles the error first, and the progress dialog is closed
                // after it.
                super.failure(error);
                ProgressDialogUtils.Close(dialog);
            }
        });
    }
}
