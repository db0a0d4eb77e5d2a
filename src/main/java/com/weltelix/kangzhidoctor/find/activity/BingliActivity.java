/*
 * Shows a paged list of shared case records (BingLiVo) for the doctor whose id is read from the
 * "log_Id_Name" preferences. A pull-to-refresh reloads page 1 and replaces the adapter. Reaching
 * the end of the list appends the next page through onLoadMore. Both paths share the `page`
 * counter: a refresh resets it to 1, and every successful load advances it, so a load-more always
 * asks for the page after the last one received. Tapping a row opens PaperWapActivity for that
 * record, and the right title icon opens HuiZhenCreatBingliActivity to add a new one.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.entity.BingLiVo;
import com.weltelix.kangzhidoctor.entity.OutPage;
import com.weltelix.kangzhidoctor.find.adapter.FindBingLiAdapter;
import com.weltelix.kangzhidoctor.hiuzhen.activity.HuiZhenCreatBingliActivity;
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

public class BingliActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,LoadMoreHandler {
    private ListView	zixunList;
    private View noVw;
    private FindBingLiAdapter mAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * Empty string when no id is stored; sent with every list request and handed to each new
     * adapter.
     */
    private String doctorId;
    /**
     * Number of the next page to request. Only getLunwenList resets it, and it advances only after
     * a non-empty successful response.
     */
    private int page;
    /**
     * Page name reported to the analytics page start and end calls in onResume and onPause.
     */
    private final String mPageName = "BingLiYeMian";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lunwen_activity);
        // Turns off automatic activity duration tracking, so this screen's time is recorded only
        // through the onPageStart and onPageEnd calls that use mPageName.
        MobclickAgent.openActivityDurationTrack(false);
        SharedPreferences sp = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        doctorId =sp.getString("use_Id","");
        initView();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        super.onResume();
    }

    public void onPause() {
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void initView() {
        TextView txv = (TextView) findViewById(R.id.title_name);
        findViewById(R.id.title_return).setOnClickListener(this);
        findViewById(R.id.title_imageView1).setOnClickListener(this);
        txv.setText("病历分享");
        ImageView rightImg = (ImageView) findViewById(R.id.title_right_img);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(this);
        zixunList = (ListView) findViewById(R.id.lunwen_list);
        zixunList.setOnItemClickListener(this);
        noVw = findViewById(R.id.no_vw);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getLunwenList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View arg1, View arg2) {
                // A pull starts a refresh only when the list is already scrolled to its top; in
                // the middle of the list the gesture just scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, zixunList, arg2);
            }
        });
        mPtrFrame.disableWhenHorizontalMove(true);
        // The first load is not called directly: a delayed autoRefresh runs it through
        // onRefreshBegin, the same path as a manual pull, so the header animation and
        // refreshComplete stay paired.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.setLoadMoreHandler(this);
        mLoadMoreListViewContainer.useDefaultFooter();
        // With auto load more on, reaching the footer calls onLoadMore without a tap.
        mLoadMoreListViewContainer.setAutoLoadMore(true);
    }

    /**
     * Always requests page 1 with a page size of 10. On success it builds a new adapter from a
     * copy of the returned list, which drops any pages appended earlier.
     */
    private void getLunwenList() {
        page = 1;
        RetrofitUtils.newCreateApi(DiscoverApi.class)
                .bingliList(doctorId,page,10, new RetrofitUtils.AbstractContextCallback<OutPage<BingLiVo>>(this){
                    @Override
                    public void onSuccess(OutPage<BingLiVo> data) {
                        mPtrFrame.refreshComplete();
                        // A null list skips both the empty view and the adapter swap, so whatever
                        // rows were shown before remain.
                        if (data.getList() != null) {
                            if (data.getList().size() > 0) {
                                noVw.setVisibility(View.GONE);
                            }else {
                                noVw.setVisibility(View.VISIBLE);
                            }
                            // The list is copied before it goes to the adapter, so later addAll
                            // calls in onLoadMore grow this copy rather than the response object.
                            mAdapter = new FindBingLiAdapter(getContext(),new ArrayList<BingLiVo>(data.getList()), doctorId);
                            zixunList.setAdapter(mAdapter);
                            // A full page of 10 marks more data available: 10 rows give (false,
                            // true) and page becomes 2; 4 rows give (false, false); 0 rows give
                            // (true, false), with the empty view shown.
                            mLoadMoreListViewContainer.loadMoreFinish(data.getList().size() == 0, data.getList().size() == 10);
                            page++;
                        }else {
                            mLoadMoreListViewContainer.loadMoreFinish(true,false);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorString) {
                        // A failed refresh stops the header and shows the empty view but keeps the
                        // previous adapter and page.
                        mPtrFrame.refreshComplete();
                        noVw.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows exist only after a successful refresh has set mAdapter, so a click always finds an
        // adapter.
        BingLiVo info = mAdapter.getItem(position);
        // Hands the row's wap url, id and content to the detail page, along with fixed type, title
        // and from extras.
        Intent intent = new Intent(parent.getContext(),PaperWapActivity.class);
        intent.putExtra("url",info.getWapurl());
        intent.putExtra("type","bingli");
        intent.putExtra("id",info.getId());
        intent.putExtra("title","病历页");
        intent.putExtra("sharecontent",info.getContent());
        intent.putExtra("from","3");
        startActivity(intent);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Requests the current `page` with size 10. A non-empty result is appended and advances
        // `page`: at page 2, 10 rows move it to 3 and keep loading on, while 7 rows move it to 3
        // and end loading. A null or empty result ends loading and leaves `page` unchanged.
        RetrofitUtils.newCreateApi(DiscoverApi.class).bingliList(doctorId,page,10,new RetrofitUtils.AbstractContextCallback<OutPage<BingLiVo>>(this) {
            @Override
            public void onSuccess(OutPage<BingLiVo> data) {
                if (data.getList() != null && data.getList().size() > 0) {
                    mAdapter.addAll(new ArrayList<BingLiVo>(data.getList()));
                    page++;
                    mLoadMoreListViewContainer.loadMoreFinish(false, data.getList().size() == 10);
                }else {
                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }

            @Override
            public void onFail(int errorCode, String errorString) {
                // On failure `page` is not advanced, so a retry asks for the same page again.
                mLoadMoreListViewContainer.loadMoreError(0, errorString);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back text and the title icon both close the screen.
            case R.id.title_return:
            case R.id.title_imageView1:
                finish();
                break;
            case R.id.title_right_img:
                // Logs the add-case button event before opening the case creation screen.
                MobclickAgent.onEvent(this, "BingLiFenXiangAnNiu_XinZeng", "病历分享按钮(新增)");
                Intent intent = new Intent(this, HuiZhenCreatBingliActivity.class);
                intent.putExtra("type",4);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
