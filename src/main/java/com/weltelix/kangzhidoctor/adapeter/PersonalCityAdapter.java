/*
 * Activity that lists the cities under a previously chosen parent region and stores the user's
 * pick. onCreate wires the list's click handler first, then the title bar and loading view, and
 * last starts PolisBiz with the parent id read from the "capital" preferences. The background task
 * fetches and parses the city JSON. onPostExecute stores the result in polisList, which the click
 * handler later indexes, and binds it through PolisListAdapter. A tap saves the city id and name
 * to the "polis" preferences, sets BaseApplication.DI_QU_CHENGSHI and closes the screen.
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

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.PersonlInternalCityActivity;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.entity.PolisEntity;
import com.weltelix.kangzhidoctor.application.util.LoadingView;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalCityAdapter extends Activity implements View.OnClickListener{
	
	private List<PolisEntity> polisList  ;
	private ListView polisListView;
	private LoadingView loadView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personl_internal_city_layout);
		
		// Both init calls come before polis() because onPostExecute uses polisListView and
		// loadView.
		initViewsPolis();
		initViews();
		polis();
		
		
	}
	//获取市
	private void polis() {
		SharedPreferences sp = getSharedPreferences("capital", MODE_PRIVATE);
		// If no parent id was saved, the request is sent with an empty pid value.
		String id = sp.getString("select_capital_id", "");
		new PolisBiz().execute(BaseApplication.url+"city?pid="+id);
	}

	private void initViews() {
		loadView = new LoadingView(this);
		TextView title_text = (TextView) findViewById(R.id.title_name);
		title_text.setText("请选择");
		
		TextView tv1 = (TextView) findViewById(R.id.title_return);
		tv1.setText("返回");
		tv1.setOnClickListener(this);
		
		ImageView mIv=(ImageView) findViewById(R.id.title_imageView1);
		mIv.setOnClickListener(this);
	}
	
	//市列表及选择
	private void initViewsPolis() {
		polisListView = (ListView) findViewById(R.id.city_listView1_lv);
		polisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				SharedPreferences sp = getSharedPreferences("polis", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// position indexes polisList, which is the same list handed to the adapter in
				// onPostExecute, so rows and entries line up.
				editor.putString("select_polis_Cityid", polisList.get(position).getCityid());
				editor.putString("select_polis_Cityname", polisList.get(position).getCityname());
				editor.apply();
				BaseApplication.DI_QU_CHENGSHI = "diqu";
				finish();
			}
			
		});
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		case R.id.title_return:
		case R.id.title_imageView1:
			// Both back controls explicitly reopen PersonlInternalCityActivity and then finish
			// this screen.
			intent.setClass(PersonalCityAdapter.this, PersonlInternalCityActivity.class);
			startActivity(intent);
			finish();
			break;
			
		}
		
	}
	
	
	class PolisBiz extends AsyncTask<String, String, List<PolisEntity>>{

		@Override
		protected List<PolisEntity> doInBackground(String... params) {
			// Any failure, whether network, parsing or a status other than the string 10000, is
			// caught. The task then returns the entries parsed so far, which may be none.
			List<PolisEntity> list = new ArrayList<PolisEntity>();
			String string = null;
			try {
				OkHttpClient client = new OkHttpClient();
				Request build = new Request.Builder().get().url(params[0]).build();
				Response response = client.newCall(build).execute();
				string = response.body().string();
				JSONObject jsonObject = new JSONObject(string);
				String status = jsonObject.getString("status");
				if("10000".equals(status)){
					JSONArray array = jsonObject.getJSONArray("data");
					for(int a = 0; a<array.length(); a++){
						PolisEntity entity = new PolisEntity();
						JSONObject data1 = array.getJSONObject(a);
						entity.setCityid(data1.getString("cityid"));
						entity.setCityname(data1.getString("cityname"));
						list.add(entity);
					}
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		@Override
		protected void onPostExecute(List<PolisEntity> result) {
			super.onPostExecute(result);
			// polisList is assigned on the main thread in the same step that gives the list view
			// its adapter, so no row can be tapped before it is set.
			polisList = result;
			PolisListAdapter adapter = new PolisListAdapter(getApplicationContext(), result);
			polisListView.setAdapter(adapter);
			loadView.hideLoading();
		}
	}

}
