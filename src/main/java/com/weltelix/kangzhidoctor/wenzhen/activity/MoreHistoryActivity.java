/*
 * Lists history orders of one type in pages of 10 and opens a detail screen for a tapped order.
 * Pull-to-refresh reloads page 1, and scrolling to the end loads the next page. The type and title
 * come from the launching intent, and the user id comes from the "log_Id_Name" preferences.
 * mCurrentPage and the models list are shared by refresh and load-more: a refresh resets the page
 * and clears the list, a load-more appends, and the adapter receives the same list after each
 * result. Clinic orders first fetch clinic details from the server before the next screen starts.
 */
package com.weltelix.kangzhidoctor.wenzhen.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.activity.ChatHistoryActivity;
import com.weltelix.kangzhidoctor.entity.HistoryOrder;
import com.weltelix.kangzhidoctor.find.activity.TreatmentHistoryActivity;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.interfaces.WenZhenApi;
import com.weltelix.kangzhidoctor.model.Clinic;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.adapter.MoreHistoryOrderAdapter;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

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

public class MoreHistoryActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView listView;

    private View noVw;

    private MoreHistoryOrderAdapter qiangdaNewAdapter;
    /**
     * Rows from every page loaded so far. The list is cleared only by a successful refresh and is
     * handed to the adapter after each page.
     */
    private List<HistoryOrder> models = new ArrayList<>();

    private PtrClassicFrameLayout ptrClassicFrameLayout; // 下拉刷新,上拉加载更多

    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    /**
     * Number of the last requested page, starting at 1. It is reset by refresh, incremented by
     * load-more and decremented by a failed load-more.
     */
    private int mCurrentPage = 1;
    private String uid;
    /**
     * Order type from the intent. It is sent with every list request, passed to the adapter, and
     * used in onItemClick to choose the detail screen.
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenzhen_history);
        type = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");
        TextView txt = (TextView) findViewById(R.id.title_name);
        txt.setText(title);
        TextView tv = (TextView) findViewById(R.id.title_return);
        tv.setText("返回");
        tv.setOnClickListener(this);
        findViewById(R.id.title_imageView1).setOnClickListener(this);

        SharedPreferences sp = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        uid = sp.getString("use_Id", "");

        noVw = findViewById(R.id.no_vw);

        listView = (ListView) findViewById(R.id.wenzhen_new_order_lv);
        listView.setOnItemClickListener(this);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.wenzhen_new_order_ptr);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mCurrentPage = 1;
                refurbish(mCurrentPage, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // Pulling down is allowed only when the list can scroll no further up. The check
                // uses listView rather than the content view it is given.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView,
                        header);
            }
        });

        // 延迟自动刷新
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posting this call 100 ms later makes it run after onCreate has returned. It
                // triggers onRefreshBegin, which loads page 1 as a refresh.
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 100);

        // 加载更多
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.wenzhen_new_order_loadmore);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request and is rolled back on failure, so a
                // retry after an error asks for the same page again.
                mCurrentPage++;
                refurbish(mCurrentPage, false);
            }
        });
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        // The footer starts in a non-empty state with more data available, so reaching the end of
        // the list can trigger onLoadMore.
        mLoadMoreListViewContainer.loadMoreFinish(false, true);

        // The adapter starts with no data; refurbish supplies the models list through setResult.
        qiangdaNewAdapter = new MoreHistoryOrderAdapter(this, null, type);
        listView.setAdapter(qiangdaNewAdapter);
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

    /**
     * 刷新问诊记录
     */
    private void refurbish(int page, final Boolean isRefresh) {
        // Loads one page of 10 orders for type and uid. The empty view stays hidden while loading
        // and is shown again only when a refresh returns nothing. Example: after pages 1 and 2 of
        // 10 rows each, models holds 20 rows; a pull-down then resets to page 1, and on success
        // models holds only that page's rows.
        noVw.setVisibility(View.GONE);
        WenZhenApi api = RetrofitUtils.newCreateApi(WenZhenApi.class);
        api.getHistoryList(type, uid, page, 10,
                new RetrofitUtils.AbstractContextCallback<List<HistoryOrder>>(this) {
                    @Override
                    public void onSuccess(List<HistoryOrder> historyOrders) {
                        ptrClassicFrameLayout.refreshComplete();
                        if (isRefresh) {
                            models.clear();
                            if (historyOrders.size() > 0) {
                                noVw.setVisibility(View.GONE);
                            } else {
                                noVw.setVisibility(View.VISIBLE);
                            }
                        }
                        // Rows are appended after the optional clear, so a refresh leaves only
                        // this page in the list.
                        models.addAll(historyOrders);
                        qiangdaNewAdapter.setResult(models);
                        qiangdaNewAdapter.notifyDataSetChanged();
                        // The footer is always told that more data exists; an empty later page is
                        // reported only by the toast below.
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        if (!isRefresh) {
                            if (historyOrders.size() == 0) {
                                Toast.makeText(MoreHistoryActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // refreshComplete runs on both paths to stop the pull-down header. A
                        // failed refresh leaves the existing rows in place with the empty view
                        // hidden.
                        ptrClassicFrameLayout.refreshComplete();
                        if (!isRefresh) {
                            mCurrentPage--;
                            mLoadMoreListViewContainer.loadMoreError(0, "");
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes through the adapter. Rows that are not HistoryOrder instances are
        // ignored, and so are all rows when type is null.
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof HistoryOrder) {
            HistoryOrder order = (HistoryOrder) obj;
            if (type != null) {
                Intent intent;
                // Types "1" and "3" both open ChatHistoryActivity with the askid. Types "2" and
                // "4" open their detail screens with orderid and statusStr, and "4" also adds the
                // price. Type "5" goes through getData1, and type "8" passes the order number as
                // order_sn. Any other type does nothing.
                switch (type) {
                    case "1":
                        intent = new Intent(this, ChatHistoryActivity.class);
                        intent.putExtra("askid", order.getAskid());
                        intent.putExtra("isDanliao", true);
                        startActivity(intent);
                        break;
                    case "2":
                        intent = new Intent(this, DianhuaDetailsActivity.class);
                        intent.putExtra("orderid", order.getOrderId());
                        intent.putExtra("statusStr", order.getStatusStr());
                        startActivity(intent);
                        break;
                    case "3":
                        intent = new Intent(this, ChatHistoryActivity.class);
                        intent.putExtra("askid", order.getAskid());
                        intent.putExtra("isDanliao", true);
                        startActivity(intent);
                        break;
                    case "4":
                        intent = new Intent(this, YuyueDetailsActivity.class);
                        intent.putExtra("orderid", order.getOrderId());
                        intent.putExtra("statusStr", order.getStatusStr());
                        intent.putExtra("price", order.getPrice());
                        startActivity(intent);
                        break;
                    case "5": //门诊
                        getData1(order.getOrdersn());
                        break;
                    case "8": // 视频
                        intent = new Intent(this, ShipinDetailsActivity.class);
                        intent.putExtra("order_sn", order.getOrdersn());
                        startActivity(intent);
                        break;
                }
            }
        }
    }

    /**
     * 查询门诊详情
     */
    private void getData1(String clinic_order_sn) {
        // Fetches the clinic record by its order number, then opens TreatmentHistoryActivity with
        // its fields. The progress dialog closes on both success and failure.
        WelteLixApi api = RetrofitUtils.createApi(WelteLixApi.class);
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        api.getClinicinfo(clinic_order_sn, new RetrofitUtils.ActivityCallback<Clinic>(MoreHistoryActivity.this) {
            @Override
            public void success(Clinic mClinic, Response response) {
                ProgressDialogUtils.Close(dialog);
                // Only a status of 10000 opens the next screen. Any other status just closes the
                // dialog.
                if (mClinic.getStatus() == 10000) {
                    Clinic clinic = mClinic.getData();
                    Intent intent = new Intent(getActivity(), TreatmentHistoryActivity.class);
                    intent.putExtra("clinic_order_sn", clinic.getClinic_order_sn());
                    intent.putExtra("uid", clinic.getUid());
                    intent.putExtra("huanzhename", clinic.getUsername());
                    intent.putExtra("clinic_name", clinic.getClinic_name());
                    intent.putExtra("mobile", clinic.getMobile());
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // super.failure runs before the dialog is closed.
                super.failure(error);
                ProgressDialogUtils.Close(dialog);
            }
        });
    }

}
