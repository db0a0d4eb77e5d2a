/*
 * Shows a paged list of experts with pull-to-refresh and automatic load-more. Both gestures go
 * through getExpetsList: refresh resets mCurrentPage to 1 and replaces the rows, while load-more
 * increments it and appends. The shared models list is the adapter's data, so each successful
 * response updates models and notifies the adapter. An optional "bid" extra is forwarded to the
 * detail screen on item tap. When "bid" is present, the back key and the title buttons open
 * HuiZhenCreatBingliActivity with it instead of just finishing.
 */
package com.weltelix.kangzhidoctor.hiuzhen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.hiuzhen.adapter.HuizhenMainAdapter;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.GetExpetsModel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

import retrofit.client.Response;

/**
 * 专家列表
 */
public class TuiJianExpertsActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener {
    private ListView experts_list;
    private TextView title_name;
    private TextView title_return;
    private ImageView title_imageView1;
    private HuizhenMainAdapter mAdapter;

    /**
     * Holds every page loaded so far, in arrival order, and is cleared only on a refresh.
     */
    private ArrayList<GetExpetsModel.ExpetsData> models=new ArrayList<>();
    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * The logged-in user's id from preferences, sent with every list request; it is not the "yid"
     * extra passed on item click.
     */
    private String yid;
    /**
     * One-based page counter shared by refresh and load-more.
     */
    int mCurrentPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian_experts);


        yid = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
        initView();
    }

    private void initView() {
        experts_list= (ListView) findViewById(R.id.experts_list);
        title_name = (TextView) findViewById(R.id.title_name);
        title_return = (TextView) findViewById(R.id.title_return);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);


        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The page is reset before the call, so a refresh always asks for page 1 however
                // far the list was scrolled.
                mCurrentPage=1;
                getExpetsList(mCurrentPage,true);
                mPtrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down starts a refresh only when the list is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, experts_list, header);
            }
        });
        mPtrFrame.disableWhenHorizontalMove(true);
        mLoadMoreListViewContainer= (LoadMoreListViewContainer) findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The counter is bumped before the request. For example, after page 1, the next
                // scroll to the bottom asks for page 2, then page 3.
                mCurrentPage++;
                getExpetsList(mCurrentPage,false);
            }
        });
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
        // The first load comes from triggering the refresh in code after 200 ms. By then initView
        // has finished, so mAdapter exists when the callback uses it.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 200);



        title_name.setText("专家列表");
        title_imageView1.setOnClickListener(this);
        title_return.setOnClickListener(this);
        experts_list.setOnItemClickListener(this);

        mAdapter = new HuizhenMainAdapter(this,models);
        experts_list.setAdapter(mAdapter);
    }
    private void getExpetsList(int page,final Boolean isRefresh) {


        // Sends mCurrentPage, a page size of 10 and the user id. Only a status of 10000 is
        // handled, and any other status changes nothing on screen.
        RetrofitUtils.createApi(WelteLixApi.class).getexpetslist(mCurrentPage, 10, yid, new RetrofitUtils.ActivityCallback<GetExpetsModel>(this) {
            @Override
            public void success(GetExpetsModel data, Response response) {
                if (data.status==10000){
                    //请求成功
                    if (isRefresh){
                        // A refresh drops the old rows, so page 1 replaces the list instead of
                        // being appended to it.
                        models.clear();
                    }
                    // A null data list adds no rows.
                    if (data.data != null) {
                        models.addAll(data.data);
                    }
                    mAdapter.setData(models);
                    mAdapter.notifyDataSetChanged();
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    // The end-of-list toast shows only on load-more, when the page comes back as
                    // an empty non-null list. For example, if page 4 returns zero items after
                    // three filled pages, the toast appears; a refresh returning zero items shows
                    // no toast.
                    if (!isRefresh && data.data!=null&&data.data.size()==0){
                        Toast.makeText(getActivity(),"没有更多数据",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down is handled here; repeats from a held key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Without "bid" the screen just closes. With it, the create screen starts with the
            // same bid and type 3, and this one closes; onClick repeats the same branch for the
            // title buttons.
            if (getIntent().getStringExtra("bid")==null){
                finish();
            }else {
                Intent intent = new Intent(this, HuiZhenCreatBingliActivity.class);
                intent.putExtra("bid",getIntent().getStringExtra("bid"));
                intent.putExtra("type", 3);
                startActivity(intent);
                finish();
            }
            return true;
        }else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_imageView1:
            case R.id.title_return:
                if (getIntent().getStringExtra("bid")==null){
                   finish();
                }else {
                    Intent intent = new Intent(this, HuiZhenCreatBingliActivity.class);
                    intent.putExtra("bid",getIntent().getStringExtra("bid"));
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // getItemAtPosition returns the adapter's row, cast to ExpetsData. The expert's id goes
        // out as "yid", and the current "bid", which may be null, is forwarded.
        GetExpetsModel.ExpetsData expetsData = (GetExpetsModel.ExpetsData) adapterView.getItemAtPosition(i);
        Intent intent=new Intent(this,HuiZhenDocDeatlsActivity.class);
        intent.putExtra("yid",expetsData.id);
        intent.putExtra("bid",getIntent().getStringExtra("bid"));
        startActivity(intent);
    }
}
