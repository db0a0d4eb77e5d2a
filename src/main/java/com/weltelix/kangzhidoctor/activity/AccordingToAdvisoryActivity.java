/*
 * Shows the image-and-text consultation settings. The price passed in the "sfmanger" extra is
 * shown as free when it is "0" and as a per-20-message price otherwise, and the "type1" list extra
 * is kept. Taps on the back controls finish the screen, the service row opens an introduction
 * screen, and the price row forwards both extras to the price-setting screen.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 图文咨询设置
 */
public class AccordingToAdvisoryActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Price string from the launching intent; it is null when the extra is absent, and then the
     * price row ignores taps.
     */
    private String sfmanger;
    private ArrayList<String> type1;
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accorid_advisory);
        initView();
    }

    private void initView() {
        ImageView imgeBack = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        RelativeLayout rl_the_price = (RelativeLayout) findViewById(R.id.rl_the_price);
        imgeBack.setOnClickListener(this);
        TextView title = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title.setText("图文咨询");

        TextView backName = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        RelativeLayout rl_service_introduced = (RelativeLayout) findViewById(R.id.rl_service_introduced);
        TextView textCi_price = (TextView) findViewById(R.id.text_ci_price);

        sfmanger = getIntent().getStringExtra("sfmanger");
        // Putting the literal first means a missing extra does not throw; for example "15" is
        // shown as 15元/20条.
        if ("0".equals(sfmanger)) {
            textCi_price.setText("免费咨询");
        } else {
            textCi_price.setText(sfmanger + "元/20条");
        }
        type1 = getIntent().getStringArrayListExtra("type1");
        backName.setOnClickListener(this);
        backName.setText("返回");
        rl_service_introduced.setOnClickListener(this);// 点击事件设置


        rl_the_price.setOnClickListener(this);//设置收费金额

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_imageView1:
            case com.telvevio.skin.doctor.R.id.title_return:
                finish();
                break;
            case R.id.rl_service_introduced:
                Intent intent_introduce = new Intent(this, ServiceIntroducedActivity.class);
                startActivity(intent_introduce);
                break;
            case R.id.rl_the_price:
                // With no price from the caller there is nothing to edit, so the tap does nothing.
                if (sfmanger == null) {
                    return;
                }
                Intent intent = new Intent(this, SetThePriceActivity.class);//设置收费金额
                // type1 is passed on as it was received, so it is null when the launching intent
                // had no such extra.
                intent.putStringArrayListExtra("type1", type1);

                intent.putExtra("sfmanger", sfmanger);

                startActivity(intent);
                break;
        }
    }



}
