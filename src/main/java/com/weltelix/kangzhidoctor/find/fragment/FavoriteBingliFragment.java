/*
 * Shows the favourited medical cases (favourite type "3") of the doctor whose id is stored in
 * preferences, in a pull-to-refresh list that loads ten rows per page. A pull, or the automatic
 * refresh shortly after the view is built, fetches page 1 and replaces the rows. Scrolling to the
 * end fetches the next page and appends it. Server rows are converted to BingLiVo items for
 * FindBingLiAdapter, and tapping one opens PaperWapActivity on a rewritten detail URL. A broadcast
 * receiver is registered on the activity when the view is created and unregistered in onDestroy;
 * it sets or clears a listed case's favourite flag when a collect/uncollect broadcast arrives.
 */
package com.weltelix.kangzhidoctor.find.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.entity.BingLiVo;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;
import com.weltelix.kangzhidoctor.find.adapter.FindBingLiAdapter;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.GetZiXunListModel;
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

public class FavoriteBingliFragment extends Fragment implements AdapterView.OnItemClickListener {
    private View noVw;
    private ListView lunwenList;
    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private FindBingLiAdapter mAdapter;
    /**
     * Holds every loaded page in order. It is cleared only when a page-1 refresh succeeds, and it
     * is handed to the adapter again after each successful load.
     */
    private ArrayList<BingLiVo> models = new ArrayList<>();
    private String doctorId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmg_lunwen_fragment, null);

        SharedPreferences preferences = Objects.requireNonNull(getActivity()).getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
        // Defaults to an empty string when no id is stored. The value is sent as the doctor id of
        // each request and appended to the detail URL in onItemClick.
        doctorId = preferences.getString("use_Id", "");

        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            IntentFilter filter = new IntentFilter();
            // The action is the package name plus ".broadcast", the same string onReceive checks
            // again before reading the extras.
            filter.addAction(packageInfo.packageName + ".broadcast");
            // Registered on the activity, so the receiver stays active until onDestroy unregisters
            // it. Any exception here is only printed, which leaves the list without live flag
            // updates.
            getActivity().registerReceiver(broadcastReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        noVw = view.findViewById(R.id.no_vw);
        lunwenList = (ListView) view.findViewById(R.id.lunwen_list);
        lunwenList.setOnItemClickListener(this);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1, however many pages have been appended.
                mCurrentPage = 1;
                refurbish(mCurrentPage, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when lunwenList is scrolled to its top, so dragging down
                // mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lunwenList, header);
            }
        });
        mPtrFrame.disableWhenHorizontalMove(true);
        // After 200 ms, autoRefresh runs onRefreshBegin, so the first page load takes the same
        // path as a manual pull.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 200);


        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The counter is raised before the request, so the call asks for the next page.
                // Example: with pages 1 and 2 shown, this sends page 3; if that fails, the counter
                // drops back to 2.
                mCurrentPage++;
                refurbish(mCurrentPage, false);
            }
        });
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        // (false, true) marks the last result as not empty with more to load, which arms the
        // footer before any data arrives. The same call after each successful page keeps it armed.
        mLoadMoreListViewContainer.loadMoreFinish(false, true);


        // The adapter starts with no rows; refurbish supplies them through setData once the first
        // response succeeds.
        mAdapter = new FindBingLiAdapter(getActivity(), null, doctorId);
        lunwenList.setAdapter(mAdapter);
    }

    int mCurrentPage = 1;

    /**
     * isRefurbish true means a page-1 refresh that replaces the rows; false means a further page
     * that is appended. The page number and the page size of 10 are sent as strings.
     */
    private void refurbish(int currentPage, Boolean isRefurbish) {
        WelteLixApi api = RetrofitUtils.createApi(WelteLixApi.class);
        api.getFavorite("3", doctorId, currentPage + "", "10", new RetrofitUtils.ActivityCallback<GetZiXunListModel>(getActivity()) {
            @Override
            public void success(GetZiXunListModel model, Response response) {
                // Any other status ends the spinner and, for a page load, marks the footer as
                // errored and the page counter is rolled back.
                if (model.status == 10000) {
                    mPtrFrame.refreshComplete();
                    if (isRefurbish) {
                        // Rows are cleared here, when the response arrives, not when the pull
                        // starts, so the old rows stay visible during the request. The empty-state
                        // view changes only on a refresh result, never on a page load.
                        models.clear();
                        if (model.data != null && model.data.size() > 0) {
                            noVw.setVisibility(View.GONE);
                        } else {
                            noVw.setVisibility(View.VISIBLE);
                        }
                    }
                    // The converter returns an empty list for null data, so addAll also works when
                    // the response has no data.
                    models.addAll(zixunList2BingliList(model.data));
                    mAdapter.setData(models);
                    mAdapter.notifyDataSetChanged();
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);

                    // The toast only appears for a page load that returns a non-null empty list;
                    // null data shows nothing.
                    if (!isRefurbish && model.data != null && model.data.size() == 0) {
                        Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mPtrFrame.refreshComplete();
                    if (!isRefurbish) {
                        mCurrentPage--;
                        mLoadMoreListViewContainer.loadMoreError(0, "");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The base ActivityCallback runs its own failure handling before the list state is
                // updated.
                super.failure(error);
                mPtrFrame.refreshComplete();
                // A failed refresh keeps the old rows; only a failed page load marks the footer as
                // errored. mCurrentPage is rolled back, so a retry asks for the same page.
                if (!isRefurbish) {
                    mCurrentPage--;
                    mLoadMoreListViewContainer.loadMoreError(0, "");
                }
            }
        });
    }

    /**
     * Converts server rows one to one, keeping their order. Null input gives an empty list rather
     * than null.
     */
    private List<BingLiVo> zixunList2BingliList(ArrayList<GetZiXunListModel.GetZiXunListData> data) {
        if (data == null) {
            return new ArrayList<>();
        }
        List<BingLiVo> list = new ArrayList<>(data.size());
        for (GetZiXunListModel.GetZiXunListData getZiXunListData : data) {
            // The constructor is positional. Unmapped slots get empty strings, null, or fixed
            // "0"/"1" values; sex, timeStr and docname each fill two slots; comment, browse and
            // isbrowse are turned into strings.
            list.add(new BingLiVo(getZiXunListData.addtime, getZiXunListData.age, getZiXunListData.banner, null, "", "1", "0", getZiXunListData.collection, getZiXunListData.comment + "", getZiXunListData.content, getZiXunListData.docname, "", "", "", getZiXunListData.browse + "", "", getZiXunListData.bid, getZiXunListData.image, "0", "", "", "", "", getZiXunListData.name, "", "", getZiXunListData.sex, getZiXunListData.sex, getZiXunListData.timeStr, getZiXunListData.isbrowse + "", getZiXunListData.timeStr, "0", "", getZiXunListData.title, getZiXunListData.dochead, getZiXunListData.doctorId, getZiXunListData.wapurl, getZiXunListData.docname, getZiXunListData.hospitalName, getZiXunListData.dochospital, getZiXunListData.zhengduan, getZiXunListData.hangYeZhiCheng, getZiXunListData.doczhicheng, "", ""));
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BingLiVo bingLiVo = mAdapter.getItem(position);
        Intent intent = new Intent(parent.getContext(), PaperWapActivity.class);
        // The last character of wapurl is dropped before the rewrite. Example: "…/kzbingli/57/"
        // becomes "…/center_java/appDoctorAndroid/bingliDetail.jsp?id=57", and then "&yisheng="
        // plus doctorId is appended.
        intent.putExtra("url", bingLiVo.getWapurl().substring(0, bingLiVo.getWapurl().length() - 1).replace("kzbingli/", "center_java/appDoctorAndroid/bingliDetail.jsp?id=") + "&yisheng=" + doctorId);
        intent.putExtra("type", "bingli");
        intent.putExtra("id", bingLiVo.getId());
        intent.putExtra("title", "病历页");
        intent.putExtra("sharecontent", bingLiVo.getTitle());
        // "from" is "3", the same value refurbish passes as the favourite type.
        intent.putExtra("from", "3");
        startActivity(intent);
    }

    // Updates the favourite flag of a listed case when a collect/uncollect broadcast (code 804) arrives
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                PackageInfo packageInfo = Objects.requireNonNull(getActivity()).getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                // Only NameNotFoundException is caught in this method, so a null action or missing
                // extras make Objects.requireNonNull throw out of onReceive.
                if (Objects.requireNonNull(intent.getAction()).equals(packageInfo.packageName + ".broadcast")) {
                    Bundle bundle = intent.getExtras();
                    // Only code 804 is handled. A missing isShow defaults to false, which clears
                    // the flag of the matching case.
                    if (Objects.requireNonNull(bundle).getInt("intent") == 804) {
                        String id = bundle.getString("id", "");
                        boolean isShow = bundle.getBoolean("isShow", false);
                        // A linear scan that stops at the first row whose id matches. If no row
                        // matches, nothing changes and the list is not redrawn.
                        for (int i = 0; i < mAdapter.getDate().size(); i++) {
                            if (id.equals(mAdapter.getDate().get(i).getId())) {
                                if (isShow) {
                                    mAdapter.getDate().get(i).setShoucang("1");
                                } else {
                                    mAdapter.getDate().get(i).setShoucang("0");
                                }
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field in finally means only the first onDestroy tries to unregister. A
        // detached fragment or an unregistered receiver only prints the exception.
        if (broadcastReceiver != null) {
            try {
                Objects.requireNonNull(getActivity()).unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                broadcastReceiver = null;
            }
        }
    }
}
