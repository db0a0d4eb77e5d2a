/*
 * Shows the waiting screen for an electronic prescription review and lets the doctor open
 * PrescriptionActivity from it. onCreate takes yid from the launching intent and closes at once
 * when it is empty; otherwise inview binds the views that onResume later fills. Each onResume
 * rereads kaiyao from the "renzhengStatus" preferences, so the status text and button always
 * follow the latest stored value rather than the intent. Any value other than "3" or "4" closes
 * the screen, and the title back text and icon both finish the activity.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.info.CustomInfo;

/**
 * 电子处方等待审核界面
 */
public class PrescriptionWaitActivity extends BaseActivity implements
		OnClickListener {
	/** 返回 */
	private TextView title_return;
	/** 查看资料或重新提交资料 */
	private Button status_btn;
	/** 状态 */
	private TextView status_tx;
	private String kaiyao, yid;
	private ImageView title_imageView1;
	private TextView title_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prescription_wait);
		Intent intent = getIntent();
		kaiyao = intent.getStringExtra("kaiyao");
		yid = intent.getStringExtra("yid");
		// Leaving here before inview is reached matters: Android skips onStart and onResume when
		// finish is called in onCreate, so the unbound status views are never touched.
		if (TextUtils.isEmpty(yid)) {
			finish();
			return;
		}
		inview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"renzhengStatus", Context.MODE_PRIVATE);
		// Read on every resume, so a status stored elsewhere while this screen was covered is
		// picked up on return; a missing key gives "" and falls through to the finish branch.
		kaiyao = sharedPreferences.getString("kaiyao", "");
		if ("3".equals(kaiyao)) {
			status_btn.setText("查看审核资料");
			status_tx.setText("目前状态: 正在审核...");
			// The "3" and "4" branches start the same screen with the same extras and differ only
			// in their texts; each resume replaces the button's listener.
			status_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PrescriptionWaitActivity.this,
							PrescriptionActivity.class);
					intent.putExtra("kaiyao", kaiyao);
					intent.putExtra("yid", yid);
					startActivity(intent);
				}
			});

		} else if ("4".equals(kaiyao)) {
			status_btn.setText("重新提交审核资料");
			status_tx.setText("目前状态: 未通过");
			status_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PrescriptionWaitActivity.this,
							PrescriptionActivity.class);
					intent.putExtra("kaiyao", kaiyao);
					intent.putExtra("yid", yid);
					startActivity(intent);
				}
			});

		} else {
			// 非正确的跳转进入
			finish();
		}
	}

	/**
	 * 初始化
	 * 
	 */

	void inview() {
		TextView tx = (TextView) findViewById(R.id.custom_phone);
		tx.setText("客服电话 ：" + CustomInfo.getInstance(this).customPhone);
		
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("等待审核");
		
		title_return = (TextView) findViewById(R.id.title_return);
		title_return.setText("返回");
		title_return.setOnClickListener(this);

		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
		title_imageView1.setOnClickListener(this);
		
		status_tx = (TextView) findViewById(R.id.prescription_wait_status_tx);
		status_btn = (Button) findViewById(R.id.prescription_wait_status_btn);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return:
		case R.id.title_imageView1:
			finish();
			break;

		default:
			break;
		}
	}
}
