/*
 * Lists the second-level departments under the id given in the "keshiId" extra and records the one
 * the user picks. onCreate binds the list, then the title bar, then starts DepartmentBiz, which
 * fetches and parses the list off the main thread and installs the adapter in onPostExecute. A tap
 * stores the chosen name and id in the "department" preferences, sets a shared BaseApplication
 * flag chosen by the "result" extra, and finishes, leaving the caller to read the selection.
 * departments is filled only by onPostExecute, so item taps depend on that having run.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhidoctor.adapeter.DepartmentAdapter;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.entity.DepartmentEntity;
import com.weltelix.kangzhidoctor.application.network.HttpTool;
import com.weltelix.kangzhidoctor.application.util.LoadingView;
import com.weltelix.kangzhidoctor.find.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdministrativeOfficeTwoActivity extends Activity implements
		View.OnClickListener {
	private ListView listView;// 科室列表
	private LoadingView loadView;
	private TextView returnView;
	private ImageView titleImage;
	private List<DepartmentEntity> departments;
	/**
	 * Name of the calling screen; it is compared with FreshDoctorActivity's simple name to decide
	 * which flag to set.
	 */
	String result;
	/**
	 * Parent department id appended to the officeTwo query; it defaults to 0 when the extra is
	 * missing.
	 */
	int keshiId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personl_administrative_office_adapter);
		result = this.getIntent().getStringExtra("result");
		keshiId = getIntent().getIntExtra("keshiId", 0);
		// initViewKeShi must run before setDepartment, because setDepartment puts the item
		// listener on listView.
		initViewKeShi();
		initViews();
		setDepartment();
	}

	private void setDepartment() {
		if (Utils.isNetworkConnected(this)) {
			new DepartmentBiz().execute(BaseApplication.url + "officeTwo?id="
					+ keshiId);
		} else {
			Toast.makeText(getApplicationContext(), "请确认网络连接", Toast.LENGTH_SHORT)
					.show();
		}
		// The listener is registered even when there is no network; in that case the list stays
		// empty.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Writes to the keys ending in "1"; for example, picking id 12 named X stores
				// select_department1=X and keshi_id1=12. apply() updates the in-memory values at
				// once, so they are readable after finish().
				SharedPreferences share = getSharedPreferences("department",
						MODE_PRIVATE);
				SharedPreferences.Editor edit = share.edit();
				edit.putString("select_department1", departments.get(position).getName());
				edit.putInt("keshi_id1", departments.get(position).getId());
				edit.apply();
				// Callers identifying as FreshDoctorActivity get FRESH_KE_SHI set, and every other
				// caller gets KE_SHI, so each path sees only its own change marker.
				if (FreshDoctorActivity.class.getSimpleName().equals(result)) {
					BaseApplication.FRESH_KE_SHI="freshkeshi";
				} else {
					BaseApplication.KE_SHI="keshi";
				}
				finish();
			}
		});
	}

	private void initViews() {
		loadView = new LoadingView(this);
		TextView title = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
		title.setText("科室");
		returnView = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);// 标题返回键
		returnView.setText("返回");
		returnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleImage = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
		titleImage.setOnClickListener(this);
	}

	private void initViewKeShi() {
		listView = (ListView) findViewById(R.id.administarative_office_listView1);
	}

	@Override
	public void onClick(View v) {
		// Only titleImage routes here, because returnView has its own listener that always
		// finishes. The screen closes only when the launcher passed flag 0x32 or 0x33; with any
		// other flag, including the -1 default, the tap does nothing.
		int flag = this.getIntent().getIntExtra("flag", -1);
		int viewId = v.getId();
		switch (flag) {
		case 0x32:
			if (viewId == com.telvevio.skin.doctor.R.id.title_return
					|| viewId == com.telvevio.skin.doctor.R.id.title_imageView1) {
				finish();
			}
			break;
		case 0x33:
			if (viewId == com.telvevio.skin.doctor.R.id.title_return
					|| viewId == com.telvevio.skin.doctor.R.id.title_imageView1) {
				finish();
			}
			break;
		}
	}

	/**
	 * 科室解析
	 */
	class DepartmentBiz extends AsyncTask<String, String, List<DepartmentEntity>> {
		@Override
		protected List<DepartmentEntity> doInBackground(String... params) {
			List<DepartmentEntity> datas = new ArrayList<DepartmentEntity>();
			try {
				// Parsing runs on the worker thread. Any exception is printed and the empty or
				// partly filled list is returned, so onPostExecute always gets a non-null list.
				String result = EntityUtils.toString(HttpTool.send(1, params[0], null));
				JSONObject jsonObject = new JSONObject(result);
				if ("10000".equals(jsonObject.getString("status"))) {
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						DepartmentEntity entity = new DepartmentEntity();
						JSONObject json = array.getJSONObject(i);
						entity.setId(json.getInt("id"));
						entity.setName(json.getString("name"));
						datas.add(entity);
					}
				} else {
					Toast.makeText(getApplicationContext(), "获取失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return datas;
		}

		@Override
		protected void onPostExecute(List<DepartmentEntity> result) {
			super.onPostExecute(result);
			// This is the only place departments is assigned; until then it is null.
			departments = result;
			DepartmentAdapter adapter = new DepartmentAdapter(
					getApplicationContext(), result);
			listView.setAdapter(adapter);
			loadView.hideLoading();
		}
	}

}
