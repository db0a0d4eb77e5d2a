/*
 * Loads the doctor's list of open questions and lets the doctor grab one. getQiangdaList fetches
 * page 1 for the stored doctor id and shows it in a pull-to-refresh list. A row click passes
 * through the adapter callback, which checks the stored verification status and copies the
 * question's fields into this fragment's members. The flow then runs xiazai, which preloads every
 * question image into the image loader's caches, then qianDa, which posts the grab request. On
 * success, insertDatabase seeds a chat conversation with the question text and cached images, and
 * ChatActivity opens. These steps share state only through the fields, so they must run in that
 * order.
 */
package com.weltelix.kangzhidoctor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.ChatActivity;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.adapeter.QiangdaAdapter;
import com.weltelix.kangzhidoctor.application.util.Util;
import com.weltelix.kangzhidoctor.entity.HistoryOrder;
import com.weltelix.kangzhidoctor.model.QiangdaList;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.views.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields hold the last clicked question's details so the chained async callbacks (image
 * loading, grab response, message insertion) can read them after the click handler returns.
 */
public class QiangdaFeagment extends Fragment {
    private XListView lvQiangda;
    private AQuery aq;
    private QiangdaAdapter adapter;
    private TextView tishiText;
    private Activity activity;
    private String uid;
    private CustomDialog customDialog;
    /**
     * The question last clicked; xiazai reads its image list and insertDatabase reads its title
     * and images.
     */
    private QiangdaList.QiangdaData data1;
    private String userid;
    private String id;
    private String huanxinId;
    private String hid;
    private String name;
    private String img;
    private String userId;
    private String yimg;
    /**
     * size is the number of images to preload, and dsize counts finished loads; qianDa starts when
     * dsize reaches size.
     */
    private int size;
    private int dsize;

