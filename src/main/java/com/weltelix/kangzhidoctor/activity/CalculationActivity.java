/*
 * Lists the doctor's settlement accounts fetched for the user id saved in preferences. An empty
 * list shows the add-account row as the list's empty view. Tapping an account opens the edit
 * screen and tapping the add row opens the binding screen. Both use request code 1, so an OK
 * result from either passes its "kahao" extra back to the caller and closes this screen.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.adapeter.CalculationAdatpter;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.SettlementModel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CalculationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private CalculationAdatpter mAdapter;

    protected SettlementModel settlement;

    private ListView calculationList;

    /**
     * Equal to the literal 1 that onItemClick uses, so results from the edit screen and the add
     * screen take the same branch in onActivityResult.
     */
    private static final int REQUEST_GOOD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculation);
        initView();
        initData();
    }

    private void initView() {
        findViewById(com.telvevio.skin.doctor.R.id.title_imageView1).setOnClickListener(this);
        ((TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name)).setText("结算方式");
        TextView tv = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        tv.setOnClickListener(this);
        tv.setText("返回");
        calculationList = (ListView) findViewById(R.id.calculation_list);
        View v = findViewById(R.id.ll_add_zhanghu);
        v.setOnClickListener(this);
        // Until an adapter with items is set the list is empty, so the add row stays visible while
        // loading, on failure, or when the user has no accounts.
        calculationList.setEmptyView(v);
        calculationList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mAdapter is set only after a successful load; item clicks happen only once the adapter
        // has rows.
        if (mAdapter.getItem(position) == null)
            return;
        Intent i = new Intent(this, EdtUnboundActivity.class);
        i.putExtra("settlement", mAdapter.getItem(position));
        startActivityForResult(i, 1);
    }

    private void initData() {
        ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        SharedPreferences preferences = getSharedPreferences("log_Id_Name", 0);
        // With no saved id an empty string is sent and the server decides the response.
        String userId = preferences.getString("use_Id", "");
        RetrofitUtils.createApi(WelteLixApi.class).settlement(userId, new RetrofitUtils.ActivityCallback<SettlementModel>(CalculationActivity.this) {
            @Override
            public void success(SettlementModel settlementModel, Response response) {
                ProgressDialogUtils.Close(dialog);
                // Only status 10000 fills the list; any other status closes the spinner and leaves
                // the empty view showing, with no message to the user.
                if (10000 == settlementModel.status) {
                    settlement = settlementModel;
                    mAdapter = new CalculationAdatpter(CalculationActivity.this, settlementModel.data);
                    calculationList.setAdapter(mAdapter);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtils.Close(dialog);
                // The dialog is closed before the superclass handles the error, so the spinner
                // never outlives the failed request.
                super.failure(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {//Activity.RESULT_OK
            switch (requestCode) {
                case REQUEST_GOOD:
                    Intent ii = new Intent(this, ChargeManageActivity.class);
                    // The class set on this Intent does not change who receives it: setResult
                    // delivers its extras to whichever activity started this one.
                    ii.putExtra("kahao", data.getStringExtra("kahao"));
                    setResult(RESULT_OK, ii);
                    //设置返回数据
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_add_zhanghu) {
            Intent i = new Intent(this, UnboundActivity.class);
            startActivityForResult(i, REQUEST_GOOD);
        } else if (id == com.telvevio.skin.doctor.R.id.title_return
                || id == com.telvevio.skin.doctor.R.id.title_imageView1) {
            finish();
        }
    }
}
