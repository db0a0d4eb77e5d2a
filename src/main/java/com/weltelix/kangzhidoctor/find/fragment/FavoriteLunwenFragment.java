/*
 * Lists the doctor's favourited articles (favourite type "2"), using the same layout and the same
 * pull-to-refresh and ten-per-page load-more flow as the favourite cases list. Server rows become
 * NewArticleBean items for a LunWenAdapter created in "myCollect" mode. Tapping a row that has a
 * URL opens PaperWapActivity on the rewritten news detail page. This fragment registers no
 * broadcast receiver, so favourite changes made elsewhere show only after a refresh.
 */
package com.weltelix.kangzhidoctor.find.fragment;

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
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.entity.NewArticleBean;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;
import com.weltelix.kangzhidoctor.find.adapter.LunWenAdapter;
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
import java.util.Date;
import java.util.List;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FavoriteLunwenFragment extends Fragment implements AdapterView.OnItemClickListener {
    private View noVw;
    private ListView lunwenList;
    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private LunWenAdapter mAdapter;
    /**
     * Holds all loaded pages in order. It is cleared only by a successful page-1 refresh and
     * passed to the adapter after each successful load.
     */
    private ArrayList<NewArticleBean> models = new ArrayList<>();
    private String doctorId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmg_lunwen_fragment, null);

        SharedPreferences preferences = Objects.requireNonNull(getActivity()).getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
        // Empty when no id is stored. It is sent with each request and appended to the detail URL.
        doctorId = preferences.getString("use_Id", "");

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
                // Every refresh restarts at page 1 and replaces the rows once its response
                // succeeds.
                mCurrentPage = 1;
                refurbish(mCurrentPage, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lunwenList, header);
            }
        });
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs onRefreshBegin 200 ms after the view is built, so the first page is loaded
                // without a pull.
                mPtrFrame.autoRefresh();
            }
        }, 200);


        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Raised before the request. A failed or rejected response lowers it again, so the
                // counter always names the last page that loaded.
                mCurrentPage++;
                refurbish(mCurrentPage, false);
            }
        });
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        // (false, true) arms the footer before any data arrives; the same call after each
        // successful page keeps more pages loadable.
        mLoadMoreListViewContainer.loadMoreFinish(false, true);


        // Created without rows; they arrive through setData in refurbish.
        mAdapter = new LunWenAdapter(getActivity(), null, "myCollect");
        lunwenList.setAdapter(mAdapter);
    }

    /**
     * Shared between the pull handler, the load-more handler and both callbacks; all of them run
     * on the main thread.
     */
    int mCurrentPage = 1;

    /**
     * Same paging as the case list but with type "2": 10 items per page, replacing the list on
     * refresh and appending otherwise. A non-10000 status ends the refresh and marks the load-more
     * as failed.
     */
    private void refurbish(int currentPage, Boolean isRefurbish) {
        WelteLixApi api = RetrofitUtils.createApi(WelteLixApi.class);
        api.getFavorite("2", doctorId, currentPage + "", "10", new RetrofitUtils.ActivityCallback<GetZiXunListModel>(getActivity()) {
            @Override
            public void success(GetZiXunListModel model, Response response) {
                if (model.status == 10000) {
                    mPtrFrame.refreshComplete();
                    if (isRefurbish) {
                        // Rows are cleared only after the refresh response arrives, so the old
                        // rows stay visible during the request. The empty-state view is updated
                        // only here.
                        models.clear();
                        if (model.data != null && model.data.size() > 0) {
                            noVw.setVisibility(View.GONE);
                        } else {
                            noVw.setVisibility(View.VISIBLE);
                        }
                    }
                    // The converter maps null data to an empty list, so appending is safe when the
                    // response has none.
                    models.addAll(zixunList2ArticleList(model.data));
                    mAdapter.setData(models);
                    mAdapter.notifyDataSetChanged();
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);

                    // A page load that returns an empty, non-null list keeps the existing rows and
                    // shows a toast saying there is no more data.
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
                super.failure(error);
                mPtrFrame.refreshComplete();
                // On failure the counter is rolled back, so the next load retries the failed
                // page.
                if (!isRefurbish) {
                    mCurrentPage--;
                    mLoadMoreListViewContainer.loadMoreError(0, "");
                }
            }
        });
    }

    /**
     * Converts each server row into one NewArticleBean, keeping order. Null input gives an empty
     * list.
     */
    private List<NewArticleBean> zixunList2ArticleList(ArrayList<GetZiXunListModel.GetZiXunListData> data) {
        if (data == null) {
            return new ArrayList<>();
        }
        List<NewArticleBean> list = new ArrayList<>(data.size());
        for (GetZiXunListModel.GetZiXunListData getZiXunListData : data) {
            // The constructor is positional: content fills two slots, the creation-time slot gets
            // the current time of conversion, the type slot is fixed to "2", and unmapped slots
            // get empty strings or 0.
            list.add(new NewArticleBean(getZiXunListData.content, new Date(), 0, getZiXunListData.author, "", getZiXunListData.content, "", "", getZiXunListData.hits, getZiXunListData.id, getZiXunListData.image, getZiXunListData.imgUrl, "", "", "", 0, getZiXunListData.name, getZiXunListData.addtime, getZiXunListData.collection, getZiXunListData.timeStr, getZiXunListData.title, "2", getZiXunListData.url, 0));
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter holding the NewArticleBean rows set in refurbish.
        NewArticleBean articleBean = (NewArticleBean) mAdapter.getItem(position);
        Intent intent = new Intent(parent.getContext(), PaperWapActivity.class);
        // Rows without a URL ignore the tap.
        if (articleBean.getUrl() != null) {
            // The leading slash of "/news/show" is dropped in the rewrite. Example:
            // "…/news/show?id=9" becomes
            // "…center_java/appDoctorAndroid/newsDetail.jsp?id=9&doctorId=" followed by the stored
            // id.
            intent.putExtra("url", articleBean.getUrl().replace("/news/show", "center_java/appDoctorAndroid/newsDetail.jsp") + "&doctorId=" + doctorId);
            intent.putExtra("title", articleBean.getTitle());
            intent.putExtra("id", articleBean.getId());
            intent.putExtra("sharecontent", articleBean.getAbstracts());
            intent.putExtra("shareimg", articleBean.getImage());
            // "from" is "2", matching the favourite type this list requests.
            intent.putExtra("from", "2");
            startActivity(intent);
        }
    }

}
