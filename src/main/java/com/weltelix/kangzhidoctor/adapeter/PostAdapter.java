/*
 * Activity that fetches a list of professional titles and lets the user pick one. onCreate reads
 * the caller's "result" extra, binds the list view, sets up the title bar and loading view, then
 * starts the Post task if the network is up and registers the item click handler. The task parses
 * the data.position array into PostEntity objects, and onPostExecute stores them in postList and
 * shows them through PostBaseAdapter. A pick writes the title name and id to the "post"
 * preferences. It then sets one of two BaseApplication flags, depending on whether the caller
 * passed FreshDoctorActivity's simple name.
 */
package com.weltelix.kangzhidoctor.adapeter;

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

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.FreshDoctorActivity;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.entity.PostEntity;
import com.weltelix.kangzhidoctor.application.util.LoadingView;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostAdapter extends Activity implements View.OnClickListener{
	private ImageView mIv;
	private TextView tv1;
	List<PostEntity> postList;
	ListView postListView;
	private LoadingView laodView;
	//区分来源页面
	private String result;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personl_post_adapter);
		
		// result holds the caller's simple class name, which the click handler compares. It is
		// null when the extra is missing, and that case takes the ZHI_CHENG branch.
		result = getIntent().getStringExtra("result");
		
		// initViewMouth must run before setPost, because setPost attaches the click listener to
		// postListView.
		initViewMouth();
		initViews();
		setPost();
		
		BaseApplication.addActivity(this);
	}
	
	private void setPost() {
		// Without a connection only a toast is shown, and the list view never receives an adapter,
		// so no row can be tapped.
		if (Utils.isNetworkConnected(this)) {
			new Post().execute(BaseApplication.url+"zhicheng");
		} else {
			Toast.makeText(getApplicationContext(), "请确认网络连接", 0).show();
		}
		
		postListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				SharedPreferences sp = getSharedPreferences("post", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("post_zhicheng", postList.get(position).getName());
				editor.putInt("post_id", postList.get(position).getId());
				editor.apply();
				// The caller must pass exactly the simple class name as the result extra.
				// name.equals(result) returns false for a null result.
				String name = FreshDoctorActivity.class.getSimpleName();
				if(name.equals(result)){
					
					BaseApplication.FRESH_ZHI_CHENG = "freshzhicheng";
					
				}else {
					
					BaseApplication.ZHI_CHENG = "zhicheng";
				}
				finish();
				
				
			}
		});
	}

	private void initViews() {
		laodView = new LoadingView(this);
		TextView title_text = (TextView) findViewById(R.id.title_name);
		title_text.setText("职称");
		
		tv1 = (TextView) findViewById(R.id.title_return);
		tv1.setText("返回");
		tv1.setOnClickListener(this);
		
		mIv=(ImageView) findViewById(R.id.title_imageView1);
		mIv.setOnClickListener(this);
	}
	private void initViewMouth() {
		postListView = (ListView) findViewById(R.id.post_listView1);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// flag comes from the starting intent. Only 52 and 53 let the back controls close the
		// screen. Any other value, including the -1 default, leaves both controls without effect.
		int intExtra = getIntent().getIntExtra("flag", -1);
		switch (intExtra) {
		case 52:
			switch (id) {
			case R.id.title_return:
			case R.id.title_imageView1:
				finish();
				break;
				
			}
			break;
		case 53:
			switch (id) {
			case R.id.title_return:
			case R.id.title_imageView1:
				
				finish();
				break;
				
			}
			break;

		default:
			break;
		}
		
	}
	
	
	class Post extends AsyncTask<String, String, List<PostEntity>>{

		@Override
		protected List<PostEntity> doInBackground(String... params) {
			List<PostEntity> list = new ArrayList<PostEntity>();
			String string = null;
			try {
				OkHttpClient client = new OkHttpClient();
				Request build = new Request.Builder().get().url(params[0]).build();
				Response response = client.newCall(build).execute();
				string = response.body().string();
				JSONObject jsonObject = new JSONObject(string);
				// getString throws if status is absent; the catch below then returns an empty
				// list.
				String status = jsonObject.getString("status");
				if("10000".equals(status)){
					// Titles are nested under data.position, so each entry is read from that inner
					// array.
					JSONObject data1 = jsonObject.getJSONObject("data");
					JSONArray array = data1.getJSONArray("position");
					for(int i = 0 ; i< array.length(); i++){
						PostEntity postEntity = new PostEntity();
						JSONObject jsonObject2 = array.getJSONObject(i);
						postEntity.setId(jsonObject2.getInt("id"));
						postEntity.setName(jsonObject2.getString("name"));
						list.add(postEntity);
					}
				}else{
					Toast.makeText(getApplicationContext(), "获取失败", 0).show();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Returns whatever entries were parsed before any failure, possibly none.
			return list;
		}
		
		@Override
		protected void onPostExecute(List<PostEntity> result) {
			super.onPostExecute(result);
			// The click handler indexes postList, so it must be the same list given to the
			// adapter.
			postList = result;
			PostBaseAdapter adapter = new PostBaseAdapter(getApplicationContext(), result);
			postListView.setAdapter(adapter);
			laodView.hideLoading();
		}
	}
	

}
