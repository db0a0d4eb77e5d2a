/*
 * Shows the signed-in user's questions as a paged list with pull-to-refresh and automatic
 * load-more, and opens a question's detail page when a row is tapped. A refresh resets
 * mCurrentPage to 1 and calls refurbish with isUP true, which replaces models. Scrolling to the
 * bottom advances mCurrentPage and calls refurbish with isUP false, which appends to models. Every
 * successful response hands the shared models list back to the adapter. The first load comes from
 * a delayed autoRefresh rather than a direct call.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhidoctor.adapeter.MyWendaAdapter;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.AsklistBean;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;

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

public class MyWendaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Read from the log_Id_Name preferences in onCreate. It is an empty string when nothing was
     * saved, and is still sent as-is to the server and into detail URLs.
     */
    private String uid;
    /**
     * Rows from every page loaded so far. Only a page-1 refresh clears it, and each successful
     * load appends to it.
     */
    private List<AsklistBean> models = new ArrayList<AsklistBean>();
    MyWendaAdapter adapter;
    private ListView listView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * 1-based number of the last requested page. Load-more moves it forward before the request,
     * and a failed load-more moves it back.
     */
    int mCurrentPage = 1;
    private View noVw;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bingli_list);
        TextView title = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title.setText("问答管理");
        TextView textView = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        textView.setText("返回");
        textView.setOnClickListener(this);
        findViewById(com.telvevio.skin.doctor.R.id.title_imageView1).setOnClickListener(this);

        SharedPreferences mSharedPreferences = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        uid = mSharedPreferences.getString("use_Id", "");

        noVw = findViewById(R.id.no_vw);
        ((TextView) findViewById(R.id.wenzhen_new_order_no_tx)).setText("暂时没有问答哦~");

        listView = (ListView) findViewById(R.id.wenzhen_new_order_lv);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.wenzhen_new_order_ptr);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // A pull-down refresh always restarts from page 1 and replaces the whole list.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mCurrentPage = 1;
                refurbish(mCurrentPage, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checked against listView itself, so pulling down starts a refresh only while the
                // list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        // Posted with a 100 ms delay instead of run directly, so the first load starts after
        // onCreate has returned.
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
        // The adapter starts with no data; refurbish supplies the list later through setResult.
        adapter = new MyWendaAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_return:
            case com.telvevio.skin.doctor.R.id.title_imageView1: {
                finish();

            }
            break;

        }
    }

    /**
     * Requests one page of up to 10 questions. When isUP is true the rows replace models; when
     * false they are appended. The parameter shadows the field, so the failure path reaches the
     * field through MyWendaActivity.this.
     */
    public void refurbish(int mCurrentPage, final Boolean isUP) {
        noVw.setVisibility(View.GONE);
        RetrofitUtils.createApi(WelteLixApi.class).getPersonalask(uid, "" + mCurrentPage, "10", new RetrofitUtils.ActivityCallback<AsklistBean>(this) {
            @Override
            public void success(AsklistBean result, Response response) {
                ptrClassicFrameLayout.refreshComplete();
                // Only status 10000 changes the list. For any other status the spinner is
                // dismissed and the empty view stays hidden, because it was hidden at the start of
                // the call.
                if (result.getStatus() == 10000) {
                    if (isUP) {
                        models.clear();
                        // The empty view appears only after a refresh that returns a null or empty
                        // list.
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
                    // Every successful load reports that more data exists, so the footer keeps
                    // offering another page even after an empty one.
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);

                    if (!isUP) {
                        // On load-more, an empty page produces only a toast and a null data list
                        // produces nothing.
                        if (result.getData() != null && result.getData().size() == 0) {
                            Toast.makeText(MyWendaActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                super.failure(retrofitError);
                ptrClassicFrameLayout.refreshComplete();
                if (!isUP) {
                    // Steps back past the page that failed. For example, a failed request for page
                    // 3 returns the counter to 2, so the next load-more asks for 3 again. Refresh
                    // failures skip this because the page is already 1.
                    MyWendaActivity.this.mCurrentPage--;
                    mLoadMoreListViewContainer.loadMoreError(0, "");
                }
            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AsklistBean askid = (AsklistBean) adapter.getItem(position);
        Intent intent = new Intent(parent.getContext(), PaperWapActivity.class);
        // The detail URL is the item's url with /news/show_ask replaced by the app JSP path,
        // followed by &doctorId= and the uid.
        intent.putExtra("url", askid.getUrl().replace("/news/show_ask", "center_java/appDoctorAndroid/askDetail.jsp") + "&doctorId=" + uid);
        intent.putExtra("type", "wenda");
        intent.putExtra("id", askid.getAskid());
        intent.putExtra("title", askid.getTitle());
        intent.putExtra("sharecontent", askid.getTitle());
        // The item's title is sent both as the page title and as the share text.
        intent.putExtra("from", "1");
        startActivity(intent);
    }
}
