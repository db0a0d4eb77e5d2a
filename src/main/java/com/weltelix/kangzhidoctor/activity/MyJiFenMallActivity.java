/*
 * Shows the doctor's points balance and a paged history of point entries, with links to the points
 * rules page, the exchange records screen and an external points mall. The history is loaded in
 * pages of 20 through getJiFenMingxiList and onLoadMore, which share the page counter.
 * getJiFenMingxiList restarts at page 1 and rebuilds the adapter, while onLoadMore appends the
 * next page to that adapter. Refreshes are started by onResume, by pull-to-refresh and by a
 * delayed auto-refresh set up in initView. Opening the mall runs a background POST, and the
 * response body is used as the address to load in CreditActivity.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhidoctor.adapeter.JiFenmingxiAdapter;
import com.weltelix.kangzhidoctor.duiba.CreditActivity;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.GetJiFenmingxiModel;
import com.weltelix.kangzhidoctor.network.OkHttpUtils;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.io.IOException;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的积分
 */
public class MyJiFenMallActivity extends BaseActivity implements View.OnClickListener, LoadMoreHandler {

    private TextView jifen_total;
    private View noVw;
    private ListView jifen_listview;
    private JiFenmingxiAdapter mAdapter;
    private String uid;
    private String credits;
    /**
     * Last successful first-page response; it stays null until one arrives, and the rules link
     * reads its url from it.
     */
    private GetJiFenmingxiModel getJiFenmingxiModel;
    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * Next page to request: it is reset to 1 on each refresh and advanced after every successful
     * page, so after a refresh it is 2 and the first load-more asks for page 2.
     */
    private int page;

