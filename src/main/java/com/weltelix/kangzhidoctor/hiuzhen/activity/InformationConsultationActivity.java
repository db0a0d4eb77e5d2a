/*
 * Shows the details of one consultation order to the signed-in doctor. It loads the order by order
 * number and doctor id, fills the screen, and sends taps to the group chat or its history, the
 * record editor, a timed video room, or the result or advice screen. getInfo does the first load
 * behind a progress dialog. getInfo33 reloads quietly on resume and whenever a chat text carrying
 * a marker arrives. Both pass the payload to refurbish, which sets the shared fields info,
 * group_id, is_finish and huizhen_order_sn that onClick and refreshNewMessage read. Until a load
 * succeeds, info is null and every order-dependent tap does nothing.
 */
package com.weltelix.kangzhidoctor.hiuzhen.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.ChatActivity;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.activity.ChatHistoryActivity;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.HuiBingliInfo;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.utils.ToastUtil;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A single onClick serves the title, chat, record, video and result views, so each new clickable
 * view needs a case there as well as a listener set in initView.
 */
public class InformationConsultationActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_name;
    private TextView title_return;
    private ImageView title_imageView1;

    /**
     * Record id from the intent; it is only passed on to the record editor, not used in the load
     * request.
     */
    private String bid;

    TextView type;
    TextView text1;
    TextView text2;
    TextView time_tx;
    RelativeLayout time_end_rl;
    TextView time_end_tx;
    ImageView iv_buddy_msg_touxiang;
    TextView tv_buddy_user;
    TextView tv_user_zhiwu;
    TextView fmg_the_hospital_name;
    TextView fmg_good_at;

    ImageView iv_buddy_msg_touxiang2;
    TextView tv_buddy_user2;
    TextView tv_user_zhiwu2;
    TextView fmg_the_hospital_name2;
    TextView fmg_good_at2;
    View isedit_ly;
    TextView isedit_tx;
    /**
     * Latest order payload. It is null before the first successful load and again after the advice
     * screen returns OK, and the chat, record, video and result taps return early while it is
     * null.
     */
    HuiBingliInfo info;

    /**
     * Set in refurbish to a chat title phrase built from the other doctor's name, then passed to
     * both chat screens.
     */
    private String expert_name;
    /**
     * Chat group id from the payload; while it is empty, refreshNewMessage skips the unread check
     * and the chat tap does nothing.
     */
    private String group_id;
    /**
     * Own avatar path from the "use_myPersona" preferences, passed to ChatActivity.
     */
    private String yimg;
    /**
     * The other doctor's avatar from the payload, passed to ChatActivity.
     */
    private String userimg;
    /**
     * Doctor id from the intent, used as the second argument of every load request.
     */
    private String yid;
    /**
     * Starts as the intent extra, but refurbish replaces it with the payload's order_sn, so later
     * reloads and chats use the server's value.
     */
    private String huizhen_order_sn;

    private LoginHelper mLoginHelper;

    private TextView chat_btn;
    private View chat_new_img;
    private TextView huizhen_btn;

    /**
     * Also used as the request code for the advice screen, so onActivityResult can tell that
     * screen's return.
     */
    public static final int FROM_JIESHOU = 1;//从接收邀请页面进入 点击后调焦医页面
    /**
     * Stays -1 when the extra is absent; any value other than 1 takes the default paths.
     */
    private int from = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_consutltation);
        SharedPreferences settings = getSharedPreferences("use_myPersona", MODE_PRIVATE);
        yimg = settings.getString("yuantouxiang", "");
        bid = getIntent().getStringExtra("bid");
        yid = getIntent().getStringExtra("doctor_id");
        huizhen_order_sn = getIntent().getStringExtra("huizhen_order_sn");
        // Must be read before initView, which picks the result button label from it.
        from = getIntent().getIntExtra("from", -1);
        // Views are bound before getInfo, because its callback writes straight into them.
        initView();
        //初始化网络请求，获取患者的信息
        getInfo();
    }

    private void initView() {
        title_name = (TextView) findViewById(R.id.title_name);
        title_return = (TextView) findViewById(R.id.title_return);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_name.setText("会诊信息");
        title_imageView1.setOnClickListener(this);
        title_return.setOnClickListener(this);

        type = (TextView) findViewById(R.id.type_tv);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        time_tx = (TextView) findViewById(R.id.time_tx);
        time_end_rl = (RelativeLayout)findViewById(R.id.time_end_rl);
        time_end_tx = (TextView) findViewById(R.id.time_end_tx);
        iv_buddy_msg_touxiang = (ImageView) findViewById(R.id.iv_buddy_msg_touxiang);
        iv_buddy_msg_touxiang2 = (ImageView) findViewById(R.id.iv_buddy_msg_touxiang2);
        tv_buddy_user = (TextView) findViewById(R.id.tv_buddy_user);
        tv_user_zhiwu = (TextView) findViewById(R.id.tv_user_zhiwu);
        isedit_tx = (TextView) findViewById(R.id.isedit_tx);
        isedit_ly = findViewById(R.id.isedit_ly);
        isedit_ly.setOnClickListener(this);
        huizhen_btn = (TextView) findViewById(R.id.huizhen_btn);
        huizhen_btn.setOnClickListener(this);

        // The label depends only on the entry path; what the button does also depends on is_finish
        // at tap time.
        if (from == FROM_JIESHOU) {
            huizhen_btn.setText("治疗建议");
        } else {
            huizhen_btn.setText("会诊结果");
        }

        fmg_the_hospital_name = (TextView) findViewById(R.id.fmg_the_hospital_name);
        fmg_good_at = (TextView) findViewById(R.id.fmg_good_at);
        tv_buddy_user2 = (TextView) findViewById(R.id.tv_buddy_user2);
        tv_user_zhiwu2 = (TextView) findViewById(R.id.tv_user_zhiwu2);
        fmg_the_hospital_name2 = (TextView) findViewById(R.id.fmg_the_hospital_name2);
        fmg_good_at2 = (TextView) findViewById(R.id.fmg_good_at2);
        findViewById(R.id.chat_ly).setOnClickListener(this);
        // The video row is shown only in refurbish, for video orders.
        findViewById(R.id.shipin_ly).setOnClickListener(this);

        chat_new_img = findViewById(R.id.chat_new_img);
        chat_btn = (TextView) findViewById(R.id.chat_tx);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the message listener each time the screen comes to the front (onStop removes
        // it) and refreshes the unread dot.
        refreshNewMessage();
        // Only reloads once an earlier load has succeeded; the first load comes from onCreate
        // through getInfo.
        if (info != null) {
            getInfo33();
        }
    }

    private void refreshNewMessage() {
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        if (!TextUtils.isEmpty(group_id)) {
            // Uses the same value 2 as the chatType extra given to ChatActivity, so the unread
            // count comes from the conversation that chat opens. The true flag makes the SDK
            // create the conversation if it does not exist, so the result is not null.
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(group_id, EaseCommonUtils.getConversationType(2), true);
            if (conversation.getUnreadMsgCount() > 0) {
                chat_new_img.setVisibility(View.VISIBLE);
            } else {
                chat_new_img.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_imageView1:
            case R.id.title_return://返回
                finish();
                break;
            case R.id.chat_ly:
                if (info == null) return;
                if (!TextUtils.isEmpty(group_id)) {
                    // Only "0" opens the live chat; "1", any other value, or null opens the
                    // read-only history.
                    if ("0".equals(is_finish)) {
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("chatType", 2);
                        intent.putExtra("type", 1);
                        intent.putExtra("userId", group_id);
                        intent.putExtra("yimg", yimg);
                        intent.putExtra("userimg", userimg);
                        intent.putExtra("huizhen_order_sn", huizhen_order_sn);
                        intent.putExtra("expert_name", expert_name);
                        intent.putExtra("isDoctor", true);
                        startActivity(intent);
                    } else {
                        // The history screen gets the logged-in id from the "log_Id_Name"
                        // preferences; this local variable hides the yid field for the rest of the
                        // block.
                        SharedPreferences settings = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
                        String yid = settings.getString("use_Id", "");
                        Intent intent = new Intent(this, ChatHistoryActivity.class);
                        intent.putExtra("groupId", group_id);
                        intent.putExtra("huizhen_order_sn", huizhen_order_sn);
                        intent.putExtra("yid", yid);
                        intent.putExtra("expert_name", expert_name);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.isedit_ly: {
                if (info == null) return;
                // Opens the record editor in mode 3 for this record id.
                Intent intent = new Intent(this, HuiZhenCreatBingliActivity.class);
                intent.putExtra("bid", bid);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            }
            case R.id.shipin_ly:
                if (info == null) return;
                // Current time in seconds, matching the unit of the payload's endtime.
                int curtime = (int) (System.currentTimeMillis() / 1000);
                // Together with the next check, video is allowed only while curtime < endtime <
                // curtime + 2100, that is during the last 35 minutes before the end. Example with
                // endtime 10000: at curtime 7000, 10000 >= 9100 is rejected; at 8000, 10000 >=
                // 10100 fails and 10000 <= 8000 fails, so it proceeds; at 10000 the next check
                // rejects it.
                if (Integer.valueOf(info.getEndtime()) >= curtime + 35 * 60) {
                    ToastUtil.getShortToastByString(getApplicationContext(), "很抱歉，目前不在预约时间内");
                    return;
                }
                if (Integer.valueOf(info.getEndtime()) <= curtime) {
                    ToastUtil.getShortToastByString(getApplicationContext(), "很抱歉，目前不在预约时间内");
                    return;
                }
                // A static flag on LiveActivity stops a second room from being opened while one is
                // showing.
                if (LiveActivity.isOpen) {
                    ToastUtil.getShortToastByString(getApplicationContext(), "正在视频中");
                    return;
                }
                if (from == FROM_JIESHOU) {
                    // Passes the end time, room number, the other doctor's name and the order
                    // number; the room number comes from the payload's room_id string.
                    Intent intent = new Intent(this, LiveActivity.class);
                    intent.putExtra("endtime", Integer.valueOf(info.getEndtime()).intValue());
                    intent.putExtra("roomid", Integer.valueOf(info.getRoom_id()));
                    intent.putExtra("name", "" + info.getDoctorinfo().getDocname());
                    intent.putExtra("order_sn", "" + huizhen_order_sn);
                    intent.putExtra("id_status", 1);//发起人身份
                    // Sets the live module's shared singletons to match the extras: id status 1,
                    // join-room flag, own id as host, and the payload's room number.
                    MySelfInfo.getInstance().setIdStatus(1);
                    MySelfInfo.getInstance().setJoinRoomWay(true);
                    CurLiveInfo.setTitle("");
                    CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
                    CurLiveInfo.setRoomNum(Integer.valueOf(info.getRoom_id()));
                    MySelfInfo.getInstance().setMyRoomNum(Integer.valueOf(info.getRoom_id()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LiveActivity.class);
                    intent.putExtra("endtime", Integer.valueOf(info.getEndtime()).intValue());
                    intent.putExtra("roomid", Integer.valueOf(info.getRoom_id()));
                    intent.putExtra("name", "" + info.getDoctorinfo().getDocname());
                    intent.putExtra("order_sn", "" + huizhen_order_sn);
                    intent.putExtra("id_status", 1);//发起人身份
                    MySelfInfo.getInstance().setIdStatus(1);
                    MySelfInfo.getInstance().setJoinRoomWay(true);
                    CurLiveInfo.setTitle("");
                    CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
                    CurLiveInfo.setRoomNum(Integer.valueOf(info.getRoom_id()));
                    MySelfInfo.getInstance().setMyRoomNum(Integer.valueOf(info.getRoom_id()));
                    startActivity(intent);
                }
                break;
            case R.id.huizhen_btn://会诊结果
                if (info == null) return;
                // In the finished state, the report page opens only when zurl is non-empty and the
                // status text is the completed string. The closed status shows a toast, and any
                // other status does nothing.
                if ("1".equals(is_finish)) {
                    if (!TextUtils.isEmpty(info.getZurl()) && "会诊已完成".equals(info.getStatusstr())) {
                        Intent intent = new Intent(this, PaperWapActivity.class);
                        intent.putExtra("url", info.getZurl());
                        startActivity(intent);
                    }
                    if ("会诊已关闭".equals(info.getStatusstr())) {
                        ToastUtil.getShortToastByString(getApplicationContext(), "此订单已关闭");
                    }

                } else {
                    // While unfinished, an entry from the accept screen opens the advice screen
                    // for this order id; every other entry only gets a wait toast.
                    if (from == FROM_JIESHOU) {
                        Intent intent = new Intent(this, JanyiActivity.class);
                        intent.putExtra("orderid", info.getOrder_id());
                        startActivityForResult(intent, FROM_JIESHOU);
                    } else {
                        ToastUtil.getShortToastByString(getApplicationContext(), "会诊结果还在诊断中，请耐心等待！");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return leaves the current data and views as they are.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case FROM_JIESHOU://从建议界面回来
                // Clearing info makes the order-dependent taps no-ops until the fresh load, which
                // shows the dialog, succeeds.
                info = null;
                getInfo();
                break;
        }
    }

    /**
     * Finish flag from the payload. "1" switches the chat label to history and sends the result
     * button to the report branch; "0" is the only value that opens the live chat.
     */
    private String is_finish;

    void getInfo() {
        // The dialog is closed on both success and failure, so it cannot stay open after the
        // request ends.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(InformationConsultationActivity.this, "正在加载信息,请稍等...");
        RetrofitUtils.createApi(WelteLixApi.class).bingliInfo(huizhen_order_sn, yid, new RetrofitUtils.ActivityCallback<HuiBingliInfo>(this) {
            @Override
            public void success(HuiBingliInfo huiBingliInfo, Response response) {
                ProgressDialogUtils.Close(dialog);
                // 10000 is the accepted status; any other status closes the dialog and leaves the
                // fields and views unchanged.
                if (10000 == huiBingliInfo.getStatus()) {
                    info = huiBingliInfo.getData();
                    refurbish(info);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ProgressDialogUtils.Close(dialog);
            }
        });
    }

    /**
     * Same request as getInfo but without a dialog, and failures are ignored, so background
     * reloads from onResume and the listener never interrupt the user.
     */
    void getInfo33() {
        RetrofitUtils.createApi(WelteLixApi.class).bingliInfo(huizhen_order_sn, yid, new RetrofitUtils.ActivityCallback<HuiBingliInfo>(this) {
            @Override
            public void success(HuiBingliInfo huiBingliInfo, Response response) {
                if (10000 == huiBingliInfo.getStatus()) {
                    info = huiBingliInfo.getData();
                    refurbish(info);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Copies group_id, is_finish and the order number into fields that onClick reads, then fills
     * every view from the payload and the local profile preferences.
     */
    void refurbish(HuiBingliInfo info) {
        // Type "1" is picture-text and "2" is video; any other value leaves the label as the
        // layout sets it.
        if ("1".equals(info.getType())) {
            type.setText("图文会诊");
        } else if ("2".equals(info.getType())) {
            type.setText("视频会诊");
        }
        group_id = info.getGroup_id();
        is_finish = info.getIs_finish();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(group_id, EaseCommonUtils.getConversationType(2), true);
        if (conversation.getUnreadMsgCount() > 0) {
            chat_new_img.setVisibility(View.VISIBLE);
        } else {
            chat_new_img.setVisibility(View.GONE);
        }
        // The chat label is changed only for finished orders.
        if("1".equals(is_finish)){
            chat_btn.setText("查看聊天记录");
        }
        huizhen_order_sn = info.getOrder_sn();
        time_tx.setText(info.getAddtime());
        isedit_tx.setText(info.getStatusstr());
        // For example, name X, sex "1" and age "40" give "X 男  40岁". Any sex other than "1",
        // including null, shows 女.
        String sex = info.getName() + " ";
        if ("1".equals(info.getSex())) {
            sex += "男  ";
        } else {
            sex += "女  ";
        }
        sex += info.getAge() + "岁";
        text1.setText(sex);
        text2.setText(info.getTitle());
        // The video row is only ever made visible here; other types keep the layout's default for
        // it.
        if ("2".equals(info.getType())) {
            findViewById(R.id.shipin_ly).setVisibility(View.VISIBLE);
        }
        // When doctorinfo is null, the whole participant section and the end-time row are skipped,
        // and the chat title and other doctor's avatar keep their earlier values.
        if (info.getDoctorinfo() != null) {
            userimg = info.getDoctorinfo().getTouxiang();
            expert_name = "与" + info.getDoctorinfo().getDocname() + "聊天";
            // Own profile fields are read from preferences on each refresh, so profile edits show
            // after a reload.
            SharedPreferences settings = getSharedPreferences("use_myPersona", MODE_PRIVATE);
            String user_name = settings.getString("name", "");
            String user_img = settings.getString("yuantouxiang", "");
            String user_yiyuan = settings.getString("yiyuanname", "");
            String user_keshi = settings.getString("keshiname", "");
            String user_zhicheng = settings.getString("zhichengname", "");
            String user_shanchang = settings.getString("shanchang", "");
            // Send 1 puts the other doctor in the top slot and this doctor in the bottom one; any
            // other value swaps the two.
            if (info.getSend() == 1) {//自己发起的
                ImageLoader.getInstance().displayImage(getRealImagePath(info.getDoctorinfo().getTouxiang()), iv_buddy_msg_touxiang, DisplayOptions.getOptionHead());
                tv_buddy_user.setText(info.getDoctorinfo().getDocname());
                tv_user_zhiwu.setText(info.getDoctorinfo().getDochyname());
                fmg_the_hospital_name.setText(info.getDoctorinfo().getDochospital() + " " + info.getDoctorinfo().getDockname());
                fmg_good_at.setText(info.getDoctorinfo().getDocgoodat());
                //上面是专家的
                ImageLoader.getInstance().displayImage(getRealImagePath(user_img), iv_buddy_msg_touxiang2, DisplayOptions.getOptionHead());
                tv_buddy_user2.setText(user_name);
                tv_user_zhiwu2.setText(user_zhicheng);
                fmg_the_hospital_name2.setText(user_yiyuan + " " + user_keshi);
                fmg_good_at2.setText(user_shanchang);
                //下面是医生自己的
            } else {//专家发起的
                //上面是医生自己的
                ImageLoader.getInstance().displayImage(getRealImagePath(user_img), iv_buddy_msg_touxiang, DisplayOptions.getOptionHead());
                tv_buddy_user.setText(user_name);
                tv_user_zhiwu.setText(user_zhicheng);
                fmg_the_hospital_name.setText(user_yiyuan + " " + user_keshi);
                fmg_good_at.setText(user_shanchang);
                //下面是专家的
                ImageLoader.getInstance().displayImage(getRealImagePath(info.getDoctorinfo().getTouxiang()), iv_buddy_msg_touxiang2, DisplayOptions.getOptionHead());
                tv_buddy_user2.setText(info.getDoctorinfo().getDocname());
                tv_user_zhiwu2.setText(info.getDoctorinfo().getDochyname());
                fmg_the_hospital_name2.setText(info.getDoctorinfo().getDochospital() + " " + info.getDoctorinfo().getDockname());
                fmg_good_at2.setText(info.getDoctorinfo().getDocgoodat());
            }
            Log.i("end_time", "end_time" + info.getEndtime());
            // The end-time row appears only when endtime is non-empty, formatted by timedate.
            if (!TextUtils.isEmpty(info.getEndtime())) {
                time_end_rl.setVisibility(View.VISIBLE);
                time_end_tx.setText(timedate(info.getEndtime()));
            }
        }
    }

    /**
     * 时间戳转换成日期格式字符串
     *
     */
    public static String timedate(String time) {
        // Formats a seconds timestamp as local date-time text. i * 1000L turns seconds into
        // milliseconds using long arithmetic, so "1500000000" becomes 1500000000000 without int
        // overflow. parseInt throws NumberFormatException for non-numeric text or values above
        // 2147483647.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long times = Long.valueOf(time);
        int i = Integer.parseInt(time);
        String times1 = sdr.format(new Date(i * 1000L));
        return times1;

    }


    @Override
    public void onStop() {
        // Paired with the add in onResume, so the listener only reacts while the screen is
        // visible.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onStop();
    }

    /**
     * Keeps the unread dot current and reloads the order when a status-marker text arrives.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // 收到消息
            runOnUiThread(new Runnable() {
                public void run() {
                    // Posted with runOnUiThread because refreshNewMessage changes the visibility
                    // of chat_new_img.
                    refreshNewMessage();
                }
            });
            for (EMMessage message : messages) {
                try {
                    if (message.getType() == EMMessage.Type.TXT) {
                        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                        // Each text containing the marker triggers a silent reload, so status
                        // changes show without leaving the screen; a batch with several markers
                        // reloads once per message.
                        if (txtBody.getMessage().contains("KZDiagnosis_")) {
                            getInfo33();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Left empty; only newly received messages affect this screen.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {

        }
    };

    @Override
    protected void onDestroy() {
        // Releases the login helper only if one was set.
        if (mLoginHelper != null) {
            mLoginHelper.onDestory();
        }
        super.onDestroy();
    }

}
