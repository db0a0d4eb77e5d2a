/*
 * Lets a doctor switch each of two services on or off, pick a per-visit price for each, and save
 * the choice to the server. onCreate reads the user id from shared preferences, binds the views
 * and loads the current settings. The loaded model is kept for two uses: it fills the wheel price
 * lists, and it is the baseline that back() compares the screen against. The toggles write the
 * flags first and end, and saving sends them along with the prices cut from the two labels.
 * Leaving by the back key or a title button asks to save when back() finds a difference.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.GetHuiZhenServiceDataModel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;
import com.weltelix.kangzhidoctor.widget.ChoiceWheelPop;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChargeHuiZhenActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RelativeLayout set_tuwen_huizhen_rel, rl_word_charge, rel_shipin_price, rel_shipin_time, huizhen_service_jieshao;
    private TextView shipin_zixun, text_ci_mony, title_return, title_name,title_next;
    private InputMethodManager imm;
    private ChoiceWheelPop dialog;
    /**
     * Items for the rl_word_charge price wheel; shipinlist below feeds the rel_shipin_price wheel.
     * Both stay null until a load returns status 10000.
     */
    private List<String> lists;
    private List<String> shipinlist;
    /**
     * Null until a load succeeds; the intro click, the save button and back() all check it and do
     * nothing before then.
     */
    private GetHuiZhenServiceDataModel getHuiZhenServiceDataModel;
    private ToggleButton offer_tuwen_huizhen, shipin_hizhen_off;
    /**
     * 1 while the matching toggle is on and 0 while off; only onCheckedChanged writes them, and
     * saving and back() read them.
     */
    private int first, end;
    /**
     * twprice and spprice hold the full label text last read by saveHuiZhenInfo, "元/次" suffix
     * included.
     */
    private String uid, twprice, spprice;
    private ImageView title_imageView1;
    private ImageView image_next, shipin_image_next;
    private LinearLayout charge_huizhen_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_huizhen);
        SharedPreferences sp = getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
        // Falls back to "" when no id is stored, and that value is sent as-is in both requests.
        uid = sp.getString("use_Id", "");
        // Views must be bound before the request starts, since its callback writes to them.
        initView();
        getHuiZhenService();
    }

    private void getHuiZhenService() {
        ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        RetrofitUtils.createApi(WelteLixApi.class).getHuiZhenServicedata(uid, new RetrofitUtils.ActivityCallback<GetHuiZhenServiceDataModel>(this) {
            @Override
            public void success(GetHuiZhenServiceDataModel model, Response response) {
                ProgressDialogUtils.Close(dialog);
                // Any other status only closes the progress dialog, so the model stays null and
                // the screen keeps its layout defaults.
                if (model.status == 10000) {
                    getHuiZhenServiceDataModel = model;
                    // setChecked calls onCheckedChanged only when the checked state actually
                    // changes, and that callback is what writes first and end.
                    if ("0".equals(model.data.first)) {
                        offer_tuwen_huizhen.setChecked(false);
                        rl_word_charge.setVisibility(View.GONE);
                        set_tuwen_huizhen_rel.setVisibility(View.GONE);
                    } else {
                        offer_tuwen_huizhen.setChecked(true);
                        rl_word_charge.setVisibility(View.VISIBLE);
                        set_tuwen_huizhen_rel.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(model.data.end)) {
                        shipin_hizhen_off.setChecked(false);
                        rel_shipin_price.setVisibility(View.GONE);
                        rel_shipin_time.setVisibility(View.GONE);
                    } else {
                        shipin_hizhen_off.setChecked(true);
                        rel_shipin_price.setVisibility(View.VISIBLE);
                        rel_shipin_time.setVisibility(View.VISIBLE);
                    }

                    // tw and sp must each hold at least one item, because get(0) throws on an
                    // empty list.
                    String twdefaultprice = model.data.tw.get(0);
                    String spdefaultprice = model.data.sp.get(0);


                    // A stored price of "0", "0.00" or "" falls back to the first list item; for
                    // example twprice "0.00" with tw ["50","100"] shows "50元/次".
                    if ("0".equals(model.data.twprice) || "0.00".equals(model.data.twprice) || "".equals(model.data.twprice)) {
                        text_ci_mony.setText(twdefaultprice + "元/次");
                    } else {
                        text_ci_mony.setText(model.data.twprice + "元/次");
                    }
                    if ("0".equals(model.data.spprice) || "0.00".equals(model.data.spprice) || "".equals(model.data.spprice)) {
                        shipin_zixun.setText(spdefaultprice + "元/次");
                    } else {
                        shipin_zixun.setText(model.data.spprice + "元/次");
                    }


                    // New lists on every successful load, so a reload replaces the wheel items
                    // rather than appending to them.
                    lists = new ArrayList<String>();
                    shipinlist = new ArrayList<>();
                    lists.addAll(model.data.tw);
                    shipinlist.addAll(model.data.sp);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // The progress dialog is closed before the shared callback handles the error.
                ProgressDialogUtils.Close(dialog);
                super.failure(error);
            }
        });

    }

    private void initView() {
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_return = (TextView) findViewById(R.id.title_return);
        title_name = (TextView) findViewById(R.id.title_name);
        title_next = (TextView) findViewById(R.id.title_next);
        text_ci_mony = (TextView) findViewById(R.id.text_ci_mony);
        shipin_zixun = (TextView) findViewById(R.id.shipin_zixun);
        image_next = (ImageView) findViewById(R.id.image_next);
        shipin_image_next = (ImageView) findViewById(R.id.shipin_image_next);
        offer_tuwen_huizhen = (ToggleButton) findViewById(R.id.offer_tuwen_huizhen);
        shipin_hizhen_off = (ToggleButton) findViewById(R.id.shipin_hizhen_off);
        rl_word_charge = (RelativeLayout) findViewById(R.id.rl_word_charge);
        set_tuwen_huizhen_rel = (RelativeLayout) findViewById(R.id.set_tuwen_huizhen_rel);
        rel_shipin_price = (RelativeLayout) findViewById(R.id.rel_shipin_price);
        rel_shipin_time = (RelativeLayout) findViewById(R.id.rel_shipin_time);
        huizhen_service_jieshao = (RelativeLayout) findViewById(R.id.huizhen_service_jieshao);
        charge_huizhen_layout = (LinearLayout) findViewById(R.id.charge_huizhen_layout);
        title_name.setText("会诊");
        title_next.setText("保存");
        // title_imageView1 and title_return both lead to the same unsaved-changes check in
        // onClick.
        title_imageView1.setOnClickListener(this);
        title_return.setOnClickListener(this);
        title_next.setOnClickListener(this);
        image_next.setOnClickListener(this);
        rl_word_charge.setOnClickListener(this);
        rel_shipin_price.setOnClickListener(this);
        shipin_image_next.setOnClickListener(this);
        // The toggles report through onCheckedChanged, not onClick.
        shipin_hizhen_off.setOnCheckedChangeListener(this);
        offer_tuwen_huizhen.setOnCheckedChangeListener(this);
        set_tuwen_huizhen_rel.setOnClickListener(this);
        rel_shipin_time.setOnClickListener(this);
        huizhen_service_jieshao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huizhen_service_jieshao:
                if (getHuiZhenServiceDataModel == null) {
                    return;
                }
                Intent intent = new Intent(ChargeHuiZhenActivity.this, HuiZhenServiceJishaoActivity.class);
                intent.putExtra("jieshao", getHuiZhenServiceDataModel.data.jieshao);
                startActivity(intent);
                break;
            case R.id.rel_shipin_price:
                // The keyboard is hidden only when a focused view still has a window token, before
                // the wheel opens at the bottom.
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                dialog = new ChoiceWheelPop(ChargeHuiZhenActivity.this, shipinlist, "");
                dialog.setCallBack(new ChoiceWheelPop.OnClickCallBack() {
                    @Override
                    public void setAddress(String adrName, String adrCode) {
                        // The wheel's items are the server's bare prices; the picked one gets the
                        // "元/次" suffix of the loaded label, which saving cuts off at "元".
                        shipin_zixun.setText(adrName + "元/次");
                    }
                });
                // The wheel is anchored to the root layout at the bottom edge with no offset.
                dialog.showAtLocation(charge_huizhen_layout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rel_shipin_time:
                // Opens the time screen with no extras and reads no result back.
                Intent intent1 = new Intent(ChargeHuiZhenActivity.this, SetVideoHuiZhenTimeActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_word_charge:
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                dialog = new ChoiceWheelPop(ChargeHuiZhenActivity.this, lists, "");
                dialog.setCallBack(new ChoiceWheelPop.OnClickCallBack() {
                    @Override
                    public void setAddress(String adrName, String adrCode) {
                        text_ci_mony.setText(adrName + "元/次");
                    }
                });
                dialog.showAtLocation(charge_huizhen_layout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.set_tuwen_huizhen_rel:
                Intent intent2 = new Intent(ChargeHuiZhenActivity.this, SetTuWenHuiZhenTimeActivity.class);
                startActivity(intent2);
                break;
            case R.id.title_return:
            case R.id.title_imageView1:
                // When back() finds a change, "保存" saves, and the screen closes only if that save
                // succeeds; "取消" closes without saving.
                if ((back())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("您的操作尚未保存，是否保存?");
                    builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            saveHuiZhenInfo();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).create().show();
                } else {
                    finish();
                }
                break;
            case R.id.title_next:
                // Ignored until settings have loaded, which also guarantees both labels carry the
                // "元" suffix that saving needs.
                if (getHuiZhenServiceDataModel == null) {
                    return;
                }
                saveHuiZhenInfo();
                break;
        }
    }

    private void saveHuiZhenInfo() {
        twprice = text_ci_mony.getText().toString().trim();
        // Keeps the text before "元", so "80元/次" sends "80". A label without "元" would give indexOf
        // -1, and substring would throw.
        String get_twprice = twprice.substring(0, twprice.indexOf("元"));
        spprice = shipin_zixun.getText().toString().trim();
        String get_spprice = spprice.substring(0, spprice.indexOf("元"));
        // No failure override here, so errors go to the ActivityCallback handling and the screen
        // stays open.
        RetrofitUtils.createApi(WelteLixApi.class).saveHuiZhenInfo(uid, first, end, get_twprice, get_spprice, new RetrofitUtils.ActivityCallback<GetHuiZhenServiceDataModel>(this) {
            @Override
            public void success(GetHuiZhenServiceDataModel getHuiZhenServiceDataModel, Response response) {
                // The screen finishes only on status 10000; any other status keeps it open with
                // the server's message, if one was sent.
                boolean saved = getHuiZhenServiceDataModel != null && getHuiZhenServiceDataModel.status == 10000;
                if (getHuiZhenServiceDataModel != null && getHuiZhenServiceDataModel.data != null) {
                    ChargeHuiZhenActivity.this.showToast(getHuiZhenServiceDataModel.data.msg);
                }
                if (saved) {
                    ChargeHuiZhenActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.offer_tuwen_huizhen:  //图文会诊
                if (isChecked) {
                    first = 1;
                    rl_word_charge.setVisibility(View.VISIBLE);
                    set_tuwen_huizhen_rel.setVisibility(View.VISIBLE);
                } else {
                    rl_word_charge.setVisibility(View.GONE);
                    set_tuwen_huizhen_rel.setVisibility(View.GONE);
                    first = 0;
                }
                break;
            case R.id.shipin_hizhen_off: //视频会诊
                if (isChecked) {
                    end = 1;
                    rel_shipin_price.setVisibility(View.VISIBLE);
                    rel_shipin_time.setVisibility(View.VISIBLE);
                } else {
                    end = 0;
                    rel_shipin_price.setVisibility(View.GONE);
                    rel_shipin_time.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here; repeats and other keys do nothing in this
        // method, which never calls super and returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if ((back())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("您的操作尚未保存，是否保存?");
                builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        saveHuiZhenInfo();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).create().show();
            } else {
                finish();
            }
        }
        return false;
    }
    /**
     * Returns true when the toggles or prices differ from the loaded settings, and false when
     * nothing is loaded or a price fails to parse.
     */
    boolean back() {
        try {
            if (getHuiZhenServiceDataModel == null) {
                return false;
            }
            // The int flag is compared as a string; for example, server first "1" with the toggle
            // off gives "0", which does not equal "1", so this returns true.
            if (!getHuiZhenServiceDataModel.data.first.equals(first + "")) {
                return true;
            }
            if (!getHuiZhenServiceDataModel.data.end.equals(end + "")) {
                return true;
            }
            if (!getHuiZhenServiceDataModel.data.end.equals(end + "")) {
                return true;
            }
            String get_twprice = text_ci_mony.getText().toString().trim().substring(0, text_ci_mony.getText().toString().trim().indexOf("元"));
            // Prices compare as doubles, so a server "80.00" equals a label "80". An empty server
            // price makes Double.valueOf throw; the catch below then makes back() return false.
            if (Double.valueOf(getHuiZhenServiceDataModel.data.twprice).doubleValue() != Double.valueOf(get_twprice).doubleValue()) {
                return true;
            }
            String get_spprice = shipin_zixun.getText().toString().trim().substring(0, shipin_zixun.getText().toString().trim().indexOf("元"));
            if (Double.valueOf(getHuiZhenServiceDataModel.data.spprice).doubleValue() != Double.valueOf(get_spprice).doubleValue() ) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }
}
