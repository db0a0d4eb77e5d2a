/*
 * Shows the signed-in doctor's favorited news items in a pull-to-refresh list that loads more
 * pages on scroll, and opens a tapped item in PaperWapActivity. onCreateView reads the doctor id
 * from shared preferences. onViewCreated wires two paths into refurbish: pull-to-refresh resets to
 * page 1 and replaces the list, while load-more asks for the next page and appends it. An
 * automatic refresh 200 ms after setup loads the first page. Each response is converted into
 * NewArticleBean items and added to the models list that backs the adapter; mCurrentPage is shared
 * by both handlers and the response callback.
 */
package com.weltelix.kangzhidoctor.find.fragment;

import android.app.Activity;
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
import com.weltelix.kangzhidoctor.find.adapter.FindZiXunAdapter;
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

/**
 * 资讯收藏
 */

public class FavoriteZixunFragment extends Fragment implements AdapterView.OnItemClickListener {

    private FindZiXunAdapter mAdapter;
    private ListView lunwenList;
    private View noVw;
    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * Items gathered across all loaded pages; the same list is handed to the adapter after each
     * successful response.
     */
    private ArrayList<NewArticleBean> models = new ArrayList<>();
    /**
     * Read once in onCreateView; it is sent with each favorites request and appended to detail
     * URLs, and is an empty string when no id was stored.
     */
    private String doctorId;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mInflate = inflater.inflate(R.layout.fmg_lunwen_fragment, null);
        // requireNonNull throws if the fragment is not attached to an activity when its view is
        // created.
        SharedPreferences shared = Objects.requireNonNull(getActivity()).getSharedPreferences("log_Id_Name", Activity.MODE_PRIVATE);
        doctorId = shared.getString("use_Id", "");
        return mInflate;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noVw = view.findViewById(R.id.no_vw);
        lunwenList = view.findViewById(R.id.lunwen_list);
        lunwenList.setOnItemClickListener(this);
        mPtrFrame = view.findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the list rather than the frame's content view, so a pull starts a refresh
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, FavoriteZixunFragment.this.lunwenList, header);
            }

            public void onRefreshBegin(PtrFrameLayout frame) {
                FavoriteZixunFragment.this.mCurrentPage = 1;
                refurbish(FavoriteZixunFragment.this.mCurrentPage, true);
            }
        });
        this.mPtrFrame.disableWhenHorizontalMove(true);
        // The delayed autoRefresh runs onRefreshBegin, so the first page is loaded through the
        // same refresh path as a manual pull.
        this.mPtrFrame.postDelayed(new Runnable() {
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 200L);
        mLoadMoreListViewContainer = view.findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request and is rolled back if the request
                // fails, so a retry asks for the same page.
                FavoriteZixunFragment.this.mCurrentPage++;
                refurbish(FavoriteZixunFragment.this.mCurrentPage, false);
            }
        });
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        // Marks the container as non-empty with more to load, so load-more is active before any
        // page has arrived.
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
        // The adapter starts with no data; it receives the models list on the first successful
        // response.
        mAdapter = new FindZiXunAdapter(getActivity(), null,"myCollect");
        lunwenList.setAdapter(mAdapter);
    }

    /**
     * 1-based page number. A refresh sets it to 1, and load-more raises it, so from page 3 a
     * load-more requests page 4 and drops back to 3 if that load fails.
     */
    int mCurrentPage = 1;
    private void refurbish(int currentPage, final Boolean isRefresh) {
        WelteLixApi welteLixApi = RetrofitUtils.createApi(WelteLixApi.class);
        // Requests favorites of type "4", ten per page, with the page number sent as text, for
        // example "2" for the second page.
        welteLixApi.getFavorite("4", doctorId, currentPage + "", "10", new RetrofitUtils.ActivityCallback<GetZiXunListModel>(getActivity()) {
            @Override
            public void success(GetZiXunListModel getZiXunListModel, Response response) {
                // Any other status leaves the list unchanged, ends the refresh and marks a page
                // load as failed.
                if (getZiXunListModel.status == 10000) {
                    mPtrFrame.refreshComplete();
                    if (isRefresh) {
                        // A refresh drops earlier pages before adding the new ones, and the empty
                        // view shows only when the first page is null or has no entries.
                        models.clear();
                        if (getZiXunListModel.data != null && getZiXunListModel.data.size() > 0) {
                            noVw.setVisibility(View.GONE);
                        } else {
                            noVw.setVisibility(View.VISIBLE);
                        }
                    }
                    // Null data converts to an empty list, so nothing is appended.
                    models.addAll(zixunList2ArticleList(getZiXunListModel.data));
                    mAdapter.setData(models);
                    mAdapter.notifyDataSetChanged();//更新Adapter
                    // More pages are reported as available after each successful response; an
                    // empty later page is shown to the user only through the toast below.
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    if (!isRefresh && getZiXunListModel.data != null && getZiXunListModel.data.size() == 0) {
                        Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mPtrFrame.refreshComplete();
                    if (!isRefresh) {
                        mCurrentPage--;
                        mLoadMoreListViewContainer.loadMoreError(0, "");
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                super.failure(retrofitError);
                // Network or conversion errors end the spinner just as a non-success status does,
                // and a failed refresh keeps the previous items on screen.
                mPtrFrame.refreshComplete();
                if (!isRefresh) {
                    mCurrentPage--;
                    mLoadMoreListViewContainer.loadMoreError(0, "");
                }
            }
        });
    }

    /**
     * Maps each server entry onto a NewArticleBean, reusing the image URL and name in two slots
     * each, fixing one field to "2", and filling unused slots with empty strings, zeros and the
     * current time; null input gives an empty list.
     */
    private List<NewArticleBean> zixunList2ArticleList(ArrayList<GetZiXunListModel.GetZiXunListData> data) {
        if (data == null) {
            return new ArrayList<>();
        }
        List<NewArticleBean> list = new ArrayList<>(data.size());
        for (GetZiXunListModel.GetZiXunListData item : data) {
            list.add(new NewArticleBean(item.description, new Date(), 0,
                    item.author, "",
                    item.content, "", "",
                    item.hits, item.id,
                    item.imgUrl, item.imgUrl, "",
                    "", "", 0,
                    item.name, item.addtime,
                    item.collection, item.timeStr, item.name, "2", item.url, 0
            ));
        }
        return list;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewArticleBean article = mAdapter.getItem(position);
        Intent intent = new Intent(parent.getContext(), PaperWapActivity.class);
        // When the item has a URL, the show path segment is replaced by the JSP detail path and
        // the doctor id is added as a further query parameter; with no URL, no url extra is sent.
        if (article.getUrl() != null)
            intent.putExtra("url",
                    article
                            .getUrl()
                            .replace("/news/show", "center_java/appDoctorAndroid/newsDetail.jsp")
                            + "&doctorId=" + doctorId
            );
        intent.putExtra("title", article.getName());
        intent.putExtra("sharecontent", article.getTitle());
        intent.putExtra("shareimg", article.getImage());
        intent.putExtra("id", article.getId());
        // Uses the same "4" type code that the favorites request sends.
        intent.putExtra("from", "4");
        startActivity(intent);
    }
}
