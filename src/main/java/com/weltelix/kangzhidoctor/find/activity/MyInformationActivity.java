/*
 * Loads the system notification list once when the activity is created and shows it in a ListView,
 * or an empty layout when there is nothing to show. getKzSystemNotification makes the request; its
 * callback picks between the list and the empty layout from the response status and data, and
 * shows a toast if the request fails. The adapter it creates is the one onItemClick reads from,
 * and tapping a row opens the notification's url in PaperWapActivity. Both title-bar controls
 * close the screen.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.find.adapter.SystemNotificationListAdapter;
import com.weltelix.kangzhidoctor.find.bean.SystemNotification;
import com.weltelix.kangzhidoctor.find.bean.SystemNotificationData;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 查询系统通知的Activity
 *
 */
public class MyInformationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView title_imageView1;

    private TextView tv1;

    private LinearLayout noLy;

    private ListView mNotificationListView;
    private String uid;
    private SystemNotificationListAdapter notificationAdapter;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        uid = getSharedPreferences("log_Id_Name", 0).getString("use_Id", "");
        initViews();
        getKzSystemNotification();
    }

    /**
     * 康直接口获取系统通知
     */
    private void getKzSystemNotification() {
        // Stored in a field and passed as the first argument of tongzhiList.
        from = 1;
        RetrofitUtils.createApi(WelteLixApi.class).tongzhiList(from,
                new RetrofitUtils.ActivityCallback<SystemNotification>(this) {
                    @Override
                    public void success(SystemNotification systemNotification, Response response) {
                        // The constant is on the left so a null status compares unequal instead of
                        // throwing.
                        if ("10000".equals(systemNotification.status)) {
                            // Status "10000" with null or empty data is handled like the "30002"
                            // case and shows the empty layout.
                            if (systemNotification.data != null && systemNotification.data.size() > 0) {
                                noLy.setVisibility(View.GONE);
                                mNotificationListView.setVisibility(View.VISIBLE);
                                // A fresh adapter is built on each successful response, wrapping
                                // the returned data list.
                                notificationAdapter = new SystemNotificationListAdapter(MyInformationActivity.this,
                                        systemNotification.data);
                                mNotificationListView.setAdapter(notificationAdapter);
                            } else {
                                noLy.setVisibility(View.VISIBLE);
                                mNotificationListView.setVisibility(View.GONE);
                            }
                        } else if ("30002".equals(systemNotification.status)) {
                            //没有消息
                            noLy.setVisibility(View.VISIBLE);
                            // Any status other than "10000" or "30002" changes neither view.
                            mNotificationListView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // The application context is used so the toast does not hold a reference
                        // to this activity.
                        Toast.makeText(MyInformationActivity.this.getApplicationContext(),
                                "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initViews() {
        noLy = (LinearLayout) findViewById(R.id.wenzhen_new_order_no_ly);
        ((TextView) findViewById(R.id.title_name)).setText("消息提醒");

        //左上角返回
        tv1 = (TextView) findViewById(R.id.title_return);
        // The back label text is set in code, not in the layout.
        tv1.setText("返回");
        tv1.setOnClickListener(this);

        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_imageView1.setOnClickListener(this);
        mNotificationListView = (ListView) findViewById(R.id.lv_tongzhi);
        mNotificationListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_return://返回监听
            case R.id.title_imageView1://返回监听
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the url is read from the tapped SystemNotificationData; no title or other extras go
        // to PaperWapActivity.
        String url = ((SystemNotificationData) notificationAdapter.getItem(position)).url;
        Intent weltelixWebView = new Intent(this, PaperWapActivity.class);
        weltelixWebView.putExtra("url", url);
        startActivity(weltelixWebView);
    }

}
