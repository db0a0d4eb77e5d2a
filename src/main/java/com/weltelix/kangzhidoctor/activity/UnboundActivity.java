/*
 * Collects the details for binding a bank card, checks them locally and posts them through
 * WelteLixApi.bannderBankCard. initView wires the header, the bank-picker row and the bind button.
 * Tapping the picker row opens ChooseABankActivity for a result, and onActivityResult writes the
 * chosen bank name into word_charge_text_bank and keeps its image value in img. Tapping the bind
 * button runs initData, which reads every field and stops at the first failed check with a toast.
 * On a status of 10000 it returns RESULT_OK with the kahao value to the caller and finishes.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.BannderBankCardMondel;
import com.weltelix.kangzhidoctor.model.SettlementModel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.utils.CardUtils;
import com.weltelix.kangzhidoctor.utils.CheckIDCard;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UnboundActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_name;
    private TextView title_return;
    private ImageView title_imageView1;
    private EditText the_card_holder_name;
    private EditText bank_name;
    private RelativeLayout rl_belong_to_bank;
    private TextView word_charge_text_bank;
    private EditText enter_the_bank;
    private EditText id_card_number;
    /**
     * Filled either from the "settlement" extra of the launching intent inside initData, or from a
     * JIESUAN_FANGSHI result in onActivityResult; no view reads it directly.
     */
    private SettlementModel.SettlementData settlement;
    /**
     * Request codes that onActivityResult switches on; only ALL_BANK_MSG is passed to
     * startActivityForResult in this class.
     */
    private static final int JIESUAN_FANGSHI = 0;
    private static final int ALL_BANK_MSG = 1;

    private String name;
    private String kahao;
    private String yinheng;
    private String kaihuheng;
    private String shenfenzheng;
    /**
     * Stays null until ChooseABankActivity returns a "bankImag" extra, and is passed to the bind
     * request as it is.
     */
    private String img;
    private String uid;
    private Button btn_bound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbound_bank_crad);
        initView();
    }

    private void initView() {
        //头部
        title_imageView1 = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        title_imageView1.setOnClickListener(this);
        title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_name.setText("绑定银行卡");
        title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_return.setOnClickListener(this);
        title_return.setText("返回");
        rl_belong_to_bank = (RelativeLayout) findViewById(R.id.rl_belong_to_bank);
        rl_belong_to_bank.setOnClickListener(this);
        btn_bound = (Button) findViewById(R.id.btn_bound);
        btn_bound.setOnClickListener(this);

        the_card_holder_name = (EditText) findViewById(R.id.the_card_holder_name);
        // bank_name is bound to the bank_card_holder_name view, but its text is read into kahao,
        // which is the value run through the Luhn check.
        bank_name = (EditText) findViewById(R.id.bank_card_holder_name);
        enter_the_bank = (EditText) findViewById(R.id.enter_the_bank);
        id_card_number = (EditText) findViewById(R.id.id_card_number);
        word_charge_text_bank = (TextView) findViewById(R.id.word_charge_text_bank);
    }

    /**
     * Runs on each tap of the bind button. Every check returns early after its toast, so the
     * request is sent only when all of them pass, in the order name, kahao, yinheng, kaihuheng,
     * shenfenzheng.
     */
    private void initData() {
        SharedPreferences sharedPreferences = UnboundActivity.this.getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
        // When no user id was stored, uid is the empty string and is still sent.
        uid = sharedPreferences.getString("use_Id", "");
        //通过id查找对应的文本框获取文本框中的文本
        name = the_card_holder_name.getText().toString();
        kahao = bank_name.getText().toString();
        // yinheng is read from a TextView, not an EditText, so it can only be filled by picking a
        // bank.
        yinheng = word_charge_text_bank.getText().toString();
        kaihuheng = enter_the_bank.getText().toString();
        shenfenzheng = id_card_number.getText().toString();
        //验证部分
        if (TextUtils.isEmpty(name)) {
            showToast("持卡人姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(kahao)) {
            showToast("银行卡号不能为空");
            return;
        }
        // Runs only after the empty check, so an empty value gets the "must not be empty" message,
        // not the "incorrect" one.
        if (!CardUtils.isCardLuhn(kahao)) {
            showToast("银行卡号不正确");
            return;
        }
        if (TextUtils.isEmpty(yinheng)) {
            showToast("所属银行不能为空");
            return;
        }
        if (TextUtils.isEmpty(kaihuheng)) {
            showToast("开户行不能为空");
            return;
        }
        if (TextUtils.isEmpty(shenfenzheng)) {
            showToast("身份证号不能为空");
            return;
        }
        if ("0".equals(CheckIDCard.IDCardValidate(shenfenzheng))) {
            showToast("身份证号不正确");
            return;
        }
        // Only a result of exactly "ok" lets the ID value through; "0" and any other result stop
        // here with the same message.
        if (!"ok".equals(CheckIDCard.IDCardValidate(shenfenzheng))) {
            showToast("身份证号不正确");
            return;
        }
        //网络请求
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        RetrofitUtils.createApi(WelteLixApi.class).bannderBankCard(uid, name, kahao, yinheng, kaihuheng, shenfenzheng, img, new RetrofitUtils.ActivityCallback<BannderBankCardMondel>(this) {
            @Override
            public void success(BannderBankCardMondel bannderBankCardMondel, Response response) {
                ProgressDialogUtils.Close(dialog);
                // Any status other than 10000 closes the dialog but shows nothing and leaves the
                // screen open with its input.
                if (bannderBankCardMondel.status == 10000) {
                    showToast("绑定成功");
                    // The intent only carries the result data back through setResult; it is never
                    // started.
                    Intent data = new Intent(UnboundActivity.this, ChargeManageActivity.class);
                    data.putExtra("kahao", kahao);
                    setResult(RESULT_OK,data);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtils.Close(dialog);
                super.failure(error);
            }
        });

        // Runs right after the request is started, without waiting for its reply, and writes the
        // values just read back into the same views.
        if (getIntent().hasExtra("settlement")) {
            settlement = (SettlementModel.SettlementData) getIntent().getSerializableExtra("settlement");
            if (settlement != null) {
                the_card_holder_name.setText(name);
                bank_name.setText(kahao);
                word_charge_text_bank.setText(yinheng);
                enter_the_bank.setText(kaihuheng);
                id_card_number.setText(shenfenzheng);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back image and the back text both close the screen.
        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_imageView1:
            case com.telvevio.skin.doctor.R.id.title_return:
                finish();
                break;
            case R.id.rl_belong_to_bank:
                Intent it = new Intent(this, ChooseABankActivity.class);
                startActivityForResult(it, ALL_BANK_MSG);
                break;
            case R.id.btn_bound:
                initData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (requestCode) {
            case JIESUAN_FANGSHI:
                // This branch only stores settlement and updates no view.
                if (resultCode == RESULT_OK && result != null) {
                    settlement = (SettlementModel.SettlementData) result.getSerializableExtra("settlement");
                }
                break;
            case ALL_BANK_MSG:
                // A cancelled picker or missing data leaves the current bank text and img
                // unchanged.
                if (resultCode == RESULT_OK && result != null) {
                    word_charge_text_bank.setText(result.getStringExtra("bankName"));
                    img = result.getStringExtra("bankImag");
                }
                break;
        }
    }
}
