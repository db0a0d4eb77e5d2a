/*
 * Lists a user's history orders page by page, with pull-to-refresh and automatic load-more.
 * Pull-to-refresh resets mCurrentPage to 1 and calls refurbish with isRefresh true, which clears
 * models before adding the reply. Scrolling to the end increments the page and calls refurbish
 * with isRefresh false, which appends. After each successful reply the adapter gets the whole
 * models list again, and the load-more container is told whether more rows may follow. A failed
 * load-more steps mCurrentPage back so the same page is requested again.
 */
package com.weltelix.kangzhidoctor.wenzhen.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.KaiyaoOrder;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.adapter.KaiyaoHistoryOrderAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class KaiyaoHistoryActivity extends BaseActivity implements View.OnClickListener {

	private ImageView title_imageView1;
	private TextView tv1;
	private String uid;
	private Context activity;
	private String yimg;
	private String type;
	KaiyaoHistoryOrderAdapter kaiyaoHistoryOrderAdapter;
	private String title = "";
	private View noVw;

	private ListView listView;

	private PtrClassicFrameLayout ptrClassicFrameLayout;
	private LoadMoreListViewContainer mLoadMoreListViewContainer;

	/**
	 * Holds the rows of every page loaded since the last refresh. It is owned here and handed to
	 * the adapter after each successful reply.
	 */
	private List<KaiyaoOrder> models = new ArrayList<>();

	/**
	 * Tracks the last page requested, starting at 1. Both handlers share it, and a failed
	 * load-more rolls it back.
	 */
	int mCurrentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenzhen_history);

		// The same type value is sent with every request and given to the adapter.
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		TextView textView = (TextView) findViewById(R.id.title_name);
		textView.setText(title);

		tv1 = (TextView) findViewById(R.id.title_return);
		tv1.setText("返回");
		tv1.setOnClickListener(this);
		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
		title_imageView1.setOnClickListener(this);
		uid = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
		yimg = getSharedPreferences("use_myPersona",
				Context.MODE_PRIVATE).getString("yuantouxiang", "");

		noVw = findViewById(R.id.no_vw);

		listView = (ListView) findViewById(R.id.wenzhen_new_order_lv);

		ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.wenzhen_new_order_ptr);
		ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				mCurrentPage = 1;
				refurbish(mCurrentPage, true);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh is allowed only when the ListView itself can no longer scroll up, so
				// pulling mid-list scrolls instead of refreshing.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}
		});

		// The first load goes through autoRefresh after 100 ms rather than a direct refurbish
		// call. It therefore takes the same onRefreshBegin path (page 1, isRefresh true) and shows
		// the pull header.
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
				// Pre-increment: a list holding pages 1 and 2 asks for page 3 here.
				++mCurrentPage;
				refurbish(mCurrentPage, false);
			}
		});
		mLoadMoreListViewContainer.setAutoLoadMore(true);

		// Before any data arrives, the container is marked as not empty with more available, so
		// reaching the bottom can trigger load-more.
		mLoadMoreListViewContainer.loadMoreFinish(false, true);

		// The adapter starts with no data; rows reach it only through setResult in refurbish.
		kaiyaoHistoryOrderAdapter = new KaiyaoHistoryOrderAdapter(this, null, type);
		listView.setAdapter(kaiyaoHistoryOrderAdapter);

	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_imageView1:
		case R.id.title_return:
			finish();
			break;
		}
	}

	public void refurbish(final int page, final Boolean isRefresh) {
		// The empty view is hidden at the start of every request. Only a refresh whose reply has
		// no rows shows it again.
		noVw.setVisibility(View.GONE);
		RetrofitUtils.createApi(WelteLixApi.class).getHistoryListKaiyao(uid, type, "" + page, new RetrofitUtils.ActivityCallback<KaiyaoOrder>(this) {

			@Override
			public void success(final KaiyaoOrder historyOrder, Response response) {
				// This is called for load-more replies as well, so the pull header is closed
				// whichever way the request started.
				KaiyaoHistoryActivity.this.ptrClassicFrameLayout.refreshComplete();
				if (historyOrder.getStatus() == 10000)// 请求成功
				{
					if (isRefresh) {
						// Clearing happens only once a successful refresh reply arrives. The old
						// rows therefore stay visible while the request is pending or if it fails.
						models.clear();
						if (historyOrder.getData() != null && historyOrder.getData().size() > 0) {
							// 移除 无对话图片
							noVw.setVisibility(View.GONE);
						} else {
							// 显示 无对话 图片
							noVw.setVisibility(View.VISIBLE);
						}
					}
					if (historyOrder.getData() != null) {
						models.addAll((Collection) historyOrder.getData());
					}

					kaiyaoHistoryOrderAdapter.setResult(models);
					kaiyaoHistoryOrderAdapter.notifyDataSetChanged();
					// More is reported only while a page returns rows, so reaching the end stops
					// later scrolling from asking for more pages.
					mLoadMoreListViewContainer.loadMoreFinish(false,
							historyOrder.getData() != null && historyOrder.getData().size() > 0);
					// Only load-more shows this toast; an empty first page shows the empty view
					// instead. A null data list shows no toast, but the container is still told
					// there is no more.
					if (!isRefresh && historyOrder.getData() != null && historyOrder.getData().size() == 0) {
						Toast.makeText(KaiyaoHistoryActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				super.failure(error);
				KaiyaoHistoryActivity.this.ptrClassicFrameLayout.refreshComplete();
				if (!isRefresh) {
					// Example: if page 3 fails, mCurrentPage goes back to 2, and the next scroll
					// to the end requests page 3 again. A failed refresh leaves the page at 1 and
					// shows no load-more error.
					mCurrentPage = page - 1;
					mLoadMoreListViewContainer.loadMoreError(0, "");
				}
			}
		});
	}

}
