/*
 * Shows the doctor's product income for one month: a list of per-day entries and the month's
 * total, with two buttons that step the month back or forward. A shared Calendar holds the month
 * being viewed. Clicks move it and pass its yyyyMM form to requstInfoList, which fetches the day
 * list and, only after that succeeds, the month total. The day list lives in models, the same list
 * given to the adapter, and is replaced in place on each successful load.
 */
package com.weltelix.kangzhidoctor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhidoctor.adapeter.MyProductBillAdapter;
import com.weltelix.kangzhidoctor.entity.OrderDistributionDayBean;
import com.weltelix.kangzhidoctor.entity.OrderDistrivutionMonthBean;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.utils.StaticMethod;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyProductBillActivity extends BaseActivity implements View.OnClickListener {
    // 我的收入
    private TextView myAggregateTextview;
    private ListView billListView;
    /**
     * Month currently shown; it starts at the present moment and is moved one month at a time by
     * the buttons and by one failure case.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Two formats for the same month: this one for the heading (yyyy年MM月), and simpleDate below
     * for requests (yyyyMM, six digits).
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
    private SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMM");
    private TextView yearMonthDayTextview;
    private TextView txtNoData;
    // 账单明细
    private ArrayList<OrderDistributionDayBean> models = new ArrayList<>();
    private MyProductBillAdapter mAdapter;
    private String useId;
    private final String mPageName = "WoDeProductJingYan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_product_bill_layout);
        MobclickAgent.openActivityDurationTrack(false);
        useId = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(mPageName, mPageName + ",onPause");
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(mPageName, mPageName + ",onResume");
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    private void initView() {
        // 绑定控件
        TextView titleName = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        titleName.setText(R.string.my_experience_product);
        TextView titleReturn = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        ImageView titleImage = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        titleReturn.setOnClickListener(this);
        titleImage.setOnClickListener(this);
        myAggregateTextview = (TextView) findViewById(R.id.my_aggregate_textview);
        billListView = (ListView) findViewById(R.id.list);
        txtNoData = (TextView) findViewById(R.id.txt_no_data);
        RadioButton diseaseButton = (RadioButton) findViewById(R.id.my_thirdly_bill_radio0);
        RadioButton treatmentButton = (RadioButton) findViewById(R.id.my_thirdly_bill_radio1);
        diseaseButton.setOnClickListener(this);
        treatmentButton.setOnClickListener(this);
        yearMonthDayTextview = (TextView) findViewById(R.id.year_month_day_textview);
        mAdapter = new MyProductBillAdapter(this, models);
        billListView.setAdapter(mAdapter);
        String yearMonth = simpleDate.format(calendar.getTime());

        // The current month is formatted to yyyyMM and parsed back so the heading can show it as
        // yyyy年MM月 before the first response arrives.
        try {
            String format = simpleDateFormat.format(simpleDate.parse(yearMonth));//yyyy年MM月
            yearMonthDayTextview.setText(format);
        } catch (ParseException e) {
            // If that round trip fails, the request uses a fixed year-only string instead of a
            // yyyyMM value.
            yearMonth = "2018";
        }
        requstInfoList(yearMonth);
    }

    /**
     * The year parameter carries a yyyyMM string; both callbacks capture it, so the heading and
     * the month total use the month that was requested.
     */
    private void requstInfoList(final String year) {
        RetrofitUtils.newCreateApi(WelteLixApi.class).myOrderDistribution(useId, year,
                new RetrofitUtils.AbstractContextCallback<List<OrderDistributionDayBean>>(this) {

                    @Override
                    public void onSuccess(List<OrderDistributionDayBean> bean) {
                        try {
                            // The heading is set only once the list arrives, so a failed request
                            // leaves the previous month's heading in place.
                            String format = simpleDateFormat.format(simpleDate.parse(year));//yyyy年MM月
                            yearMonthDayTextview.setText(format);
                        } catch (ParseException e) {
                        }
                        // A null or empty list shows the no-data text and hides the list, but the
                        // adapter keeps the earlier contents of models.
                        if (bean == null || bean.size() <= 0) {
                            txtNoData.setVisibility(View.VISIBLE);
                            billListView.setVisibility(View.GONE);
                        } else {
                            billListView.setVisibility(View.VISIBLE);
                            txtNoData.setVisibility(View.GONE);
                            billListView.setSelection(0);
                            // models is the adapter's own backing list, so it is cleared and
                            // refilled rather than replaced before the adapter is told to redraw;
                            // setSelection(0) scrolls back to the first row.
                            models.clear();
                            models.addAll(bean);
                            mAdapter.setData(models);
                            mAdapter.notifyDataSetChanged();
                        }

                        // The month total is requested only after the day list succeeds, and for
                        // the same yyyyMM value; a null bean, an empty price or a failure shows
                        // 0.00.
                        RetrofitUtils.newCreateApi(WelteLixApi.class).myOrderDistributionMonth(useId, year,
                                new RetrofitUtils.AbstractContextCallback<OrderDistrivutionMonthBean>(MyProductBillActivity.this) {

                                    @Override
                                    public void onSuccess(OrderDistrivutionMonthBean bean) {
                                        if (bean == null || TextUtils.isEmpty(bean.getPrice())) {
                                            myAggregateTextview.setText("0.00");
                                        } else {
                                            myAggregateTextview.setText(bean.getPrice());
                                        }
                                    }

                                    @Override
                                    public void onFail(int errorCode, String message) {
                                        myAggregateTextview.setText("0.00");
                                    }
                                });
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        // For error code -3008 the calendar is moved forward one month and the
                        // server message is shown, leaving the list and heading unchanged; any
                        // other failure hides both the list and the no-data text and zeroes the
                        // total.
                        if (-3008 == errorCode) {
                            calendar.add(Calendar.MONTH, 1);
                            showToast(message);
                        } else {
                            txtNoData.setVisibility(View.GONE);
                            billListView.setVisibility(View.GONE);
                            myAggregateTextview.setText("0.00");
                            showToast("获取详情不成功");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (!StaticMethod.enableClick()) {
            return;
        }
        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_return:
            case com.telvevio.skin.doctor.R.id.title_imageView1:
                finish();
                break;
            case R.id.my_thirdly_bill_radio0:
                // Steps back one month and requests it; the calendar moves before the request, so
                // it stays moved even when the request fails, unless the -3008 branch moves it
                // forward again.
                calendar.add(Calendar.MONTH, -1);
                String dateStr0 = simpleDate.format(calendar.getTime());
                requstInfoList(dateStr0);
                break;
            case R.id.my_thirdly_bill_radio1:
                calendar.add(Calendar.MONTH, 1);
                String dateStr1 = simpleDate.format(calendar.getTime());
                // Both times are turned into whole days since the epoch, at 86400000 ms per day.
                // Starting at today, one press puts the calendar about 30 days ahead, the
                // difference exceeds 1 and the step is undone. After one press back, a press
                // forward returns to roughly today, the difference is 0 and the request goes
                // ahead.
                long timeInMillis = calendar.getTimeInMillis() / (86400000);
                long currentTimeMillis = System.currentTimeMillis() / (86400000);
                if (timeInMillis - currentTimeMillis > 1) {
                    Toast.makeText(this, "已经是当前最大月份", Toast.LENGTH_SHORT).show();
                    calendar.add(Calendar.MONTH, -1);
                    return;
                }
                requstInfoList(dateStr1);
                break;
        }
    }

}
