/*
 * Activity that lists departments for the user to pick one. onCreate reads the "result" extra
 * naming the caller and binds the views. DepartmentBiz then fetches the list over OkHttp in the
 * background, and onPostExecute stores it in lt and binds a DepartmentAdapter. Tapping a row saves
 * the department name and id in the "department" preferences and sets a BaseApplication marker.
 * When the caller was FreshDoctorActivity, the tap also opens AdministrativeOfficeTwoActivity for
 * the second level, and the picker then finishes.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.AdministrativeOfficeTwoActivity;
import com.weltelix.kangzhidoctor.activity.FreshDoctorActivity;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.entity.DepartmentEntity;
import com.weltelix.kangzhidoctor.application.util.LoadingView;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdministrativeOfficeAdapter extends Activity implements View.OnClickListener {
	private ListView lvl;
	/**
	 * Assigned only in onPostExecute. The click listener indexes it by row position, which matches
	 * because the adapter is built from the same list.
	 */
	private List<DepartmentEntity> lt;
	private LoadingView loadView;
	private ImageView mIv;
	/**
	 * The caller's simple class name, compared against FreshDoctorActivity's simple name to choose
	 * the branch on selection.
	 */
	String result;
	private TextView tv1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personl_administrative_office_adapter);
		result=getIntent().getStringExtra("result");
		initViewKeShi();
		initViews();
		setDepartment();
	}

	private void setDepartment() {
		// Without a network no request is made and the list stays empty, but the item click
		// listener below is still attached.
		if (Utils.isNetworkConnected(this)) {
			new DepartmentBiz().execute(BaseApplication.url + "officeListto");
		} else {
			Toast.makeText(getApplicationContext(), "请确认网络连接", Toast.LENGTH_SHORT).show();
		}

		lvl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// apply() updates the in-memory preferences at once and writes to disk in the
				// background, so the next screen can read the values right away.
				SharedPreferences.Editor editor = getSharedPreferences("department", MODE_PRIVATE).edit();
				editor.putString("select_department", lt.get(position).getName());
				editor.putInt("keshi_id", lt.get(position).getId());
				editor.apply();
				//从新医生页面进入时继续选择二级科室
				if (FreshDoctorActivity.class.getSimpleName().equals(result)) {
					BaseApplication.FRESH_KE_SHI = "freshkeshi";
					Intent intent = new Intent(AdministrativeOfficeAdapter.this, AdministrativeOfficeTwoActivity.class);
					intent.putExtra("keshiId", lt.get(position).getId());
					intent.putExtra("result", "FreshDoctorActivity");
					startActivity(intent);
				} else {
					BaseApplication.KE_SHI = "keshi";
				}
				// Runs in both branches, so the picker leaves the back stack whether or not the
				// second-level screen opens.
				finish();
			}
		});
	}

	private void initViews() {
		loadView = new LoadingView(this);
		((TextView) findViewById(R.id.title_name)).setText("科室");
		// The return text gets its own listener here that always finishes, so onClick below only
		// receives clicks on the title image.
		tv1 = (TextView) findViewById(R.id.title_return);
		tv1.setText("返回");
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mIv = (ImageView) findViewById(R.id.title_imageView1);
		mIv.setOnClickListener(this);
	}

	private void initViewKeShi() {
		lvl = (ListView) findViewById(R.id.administarative_office_listView1);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// The flag defaults to -1 when absent, and only 50 or 51 lead to finish; with any other
		// flag, tapping the title image does nothing.
		int flag = getIntent().getIntExtra("flag", -1);
		switch (flag) {
			case 50:
				if (i == R.id.title_return || i == R.id.title_imageView1) {
					finish();
				}
				break;
			case 51:
				if (i == R.id.title_return || i == R.id.title_imageView1) {
					finish();
				}
				break;
		}
	}

	/**
	 * Runs the download on a worker thread. Any exception is logged, and whatever was collected up
	 * to that point is returned, which may be an empty list.
	 */
	class DepartmentBiz extends AsyncTask<String, String, List<DepartmentEntity>> {

		@Override
		protected List<DepartmentEntity> doInBackground(String... params) {
			List<DepartmentEntity> list = new ArrayList<DepartmentEntity>();
			try {
				OkHttpClient client = new OkHttpClient();
				Request.Builder request = new Request.Builder();
				Request build = request.get().url(params[0]).build();
				Response response = client.newCall(build).execute();
				String string = response.body().string();
				JSONObject obj = new JSONObject(string);
				// getString throws when status is missing, and the catch below handles it.
				String status = obj.getString("status");
				if ("10000".equals(status)) {
					JSONArray data = obj.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						DepartmentEntity entity = new DepartmentEntity();
						JSONObject data2 = data.getJSONObject(i);
						// Each element needs an integer id and a string name. A missing key
						// throws, ends the loop and keeps only the entries added before it.
						entity.setId(data2.getInt("id"));
						entity.setName(data2.getString("name"));
						list.add(entity);
					}
				} else {
					Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(final List<DepartmentEntity> list) {
			super.onPostExecute(list);
			// lt is replaced with the fresh list so that click positions line up with the
			// adapter's rows.
			lt = list;
			DepartmentAdapter adapter = new DepartmentAdapter(getApplicationContext(), list);
			lvl.setAdapter(adapter);
			loadView.hideLoading();
		}
	}
}
