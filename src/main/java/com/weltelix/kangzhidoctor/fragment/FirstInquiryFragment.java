/*
 * Shows the doctor's patient list together with a banner for the doctor's own verification status,
 * and keeps both current. onCreateView reads the saved ids and builds the views. After that,
 * pull-to-refresh, onResume and incoming chat messages all call getAuditstatus and initData, which
 * run two separate network requests. Their callbacks change the shared fields auditstatus and
 * myinfo, along with the banner views and the list adapter. The flags sta and anima_sta, stored in
 * the "yanzheng_file" preferences, link three steps: a tap on the banner in onClick sets them, the
 * next status reply plays a one-time fade-out animation, and later replies then hide the banner
 * straight away. onItemClick, onClick and onActivityResult start the chat, verification and
 * add-patient screens.
 */
package com.weltelix.kangzhidoctor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ChatActivity;
import com.hyphenate.exceptions.HyphenateException;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.AuthenticateSuccess;
import com.weltelix.kangzhidoctor.activity.NotAuditorPassActivity;
import com.weltelix.kangzhidoctor.activity.PerfectMessageActivity1;
import com.weltelix.kangzhidoctor.activity.ZhenzaiShengheActivity;
import com.weltelix.kangzhidoctor.application.util.Util;
import com.weltelix.kangzhidoctor.find.adapter.MyInformationAdapter;
import com.weltelix.kangzhidoctor.find.bean.MyInformationList;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.AddFriend;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.wenzhen.activity.AddHuanZheActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.FirstInpuiryActivity;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 问诊的Fragment
 */
