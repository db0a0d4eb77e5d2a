/*
 * Lists the doctor's case records with pull-to-refresh and automatic load-more, and opens
 * HuiZhenCreatBingliActivity to create or open a record. Paging follows one protocol: a refresh
 * resets mCurrentPage to 1 and replaces models, while load-more advances the page and appends.
 * Creating and opening both use request code 1, and an OK result reloads page 1. Creating is
 * allowed only when the cached verification status is 10000; otherwise a dialog routes by status.
 * Umeng page timing is recorded manually in onResume and onPause.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhidoctor.adapeter.MyBingliAdapter;
import com.weltelix.kangzhidoctor.hiuzhen.activity.HuiZhenCreatBingliActivity;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.BingLiBean;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的病例列表界面
 */
public class MybingliListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Read from the log_Id_Name preferences in onCreate. It is an empty string when nothing was
     * saved, and is still sent as-is in every list request.
     */
    private String uid;
    /**
     * Rows from every page loaded so far. It is cleared only by a page-1 refresh.
     */
    private List<BingLiBean> models = new ArrayList<BingLiBean>();
    private MyBingliAdapter adapter;
    private ListView listView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * 1-based number of the last requested page. Load-more moves it forward first, and a failed
     * load-more moves it back.
     */
    int mCurrentPage = 1;
    private View noVw;
    /**
     * Used as the page name for the Umeng start/end calls and as the log tag.
     */
    private final String mPageName = "WoDeBingLi";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bingli_list);
        // Turns off Umeng's automatic per-activity duration tracking, so this screen is timed only
        // through onPageStart and onPageEnd.
        MobclickAgent.openActivityDurationTrack(false);
        // 页面埋点
        TextView title = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title.setText("病历管理");
        TextView textView = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        TextView titleNext = (TextView) findViewById(R.id.title_next);
        textView.setText("返回");
        titleNext.setText("创建病历");
        textView.setOnClickListener(this);
        findViewById(com.telvevio.skin.doctor.R.id.title_imageView1).setOnClickListener(this);
        titleNext.setOnClickListener(this);

        SharedPreferences mSharedPreferences = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        uid = mSharedPreferences.getString("use_Id", "");
        noVw = findViewById(R.id.no_vw);
        ((TextView) findViewById(R.id.wenzhen_new_order_no_tx)).setText("暂时没有病历哦~");

        listView = (ListView) findViewById(R.id.wenzhen_new_order_lv);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.wenzhen_new_order_ptr);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // A pull-down refresh always restarts from page 1 and replaces the list.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mCurrentPage = 1;
                refurbish(mCurrentPage, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checked against listView, so a pull-down starts a refresh only while the list is
                // at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        // Posted with a 100 ms delay instead of run directly, so the first load runs after
        // onCreate returns.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 100);

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.wenzhen_new_order_loadmore);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // 加载更多
                mCurrentPage++;
                refurbish(mCurrentPage, false);
            }
        });

        mLoadMoreListViewContainer.setAutoLoadMore(true);
        // 需要在这里调用一次false，标识还有更多
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
        // The adapter starts with no data until refurbish calls setResult.
        adapter = new MyBingliAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(mPageName, "WoDeBingLi,onPause");
        // Pairs with onPageStart in onResume; both calls use mPageName so they refer to the same
        // page.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(mPageName, "WoDeBingLi,onResume");
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_return:
            case com.telvevio.skin.doctor.R.id.title_imageView1: {
                finish();
            }
            break;
            case R.id.title_next: {
                // Verification status cached in the renzhengStatus preferences. It is an empty
                // string when absent, which blocks creation.
                SharedPreferences mBacksharedPreferences = getSharedPreferences("renzhengStatus", MODE_PRIVATE);
                // Declared final so the dialog's button listener can read it.
                final String getstatus = mBacksharedPreferences.getString("status", "");
                if ("10000".equals(getstatus)) {
                    Intent intent = new Intent(this, HuiZhenCreatBingliActivity.class);
                    intent.putExtra("type", 1);
                    // Type 1 here and type 3 in onItemClick share request code 1, so either editor
                    // result can trigger the reload in onActivityResult.
                    startActivityForResult(intent, 1);
                } else {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                    builder1.setMessage("尚未完成认证!");
                    builder1.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button routes by status: 50000 opens
                            // PerfectMessageActivity1, 70000 opens ZhenzaiShengheActivity and
                            // 60000 opens NotAuditorPassActivity. Any other value, including an
                            // empty one, only dismisses the dialog.
                            if ("50000".equals(getstatus)) {
                                Intent intent = new Intent(MybingliListActivity.this, PerfectMessageActivity1.class);
                                startActivity(intent);

                            } else if ("70000".equals(getstatus)) {

                                Intent intent = new Intent(MybingliListActivity.this, ZhenzaiShengheActivity.class);
                                startActivity(intent);

                            } else if ("60000".equals(getstatus)) {
                                // 认证未通过页面
                                Intent intent = new Intent(MybingliListActivity.this, NotAuditorPassActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    // With a null listener, the cancel button only dismisses the dialog.
                    builder1.setNegativeButton("取消", null);
                    AlertDialog dialog = builder1.create();
                    dialog.show();
                }
            }
            break;
        }

    }

    /**
     * Requests one page of records by uid and page number; no page size is sent. Because the
     * parameter shadows the field, the failure path adjusts the field through
     * MybingliListActivity.this.
     */
    public void refurbish(int mCurrentPage, final Boolean isUP) {
        noVw.setVisibility(View.GONE);
        RetrofitUtils.createApi(WelteLixApi.class).getPersonalbingli(uid, mCurrentPage + "", new RetrofitUtils.ActivityCallback<BingLiBean>(this) {
            @Override
            public void success(BingLiBean result, Response response) {
                ptrClassicFrameLayout.refreshComplete();
                // Only status 10000 touches the list. For other statuses the spinner is dismissed
                // and the empty view stays hidden from the start of the call.
                if (result.getStatus() == 10000) {
                    if (isUP) {
                        models.clear();
                        // The empty view is shown only after a refresh that returns a null or
                        // empty list.
                        if (result.getData() != null && result.getData().size() > 0) {
                            noVw.setVisibility(View.GONE);
                        } else {
                            noVw.setVisibility(View.VISIBLE);
                        }
                    }
                    if (result.getData() != null) {
                        models.addAll(result.getData());
                    }
                    adapter.setResult(models);
                    adapter.notifyDataSetChanged();
                    // Every success reports that more data exists, so the footer keeps allowing
                    // load-more after an empty page.
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);

                    if (!isUP) {
                        // An empty page on load-more only produces a toast; a null data list
                        // produces nothing.
                        if (result.getData() != null && result.getData().size() == 0) {
                            Toast.makeText(MybingliListActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                super.failure(retrofitError);
                ptrClassicFrameLayout.refreshComplete();
                if (!isUP) {
                    mLoadMoreListViewContainer.loadMoreError(0, "");
                    // Undoes the advance made before the request. For example, a failed page 4
                    // sets the counter back to 3, so the next load-more asks for 4 again.
                    MybingliListActivity.this.mCurrentPage--;
                }
            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        BingLiBean itembean = (BingLiBean) adapter.getItem(position);
        String bid = itembean.getId();

        Intent intent = new Intent(this, HuiZhenCreatBingliActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("type", 3);
        // Opens the record with type 3 and its id, using the same request code 1 as creation.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from the editor, whether creating or opening, reloads page 1 and replaces
        // the list. Cancelled results leave the list as it is.
        if (resultCode == RESULT_OK && requestCode == 1) {
            mCurrentPage = 1;
            refurbish(mCurrentPage, true);

        }
    }

}
