/*
 * Shows the doctor's bill summary for one month: a total, plus amount and count for image-text
 * consultations, private clinic and question answering. calendar holds the month being requested
 * and shownTime the month last loaded, so requstInfo can roll calendar back when a request fails.
 * onClick moves calendar back or forward one month before requesting, refuses to move past the
 * current month, and opens detail, settlement or web screens for other buttons. The server call
 * goes through RetrofitUtils and MineApi, with a progress dialog open until either callback runs.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cloopen.rest.sdk.utils.DateUtil;
import com.weltelix.kangzhidoctor.entity.KzZhangDanVo;
import com.weltelix.kangzhidoctor.entity.MyExperienceVo;
import com.weltelix.kangzhidoctor.interfaces.MineApi;
import com.weltelix.kangzhidoctor.network.ResultStatus;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.utils.StaticMethod;
import com.weltelix.kangzhidoctor.views.CollectWebView;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 我的 --我的经验 -- 账单查看界面
 */
public class MyThirdlyCheckTwoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MyThirdlyCheckTwo";
    /**
     * The month in focus; onClick changes it before each request and only onFail resets it.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Millis of the month last loaded, starting at creation time; onFail restores calendar to it
     * so the next step starts from the month on screen.
     */
    private long shownTime = calendar.getTimeInMillis();
    /**
     * simpleDate parses the yyyyMM request string and this format renders it for the header as
     * yyyy年MM月.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
    private SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMM");
    private MyExperienceVo bill;
    private TextView my_aggregate_textview, text_jiesuan_fangshi, textView_msg_zixun_mony;
    private TextView zixin_cishu, private_nomy, private_number, matter_huifu_textview1;
    private TextView tv_right_wei_ti_hun_da, button2_guanli_tv, button1_jiangli, year_month_day_textview;
    private TextView title_return, biling_details;
    private RadioButton my_thirdly_bill_radio0, my_thirdly_bill_radio1;
    private ImageView title_imageView1;
    private String useId;
    private final String mPageName = "WoDeJingYan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_thirdly_check_two_layout);
        // Automatic activity timing is off, so the manual page calls in onResume and onPause keyed
        // by mPageName do the Umeng tracking.
        MobclickAgent.openActivityDurationTrack(false);
        SharedPreferences sharepreferences = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        // Sent as the user id on every bill request; empty when the login preference is absent.
        useId = sharepreferences.getString("use_Id", "");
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
        my_aggregate_textview = (TextView) findViewById(R.id.my_aggregate_textview);
        text_jiesuan_fangshi = (TextView) findViewById(R.id.text_jiesuan_fangshi);
        textView_msg_zixun_mony = (TextView) findViewById(R.id.textView_msg_zixun_mony);
        zixin_cishu = (TextView) findViewById(R.id.zixin_cishu);
        private_nomy = (TextView) findViewById(R.id.private_nomy);
        private_number = (TextView) findViewById(R.id.private_number);
        matter_huifu_textview1 = (TextView) findViewById(R.id.matter_huifu_textview1);
        tv_right_wei_ti_hun_da = (TextView) findViewById(R.id.tv_right_wei_ti_hun_da);
        button2_guanli_tv = (TextView) findViewById(R.id.button2_guanli_tv);
        button1_jiangli = (TextView) findViewById(R.id.button1_jiangli);
        year_month_day_textview = (TextView) findViewById(R.id.year_month_day_textview);
        title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_imageView1 = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        biling_details = (TextView) findViewById(R.id.biling_details);
        my_thirdly_bill_radio0 = (RadioButton) findViewById(R.id.my_thirdly_bill_radio0);
        my_thirdly_bill_radio1 = (RadioButton) findViewById(R.id.my_thirdly_bill_radio1);

        ((TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name)).setText(R.string.my_experience);
        title_return.setText("返回");

        text_jiesuan_fangshi.setOnClickListener(this);
        biling_details.setOnClickListener(this);
        button2_guanli_tv.setOnClickListener(this);
        button1_jiangli.setOnClickListener(this);
        my_thirdly_bill_radio0.setOnClickListener(this);
        my_thirdly_bill_radio1.setOnClickListener(this);
        title_return.setOnClickListener(this);
        title_imageView1.setOnClickListener(this);

        // Loads the current month on first display.
        String time = DateUtil.dateToStr(calendar.getTime(), 3);
        requstInfo(time);
    }

    /**
     * 获取账单信息
     */
    private void requstInfo(final String time) {
        // Both callbacks close this dialog, so success and failure each dismiss it.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        RetrofitUtils.newCreateApi(MineApi.class)
                .getBillStatistics(useId, time,
                        new RetrofitUtils.AbstractContextCallback<MyExperienceVo>(this) {
                            @Override
                            public void onSuccess(MyExperienceVo data) {
                                ProgressDialogUtils.Close(dialog);
                                bill = data;
                                shownTime = calendar.getTimeInMillis();
                                // A total of exactly "0" is shown as " 0.00" to match the zero
                                // format of getMoneyText; any other string is shown as the server
                                // sent it.
                                if ("0".equals(bill.getPriceAll())) {
                                    my_aggregate_textview.setText(" 0.00");
                                } else {
                                    my_aggregate_textview.setText(bill.getPriceAll());
                                }
                                // If time does not parse as yyyyMM the exception is swallowed and
                                // the header keeps its previous month.
                                try {
                                    year_month_day_textview.setText(simpleDateFormat.format(simpleDate.parse(time)));
                                } catch (ParseException e) {
                                }
                                textView_msg_zixun_mony.setText(getMoneyText(bill.getTuwen()));//图文咨询
                                // A missing category shows "0" without the 次 suffix; a present one
                                // shows its count followed by 次.
                                zixin_cishu.setText(bill.getTuwen() == null ? "0" : bill.getTuwen().getCountNum() + "次");

                                private_nomy.setText(getMoneyText(bill.getSiren()));//私人门诊
                                private_number.setText(bill.getSiren() == null ? "0" : bill.getSiren().getCountNum() + "次");

                                matter_huifu_textview1.setText(getMoneyText(bill.getQiangda()));//问题答疑
                                tv_right_wei_ti_hun_da.setText(bill.getQiangda() == null ? "0" : bill.getQiangda().getCountNum() + "次");
                            }

                            @Override
                            public void onFail(int errorNo, String errorMsg) {
                                ProgressDialogUtils.Close(dialog);
                                // On failure, the calendar returns to the month last shown.
                                calendar.setTimeInMillis(shownTime);
                                // Only the doctor-not-registered code shows the server's own
                                // message; any other failure gets the generic connection toast.
                                if (errorNo == ResultStatus.DOCTOR_NOT_REG.getCode()) {
                                    showToast(errorMsg);
                                } else {
                                    showToast(R.string.connect_failuer_toast);
                                }
                            }
                        });
    }

    /**
     * Null, empty or "0.00" prices all render as " 0.00"; any other price goes through
     * Html.fromHtml, so markup or entities in the price string are rendered rather than shown
     * literally.
     */
    private CharSequence getMoneyText(KzZhangDanVo kzZhangDanVo) {
        if (kzZhangDanVo == null || "".equals(kzZhangDanVo.getPrice()) || "0.00".equals(kzZhangDanVo.getPrice())) {
            return " 0.00";
        } else {
            return Html.fromHtml(kzZhangDanVo.getPrice());
        }
    }

    @Override
    public void onClick(View v) {

        // When StaticMethod.enableClick returns false the tap is ignored entirely, including the
        // back buttons.
        if (!StaticMethod.enableClick()) {
            return;
        }

        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_return:
                finish();
                break;
            case com.telvevio.skin.doctor.R.id.title_imageView1:
                finish();
                break;
            case R.id.biling_details:
                Intent intent = new Intent(this, TheBillingDetailsActivity.class);
                // Calendar.MONTH is zero-based, so the detail screen gets 0 for January and 11 for
                // December of the month in focus; no year is passed.
                int month = calendar.get(Calendar.MONTH);
                Log.i(TAG, "month = " + month);
                intent.putExtra("month", month);
                startActivity(intent);
                break;
            case R.id.text_jiesuan_fangshi:
                startActivity(new Intent(this, CalculationActivity.class));
                break;
            case R.id.button2_guanli_tv: {
                intent = new Intent(MyThirdlyCheckTwoActivity.this, CollectWebView.class);
                intent.putExtra("BWlizhang", 4);
                startActivity(intent);
            }
            break;
            case R.id.button1_jiangli: {
                intent = new Intent(MyThirdlyCheckTwoActivity.this, CollectWebView.class);
                intent.putExtra("BWlizhang", 3);
                startActivity(intent);
            }
            break;
            case R.id.my_thirdly_bill_radio0: {
                // Steps back before the request; if it fails, onFail restores the month on screen,
                // so repeated failures do not drift further back.
                calendar.add(Calendar.MONTH, -1);
                String time = DateUtil.dateToStr(calendar.getTime(), 3);
                requstInfo(time);
            }
             break;
            case R.id.my_thirdly_bill_radio1: {
                // Steps forward first, then compares the new date with now: both are divided into
                // whole days since the epoch and days is their difference.
                calendar.add(Calendar.MONTH, 1);
                String time = DateUtil.dateToStr(calendar.getTime(), 3);
                long allMin = calendar.getTimeInMillis() / (1000 * 60 * 60 * 24);
                long cuallMin = System.currentTimeMillis() / (1000 * 60 * 60 * 24);
                long days = allMin - cuallMin;
                Log.i(TAG, "days   ?" + days);
                // Stepping from the previous month lands on about today, giving 0 or less, so it
                // is allowed; stepping from the current month adds 28 to 31 days, so days exceeds
                // 1, the toast shows and the step is undone before any request. Because add clamps
                // the day of month, going back from a 31st to a 30-day month and forward again
                // lands a day early, which still passes.
                if (days > 1) {
                    Toast.makeText(this, "已经是当前最大月份", Toast.LENGTH_SHORT).show();
                    calendar.add(Calendar.MONTH, -1);
                    return;
                }
                requstInfo(time);
            }
            break;
        }
    }

}
