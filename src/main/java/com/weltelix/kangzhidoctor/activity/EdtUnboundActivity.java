/*
 * Lets the user edit a saved bank card. The form is prefilled from a serialized settlement record
 * passed in the launching intent. The bank is picked on a separate chooser screen, and each field
 * is validated in order before the edit is sent through the Retrofit API. The img value travels
 * with the bank choice: it starts from the passed record, is replaced when the chooser returns,
 * and is sent with the edit. On a success status the new card number goes back to the caller with
 * RESULT_OK.
 */
package com.weltelix.kangzhidoctor.activity;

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

import retrofit.client.Response;

/**
 * 编辑银行卡信息
 */
public class EdtUnboundActivity  extends BaseActivity implements View.OnClickListener {

    private EditText the_card_holder_name;
    /**
     * Despite its name, this field holds the card number: it is filled from kahao and sent as
     * kahao.
     */
    private EditText bank_name;
    private EditText enter_the_bank;
    private EditText id_card_number;
    private TextView word_charge_text_bank;
    /**
     * Bank image value sent with the edit. initData sets it from the passed record and
     * onActivityResult overwrites it when a bank is chosen. It stays null if neither provides one.
     */
    private String img;
    /**
     * Request code that ties the chooser launch in onClick to the check in onActivityResult.
     */
    private static final int ALL_BANK_MSG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbound_bank_crad);
        initView();
        initData();
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        back.setOnClickListener(this);
        TextView tv_title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        tv_title_name.setText("编辑银行卡信息");
        TextView title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_return.setOnClickListener(this);
        title_return.setText("返回");

        RelativeLayout rl_belong_to_bank = (RelativeLayout) findViewById(R.id.rl_belong_to_bank);
        rl_belong_to_bank.setOnClickListener(this);
        Button btn_queding = (Button) findViewById(R.id.btn_queding);
        // The shared layout carries both a confirm button and a bind button; this screen shows
        // only the confirm one.
        btn_queding.setVisibility(View.VISIBLE);
        btn_queding.setOnClickListener(this);
        Button btn_bound = (Button) findViewById(R.id.btn_bound);
        btn_bound.setVisibility(View.GONE);
        the_card_holder_name = (EditText) findViewById(R.id.the_card_holder_name);
        bank_name = (EditText) findViewById(R.id.bank_card_holder_name);
        enter_the_bank = (EditText) findViewById(R.id.enter_the_bank);
        id_card_number = (EditText) findViewById(R.id.id_card_number);
        word_charge_text_bank = (TextView) findViewById(R.id.word_charge_text_bank);
    }

    private void initData() {
        // Without the settlement extra, or with a null record, every field stays empty and img
        // stays null.
        if(getIntent().hasExtra("settlement")) {
            SettlementModel.SettlementData data = (SettlementModel.SettlementData) getIntent().getSerializableExtra("settlement");
            if(data != null) {
                img = data.img;
                the_card_holder_name.setText(data.name);
                bank_name.setText(data.kahao);
                word_charge_text_bank.setText(data.yinheng);
                enter_the_bank.setText(data.kaihuheng);
                id_card_number.setText(data.shenfenzheng);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_imageView1:
            case com.telvevio.skin.doctor.R.id.title_return:
                finish();
                break;
            case R.id.rl_belong_to_bank:
                // The chosen bank comes back through onActivityResult under ALL_BANK_MSG.
                startActivityForResult(new Intent(this, ChooseABankActivity.class), ALL_BANK_MSG);
                break;
            case R.id.btn_queding:
                modifyBnakInfo();
                break;
        }
    }

    /**
     * 编辑银行卡信息
     */
    private void modifyBnakInfo() {
        // The stored user id falls back to an empty string when none was saved, and that value is
        // still sent.
        SharedPreferences sp = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        String use_Id = sp.getString("use_Id", "");
        String name = the_card_holder_name.getText().toString();
        String kahao = bank_name.getText().toString();
        String yinheng = word_charge_text_bank.getText().toString();
        String kaihuheng = enter_the_bank.getText().toString();
        String shenfenzheng = id_card_number.getText().toString();
        // Checks run in form order and return at the first failure, so one tap shows at most one
        // toast.
        if(TextUtils.isEmpty(name)) {
            showToast("持卡人姓名不能为空");
            return;
        }
        if(TextUtils.isEmpty(kahao)) {
            showToast("银行卡号不能为空");
            return;
        }
        // The Luhn checksum runs only after the number is known to be non-empty.
        if(!CardUtils.isCardLuhn(kahao)) {
            showToast("银行卡号不正确");
            return;
        }
        if(TextUtils.isEmpty(yinheng)) {
            showToast("所属银行不能为空");
            return;
        }
        if(TextUtils.isEmpty(kaihuheng)) {
            showToast("开户行不能为空");
            return;
        }
        if(TextUtils.isEmpty(shenfenzheng)) {
            showToast("身份证号不能为空");
            return;
        }
        // The ID number passes only when IDCardValidate returns "ok"; "0" and every other result
        // show the same toast.
        if("0".equals(CheckIDCard.IDCardValidate(shenfenzheng))) {
            showToast("身份证号不正确");
            return;
        }
        if(!"ok".equals(CheckIDCard.IDCardValidate(shenfenzheng))) {
            showToast("身份证号不正确");
            return;
        }
        RetrofitUtils.createApi(WelteLixApi.class).edtBankCard(use_Id, name, kahao, yinheng, kaihuheng, shenfenzheng, img, new RetrofitUtils.ActivityCallback<BannderBankCardMondel>(this) {
            @Override
            public void success(BannderBankCardMondel model, Response response) {
                // Only status 10000 counts as success; any other status leaves the screen open
                // without a message.
                if (model.status == 10000) {
                    showToast("编辑成功");
                    Intent intent  = new Intent(EdtUnboundActivity.this, CalculationActivity.class);
                    // The card number is read again from the field when the response arrives, so
                    // it reflects what is on screen at that moment.
                    intent.putExtra("kahao", bank_name.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty chooser result leaves the current bank text and img unchanged.
        if (requestCode == ALL_BANK_MSG && resultCode == RESULT_OK && data != null) {
            String bankmsg = data.getStringExtra("bankName");
            word_charge_text_bank.setText(bankmsg);
            img = data.getStringExtra("bankImag");
        }
    }

}
