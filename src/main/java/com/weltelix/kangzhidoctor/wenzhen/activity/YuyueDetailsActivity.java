/*
 * Shows the details of one booked appointment identified by the order id passed in the launching
 * intent. onCreate binds the views and fills the price and status text straight from intent
 * extras. It then starts two independent server requests keyed on that order id: getState fills
 * the patient name, phone, formatted time, hospital with department, and address when the reply
 * arrives, and changeReadStatus sends a read-status change whose reply is not used. Both title
 * buttons close the screen.
 */
package com.weltelix.kangzhidoctor.wenzhen.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.info.CustomInfo;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.BaseMd;
import com.weltelix.kangzhidoctor.model.ReserveContent;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 预约挂号界面
 */
public class YuyueDetailsActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * orderid, statusStr and price come from intent extras in onCreate; yid is read from the login
     * preferences file.
     */
    private String yid, orderid, statusStr, price;
    private TextView tv1, user_info, price_tx;
    private ImageView title_imageView1;
    private TextView doc_text, user_name, user_phone, user_time,
            adrss_make;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenzhen_yuyue);

        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("预约挂号");
        TextView custom_phone = (TextView) findViewById(R.id.custom_phone);
        custom_phone
                .setText("如有问题请致电客服：" + CustomInfo.getInstance(this).customPhone);
        tv1 = (TextView) findViewById(R.id.title_return);
        tv1.setText("返回");
        tv1.setOnClickListener(this);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_imageView1.setOnClickListener(this);
        doc_text = (TextView) findViewById(R.id.doc_text);
        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_time = (TextView) findViewById(R.id.user_time);
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_info = (TextView) findViewById(R.id.user_info);
        adrss_make = (TextView) findViewById(R.id.adrss_make);
        price_tx = (TextView) findViewById(R.id.price_tx);
        // Reads the stored user id from the private preferences file, defaulting to an empty
        // string when none is saved.
        SharedPreferences loginfo = getSharedPreferences("log_Id_Name",
                MODE_PRIVATE);
        yid = loginfo.getString("use_Id", "");

        orderid = getIntent().getStringExtra("orderid");
        statusStr = getIntent().getStringExtra("statusStr");
        price = getIntent().getStringExtra("price");
        price_tx.setText("¥ " + price);
        // A null or empty status extra clears the label; otherwise the status text is shown as
        // given.
        if (TextUtils.isEmpty(statusStr)) {
            doc_text.setText("");
        } else {
            doc_text.setText(statusStr);
        }

        // Both requests run asynchronously and neither waits for the other; orderid must already
        // be set here because each request sends it.
        getState();
        changeReadStatus();
    }

    @Override
    public void onClick(View v) {
        // The text back button and the title image share one branch that finishes the activity;
        // any other id falls through with no action.
        switch (v.getId()) {
            case R.id.title_imageView1:
            case R.id.title_return:
                finish();
                break;
        }
    }

    /**
     * Turns a Unix timestamp in seconds into a date plus weekday in the device's default locale
     * and time zone, then appends one of three period labels chosen by the local hour: 0-11, 12-16
     * or 17-23. For example a value whose local hour is 14 gets the second label. Input that is
     * not a whole number, including null, throws NumberFormatException and is returned as text
     * unchanged, so null becomes "null".
     */
    private String formatTime(String timeStr) {
        SimpleDateFormat dateInstance = new SimpleDateFormat("yyyy-MM-dd EEEE ");
        try {
            // The server value is in seconds, so it is multiplied by 1000 to get the milliseconds
            // Date expects; for example "1" becomes 1000 ms.
            Date date = new Date(Long.parseLong(timeStr) * 1000);
            String format = dateInstance.format(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour <= 11) {
                format += "上午";
            } else if (hour <= 16) {
                format += "下午";
            } else {
                format += "晚间";
            }

            return format;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "" + timeStr;
    }

    void getState() {
        // The loading dialog is closed in both callbacks so it does not stay on screen after the
        // request ends.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");

        RetrofitUtils.createApi(WelteLixApi.class).getYuyue(orderid,
                new RetrofitUtils.ActivityCallback<ReserveContent>(this) {
                    @Override
                    public void success(ReserveContent reserveContent, Response response) {
                        ProgressDialogUtils.Close(dialog);
                        // Views are filled only when the reply's status is 10000; any other status
                        // just closes the dialog and leaves the fields as laid out.
                        if (reserveContent.getStatus() == 10000) {
                            ReserveContent data = reserveContent.getData();
                            user_name.setText(data.getUsername());
                            user_phone.setText(data.getMobile());
                            user_time.setText(formatTime(data.getTime()));
                            // Hospital and department are joined with two spaces into one line.
                            user_info.setText(data.getHospital() + "  " + data.getKeshi());
                            adrss_make.setText(data.getAddress());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The base callback's failure handling runs first, then the dialog is
                        // closed.
                        super.failure(error);
                        ProgressDialogUtils.Close(dialog);
                    }
                });
    }

    /**
     * Sends the order id to change its read status; both callbacks are empty, so the screen looks
     * the same whether the request succeeds or fails.
     */
    void changeReadStatus() {
        RetrofitUtils.createApi(WelteLixApi.class).getChangeReadStatus(orderid,
                new RetrofitUtils.ActivityCallback<BaseMd>(this) {
                    @Override
                    public void success(BaseMd baseMd, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

}
