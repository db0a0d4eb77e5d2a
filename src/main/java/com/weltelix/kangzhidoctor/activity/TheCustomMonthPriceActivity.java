/*
 * Lets the user type a custom price, trims it as it is typed and sends it to the server when the
 * save button is pressed. The field starts with the "sfmanger" extra. The shared price field is
 * rewritten by the text watcher and read again from the field before sending. After a successful
 * save, it opens the charge management screen with the new price.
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

public class TheCustomMonthPriceActivity extends BaseActivity  implements View.OnClickListener {
    private EditText edt_custm_price;
    /**
     * Latest text of the price field; the watcher sets it, and initData sets it again before the
     * request.
     */
    private String price;
    /**
     * Request type, set to 3 before sending.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_custom_price);
        initView();
    }

    private void initView() {
        ImageView title_imageView1 = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        title_imageView1.setOnClickListener(this);
        TextView title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_name.setText("自定义价格");
        TextView title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_return.setOnClickListener(this);
        title_return.setText("返回");
        Button btn_create_complete = (Button) findViewById(R.id.btn_create_complete);
        btn_create_complete.setVisibility(View.VISIBLE);
        btn_create_complete.setOnClickListener(this);
        btn_create_complete.setText("保存");

        edt_custm_price = (EditText) findViewById(R.id.edt_custm_price);

        //去掉价格开头的0、小数点和负号
        edt_custm_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                price = s.toString();
                // Strips one leading character per pass: any leading '0' or '.', and a leading '-'
                // only when more text follows, so a lone "-" stays. Each setText runs this watcher
                // again inside the loop and updates price. For example, "007" becomes "07", the
                // nested call turns it into "7", and the outer loop then sees "7" and stops.
                while (price.startsWith("0") || price.startsWith(".") || (price.startsWith("-") && price.length() > 1)) {
                    price = price.substring(1);
                    edt_custm_price.setText(price);
                }
            }
        });
        String sfmanger = getIntent().getStringExtra("sfmanger");
        // Setting the initial text runs it through the watcher, so a passed price such as "05"
        // shows as "5".
        edt_custm_price.setText(sfmanger);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case com.telvevio.skin.doctor.R.id.title_imageView1:
           case com.telvevio.skin.doctor.R.id.title_return:
               finish();

               break;
           case R.id.btn_create_complete:
               initData();
               break;
       }


    }

    private void initData() {
        SharedPreferences log_Id_Name = this.getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        String id = log_Id_Name.getString("use_Id", "");
        price = edt_custm_price.getText().toString();
        // An empty field stops here with a prompt, and no request is sent.
        if(TextUtils.isEmpty(price)){
            showToast("请输入价格");
            return;
        }else{
            ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
            type =3;
            // Sends the user ID, type 3, a flag of 1 and the price text as typed.
            RetrofitUtils.createApi(WelteLixApi.class).openOrClose(id, type, 1, price, new RetrofitUtils.ActivityCallback<BannderBankCardMondel>(this) {
                @Override
                public void success(BannderBankCardMondel bannderBankCardMondel, Response response) {
                    ProgressDialogUtils.Close(dialog);
                    // Only status 10000 counts as success; any other status just closes the dialog
                    // with no message.
                    if(10000 == bannderBankCardMondel.status){
                        showToast( "价格设定成功");

                        // Opens the charge management screen with the saved price in "priceMonth";
                        // this screen is not finished.
                        Intent intent = new Intent(TheCustomMonthPriceActivity.this,ChargeManageActivity.class);
                        intent.putExtra("priceMonth",price);
                        startActivity(intent);
                    }


                }

                @Override
                public void failure(RetrofitError error) {
                    ProgressDialogUtils.Close(dialog);
                    super.failure(error);
                }
            });
        }

    }
}
