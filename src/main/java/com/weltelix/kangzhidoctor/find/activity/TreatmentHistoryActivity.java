/*
 * Shows one clinic patient's record history. The name, clinic and mobile extras fill the header,
 * and load fetches the first page for the uid and clinic_order_sn extras. For an unfinished visit
 * a title-bar button opens PrescribeNewActivity for a result, and a RESULT_OK return reloads the
 * list so the new prescription appears. The isfinish extra both hides that button and tells the
 * adapter the visit is finished.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.find.adapter.TreatmentHistoryAdapter;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.HistoryModel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;

import retrofit.client.Response;

/**
 * 门诊患者的病历记录（诊疗历史）。启动方传 clinic_order_sn、uid、huanzhename、clinic_name、mobile，
 * 已完成的门诊另传 isfinish=true（不显示评论入口）。未完成的门诊可以开处方（PrescribeNewActivity）。
 */
public class TreatmentHistoryActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private TextView noDataText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treatment_history);
		String name = getIntent().getStringExtra("huanzhename");
		((TextView) findViewById(R.id.title_name)).setText(name);
		((TextView) findViewById(R.id.treatment_history_clinic_tx)).setText(getIntent().getStringExtra("clinic_name"));
		((TextView) findViewById(R.id.treatment_history_mobile_tx)).setText(getIntent().getStringExtra("mobile"));
		findViewById(R.id.title_imageView1).setOnClickListener(this);
		findViewById(R.id.title_return).setOnClickListener(this);
		noDataText = (TextView) findViewById(R.id.treatment_history_no_tx);
		listView = (ListView) findViewById(R.id.treatment_history_lv);
		load(getIntent().getStringExtra("uid"), getIntent().getStringExtra("clinic_order_sn"));
		// isfinish defaults to false, so a caller that leaves it out gets the prescribe button.
		if (!getIntent().getBooleanExtra("isfinish", false)) {
			TextView prescribe = (TextView) findViewById(R.id.title_next);
			prescribe.setText(R.string.prescribe);
			prescribe.setVisibility(View.VISIBLE);
			prescribe.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the prescribe button is handled apart; every other registered click (return and
		// title image) closes the screen.
		if (v.getId() == R.id.title_next) {
			// The uid extra is the patient and goes out as huanzheid, while uid here is the
			// logged-in doctor read from preferences; isMenzhen marks the clinic flow.
			startActivityForResult(new Intent(this, PrescribeNewActivity.class)
					.putExtra("huanzheid", getIntent().getStringExtra("uid"))
					.putExtra("uid", getSharedPreferences("log_Id_Name", 0).getString("use_Id", ""))
					.putExtra("clinic_order_sn", getIntent().getStringExtra("clinic_order_sn"))
					.putExtra("isMenzhen", true), 1);
			return;
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code with RESULT_OK reloads the list; the prescribe screen is the only one
		// started for a result here.
		if (resultCode == RESULT_OK) {
			load(getIntent().getStringExtra("uid"), getIntent().getStringExtra("clinic_order_sn"));
		}
	}

	/** 第一页病历，每页 10 条 */
	private void load(String uid, String clinicOrderSn) {
		// Page "1" with size "10" is always requested, so at most the first ten records are shown.
		RetrofitUtils.createApi(WelteLixApi.class).getTreatmentHistoryData(uid, clinicOrderSn, "1", "10",
				new RetrofitUtils.ActivityCallback<HistoryModel>(this) {
					@Override
					public void success(HistoryModel historyModel, Response response) {
						// Only status 10000 updates the screen; any other status leaves the list
						// and the no-data text as they were.
						if (historyModel.getStatus() == 10000) {
							TreatmentHistoryAdapter adapter = new TreatmentHistoryAdapter(TreatmentHistoryActivity.this,
									historyModel.getData());
							adapter.setFinish(getIntent().getBooleanExtra("isfinish", false));
							listView.setAdapter(adapter);
							// Null or empty data shows the no-data text and hides it otherwise.
							boolean empty = historyModel.getData() == null || historyModel.getData().isEmpty();
							noDataText.setVisibility(empty ? View.VISIBLE : View.GONE);
						}
					}
				});
	}
}
