/*
 * Shows a list of articles fetched from DiscoverApi ten at a time, with pull-to-refresh reloading
 * the first page and scrolling to the bottom appending later pages. The shared page field ties the
 * two paths together: getLunwenList resets it to 1, and each successful fetch that returns a list
 * advances it, so onLoadMore always asks for the next unseen page. The first load is not called
 * directly but comes from an automatic refresh started in initView. Tapping a row opens
 * PaperWapActivity with that article's details, and page time is reported to MobclickAgent in
 * onResume and onPause under mPageName.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.entity.NewArticleBean;
import com.weltelix.kangzhidoctor.entity.OutPage;
import com.weltelix.kangzhidoctor.find.adapter.LunWenAdapter;
import com.weltelix.kangzhidoctor.interfaces.DiscoverApi;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

public class LunwenActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreHandler{

    private ListView lunwenList;
    private LunWenAdapter mAdapter;
    private String doctorId;

    private View noVw;

    /**
     * Page name passed to MobclickAgent.onPageStart and onPageEnd; both calls must use the same
     * value so the start and end pair up.
     */
    private final String mPageName = "XueKeQianYanYeMian";

    /**
     * Next page number to request; set to 1 by a refresh and incremented after each successful
     * fetch that returns a list.
     */
    private int page;

    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lunwen_activity);
        // Turns off MobclickAgent's automatic per-activity timing, so that the onPageStart and
        // onPageEnd calls in onResume and onPause do the page timing.
        MobclickAgent.openActivityDurationTrack(false);
        // Read from the "log_Id_Name" preferences, defaulting to an empty string when absent, and
        // sent with every article request.
        doctorId = getSharedPreferences("log_Id_Name", 0).getString("use_Id", "");
        initView();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    public void initView() {
        ((TextView) findViewById(R.id.title_name)).setText("学科前沿");
        findViewById(R.id.title_imageView1).setOnClickListener(this);
        findViewById(R.id.title_return).setOnClickListener(this);
        lunwenList = (ListView) findViewById(R.id.lunwen_list);
        lunwenList.setOnItemClickListener(this);
        noVw = findViewById(R.id.no_vw);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_scroll_content);
        // header
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getLunwenList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top, so a downward
                // drag in the middle of the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lunwenList, header);
            }
        });
        mPtrFrame.disableWhenHorizontalMove(true);
        // The initial load happens here: autoRefresh after 100 ms fires onRefreshBegin, which
        // calls getLunwenList.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.setLoadMoreHandler(this);
        /**
         * using a default footer is simple
         */
        mLoadMoreListViewContainer.useDefaultFooter();
        // With auto load on, reaching the list bottom calls onLoadMore without a tap on the
        // footer.
        mLoadMoreListViewContainer.setAutoLoadMore(true);
    }

    private void getLunwenList() {
        // Any refresh starts over from page 1.
        page = 1;
        RetrofitUtils.newCreateApi(DiscoverApi.class).getArticleList("", String.valueOf(2),
                page, 10, doctorId, new RetrofitUtils
                        .AbstractContextCallback<OutPage<NewArticleBean>>(this) {
                    @Override
                    public void onSuccess(OutPage<NewArticleBean> data) {
                        // Called on both success and failure so the pull header never stays in its
                        // loading state.
                        mPtrFrame.refreshComplete();
                        List<NewArticleBean> list = data.getList();
                        if (list != null && list.size() > 0) {
                            noVw.setVisibility(View.GONE);
                        } else {
                            noVw.setVisibility(View.VISIBLE);
                        }
                        if (list != null) {
                            // A new adapter over a copy of the response replaces the old one,
                            // which discards every page loaded before the refresh.
                            mAdapter = new LunWenAdapter(getContext(), new ArrayList<NewArticleBean>(list));
                            lunwenList.setAdapter(mAdapter);
                            // The first flag marks an empty result and the second says whether
                            // more may follow; a full page of 10 keeps loading enabled, so 10
                            // items give (false, true) and 7 give (false, false).
                            mLoadMoreListViewContainer
                                    .loadMoreFinish(list.size() == 0, list.size() == 10);
                            // After a page-1 success, page becomes 2 for the first onLoadMore.
                            page++;
                        } else {
                            mLoadMoreListViewContainer.loadMoreFinish(true, false);
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String errorMsg) {
                        mPtrFrame.refreshComplete();
                        // A failed refresh shows the empty view even if rows from an earlier load
                        // are still listed.
                        noVw.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewArticleBean item = (NewArticleBean) mAdapter.getItem(position);
        Intent secondClass = new Intent(parent.getContext(), PaperWapActivity.class);
        secondClass.putExtra("url", item.getUrl());
        secondClass.putExtra("title", item.getTitle());
        secondClass.putExtra("id", item.getId());
        secondClass.putExtra("sharecontent", item.getAbstracts());
        secondClass.putExtra("shareimg", item.getImage());
        secondClass.putExtra("from", "2");
        startActivity(secondClass);
    }


    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Requests the current page without resetting it, with the same arguments as
        // getLunwenList.
        RetrofitUtils.newCreateApi(DiscoverApi.class).getArticleList("", String.valueOf(2),
                page, 10, doctorId, new RetrofitUtils
                        .AbstractContextCallback<OutPage<NewArticleBean>>(this) {
                    @Override
                    public void onSuccess(OutPage<NewArticleBean> data) {
                        List<NewArticleBean> list = data.getList();
                        if (list != null && list.size() > 0) {
                            mAdapter.addAll(new ArrayList<>(list));
                            // Example: page 2 returns 4 items, so they are appended, hasMore is
                            // false and page moves to 3.
                            mLoadMoreListViewContainer.loadMoreFinish(false, list.size() == 10);
                            page++;
                        } else {
                            // An empty or null page stops further loading and leaves page
                            // unchanged.
                            mLoadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String errorMsg) {
                        // page is not advanced on failure, so the next load retries the same page.
                        mLoadMoreListViewContainer.loadMoreError(statusCode, errorMsg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_imageView1:
            case R.id.title_return:
                finish();
                break;
        }
    }
}
