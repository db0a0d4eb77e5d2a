/*
 * Lists the latest orders for the uid stored in shared preferences, refreshed by pull-down and by
 * incoming chat messages, and opens a detail or chat screen when a row is tapped. Each refresh
 * runs in refurbish. It first broadcasts code 802 with an isHasnew flag that getIs computes from
 * the rows already in the adapter. It then fetches getLatestOrder and, on status 10000, replaces
 * the adapter rows, toggles the empty-state text and button, and broadcasts the flag again. The
 * message listener is live between onResume and onStop, and the host receives taps on qiangdaBtn
 * through OnQiangdaClickListener.
 */
package com.weltelix.kangzhidoctor.wenzhen.activity.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ChatActivity;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.application.util.Util;
import com.weltelix.kangzhidoctor.find.activity.TreatmentHistoryActivity;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.Clinic;
import com.weltelix.kangzhidoctor.model.LatestOrder;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.activity.DianhuaDetailsActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.ShipinDetailsActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.YuyueDetailsActivity;
import com.weltelix.kangzhidoctor.wenzhen.adapter.NewOrderAdapter;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment is its own item click handler, and initView registers it on the list.
 */
public class NewOrderFrament extends Fragment implements AdapterView.OnItemClickListener {

    private TextView noDataText;
    private ListView listView;
    private NewOrderAdapter newOrderAdapter;
    /**
     * Read once in onCreateView and passed as-is to getLatestOrder. It is an empty string when the
     * preference is missing, and stays null if no activity was attached then.
     */
    private String uid;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private Button qiangdaBtn;
    /**
     * Set by the host through setQiangdaClickListener; while it is null, taps on qiangdaBtn do
     * nothing.
     */
    private OnQiangdaClickListener qiangdaClickListener;

    /**
     * The same name goes to onPageStart and onPageEnd so the analytics page session opens and
     * closes as a pair.
     */
    private final String mPageName = "ZuiXinDingDan";

