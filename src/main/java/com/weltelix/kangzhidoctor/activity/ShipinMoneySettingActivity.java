/*
 * Shows the video consultation entry screen with the current per-session price and links to a
 * service description page and a price-setting screen. The price string arrives in the "sfmanger"
 * intent extra and is passed on unchanged to the price screen, together with the "type5" list
 * received from the caller.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ShipinMoneySettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_imageView1;
    private TextView title_return;
    private TextView title_name;
    private RelativeLayout rl_service_introduced,rl_the_price;
    private TextView text_month_price;
    private String sfmanger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipin_money_setting);
        // A value of "0" means free; any other value is shown as a price per session.
        sfmanger = getIntent().getStringExtra("sfmanger");

        initView();
    }

    private void initView() {
        title_imageView1 = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        title_imageView1.setOnClickListener(this);
        title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_name.setText("视频咨询");
        title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_return.setOnClickListener(this);
        title_return.setText("返回");

        rl_service_introduced = (RelativeLayout) findViewById(R.id.rl_service_introduced);
        rl_the_price = (RelativeLayout) findViewById(R.id.rl_the_price);
        rl_service_introduced.setOnClickListener(this);
        rl_the_price.setOnClickListener(this);

        /**
         * 月度金额
         */
        text_month_price = (TextView) findViewById(R.id.text_month_price);
        // The literal is compared first, so a missing extra does not throw here.
        if("0".equals(sfmanger)){
            text_month_price.setText("免费咨询");
        }else{
            text_month_price.setText(sfmanger+"元/次");
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.telvevio.skin.doctor.R.id.title_return:
            case com.telvevio.skin.doctor.R.id.title_imageView1:
                finish();
                break;
            case R.id.rl_service_introduced:
                //跳转到服务介绍页面
                Intent intent_wap = new Intent(ShipinMoneySettingActivity.this,BannerWapActivity.class);
                // Opens the web view screen with a fixed page address and the title passed as
                // "name".
                intent_wap.putExtra("url", "http://www.doctor-portal.example/kzwap/docserver?type=5");
                intent_wap.putExtra("name","服务介绍");
                startActivity(intent_wap);

                break;
            case R.id.rl_the_price:
                //跳转到价格设置页面
                Intent intent = new Intent(ShipinMoneySettingActivity.this,SetThePriceShipinActivity.class);
                // The caller's list is forwarded as received, so this screen only relays it.
                ArrayList<String> data5 = getIntent().getStringArrayListExtra("type5");
                intent.putStringArrayListExtra("type5",data5);
                intent.putExtra("sfmanger",sfmanger);
                startActivity(intent);
                break;
        }

    }
}
