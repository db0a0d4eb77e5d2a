/*
 * Shows the state of one phone consultation order and hints at the customer service number read
 * from CustomInfo. The order id and an optional status text come from the intent. If the status
 * text is present it is shown directly. Otherwise getState asks the server and maps the returned
 * flag to a fixed message. In both cases changeReadStatus then sends a read-status request for the
 * same order, and its outcome is ignored.
 */
package com.weltelix.kangzhidoctor.wenzhen.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.info.CustomInfo;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.BaseMd;
import com.weltelix.kangzhidoctor.model.CallAgainModel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 电话咨询详情
 * 
 */

public class DianhuaDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv1;
	private ImageView title_imageView1;
	private String yid;
	private TextView state_text;
	private String orderid;
	private String statusStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenzhen_dianhua);

		TextView textView = (TextView) findViewById(R.id.title_name);
		textView.setText("电话咨询");

		TextView tv = (TextView) findViewById(R.id.custom_phone);
		String initConsult = "通话过程如有疑问,请拨打客服：" + CustomInfo.getInstance(this).customPhone;
		tv.setText(initConsult);

		tv1 = (TextView) findViewById(R.id.title_return);
		tv1.setText("返回");
		tv1.setOnClickListener(this);

		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
		title_imageView1.setOnClickListener(this);
		state_text = (TextView) findViewById(R.id.state_text);
		yid = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString(
				"use_Id", "");
		orderid = getIntent().getStringExtra("orderid");
		statusStr = getIntent().getStringExtra("statusStr");
		// TextUtils.isEmpty treats both null and "" as missing, so the server is queried only when
		// the caller supplied no status text.
		if(!TextUtils.isEmpty(statusStr)){
			state_text.setText("系统提示：电话咨询"+statusStr);
		}else{
			getState();
		}
		// This runs in both branches and does not wait for getState's request to finish.
		changeReadStatus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_imageView1:
		case R.id.title_return:
			finish();
			break;
		}
	}

	void getState(){
		// The callback captures the dialog and closes it on success and on failure, so neither
		// path leaves it showing.
		ProgressDialog dialog= ProgressDialogUtils.showDialog(this,"正在加载信息,请稍等...");
		RetrofitUtils.createApi(WelteLixApi.class).judgePhone(orderid,new RetrofitUtils.ActivityCallback<CallAgainModel>(this) {
			@Override
			public void success(CallAgainModel entity, Response response) {
				ProgressDialogUtils.Close(dialog);
				// Any status other than 10000 leaves state_text unchanged; the dialog has already
				// been closed at that point.
				if(entity.status==10000){
					// Flags 1 and 4 each have their own text. Every other value, including ones
					// the code does not know, falls to the default text.
					switch (entity.data.flag) {
					case 1://预约中
						state_text.setText("系统提示：电话咨询预约中");
						break;
					case 4://成功
						state_text.setText("系统提示：电话咨询成功");
						break;
					default://未接通
						state_text.setText("系统提示：电话咨询未接通");
						break;
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// The base callback's failure handling runs first, then the dialog is dismissed.
				super.failure(error);
				ProgressDialogUtils.Close(dialog);
			}
		});
	}

	void changeReadStatus(){
		// Both overrides are empty, so neither result changes the screen. Because failure does not
		// call super, the base callback's failure handling is also bypassed here.
		RetrofitUtils.createApi(WelteLixApi.class).getChangeReadStatus(orderid, new RetrofitUtils.ActivityCallback<BaseMd>(this) {
			@Override
			public void success(BaseMd entity, Response response) {

			}
			@Override
			public void failure(RetrofitError error) {
			}
		});
	}
}
