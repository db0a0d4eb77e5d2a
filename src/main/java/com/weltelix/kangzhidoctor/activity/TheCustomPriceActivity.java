/*
 * Edits a custom price and saves it with WelteLixApi.openOrClose using type 1. initView wires the
 * title bar and the save button, and it prefills the field from the "sfmanger" extra. A watcher
 * trims leading "0", "." and "-" characters as the user types. Pressing save calls initData, which
 * sends the stored user id and the price behind a progress dialog. When the response status is
 * 10000, it starts ChargeManageActivity with the price in "price1".
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.BannderBankCardMondel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 自定义价格页面
 */
public class TheCustomPriceActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_custm_price;
    /**
     * Holds the latest field text. The watcher and initData both overwrite it, and the success
     * callback reads it when it builds the intent.
     */
    private String price;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_custom_price);
        initView();
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title.setText("自定义价格");
        TextView return_tv = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        return_tv.setOnClickListener(this);
        return_tv.setText("返回");
        Button create_complete = ((Button) findViewById(R.id.btn_create_complete));
        create_complete.setVisibility(View.VISIBLE);
        create_complete.setOnClickListener(this);
        create_complete.setText("保存");
        edt_custm_price = (EditText) findViewById(R.id.edt_custm_price);

        /**监听输入框*/
        edt_custm_price.addTextChangedListener(new TextWatcher() {
            /**
             * 当输入框数据改变监听
             */
            @Override
            public void afterTextChanged(Editable s) {
                //数据进行转化
                price = s.toString();
                //根据规则删除输入框里的数据
                while (price.startsWith("0")
                        || price.startsWith(".")
                        || price.startsWith("-")
                        && price.length() > 1) {
                    // The condition groups as "0" or "." or ("-" and length > 1). So "00.8"
                    // shrinks one character per pass to "8", while a single "-" is kept. Calling
                    // setText re-enters this watcher, and the nested call works on the same price
                    // field.
                    price = price.substring(1);
                    edt_custm_price.setText(price);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Text set here is trimmed like typed text; with no "sfmanger" extra, null is shown as an
        // empty field.
        String sfmanger= getIntent().getStringExtra("sfmanger");
        edt_custm_price.setText(sfmanger);

    }

    private void initData(){
        SharedPreferences sharedPreferences = this.getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        //获取登录之后返回的id
        final String userId_string = sharedPreferences.getString("use_Id", "");
        // Empty text, including a lone "0" that the watcher removed, stops here with a toast
        // before any dialog or request.
        price = edt_custm_price.getText().toString();
        if (TextUtils.isEmpty(price)){
            showToast("请输入价格");
            return;
        }
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        //设置方式
        type=1;
        WelteLixApi welteLixApi = RetrofitUtils.createApi(WelteLixApi.class);
        welteLixApi.openOrClose(userId_string, type, 1, price, new RetrofitUtils.ActivityCallback<BannderBankCardMondel>(this) {
            @Override
            public void success(BannderBankCardMondel bannderBankCardMondel, Response response) {
                ProgressDialogUtils.Close(dialog);
                // Only 10000 leads anywhere; other statuses close the dialog silently.
                switch (bannderBankCardMondel.status){
                    case 10000:
                        showToast("价格设定成功");
                        //服务页面传值切换方式
                        Intent intent=new Intent(TheCustomPriceActivity.this, ChargeManageActivity.class);
                        // This activity is not finished, so it stays behind ChargeManageActivity
                        // on the back stack.
                        intent.putExtra("price1",price);
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtils.Close(dialog);
                super.failure(error);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Save sends the price; the back icon and the return text both finish; other views are
        // ignored.
        int id = v.getId();
        if (id == R.id.btn_create_complete) {//提交
            initData();
        } else if (id == com.telvevio.skin.doctor.R.id.title_imageView1
                || id == com.telvevio.skin.doctor.R.id.title_return) {//退出本页面
            finish();
        }
    }



}
