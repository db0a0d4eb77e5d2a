/*
 * Shows the monthly private-doctor consultation screen: the price passed in under the "sfmanger"
 * extra is displayed, and two rows lead to a service description screen and a price setting
 * screen. The price is read in onCreate before initView runs, because initView uses it for the
 * label, and the same value is forwarded when the price screen is opened.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MonthlyToAdvisoryActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Price string from the launching intent, read once in onCreate and reused by both initView
     * and the price row click.
     */
    private String sfmanger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_basis);
        sfmanger = getIntent().getStringExtra("sfmanger");
        initView();
    }

    private void initView() {
        ImageView imageView = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        imageView.setOnClickListener(this);
        TextView tvName = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        tvName.setText("私人医生");
        TextView tvReturn = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        tvReturn.setOnClickListener(this);
        tvReturn.setText("返回");//按钮标记
        RelativeLayout rlServiceIntroduced = (RelativeLayout) findViewById(R.id.rl_service_introduced);
        RelativeLayout rlThePrice = (RelativeLayout) findViewById(R.id.rl_the_price);
        rlServiceIntroduced.setOnClickListener(this);
        rlThePrice.setOnClickListener(this);

        TextView textMonthPrice = (TextView) findViewById(R.id.text_month_price);
        // The exact string "0" is shown as free consultation; any other value, such as "30", is
        // shown with a per-month suffix as "30元/月".
        if("0".equals(sfmanger)){
            textMonthPrice.setText("免费咨询");
        }else{
            textMonthPrice.setText(sfmanger + "元/月");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.telvevio.skin.doctor.R.id.title_return:
            case com.telvevio.skin.doctor.R.id.title_imageView1:
                finish();
                break;
            case R.id.rl_service_introduced:
                Intent intent = new Intent(MonthlyToAdvisoryActivity.this, ServiceIntroducedMonthActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_the_price:
                Intent thePriceIntent = new Intent(MonthlyToAdvisoryActivity.this, SetThePriceMonthActivity.class);
                // The "type3" list is passed on unchanged from this screen's own intent along with
                // the current price, so the price screen gets the same inputs.
                thePriceIntent.putStringArrayListExtra("type3", getIntent().getStringArrayListExtra("type3"));
                thePriceIntent.putExtra("sfmanger", sfmanger);
                startActivity(thePriceIntent);
                break;

        }
    }

}
