/*
 * Lets the user edit an introduction text passed in the "param" extra, and on save stores the
 * trimmed text in the "sp" preferences under "introduction", sets BaseApplication.JIE_SHAO and
 * closes.
 */
package com.weltelix.kangzhidoctor.views;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.listener.UploadDataListener;

public class SelfIntroductionView extends  Activity implements UploadDataListener{

	private EditText et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_self_introduction_view);
		initViews();
		// Registers this activity with BaseApplication only after the views are set up.
		BaseApplication.addActivity(this);
	}

	private void initViews() {
		TextView tv = (TextView) findViewById(R.id.title_return);
		tv.setText("返回");

		// 返回点击事件
		tv.setOnClickListener(this);
		((ImageView)findViewById(R.id.title_imageView1)).setOnClickListener(this);

		TextView textView = (TextView) findViewById(R.id.title_name);
		textView.setText("自我介绍");

		TextView right_tv = (TextView) findViewById(R.id.title_next);
		right_tv.setText("保存");
		right_tv.setOnClickListener(this);	
		// 获取传递过来的数据
		String mCategory = getIntent().getStringExtra("param");

		// A missing "param" extra gives null, which leaves the field empty.
		et = (EditText) findViewById(R.id.doctor_self_introduction_textText);
		// 设置数据
		et.setText(mCategory);

		Editable text = et.getText();
		Spannable spanText = text;
		// Moves the cursor to the end of the pre-filled text so typing appends to it.
		Selection.setSelection(spanText, text.length());
	}

	@Override
	public void onClick(View v) {

		// The back text and the title image both just finish without saving; only title_next
		// stores the text.
		switch (v.getId()) {
		case R.id.title_return:
			finish();
			break;	
		case R.id.title_next:
			SharedPreferences.Editor editorS = getSharedPreferences("sp", MODE_PRIVATE)
					.edit();
			String str = et.getText().toString().trim();

			editorS.putString("introduction", et.getText().toString().trim());
			// commit writes synchronously, so the value is stored before finish runs.
			editorS.commit();
			BaseApplication.JIE_SHAO = "jieshao";
			finish();
			break;

		case R.id.title_imageView1:
			finish();
			break;
		}

	}

	@Override
	public void uploadPictureProcess(String name, String process) {

	}

	@Override
	public void requestCompleted(String result, String tag) {

	}

}
