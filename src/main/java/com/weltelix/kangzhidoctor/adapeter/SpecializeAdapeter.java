/*
 * Activity screen with a title bar holding return and save buttons and one edit field. Both
 * buttons lead to onClick. For save, it stores the trimmed text in the private "sc" preferences
 * under "hong". In both cases it then opens PersonalActivity with flag 1 and finishes.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.activity.PersonalActivity;
import com.weltelix.kangzhidoctor.application.listener.UploadDataListener;

public class SpecializeAdapeter extends BaseActivity implements UploadDataListener {
	private TextView retText;
	private TextView nextText;
	private TextView nameText;
	private EditText et;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_specialize_adapeter_layout);
		initViews();
	}
	private void initViews() {
		retText = (TextView) findViewById(R.id.title_return);
		retText.setText("返回");
		// The activity itself listens to both title buttons, so onClick has to tell them apart by
		// view id.
		retText.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.title_name);
		nameText.setText("擅长");
		nextText = (TextView) findViewById(R.id.title_next);
		nextText.setText("保存");
		nextText.setOnClickListener(this);
		et = (EditText) findViewById(R.id.doctor_shangchang_textText);
		
	}
	@Override
	public void onClick(View v) {
		SharedPreferences sp = getSharedPreferences(
				"sc", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		et.getText().toString().trim();
		// Any view other than title_return counts as save. commit writes the value before the next
		// screen is started.
		if (v.getId() != R.id.title_return) {
			editor.putString("hong",et.getText().toString().trim());
			editor.commit();
		}
		// Return also opens PersonalActivity with the same flag rather than only closing this
		// screen; finish then removes this screen from the back stack.
		Intent intent = new Intent(getApplicationContext(), PersonalActivity.class);
		intent.putExtra("flag", 1);
		startActivity(intent);
		finish();
	}

	@Override
	public void requestCompleted(String result, String type) {
		
		
	}

	@Override
	public void uploadPictureProcess(String result, String type) {
		
		
	}

}
