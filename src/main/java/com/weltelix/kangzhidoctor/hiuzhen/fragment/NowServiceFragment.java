/*
 * Lists a doctor's consultation orders of the kind chosen by the type argument, with
 * pull-to-refresh, automatic load-more and an empty-state panel. onCreateView only looks up the
 * views. onActivityCreated reads the doctor id and type, sets the empty message, calls initView to
 * wire the header, footer and adapter, and then schedules the first refresh. getDataList fetches
 * one page and either replaces or extends listData, which the adapter holds from the start, and
 * the refresh and load-more paths share mCurrentPage. Chat messages received between onResume and
 * onStop redraw the loaded rows without fetching, and tapping a row opens
 * InformationConsultationActivity.
 */
package com.weltelix.kangzhidoctor.hiuzhen.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.hiuzhen.activity.InformationConsultationActivity;
import com.weltelix.kangzhidoctor.hiuzhen.adapter.SendBingLiListAdapter;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.SendBingLiModel;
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

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 当前服务
 */
public class NowServiceFragment extends Fragment implements AdapterView.OnItemClickListener {

    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * This same list goes to the adapter in initView and again through setResult on each success;
     * a refresh clears it and every successful page is appended to it.
     */
    private List<SendBingLiModel.BingLiData> listData = new ArrayList<>();
    private SendBingLiListAdapter adapter;
    private ListView mListView;
    private String doctor_id;
    /**
     * Shown only after a refresh whose data is null or empty; load-more never changes it.
     */
    private LinearLayout now_no_data;
    private TextView noTx;
    /**
     * Captured in onActivityCreated before initView runs, so the adapter is built with the host
     * activity.
     */
    private Activity activity;
    private String type;

    /**
     * The type lives in the argument bundle, so it survives recreation of the fragment;
     * onActivityCreated reads it back.
     */
    public static NowServiceFragment getInstance(String type) {
        NowServiceFragment fragment = new NowServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_now_service, null);
        now_no_data = view.findViewById(R.id.now_no_data);
        noTx = view.findViewById(R.id.no_tx);
        mListView = view.findViewById(R.id.find_doctor_listview);
        mPtrFrame = view.findViewById(R.id.ptr_scroll_content);
        mLoadMoreListViewContainer = view.findViewById(R.id.loadmore);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences sp = getActivity().getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
        doctor_id = sp.getString("use_Id", "");
        // The type read here is sent unchanged with every request, while only "0" and "1" choose
        // an empty message.
        type = getArguments().getString("type");
        if ("0".equals(type)) {
            noTx.setText("暂时没有进行中的会诊订单哦");
        } else if ("1".equals(type)) {
            noTx.setText("暂时没有已完成的会诊订单哦");
        }
        activity = getActivity();
        // initView must run before the posted refresh, because it installs the handler that
        // autoRefresh calls into and creates the adapter that the success callback uses.
        initView();
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }


    /**
     * New-message and command-message callbacks both just call refreshListView, which redraws the
     * current rows with no request; the read, delivered, recalled and changed callbacks do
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
        // runOnUiThread keeps adapter work on the main thread whichever thread delivers the chat
        // callback.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 刷新条目
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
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
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onStop();
    }

    /**
     * Shared by both paths: a refresh sets it to 1 and load-more advances it. Example: after pages
     * 1 and 2 are loaded, a pull resets it to 1 and the success clears listData, leaving only page
     * 1.
     */
    int mCurrentPage = 1;

    private void initView() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mCurrentPage = 1;
                getDataList(mCurrentPage, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        // The header moves by the drag distance divided by 1.7, and the refresh fires only once it
        // reaches 1.2 times the header height, on release because pull-to-refresh is off. The
        // header stays visible while the request runs. Example: a 100 px header needs a 120 px
        // pull, which is about 204 px of finger travel.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // After release the header takes 200 ms to slide back to its refresh position, and after
        // refreshComplete it takes 1000 ms to close fully.
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setKeepHeaderWhenRefresh(true);


        mListView.setOnItemClickListener(this);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The counter moves forward before the request and is rolled back on failure, so
                // a retry after an error asks for the same page again.
                mCurrentPage++;
                getDataList(mCurrentPage, false);
            }
        });
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        // Puts the footer in its idle state before any page has loaded.
        mLoadMoreListViewContainer.loadMoreFinish(false, true);

        adapter = new SendBingLiListAdapter(activity, listData);
        mListView.setAdapter(adapter);
    }

    /**
     * is is true for a refresh, which replaces the rows and updates the empty panel, and false for
     * load-more, which appends and shows a toast on an empty page. The page, 10, doctor_id and
     * type are sent as the request arguments.
     */
    private void getDataList(int page, final Boolean is) {
        WelteLixApi api = RetrofitUtils.createApi(WelteLixApi.class);
        api.getMySendBingLilist(page, 10, doctor_id, type, new RetrofitUtils.ActivityCallback<SendBingLiModel>(getActivity()) {
            @Override
            public void success(SendBingLiModel model, Response response) {
                // Called before the status check, so any success response releases the header, but
                // only status 10000 changes the rows or the footer.
                mPtrFrame.refreshComplete();
                if (model.getStatus() == 10000) {
                    if (is) {
                        listData.clear();
                        if (null != model.getData() && model.getData().size() > 0) {
                            now_no_data.setVisibility(View.GONE);
                        } else {
                            now_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                    // A null data list with status 10000 adds no rows.
                    if (null != model.getData()) {
                        listData.addAll(model.getData());
                    }
                    // setResult receives the same list object the adapter was built with;
                    // notifyDataSetChanged then redraws it.
                    adapter.setResult(listData);
                    adapter.notifyDataSetChanged();
                    // Called with the same arguments after every page, so the end of the data
                    // shows up only as the toast below.
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    if (!is) {
                        // A load-more page with a null list adds nothing and shows no toast; only
                        // an empty non-null list does.
                        if (null != model.getData() && model.getData().size() == 0) {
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the row's bid, doctor id, hid as group_id and order number, but unlike
        // HuizhenReceiveBingliFragment it sends no from extra.
        SendBingLiModel.BingLiData data =
                (SendBingLiModel.BingLiData) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), InformationConsultationActivity.class);
        intent.putExtra("bid", data.getBid());
        intent.putExtra("doctor_id", data.getDoctor_id());
        intent.putExtra("group_id", data.getHid());
        intent.putExtra("huizhen_order_sn", data.getOrder_sn());
        startActivity(intent);
    }
}
