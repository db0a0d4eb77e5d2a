/*
 * Monthly-price version of the price screen: it lists the presets from the "type3" extra, shows
 * the current price from "sfmanger" as free or in yuan per month, and lets the user open a custom
 * monthly price screen. setPrice sends the chosen price with category 3, and on success opens
 * ChargeManageActivity with the price in "priceMonth". No progress dialog is shown during the
 * request.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.adapeter.SetThePriceMonthAdapter;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.BannderBankCardMondel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;

import java.util.ArrayList;

import retrofit.client.Response;

public class SetThePriceMonthActivity extends BaseActivity implements View.OnClickListener {

    private ListView listview;
    /**
     * Replaced in onCreate by the "type3" extra, which must be present, because initView calls
     * indexOf on it.
     */
    private ArrayList<String> type3 = new ArrayList<>();
    int type;
    /**
     * Position of the current price in type3, or -1 when it is not a preset.
     */
    int select = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_price);
        type3 = getIntent().getStringArrayListExtra("type3");
        initView();
    }


    public void initData(){
        SetThePriceMonthAdapter setThePriceMonthAdapter = new SetThePriceMonthAdapter(SetThePriceMonthActivity.this,type3);
        listview.setAdapter(setThePriceMonthAdapter);
    }

    private void initView() {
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
       listview = (ListView) findViewById(R.id.listview);
        String sfmanger = getIntent().getStringExtra("sfmanger");
        // Computed before the adapter is set, from the raw extra; a null or custom price gives -1.
        select = type3.indexOf(sfmanger);
        // "0" is shown as free consultation; any other value as yuan per month.
        if("0".equals(sfmanger)){
            tv_custom_price.setText("免费咨询");
        }else{
            tv_custom_price.setText(sfmanger +"元/月");
        }
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_imageView1:finish();
                break;
            case com.telvevio.skin.doctor.R.id.title_return:finish();
                break;
            case R.id.rl_the_custom:
                Intent intent = new Intent(this ,TheCustomMonthPriceActivity.class);
                // The custom screen gets the same current price string.
                intent.putExtra("sfmanger",getIntent().getStringExtra("sfmanger"));
                startActivity(intent);
                break;
        }
    }

    public void setPrice(final String price) {
        SharedPreferences sharedPreferences = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        // An empty uid is sent when no id has been stored.
        String uid = sharedPreferences.getString("use_Id", "");
        // Category 3 marks the monthly price in the shared openOrClose call; the 1 after it is the
        // same constant all three price screens send.
        type = 3;
        RetrofitUtils.createApi(WelteLixApi.class).openOrClose(uid,type,1,price,new RetrofitUtils.ActivityCallback<BannderBankCardMondel>(this) {
            @Override
            public void success(BannderBankCardMondel mon, Response response) {
                // Only status 10000 counts as success; any other reply is ignored here, with no
                // message.
                if(10000 == mon.status){
                    showToast("价格设定成功");
                    Intent intent =new Intent(SetThePriceMonthActivity.this,ChargeManageActivity.class);
                    // The key "priceMonth" tells ChargeManageActivity which of the three prices
                    // has changed.
                    intent.putExtra("priceMonth",price);
                    startActivity(intent);
                }
            }
        });
    }
}
