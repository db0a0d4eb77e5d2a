/*
 * Shows a paged list of favorited answers for the doctor id read from shared preferences: a pull
 * reloads page 1, and scrolling to the bottom loads the next page. Both paths go through
 * refurbish, which calls getFavorite and either replaces or extends the shared models list before
 * handing it to AnswersAdapter; both also share the mCurrentPage counter. A broadcast receiver,
 * registered in onCreateView and unregistered in onDestroy, flips an item's favorite flag when
 * another screen reports a change. Tapping an item opens PaperWapActivity with a rewritten detail
 * URL.
 */
package com.weltelix.kangzhidoctor.find.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.entity.DoctorAskVo;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;
import com.weltelix.kangzhidoctor.find.adapter.AnswersAdapter;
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

/**
 * 功能描述：我的: 收藏回答列表
 */
public class FavoriteAnswerFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Empty-state view; only a successful refresh changes whether it is shown.
	 */
	private View noVw;
	private ListView lunwenList;
	private PtrClassicFrameLayout mPtrFrame;
	private AnswersAdapter mAdapter;
	private LoadMoreListViewContainer mLoadMoreListViewContainer;
	/**
	 * Backing list for the adapter. It is cleared on each successful refresh and appended to on
	 * every successful load, so it holds all pages fetched since the last refresh.
	 */
	private ArrayList<DoctorAskVo> models = new ArrayList<DoctorAskVo>();
	/**
	 * Read once in onCreateView, with an empty string when no id is saved; it is sent with every
	 * request and added to every detail URL.
	 */
	private String doctorId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout parameters from XML are not
		// resolved against container.
		View view = inflater.inflate(R.layout.fmg_lunwen_fragment, null);
		// requireNonNull throws if the fragment has no activity at this point.
		doctorId = Objects.requireNonNull(getActivity()).getSharedPreferences("log_Id_Name",
				Context.MODE_PRIVATE).getString("use_Id", "");
		// The receiver listens for the package name plus ".broadcast"; any failure here is
		// printed, and the fragment carries on without the receiver.
		try {
			PackageInfo pi = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			getActivity().registerReceiver(broadcastReceiver,
					new IntentFilter(pi.packageName + ".broadcast"));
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

		// 下拉刷新
		mPtrFrame = (PtrClassicFrameLayout) view
				.findViewById(R.id.ptr_scroll_content);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		// A pull starts a fresh load from page 1, and refurbish is told to replace the list rather
		// than append to it.
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				mCurrentPage = 1;
				refurbish(mCurrentPage, true);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A pull is allowed only when lunwenList itself is scrolled to the top, whichever
				// content view the frame passes in.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						lunwenList, header);
			}

		});

		// Horizontal swipes are not taken as pulls.
		mPtrFrame.disableWhenHorizontalMove(true);

		// After 200 ms the frame refreshes by itself, which runs onRefreshBegin and loads the
		// first page.
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 200);

		// 加载更多

		mLoadMoreListViewContainer = (LoadMoreListViewContainer) view
				.findViewById(R.id.loadmore);

		// Uses the library's default footer and shows it even while the first page is loading.
		mLoadMoreListViewContainer.useDefaultFooter();
		mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
		mLoadMoreListViewContainer
				.setLoadMoreHandler(new LoadMoreHandler() {
					@Override
					public void onLoadMore(
							LoadMoreContainer loadMoreContainer) {
						// The page number is raised before the request is made; a failed load
						// lowers it again.
						mCurrentPage++;
						refurbish(mCurrentPage, false);
					}

				});

		// Reaching the end of the list calls onLoadMore without a tap.
		mLoadMoreListViewContainer.setAutoLoadMore(true);

		// Marks the result as not empty with more to come, so load-more is armed before any page
		// arrives.
		mLoadMoreListViewContainer.loadMoreFinish(false, true);

		// The adapter starts with no data; refurbish later passes it the models list through
		// setData.
		mAdapter = new AnswersAdapter(getActivity(), null, doctorId,
				"favorite");
		lunwenList.setAdapter(mAdapter);

	}

	/**
	 * Page counter shared by refresh and load-more; the first page is 1.
	 */
	int mCurrentPage = 1;

	/** 刷新列表 */
	private void refurbish(final int currentPage, final Boolean isRefresh) {

		// Asks for page currentPage with a page size of 10 for doctorId; the first argument is the
		// literal "1".
		RetrofitUtils.createApi(WelteLixApi.class).getFavorite("1",doctorId,
				(currentPage + ""), "10",
				new RetrofitUtils.ActivityCallback<GetZiXunListModel>(getActivity()) {
					@Override
					public void success(GetZiXunListModel model, Response response) {
						// Only status 10000 changes the list; any other status ends the refresh
						// and marks a page load as failed.
						if (model.status== 10000) {
							mPtrFrame.refreshComplete();
							// On a refresh, the old items are dropped first, and the empty view is
							// shown only if this page has no items.
							if (isRefresh){
								models.clear();
								if (model.data != null && model.data.size() > 0) {
									noVw.setVisibility(View.GONE);
								} else  {
									noVw.setVisibility(View.VISIBLE);
								}
							}
							// The converted page is appended in both cases, so after a refresh
							// models holds only page 1.
							models.addAll(zixunList2DocAskList(model.data));
							// The adapter receives the same models list each time, not a copy.
							mAdapter.setData(models);
							mAdapter.notifyDataSetChanged();
							// The container is always told more may follow, so scrolling can ask
							// for further pages even after an empty one.
							mLoadMoreListViewContainer.loadMoreFinish(false,true);
							// isRefresh == !true is the same as !isRefresh; only a load-more that
							// gets an empty, non-null page shows the no-more-data toast.
							if (isRefresh == !true) {
								// For example, if page 4 comes back as an empty list, the toast
								// shows and mCurrentPage stays at 4.
								if (model.data == null?false:model.data.size() == 0) {
									Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							// A refresh with a bad status only stops the spinner and keeps the
							// current list; a load-more also steps the page back, so the same page
							// is asked for next time.
							mPtrFrame.refreshComplete();
							if (!isRefresh) {
								// For example, a failed load of page 3 leaves mCurrentPage at 2,
								// so the next scroll asks for page 3 again.
								mCurrentPage--;
								mLoadMoreListViewContainer.loadMoreError(0,"");
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// The base callback's failure handling runs first, then the same cleanup
						// as for a bad status.
						super.failure(error);
						mPtrFrame.refreshComplete();
						if (isRefresh){

						} else {
							mCurrentPage--;
							mLoadMoreListViewContainer.loadMoreError(0,"");
						}
					}
				});

	}

	/**
	 * Maps each item to a DoctorAskVo in source order through the positional constructor, so the
	 * argument order here must match that constructor's parameter order.
	 */
	private List<DoctorAskVo> zixunList2DocAskList(
			ArrayList<GetZiXunListModel.GetZiXunListData> data) {
		// Null input gives an empty list. Fields not in the source item are filled with empty
		// strings.
		if (data == null) {
			return new ArrayList<DoctorAskVo>();
		}
		// Sized to the input, since the output has exactly one entry per source item.
		List<DoctorAskVo> list = new ArrayList<DoctorAskVo>(data.size());
		for (GetZiXunListModel.GetZiXunListData getZiXunListData : data) {
			list.add(new DoctorAskVo(getZiXunListData.askid, getZiXunListData.commentNum,
					getZiXunListData.content,"","",
					getZiXunListData.doctorName,getZiXunListData.doctorId,
					getZiXunListData.favoriteNum,
					getZiXunListData.hits,
					getZiXunListData.images,
					getZiXunListData.image,
					getZiXunListData.isFavorite,
					"",
					getZiXunListData.timeStr,
					getZiXunListData.title,
					getZiXunListData.headImg,
					"",
					getZiXunListData.url,
					getZiXunListData.dochospital,
					getZiXunListData.hospitalName,
					getZiXunListData.doczhicheng,
					getZiXunListData.hangYeZhiCheng
					));
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// getItem reads from the adapter's current data, which is the models list passed in
		// refurbish.
		DoctorAskVo mDoctorAskVo = mAdapter.getItem(position);
		Intent intentToDetail = new Intent(parent.getContext(),
				PaperWapActivity.class);

		// The web path is swapped for the detail page path, and the doctor id is added with "&",
		// so the URL is expected to already carry a query string; for example "...?id=7" ends as
		// "...?id=7&doctorId=" followed by the id.
		String temurl = mDoctorAskVo.getUrl().replace("/news/show_ask",
				"center_java/appDoctorAndroid/askDetail.jsp");
		temurl = temurl + "&doctorId=" + doctorId;
		intentToDetail.putExtra("url", temurl);
		intentToDetail.putExtra("type", "wenda");
		intentToDetail.putExtra("id", mDoctorAskVo.getId());
		// The title and share text drop every occurrence of the 标题： and 问题： labels.
		intentToDetail.putExtra("title",
				mDoctorAskVo.getTitle().replace("标题：", "").toString());
		intentToDetail.putExtra("sharecontent",
				mDoctorAskVo.getContent().replace("问题：", "").toString());

		intentToDetail.putExtra("from", "1");

		startActivity(intentToDetail);
	}

	/**
	 * Updates the favorite flag of an item on screen when another screen broadcasts a change,
	 * without reloading the list.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			try {
				// Only this exact action is handled, while registration used the runtime package
				// name plus ".broadcast"; the two match only when the package name is
				// com.telvevio.skin.doctor.
				if (Objects.equals(intent.getAction(),"com.telvevio.skin.doctor.broadcast")) {
					Bundle bundle = intent.getExtras();
					// Only messages whose "intent" extra is 805 are handled; id picks the item,
					// and isShow chooses "1" or "0" for its favorite flag.
					if (bundle.getInt("intent") == 805) {
						String id = bundle.getString("id", "");
						boolean isShow = bundle.getBoolean("isShow", false);
						// Stops at the first item with a matching id; with no match, nothing
						// changes and the adapter is not notified.
						for (int i = 0; i < mAdapter.getDate().size(); i++) {
							if (id.equals(mAdapter.getDate().get(i).getId())) {
								if (isShow) {
									mAdapter.getDate()
											.get(i)
											.setFavorite(
													"1");

								} else {
									mAdapter.getDate()
											.get(i)
											.setFavorite(
													"0");

								}
								mAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception, such as one from missing extras, is printed and the broadcast is
				// ignored.
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The field is set to null in finally, so a second onDestroy skips unregistering;
		// unregistering a receiver that was never registered throws, and that exception is printed
		// here.
		if (broadcastReceiver != null) {
			try {
				// requireNonNull throws if the fragment has no activity at this point, and that
				// exception is also caught below.
				Objects.requireNonNull(getActivity()).unregisterReceiver(broadcastReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				broadcastReceiver = null;
			}

		}
	}

}
