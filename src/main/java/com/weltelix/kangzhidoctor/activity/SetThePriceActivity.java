/*
 * Shows the preset prices passed in the "type1" extra, the current price from the "sfmanger"
 * extra, and a row that opens a screen for a custom price. The list is handed to
 * SetThePriceAdapter, and setPrice sends a chosen price to the server. The current price is shown
 * as free when it is "0", and otherwise as an amount per 20 items. A progress dialog covers the
 * request and is closed however it ends.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.adapeter.SetThePriceAdapter;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.BannderBankCardMondel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetThePriceActivity extends BaseActivity implements View.OnClickListener {

    private ListView listview;
    /**
     * Replaced in onCreate by the "type1" extra, which must be present, because initView calls
     * indexOf on it.
     */
    private ArrayList<String> type1 = new ArrayList<>();
    /**
     * Price category sent to openOrClose: 1 here, 2 for the phone screen and 3 for the monthly
     * one.
     */
    int type;
    /**
     * Position of the current price in type1, or -1 when it is not one of the presets.
     */
    int select = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_price);
        type1 = getIntent().getStringArrayListExtra("type1");
        initView();
    }

    public void initData(){
        SetThePriceAdapter setThePriceAdapter = new SetThePriceAdapter(SetThePriceActivity.this,type1);
        listview.setAdapter(setThePriceAdapter);
    }

    private void initView() {
        // The current price as a string; "0" means free consultation.
        String sfmanger = getIntent().getStringExtra("sfmanger");

        listview = (ListView) this.findViewById(R.id.listview);
        ImageView title_imageView1 = (ImageView) this.findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        title_imageView1.setOnClickListener(this);


        TextView title_name = (TextView) this.findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_name.setText("设定价格");
        TextView title_return = (TextView) this.findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_return.setOnClickListener(this);
        title_return.setText("返回");

        RelativeLayout rl_the_custom = (RelativeLayout) findViewById(R.id.rl_the_custom);
        rl_the_custom.setOnClickListener(this);
        TextView tv_custom_price = (TextView) findViewById(R.id.tv_custom_price);
        if("0".equals(sfmanger)){
            tv_custom_price.setText("免费咨询");
        }else{
            // Any other value is shown as that amount in yuan per 20 items.
            tv_custom_price.setText(sfmanger +"元 /"+"20条");
        }
        initData();
        // Set after the adapter is attached; a custom price that matches no preset gives -1.
        select = type1.indexOf(sfmanger);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_imageView1:
                finish();
                break;
            case com.telvevio.skin.doctor.R.id.title_return:
                finish();
                break;
            // Forwards the same current price so the custom screen can start from it.
            case R.id.rl_the_custom:
                Intent intent0 = new Intent(this, TheCustomPriceActivity.class);
                intent0.putExtra("sfmanger",getIntent().getStringExtra("sfmanger"));
                startActivity(intent0);
                break;
        }
    }

    /**
     * Sends type 1 with flag 1 and the price; on status 10000 opens ChargeManageActivity with the
     * price in "price1". The progress dialog is closed in both success and failure.
     */
    public void setPrice(final String price){
        SharedPreferences sharedPreferences = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        String uid = sharedPreferences.getString("use_Id", "");
        type = 1;
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(SetThePriceActivity.this,"正在加载信息,请稍等...");
        RetrofitUtils.createApi(WelteLixApi.class).openOrClose(uid,type,1,price,new RetrofitUtils.ActivityCallback<BannderBankCardMondel>(this) {
            @Override
            public void success(BannderBankCardMondel mon, Response response) {
                // Closed before the status check, so the dialog also goes away when the server
                // rejects the price.
                ProgressDialogUtils.Close(dialog);
                if(10000 == mon.status){
                    showToast("价格设定成功");
                    Intent intent =new Intent(SetThePriceActivity.this,ChargeManageActivity.class);
                    intent.putExtra("price1",price);
                    // Opens a new ChargeManageActivity on top of this one and leaves this screen
                    // open.
                    startActivity(intent);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtils.Close(dialog);
                // After the dialog closes, the base callback handles the error.
                super.failure(error);
            }
        });

    }
}
