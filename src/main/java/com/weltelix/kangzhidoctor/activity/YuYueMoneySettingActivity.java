/*
 * Shows the consultation price taken from the "sfmanger" extra, with one row that opens a service
 * introduction web page and one that opens the price editor SetThePriceYuYueActivity.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class YuYueMoneySettingActivity extends BaseActivity implements View.OnClickListener {
    private String sfmanger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue_money_setting);
        sfmanger = getIntent().getStringExtra("sfmanger");
        initView();
    }

    private void initView() {
        //头部
        ImageView title_imageView1 = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        title_imageView1.setOnClickListener(this);
        TextView title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_name.setText("预约挂号咨询");
        TextView title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_return.setOnClickListener(this);
        title_return.setText("返回");
        RelativeLayout rl_service_introduced = (RelativeLayout) findViewById(R.id.rl_service_introduced);
        RelativeLayout rl_the_price = (RelativeLayout) findViewById(R.id.rl_the_price);
        rl_service_introduced.setOnClickListener(this);
        rl_the_price.setOnClickListener(this);
        TextView text_month_price = (TextView) findViewById(R.id.text_month_price);
        // Only the exact string "0" shows the free-consultation text; any other value is shown as
        // given, followed by the per-visit suffix.
        if ("0".equals(sfmanger)) {
            text_month_price.setText("免费咨询");
        } else {
            text_month_price.setText(sfmanger + "元/次");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_imageView1:
            case com.telvevio.skin.doctor.R.id.title_return:
                finish();
                break;
            case R.id.rl_service_introduced:
                //服务介绍
                Intent service_introduced = new Intent(this, BannerWapActivity.class);
                service_introduced.putExtra("url", "http://www.clinic-portal.example/wap/docserver?type=2");
                service_introduced.putExtra("name", "服务介绍");
                startActivity(service_introduced);
                break;
            case R.id.rl_the_price:
                //设定价格
                Intent intent = new Intent(this, SetThePriceYuYueActivity.class);
                // The "type4" list is passed on from this screen's own intent together with
                // sfmanger. The editor is started without a result, so this screen's price text is
                // not refreshed when it returns.
                intent.putStringArrayListExtra("type4",getIntent().getStringArrayListExtra("type4"));
                intent.putExtra("sfmanger",sfmanger);
                startActivity(intent);
                break;
        }
    }
}
