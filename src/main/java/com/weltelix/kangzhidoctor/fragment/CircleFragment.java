/*
 * Builds a screen with a banner, six shortcut entries and a list of items, filled by two network
 * requests. onCreateView reads the stored user id from shared preferences, then initView wires the
 * views, starts both requests and attaches an adapter backed by the shared models list.
 * Pull-to-refresh reruns both requests, and the list callback replaces the contents of models and
 * ends the refresh animation. Tapping an item picks a target activity from the item's type string,
 * and onResume and onPause report page start and end to analytics.
 */
package com.weltelix.kangzhidoctor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.entity.NewArticleBean;
import com.weltelix.kangzhidoctor.entity.QuanZiBean;
import com.weltelix.kangzhidoctor.find.activity.AnswersActivity;
import com.weltelix.kangzhidoctor.find.activity.BingliActivity;
import com.weltelix.kangzhidoctor.find.activity.CircleActivity;
import com.weltelix.kangzhidoctor.find.activity.CircleDetailActivity;
import com.weltelix.kangzhidoctor.find.activity.IndustryDynamicsActivity;
import com.weltelix.kangzhidoctor.find.activity.InformationMedicalActivity;
import com.weltelix.kangzhidoctor.find.activity.LunwenActivity;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;
import com.weltelix.kangzhidoctor.find.adapter.CircleNewAdapter;
import com.weltelix.kangzhidoctor.interfaces.DiscoverApi;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.view.BannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends Fragment implements View.OnClickListener {
    private final String mPageName = "QuanZiYeMian";
    private SmartRefreshLayout mRefreshLayout;
    private BannerView mBannerView;
    private CircleNewAdapter mAdapter;
    /**
     * The only list shared by the adapter and the request callback; it is cleared and refilled in
     * place, so the reference the adapter holds stays valid.
     */
    private ArrayList<QuanZiBean> models = new ArrayList<>();
    /**
     * User id read once when the view is created; it is an empty string when nothing has been
     * stored, and it is appended to web page addresses when an item is opened.
     */
    private String yid;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_circle_main, null);
        // This is read before initView runs, so yid is already set when the item click handler
        // builds an address.
        SharedPreferences s = getActivity().getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
        yid = s.getString("use_Id", "");
        initView(view);
        return view;
    }

    private void initView(View view) {
        ((TextView) view.findViewById(R.id.title_name)).setText("圈子");
        RecyclerView huizhenlist = view.findViewById(R.id.huizhen_list);
        huizhenlist.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        mBannerView = view.findViewById(R.id.banner);
        setBannerViewH();

        view.findViewById(R.id.famous_doctor_ll).setOnClickListener(this);
        view.findViewById(R.id.communication_ll).setOnClickListener(this);
        view.findViewById(R.id.communication_ll2).setOnClickListener(this);

        view.findViewById(R.id.discipline_ll).setOnClickListener(this);
        view.findViewById(R.id.information_ll).setOnClickListener(this);
        view.findViewById(R.id.information_ll2).setOnClickListener(this);

        mRefreshLayout = view.findViewById(R.id.mRefreshLayout);
        // A refresh repeats the same two requests as the first load; only the list request's
        // callbacks call finishRefresh, so the spinner waits on that request alone.
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
                getQuanziList();
            }
        });
        initData();
        getQuanziList();

        mAdapter = new CircleNewAdapter(getActivity(), models);
        huizhenlist.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new CircleNewAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes models directly, which matches the adapter's rows because
                // the adapter was given this same list.
                QuanZiBean bean = models.get(position);
                // Type "3" opens a detail screen at a fixed server address plus the id, types "4"
                // and "2" open a web page, and any other type, including null, does nothing
                // because equals is called on the literal.
                if ("3".equals(bean.getType())) {
                    Intent intent = new Intent(getContext(), CircleDetailActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("url", "http://www.ehealth-server.example/center_java/apps/video/videoDetail.jsp?id=" + bean.getId());
                    startActivity(intent);
                } else if ("4".equals(bean.getType()) || "2".equals(bean.getType())) {
                    Intent intent = new Intent(getContext(), PaperWapActivity.class);
                    // The address is plain concatenation, e.g. url "a?id=", id "15" and yid "7"
                    // give "a?id=15&doctorId=7"; with an empty yid the doctorId parameter is
                    // empty.
                    intent.putExtra("url", bean.getUrl() + bean.getId() + "&doctorId=" + yid);
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("sharecontent", bean.getAbstracts());
                    intent.putExtra("shareimg", bean.getImage());
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("from", bean.getType());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sets the banner height to two fifths of the screen width in pixels using integer division,
     * e.g. a width of 1080 gives 432.
     */
    private void setBannerViewH() {
        // Returns without resizing when the fragment is not attached to an activity.
        if (getActivity() == null) {
            return;
        }
        WindowManager wm = getActivity().getWindowManager();
// 获取宽高
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = width * 2 / 5;
        // This changes the layout params from inflation in place rather than setting new ones, so
        // the banner must already have params.
        mBannerView.getLayoutParams().height = height;
    }

    private void initData() {
        RetrofitUtils.newCreateApi(DiscoverApi.class).ziXunRecommend(
                new RetrofitUtils.AbstractContextCallback<List<NewArticleBean>>(getContext()) {
                    @Override
                    public void onSuccess(List<NewArticleBean> response) {
                        // The banner is only updated for a non-empty response, so an empty list
                        // leaves whatever it showed before.
                        if (response.size() == 0) {
                        } else {
                            mBannerView.setData(response);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
    }

    private void getQuanziList() {
        RetrofitUtils.newCreateApi(DiscoverApi.class).getCircleList(
                new RetrofitUtils.AbstractContextCallback<List<QuanZiBean>>(getContext()) {
                    @Override
                    public void onSuccess(List<QuanZiBean> response) {
                        // Clearing and refilling the same list, then notifying the adapter, makes
                        // the rows match the response exactly, even on repeated refreshes.
                        models.clear();
                        models.addAll(response);
                        mAdapter.setData(models);
                        mAdapter.notifyDataSetChanged();
                        // Success ends the refresh animation; onFail ends it as a failed
                        // refresh so the pull-to-refresh spinner stops.
                        mRefreshLayout.finishRefresh(true);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.i(CircleFragment.class.getSimpleName(), "onFail: "+code+msg);
                        mRefreshLayout.finishRefresh(false);

                    }
                });
    }

    @Override
    public void onResume() {
        // Each page start is paired with the page end in onPause, so analytics records every
        // visible period under the same page name.
        MobclickAgent.onPageStart(mPageName);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(mPageName);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; only the famous_doctor_ll entry also logs an analytics event
        // before its activity starts, and unknown ids are ignored.
        switch (v.getId()) {
            case R.id.famous_doctor_ll:
                MobclickAgent.onEvent(getActivity(), "MingYiDaiJiao", "名医带教");
                startActivity(new Intent(getActivity(), CircleActivity.class));
                break;
            case R.id.communication_ll:
                startActivity(new Intent(getActivity(), AnswersActivity.class));
                break;
            case R.id.communication_ll2:
                startActivity(new Intent(getActivity(), BingliActivity.class));
                break;
            case R.id.discipline_ll:
                startActivity(new Intent(getActivity(), LunwenActivity.class));
                break;
            case R.id.information_ll:
                startActivity(new Intent(getActivity(), InformationMedicalActivity.class));
                break;
            case R.id.information_ll2:
                startActivity(new Intent(getActivity(), IndustryDynamicsActivity.class));
                break;
            default:
                break;
        }
    }
}
