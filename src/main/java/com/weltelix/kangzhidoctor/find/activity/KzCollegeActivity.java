/*
 * Shows the college article list in an XListView. Pages are fetched as JSON over HTTP with AQuery
 * and parsed by Gson into WeltelixCollage. getCollageData is the only loader: isLeftUpdate decides
 * whether a response replaces data or is appended to it, and page holds the number last requested.
 * Loading starts in onCreate when a network is present and again from page 1 on every onResume,
 * and each load shows a progress dialog that its callback dismisses. Every successful response
 * rebuilds the adapter over the shared data list, and a tapped row passes its id and counters to
 * WapActivity.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.find.adapter.WeltelixCollageAdapter;
import com.weltelix.kangzhidoctor.find.bean.WeltelixCollage;
import com.weltelix.kangzhidoctor.find.bean.WeltelixCollageData;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONObject;

/**学院列表
 */

public class KzCollegeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list for each adapter built here: cleared on reloads, appended to on load-more, and
     * indexed by item taps.
     */
    private List<WeltelixCollageData> data = new ArrayList<WeltelixCollageData>();
    private WeltelixCollageAdapter adapter;
    private XListView lv_collage;
    private AQuery aq;
    /**
     * Holds only the dialog from the latest getCollageData call, and callbacks dismiss whichever
     * dialog it refers to when they run.
     */
    ProgressDialog progressDialog;
    String uid;
    int page=1;
    /**
     * true makes the next response replace data with a first page; false appends the response to
     * data.
     */
    private boolean isLeftUpdate=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kz_college);
        lv_collage = (XListView) findViewById(R.id.lv_collage);
        aq = new AQuery(this);
        uid = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
        initView();
        // Without a network the initial request is skipped and showNetworkDialog(false) is shown,
        // though onResume still calls getCollageData afterwards.
        if (Utils.isNetworkConnected(this)) {
            getCollageData(page);
        } else {
            showNetworkDialog(false);
        }

    }

    @Override
    protected void onResume() {
        // Closes any open dialog, then reloads page 1, clearing data in the callback so earlier
        // load-more pages are dropped.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        isLeftUpdate = true;
        page=1;
        getCollageData(page);
        super.onResume();
    }


    private void initView() {

        TextView title = (TextView) findViewById(R.id.title_name);

        title.setText("汇大夫学院");
        TextView left_title= (TextView) findViewById(R.id.title_return);
        left_title.setText("返回");
        left_title.setOnClickListener(this);
        ImageView iv= (ImageView) findViewById(R.id.title_imageView1);
        iv.setOnClickListener(this);
        lv_collage= (XListView) findViewById(R.id.lv_collage);
        // Footer loading starts enabled and is re-enabled by each successful batch; only a "30002"
        // response turns it off.
        lv_collage.setPullLoadEnable(true);
        lv_collage.setPullLoadEnable(true);
        lv_collage.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                isLeftUpdate = true;
                page = 1;
                getCollageData(page);
                // stopRefresh is called right after the request is sent, so the header closes
                // before the data arrives.
                lv_collage.stopRefresh();
                lv_collage.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                // false makes the callback append the batch and, if no JSON comes back, step page
                // back.
                isLeftUpdate = false;
                // The page is incremented before the request and put back if the request fails.
                getCollageData(++page);
                lv_collage.stopRefresh();
                lv_collage.stopRefresh();
            }
        });
        lv_collage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter position is one ahead of the data index, so position 1 reads
                // data.get(0).
                String id1 = data.get(position-1).getId();
                String shoucang1 = data.get(position-1).getShaochao();
                String zan1=   data.get(position-1).getZan();
                String pinglun1=data.get(position-1).getPinglunnum();
                Intent i=new Intent(KzCollegeActivity.this,WapActivity.class);
                i.putExtra("id",id1);
                // This screen always sends type "2" to WapActivity.
                i.putExtra("type","2");
                i.putExtra("shoucang",shoucang1);
                i.putExtra("zan",zan1);
                i.putExtra("pinglunnum",pinglun1);
                i.putExtra("title","文章内容页");
                Log.i("log","=="+id1);
                startActivity(i);
            }
        });
    }

    /**
     * 获取学院列表数据
     */
    private void getCollageData(int p) {

        // Each call opens a new dialog and points progressDialog at it.
        progressDialog= ProgressDialogUtils.showDialog(this,"正在加载信息,请稍等...");

        // Page and user id travel in the query string; a reload followed by two load-more calls
        // requests pages 1, 2 and 3.
        String url = "http://www.doctor-app.example/app/kzfound/Kangzhixueyuan?page=" + p + "&userid=" + uid;

        Log.i("log","汇大夫学院列表"+url);

        // A null object, as AQuery passes when no JSON came back, is handled by the else branch.
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                progressDialog.dismiss();
                if (object != null) {
                    String ss = object.toString();
                    Gson gson = new Gson();
                    Log.i("log", "weltelixCollage==" + ss);
                    WeltelixCollage weltelixCollage = gson.fromJson(ss, WeltelixCollage.class);
                    // The branch depends only on the status string in the body, not on the HTTP
                    // result.
                    switch (weltelixCollage.getStatus()) {
                        case "10000"://处理成功
                            List<WeltelixCollageData> ar = weltelixCollage.getData();

                            // A reload drops the old rows first, while load-more keeps them and
                            // adds the new batch after them.
                            if(isLeftUpdate){
                                data.clear();
                            }

                            if(ar!=null){
                                 data.addAll(ar);
                                lv_collage.setPullLoadEnable(true);
                            }

                              // A new adapter is built over the whole data list every time, even
                              // when ar is null, so a reload with null data shows an empty list.
                              adapter = new WeltelixCollageAdapter(KzCollegeActivity.this, data);
                            lv_collage.setAdapter(adapter);

                            break;
                        case "30002"://没有数据
                            progressDialog.dismiss();

                            if(isLeftUpdate){
                                Toast.makeText(getApplicationContext(), "当前没有数据", Toast.LENGTH_SHORT).show();

                            }else {
                                Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            }

                            // No data ends paging for both reloads and load-more until a later
                            // success re-enables the footer. page is not stepped back here, so
                            // after an empty load-more it keeps the number that returned nothing.
                            lv_collage.setPullLoadEnable(false);
                            lv_collage.stopRefresh();
                            lv_collage.stopRefresh();


                            break;
                        default:
                            // Other statuses only show a toast; data, page and the footer stay
                            // unchanged.
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(),"获取失败",Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    progressDialog.dismiss();
                    // Only a failed load-more rolls back, e.g. a failed request for page 3 returns
                    // page to 2, so the next load-more asks for 3 again.
                    if (!isLeftUpdate) {
                        page--;
                    }
                    Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    @Override
    public void onClick(View v) {
        // Both the title image and the return text close the screen.
        switch (v.getId()) {
            case R.id.title_imageView1:// 返回
            case R.id.title_return:
                finish();
                break;

        }
    }
}
