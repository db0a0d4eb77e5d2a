/*
 * Shows a paged list of articles from DiscoverApi.getArticleList for the fixed category catId,
 * inside a pull-to-refresh frame that wraps a load-more list. A pull, which also fires on its own
 * 100 ms after setup, calls getLunwenList; that method sets page to 1 and installs a new adapter.
 * Reaching the end of the list calls onLoadMore, which requests the current page and appends the
 * rows to that adapter. Both paths share page and mAdapter, and tapping a row opens
 * PaperWapActivity with that article's fields, while Umeng page timing is recorded by hand in
 * onResume and onPause.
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
import com.weltelix.kangzhidoctor.find.adapter.FindZiXunAdapter;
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

public class IndustryDynamicsActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener, LoadMoreHandler {
    private ListView zixunList;
    private FindZiXunAdapter mAdapter;
    private View noVw;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrame;
    private String doctorId;
    /**
     * Next page number to request. getLunwenList sets it to 1 and then bumps it after any non-null
     * response, while onLoadMore bumps it only after a non-empty batch.
     */
    private int page;
    private final String catId="1";
    /** 页面名称 */
    private final String mPageName = "HangYeDongTaiYeMian";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lunwen_activity);
        // Turns off Umeng's automatic activity tracking, so the manual onPageStart/onPageEnd calls
        // with mPageName are what record this screen.
        MobclickAgent.openActivityDurationTrack(false);
        // Logged-in user id sent with every article request; an empty string is used when nothing
        // is stored under use_Id.
        doctorId = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
        initView();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart(mPageName); // 统计页面
        MobclickAgent.onResume(this); // 统计时长

        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(mPageName); // 保证 onPageEnd 在onPause之前调用
        MobclickAgent.onPause(this);

        super.onPause();
    }


    private void initView() {
        TextView title = (TextView) findViewById(R.id.title_name);
        findViewById(R.id.title_return).setOnClickListener(this);
        findViewById(R.id.title_imageView1).setOnClickListener(this);
        title.setText("行业动态");

        zixunList = (ListView) findViewById(R.id.lunwen_list);
        zixunList.setOnItemClickListener(this);
        noVw= findViewById(R.id.no_vw);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // The header is closed as soon as the request is sent, not when the response
                // arrives; the rows appear later, when onSuccess runs.
                getLunwenList();
                mPtrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only while the list is scrolled to its top, so dragging down
                // mid-list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, zixunList, header);
            }

        });
        // Sideways drags are ignored so they cannot start a refresh.
        mPtrFrame.disableWhenHorizontalMove(true);
        // The first load goes through autoRefresh, which calls onRefreshBegin and shows the
        // header; it is posted to run 100 ms later rather than called inside onCreate.
        mPtrFrame.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        //////////////  加 载 更多//////////////////////////

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore);
        // Load-more requests go to onLoadMore below, and with auto-load on they start when the
        // list reaches its end rather than on a footer tap.
        mLoadMoreListViewContainer.setLoadMoreHandler(this);
        // 使用默认的加载更多码
        mLoadMoreListViewContainer.useDefaultFooter();
        // 设置为自动加载
        mLoadMoreListViewContainer.setAutoLoadMore(true);

    }

    /**
     * Reload from page 1 that replaces the whole list. A null list keeps the old adapter and page,
     * while an empty list shows noVw and still installs an empty adapter.
     */
    private void getLunwenList() {
        page = 1;
        RetrofitUtils.newCreateApi(DiscoverApi.class).getArticleList(catId, "4", page, 10,doctorId,new RetrofitUtils.AbstractContextCallback<OutPage<NewArticleBean>>(this) {
            @Override
            public void onSuccess(OutPage<NewArticleBean> result) {
                List<NewArticleBean> list= result.getList();
                if((list!=null)&&(result.getList().size()>0)){
                    noVw.setVisibility(View.GONE);
                }else {
                    noVw.setVisibility(View.VISIBLE);
                }
                if (list != null) {
                    mAdapter = new FindZiXunAdapter(getContext(),new ArrayList<NewArticleBean>(list));
                    zixunList.setAdapter(mAdapter);
                    // emptyResult is true only for zero rows, and hasMore is true only for a full
                    // batch matching the 10 requested. For example, 7 rows give (false, false), so
                    // the footer stops loading.
                    mLoadMoreListViewContainer.loadMoreFinish(list.size() == 0, result.getList().size() == 10);
                    // page moves from 1 to 2, so the first onLoadMore asks for page 2.
                    page++;
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed reload only shows noVw; any adapter from an earlier load stays on
                // screen.
                noVw.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips taps made before any list has loaded, or at a position beyond the adapter's rows.
        if (mAdapter != null && mAdapter.getCount() > position) {
            NewArticleBean mAd = mAdapter.getItem(position);
            Intent intent3 = new Intent(parent.getContext(), PaperWapActivity.class);
            intent3.putExtra("url", mAd.getUrl());
            intent3.putExtra("title", mAd.getTitle());
            intent3.putExtra("sharecontent", mAd.getAbstracts());
            intent3.putExtra("shareimg", mAd.getImage());
            intent3.putExtra("id", mAd.getId());
            intent3.putExtra("from", "4");
            startActivity(intent3);
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Requests whatever page getLunwenList or the last non-empty batch left in page, using the
        // same category and arguments.
        RetrofitUtils.newCreateApi(DiscoverApi.class).getArticleList(catId, "4", page, 10,doctorId,new RetrofitUtils.AbstractContextCallback<OutPage<NewArticleBean>>(this) {
            @Override
            public void onSuccess(OutPage<NewArticleBean> result) {
                List<NewArticleBean> list= result.getList();
                if ((list != null) && (list.size() > 0)) {
                    // Appends to the adapter built by getLunwenList, so a successful first load
                    // must come before this path.
                    mAdapter.addArticles(new ArrayList<NewArticleBean>(list));
                    // emptyResult stays false because rows are already shown; hasMore is true only
                    // when exactly 10 rows came back.
                    mLoadMoreListViewContainer.loadMoreFinish(false, list.size() == 10);
                    page++;

                } else {
                    // A null or empty batch ends paging and leaves page where it was.
                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Passes the server code and message to the footer; page is unchanged, so the next
                // attempt requests the same page.
                mLoadMoreListViewContainer.loadMoreError(code, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The title image and the return text both close the screen.
        switch (v.getId()) {
            case R.id.title_imageView1:
            case R.id.title_return:
                finish();
                break;
        }
    }
}
