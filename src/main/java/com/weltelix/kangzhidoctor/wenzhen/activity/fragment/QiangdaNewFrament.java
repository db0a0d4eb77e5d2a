/*
 * Shows a refreshable list of open patient questions that a doctor can claim, and opens a chat
 * once a claim succeeds. A pull gesture calls refurbishJinxing, which fills the adapter and
 * reports whether any questions exist. Tapping claim checks the stored certification status and
 * copies the chosen order into fields. It then preloads that order's images and, after every image
 * load has finished or failed, sends the claim request. On success it writes the question text and
 * images into the local chat conversation as received messages before opening the chat screen.
 */
package com.weltelix.kangzhidoctor.wenzhen.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.ChatActivity;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.EmptyResultActivity;
import com.weltelix.kangzhidoctor.application.util.Util;
import com.weltelix.kangzhidoctor.entity.HistoryOrder;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.QiangdaList;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.views.CustomDialog;
import com.weltelix.kangzhidoctor.wenzhen.adapter.QiangdaNewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class QiangdaNewFrament extends Fragment {
    private static final String TAG = "QiangdaNewFrament";

    /**
     * Page key passed to the analytics start and end calls in onResume and onPause, which must
     * stay paired.
     */
    private final String mPageName = "QiangDaYeMian";

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * 问诊问题listView
     */
    private ListView listView;
    /**
     * 无抢答问题时显示的视图
     */
    private View noVw;
    private QiangdaNewAdapter qiangdaNewAdapter;
    /**
     * Captured in onCreateView and used later by the dialog, toasts, request and intents, which
     * may run after the view callbacks.
     */
    private Context activity;
    private CustomDialog customDialog;
    /**
     * Order most recently tapped for claiming; qianDa and insertDatabase read it and the fields
     * copied from it, so a new tap replaces the state of any claim still running.
     */
    private HistoryOrder data1;

    private String problemTitle;// 问题标题
    private String addTime;// 添加时间
    private String hid;
    private String huanxinId;// 患者环信id
    private String name, img, id, userId, uid, yimg;

    private OnisNewClickListener onisNewClickListener;
    private List<String> imageList;
    /**
     * Number of image loads that have finished or failed for the current claim; xiazai resets it
     * to 0 and compares it with size.
     */
    private int dsize;
    private int size;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // uid is read here before any refresh so the first list request carries the doctor's id.
        View view = inflater.inflate(R.layout.frament_wenzhen_qiangda, null);
        activity = getActivity();
        SharedPreferences myQianzui1 = Objects.requireNonNull(getActivity()).getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);

        uid = myQianzui1.getString("use_Id", "");
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart(mPageName); // 统计页面
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(mPageName);
        super.onPause();
    }

    private void initView(View view) {
        noVw = view.findViewById(R.id.wenzhen_new_order_no_tx);
        listView = (ListView) view.findViewById(R.id.wenzhen_new_order_lv);
        // The adapter starts with no data; rows arrive only through setResult in refurbishJinxing.
        qiangdaNewAdapter = new QiangdaNewAdapter(getActivity(), null, false);
        qiangdaNewAdapter.setOnQiangdaClickListener(onQiangdaClickListener);
        listView.setAdapter(qiangdaNewAdapter);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.wenzhen_new_order_ptr);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refurbishJinxing();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull gesture only when the list can't scroll further up, so a normal
                // upward scroll isn't taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
    }

    /**
     * Requests the claimable question list for uid and, on status 10000, swaps it into the adapter
     * and toggles the empty view. Any other status only stops the refresh spinner and leaves the
     * list and the listener untouched.
     */
    public void refurbishJinxing() {
        RetrofitUtils.createApi(WelteLixApi.class).getQiangda(uid, new RetrofitUtils.ActivityCallback<QiangdaList>(getActivity()) {
            @Override
            public void success(QiangdaList qiangdaList, Response response) {
                // Stops the spinner first so it stops whether or not the status check below
                // passes.
                ptrClassicFrameLayout.refreshComplete();
                Log.i(TAG, qiangdaList.toString());
                if (qiangdaList.status == 10000) {
                    if (qiangdaList.data != null && qiangdaList.data.size() > 0) {
                        noVw.setVisibility(View.GONE);
                        sendBroadcast(true);
                    } else {
                        noVw.setVisibility(View.VISIBLE);
                        sendBroadcast(false);
                    }
                    Log.i(TAG, "success: "+ qiangdaList.data);
                    qiangdaNewAdapter.setResult(qiangdaList.data);
                    qiangdaNewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ptrClassicFrameLayout.refreshComplete();
                // A failed request is reported as having no questions, the same signal as an empty
                // list.
                sendBroadcast(false);
            }
        });
    }

    /**
     * Passes the has-questions flag both to Util.sendBroadcast under code 803 and to the optional
     * listener, so both get the same value on each refresh.
     */
    private void sendBroadcast(boolean aa) {
        Intent i = new Intent();
        i.putExtra("isHasnew", aa);
        Util.sendBroadcast(getActivity(), 803, i);

        if (onisNewClickListener != null) {
            onisNewClickListener.is(aa);

        }
    }

    public void setOnisNewClickListener(OnisNewClickListener onisNewClickListener) {
        this.onisNewClickListener = onisNewClickListener;
    }

    /**
     * Callback set by the host; its argument is true only when the last refresh returned at least
     * one question.
     */
    public interface OnisNewClickListener {
        void is(Boolean is);
    }

    private final QiangdaNewAdapter.OnQiangdaClickListener onQiangdaClickListener = new QiangdaNewAdapter.OnQiangdaClickListener() {

        @Override
        public void position(HistoryOrder data) {
            MobclickAgent.onEvent(getActivity(), "WenTiQiangDaAnNiu", "问题的抢答按钮");
            data1 = data;
            // uid and yimg are read again on each tap, so values saved since the view was created
            // are used for this claim.
            SharedPreferences myQianzui1 = activity.getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
            uid = myQianzui1.getString("use_Id", "");
            SharedPreferences myData = activity.getSharedPreferences("use_myPersona", Context.MODE_PRIVATE);
            yimg = myData.getString("yuantouxiang", "");
            // This local SharedPreferences variable hides the data1 field, which is why the lines
            // below must name QiangdaNewFrament.this.data1 to reach the tapped order.
            SharedPreferences data1 = activity.getSharedPreferences("renzhengStatus", Context.MODE_PRIVATE);
            String string = data1.getString("status", "");
            // Only the stored status "10000" counts as certified; any other value, including a
            // missing key read as "", shows the toast and sends no request.
            if ("10000".equals(string)) {
                problemTitle = QiangdaNewFrament.this.data1.getTitle();
                id = QiangdaNewFrament.this.data1.getId();
                addTime = QiangdaNewFrament.this.data1.getAddtimeL();
                huanxinId = QiangdaNewFrament.this.data1.getUserhid();
                Log.i(TAG, problemTitle + addTime);
                hid = QiangdaNewFrament.this.data1.getHid();
                name = QiangdaNewFrament.this.data1.getUsername();
                img = QiangdaNewFrament.this.data1.getUserheadimg();
                userId = QiangdaNewFrament.this.data1.getUserid();
                imageList = QiangdaNewFrament.this.data1.getBigImages();
                customDialog = new CustomDialog(
                        activity, R.layout.qiangda_dialog_layout,
                        R.style.DialogTheme);
                TextView textView = (TextView) customDialog.findViewById(com.hyphenate.easeui.R.id.message);
                // The dialog can't be closed by an outside touch; it stays until the request
                // callback in qianDa dismisses it.
                customDialog.setCanceledOnTouchOutside(false);
                textView.setText("正在抢答中...");
                customDialog.show();
                xiazai();
            } else {
                Toast.makeText(activity, "请完成认证后再抢答!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Caches every image of the order to memory and disk before claiming, so insertDatabase can
     * later take each file from the disk cache. With no images the claim is sent right away.
     */
    private void xiazai() {// 消息下载
        dsize = 0;// 初始化已下载的图片数
        if (imageList.size() == 0) {
            size = 0;
            qianDa();
        } else {
            size = imageList.size();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)// 这个是把图片加入磁盘缓存
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            for (int i = 0; i < size; i++) {
                ImageLoader.getInstance().loadImage(
                        Utils.getRealImagePath(imageList.get(i)),
                        options, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {// 开始下载图片
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {// 下载失败
                                Log.i("ImageLoader", "onLoadingFailed");
                                dsize++;
                                // Failures count toward the total like successes, so one broken
                                // image can't block the claim; with 3 images, the third callback
                                // of either kind brings dsize to 3 and calls qianDa.
                                if (dsize >= size) {
                                    qianDa();
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {// 下载成功
                                Log.i("ImageLoader", "onLoadingComplete"
                                        + imageUri);
                                dsize++;
                                if (dsize >= size) {
                                    qianDa();
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {// 取消下载
                            }
                        });
            }
        }
    }

    /**
     * Sends the claim for patient userId, doctor uid and question id, then acts on the returned
     * status string.
     */
    private void qianDa() {// 抢答问题
        String url = "http://www.clinic-api.example/app"
                + "/kzyisheng/qiangdaDo?uid=" + userId + "&yid=" + uid
                + "&askid=" + id;
        AQuery aQuery = new AQuery(activity);
        aQuery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // Closed before anything else, so the progress dialog goes away on every outcome,
                // including a null response or a JSON error.
                customDialog.dismiss();
                // 请求失败时没有返回内容
                if (json == null) {
                    Toast.makeText(activity, "请求失败", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    String status1 = jsonObject.getString("status");
                    // 40000 means an earlier claim is still unanswered; the list is reloaded to
                    // show the current state.
                    if ("40000".equals(status1)) {
                        Toast.makeText(activity, "上个抢答没有回答完", Toast.LENGTH_SHORT)
                                .show();
                        refurbishJinxing();
                    } else if ("30000".equals(status1)) {
                        Toast.makeText(activity,
                                "您已抢答100个问题了，休息下，明天再来~", Toast.LENGTH_SHORT)
                                .show();
                    } else if ("20000".equals(status1)) {
                        // 20000 means another doctor took the question; a separate screen tells
                        // the user, and the list isn't reloaded here.
                        Intent intent = new Intent(activity,
                                EmptyResultActivity.class);
                        intent.putExtra("title", "问诊");
                        intent.putExtra("emptyTxt", "问题已经被抢走了~\n返回刷新页面继续抢答吧~");
                        activity.startActivity(intent);
                    } else if ("10000".equals(status1)) {
                        refurbishJinxing();// 刷新患者问题信息
                        // Must run before the chat screen opens so the question already sits in
                        // the conversation it shows; its own catch means a failure there still
                        // lets the chat open.
                        insertDatabase();// 将该信息保存到会话中
                        // hid is replaced by the server's data value, and that new value is what
                        // the chat screen receives.
                        hid = jsonObject.getString("data");
                        Toast.makeText(activity, "抢答成功", Toast.LENGTH_SHORT)
                                .show();
                        Intent msg = new Intent(activity, ChatActivity.class);
                        msg.putExtra("chatType", 1);
                        msg.putExtra("userId", huanxinId);
                        msg.putExtra("hid", hid);
                        msg.putExtra("expert_name", name);// 患者姓名
                        msg.putExtra("userimg", img);// 患者头像URL
                        msg.putExtra("touid", userId);
                        msg.putExtra("yimg", yimg);
                        activity.startActivity(msg);
                    } else {
                        Toast.makeText(activity, "请求失败", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds the question as received messages from huanxinId: one text message with the title, then
     * one image message per picture. The final true asks for the conversation to be created if it
     * isn't there yet.
     */
    private void insertDatabase() {// 将问题内容插入到会话中
        try {
            EMConversation conversation = EMClient.getInstance().chatManager()
                    .getConversation(huanxinId,
                            EaseCommonUtils.getConversationType(1),
                            true);

            if (data1 != null) {
                if (imageList.size() == 0) {
                    EMMessage emMessage = createReceivedTextMsg(huanxinId,
                            problemTitle);
                    conversation.insertMessage(emMessage);
                } else {
                    EMMessage emMessage = createReceivedTextMsg(huanxinId,
                            (problemTitle));
                    conversation.insertMessage(emMessage);
                    for (int m = 0; m < imageList.size(); m++) {
                        String path = Utils.getRealImagePath(imageList.get(m), true);
                        // Reads the file cached during xiazai; a missing cache entry throws, the
                        // catch below takes it, and any messages already inserted stay.
                        String bigImage = ImageLoader.getInstance().getDiskCache().get(path).getPath();
                        EMMessage emMessage1 = createReceivedImgMsg(huanxinId, bigImage, m);
                        conversation.insertMessage(emMessage1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private EMMessage createReceivedTextMsg(String huanxinId, String text) {
        // 创建一条接收的EMMessage对象
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        // 设置接收到的时间
        long dataTime = getDataTime(addTime);
        // A time of 0 means addTime couldn't be read, so the message keeps the time it got when it
        // was created.
        if (dataTime != 0) {
            message.setMsgTime(dataTime);
            message.setLocalTime(dataTime);
        }
        // 设置EMMessage的内容为EMTextMessageBody对象
        EMTextMessageBody body = new EMTextMessageBody(text);
        message.addBody(body);
        // 为该消息设置与本人形成会话的对方id
        message.setTo(huanxinId);
        Log.i(TAG, "createReceivedTextMsg: " + message.toString() + " time = " + dataTime);
        return message;
    }

    private EMMessage createReceivedImgMsg(String huanxinId, String imgPath,
                                           int m) {
        // 创建一条接收的EMMessage对象
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
        long dataTime = getDataTime(addTime);
        if (dataTime != 0) {
            // Offsets each image after the text message so they sort in order: with m = 0 the
            // image is 100 ms after the title, with m = 2 it is 300 ms after.
            dataTime += m * 100 + 100;
            message.setMsgTime(dataTime);
            message.setLocalTime(dataTime);
        }
        // 为该消息设置与本人形成会话的对方id
        message.setTo(huanxinId);
        // 创建一个EMImageMessageBody对象
        EMImageMessageBody body = new EMImageMessageBody(new File(imgPath));
        // 将图片文件名称设置为"Received"+i 保证不产生覆盖
        body.setFileName("Received" + m);
        // 设置EMMessage的内容为EMImageMessageBody对象
        message.addBody(body);

        Log.i(TAG, "createReceivedImgMsg: " + message.toString() + " time = " + dataTime);
        return message;
    }

    /**
     * Turns addTime into epoch milliseconds: an all-digit value is taken as seconds and multiplied
     * by 1000, so "1500000000" gives 1500000000000. Other values are parsed as "yyyy-MM-dd
     * HH:mm:ss" in the default time zone.
     */
    private long getDataTime(String date) {
        //判断字符串是否时间戳
        if (TextUtils.isDigitsOnly(date)) {
            try {
                return Long.parseLong(date) * 1000;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            SimpleDateFormat simformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                return simformatter.parse(date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Reached only when parsing fails; callers treat 0 as "don't set a time".
        return 0;
    }
}
