/*
 * Shows the doctor's question list with pull-to-refresh and automatic load-more, fetching
 * PAGE_SIZE rows per request. Every refresh goes through getAskList, which resets page to 1 and
 * replaces the whole adapter. A refresh can come from the automatic one shortly after creation,
 * from a pull, or from a RESULT_OK return of the ask screen. onLoadMore then requests the current
 * page and appends to that same adapter. The shared page field always holds the next page to
 * fetch. Tapping a row opens PaperWapActivity for that question, and the title-bar plus button
 * opens AnswereHelpActivity for a result.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.entity.DoctorAskVo;
import com.weltelix.kangzhidoctor.entity.OutPage;
import com.weltelix.kangzhidoctor.find.adapter.AnswersAdapter;
import com.weltelix.kangzhidoctor.interfaces.DiscoverApi;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;

import java.util.ArrayList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * 圈子 → 交流：医生的提问列表（下拉刷新、上拉加载），点一条打开问答页，右上角“+”去提问
 */
public class AnswersActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        LoadMoreHandler {
    /**
     * Sent as the page size and also used to decide whether more pages exist. A page that comes
     * back exactly this full (10 rows) keeps load-more going, while a shorter page stops it.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * onActivityResult reloads the list only when this request code comes back with RESULT_OK.
     */
    private static final int REQUEST_ASK = 1;
    private ListView askList;
    private View noVw;
    private AnswersAdapter mAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * Logged-in user's id from preferences, or an empty string when none is saved. It is sent with
     * every request and handed to the adapter.
     */
    private String doctorId;
    /**
     * Next page to request. getAskList sets it to 1 and each successful page raises it, so after a
     * first page of 10 rows it is 2 and load-more asks for page 2.
     */
    private int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lunwen_activity);
        doctorId = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
        ((TextView) findViewById(R.id.title_name)).setText("交流");
        findViewById(R.id.title_return).setOnClickListener(this);
        findViewById(R.id.title_imageView1).setOnClickListener(this);
        ImageView ask = (ImageView) findViewById(R.id.title_right_img);
        ask.setVisibility(View.VISIBLE);
        ask.setOnClickListener(this);
        askList = (ListView) findViewById(R.id.lunwen_list);
        askList.setOnItemClickListener(this);
        noVw = findViewById(R.id.no_vw);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getAskList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only while the list is scrolled to its top, so a downward
                // drag in the middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, askList, header);
            }
        });
        mPtrFrame.disableWhenHorizontalMove(true);
        // autoRefresh is posted with a 100 ms delay rather than called directly, so it runs after
        // layout. It fires onRefreshBegin and so performs the first load.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.setLoadMoreHandler(this);
        mLoadMoreListViewContainer.useDefaultFooter();
        // The next page is requested as soon as the list end is reached, with no tap on the
        // footer.
        mLoadMoreListViewContainer.setAutoLoadMore(true);
    }

    /** 第一页，替换整个列表 */
    private void getAskList() {
        // Resetting the page here makes every refresh start again from the first page, whatever
        // load-more had reached.
        page = 1;
        RetrofitUtils.newCreateApi(DiscoverApi.class).getAskList(doctorId, page, PAGE_SIZE,
                new RetrofitUtils.AbstractContextCallback<OutPage<DoctorAskVo>>(this) {
                    @Override
                    public void onSuccess(OutPage<DoctorAskVo> data) {
                        // refreshComplete runs on every success path and in onFail too, so the
                        // pull header never stays spinning.
                        mPtrFrame.refreshComplete();
                        // A null list is handled like an empty one: the no-data view shows and
                        // load-more is closed as empty with no more pages. Any earlier adapter is
                        // left in place.
                        if (data.getList() == null) {
                            noVw.setVisibility(View.VISIBLE);
                            mLoadMoreListViewContainer.loadMoreFinish(true, false);
                            return;
                        }
                        noVw.setVisibility(data.getList().size() > 0 ? View.GONE : View.VISIBLE);
                        // A new adapter over a copy of the list replaces the old one, dropping any
                        // rows that load-more had appended.
                        mAdapter = new AnswersAdapter(getContext(), new ArrayList<DoctorAskVo>(data.getList()), doctorId);
                        askList.setAdapter(mAdapter);
                        // The first flag marks an empty result and the second says more may
                        // follow. For example, 10 rows give (false, true), 4 rows give (false,
                        // false) and 0 rows give (true, false).
                        mLoadMoreListViewContainer.loadMoreFinish(data.getList().size() == 0,
                                data.getList().size() == PAGE_SIZE);
                        page++;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // On failure the header is closed and the no-data view shown; page keeps
                        // its old value.
                        mPtrFrame.refreshComplete();
                        noVw.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        RetrofitUtils.newCreateApi(DiscoverApi.class).getAskList(doctorId, page, PAGE_SIZE,
                new RetrofitUtils.AbstractContextCallback<OutPage<DoctorAskVo>>(this) {
                    @Override
                    public void onSuccess(OutPage<DoctorAskVo> data) {
                        // Rows are appended only when some came back and a first page has already
                        // built the adapter. Otherwise load-more is closed with no more pages and
                        // page is left as it was.
                        if (data.getList() != null && data.getList().size() > 0 && mAdapter != null) {
                            mAdapter.addAll(new ArrayList<DoctorAskVo>(data.getList()));
                            page++;
                            mLoadMoreListViewContainer.loadMoreFinish(false, data.getList().size() == PAGE_SIZE);
                        } else {
                            mLoadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The footer shows the error code and message. page is not advanced, so a
                        // later attempt asks for the same page.
                        mLoadMoreListViewContainer.loadMoreError(code, msg);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the tapped row from mAdapter, which exists only after a first page has loaded.
        DoctorAskVo ask = mAdapter.getItem(position);
        Intent intent = new Intent(this, PaperWapActivity.class);
        intent.putExtra("url", ask.getUrl());
        // Marks the opened page as a question-and-answer page ("wenda") reached from this list
        // (from "1"); the question content goes along as share text.
        intent.putExtra("type", "wenda");
        intent.putExtra("id", ask.getId());
        intent.putExtra("title", ask.getTitle());
        intent.putExtra("sharecontent", ask.getContent());
        intent.putExtra("from", "1");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ASK && resultCode == RESULT_OK) {
            getAskList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
            case R.id.title_imageView1:
                finish();
                break;
            case R.id.title_right_img:
                // Opened for a result so that a successful new question reloads the list through
                // onActivityResult.
                startActivityForResult(new Intent(this, AnswereHelpActivity.class), REQUEST_ASK);
                break;
            default:
                break;
        }
    }
}
