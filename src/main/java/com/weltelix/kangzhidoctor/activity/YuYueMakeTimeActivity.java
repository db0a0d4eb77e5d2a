/*
 * Loads the doctor's clinic-appointment time slots from the server as a string, shows them in a
 * list through SetTheTimeYuYueAdapter, and saves the edited selection. getDate runs from onCreate
 * and creates the adapter only when the reply arrives. The save button turns the adapter state
 * back into a string and passes it to setData. Both requests read the user id from the
 * "log_Id_Name" preferences and send type 4.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhidoctor.adapeter.SetTheTimeYuYueAdapter;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.BaseMondel;
import com.weltelix.kangzhidoctor.model.ZiXunTimeModel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 预约挂号设定接诊时段
 *
 */
public class YuYueMakeTimeActivity extends BaseActivity {

    private SetTheTimeYuYueAdapter mAdapter;
    private ListView mListView;
    /**
     * 21 characters, the same length as the all-zero string checked on save; used when the server
     * sends no time value.
     */
    private String gridTimeStr = "111111111111111111111";//全部选中的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue_time);
        //控件实例化
        TextView title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_name.setText("门诊预约挂号");
        TextView title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_return.setText("返回");
        Button btn_create_complete = (Button) findViewById(R.id.btn_create_complete);
        btn_create_complete.setVisibility(View.VISIBLE);
        btn_create_complete.setText("保存");
        mListView = (ListView) findViewById(R.id.mListView);
        TextView time = (TextView) findViewById(R.id.time);
        btn_create_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An all-zero string means no slot was chosen and nothing is sent. Until the load
                // below has created mAdapter, the tap only shows a message.
                if (mAdapter == null) {
                    Toast.makeText(YuYueMakeTimeActivity.this, "正在加载信息,请稍等...", Toast.LENGTH_SHORT).show();
                    return;
                }
                String str = mAdapter.convertToString(7, 3);
                if ("000000000000000000000".equals(str)) {
                    Toast.makeText(YuYueMakeTimeActivity.this, "请选择日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                setData(str);
            }
        });
        // Starts the only load; nothing retries it, so a failed load leaves the list empty.
        getDate();
    }

    //获取门诊预约时间
    public void getDate() {
        //读取本地保存的用户id
        SharedPreferences sharedPreferences = getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
        // An unsaved id becomes the empty string and is still sent.
        String uid = sharedPreferences.getString("use_Id", "");
        //弹出耗时对话框
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        //网络请求
        RetrofitUtils.createApi(WelteLixApi.class).getTimes(uid, 4, new RetrofitUtils.ActivityCallback<ZiXunTimeModel>(this) {
            @Override
            public void success(ZiXunTimeModel ziXunTimeModel, Response response) {
                ProgressDialogUtils.Close(dialog);
                ZiXunTimeModel.ZiXunModel model = ziXunTimeModel.data;
                // When data or its time value is missing or empty, the list is built from the
                // all-selected default instead.
                if (model != null && model.time != null && !TextUtils.isEmpty(model.time)) {
                    gridTimeStr = model.time;
                }
                // The adapter exists only after a successful reply, so the save button's null
                // check holds until then, and it holds permanently after a failure.
                mAdapter = new SetTheTimeYuYueAdapter(YuYueMakeTimeActivity.this, gridTimeStr);
                mListView.setAdapter(mAdapter);
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtils.Close(dialog);
                super.failure(error);
            }
        });

    }

    //设定门诊预约时间
    public void setData(String str) {
        //读取本地保存的用户id
        SharedPreferences sharedPreferences = getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
        // Uses the same id lookup as getDate, so load and save target the same user.
        String uid = sharedPreferences.getString("use_Id", "");
        //弹出耗时对话框
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        //网络请求
        RetrofitUtils.createApi(WelteLixApi.class).setTimes(uid, 4, str, new RetrofitUtils.ActivityCallback<BaseMondel>(this) {
            @Override
            public void success(BaseMondel baseMondel, Response response) {
                ProgressDialogUtils.Close(dialog);
                // A status of 10000 closes the screen. Any other status keeps it open and shows
                // the reply's data field as the message.
                if (10000 == baseMondel.status) {
                    showToast("设定成功");
                    finish();
                } else {
                    showToast(baseMondel.data);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtils.Close(dialog);
                super.failure(error);
            }
        });
    }
}
