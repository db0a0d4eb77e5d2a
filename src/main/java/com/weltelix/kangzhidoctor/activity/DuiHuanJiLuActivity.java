/*
 * Lists the doctor's exchange records. onCreate reads the user id from the login preferences,
 * binds the views, then requests page 1 of the records. On status 10000, the list adapter is
 * rebuilt from the response. The empty-state layout is shown or hidden depending on whether any
 * records came back. Only the first page is requested here.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.adapeter.DuiHuanJiLuAdapter;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.GetExpetsModel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 兑换记录
 */
public class DuiHuanJiLuActivity extends BaseActivity implements View.OnClickListener {


    private TextView title_return;
    private TextView title_name;
    private ImageView title_imageView1;
    private ListView list_duihuan_jilu;
    /**
     * Empty-state layout, shown when the server returns no records.
     */
    private LinearLayout noLy;

    /**
     * Read once in onCreate; it is the empty string when no login id is stored.
     */
    private String uid;
    /**
     * Reset to 1 before each request; no other page is loaded.
     */
    private int page;
    private DuiHuanJiLuAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duihuan_jilu);
        SharedPreferences preferences = getSharedPreferences("log_Id_Name", 0);
        uid = preferences.getString("use_Id", "");
        // initView runs first because the callback uses noLy and list_duihuan_jilu.
        initView();
        getDuiHuanJiLuData();
    }

    private void getDuiHuanJiLuData() {
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(DuiHuanJiLuActivity.this, "正在加载信息,请稍等...");
        page = 1;
        RetrofitUtils.createApi(WelteLixApi.class).getduihuanjilulist(uid,
                page, new RetrofitUtils.ActivityCallback<GetExpetsModel>(this) {

                    @Override
                    public void success(GetExpetsModel model, Response response) {
                        ProgressDialogUtils.Close(dialog);
                        // Other statuses close the dialog but leave the list and the empty-state
                        // view as they were.
                        if (model.status == 10000) {
                            // Null and empty data both count as no records, e.g. a zero-size list
                            // shows the empty layout.
                            if (model.data != null && model.data.size() > 0) {
                                noLy.setVisibility(View.GONE);
                            } else {
                                noLy.setVisibility(View.VISIBLE);
                            }
                            // The adapter is built even when data is null or empty, and it
                            // replaces any previous adapter.
                            mAdapter = new DuiHuanJiLuAdapter(
                                    DuiHuanJiLuActivity.this, model.data);
                            list_duihuan_jilu.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The error message is logged and the dialog closed before the base
                        // callback handles the failure.
                        Log.i(getClass().getSimpleName(), "failure: " + error.getMessage());
                        ProgressDialogUtils.Close(dialog);
                        super.failure(error);
                    }
                });
    }

    private void initView() {
        noLy = (LinearLayout) findViewById(R.id.wenzhen_new_order_no_ly);
        list_duihuan_jilu = (ListView) findViewById(R.id.list_duihuan_jilu);
        title_imageView1 = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_name.setText("兑换记录");
        title_imageView1.setOnClickListener(this);
        title_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the title text and the back image close the screen.
        if (id == com.telvevio.skin.doctor.R.id.title_return
                || id == com.telvevio.skin.doctor.R.id.title_imageView1) {
            finish();
        }
    }
}
