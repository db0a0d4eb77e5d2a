/*
 * Lets the user pick a city inside the province whose id was stored under "hosiptal_id", or search
 * hospitals by keyword. The city list comes from an AsyncTask that parses the server JSON off the
 * main thread and fills the ListView in onPostExecute. Picking a city saves its name and id to the
 * "hosiptal" preferences and, depending on the incoming "flag" extra (48 or 49), opens the
 * hospital list for that city. Search results appear in a full-screen popup with an extra "add"
 * entry that leads to the add-hospital screen.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.adapeter.CapitalCityAdapter;
import com.weltelix.kangzhidoctor.adapeter.SelectKeshi;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.entity.CapitalCityEntity;
import com.weltelix.kangzhidoctor.application.network.HttpTool;
import com.weltelix.kangzhidoctor.application.util.LoadingView;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.model.Hospital;
import com.weltelix.kangzhidoctor.model.SearchHospital;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省级
 */
public class CapitalCityActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    /**
     * Set only in onPostExecute; the item listener reads it by position, which is safe because the
     * list has no rows before then.
     */
    private List<CapitalCityEntity> lt;
    private LoadingView loadView;

    /**
     * Replaced by each search, so only the latest popup is referenced when an item is tapped.
     */
    PopupWindow pop = null;

    private AQuery aq;
    private Hospital mHospital;
    /**
     * Holds the latest search results plus the appended add entry; the popup's item listener
     * indexes into this field rather than the method parameter, and both are the same list.
     */
    List<Hospital> list;

    private RelativeLayout layoutSearch;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personl_administrative_hospital_adapter);
        initViewCapital();
        // Must run before capitalCity so loadView exists when the task's onPostExecute calls
        // hideLoading.
        initViews();
        capitalCity();
    }

    private void initViewCapital() {
        lv = (ListView) findViewById(R.id.administarative_office_listView1);
    }

    /**
     * 获取列表
     */
    private void capitalCity() {
        SharedPreferences getInternalDhospital = getSharedPreferences("hosiptal", 0);
        // Defaults to 0 when no province has been stored, and that id is still sent in the
        // request.
        int provinceId = getInternalDhospital.getInt("hosiptal_id", 0);
        CapitalCity capital = new CapitalCity();
        capital.execute(BaseApplication.url + "hospitalCity?id=" + provinceId);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("log","城市id" + lt.get(position).getId());
                SharedPreferences internalCapital = getSharedPreferences("hosiptal", 0);
                SharedPreferences.Editor getInternalDhospital = internalCapital.edit();
                getInternalDhospital.putString("select_capital_city", lt.get(position).getName());
                getInternalDhospital.putInt("capital_city_id", lt.get(position).getId());
                getInternalDhospital.apply();
                // Flags 48 and 49 differ only in the "result" extra passed on; any other flag
                // saves the choice to preferences but stays on this screen.
                int flag = getIntent().getIntExtra("flag", -1);
                switch (flag) {
                    case 48:
                        Intent i = new Intent(CapitalCityActivity.this, CapitalCityHospitalActivity.class);
                        i.putExtra("flag", 48);
                        i.putExtra("result", "FreshDoctorActivity");
                        startActivity(i);
                        CapitalCityActivity.this.finish();
                        break;
                    case 49:
                        Intent ii = new Intent(CapitalCityActivity.this, CapitalCityHospitalActivity.class);
                        ii.putExtra("result", "11");
                        ii.putExtra("flag", 49);
                        startActivity(ii);
                        CapitalCityActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Runs the download and JSON parsing in doInBackground and touches views only in onPostExecute
     * on the main thread.
     */
    class CapitalCity extends AsyncTask<String, String, List<CapitalCityEntity>> {
        @Override
        protected List<CapitalCityEntity> doInBackground(String... params) {
            List<CapitalCityEntity> list = new ArrayList<CapitalCityEntity>();
            try {
                String cName = EntityUtils.toString(HttpTool.send(1, params[0], null));
                JSONObject buildbaot = new JSONObject(cName);
                String rc = buildbaot.getString("status");
                // Status is compared as a string, so a numeric 10000 in the JSON matches too
                // because getString converts it.
                if ("10000".equals(rc)) {
                    JSONArray buildbacrandArray = buildbaot.getJSONArray("data");
                    for (int i = 0; i < buildbacrandArray.length(); i++) {
                        CapitalCityEntity rccntity = new CapitalCityEntity();
                        JSONObject buildbacrandobj = buildbacrandArray.getJSONObject(i);
                        rccntity.setId(buildbacrandobj.getInt("id"));
                        rccntity.setName(buildbacrandobj.getString("name"));
                        list.add(rccntity);
                    }
                } else {
                    // Toast must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "获取失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                // Any network or parse error is only logged, and the cities parsed before the
                // failure are still returned, so the list can be partly filled or empty.
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<CapitalCityEntity> result) {
            super.onPostExecute(result);
            // An empty result still sets an adapter and hides the loading view, leaving a blank
            // list with no error shown.
            lt = result;
            CapitalCityAdapter adapter = new CapitalCityAdapter(
                    getApplicationContext(), result);
            lv.setAdapter(adapter);
            loadView.hideLoading();
        }
    }

    private void initViews() {
        aq = new AQuery(this);
        loadView = new LoadingView(this);
        ((TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name)).setText("选择区域");
        TextView tv = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);//title_return
        tv.setText("返回");
        tv.setOnClickListener(this);
        ((ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1)).setOnClickListener(this);

        layoutSearch = (RelativeLayout) findViewById(R.id.layout_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s1 = etSearch.getText().toString().trim();
                // The input is trimmed first, so whitespace-only text counts as empty and is
                // rejected.
                if ("".equals(s1) || s1.length() == 0) {
                    Toast.makeText(CapitalCityActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (Utils.isNetworkConnected(CapitalCityActivity.this)) {
                        getSearchHospital(s1);
                    } else {
                        showNetworkDialog();
                    }
                }
            }
        });
        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
    }

    //对话框样式实现列表数据
    private void getSearchHospital(final String searchKey) {
        // The callback dismisses this dialog in both the success and failure branches.
        ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在搜索,请稍等...");
        // The keyword is URL encoded before it is added to the URL.
        String url = "http://www.clinic-service.example/app/doctor/searchHospital?keyword=" + Uri.encode(searchKey);
        Log.i("log",url);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                dialog.dismiss();
                if (json != null) {
                    Gson gs = new Gson();
                    String a = json.toString();
                    SearchHospital sh = gs.fromJson(a, SearchHospital.class);
                    // Keyword matches from the server; the add entry is appended after them, so it
                    // is always the last row.
                    list = sh.getData();

                    mHospital = new Hospital();
                    // With keyword "abc" the row reads 添加“abc”; the click handler later recognises
                    // it only by the 添加“ prefix.
                    mHospital.setName("添加“" + searchKey + "”");
                    // Zero ids mark the entry as not a real hospital for whatever reads
                    // BaseApplication.mHospital next.
                    mHospital.setCity("0");
                    mHospital.setId("0");
                    mHospital.setProvince("0");
                    list.add(mHospital);
                    Log.i("log",list.size()+"");
                    showOfficePopWindow(list);
                } else {
                    Toast.makeText(getApplicationContext(), "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void showOfficePopWindow(List<Hospital> list) {
        //医院列表弹框
        ListView listve = new ListView(this);

        //设置间隔框
        listve.setDividerHeight(1);
        listve.setCacheColorHint(Color.TRANSPARENT);
        SelectKeshi officead = new SelectKeshi(this, list);

        // Full-screen and focusable, so it takes input away from the search box while open.
        pop = new PopupWindow(listve, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        listve.setAdapter(officead);
        // -1 is the ARGB int for opaque white; a background drawable is also what lets the popup
        // be dismissed by touches outside it on older platform versions.
        pop.setBackgroundDrawable(new ColorDrawable(-1));
        // Anchored below the search bar with no offset.
        pop.showAsDropDown(layoutSearch, 0, 0);

        listve.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is stored globally before the screen closes, so the next screen reads
                // it from BaseApplication.
                BaseApplication.mHospital = CapitalCityActivity.this.list.get(position);
                // Any row whose name contains the add prefix opens AddHospitalActivity; a real
                // hospital is simply kept as the selection.
                if (BaseApplication.mHospital.getName().contains("添加“")) {
                    //跳转到添加页面
                    Intent intent = new Intent(CapitalCityActivity.this, AddHospitalActivity.class);
                    startActivity(intent);
                }
                Log.i("log", BaseApplication.mHospital.getProvince() + "--" + BaseApplication.mHospital.getCity() + "--" + BaseApplication.mHospital.getId() + "--" + BaseApplication.mHospital.getName());
                // The screen closes after any tap, whether or not the add screen was opened.
                finish();
                pop.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        // Back handling depends on the same flag as item selection; with no flag (-1) or any value
        // other than 48 or 49 the title buttons do nothing.
        int flag = getIntent().getIntExtra("flag", -1);
        switch (flag) {
            case 48:
                if (id == com.telvevio.skin.doctor.R.id.title_return
                        || id == com.telvevio.skin.doctor.R.id.title_imageView1) {
                    intent.setClass(CapitalCityActivity.this,
                            PersonlInternalInfirmaryActivity.class);
                    intent.putExtra("flag", 48);
                    startActivity(intent);
                    this.finish();
                }
                break;
            case 49:
                if (id == com.telvevio.skin.doctor.R.id.title_return
                        || id == com.telvevio.skin.doctor.R.id.title_imageView1) {
                    intent.setClass(CapitalCityActivity.this, PersonlInternalInfirmaryActivity.class);
                    intent.putExtra("flag", 1);
                    // This second put replaces the value 1 written just above, so the parent
                    // screen receives flag 49.
                    intent.putExtra("flag", 49);
                    startActivity(intent);
                    this.finish();
                }
                break;
            default:
                break;
        }
    }
}
