/*
 * Shows one doctor's consultation profile loaded from the server and lets the signed-in doctor
 * order a text-and-image or a video consultation with them. onCreate reads the target id ("yid"),
 * an optional "bid" and the own id from shared preferences, then getInfo fills the shared
 * doctorDetail field, which refurbish writes into the views and onClick reads later. Each service
 * button passes a chain of gates: details loaded, certification status, not the same doctor and,
 * for video, the self_serv flag. It then shows a time dialog that is built once, whose three
 * listeners call createOrder with a select value of 1 to 3 and a service type of 1 or 2. The order
 * reply decides between a code dialog and a follow-up screen, and a broadcast on the package's
 * ".broadcast" action handles the later payment message.
 */
package com.weltelix.kangzhidoctor.hiuzhen.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.util.EasyUtils;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.activity.NotAuditorPassActivity;
import com.weltelix.kangzhidoctor.activity.PerfectMessageActivity1;
import com.weltelix.kangzhidoctor.activity.ZhenzaiShengheActivity;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;
import com.weltelix.kangzhidoctor.hiuzhen.view.HuizhenCodeDialog;
import com.weltelix.kangzhidoctor.hiuzhen.view.SelecteTimeDialog;
import com.weltelix.kangzhidoctor.hiuzhen.view.SelecteTimeShipinDialog;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.DoctorDetail;
import com.weltelix.kangzhidoctor.model.HuizhenOrder;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 会诊，医生信息界面
 */
public class HuiZhenDocDeatlsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only tuwenBtn and shipinBtn get click listeners; refurbish shows tuwenBtn1 and shipinBtn1
     * instead when a service flag is off, and taps on them do nothing here.
     */
    private Button tuwenBtn,tuwenBtn1,shipinBtn,shipinBtn1;
    private TextView tuwenTx,shipinTx;//图文，视频标签
    private TextView nameTx,hynameTx,goodsatTx,hospitalTx,tuwenPriceTx,shpinPriceTx;
    private ImageView headImg;
    /**
     * Id of the doctor being viewed, taken from the "yid" extra and sent to the server as the
     * hospital-side doctor.
     */
    private String other_uid;
    /**
     * Own doctor id from the "log_Id_Name" preferences; it is an empty string when nothing was
     * stored.
     */
    private String self_uid;
    /**
     * Optional extra passed through to every order; whether it is empty also picks the boolean
     * flag given to both time dialogs.
     */
    private String bid;

    /**
     * Stays null until getInfo gets a reply with status 10000; both service taps return early
     * while it is null.
     */
    private DoctorDetail doctorDetail;//医生信息
    /**
     * Built on the first text-and-image tap and reused afterwards, so its time list and listeners
     * come from the details loaded at that moment.
     */
    private SelecteTimeDialog selecteTimeDialog;//选择时间

    /**
     * Page name reported to MobclickAgent at the start and end of the page in onResume and
     * onPause.
     */
    private  final String mPageName = "ZhuanJiaXiangQingYe";
    /**
     * Video counterpart of selecteTimeDialog, also built once on the first tap and then reused.
     */
    private SelecteTimeShipinDialog selecteTimeDialog1;//视频选择时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuwen_docdeatls);
        // Turns off automatic activity duration tracking so that only the manual page start and
        // end calls in onResume and onPause measure this screen.
        MobclickAgent.openActivityDurationTrack(false);
        other_uid = getIntent().getStringExtra("yid");
        bid = getIntent().getStringExtra("bid");
        SharedPreferences preferences = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        self_uid = preferences.getString("use_Id", "");

        // initView must run before getInfo, because the success callback calls refurbish, which
        // writes into the view fields bound here.
        initView();

        getInfo();

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The action is the package name plus ".broadcast", the same string the receiver
            // compares before it acts.
            IntentFilter intentFilter = new IntentFilter(packageInfo.packageName + ".broadcast");
            // Registered here and unregistered in onDestroy, which also clears the field so the
            // unregister runs only once.
            registerReceiver(broadcastReceiver,intentFilter );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);

    }

    private void initView() {
        TextView title_name = (TextView) findViewById(R.id.title_name);
        TextView title_return = (TextView) findViewById(R.id.title_return);
        ImageView title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_name.setText("医生详情");
        title_imageView1.setOnClickListener(this);
        title_return.setOnClickListener(this);

        tuwenTx = (TextView) findViewById(R.id.tuwen_tx);
        shipinTx = (TextView) findViewById(R.id.shipin_tx);
        nameTx = (TextView) findViewById(R.id.tv_buddy_user);
        hynameTx = (TextView) findViewById(R.id.tv_user_zhiwu);
        goodsatTx = (TextView) findViewById(R.id.fmg_good_at);
        hospitalTx = (TextView) findViewById(R.id.fmg_the_hospital_name);
        headImg = (ImageView) findViewById(R.id.iv_buddy_msg_touxiang);
        tuwenPriceTx = (TextView) findViewById(R.id.tuwen_price_tx);
        shpinPriceTx = (TextView) findViewById(R.id.shipin_price_tx);

        tuwenBtn = (Button) findViewById(R.id.tuwen_btn);
        tuwenBtn1 = (Button) findViewById(R.id.tuwen_btn1);
        shipinBtn = (Button) findViewById(R.id.shipin_btn);
        shipinBtn1 = (Button) findViewById(R.id.shipin_btn1);
        tuwenBtn.setOnClickListener(this);
        shipinBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_imageView1:
                finish();
                break;

            case R.id.title_return:
                finish();
                break;

            case R.id.tuwen_btn:
                // Details are not loaded yet, or the load failed, so the tap is ignored without
                // any message.
                if (doctorDetail == null) {
                    return;
                }
                // getRenzheng already shows its own dialog when it returns false.
                if (!getRenzheng()) {
                    return;
                }
                // Ordering from oneself is refused: with yid "12" and a stored use_Id of "12", a
                // toast is shown and no dialog opens.
                if (null != other_uid && other_uid.equals(self_uid)) {
                    Toast.makeText(getApplicationContext(), " 会诊不能自己转给自己", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without serv_1 times the switch is left without showing anything.
                if (doctorDetail.getServer().getServ_1() == null ||
                        doctorDetail.getServer().getServ_1().getTimes() == null) {
                    break;
                }

                // The times come as an array and are copied into a list for the dialog.
                final ArrayList<String> list = new ArrayList<>();
                Collections.addAll(list, doctorDetail.getServer().getServ_1().getTimes());
                if (selecteTimeDialog==null) {
                    // An empty or null bid builds the dialog with false, any other bid with true.
                    if (TextUtils.isEmpty(bid)) {
                        selecteTimeDialog = new SelecteTimeDialog(HuiZhenDocDeatlsActivity.this, com.hyphenate.easeui.R.style.MyDialogStyle,false);
                    }else{
                        selecteTimeDialog = new SelecteTimeDialog(HuiZhenDocDeatlsActivity.this, com.hyphenate.easeui.R.style.MyDialogStyle,true);
                    }
                    // setHidehuanzhe is called when the loaded detail reports is_doctor.
                    if (doctorDetail.is_doctor()) {
                        selecteTimeDialog.setHidehuanzhe();
                    }
                    selecteTimeDialog.setView(list);

                    // The three listeners map to select 1, 2 and 3 in createOrder, all with type 1
                    // and the serv_1 price read at the moment the time is picked.
                    selecteTimeDialog.setOnDailogDateClickListener1(new SelecteTimeDialog.OnDailogDateClickListener(){

                        @Override
                        public void onDailogTime(String time) {
                            createOrder(1, other_uid, self_uid, time, doctorDetail.getServer().getServ_1().getPrice(), 1, bid);
                        }
                    });
                    selecteTimeDialog.setOnDailogDateClickListener2(new SelecteTimeDialog.OnDailogDateClickListener(){
                        @Override
                        public void onDailogTime(String time) {
                            createOrder(2, other_uid, self_uid, time, doctorDetail.getServer().getServ_1().getPrice(), 1, bid);
                        }
                    });
                    selecteTimeDialog.setOnDailogDateClickListener3(new SelecteTimeDialog.OnDailogDateClickListener(){

                        @Override
                        public void onDailogTime(String time) {
                            createOrder(3, other_uid, self_uid, time, doctorDetail.getServer().getServ_1().getPrice(), 1, bid);
                        }
                    });

                }
                // Prevents a second show call while the dialog is already on screen.
                if (!selecteTimeDialog.isShowing()) {
                    selecteTimeDialog.show();
                }
                break;

            case R.id.shipin_btn:
                if (doctorDetail == null) {
                    return;
                }
                if (!getRenzheng()) {
                    return;
                }
                if (null != other_uid && other_uid.equals(self_uid)) {
                    Toast.makeText(getApplicationContext(), " 会诊不能自己转给自己", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When self_serv is false the user is offered an apply page whose url is apply_url
                // plus "&doctor_id=" and the own id, e.g. apply_url ending in "?a=1" with id "12"
                // gives "...?a=1&doctor_id=12".
                if (!doctorDetail.isSelf_serv()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(HuiZhenDocDeatlsActivity.this);
                    builder.setMessage("您不是会诊合作医生，不能发起视频会诊服务。");
                    builder.setPositiveButton("去申请", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(HuiZhenDocDeatlsActivity.this, PaperWapActivity.class);
                            intent.putExtra("url",doctorDetail.getApply_url()+ "&doctor_id=" + self_uid);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("取消", null).create().show();
                    return;
                }
                // Without serv_2 times no video dialog is shown.
                if (doctorDetail.getServer().getServ_2() == null ||
                        doctorDetail.getServer().getServ_2().getTimes() == null) {
                    break;
                }
                final ArrayList<String> list1 = new ArrayList<>();
                if (selecteTimeDialog1==null) {
                    if (TextUtils.isEmpty(bid)) {
                        selecteTimeDialog1 = new SelecteTimeShipinDialog(HuiZhenDocDeatlsActivity.this, com.hyphenate.easeui.R.style.MyDialogStyle,false);
                    }else{
                        selecteTimeDialog1 = new SelecteTimeShipinDialog(HuiZhenDocDeatlsActivity.this, com.hyphenate.easeui.R.style.MyDialogStyle,true);
                    }

                    if (doctorDetail.is_doctor()) {
                        selecteTimeDialog1.setHidehuanzhe();
                    }
                    // The video dialog takes the times array directly, without copying it into a
                    // list.
                    selecteTimeDialog1.setView(doctorDetail.getServer().getServ_2().getTimes());
                    // Same select 1 to 3 mapping as the text-and-image dialog, but with type 2 and
                    // the serv_2 price.
                    selecteTimeDialog1.setOnDailogDateClickListener1(new SelecteTimeShipinDialog.OnDailogDateClickListener(){

                        @Override
                        public void onDailogTime(String time) {
                            createOrder(1,other_uid,self_uid,time,doctorDetail.getServer().getServ_2().getPrice(),2,bid);
                        }
                    });
                    selecteTimeDialog1.setOnDailogDateClickListener2(new SelecteTimeShipinDialog.OnDailogDateClickListener(){

                        @Override
                        public void onDailogTime(String time) {
                            createOrder(2,other_uid,self_uid,time,doctorDetail.getServer().getServ_2().getPrice(),2,bid);
                        }
                    });
                    selecteTimeDialog1.setOnDailogDateClickListener3(new SelecteTimeShipinDialog.OnDailogDateClickListener(){

                        @Override
                        public void onDailogTime(String time) {
                            createOrder(3,other_uid,self_uid,time,doctorDetail.getServer().getServ_2().getPrice(),2,bid);
                        }
                    });

                }

                // Prevents a second show call while the video dialog is already visible.
                if (!selecteTimeDialog1.isShowing()) {
                    selecteTimeDialog1.show();
                }
                break;
        }
    }

    //验证是否实名认证
    boolean getRenzheng() {
        // Returns true only when the stored status is exactly "10000"; any other value, including
        // the empty default when nothing is stored, shows the dialog and returns false.
        SharedPreferences preferences = getSharedPreferences("renzhengStatus", MODE_PRIVATE);
        final String getstatus = preferences.getString("status", "");
        if ("10000".equals(getstatus)) {
            return true;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(HuiZhenDocDeatlsActivity.this);
        builder.setMessage("尚未完成认证!");
        builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button routes by stored status: "50000" opens
                // PerfectMessageActivity1, "70000" opens ZhenzaiShengheActivity and "60000" opens
                // NotAuditorPassActivity; any other status just closes the dialog.
                if ("50000".equals(getstatus)) {
                    Intent intent = new Intent(HuiZhenDocDeatlsActivity.this, PerfectMessageActivity1.class);
                    startActivity(intent);
                } else if ("70000".equals(getstatus)) {
                    Intent intent = new Intent(HuiZhenDocDeatlsActivity.this, ZhenzaiShengheActivity.class);
                    startActivity(intent);
                } else if ("60000".equals(getstatus)) {
                    Intent intent = new Intent(HuiZhenDocDeatlsActivity.this, NotAuditorPassActivity.class);
                    startActivity(intent);
                }
            }
        });
        builder.setNegativeButton("取消", null).create().show();
        return false;
    }

    //下订单
    void createOrder(final int select, String hosp_doc_id, String self_doc_id, String starttime, String price, final int type, String bid) {
        // The progress dialog cannot be cancelled and is closed in both success and failure, so
        // the user waits for the reply.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        dialog.setCancelable(false);
        // Arguments go out in the order own id, hospital doctor id, start time, price, type as
        // text (e.g. 2 becomes "2") and bid.
        RetrofitUtils.createApi(WelteLixApi.class).getcreateOrder(self_doc_id, hosp_doc_id, starttime, price, type + "", bid,new RetrofitUtils.ActivityCallback<HuizhenOrder>(this) {

            @Override
            public void success(HuizhenOrder huizhenOrder, Response response) {
                ProgressDialogUtils.Close(dialog);

                // On status 10000, whichever time dialogs exist are dismissed before the result
                // screen for select is shown.
                if (10000 == huizhenOrder.getStatus()) {
                    if (selecteTimeDialog1 != null) {
                        selecteTimeDialog1.dismiss();
                    }
                    if (selecteTimeDialog != null) {
                        selecteTimeDialog.dismiss();
                    }

                    HuizhenOrder order = huizhenOrder.getData();

                    // Own display name from the "use_myPersona" preferences, empty when unset,
                    // shown as the outgoing doctor in the dialog or the next screen.
                    SharedPreferences preferences = getSharedPreferences("use_myPersona", MODE_PRIVATE);
                    String myName = preferences.getString("name", "");

                    // Select 1 always shows a code dialog; select 2 always opens
                    // HuiZhenCreatBingliActivity; select 3 opens HuiZhenSendBingliActivity for an
                    // is_doctor target and otherwise behaves like select 1.
                    switch (select) {
                        case 1:
                            if (type == 1){//图文
                                HuizhenCodeDialog huizhenCodeDialog = new HuizhenCodeDialog(HuiZhenDocDeatlsActivity.this, com.hyphenate.easeui.R.style.MyDialogStyle);
                                // The first setView argument is true for text and image and false
                                // for video, and the price shown comes from the matching server
                                // entry.
                                huizhenCodeDialog.setView(true,doctorDetail.getServer().getServ_1().getPrice(),order.getQrcode(),order.getDescribe(),doctorDetail.getName(),myName);
                                huizhenCodeDialog.show();
                            }else if (type == 2){//视频
                                HuizhenCodeDialog huizhenCodeDialog = new HuizhenCodeDialog(HuiZhenDocDeatlsActivity.this, com.hyphenate.easeui.R.style.MyDialogStyle);
                                huizhenCodeDialog.setView(false,doctorDetail.getServer().getServ_2().getPrice(),order.getQrcode(),order.getDescribe(),doctorDetail.getName(),myName);
                                huizhenCodeDialog.show();
                            }
                            break;
                        case 2:
                            // The price stays empty for any type other than 1 or 2, but this class
                            // only passes those two.
                            String xianzhuPrice1 = "";
                            if (type ==1){//图文
                                xianzhuPrice1 = doctorDetail.getServer().getServ_1().getPrice();
                            }
                            if (type == 2){
                                xianzhuPrice1 = doctorDetail.getServer().getServ_2().getPrice();//视频
                            }

                            Intent intent1 = new Intent(HuiZhenDocDeatlsActivity.this, HuiZhenCreatBingliActivity.class);
                            intent1.putExtra("orderid", order.getOrderid());
                            intent1.putExtra("qrcode", order.getQrcode());
                            intent1.putExtra("describe", order.getDescribe());
                            intent1.putExtra("price", xianzhuPrice1);
                            intent1.putExtra("huizhentype", type);
                            intent1.putExtra("inDoctorName", doctorDetail.getName());
                            intent1.putExtra("outDoctorName", myName);
                            intent1.putExtra("is_doctor", doctorDetail.is_doctor());
                            // The "type" extra is always 2 here and is separate from
                            // "huizhentype", which carries the service type 1 or 2.
                            intent1.putExtra("type",2);
                            startActivity(intent1);
                            break;
                        case 3:
                            if (doctorDetail.is_doctor()) {
                                Intent intent = new Intent(HuiZhenDocDeatlsActivity.this, HuiZhenSendBingliActivity.class);
                                startActivity(intent);
                                break;
                            }
                            if (type == 1){//图文
                                HuizhenCodeDialog huizhenCodeDialog = new HuizhenCodeDialog(HuiZhenDocDeatlsActivity.this, com.hyphenate.easeui.R.style.MyDialogStyle);
                                huizhenCodeDialog.setView(true,doctorDetail.getServer().getServ_1().getPrice(),order.getQrcode(),order.getDescribe(),doctorDetail.getName(),myName);
                                huizhenCodeDialog.show();
                            } else if (type == 2){//视频
                                HuizhenCodeDialog huizhenCodeDialog = new HuizhenCodeDialog(HuiZhenDocDeatlsActivity.this, com.hyphenate.easeui.R.style.MyDialogStyle);
                                huizhenCodeDialog.setView(false,doctorDetail.getServer().getServ_2().getPrice(),order.getQrcode(),order.getDescribe(),doctorDetail.getName(),myName);
                                huizhenCodeDialog.show();
                            }
                            break;
                    }

                } else if (huizhenOrder.getData() == null) {
                    return;
                }else{
                    Toast.makeText(getApplicationContext(),""+ huizhenOrder.getData().getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The callback's base failure handling runs first, then the progress dialog is
                // closed.
                super.failure(error);
                ProgressDialogUtils.Close(dialog);
            }
        });
    }

    //获得数据
    void getInfo() {

        // This dialog is left cancelable, unlike the one in createOrder.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");

        // The profile is requested for the viewed doctor together with the own id.
        RetrofitUtils.createApi(WelteLixApi.class).getDoctorDetail(other_uid, self_uid, new RetrofitUtils.ActivityCallback<DoctorDetail>(this) {

            @Override
            public void success(DoctorDetail doctorDetailBaseStatus, Response response) {
                ProgressDialogUtils.Close(dialog);
                // Any status other than 10000 leaves doctorDetail null, so both service buttons
                // stay inert.
                if (10000 == doctorDetailBaseStatus.getStatus()){
                    doctorDetail = doctorDetailBaseStatus.getData();
                    refurbish(doctorDetail);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ProgressDialogUtils.Close(dialog);
            }
        });
    }

    //信息刷新
    void refurbish(DoctorDetail doctorDetail) {

        // Content is optional; without it the two label texts keep their layout values.
        if (doctorDetail.getContent() != null){
            tuwenTx.setText(doctorDetail.getContent().getTuwen());
            shipinTx.setText(doctorDetail.getContent().getShipin());
        }

        nameTx.setText(doctorDetail.getName());
        hynameTx.setText(doctorDetail.getHyname());
        goodsatTx.setText(doctorDetail.getGoodat());
        // Hospital and department are joined with one space, e.g. "City Hospital" and
        // "Dermatology" give "City Hospital Dermatology".
        hospitalTx.setText(doctorDetail.getHospital() + " " + doctorDetail.getKname());

        // The head image path goes through getRealImagePath and is loaded asynchronously with the
        // doctor head display options.
        ImageLoader.getInstance().displayImage(getRealImagePath(doctorDetail.getHeadimg()), headImg, DisplayOptions.getOptionHeadDoctor());

        // With is_tuwen set, a serv_1 price of "50.00" gives the button text "¥ 50.00 发起图文会诊" and
        // the label "¥ 50.00"; otherwise the priced button is hidden, so its click branch cannot
        // be reached.
        if (doctorDetail.is_tuwen()) {
            tuwenBtn.setText("¥ " + doctorDetail.getServer().getServ_1().getPrice() + " 发起图文会诊");
            tuwenPriceTx.setText("¥ " + doctorDetail.getServer().getServ_1().getPrice());

            tuwenBtn1.setVisibility(View.GONE);
            tuwenBtn.setVisibility(View.VISIBLE);
        }else{
            tuwenBtn.setText("¥ 0.00 发起图文会诊");
            tuwenPriceTx.setText("暂无价格");

            tuwenBtn1.setVisibility(View.VISIBLE);
            tuwenBtn.setVisibility(View.GONE);
        }
        // Video mirrors the text-and-image rule using is_shipin and the serv_2 price.
        if (doctorDetail.is_shipin()) {
            shipinBtn.setText("¥ " + doctorDetail.getServer().getServ_2().getPrice() + " 发起视频会诊");
            shpinPriceTx.setText("¥ " + doctorDetail.getServer().getServ_2().getPrice());

            shipinBtn1.setVisibility(View.GONE);
            shipinBtn.setVisibility(View.VISIBLE);
        }else{
            shipinBtn.setText("¥ 0.00 发起视频会诊");
            shpinPriceTx.setText("暂无价格");

            shipinBtn1.setVisibility(View.VISIBLE);
            shipinBtn.setVisibility(View.GONE);
        }
    }
    /**
     * Reacts only to the package's ".broadcast" action; the "intent" extra selects the case, and a
     * missing extra reads as 0, which matches nothing.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                if (intent.getAction() != null && intent.getAction().equals(packageInfo.packageName + ".broadcast")) {
                    Bundle bundle = intent.getExtras();
                    // bundle.getInt returns 0 for a missing key, so only a sender that sets the
                    // value reaches the branch below.
                    int intentStatus = bundle.getInt("intent");
                    // 806: 会诊支付完成
                    if (806 == intentStatus) {
                        int notifactionId = bundle.getInt("notifactionId");//通知栏ID
                        // A toast is shown and HuiZhenSendBingliActivity is started through the
                        // receiving context.
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(context, HuiZhenSendBingliActivity.class);
                        context.startActivity(intent1);
                        //模拟通知栏删除Notification
                        if (EasyUtils.isAppRunningForeground(HuiZhenDocDeatlsActivity.this)) {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(
                                    Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(notifactionId);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering is wrapped in try so a receiver that is not registered only prints a stack
        // trace, and the field is cleared in finally either way.
        super.onDestroy();
        // 注销广播
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                broadcastReceiver = null;
            }

        }
    }
}
