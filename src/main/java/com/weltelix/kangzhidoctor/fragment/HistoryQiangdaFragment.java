/*
 * Shows the signed-in doctor's history of answered questions and opens a chat for any row that is
 * tapped. When the view is built, it reads the user id from "log_Id_Name" and the doctor's own
 * avatar from "use_myPersona". The list is fetched on every onResume and on every pull-to-refresh.
 * The callback rebuilds the adapter from the parsed reply. A row tap copies that entry's fields
 * into an Intent for ChatActivity and then reports the item as read.
 */
package com.weltelix.kangzhidoctor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.hyphenate.chatuidemo.ChatActivity;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.adapeter.QiangdaHistoryAdapter;
import com.weltelix.kangzhidoctor.model.QiangdaHistory;

import java.util.List;
import java.util.Objects;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class HistoryQiangdaFragment extends Fragment implements AdapterView.OnItemClickListener {

    private AQuery aq;
    private XListView lvHistory;
    private String uid;
    private Activity activity;
    /**
     * Set only when a reply with status 10000 arrives, and indexed by onItemClick.
     */
    private List<QiangdaHistory.HistoryData> data;
    /**
     * The avatar path cached under "yuantouxiang"; it is empty until the profile download in
     * HuizhenMainFrament has saved one.
     */
    private String yimg;

    public static HistoryQiangdaFragment getInstance() {
        HistoryQiangdaFragment fragment = new HistoryQiangdaFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_qiangda,null);
        activity = getActivity();
        SharedPreferences sp = Objects.requireNonNull(getActivity()).getSharedPreferences("log_Id_Name",Context.MODE_PRIVATE);
        // An empty uid is still sent as the query value, so the server decides what an empty id
        // returns.
        uid = sp.getString("use_Id","");
        SharedPreferences sp1 = getActivity().getSharedPreferences("use_myPersona", Context.MODE_PRIVATE);
        yimg = sp1.getString("yuantouxiang","");
        Log.i("log", "头像" + yimg);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getQiangdaList();
    }

    private void initViews(View view) {
        aq = new AQuery(getActivity());
        lvHistory = (XListView) view.findViewById(R.id.lv_history);
        TextView emptyText = (TextView) view.findViewById(R.id.tishi_text);
        lvHistory.setEmptyView(emptyText);
        lvHistory.setPullRefreshEnable(true);
        // Only pull-to-refresh is enabled, because onLoadMore does nothing and the whole history
        // comes in one request.
        lvHistory.setPullLoadEnable(false);
        lvHistory.setOnItemClickListener(this);
        lvHistory.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getQiangdaList();
                // The ajax call returns at once, so the refresh indicator stops before the reply
                // arrives, not when the list is filled.
                lvHistory.stopRefresh();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void postIsRead(String askId) {
        String url = "http://www.clinic-service.example/app/kzyisheng/readmsg?askid="+askId;
        Log.i("log", "isRead===="+url);
        // The callback ignores the reply, so a failed read report is never retried or shown.
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {

            }
        });
    }

    private void getQiangdaList() {
        String url = "http://www.clinic-service.example/app/kzyisheng/history?uid=" + uid;
        Log.i("log", "抢答列表" + url);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // A null object means the request or the JSON parse failed, and only then is the
                // toast shown. A reply with any status other than 10000 leaves the current list as
                // it is.
                if (object != null) {
                    Gson gson = new Gson();
                    QiangdaHistory history = gson.fromJson(object.toString(), QiangdaHistory.class);
                    if (history.status == 10000) {
                        data = history.data;
                        // A new adapter is built on every successful load instead of updating the
                        // old one, so the whole list is rebuilt.
                        QiangdaHistoryAdapter adapter = new QiangdaHistoryAdapter(activity,data);
                        lvHistory.setAdapter(adapter);
                    }
                } else {
                    Toast.makeText(aq.getContext(), "请求失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats list positions as one ahead of data indices. The first history entry
        // arrives as position 1, which reads data.get(0).
        String id1 = data.get(position-1).id;
        String userhid = data.get(position - 1).userhid;
        String hid = data.get(position - 1).hid;
        String username = data.get(position - 1).username;
        String userheadimg = data.get(position - 1).userheadimg;
        String userid = data.get(position - 1).userid;
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("userId",userhid);
        intent.putExtra("hid", hid);
        intent.putExtra("expert_name", username);
        intent.putExtra("userimg", userheadimg);
        intent.putExtra("touid", userid);
        intent.putExtra("yimg", yimg);
        intent.putExtra("askid", id1);
        startActivity(intent);

        // Runs after startActivity has only queued the chat screen, so the read report goes out
        // while the chat opens.
        postIsRead(id1);
    }
}