    public NewOrderFrament() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_wenzhen_new_order, container, false);
        // The uid is read here, before initView wires up the pull-down that sends it to the
        // server.
        if (getActivity() != null)
            uid = getActivity().getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE).getString("use_Id", "");
        initView(view);
        return view;
    }

    private void initView(View view) {
        qiangdaBtn = (Button) view.findViewById(R.id.wenzhen_new_order_qiangda_btn);
        qiangdaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qiangdaClickListener != null) {
                    qiangdaClickListener.qiangda();
                }
            }
        });
        noDataText = (TextView) view.findViewById(R.id.wenzhen_new_order_no_tx);
        listView = (ListView) view.findViewById(R.id.wenzhen_new_order_lv);
        // The adapter holds the row list: refurbish replaces it, and onItemClick and getIs read it
        // back through getResult.
        newOrderAdapter = new NewOrderAdapter(getActivity());
        listView.setAdapter(newOrderAdapter);
        listView.setOnItemClickListener(this);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.wenzhen_new_order_ptr);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull-down runs the full refresh. refurbish ends the header animation by
                // calling refreshComplete on both success and failure.
                refurbish();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when listView itself can be pulled down, so content
                // position decides whether the gesture refreshes.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
    }


    /**
     * Registration here pairs with removal in onStop, so chat messages trigger refreshes from
     * resume until stop.
     */
    @Override
    public void onResume() {
        //注册消息监听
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
     * 刷新数据
     */
    public void refurbish() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The adapter is null until initView runs; then this UI step is skipped.
                    if (newOrderAdapter != null) {
                        // This first broadcast reports from the rows already loaded, before the
                        // request returns. For example, a stale list where one row has is_new "1"
                        // sends isHasnew true right away.
                        boolean is = false;
                        if (newOrderAdapter.getResult() != null)
                            is = getIs(newOrderAdapter.getResult());
                        Intent intent = new Intent();
                        intent.putExtra("isHasnew", is);
                        Util.sendBroadcast(getActivity(), 802, intent);
                        newOrderAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // The request is sent whether or not an activity is attached, and the callback is built
        // with whatever getActivity() returns at this moment.
        RetrofitUtils.createApi(WelteLixApi.class)
                .getLatestOrder(uid, new RetrofitUtils.ActivityCallback<LatestOrder>(getActivity()) {
                    @Override
                    public void success(LatestOrder newOrder, Response response) {
                        // Called first so the pull header stops for every response. A status other
                        // than 10000 otherwise changes nothing.
                        ptrClassicFrameLayout.refreshComplete();
                        if (newOrder.getStatus() == 10000) {
                            // Null and empty data are treated alike: both show the empty text and
                            // qiangdaBtn, and the null is still handed to the adapter below.
                            if (newOrder.getData() == null || newOrder.getData().size() <= 0) {
                                noDataText.setVisibility(View.VISIBLE);
                                qiangdaBtn.setVisibility(View.VISIBLE);
                            } else {
                                noDataText.setVisibility(View.GONE);
                                qiangdaBtn.setVisibility(View.GONE);
                            }
                            newOrderAdapter.setResult(newOrder.getData());
                            newOrderAdapter.notifyDataSetChanged();
                            // Recomputed from the new rows, so the host receives a second 802
                            // broadcast carrying the up-to-date flag.
                            boolean is = false;
                            if (newOrderAdapter.getResult() != null)
                                is = getIs(newOrderAdapter.getResult());
                            Intent intent = new Intent();
                            intent.putExtra("isHasnew", is);
                            Util.sendBroadcast(getActivity(), 802, intent);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // super.failure runs the shared callback's error handling first, and then
                        // the header is released so the list can be pulled again.
                        super.failure(error);
                        ptrClassicFrameLayout.refreshComplete();
                    }
                });
    }

    //定义实现监听EMMessageListener监听类
    private final EMMessageListener messageListener = new EMMessageListener() {
        // The refresh runs once per qualifying message, so a batch of three non-consultation
        // messages starts three refreshes.
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage msg : messages) {
                try {
                    // Messages whose type attribute equals "consultation" are skipped and any
                    // other value refreshes. If reading the attribute throws, the catch below
                    // refreshes anyway.
                    if (!"consultation".equals(msg.getStringAttribute("type")))
                        refurbish();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    refurbish();
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // Each command message batch refreshes once, with no filtering by attribute.
            refurbish();
        }

        // Read, delivery, change and recall events leave the order list untouched.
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

    /**
     * listView的点击监听事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row is a LatestOrder and order_type chooses the screen. Types not listed here, such
        // as "7", do nothing on tap.
        LatestOrder getResult = (LatestOrder) parent.getItemAtPosition(position);

        String order_type = getResult.getOrder_type();
        // Types 1, 3 and 6 open the same chat screen with identical extras. They open it only when
        // hname is non-empty, since hname becomes the chat's userId.
        if ("1".equals(order_type)) {
            if (!TextUtils.isEmpty(getResult.getHname())) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", getResult.getHname());
                intent.putExtra("hid", getResult.getHid());
                intent.putExtra("expert_name", getResult.getUsername());
                intent.putExtra("userimg", getResult.getUserimg());
                intent.putExtra("touid", getResult.getTouid());
                intent.putExtra("yimg", getResult.getYimg());//诊所的头像
                intent.putExtra("askid", getResult.getAskid());
                startActivity(intent);
            }
        } else if ("2".equals(order_type)) {
            // Clears the row's is_new flag in memory before leaving, so the next getIs pass no
            // longer counts this row as new by that field. The list index is taken directly from
            // the click position.
            newOrderAdapter.getResult().get(position).setIs_new("0");
            Intent intent = new Intent(getActivity(), DianhuaDetailsActivity.class);
            intent.putExtra("orderid", getResult.getOrderid());
            startActivity(intent);
        } else if ("3".equals(order_type)) {
            if (!TextUtils.isEmpty(getResult.getHname())) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", getResult.getHname());
                intent.putExtra("hid", getResult.getHid());
                intent.putExtra("expert_name", getResult.getUsername());
                intent.putExtra("userimg", getResult.getUserimg());
                intent.putExtra("touid", getResult.getTouid());
                intent.putExtra("yimg", getResult.getYimg());//诊所的头像
                intent.putExtra("askid", getResult.getAskid());
                startActivity(intent);
            }
        } else if ("4".equals(order_type)) {
            // This is the same in-memory is_new reset as type 2. The detail screen also gets
            // statusStr and price from the row.
            newOrderAdapter.getResult().get(position).setIs_new("0");
            Intent intent = new Intent(getActivity(), YuyueDetailsActivity.class);
            intent.putExtra("orderid", getResult.getOrderid());
            intent.putExtra("statusStr", getResult.getStatusStr());
            intent.putExtra("price", getResult.getPrice());
            startActivity(intent);
        } else if ("5".equals(order_type)) {
            // Type 5 needs clinic details from the server first, and getData1 opens the next
            // screen only after that request returns.
            getData1(getResult.getClinic_order_sn());
        } else if ("6".equals(order_type)) {
            if (!TextUtils.isEmpty(getResult.getHname())) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", getResult.getHname());
                intent.putExtra("hid", getResult.getHid());
                intent.putExtra("expert_name", getResult.getUsername());
                intent.putExtra("userimg", getResult.getUserimg());
                intent.putExtra("touid", getResult.getTouid());
                intent.putExtra("yimg", getResult.getYimg());//诊所的头像
                intent.putExtra("askid", getResult.getAskid());
                startActivity(intent);
            }
        } else if ("8".equals(order_type)) {
            // Type 8 passes the row's clinic_order_sn as the order_sn extra.
            Intent intent = new Intent(getActivity(), ShipinDetailsActivity.class);
            intent.putExtra("order_sn", getResult.getClinic_order_sn());
            startActivity(intent);
        }
    }

    /**
     * 是否有新订单
     */
    private boolean getIs(List<LatestOrder> result) {
        // Scans rows in order and stops at the first hit. For example, with rows [type "2", is_new
        // "0"] then [type "1", is_new "0", conversation with 3 unread], the first row falls into
        // the empty type-2 branch and the second finds 3 > 0, so the result is true. An empty list
        // returns false.
        boolean is = false;
        for (int i = 0; i < result.size(); i++) {
            LatestOrder latestOrder = result.get(i);
            // An is_new of "1" marks the row as new for any type, before any conversation lookup.
            if ("1".equals(latestOrder.getIs_new())) {
                is = true;
                break;
            } else if ("1".equals(latestOrder.getOrder_type())) {
                // Chat types look up the conversation named by hname: types 1, 3 and 6 pass 1 to
                // getConversationType, and types 5 and 7 pass 2. Types 2 and 4 count as new only
                // through is_new.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(latestOrder.getHname(), EaseCommonUtils.getConversationType(1), true);
                if (conversation != null && conversation.getUnreadMsgCount() > 0) {
                    is = true;
                    break;
                }
            } else if ("2".equals(latestOrder.getOrder_type())) {
            } else if ("3".equals(latestOrder.getOrder_type())) {
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(latestOrder.getHname(), EaseCommonUtils.getConversationType(1), true);
                if (conversation != null && conversation.getUnreadMsgCount() > 0) {
                    is = true;
                    break;
                }
            } else if ("4".equals(latestOrder.getOrder_type())) {
            } else if ("5".equals(latestOrder.getOrder_type())) {
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(latestOrder.getHname(), EaseCommonUtils.getConversationType(2), true);
                if (conversation != null && conversation.getUnreadMsgCount() > 0) {
                    is = true;
                    break;
                }
            } else if ("6".equals(latestOrder.getOrder_type())) {
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(latestOrder.getHname(), EaseCommonUtils.getConversationType(1), true);
                if (conversation != null && conversation.getUnreadMsgCount() > 0) {
                    is = true;
                    break;
                }
            } else if ("7".equals(latestOrder.getOrder_type())) {
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(latestOrder.getHname(), EaseCommonUtils.getConversationType(2), true);
                if (conversation != null && conversation.getUnreadMsgCount() > 0) {
                    is = true;
                    break;
                }
            }
        }

        return is;

    }


    /**
     * 获取诊所信息数据
     */
    private void getData1(String clinic_order_sn) {
        // The dialog is closed in both success and failure, so a finished request always removes
        // it.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(getActivity(), "正在加载信息,请稍等...");
        RetrofitUtils.createApi(WelteLixApi.class).getClinicinfo(clinic_order_sn, new RetrofitUtils.ActivityCallback<Clinic>(getActivity()) {
            @Override
            public void success(Clinic result, Response response) {
                ProgressDialogUtils.Close(dialog);
                // A status other than 10000, or a detached fragment, closes the dialog and opens
                // nothing.
                if (result.getStatus() == 10000 && getActivity() != null) {
                    Clinic clinic = result.getData();
                    // Five clinic fields are forwarded as extras, and clinic_order_sn comes from
                    // the response, not from the tapped row.
                    Intent intent = new Intent(getActivity(), TreatmentHistoryActivity.class);
                    intent.putExtra("clinic_order_sn", clinic.getClinic_order_sn());
                    intent.putExtra("uid", clinic.getUid());
                    intent.putExtra("huanzhename", clinic.getUsername());
                    intent.putExtra("clinic_name", clinic.getClinic_name());
                    intent.putExtra("mobile", clinic.getMobile());
                    // This uses getActivity() when the response arrives. Nothing opens when the
                    // fragment is no longer attached at that point.
                    getActivity().startActivity(intent);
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
     * Replaces any previous listener; passing null makes qiangdaBtn taps do nothing.
     */
    public void setQiangdaClickListener(OnQiangdaClickListener qiangdaClickListener) {
        this.qiangdaClickListener = qiangdaClickListener;
    }

    /**
     * Callback for the button shown with the empty-state text. The fragment only forwards the tap
     * and holds no further logic for it.
     */
    public interface OnQiangdaClickListener {
        void qiangda();
    }
}
