/*
 * Lets the user pick a hospital entry, either from a server list or by keyword search. On create,
 * an AsyncTask fetches id/name pairs from the "hospitalProvince" endpoint and shows them in lv.
 * Tapping a row saves the name and id in the "hosiptal" preferences, then forwards to
 * CapitalCityActivity according to the incoming "flag" extra. The search box queries a search
 * endpoint through AQuery and adds a synthetic "add" entry to the results. The results appear in a
 * full-screen popup, and choosing one sets BaseApplication.mHospital and closes the screen.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.weltelix.kangzhidoctor.adapeter.BrandAdapter;
import com.weltelix.kangzhidoctor.adapeter.SelectKeshi;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.entity.HospitalEntity;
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

public class PersonlInternalInfirmaryActivity extends BaseActivity implements
        View.OnClickListener {
    String result;
    private ListView lv;
    private LoadingView loadView;
    /**
     * Rows currently bound to lv. This field is replaced wholesale in onPostExecute and read by
     * position in the row click handler, so its order must match the adapter's rows.
     */
    private List<HospitalEntity> lt;
    private AQuery aq;
    private EditText et_search;
    private RelativeLayout layout_search;
    /**
     * Popup created anew for each search, kept here so the popup's own click handler can dismiss
     * it.
     */
    PopupWindow pop = null;
    /**
     * Latest search results plus the trailing synthetic "add" entry. The popup's click handler
     * reads this field by position.
     */
    List<Hospital> list;
    private Hospital mHospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personl_administrative_hospital_adapter);
        aq = new AQuery(this);
        // initViews must run before hospital(): hospital() attaches a listener to lv, and the
        // task's onPostExecute uses lv and loadView, all assigned in initViews.
        initViews();
        hospital();
        BaseApplication.addActivity(this);
    }

    private void hospital() {
        // Without a connection only a toast is shown and no request is made, but the row click
        // listener below is still attached.
        if (Utils.isNetworkConnected(PersonlInternalInfirmaryActivity.this)) {
            new hospitalBiz().execute(BaseApplication.url + "hospitalProvince");
        } else {
            Toast.makeText(this.getApplicationContext(),"请确认网络连接", Toast.LENGTH_SHORT).show();
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("log","省会id"+lt.get(position).getId());

                // Saves the tapped row under "select_hosiptal" and "hosiptal_id". apply() updates
                // the in-memory preferences at once and writes to disk in the background.
                SharedPreferences preferences = getSharedPreferences("hosiptal", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("select_hosiptal", lt.get(position).getName());
                editor.putInt("hosiptal_id", lt.get(position).getId());
                editor.apply();

                // With the default -1 or any value other than 0x30 or 0x31, the choice is saved
                // but no activity starts and this screen stays open.
                int flag = getIntent().getIntExtra("flag", -1);
                switch (flag) {
                    case 0x30:
                        Intent in = new Intent(PersonlInternalInfirmaryActivity.this, CapitalCityActivity.class);
                        in.putExtra("flag", 0x30);
                        in.putExtra("result", "FreshDoctorActivity");
                        startActivity(in);
                        // Finishing after the start takes this picker off the back stack.
                        finish();
                        break;
                    case 0x31:
                        Intent intent = new Intent(PersonlInternalInfirmaryActivity.this, CapitalCityActivity.class);
                        intent.putExtra("result", "11");
                        intent.putExtra("flag", 0x31);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Loads the list off the UI thread in doInBackground and binds it to lv in onPostExecute on
     * the UI thread.
     */
    class hospitalBiz extends AsyncTask<String, String, List<HospitalEntity>> {

        @Override
        protected List<HospitalEntity> doInBackground(String... params) {
            // This local list shadows the field, and it is never null. On any failure it comes
            // back empty or holds only the entries parsed before the error.
            List<HospitalEntity> lt = new ArrayList<HospitalEntity>();
            try {
                String reStr = EntityUtils.toString(HttpTool.send(1, params[0], null));
                JSONObject json = new JSONObject(reStr);
                String status = json.getString("status");
                // Only status "10000" is parsed. Any other status shows a failure toast and yields
                // an empty list.
                if ("10000".equals(status)) {
                    JSONArray array = json.getJSONArray("data");
                    Log.i("log",array.toString());
                    for (int i = 0; i < array.length(); i++) {
                        HospitalEntity entity = new HospitalEntity();
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Each element needs an int "id" and a string "name". A missing key
                        // throws, which jumps to the catch and skips the remaining elements.
                        entity.setId(jsonObject.getInt("id"));
                        entity.setName(jsonObject.getString("name"));
                        lt.add(entity);
                    }
                } else {
                    // Toasts must be shown on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "获取失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                // Network, HTTP and JSON errors all land here and are only printed; the possibly
                // partial list is still returned.
                e.printStackTrace();
            }
            return lt;
        }

        @Override
        protected void onPostExecute(List<HospitalEntity> result) {
            super.onPostExecute(result);
            // Publishes the result to the field the row click handler reads.
            PersonlInternalInfirmaryActivity.this.lt = result;
            BrandAdapter adapter = new BrandAdapter(getApplicationContext(),
                    result);
            lv.setAdapter(adapter);
            loadView.hideLoading();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        loadView = new LoadingView(PersonlInternalInfirmaryActivity.this);
        ((TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name)).setText("选择城市");
        TextView title_return = (TextView) this.findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_return.setText("返回");
        title_return.setOnClickListener(this);
        ImageView title_imageView1 = (ImageView) this
                .findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        title_imageView1.setOnClickListener(this);
        lv = (ListView) findViewById(R.id.administarative_office_listView1);
        layout_search = (RelativeLayout) findViewById(R.id.layout_search);
        et_search = (EditText) findViewById(R.id.et_search);
        ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = et_search.getText().toString().trim();
                // The keyword is trimmed first, so a blank entry like "   " is rejected with a
                // toast.
                if (!"".equals(keyword) && (keyword.length() != 0)) {
                    // 执行搜索请求
                    if (Utils.isNetworkConnected(PersonlInternalInfirmaryActivity.this)) {
                        getSearchHospital(keyword);
                    } else {
                        showNetworkDialog();
                    }
                } else {
                    Toast.makeText(PersonlInternalInfirmaryActivity.this,"搜索内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the text field. Any popup already shown stays open.
                et_search.setText("");
            }
        });
    }

    /**
     * 获取搜索的医院数据
     *
     * @param keyword
     */
    private void getSearchHospital(final String keyword) {
        // The dialog is dismissed first in the callback, so it closes on both success and failure.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(PersonlInternalInfirmaryActivity.this, "正在搜索,请稍等...");
        // Uri.encode percent-encodes the keyword, so "a b" is sent as "a%20b" and non-ASCII
        // characters are encoded as UTF-8 escapes.
        String url = "http://www.clinic-portal.example/app/kzyisheng/searchHospital?keyword=" + Uri.encode(keyword);
        Log.i("log", url);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                dialog.dismiss();
                if (json != null) {
                    // Gson maps the whole response onto SearchHospital, and getData() supplies the
                    // result rows.
                    SearchHospital hospital = new Gson().fromJson(json.toString(), SearchHospital.class);
                    list = hospital.getData();
                    mHospital = new Hospital();
                    // The synthetic entry is named with the "添加“" prefix plus the keyword, and
                    // city, id and province are all "0". Because it is appended last, 3 results
                    // produce 4 rows with this entry at position 3.
                    mHospital.setName("添加“" + keyword + "”");
                    mHospital.setCity("0");
                    mHospital.setId("0");
                    mHospital.setProvince("0");
                    list.add(mHospital);
                    Log.i("log",list.size()+"");
                    showOfficePopWindow(list);
                } else {
                    Toast.makeText(PersonlInternalInfirmaryActivity.this.getApplicationContext(), "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 显示医院列表
     *
     * @param list
     */
    private void showOfficePopWindow(List<Hospital> list) {
        ListView listview = new ListView(PersonlInternalInfirmaryActivity.this);
        listview.setDividerHeight(1);
        listview.setCacheColorHint(0);
        SelectKeshi categoryAdapter = new SelectKeshi(PersonlInternalInfirmaryActivity.this, list);
        // Passing true makes the popup focusable so it takes input. It fills the window and is
        // anchored just below layout_search.
        pop = new PopupWindow(listview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        listview.setAdapter(categoryAdapter);
        pop.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        pop.showAsDropDown(layout_search, 0, 0);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field list, which holds the same entries the adapter was given, and
                // stores the pick globally.
                BaseApplication.mHospital = PersonlInternalInfirmaryActivity.this.list.get(position);
                // Any entry whose name contains the "添加“" prefix opens AddHospitalActivity, not
                // just the synthetic one.
                if (BaseApplication.mHospital.getName().contains("添加“")) {
                    Intent intent = new Intent(PersonlInternalInfirmaryActivity.this, AddHospitalActivity.class);
                    startActivity(intent);
                }
                Log.i("log", BaseApplication.mHospital.getProvince()+"--"+BaseApplication.mHospital.getCity()+
                        "--"+BaseApplication.mHospital.getId()+"--"+
                        BaseApplication.mHospital.getName());
                // This runs for every pick, including after AddHospitalActivity has been started.
                finish();
                pop.dismiss();
            }
        });
    }

    /**
     * The title views close the screen only when the incoming flag is 0x30 or 0x31. Under any
     * other flag these taps do nothing.
     */
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        int flag = getIntent().getIntExtra("flag", -1);
        switch (flag) {
            case 0x30:
                if (resId == com.telvevio.skin.doctor.R.id.title_return || resId == com.telvevio.skin.doctor.R.id.title_imageView1) {
                    finish();
                }
                break;
            case 0x31:
                if (resId == com.telvevio.skin.doctor.R.id.title_return || resId == com.telvevio.skin.doctor.R.id.title_imageView1) {
                    finish();
                }
                break;
        }
    }
}
