/*
 * Shows one doctor's consultation orders in a list with pull-to-refresh and automatic load-more,
 * with the set chosen by the is_finish argument passed to getInstance. onCreateView reads the
 * doctor id and that flag, and onViewCreated wires the refresh header, load-more footer and
 * adapter, then schedules a first refresh. refurbish fetches one page and either replaces or
 * extends models, and the refresh and load-more paths share mCurrentPage and that list. Between
 * onResume and onStop, incoming chat messages only redraw the rows already loaded; they send no
 * request. Tapping a row opens InformationConsultationActivity for that order.
 */
package com.weltelix.kangzhidoctor.hiuzhen.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.hiuzhen.activity.InformationConsultationActivity;
import com.weltelix.kangzhidoctor.hiuzhen.adapter.ReceiverBingliAdapter;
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
import java.util.List;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 接收病例列表
 */
public class HuizhenReceiveBingliFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView lunwenList;
    /**
     * Rows handed to the adapter; a refresh clears it and each successful page is appended, so
     * pages of 5 and then 3 rows leave 8 entries in the order the server sent them.
     */
    private ArrayList<GetExpetsModel.ExpetsData> models = new ArrayList<>();
    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private View noVw;

    private ReceiverBingliAdapter mAdapter;
    /**
     * Read from shared preferences in onCreateView; when no id is stored it takes the default
     * given there, and that value is still sent with every request.
     */
    private String doctor_id;
    /**
     * Copied from the arguments; only "0" and "1" pick an empty-list message, but any value is
     * sent to the server unchanged.
     */
    private String is_finish;

    /**
     * The flag lives in the argument bundle, so it is still there when the framework recreates the
     * fragment; onCreateView reads it back, and requireNonNull throws if the fragment was built
     * without these arguments.
     */
    public static HuizhenReceiveBingliFragment getInstance(String is_finish) {
        HuizhenReceiveBingliFragment fragment = new HuizhenReceiveBingliFragment();
        Bundle bundle = new Bundle();
        bundle.putString("is_finish", is_finish);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmg_lunwen_fragment, null);
        // requireNonNull throws here if the fragment is not attached to an activity.
        SharedPreferences sp = Objects.requireNonNull(getActivity()).getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
        doctor_id = sp.getString("use_Id", "");
        is_finish = Objects.requireNonNull(getArguments()).getString("is_finish");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noVw = view.findViewById(R.id.no_vw);
        TextView noTx = view.findViewById(R.id.no_tx);
        // Any other is_finish value leaves the layout's own empty text in place.
        if ("0".equals(is_finish)) {
            noTx.setText("暂时没有进行中的会诊订单哦");
        } else if ("1".equals(is_finish)) {
            noTx.setText("暂时没有已完成的会诊订单哦");
        }

        lunwenList = view.findViewById(R.id.lunwen_list);
        lunwenList.setOnItemClickListener(this);
        //下拉刷新
        mPtrFrame = view.findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mCurrentPage = 1;
                refurbish(mCurrentPage, true);

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when lunwenList itself is scrolled to its top; the list
                // is checked rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lunwenList, header);
            }
        });
        mPtrFrame.disableWhenHorizontalMove(true);
        // The first refresh runs 200 ms later, by which time the adapter assigned at the end of
        // this method exists, and the success callback relies on it.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 200);
        //  add load more frame
        mLoadMoreListViewContainer = view.findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page number goes up before the request and is put back on failure, so
                // after a failed load-more the next attempt asks for the same page again.
                mCurrentPage++;
                refurbish(mCurrentPage, false);
            }
        });
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        // Puts the footer in its idle state before any page has loaded.
        mLoadMoreListViewContainer.loadMoreFinish(false, true);

        // Starts with no rows; refurbish hands it models through setData on each successful page.
        mAdapter = new ReceiverBingliAdapter(getActivity(), null);
        lunwenList.setAdapter(mAdapter);
    }

    /**
     * Shared by both paths: a refresh sets it to 1 and load-more advances it. Example: after pages
     * 1 to 3 are loaded, a pull sets it to 1 and the success clears models, so only page 1's rows
     * remain.
     */
    int mCurrentPage = 1;

    /**
     * is is true for a refresh, which replaces the rows and updates the empty view, and false for
     * load-more, which appends and shows a toast on an empty page. On success only status 10000
     * changes anything; other statuses leave the list, header and footer as they are.
     */
    private void refurbish(int page, final Boolean is) {
        WelteLixApi api = RetrofitUtils.createApi(WelteLixApi.class);
        api.getHuizhenlist(page, doctor_id, is_finish, new RetrofitUtils.ActivityCallback<GetExpetsModel>(getActivity()) {
            @Override
            public void success(GetExpetsModel getExpetsModel, Response response) {

                if (getExpetsModel.status == 10000) {
                    mPtrFrame.refreshComplete();
                    if (is) {
                        models.clear();
                        if (null != getExpetsModel.data && getExpetsModel.data.size() > 0) {
                            noVw.setVisibility(View.GONE);
                        } else {
                            noVw.setVisibility(View.VISIBLE);
                        }
                    }
                    // A success response with no data field adds no rows.
                    if (null != getExpetsModel.data) {
                        models.addAll(getExpetsModel.data);
                    }
                    mAdapter.setData(models);
                    mAdapter.notifyDataSetChanged();
                    // Called with the same arguments after every page, so the end of the data
                    // shows up only as the toast below, not as a different footer state.
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    if (!is) {
                        // A load-more page with a null list adds nothing and shows no toast; only
                        // an empty non-null list does.
                        if (null != getExpetsModel.data && getExpetsModel.data.size() == 0) {
                            Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // The base callback's handling runs first. The header is then released on either
                // path, and only a load-more rolls back the page and puts the footer into its
                // error state.
                super.failure(retrofitError);
                mPtrFrame.refreshComplete();
                if (!is) {
                    mCurrentPage--;
                    mLoadMoreListViewContainer.loadMoreError(0, "");
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long i) {
        // Reads the row through the adapter view and passes the order's id, doctor id, hid as
        // group_id and order number on. It also adds from=1, which NowServiceFragment's click
        // handler does not send.
        GetExpetsModel.ExpetsData data = (GetExpetsModel.ExpetsData) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), InformationConsultationActivity.class);
        intent.putExtra("bid", data.id);
        intent.putExtra("doctor_id", data.doctor_id);
        intent.putExtra("group_id", data.hid);
        intent.putExtra("huizhen_order_sn", data.order_sn);
        intent.putExtra("from", 1);
        startActivity(intent);
    }

    /**
     * New-message and command-message callbacks both just call refreshListView, which redraws the
     * existing rows without a new request; the read, delivered, recalled and changed callbacks do
     * nothing.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            for (EMMessage msg : messages) {
            }
            refreshListView();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
            refreshListView();

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执

        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动

        }
    };


    private void refreshListView() {
        // runOnUiThread notifies the adapter on the main thread whichever thread delivers the chat
        // callback; requireNonNull throws if the fragment is no longer attached.
        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 刷新条目
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Added on every resume and removed only in onStop, so messages that arrive while the
        // fragment is paused but still started also redraw the list.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        super.onResume();
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onStop();
    }
}
