/*
 * Lets the user pick a city from a fixed, hard-coded list. A tap stores the chosen string in the
 * "city" preferences under "bb" and opens PersonalActivity with flag 1, leaving this screen on the
 * back stack.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weltelix.kangzhidoctor.R;

import java.util.ArrayList;
import java.util.List;

public class PersonlInternalCitySecondActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personl_internal_city_second_layout);
		
		ListView listView = (ListView) findViewById(R.id.city_listView1);
		
		// Final so the anonymous click listener can read it; list positions map one-to-one to
		// rows.
		final List<String> list = new ArrayList<String>();
		
		list.add("北京");
		list.add("北京");
		list.add("上海");
		list.add("北京");
		list.add("北京");
		list.add("天津");
		list.add("北京");
		list.add("北京");
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				String s = list.get(position);
				SharedPreferences sharedPreferences = getSharedPreferences("city", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("bb",s);
				// commit writes synchronously, so the value is saved before PersonalActivity
				// starts and reads it.
				editor.commit();
				
				Intent intent = new Intent(getApplicationContext(), PersonalActivity.class);
				intent.putExtra("flag", 1);
				startActivity(intent);
			}
		});
	}

	/**
	 * Returning true makes the inflated menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.personl_internal_city_second, menu);
		return true;
	}

}