    private final String mPageName = "WoDeJiFen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jifen);
        MobclickAgent.openActivityDurationTrack(false);
        // User id saved at login under "use_Id"; it defaults to empty when absent.
        uid = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(mPageName, mPageName + ",onPause");
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that coming back from another screen refreshes the balance and
        // resets the history to its first page.
        getJiFenMingxiList();
        Log.i(mPageName, mPageName + ",onResume");
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    private void getJiFenMingxiList() {
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (cwjManager != null) {
            info = cwjManager.getActiveNetworkInfo();
        }
        // Without an active, available network the pull header is still closed so its spinner does
        // not stay open, and only a toast is shown.
        if (info != null && info.isAvailable()) {
            page = 1;
            final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
            RetrofitUtils.createApi(WelteLixApi.class).getJiFenMingxiData(uid, page, 20,
                    new RetrofitUtils.ActivityCallback<GetJiFenmingxiModel>(this) {

                        @Override
                        public void success(GetJiFenmingxiModel jiFenmingxiModel, Response response) {
                            // The pull header and the progress dialog are closed first, on every
                            // response, whatever its status.
                            mPtrFrame.refreshComplete();
                            ProgressDialogUtils.Close(dialog);
                            // Only status 10000 updates the screen; any other status leaves the
                            // previous list, balance and page counter as they were.
                            if (jiFenmingxiModel.status == 10000) {
                                getJiFenmingxiModel = jiFenmingxiModel;
                                // 判断是否有数据
                                if (jiFenmingxiModel.data.doc_integral != null && jiFenmingxiModel.data.doc_integral.size() > 0) {
                                    noVw.setVisibility(View.GONE);
                                } else {
                                    noVw.setVisibility(View.VISIBLE);
                                }
                                credits = jiFenmingxiModel.data.integral;
                                jifen_total.setText("积分总计: " + credits);
                                // A new adapter replaces the old one, so any pages appended by
                                // load-more are dropped and the list shows only this first page.
                                mAdapter = new JiFenmingxiAdapter(MyJiFenMallActivity.this, jiFenmingxiModel.data.doc_integral);

                                jifen_listview.setAdapter(mAdapter);
                                // Moves page from 1 to 2 so the next load-more continues after
                                // this page.
                                page++;
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mPtrFrame.refreshComplete();
                            ProgressDialogUtils.Close(dialog);
                        }
                    });
        } else {
            mPtrFrame.refreshComplete();
            showToast("请检查网络是否连接");
        }
    }

    private void initView() {
        ImageView titleImage = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        TextView titleReturn = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        TextView titleName = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        TextView title_next = (TextView) findViewById(R.id.title_next);
        TextView jifen_mall = (TextView) findViewById(R.id.jifen_mall);
        TextView duihuan_jilu = (TextView) findViewById(R.id.duihuan_jilu);
        jifen_total = (TextView) findViewById(R.id.jifen_total);
        jifen_listview = (ListView) findViewById(R.id.jifen_listview);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getJiFenMingxiList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list is already at its top; otherwise the
                // gesture scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, jifen_listview, header);
            }
        });
        mPtrFrame.disableWhenHorizontalMove(true);
        // The auto-refresh is posted 200 ms later and runs onRefreshBegin, so together with
        // onResume the first page can be requested twice when the screen first opens.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 200);
        // load more container
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.setLoadMoreHandler(this);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        // Starts the footer in a state that still expects more pages, so scrolling to the bottom
        // calls onLoadMore.
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
        noVw = findViewById(R.id.no_vw);
        titleName.setText("我的积分");
        title_next.setText("积分规则");
        titleImage.setOnClickListener(this);
        titleReturn.setOnClickListener(this);
        title_next.setOnClickListener(this);
        jifen_mall.setOnClickListener(this);
        duihuan_jilu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_imageView1:
            case com.telvevio.skin.doctor.R.id.title_return:
                finish();
                break;
            case R.id.title_next:
                // The rules page address comes from the last loaded response, so this link does
                // nothing until a first page has loaded successfully.
                if (getJiFenmingxiModel != null) {
                    Intent intent = new Intent(this, PaperWapActivity.class);
                    intent.putExtra("url", getJiFenmingxiModel.data.url);
                    startActivity(intent);
                }
                break;
            case R.id.jifen_mall:
                JiFenMallDataNew jifen = new JiFenMallDataNew();
                // The endpoint and the user id reach the background task as params[0] and
                // params[1].
                jifen.execute("http://www.points-center.example/center_java/pf/dbc/gurl",uid,credits);
                break;
            case R.id.duihuan_jilu:
                Intent intent = new Intent(MyJiFenMallActivity.this, DuiHuanJiLuActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Requests the page held in page without resetting it and appends the results to the
        // current adapter; if no first page has loaded yet, mAdapter is null and the result is
        // ignored.
        RetrofitUtils.createApi(WelteLixApi.class).getJiFenMingxiData(uid, page, 20,
                new RetrofitUtils.ActivityCallback<GetJiFenmingxiModel>(this) {
                    @Override
                    public void success(GetJiFenmingxiModel jiFenmingxiModel, Response response) {
                        if (jiFenmingxiModel.status == 10000 && mAdapter != null) {
                            if (jiFenmingxiModel.data.doc_integral != null) {
                                mAdapter.addAll(jiFenmingxiModel.data.doc_integral);
                            }
                            // The counter advances even when the page came back empty, and the
                            // footer is again told that more may follow; an empty or missing page
                            // only produces a toast.
                            page++;
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                            if (jiFenmingxiModel.data.doc_integral == null || jiFenmingxiModel.data.doc_integral.size() == 0) {
                                Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private class JiFenMallDataNew extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread: it posts the user id as a multipart form field to the URL
            // in params[0] and returns the response body text.
            OkHttpClient okHttpClient = OkHttpUtils.getInstance();
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("uid", params[1]);
            Request request = new Request.Builder()
                    .url(params[0])
                    .post(builder.build())
                    .build();
            Call newCall = okHttpClient.newCall(request);
            try {
                com.squareup.okhttp.Response execute = newCall.execute();
                return execute.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An I/O failure yields null, which onPostExecute treats like an empty body, so
            // nothing is opened.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread; a non-empty body is used as the page address for
            // CreditActivity, which is opened with a white navigation bar and a dark title color.
            if (!TextUtils.isEmpty(s)) {
                Intent intent = new Intent(MyJiFenMallActivity.this, CreditActivity.class);
                intent.putExtra("navColor", "#ffffff");
                intent.putExtra("titleColor", "#333333");
                intent.putExtra("url", s);
                startActivity(intent);
            }
        }
    }
}
