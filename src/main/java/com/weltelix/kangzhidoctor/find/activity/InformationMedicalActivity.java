/*
 * Shows a paged article list for category catId in a pull-to-refresh frame that wraps a list with
 * a load-more footer. Pulls, and an auto-refresh 100 ms after setup, run getLunwenList, which
 * restarts at page 1 and builds a new FindZiXunAdapter. onLoadMore appends later pages to that
 * same adapter, and the two share the page field, which each advances after a successful response.
 * noVw appears when the first load is empty or fails, and a tapped row opens PaperWapActivity,
 * while Umeng page timing starts in onResume and ends in onPause.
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

/**医学资讯
 */

public class InformationMedicalActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener, LoadMoreHandler{
    private ListView zixunList;
    private FindZiXunAdapter mAdapter;
    private View noVw;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrame;
    private String doctorId;
    /**
     * Page to request next; it is reset to 1 by every reload, and after the first non-null
     * response it is 2.
     */
    private int page;
    private final String catId="2";
    /** 页面名称 */
    private final String mPageName = "YiXueZiXunYeMian";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lunwen_activity);
        // Disables Umeng's automatic activity timing, so this screen is tracked only through the
        // manual page calls keyed by mPageName.
        MobclickAgent.openActivityDurationTrack(false);
        // Doctor id passed to every list request, falling back to an empty string when use_Id is
        // not stored.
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
        title.setText("医学资讯");
        zixunList=(ListView)findViewById(R.id.lunwen_list);
        zixunList.setOnItemClickListener(this);
        noVw= findViewById(R.id.no_vw);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // refreshComplete follows the asynchronous call at once, so the header hides
                // before any rows arrive.
                getLunwenList();
                mPtrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, zixunList, header);
            }

        });
        mPtrFrame.disableWhenHorizontalMove(true);
        // The initial load is triggered through autoRefresh, posted 100 ms later, so it also shows
        // the refresh header.
        mPtrFrame.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        //////////////  加 载 更多//////////////////////////

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore);
        // onLoadMore runs automatically when the list reaches its end, and the default footer
        // shows its loading, done and error states.
        mLoadMoreListViewContainer.setLoadMoreHandler(this);
        // 使用默认的加载更多码
        mLoadMoreListViewContainer.useDefaultFooter();
        // 设置为自动加载
        mLoadMoreListViewContainer.setAutoLoadMore(true);

    }

    /**
     * A null response list leaves the screen as it was apart from noVw. An empty one installs an
     * empty adapter and marks the footer as empty, with nothing more to load.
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
                    mAdapter = new FindZiXunAdapter(getContext(),new ArrayList<NewArticleBean>(result.getList()));
                    zixunList.setAdapter(mAdapter);
                    // For example, 10 rows give (false, true) and keep paging on, while 4 rows
                    // give (false, false) and stop it.
                    mLoadMoreListViewContainer.loadMoreFinish(result.getList().size() == 0, result.getList().size() == 10);
                    page++;
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Only noVw changes; previously loaded rows, adapter and page stay as they were.
                noVw.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read through the AdapterView, so the position maps straight to the adapter
        // item, and the cast expects every row to be a NewArticleBean.
        NewArticleBean mAd= (NewArticleBean) parent.getItemAtPosition(position);
        Intent intent3 = new Intent(parent.getContext(), PaperWapActivity.class);
        intent3.putExtra("url", mAd.getUrl());
        intent3.putExtra("title",mAd.getTitle());
        intent3.putExtra("sharecontent",mAd.getAbstracts());
        intent3.putExtra("shareimg",mAd.getImage());
        intent3.putExtra("id",mAd.getId());
        intent3.putExtra("from","4");
        startActivity(intent3);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Uses the page left by the last successful load, e.g. 2 after a reload that returned
        // rows.
        RetrofitUtils.newCreateApi(DiscoverApi.class).getArticleList(catId, "4", page, 10,doctorId,new RetrofitUtils.AbstractContextCallback<OutPage<NewArticleBean>>(this) {
            @Override
            public void onSuccess(OutPage<NewArticleBean> result) {
                List<NewArticleBean> list= result.getList();
                if ((list != null) && (list.size() > 0)) {
                    // Adds to the adapter created by getLunwenList, which must therefore have
                    // succeeded at least once.
                    mAdapter.addArticles(new ArrayList<NewArticleBean>(list));
                    // page advances only for a non-empty batch, e.g. from 2 to 3 once page 2
                    // returns rows.
                    page++;
                    mLoadMoreListViewContainer.loadMoreFinish(false, list.size() == 10);

                } else {
                    // A null or empty batch stops the footer and leaves page unchanged.
                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // The error goes to the footer; page is not advanced, so a retry asks for the same
                // page.
                mLoadMoreListViewContainer.loadMoreError(code, msg);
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