public class FirstInquiryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Add button in the title bar, which opens AddHuanZheActivity. onCreateView hides it when the
     * saved is_yizhu value is "1".
     */
    private ImageView wenzhenTitleBarJia;

    private MyInformationAdapter mHuanzheAdapter;
    private TextView emptyView;
    /**
     * Read from use_Id in "log_Id_Name", or "" if that key is absent. It is sent as the uid query
     * parameter of the status request and as the first argument of myHuanzhe.
     */
    private String yid;
    /**
     * Holds the last list reply whose status was "10000", and is null before that. onItemClick
     * indexes its data by row position, which matches the rows only because the adapter is given
     * the same data list in the same callback.
     */
    public MyInformationList myinfo;

    private PtrClassicFrameLayout mPtrFrame;

    private RelativeLayout layoutAuthenticate;
    private TextView tvRenzheng;
    private AQuery aq;
    private ImageView icHead;
    private TextView tvContent;
    /**
     * Starts as "" and is replaced by each parsed status reply. While it is "", a tap on the
     * banner matches no branch in onClick and does nothing.
     */
    private String auditstatus = "";
    private Animation mAnimation = null;
    private ImageView iconToAuth;
    /**
     * The flags sta and animaSta hold "0" or "1". getAuditstatus rereads them from preferences
     * before every request, so the values captured when the request was sent are the ones its
     * callback checks.
     */
    private String sta;
    private String animaSta;
    private static final String TAG = "FirstInquiryFragment";
    /**
     * A result for this request code carries scanned text in the "result" extra, and that text is
     * passed to addFriend as the other user's id.
     */
    private static final int SCANNIN_GREQUEST_CODE = 4;
    /**
     * A second copy of yid. addFriend needs it because its parameter, also named yid, hides the
     * field inside that method.
     */
    private String userid;
    private static final int SHENHE = 5;
    /**
     * Page name given to the analytics agent. Start is logged in onResume and end in onPause, so
     * each visit is paired.
     */
    private final String mPageName = "SuiFangYeMian";

    public FirstInquiryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.function_inquiry_fragment_first_layout, null);
        aq = new AQuery(getActivity());
        // Ids must be read before init runs, because the auto refresh that init posts sends yid
        // with both requests.
        SharedPreferences preferences = Objects.requireNonNull(getActivity()).getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
        yid = preferences.getString("use_Id", "");
        userid = yid;
        String isYizhu = preferences.getString("is_yizhu","");
        init(view);
        initView(view);
        getAuditstatus();
        // This check has to come after initView, which is where wenzhenTitleBarJia is assigned.
        if ("1".equals(isYizhu)) {
            wenzhenTitleBarJia.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Both requests run again on every resume. The chat listener is added here and removed in
        // onStop, not in onPause.
        getAuditstatus();
        initData();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        MobclickAgent.onPageStart(mPageName);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(mPageName);
        super.onPause();
    }

    @Override
    public void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onStop();
    }

    /**
     * Sends the status request and restyles the banner from the reply. A null json, such as after
     * a failed request, changes nothing. If "status" is missing, getString throws, the catch logs
     * it, and the views stay as they were.
     */
    private void getAuditstatus() {
        if (getActivity() == null) {
            return;
        }
        SharedPreferences preferences = getActivity().getSharedPreferences("yanzheng_file",
                Context.MODE_PRIVATE);
        sta = preferences.getString("sta", "0");
        animaSta = preferences
                .getString("anima_sta", "0");
        String url = "https://www.api-host.example/app/kzyisheng/auditstatus?uid=" + yid;
        Log.i("log", "获取状态" + url);
        aq.ajax(url,
                JSONObject.class, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url,
                                         JSONObject json, AjaxStatus status) {
                        if (json != null) {
                            String jsonString = json.toString();
                            JSONObject json_data;
                            try {
                                json_data = new JSONObject(jsonString);
                                auditstatus = json_data.getString("status");
                                // A reply without "data" stores an empty kaiyao.
                                JSONObject data = json_data.optJSONObject("data");
                                String kaiyao = data == null ? "" : data.optString("kaiyao");
                                SharedPreferences.Editor editor = getActivity().getSharedPreferences("renzhengStatus", getActivity().MODE_PRIVATE).edit();
                                editor.putString("status", auditstatus);
                                editor.putString("kaiyao", kaiyao);
                                editor.commit();
                                Log.i("log", "验证状态" + auditstatus + "点击"
                                        + sta + "donghua" + animaSta);
                                // 10000：审核通过
                                if ("10000".equals(auditstatus)) {

                                    layoutAuthenticate.setVisibility(View.VISIBLE);
                                    layoutAuthenticate.setBackgroundColor(getResources()
                                            .getColor(R.color.green_background));
                                    icHead.setBackgroundResource(R.drawable.icon_ok_authenticate);
                                    tvContent.setText("恭喜您，您已成功通过医生认证！");
                                    tvContent.setTextColor(getResources().getColor(com.zf.myzxing.R.color.white));
                                    tvRenzheng.setVisibility(View.GONE);
                                    iconToAuth.setVisibility(View.GONE);

                                    // The flags pick how the green banner ends. If sta and
                                    // animaSta are both "1", it fades out once and then hides. If
                                    // sta is "1" and animaSta is "0", it hides at once. If sta is
                                    // "0", it stays visible, so it can still be tapped. For
                                    // example, a tap stores 1/1, the next reply animates and
                                    // stores anima_sta "0", and every reply after that hides the
                                    // banner immediately.
                                    if ("1".equals(sta)
                                            && "1".equals(animaSta)) {
                                        layoutAuthenticate
                                                .setBackgroundColor(getResources()
                                                        .getColor(R.color.green_background));
                                        icHead.setBackgroundResource(R.drawable.icon_ok_authenticate);
                                        tvContent.setText("恭喜您，您已成功通过医生认证！");
                                        tvContent.setTextColor(getResources().getColor(com.zf.myzxing.R.color.white));
                                        tvRenzheng.setVisibility(View.GONE);
                                        iconToAuth.setVisibility(View.GONE);
                                        // 只显示一次动画
                                        SharedPreferences.Editor preferences = getActivity().getSharedPreferences("yanzheng_file", Context.MODE_PRIVATE).edit();
                                        // anima_sta is reset before the animation starts, so any
                                        // later reply goes to the branch that hides without
                                        // animation, even if this animation never finishes.
                                        preferences.putString("anima_sta", "0");
                                        preferences.commit();
                                        mAnimation = AnimationUtils
                                                .loadAnimation(
                                                        getActivity(),
                                                        R.anim.shenhe_layout);
                                        mAnimation
                                                .setAnimationListener(new Animation.AnimationListener() {

                                                    @Override
                                                    public void onAnimationStart(
                                                            Animation animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(
                                                            Animation animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(
                                                            Animation animation) {
                                                        // The banner is hidden only when the animation ends,
                                                        // so it stays visible while the animation plays.
                                                        layoutAuthenticate
                                                                .setVisibility(View.GONE);
                                                    }
                                                });
                                        layoutAuthenticate
                                                .startAnimation(mAnimation);
                                    } else if ("1".equals(sta)
                                            && "0".equals(animaSta)) {

                                        layoutAuthenticate
                                                .setVisibility(View.GONE);
                                    }

                                } else {
                                    // Any status other than "10000", including "50000", "60000"
                                    // and "70000", shows the not-verified banner. Both flags are
                                    // reset to "0", so if a later reply is "10000", the banner
                                    // stays visible until it is tapped.
                                    layoutAuthenticate.setVisibility(View.VISIBLE);
                                    icHead.setBackgroundResource(R.drawable.icon_not_pass);
                                    layoutAuthenticate.setBackgroundColor(getResources().getColor(R.color.status_un));
                                    tvContent.setText("身份尚未认证");
                                    tvContent.setTextColor(getResources().getColor(R.color.colorTextG3));
                                    tvRenzheng.setVisibility(View.VISIBLE);
                                    iconToAuth.setVisibility(View.VISIBLE);
                                    tvRenzheng.setText("立即认证");

                                    SharedPreferences.Editor preferences = getActivity().getSharedPreferences("yanzheng_file", Context.MODE_PRIVATE).edit();
                                    preferences.putString("anima_sta", "0");
                                    preferences.putString("sta", "0");
                                    preferences.commit();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void initView(View view) {
        ListView mHuanzheListView = (ListView) view.findViewById(R.id.wenzhen_list);
        mHuanzheListView.setOnItemClickListener(this);
        // The adapter starts with no data and is filled by initData's callback.
        mHuanzheAdapter = new MyInformationAdapter(getActivity(), null);
        mHuanzheListView.setAdapter(mHuanzheAdapter);
        emptyView = (TextView) view.findViewById(R.id.inquiry_no_tx);
        wenzhenTitleBarJia = (ImageView) view
                .findViewById(R.id.wenzhen_title_bar_jia);
        wenzhenTitleBarJia.setOnClickListener(this);
        tvRenzheng = (TextView) view.findViewById(R.id.tv_renzheng);
        layoutAuthenticate = (RelativeLayout) view
                .findViewById(R.id.layout_authenticate);
        layoutAuthenticate.setOnClickListener(this);
        icHead = (ImageView) view.findViewById(R.id.ic_head);
        tvContent = (TextView) view.findViewById(R.id.tv_content_renzheng);
        iconToAuth = (ImageView) view.findViewById(R.id.icon_to_auth);
        // Loads the flags early. getAuditstatus reads them again before each request.
        SharedPreferences preferences = Objects.requireNonNull(getActivity()).getSharedPreferences("yanzheng_file", Context.MODE_PRIVATE);
        sta = preferences.getString("sta", "0");
        animaSta = preferences.getString("anima_sta", "0");
    }

    private void init(View view) {
        // Sets up pull-to-refresh. A refresh runs both requests, and refreshComplete is called as
        // soon as they are sent, so the header closes without waiting for either reply.
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getAuditstatus();
                initData();
                mPtrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 刷新检查
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Resistance 1.7 slows the drag. Refresh triggers at 1.2 times the header height. Closing
        // takes 200 ms, and closing the header takes 1000 ms. With pull-to-refresh set to false,
        // the refresh starts when the user releases. Horizontal drags are ignored, and the header
        // stays visible while refreshing.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // After 200 ms, autoRefresh goes through onRefreshBegin. Because onResume also calls both
        // methods, the first display can request each one twice.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 200);
    }

    /**
     * First posts an adapter notify and a broadcast with code 801 to the UI thread. Then it
     * requests page 1 of the list for yid. Only a reply with status "10000" changes anything;
     * other statuses and failures leave the list and myinfo unchanged.
     */
    private void initData() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHuanzheAdapter != null) {
                    mHuanzheAdapter.notifyDataSetChanged();
                    Util.sendBroadcast(getActivity(), 801);
                }
            }
        });

        RetrofitUtils.createApi(WelteLixApi.class).myHuanzhe(yid, 1, new RetrofitUtils.ActivityCallback<MyInformationList>(getActivity()) {
            @Override
            public void success(MyInformationList myinformationList, Response response) {
                if (myinformationList != null) {
                    if ("10000".equals(myinformationList.status)) {
                        myinfo = myinformationList;
                        mHuanzheAdapter.setResult(myinformationList.data);
                        // The empty-list text shows only when the reply holds no items. For
                        // example, 0 items makes it VISIBLE, and 3 items makes it GONE.
                        emptyView.setVisibility(myinformationList.data.size() > 0 ? View.GONE : View.VISIBLE);
                        mHuanzheAdapter.notifyDataSetChanged();
                        Util.sendBroadcast(getActivity(), 801);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows of type "clinic" open chat with chatType 2 and pass their order number. All other
        // rows open chatType 1 with remark fields. Either way, a row with an empty hname does
        // nothing when clicked.
        if ("clinic".equals(myinfo.data.get(position).getType())) {
            if (!TextUtils.isEmpty(myinfo.data.get(position).getHname())) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("chatType", 2);
                intent.putExtra("userId", myinfo.data.get(position).getHname());
                intent.putExtra("yimg", Utils.getRealImagePath(myinfo.data.get(position).getYimg()));
                intent.putExtra("clinic_order_sn", myinfo.data.get(position).getClinic_order_sn());
                intent.putExtra("huanzheid", myinfo.data.get(position).getTouid());//取touid
                intent.putExtra("expert_name", myinfo.data.get(position).getUsername());
                startActivity(intent);
            }
            return;
        }

        // Path for rows that are not of type "clinic". Every field is read from the same row at
        // this position.
        String hid = myinfo.data.get(position).getHid();
        Log.i("log", hid);
        String hname = myinfo.data.get(position).getHname();
        String username = myinfo.data.get(position).getUsername();
        String touid = myinfo.data.get(position).getTouid();
        String remark = myinfo.data.get(position).getRemark();
        String userimg = myinfo.data.get(position).getUserimg();
        if (!TextUtils.isEmpty(hname)) {
            String yimg = myinfo.data.get(position).getYimg();
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("userimg", userimg);
            intent.putExtra("expert_name", username);
            intent.putExtra("hid", hid);
            intent.putExtra("userId", hname);// 取环信ID
            intent.putExtra("touid", touid);
            intent.putExtra("remark", remark);
            intent.putExtra("showRemark", true);
            intent.putExtra("yimg", Utils.getRealImagePath(yimg));
            intent.putExtra("chatType", 1);
            // askid is always sent as "0" from this screen.
            intent.putExtra("askid", "0");


            intent.putExtra("lastContent", myinfo.data.get(position).getContent());
            Log.i("log", "tuUserName" + hname + "touid" + touid);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan result is used only when it is RESULT_OK and has a non-null intent and extras.
        // For SHENHE, the banner is hidden whatever the result code is.
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // 取扫描到的内容并添加好友
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String result = bundle.getString("result");
                            Log.i(TAG, "result: " + result);
                            addFriend(result);
                        }
                    }
                }
                break;
            case SHENHE:
                layoutAuthenticate.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wenzhen_title_bar_jia:
                startActivity(new Intent(getActivity(), AddHuanZheActivity.class));
                break;
            // 认证状态
            case R.id.layout_authenticate:
                // 已经通过认证
                if ("10000".equals(auditstatus)) {
                    SharedPreferences.Editor edit = Objects.requireNonNull(getActivity()).getSharedPreferences("yanzheng_file", Context.MODE_PRIVATE).edit();
                    edit.putString("sta", "1");
                    edit.putString("anima_sta", "1");
                    edit.commit();
                    Intent intent = new Intent(getActivity(),
                            AuthenticateSuccess.class);
                    startActivity(intent);
                } else if ("50000".equals(auditstatus)) {
                    Intent intent = new Intent(getActivity(),
                            PerfectMessageActivity1.class);
                    startActivity(intent);
                } else if ("70000".equals(auditstatus)) {
                    Intent intent = new Intent(getActivity(), ZhenzaiShengheActivity.class);
                    startActivity(intent);
                } else if ("60000".equals(auditstatus)) {
                    Intent intent = new Intent(getActivity(), NotAuditorPassActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends userid as this user and the scanned id as the other user, with type 2. If the status
     * is 10000, FirstInpuiryActivity opens with the returned hid. Any other status does nothing. A
     * failed request shows a toast.
     */
    private void addFriend(String yid) {
        RetrofitUtils.createApi(WelteLixApi.class).addfriends(userid, yid, 2, new RetrofitUtils.ActivityCallback<AddFriend>(getActivity()) {
            @Override
            public void success(AddFriend addFriend, Response response) {
                Log.i(TAG, "Response" + response);
                int status = addFriend.status;
                if (10000 == status) {
                    Intent intent = new Intent(getActivity(), FirstInpuiryActivity.class);
                    intent.putExtra("hid", addFriend.data.hid);
                    startActivity(intent);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Toast.makeText(getActivity(), "好友不存在", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reloads the list on chat traffic. initData runs once for each received message whose "type"
     * attribute is not "consultation", so a batch of three such messages sends three requests. A
     * message without that attribute throws HyphenateException, and the catch reloads anyway.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage el : messages) {

                try {
                    if (!"consultation".equals(el.getStringAttribute("type"))) {
                        initData();
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    initData();
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // Every batch of command messages triggers one reload, whatever its content.
            initData();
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
        public void onMessageRecalled(List<EMMessage> messages) {

        }
    };
}