    public static QiangdaFeagment getInstance() {
        QiangdaFeagment fragment = new QiangdaFeagment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qiangda, null);
        // The doctor id is read from the "log_Id_Name" preferences with an empty-string default;
        // requireNonNull throws if the fragment is not attached to an activity.
        SharedPreferences sharedPreferences = Objects.requireNonNull(getActivity()).getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
        uid = sharedPreferences.getString("use_Id", "");
        activity = getActivity();
        initViews(view);
        // The list request starts every time the view is created, before any refresh gesture.
        getQiangdaList();
        return view;
    }

    /**
     * 所有view初始化
     */
    private void initViews(View v) {
        tishiText = (TextView) v.findViewById(R.id.tishi_text);
        lvQiangda = (XListView) v.findViewById(R.id.lv_qiangda);
        lvQiangda.setEmptyView(tishiText);
        lvQiangda.setPullRefreshEnable(true);//true下拉刷新 ,false不下拉刷新
        // Loading more is disabled, which is why onLoadMore is empty and the request always asks
        // for page 1.
        lvQiangda.setPullLoadEnable(false);//true上拉加载更多 ,false不上拉加载
        lvQiangda.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getQiangdaList();
                // stopRefresh runs right after the request is queued, so the refresh header closes
                // before the response arrives.
                lvQiangda.stopRefresh();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * 获取抢答列表
     */
    private void getQiangdaList() {
        // The page number is fixed at 1; yid carries the doctor id read in onCreateView.
        String url = "http://www.clinic-app.example/app/kzyisheng/qiangda?page=1&yid=" + uid;
        Log.i("log", "抢答" + url);
        aq = new AQuery(getActivity());
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // The broadcast is sent for every response, including a null one, before any
                // status check.
                Util.sendBroadcast(QiangdaFeagment.this.getActivity(), 800);
                if (object == null) {
                    return;
                }
                Gson gson = new Gson();
                QiangdaList qiangdaList = gson.fromJson(object.toString(), QiangdaList.class);
                // Only status 10000 updates the list; any other status leaves the current list
                // untouched.
                if (qiangdaList.status == 10000) {
                    List<HistoryOrder> data = qiangdaList.data;
                    adapter = new QiangdaAdapter(activity, null);
                    adapter.setOnQiangdaClickListener(onQiangdaClickListener);
                    lvQiangda.setAdapter(adapter);
                    // When the result is empty, the list itself is hidden, so only the empty-hint
                    // view remains.
                    if (data.size() == 0) {
                        lvQiangda.setEmptyView(tishiText);
                        lvQiangda.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The adapter calls this with the clicked row's data; the handler decides whether a grab may
     * start.
     */
    private QiangdaAdapter.OnQiangdaClickListener onQiangdaClickListener = new QiangdaAdapter.OnQiangdaClickListener() {
        @Override
        public void position(QiangdaList.QiangdaData data) {
            data1 = data;
            // The doctor id and avatar are read again on each click, so the values saved most
            // recently are used.
            SharedPreferences sharedPreferences = activity.getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
            uid = sharedPreferences.getString("use_Id", "");
            SharedPreferences sharedPreferences1 = activity.getSharedPreferences("use_myPersona", Context.MODE_PRIVATE);
            yimg = sharedPreferences1.getString("yuantouxiang", "");
            SharedPreferences preferences = activity.getSharedPreferences("renzhengStatus", Context.MODE_PRIVATE);
            String status = preferences.getString("status", "");
            // The grab starts only when the stored status string equals "10000"; a missing value
            // (the "" default) or any other value shows the toast instead.
            if ("10000".equals(status)) {
                Log.i("log", data1.title);
                id = data1.id;
                huanxinId = data1.userhid;
                hid = data1.hid;
                name = data1.username;
                img = data1.userheadimg;
                // userId and userid both copy the question owner's id; userid goes into the grab
                // URL and userId goes into the chat intent.
                userId = data1.userid;
                userid = data1.userid;
                // This non-cancelable dialog stays up until an image load fails or the grab
                // response arrives.
                customDialog = new CustomDialog(activity, R.layout.qiangda_dialog_layout, R.style.DialogTheme);
                TextView textView = (TextView) customDialog.findViewById(com.hyphenate.easeui.R.id.message);
                customDialog.setCanceledOnTouchOutside(false);
                textView.setText("正在抢答中...");
                customDialog.show();
                xiazai();
            } else {
                // aq is assigned in getQiangdaList, which onCreateView calls, so its context is
                // available once the view exists.
                Toast.makeText(aq.getContext(), "请完成认证后再抢答!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * 图片下载
     */
    private void xiazai() {
        // The completion counter is reset for each grab, so counts from an earlier question never
        // carry over.
        dsize = 0;
        DisplayImageOptions options;
        List<String> list = Arrays.asList(data1.bigImages);
        // With no images, the grab request is sent immediately and nothing is preloaded.
        if (list.size() == 0) {
            size = 0;
            qianDa();
        } else {
            size = list.size();
            // Images are cached on disk because insertDatabase later reads them back from the disk
            // cache; RGB_565 uses 2 bytes per pixel instead of 4.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            for (int i = 0; i < size; i++) {
                String realImagePath = Utils.getRealImagePath(list.get(i));
                ImageLoader.getInstance().loadImage(realImagePath, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failure only closes the dialog and does not advance dsize. With 3
                        // images and one failure, dsize stops at 2 and qianDa is never called.
                        customDialog.dismiss();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Each success raises the count. With 3 images, the third completion makes
                        // dsize 3 >= size 3 and sends the grab request.
                        dsize++;
                        if (dsize >= size) {
                            qianDa();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        }
    }

    /**
     * 发送抢答请求
     */
    private void qianDa() {
        // uid carries the question owner's id, yid the doctor's id, and askid the question id.
        String url = "http://www.clinic-app.example/app/kzyisheng/qiangdaDo?uid=" + userid + "&yid=" + uid + "&askid=" + id;
        Log.i("log", "抢答" + url);
        new AQuery(activity).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // The dialog closes on every response, including a null one.
                customDialog.dismiss();
                if (object != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        // getString throws JSONException when "status" is missing; the catch below
                        // handles it, and no toast is shown.
                        String status1 = jsonObject.getString("status");
                        // Only the 40000 branch reloads the list; the 30000 and 20000 branches
                        // just show a toast and return.
                        if ("40000".equals(status1)) {
                            Toast.makeText(activity, "上个抢答没有回答完", Toast.LENGTH_SHORT).show();
                            getQiangdaList();
                            return;
                        } else if ("30000".equals(status1)) {
                            Toast.makeText(activity, "您已抢答100个问题了，休息下，明天再来~", Toast.LENGTH_SHORT).show();
                            return;
                        } else if ("20000".equals(status1)) {
                            Toast.makeText(activity, "抢答人数太多，请重新抢答！", Toast.LENGTH_SHORT).show();
                            return;
                        } else if ("10000".equals(status1)) {
                            // The messages are inserted before the chat screen opens, so they are
                            // already in the conversation when it loads. The server's data value
                            // then replaces the hid copied from the question.
                            insertDatabase();//插入数据库
                            hid = jsonObject.getString("data");
                            Toast.makeText(activity, "抢答成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(activity, ChatActivity.class);
                            // chatType 1 matches the value passed to getConversationType when the
                            // conversation was seeded.
                            intent.putExtra("chatType", 1);
                            intent.putExtra("userId", huanxinId);
                            intent.putExtra("hid", hid);
                            intent.putExtra("expert_name", name);
                            intent.putExtra("userimg", img);
                            intent.putExtra("touid", userId);
                            intent.putExtra("yimg", yimg);
                            activity.startActivity(intent);
                        } else {
                            // Any other status shows a generic failure toast; the log line below
                            // runs only for this branch and for 10000.
                            Toast.makeText(aq.getContext(), "请求失败", Toast.LENGTH_LONG).show();
                        }
                        Log.i("log", status1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 向数据库插入数据
     */
    private void insertDatabase() {
        try {
            // The final true argument asks the chat client to create the conversation if it does
            // not exist yet.
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(huanxinId, EaseCommonUtils.getConversationType(1), true);
            if (data1 != null) {
                //将图片数组转成列表
                List<String> list = Arrays.asList(data1.bigImages);
                // The question title always becomes the first message, followed by one image
                // message per image in list order.
                if (list.size() == 0) {
                    EMMessage message = createReceivedTextMsg(huanxinId, data1.title);
                    conversation.insertMessage(message);
                } else {
                    EMMessage emMessage = createReceivedTextMsg(huanxinId, data1.title);
                    conversation.insertMessage(emMessage);
                    for (int i = 0; i < list.size(); i++) {
                        // The cache key is the host prefix plus the image path. A file missing
                        // from the cache raises an exception that the catch below swallows, which
                        // skips the remaining images.
                        File parent = ImageLoader.getInstance().getDiskCache().get("http://www.clinic-app.example" + list.get(i));
                        EMMessage msgImage = createReceivedImgMsg(huanxinId, parent.getPath());
                        conversation.insertMessage(msgImage);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so qianDa still opens the chat even if seeding failed.
            e.printStackTrace();
        }
    }

    /**
     * 创建接收的文本消息
     */
    private EMMessage createReceivedTextMsg(String from, String txt) {
        // createReceiveMessage marks the message as incoming, and setTo sets the patient's chat id
        // as its peer.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        EMTextMessageBody textMessageBody = new EMTextMessageBody(txt);
        message.addBody(textMessageBody);
        message.setTo(from);
        return message;
    }

    /**
     * 创建接收的图片消息
     */
    private EMMessage createReceivedImgMsg(String from, String filePath) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
        message.setTo(from);
        // The image body points at the cached file on disk, so nothing is uploaded.
        EMImageMessageBody imageMessageBody = new EMImageMessageBody(new File(filePath));
        message.addBody(imageMessageBody);
        return message;
    }
}
