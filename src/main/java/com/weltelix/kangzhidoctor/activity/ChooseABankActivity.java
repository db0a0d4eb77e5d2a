/*
 * Lets the user pick a bank from a server-provided list and returns the choice to the calling
 * activity. initData loads all banks behind a progress dialog. When the status is 10000, it builds
 * the list adapter from the response data. Tapping a row packs that bank's name and image into a
 * result Intent and finishes. The caller receives the choice only if it started this screen for a
 * result.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.adapeter.ChooseABankAdapter;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.AllBankMondel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 选择所属银行
 */
public class ChooseABankActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView title_return;
    private ImageView title_imageView1;
    private TextView title_name;
    private ListView bank_listview;
    private TextView gongshanText;

    private LinearLayout gongshanBank;

    /**
     * Starts as an empty model and is replaced by the response after a successful load.
     */
    private AllBankMondel allBank = new AllBankMondel();

    /**
     * Stays null until a successful load; until then the list has no rows, so onItemClick cannot
     * fire.
     */
    private ChooseABankAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank);

        initView();
        initData();
    }

    private void initView() {
        title_imageView1 = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        title_imageView1.setOnClickListener(this);

        title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_name.setText("选择所属银行");

        title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_return.setOnClickListener(this);
        title_return.setText("返回");

        bank_listview = (ListView) findViewById(R.id.bank_listview);
        bank_listview.setOnItemClickListener(this);
    }

    private void initData() {
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(ChooseABankActivity.this, "正在加载信息,请稍等...");
        RetrofitUtils.createApi(WelteLixApi.class).allBank(
                new RetrofitUtils.ActivityCallback<AllBankMondel>(this) {

                    @Override
                    public void success(AllBankMondel mondel, Response response) {
                        ProgressDialogUtils.Close(dialog);
                        // Any other status closes the dialog but leaves the list without an
                        // adapter, so nothing is shown.
                        if (10000 == mondel.status) {
                            allBank = mondel;
                            mAdapter = new ChooseABankAdapter(
                                    ChooseABankActivity.this, mondel.data);
                            bank_listview.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void failure(RetrofitError e) {
                        // The base callback handles the error first, then the dialog is closed.
                        super.failure(e);
                        ProgressDialogUtils.Close(dialog);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.telvevio.skin.doctor.R.id.title_return
                || id == com.telvevio.skin.doctor.R.id.title_imageView1) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // The Intent only carries result extras back to the caller; setResult does not start
        // UnboundActivity.
        Intent intent = new Intent(this, UnboundActivity.class);
        // The position comes from the same ListView this adapter feeds, so it is a valid index
        // into the adapter.
        AllBankMondel.AllBankData data = (AllBankMondel.AllBankData) mAdapter.getItem(position);
        intent.putExtra("bankName", data.name);
        intent.putExtra("bankImag", data.headimg);
        // RESULT_OK plus the bankName and bankImag extras is what the caller reads as the chosen
        // bank.
        setResult(RESULT_OK, intent);
        finish();
    }
}
