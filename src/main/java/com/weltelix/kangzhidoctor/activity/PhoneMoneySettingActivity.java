/*
 * Shows the phone consultation settings: the current per-minute price from the "sfmanger" extra,
 * or a free label when it is "0". The price row opens SetThePricePhoneActivity and passes along
 * the same "sfmanger" value and "type2" list. The service row opens BannerWapActivity on a fixed
 * page, and either title control closes the screen.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 电话咨询的界面价格设定
 */
public class PhoneMoneySettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Price text taken from the launching intent. "0" means free, and any other value is shown
	 * as-is per minute.
	 */
	private String sfmanger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_money_setting);
		sfmanger = getIntent().getStringExtra("sfmanger");
		initView();
	}

	private void initView() {
		ImageView title_imageView1 = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
		title_imageView1.setOnClickListener(this);
		((TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name)).setText("电话咨询");
		TextView title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
		title_return.setOnClickListener(this);
		title_return.setText("返回");
		RelativeLayout service_introduced = (RelativeLayout) findViewById(R.id.rl_service_introduced);
		RelativeLayout rl_the_price = (RelativeLayout) findViewById(R.id.rl_the_price);
		rl_the_price.setOnClickListener(this);
		service_introduced.setOnClickListener(this);
		TextView tv_month_price = (TextView) findViewById(R.id.text_month_price);
		Log.i("sfmanger",sfmanger);
		if ("0".equals(sfmanger)){
			tv_month_price.setText("免费咨询");
		}else{
			// For example, "5" is shown as "5元/分钟".
			tv_month_price.setText(sfmanger+"元/"+"分钟");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_service_introduced:
			Intent wapIntent = new Intent(this, BannerWapActivity.class);
			wapIntent.putExtra("url",
					"http://www.clinic-portal.example/kzwap/docserver?type=1");
			wapIntent.putExtra("name", "服务介绍");
			startActivity(wapIntent);
			break;
		case R.id.rl_the_price:
			Intent intentPrice = new Intent(this,SetThePricePhoneActivity.class);
			// Passes on the caller's "type2" list unchanged.
			intentPrice.putStringArrayListExtra("type2", getIntent().getStringArrayListExtra("type2"));
			intentPrice.putExtra("sfmanger",sfmanger);
			startActivity(intentPrice);
			break;
		// Both title controls fall through to the same finish().
		case com.telvevio.skin.doctor.R.id.title_imageView1:
		case com.telvevio.skin.doctor.R.id.title_return:
			finish();
			break;

		default:
			break;
		}
	}
}
