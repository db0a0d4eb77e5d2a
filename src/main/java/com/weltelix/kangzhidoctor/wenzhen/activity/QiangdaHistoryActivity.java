package com.weltelix.kangzhidoctor.wenzhen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.activity.ChatHistoryActivity;
import com.weltelix.kangzhidoctor.entity.HistoryOrder;
import com.weltelix.kangzhidoctor.interfaces.WenZhenApi;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.adapter.QiangdaNewAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

public class QiangdaHistoryActivity extends BaseActivity implements View.OnClickListener{

    private List<HistoryOrder> models = new ArrayList<>();
    private ListView listView;
    private QiangdaNewAdapter qiangdaNewAdapter;
    private String type;
    private View noVw;
    private String uid;

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    int mCurrentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenzhen_qiangda);
       type  = getIntent().getStringExtra("type");
       String title = getIntent().getStringExtra("title");
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(title);
		TextView title_return = (TextView) findViewById(R.id.title_return);
		title_return.setText("返回");
		title_return.setOnClickListener(this);

		findViewById(R.id.title_imageView1).setOnClickListener(this);
		
       uid = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
       noVw = findViewById(R.id.no_vw);
       listView = (ListView) findViewById(R.id.wenzhen_new_order_lv);
       ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.wenzhen_new_order_ptr);
       ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
       
       ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				mCurrentPage = 1;
				refurbish(mCurrentPage,true);
				
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}
		});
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
				mCurrentPage++;
				refurbish(mCurrentPage,false);
			}
		});

		mLoadMoreListViewContainer.setAutoLoadMore(true);
		mLoadMoreListViewContainer.loadMoreFinish(false, true);
       qiangdaNewAdapter = new QiangdaNewAdapter(this, null, true);
       listView.setAdapter(qiangdaNewAdapter);
       qiangdaNewAdapter.setOnQiangdaClickListener(onQiangdaClickListener);
        
    }

    QiangdaNewAdapter.OnQiangdaClickListener onQiangdaClickListener = new QiangdaNewAdapter.OnQiangdaClickListener() {
		@Override
		public void position(HistoryOrder order) {
			String id = order.getId();
			Intent intent=new Intent(QiangdaHistoryActivity.this, ChatHistoryActivity.class);
			intent.putExtra("askid", id);
			intent.putExtra("isDanliao", true);
			
			startActivity(intent);

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_imageView1:
		case R.id.title_return:
			finish();
			break;
		}

	}
    
    public void refurbish( int pager,final Boolean isRefresh) {
        noVw.setVisibility(View.GONE);
        RetrofitUtils.newCreateApi(WenZhenApi.class).getHistoryList(type, uid, pager, 10,
                new RetrofitUtils.AbstractContextCallback<List<HistoryOrder>>(this) {
                    @Override
                    public void onSuccess(List<HistoryOrder> historyOrders) {
                    	ptrClassicFrameLayout.refreshComplete();
                        if(isRefresh){
                        	models.clear();
                        	if(historyOrders.size()>0){
                        		noVw.setVisibility(View.GONE);
                        	}else{
                        		noVw.setVisibility(View.VISIBLE);
                        	}
						}
                        
                        models.addAll(historyOrders);
                        qiangdaNewAdapter.setResult(models);
                        qiangdaNewAdapter.notifyDataSetChanged();
                        
                        mLoadMoreListViewContainer.loadMoreFinish(false, !historyOrders.isEmpty());
						if(!isRefresh){
							if(historyOrders.size()==0){
								Toast.makeText(QiangdaHistoryActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
							}
						}
                    }

                    @Override
                    public void onFail(int code, String remark) {
                    	ptrClassicFrameLayout.refreshComplete();
                    	if(!isRefresh){
                    		mCurrentPage--;
                    		mLoadMoreListViewContainer.loadMoreError(0, "");
                    	}
                    }
                });

    }
    
}
