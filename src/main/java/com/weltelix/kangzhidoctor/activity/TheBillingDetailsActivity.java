/*
 * Loads the logged-in user's bill entries from the server, shows them in a list inside a pull-down
 * frame and scrolls to the month passed in the "month" extra. initView must run before initData,
 * because the network callback fills billListView and txtNoData. The pull-down gesture is wired up
 * but completes at once without reloading.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.adapeter.BillDetailsAdapter;
import com.weltelix.kangzhidoctor.entity.KzZhangDanVo;
import com.weltelix.kangzhidoctor.interfaces.MineApi;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Collection;
import java.util.Map;

/**
 * 账单详情
 */

public class TheBillingDetailsActivity extends BaseActivity implements View.OnClickListener {

    private BillDetailsAdapter mAdapter;
    private ListView billListView;
    /**
     * Values of the map returned by the server, in that map's iteration order; the adapter is
     * built from this collection.
     */
    private Collection<KzZhangDanVo> docBill;
    private PtrClassicFrameLayout mPtrFrame;
    private TextView txtNoData;
    /**
     * Month requested by the caller, or 0 when the extra is missing; it is used only to find a
     * list position.
     */
    private int mMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_details);
        mMonth = getIntent().getIntExtra("month",0);
        initView();
        initData();
    }

    private void initData() {
        String uid = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
        ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        // The loading dialog is closed on both the success and the failure path.
        RetrofitUtils.newCreateApi(MineApi.class).getBillDetails(uid, new RetrofitUtils.AbstractContextCallback<Map<String, KzZhangDanVo>>(this) {
            @Override
            public void onSuccess(Map<String, KzZhangDanVo> kzZhangDanVoMap) {
                ProgressDialogUtils.Close(dialog);
                docBill = kzZhangDanVoMap.values();
                mAdapter = new BillDetailsAdapter(TheBillingDetailsActivity.this,docBill);
                billListView.setAdapter(mAdapter);
                // getPositionBy gives -1 when no entry matches. Otherwise the list scrolls that
                // entry to the top after a 3000 ms delay.
                final int position = mAdapter.getPositionBy(mMonth);
                if(position>-1){
                    billListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            billListView.smoothScrollToPositionFromTop(position, 0);
                        }
                    }, 3000);
                }
                // The no-data text is only ever made visible here, so it stays hidden when entries
                // exist.
                if(docBill == null || docBill.size() == 0){
                    txtNoData.setVisibility(View.VISIBLE);
                }
                return;
            }

            @Override
            public void onFail(int errorCode, String message) {
                ProgressDialogUtils.Close(dialog);
                showToast(R.string.connect_failuer_toast);
            }
        });
    }

    private void initView() {
        mPtrFrame = (PtrClassicFrameLayout)findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ends the refresh immediately, so pulling down shows the header briefly and
                // reloads nothing.
                mPtrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list content is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // The header must be pulled to 1.2 times its height to trigger a refresh; closing
        // animations take 200 and 1000 ms.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // The refresh triggers on release rather than while still pulling, and horizontal drags do
        // not start a pull.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        billListView = (ListView)findViewById(R.id.bill_listview);
        txtNoData = (TextView)findViewById(R.id.txt_no_data);
        TextView title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        ImageView title_image = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        TextView title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_name.setText("经验值详情");
        title_return.setText("返回");
        title_return.setOnClickListener(this);
        title_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int rid = v.getId();
        if(rid == com.telvevio.skin.doctor.R.id.title_imageView1 || rid == com.telvevio.skin.doctor.R.id.title_return){
            finish();
        }
    }
}
