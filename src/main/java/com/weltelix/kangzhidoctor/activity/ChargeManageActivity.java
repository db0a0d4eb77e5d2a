/*
 * Shows and edits a doctor's fee settings for five consultation services, numbered 1 to 5
 * (picture-text, phone, monthly, appointment and video), plus the linked bank card. On create it
 * fetches a ShouFeiManager from the server. Its prices fill the labels and its is_on flags set the
 * five toggles. Each user toggle posts an open/close request with the service type, on/off flag
 * and current price, and flips the toggle back if the server refuses. New prices arrive through
 * onNewIntent and card numbers through onActivityResult, all written into the shared sfmanger and
 * kahao fields. Certification status kept in shared preferences gates the outpatient and
 * prescription applications.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weltelix.kangzhidoctor.find.activity.PrescriptionActivity;
import com.weltelix.kangzhidoctor.find.activity.PrescriptionWaitActivity;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.BannderBankCardMondel;
import com.weltelix.kangzhidoctor.model.ShouFeiManager;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.activity.MenzhenApplyActivity;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChargeManageActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RelativeLayout rl_word_charge;
    private RelativeLayout rl_monthly_charge;
    private RelativeLayout rl_tuwen;
    private RelativeLayout rl_phone_nomy;
    private RelativeLayout rl_phone_time;
    private RelativeLayout set_menzhen_time;
    private RelativeLayout huizhen_service;
    private View phone_line;
    private TextView bank_card_number;
    private TextView text_tuwen_mony;

    private static final String TAG = "ChargeManageActivity";
    /**
     * Bundle key under which onSaveInstanceState stores sfmanger and onCreate reads it back.
     */
    private static final String KEY_SAVE_MANGER = "saveManager";
    private static final String KEY_SHOUSHI_IMG = ChargeManageActivity.class.getName() + "_shoushi_img";
    private static final String KEY_PHONE_SWITCH = ChargeManageActivity.class.getName() + "_phone_switch";
    private static final String KEY_PRIVATE_DOC_SWITCH = ChargeManageActivity.class.getName() + "_private_doc_switch";
    private static final String KEY_GUANHAO_SWITCH = ChargeManageActivity.class.getName() + "_guanhao_switch";
    /**
     * Request codes for startActivityForResult; onActivityResult treats 0 and 1 the same way,
     * reading a returned card number.
     */
    private static final int JI_SUAN_FANGSHI = 0;
    private static final int BANG_DING_BANK_CARD = 1;
    private static final int AN_CI_ZIXUN = 2;
    private TextView text_phone_mony;
    /**
     * Shared by every click, toggle and returned price. It starts as a fresh instance so the null
     * guards pass before loading, and it is replaced by the restored copy or the server response.
     */
    private ShouFeiManager sfmanger = new ShouFeiManager();
    /**
     * Filled in initData from the "use_Id" preference, or an empty string if none is stored. It is
     * sent with the toggle requests and the prescription screens.
     */
    private String uid;
    private ToggleButton shoushi_img;
    private ToggleButton phone_switch;
    private ToggleButton private_doc_switch;
    private ToggleButton guanhao_switch;
    private TextView text_month_mony;
    private TextView text_yuyue_mony;
    private boolean isChecked;
    /**
     * type and price are set for the toggled service in onCheckedChanged just before they are
     * passed to the open/close request.
     */
    private int type;
    private String price;
    /**
     * Card number from the launch intent, a later intent or a bank-card result. Besides display,
     * the bank-card row uses it to decide whether a card is already bound.
     */
    private String kahao;
    private TextView shipin_mony;
    private RelativeLayout shipin_rl;
    private RelativeLayout shipin_time_rl;
    private ToggleButton shipin_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_char_manange);
        // Restores the manager saved before recreation, so rows and toggles have data while
        // initData fetches a fresh copy that replaces it on success.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SAVE_MANGER)) {
            sfmanger = (ShouFeiManager) savedInstanceState.getSerializable(KEY_SAVE_MANGER);
        }

        // Taken before any click can happen. A non-empty value makes the bank-card row open the
        // calculation screen even when the server reports no card.
        kahao = getIntent().getStringExtra("kahao");
        initView();
        initData();

        String is_enable = getSharedPreferences("log_Id_Name", 0).getString("hz_doctor_type", "");
        if ("2".equals(is_enable)) {
            huizhen_service.setVisibility(View.VISIBLE);
        } else {
            huizhen_service.setVisibility(View.GONE);
        }
        huizhen_service.setVisibility(View.GONE);
    }

    /**
     * Registers this activity as the single click listener for the title bar and every row, and as
     * the checked-change listener for the five toggles. The title views come from a separate R
     * class.
     */
    private void initView() {
        ((ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1)).setOnClickListener(this);
        ((TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name)).setText("收费管理");
        TextView title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_return.setOnClickListener(this);
        title_return.setText("返回");
        rl_word_charge = (RelativeLayout) findViewById(R.id.rl_word_charge);
        RelativeLayout rl_earning = (RelativeLayout) findViewById(R.id.rl_history_income_detail);// 历史收益
        rl_monthly_charge = (RelativeLayout) findViewById(R.id.rl_monthly_charge);// 每月咨询
        RelativeLayout rl_bank_card = (RelativeLayout) findViewById(R.id.rl_bank_card);// 银行卡
        rl_tuwen = (RelativeLayout) findViewById(R.id.rl_tuwen);// 图文咨询
        rl_phone_nomy = (RelativeLayout) findViewById(R.id.rl_phone_nomy);// 电话收费
        rl_phone_time = (RelativeLayout) findViewById(R.id.rl_phone_time);// 电话时间
        set_menzhen_time = (RelativeLayout) findViewById(R.id.set_menzhen_time);// 门诊时间
        huizhen_service = (RelativeLayout) findViewById(R.id.huizhen_service);// 会诊设置
        RelativeLayout menzhen_sevrice_shenqing = (RelativeLayout) findViewById(R.id.menzhen_sevrice_shenqing);// 服务申请
        RelativeLayout chufang_doc_shenqing = (RelativeLayout) findViewById(R.id.chufang_doc_shenqing);// 处方权授权申请
        phone_line = findViewById(R.id.phone_line);
        bank_card_number = (TextView) findViewById(R.id.bank_card_number);
        TextView text_mony = (TextView) findViewById(R.id.text_mony);
        text_tuwen_mony = (TextView) findViewById(R.id.text_tuwen_mony);
        text_phone_mony = (TextView) findViewById(R.id.text_phone_mony);
        text_yuyue_mony = (TextView) findViewById(R.id.text_ci_mony);
        TextView setting_yuyue_time = (TextView) findViewById(R.id.setting_yuyue_time);

        title_return.setOnClickListener(this);
        rl_phone_nomy.setOnClickListener(this);// 电话收费
        rl_phone_time.setOnClickListener(this);// 电话时间
        rl_earning.setOnClickListener(this);// 历史收益
        rl_word_charge.setOnClickListener(this);
        rl_monthly_charge.setOnClickListener(this);
        rl_bank_card.setOnClickListener(this);
        rl_tuwen.setOnClickListener(this);
        text_phone_mony.setOnClickListener(this);
        text_mony.setOnClickListener(this);
        text_yuyue_mony.setOnClickListener(this);
        set_menzhen_time.setOnClickListener(this);
        huizhen_service.setOnClickListener(this);
        menzhen_sevrice_shenqing.setOnClickListener(this);
        chufang_doc_shenqing.setOnClickListener(this);
        setting_yuyue_time.setOnClickListener(this);


        // The checked-change listeners are attached here, before initData's callback calls
        // setChecked. The request_network tag is therefore what keeps those programmatic changes
        // from sending requests.
        shoushi_img = (ToggleButton) findViewById(R.id.shoushi_img);
        phone_switch = (ToggleButton) findViewById(R.id.phone_switch);
        private_doc_switch = (ToggleButton) findViewById(R.id.private_doc_switch);
        guanhao_switch = (ToggleButton) findViewById(R.id.guanhao_switch);
        shipin_switch = (ToggleButton) findViewById(R.id.shipin_switch);
        shoushi_img.setOnCheckedChangeListener(this);
        phone_switch.setOnCheckedChangeListener(this);
        private_doc_switch.setOnCheckedChangeListener(this);
        guanhao_switch.setOnCheckedChangeListener(this);
        shipin_switch.setOnCheckedChangeListener(this);
        text_month_mony = (TextView) findViewById(R.id.text_month_mony);
        shipin_mony = (TextView) findViewById(R.id.shipin_mony);
        shipin_rl = (RelativeLayout) findViewById(R.id.shipin_rl);
        shipin_rl.setOnClickListener(this);
        shipin_time_rl = (RelativeLayout) findViewById(R.id.shipin_time_rl);
        shipin_time_rl.setOnClickListener(this);
        findViewById(R.id.shipin_image_next).setOnClickListener(this);
        findViewById(R.id.shipin_special_image).setOnClickListener(this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG,"intent  :"+intent);
        if (intent != null) {
            String price1 = intent.getStringExtra("price1");
            String priceMonth = intent.getStringExtra("priceMonth");
            String pricePhone = intent.getStringExtra("pricePhone");
            String priceYuyue = intent.getStringExtra("priceYuYue");
            String priceShipin = intent.getStringExtra("priceShipin");
            // Overwritten on every new intent, so an intent without "kahao" clears it to null. The
            // bank-card row then depends only on the server card.
            kahao = intent.getStringExtra("kahao");
            if (!TextUtils.isEmpty(price1)) {
                if ("0".equals(price1)) {
                    // The price is stored in sfmanger as well as shown, because the next row click
                    // passes it to the settings screen and the next toggle request sends it to the
                    // server.
                    sfmanger.data.pri.type_1.price = price1;

                    text_tuwen_mony.setText("免费咨询");
                } else {
                    sfmanger.data.pri.type_1.price = price1;

                    text_tuwen_mony.setText(sfmanger.data.pri.type_1.price + "元/20条");
                }
            } else if (!TextUtils.isEmpty(priceMonth)) {
                if ("0".equals(priceMonth)) {
                    sfmanger.data.pri.type_3.price = priceMonth;
                    text_month_mony.setText("免费咨询");
                } else {
                    sfmanger.data.pri.type_3.price = priceMonth;
                    text_month_mony.setText(sfmanger.data.pri.type_3.price + "元/月");
                }
            } else if (!TextUtils.isEmpty(pricePhone)) {
                if ("0".equals(pricePhone)) {
                    sfmanger.data.pri.type_2.price = pricePhone;
                    text_phone_mony.setText("免费咨询");
                } else {
                    sfmanger.data.pri.type_2.price = pricePhone;
                    text_phone_mony.setText(sfmanger.data.pri.type_2.price + "元/分钟");
                }
            } else if (!TextUtils.isEmpty(priceYuyue)) {
                if ("0".equals(priceYuyue)) {
                    sfmanger.data.pri.type_4.price = priceYuyue;
                    text_yuyue_mony.setText("免费咨询");

                } else {
                    sfmanger.data.pri.type_4.price = priceYuyue;

                    text_yuyue_mony.setText(sfmanger.data.pri.type_4.price + "元/次");
                }
            } else if (!TextUtils.isEmpty(priceShipin)) {
                if ("0".equals(priceShipin)) {
                    sfmanger.data.pri.type_5.price = priceShipin;
                    shipin_mony.setText("免费咨询");
                } else {
                    sfmanger.data.pri.type_5.price = priceShipin;
                    shipin_mony.setText(sfmanger.data.pri.type_5.price + "元/次");
                }
            }

            if (!TextUtils.isEmpty(kahao)) {
                // Masks to the first two and last two characters, e.g. "6222021234" becomes
                // "62****34"; the number must have at least two characters.
                bank_card_number.setText(kahao.substring(0, 2) + "****" + kahao.substring(kahao.length() - 2));
            }
        }
    }

    private void initData() {
        // The progress dialog is closed in both success and failure, so a non-10000 status only
        // closes it and leaves labels and toggles as they were.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        SharedPreferences log_Name = getSharedPreferences("log_Id_Name", 0);
        uid = log_Name.getString("use_Id", "");
        RetrofitUtils.createApi(WelteLixApi.class).shoufeiguanli(uid, new RetrofitUtils.ActivityCallback<ShouFeiManager>(this) {
            @Override
            public void success(ShouFeiManager shouFeiManger, Response response) {
                Log.i(TAG, "sfmanger:   " + shouFeiManger);
                ProgressDialogUtils.Close(dialog);
                if (shouFeiManger.status == 10000) {
                    // Later clicks and toggle requests read prices from this server copy.
                    sfmanger = shouFeiManger;
                    // Labels use the server's preformatted priceStr, whereas onNewIntent builds
                    // the text itself from the raw price.
                    text_tuwen_mony.setText(shouFeiManger.data.pri.type_1.priceStr);
                    text_phone_mony.setText(shouFeiManger.data.pri.type_2.priceStr);
                    text_month_mony.setText(shouFeiManger.data.pri.type_3.priceStr);
                    text_yuyue_mony.setText(shouFeiManger.data.pri.type_4.priceStr);
                    shipin_mony.setText(shouFeiManger.data.pri.type_5.priceStr);
                    // An empty or null card leaves the label untouched. A card longer than six
                    // characters shows its first two, six asterisks and its last two, e.g.
                    // "6222021234567890" becomes "62******90". Six or fewer characters are shown
                    // in full.
                    if (shouFeiManger.data.cardinfo.card != null && !"".equals(shouFeiManger.data.cardinfo.card)) {
                        bank_card_number.setText(shouFeiManger.data.cardinfo.card);
                        if (shouFeiManger.data.cardinfo.card.length() > 6) {
                            bank_card_number.setText(shouFeiManger.data.cardinfo.card.substring(0, 2) + "******" + shouFeiManger.data.cardinfo.card.substring(shouFeiManger.data.cardinfo.card.length() - 2));
                        }
                    }

                    // 标记为程序设置的状态，避免触发开关请求
                    shoushi_img.setTag(R.id.request_network, true);
                    phone_switch.setTag(R.id.request_network, true);
                    private_doc_switch.setTag(R.id.request_network, true);
                    guanhao_switch.setTag(R.id.request_network, true);
                    shipin_switch.setTag(R.id.request_network, true);
                    // A nonzero is_on means the service is on. setChecked fires onCheckedChanged
                    // only when the state actually changes, which updates the row visibility.
                    // Because of the tag set above, no request is sent.
                    shoushi_img.setChecked(shouFeiManger.data.pri.type_1.is_on != 0);
                    phone_switch.setChecked(shouFeiManger.data.pri.type_2.is_on != 0);
                    private_doc_switch.setChecked(shouFeiManger.data.pri.type_3.is_on != 0);
                    guanhao_switch.setChecked(shouFeiManger.data.pri.type_4.is_on != 0);
                    shipin_switch.setChecked(shouFeiManger.data.pri.type_5.is_on != 0);
                    // The tags are cleared explicitly because an unchanged toggle never fires the
                    // listener that would reset them. Without this, the user's next tap on that
                    // toggle would be swallowed without a request.
                    shoushi_img.setTag(R.id.request_network, false);
                    phone_switch.setTag(R.id.request_network, false);
                    private_doc_switch.setTag(R.id.request_network, false);
                    guanhao_switch.setTag(R.id.request_network, false);
                    shipin_switch.setTag(R.id.request_network, false);

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                super.failure(retrofitError);
                ProgressDialogUtils.Close(dialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both title views close the screen. Each service row opens its own settings screen with
        // the current price under "sfmanger" and that service's preset list under "typeN".
        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_return:
            case com.telvevio.skin.doctor.R.id.title_imageView1:
                finish();
                break;
            case R.id.rl_phone_nomy:// 电话收费
                if (sfmanger == null) {
                    return;
                }
                Intent intent1 = new Intent(this, PhoneMoneySettingActivity.class);
                intent1.putExtra("sfmanger", sfmanger.data.pri.type_2.price);
                // Each service's preset list goes under the key its price screen reads: phone's
                // type2 under "type2", monthly's type3 under "type3".
                intent1.putStringArrayListExtra("type2", sfmanger.data.pri.type2);
                startActivity(intent1);
                break;
            case R.id.rl_phone_time:// 电话咨询时间
                Intent ss = new Intent(ChargeManageActivity.this, PhoneMakeTimeActivity.class);
                startActivity(ss);
                break;

            case R.id.rl_history_income_detail:// 历史收益
                Intent intent = new Intent(ChargeManageActivity.this, MyThirdlyCheckTwoActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_tuwen:// 图文咨询
                if (sfmanger == null) {
                    return;
                }
                Intent tuwenIntent = new Intent(this, AccordingToAdvisoryActivity.class);
                tuwenIntent.putExtra("sfmanger", sfmanger.data.pri.type_1.price);
                tuwenIntent.putStringArrayListExtra("type1", sfmanger.data.pri.type1);
                startActivity(tuwenIntent);
                break;

            case R.id.rl_word_charge:// 预约收费
                if (sfmanger == null) {
                    return;
                }
                Intent intent2 = new Intent(this, YuYueMoneySettingActivity.class);
                intent2.putExtra("sfmanger", sfmanger.data.pri.type_4.price);
                intent2.putStringArrayListExtra("type4", sfmanger.data.pri.type4);
                startActivity(intent2);
                break;
            case R.id.set_menzhen_time:// 预约门诊时间设置
                if (sfmanger == null) {
                    return;
                }
                // The appointment time screen gets the same appointment price and type4 preset
                // list as the appointment price screen.
                Intent intent3 = new Intent(this, YuYueMakeTimeActivity.class);
                intent3.putExtra("sfmanger", sfmanger.data.pri.type_4.price);
                intent3.putStringArrayListExtra("type4", sfmanger.data.pri.type4);
                startActivity(intent3);
                break;
            case R.id.rl_monthly_charge:// 每月咨询
                if (sfmanger == null) {
                    return;
                }
                Intent intent4 = new Intent(this, MonthlyToAdvisoryActivity.class);
                intent4.putExtra("sfmanger", sfmanger.data.pri.type_3.price);
                intent4.putStringArrayListExtra("type3", sfmanger.data.pri.type3);
                startActivity(intent4);
                break;

            case R.id.rl_bank_card:// 银行卡设置
                if (sfmanger == null) {
                    return;
                }
                // With no card from the server and no kahao, it opens the unbound-card screen with
                // request code 1. Otherwise it opens the calculation screen with code 0. Either
                // result can hand back a card number.
                if (TextUtils.isEmpty(sfmanger.data.cardinfo.card) && TextUtils.isEmpty(kahao)) {
                    Intent unboundIntent = new Intent(ChargeManageActivity.this, UnboundActivity.class);
                    startActivityForResult(unboundIntent, BANG_DING_BANK_CARD);// 跳转到未绑定银行卡
                } else {
                    Intent CalculationActivityIntent = new Intent(ChargeManageActivity.this, CalculationActivity.class);
                    startActivityForResult(CalculationActivityIntent,JI_SUAN_FANGSHI);// 跳转到计算方式
                }

                break;
            case R.id.menzhen_sevrice_shenqing:// 门诊服务申请
                // A stored status of "10000" means certification passed and opens the outpatient
                // application directly. Any other value, including the empty default, shows the
                // not-certified dialog.
                SharedPreferences preferences = getSharedPreferences("renzhengStatus", 0);
                final String getstatus = preferences.getString("status", "");
                // 弹出对话框
                if (getstatus.equals("10000")) {// 10000为审核成功
                    startActivity(new Intent(ChargeManageActivity.this, MenzhenApplyActivity.class));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChargeManageActivity.this);
                    builder.setMessage("尚未完成认证!");
                    builder.setPositiveButton("去认证",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button routes 50000 to the profile form, 70000
                                    // to the review-status screen and 60000 to the rejection
                                    // screen. Any other status closes the dialog without opening
                                    // anything.
                                    if (getstatus.equals("50000")) {// 待认证50000
                                        Intent in = new Intent(ChargeManageActivity.this, PerfectMessageActivity1.class);// 跳转完善信息界面
                                        startActivity(in);
                                    } else if (getstatus.equals("70000")) {// 审批中70000
                                        Intent in = new Intent(ChargeManageActivity.this, ZhenzaiShengheActivity.class);// 跳转审核状态界面
                                        startActivity(in);
                                    } else if (getstatus.equals("60000")) {// 审批不通过
                                        Intent in = new Intent(ChargeManageActivity.this, NotAuditorPassActivity.class);// 审核不通过界面
                                        startActivity(in);
                                    }
                                }
                            });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                }
                break;
            case R.id.huizhen_service:// 会诊设置
                Intent intent12 = new Intent(this, ChargeHuiZhenActivity.class);
                startActivity(intent12);
                break;
            case R.id.chufang_doc_shenqing:// 处方权授权申请
                // Uses the same certification status as the outpatient row, plus the stored
                // prescription state.
                getChuFangquan();
                break;
            case R.id.shipin_image_next:
            case R.id.shipin_rl:
                if (sfmanger == null) {
                    return;
                }
                Intent shipinConsulting = new Intent(this, ShipinMoneySettingActivity.class);
                shipinConsulting.putExtra("sfmanger", sfmanger.data.pri.type_5.price);
                shipinConsulting.putStringArrayListExtra("type5", sfmanger.data.pri.type5);
                startActivity(shipinConsulting);
                break;
            case R.id.shipin_special_image:
            case R.id.shipin_time_rl:
                // The video time screen takes no extras, but it is guarded on sfmanger like the
                // other service rows.
                if (sfmanger == null) {
                    return;
                }
                Intent shipinTime = new Intent(this, SetShipinTimeActivity.class);
                startActivity(shipinTime);
                break;
            default:
                break;
        }
    }

    // 处方授权权申请
    private void getChuFangquan() {
        // Opens a prescription-right screen chosen from two preferences. "status" must be "10000"
        // (certified), and "kaiyao" then picks the screen.
        SharedPreferences preferences = getSharedPreferences("renzhengStatus", 0);
        final String getstatus = preferences.getString("status", "");
        String kaiyao = preferences.getString("kaiyao", "");
        if (getstatus.equals("10000")) {// 10000为审核成功
            // Values 1 (not applied) and 2 (granted) both open the prescription form, passing
            // kaiyao so it can tell filling in from viewing. Values 3 and 4 open the progress
            // screen. Any other value opens nothing.
            if ("1".equals(kaiyao)) {// 1 未申请，跳到填写界面
                Intent intent = new Intent(ChargeManageActivity.this, PrescriptionActivity.class);// 处方授权界面
                intent.putExtra("yid", uid);
                intent.putExtra("kaiyao", kaiyao);
                startActivity(intent);
            } else if ("2".equals(kaiyao)) {// 2 已经授权，显示数据
                Intent intent = new Intent(ChargeManageActivity.this, PrescriptionActivity.class);// 处方授权界面
                intent.putExtra("yid", uid);
                intent.putExtra("kaiyao", kaiyao);
                startActivity(intent);
            } else if ("3".equals(kaiyao) || "4".equals(kaiyao)) {// 3-审核中 4-审核不通过显示进度条
                Intent intent = new Intent(ChargeManageActivity.this, PrescriptionWaitActivity.class);// 未授权界面----》查看不同进度
                intent.putExtra("yid", uid);
                intent.putExtra("kaiyao", kaiyao);
                startActivity(intent);
            }
        } else {// 未认证
            // Same not-certified dialog and status routing as the outpatient application row.
            AlertDialog.Builder builder = new AlertDialog.Builder(ChargeManageActivity.this);
            builder.setMessage("尚未完成认证!");
            builder.setPositiveButton("去认证", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (getstatus.equals("50000")) {// 待认证50000
                        Intent in = new Intent(ChargeManageActivity.this, PerfectMessageActivity1.class);// 跳转完善信息界面
                        startActivity(in);
                    } else if (getstatus.equals("70000")) {// 审批中70000
                        Intent in = new Intent(ChargeManageActivity.this, ZhenzaiShengheActivity.class);// 跳转审核状态界面
                        startActivity(in);
                    } else if (getstatus.equals("60000")) {// 审批不通过
                        Intent in = new Intent(ChargeManageActivity.this, NotAuditorPassActivity.class);// 审核不通过界面
                        startActivity(in);
                    }
                }

            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data1) {
        super.onActivityResult(requestCode, resultCode, data1);
        // For both bank-card request codes, the card number is read from any returned non-null
        // intent, whatever the resultCode, and replaces kahao. A null intent leaves the previous
        // number and label.
        if (requestCode == JI_SUAN_FANGSHI || requestCode == BANG_DING_BANK_CARD) {// 计算方式返回
            if (data1 != null) {
                kahao = data1.getStringExtra("kahao");
                if (!TextUtils.isEmpty(kahao)) {
                    bank_card_number.setText(kahao.substring(0, 2) + "****" + kahao.substring(kahao.length() - 2));
                }
            }
        } else if (requestCode == AN_CI_ZIXUN){// 按次咨询返回
            // Passes RESULT_OK on to whichever activity started this one.
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton view, final boolean isChecked) {
        // Runs for user taps and for programmatic setChecked calls alike. Row visibility is
        // updated in both cases, and only the tag decides whether a request goes out.
        if (sfmanger == null) {
            return;
        }
        switch (view.getId()) {// 开关状态切换
            case R.id.shoushi_img:// 图文咨询
                type = 1;
                price = sfmanger.data.pri.type_1.price;
                // Only the picture-text and monthly cases stop on a null price, before changing
                // visibility or sending. Phone, appointment and video still send with a null
                // price.
                if (price == null) return;
                rl_tuwen.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.phone_switch:// 电话咨询
                type = 2;
                price = sfmanger.data.pri.type_2.price;
                rl_phone_nomy.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                rl_phone_time.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                phone_line.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.private_doc_switch:// 私人医生
                type = 3;
                price = sfmanger.data.pri.type_3.price;
                if (price == null) return;
                rl_monthly_charge.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.guanhao_switch:// 预约按钮
                type = 4;
                price = sfmanger.data.pri.type_4.price;
                rl_word_charge.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                set_menzhen_time.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                rl_word_charge.setVisibility(View.GONE);
                set_menzhen_time.setVisibility(View.GONE);
                break;
            case R.id.shipin_switch:// 视频咨询
                type = 5;
                price = sfmanger.data.pri.type_5.price;
                shipin_rl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                shipin_time_rl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
        }
        // A true tag marks a change made by code (initial load or a revert). It is consumed here
        // so the next user tap sends normally.
        Object tag = view.getTag(R.id.request_network);
        if (tag != null && (Boolean) tag) { // tag为true表示状态由程序设置，不发请求，只重置tag为false
            view.setTag(R.id.request_network, false);
        } else {
            // Sends the service number (1 to 5), 1 for on or 0 for off, and that service's current
            // price from sfmanger.
            RetrofitUtils.createApi(WelteLixApi.class).openOrClose(uid, type, isChecked ? 1 : 0, price, new RetrofitUtils.ActivityCallback<BannderBankCardMondel>(this){
                @Override
                public void success(BannderBankCardMondel b, Response response) {
                    if (10000 == b.status) {
                        showToast(b.data.msg);
                    } else {
                        showToast("设置失败， 错误码： " + b.status);
                        // The revert sets the tag first, so setChecked(!isChecked) re-enters this
                        // method, restores the row visibility and clears the tag without a second
                        // request. For example, turning video on with a non-10000 reply shows the
                        // error code, unchecks the toggle and hides both video rows.
                        view.setTag(R.id.request_network, true);
                        view.setChecked(!isChecked);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    super.failure(retrofitError);
                    // A network failure reverts the toggle the same way after the base callback's
                    // own failure handling.
                    view.setTag(R.id.request_network, true);
                    view.setChecked(!isChecked);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved only when non-null. onCreate restores it under the same key.
        if (sfmanger != null){
            outState.putSerializable(KEY_SAVE_MANGER, sfmanger);
        }
        super.onSaveInstanceState(outState);
    }
}
