/*
 * Registration screen for a new doctor account. The user picks a role from a pop-up, enters a
 * phone number and requests an SMS code, then enters the code, a password twice and an optional
 * invitation code. One shared TextWatcher keeps the submit button disabled until the required
 * fields have text. onClick copies every field into member variables before it validates anything.
 * Requesting a code stores the phone number in preferences, and a submission is refused unless the
 * current number matches it. When the server returns a non-empty user id, the id is stored and the
 * app moves on to FreshDoctorActivity with the entered credentials.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.Tools;
import com.weltelix.kangzhidoctor.application.listener.UploadDataListener;
import com.weltelix.kangzhidoctor.application.util.BusinessUtil;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.interfaces.DoctorApi;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.views.PopUpNewSelectView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements UploadDataListener {
    private Button mBt;
    private EditText mPassword, mChongFuPassWord, mAccountName, mRegisterCode, mYaoQingCodeText;
    private List<String> listRoles;
    private TextView mRoleTv;
    /**
     * These hold the form text that initListener copies on every click. rztype is different: only
     * the role pop-up sets it, so it stays null until a role is chosen.
     */
    private String rztype, accountname, password, pas, pasFu, yzm, mYaoQingCode;
    /**
     * A new countdown is created on each successful code request, and it drives the resend button
     * for 60 seconds.
     */
    private TimeCount time;
    private Button mgAinBtn;
    /**
     * Preference key holding the number that last requested a code; submission reads it back and
     * compares it with the current number.
     */
    private static final String PHONE_KEY = "codePhone";
    /**
     * Matches exactly six digits: "123456" matches, while "12345" and "12345a" do not. Only the
     * optional invitation code is checked against it.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("^\\d{6}$");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        initViews();
        BaseApplication.addActivity(this);
    }


    /**
     * Copies the current text of every input into fields. onClick calls this first, so the checks
     * see what is on screen at the moment of the click. password and pas both receive the same
     * password text.
     */
    private void initListener() {
        accountname = mAccountName.getText().toString();
        yzm = mRegisterCode.getText().toString();
        password = mPassword.getText().toString();
        pas = mPassword.getText().toString();
        pasFu = mChongFuPassWord.getText().toString();
        mYaoQingCode = mYaoQingCodeText.getText().toString();
    }


    private void initViews() {
        // The order of the role labels matters, because the pop-up callback maps the selected
        // position to rztype by index.
        listRoles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.role_array)));
        TextView title_nameTextView = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_nameTextView.setText("新医生注册");
        findViewById(com.telvevio.skin.doctor.R.id.title_return).setOnClickListener(this);
        mgAinBtn = (Button) findViewById(R.id.gain_verification_code_Button1);
        mgAinBtn.setOnClickListener(this);

        mRoleTv = (TextView) findViewById(R.id.register_role);
        mRoleTv.setOnClickListener(this);
        mAccountName = (EditText) findViewById(R.id.register_phonel_text1);
        mBt = (Button) findViewById(R.id.registe_baocui_button1);
        mBt.setOnClickListener(this);
        // The button starts disabled, and only textWatcher turns it on.
        mBt.setEnabled(false);
        mPassword = (EditText) findViewById(R.id.register_password1_text3);
        mRegisterCode = (EditText) findViewById(R.id.register_vierfication_cod_text2);
        mChongFuPassWord = (EditText) findViewById(R.id.register_password2_text4);
        mYaoQingCodeText = (EditText) findViewById(R.id.register_yaoqing_text);

        // The invitation field has no watcher, so it never affects whether the submit button is
        // enabled.
        mAccountName.addTextChangedListener(textWatcher);
        mRegisterCode.addTextChangedListener(textWatcher);
        mPassword.addTextChangedListener(textWatcher);
        mChongFuPassWord.addTextChangedListener(textWatcher);
        mRoleTv.addTextChangedListener(textWatcher);
    }


    /**
     * One watcher is shared by all watched fields, and any change in any of them re-evaluates the
     * whole form.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is enabled only when a role label is shown, the phone and code fields are
            // non-empty, and both passwords have at least six characters; a five-character repeat
            // password, for example, keeps it disabled. Only lengths are checked here; phone
            // format and password matching are checked at submit.
            if (mRoleTv.getText().length() <= 0 || mAccountName.getText().length() <= 0 || mRegisterCode.getText().length() <= 0
                    || mPassword.getText().length() < 6 || mChongFuPassWord.getText().length() < 6) {
                mBt.setEnabled(false);
            } else {
                mBt.setEnabled(true);
            }
        }
    };

    private void setRole(int viewId) {
        // With an empty role list no pop-up appears and rztype stays unset. viewId is passed
        // through so the pop-up callback can tell which view opened it.
        if (listRoles != null && listRoles.size() > 0) {
            PopUpNewSelectView popView = new PopUpNewSelectView(RegisterActivity.this, listRoles, listener, viewId);
            popView.showAtLocation(mRoleTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        initListener();
        if (viewId == R.id.gain_verification_code_Button1) {
            // isOK returns 2 when BusinessUtil accepts the number and 1 otherwise; any other case
            // does nothing.
            int pinstate = isOK();
            if (pinstate == 1) {
                showToast("请输入正确的手机号");
            } else if (pinstate == 2) {
                if (Utils.isNetworkConnected(RegisterActivity.this)) {
                    String phone = mAccountName.getText().toString().trim();
                    // The number is stored before the request is sent, so it is kept even if the
                    // request later fails. Submission then requires that the same number is still
                    // entered.
                    SharedPreferences orderPrefs= getSharedPreferences(
                            "phone_hao", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = orderPrefs.edit();
                    editor.putString(PHONE_KEY, phone);
                    editor.apply();
                    getPhoneCode(phone);
                } else {
                    showToast("请确认网络连接");
                }
            }
        } else if (viewId == R.id.register_role) {
            setRole(viewId);
        } else if (viewId == com.telvevio.skin.doctor.R.id.title_return) {
            finish();
        } else if (viewId == R.id.registe_baocui_button1) {
            SharedPreferences orderPrefs= getSharedPreferences(
                    "phone_hao", Context.MODE_PRIVATE);
            // 使用getString()方法获得value，注意第2个参数是value的默认值
            String codePhone = orderPrefs.getString(PHONE_KEY, "");
            String phone = mAccountName.getText().toString().trim();
            // The checks below run in this order and stop at the first failure, each with its own
            // toast.
            if (TextUtils.isEmpty(rztype)) {
                showToast("请选择您的身份");
                return;
            }
            if (isOK() == 1) {
                showToast("请输入正确的手机号");
                return;
            }
            // Besides BusinessUtil's check, the copied number must be exactly 11 characters long.
            if (TextUtils.isEmpty(accountname) || accountname.length() != 11) {
                showToast("请输入正确的手机号");
                return;
            }
            // Blocks submission if the number was edited after the code was requested. If no
            // number was ever stored, the default empty value cannot equal an 11-character number.
            if (!codePhone.equals(phone)) {
                showToast("请先获取验证码");
                return;
            }
            if (TextUtils.isEmpty(pas)) {
                showToast("密码不能为空");
                return;
            }
            // Requires at least six characters: a length of 5 is rejected and 6 is accepted.
            if (TextUtils.isEmpty(pas) || pas.length() <= 5) {
                showToast("密码请输入六位以上字符");
                return;
            }
            if (TextUtils.isEmpty(pasFu)) {
                showToast("重复密码不能为空");
                return;
            }
            if (!pas.equals(pasFu)) {
                showToast("密码请输入一致");
                return;
            }
            // The invitation code is optional; only a non-empty value has to pass isCaptchaNumber.
            if (!"".equals(mYaoQingCode)) {
                if (!isCaptchaNumber(mYaoQingCode)) {
                    showToast("请输入正确邀请码");
                    return;
                }
            }

            // Any active network counts as connected here. The progress dialog is closed before
            // the failure is reported.
            ConnectivityManager cmrecl = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork =
                    cmrecl != null ? cmrecl.getActiveNetworkInfo() : null;
            boolean isConnected = activeNetwork != null;
            if (!isConnected) {
                Tools.closeProgressDialog();
                showToast("提交失败,请确认网络连接状况");
                return;
            }
            if (Utils.isNetworkConnected(RegisterActivity.this)) {
                SharedPreferences orderPrefs1= getSharedPreferences(
                        "Wangxiaoming", Context.MODE_PRIVATE);
                // Saves the phone number and drops any stored password entry before the request is
                // sent.
                SharedPreferences.Editor editor = orderPrefs1.edit();
                editor.putString("register_phone", accountname);
                editor.remove("register_password");
                editor.apply();
                // All arguments come from the copy made at the top of onClick, and rztype comes
                // from the role pop-up.
                register(rztype, accountname, yzm, password, mYaoQingCode);
            } else {
                showToast("请确认网络连接");
            }
        }
    }

    private final PopUpNewSelectView.OnPopUpItemClickListener listener = new PopUpNewSelectView.OnPopUpItemClickListener() {
        @Override
        public void onPopUpItemClick(int postion, int viewId) {
            // Positions map to rztype as 0 → "1", 1 → "2" and 2 → "0"; any other position changes
            // the label but keeps the previous rztype. Setting the label also fires textWatcher.
            if (viewId == R.id.register_role) {
                mRoleTv.setText(listRoles.get(postion));
                if (postion == 0) {
                    rztype = "1";
                } else if (postion == 1) {
                    rztype = "2";
                }else if (postion == 2){
                    rztype = "0";
                }
            }
        }
    };

    /**
     * Returns 2 when the trimmed phone text passes BusinessUtil.vertifyTelePhoneNumber, and 1 when
     * it fails or the text is null.
     */
    private int isOK() {
        CharSequence text = mAccountName.getText();
        if (text != null) {
            boolean right = BusinessUtil.vertifyTelePhoneNumber(mAccountName.getText().toString().trim());
            if (right) {
                return 2;
            }

        }
        return 1;
    }

    public boolean isCaptchaNumber(String str) {
        return CODE_PATTERN.matcher(str).matches();
    }

    /**
     * 注册接口
     */
    private void register(String type, String mobile, String pinstr, String password, String yaoQingCode) {
        // If the returned uid is empty, nothing happens and the user stays on this screen with the
        // form filled.
        RetrofitUtils.newCreateApi(DoctorApi.class).register(type, mobile, pinstr, password, yaoQingCode, new RetrofitUtils.AbstractContextCallback<String>(this) {
            @Override
            public void onSuccess(String uid) {
                if (!TextUtils.isEmpty(uid)) {
                    SharedPreferences orderPrefs2= getSharedPreferences(
                            "user_id", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = orderPrefs2.edit();
                    editor.putString("use_uid",uid);
                    editor.apply();
                    MobclickAgent.onEvent(RegisterActivity.this, "ZhuCeYeMianZhuCeChengGong", "注册页面的注册成功");
                    // The username and password are read again from the fields and trimmed,
                    // instead of using the copy, and fromLogin is passed as false.
                    Intent inten = new Intent(getApplicationContext(), FreshDoctorActivity.class);
                    inten.putExtra("username", mAccountName.getText().toString().trim());
                    inten.putExtra("password", mPassword.getText().toString().trim());
                    inten.putExtra("fromLogin", false);
                    startActivity(inten);
                    // Finishing removes this screen, so going back from the next screen does not
                    // return to the form.
                    finish();

                }
            }

            @Override
            public void onFail(int error, String err_msg) {
                // The server message is shown unchanged, and the form stays filled so the user can
                // retry.
                showToast(err_msg);
            }
        });
    }

    /**
     * 获取手机验证码
     */
    private void getPhoneCode(String mobile) {
        RetrofitUtils.newCreateApi(DoctorApi.class).phoneCode(mobile,"DoctorRegistered", new RetrofitUtils.AbstractContextCallback<String>(this) {

            @Override
            public void onSuccess(String data) {
                // The countdown starts only after the server accepts the request: 60000 ms in
                // total with a tick every 1000 ms.
                time = new TimeCount(1000 * 60, 1000);// 构造CountDownTimer对象
                time.start(); // 开始计时

            }

            @Override
            public void onFail(int error, String err_msg) {
                showToast(err_msg);
            }
        });
    }

    /**
     * Both listener callbacks are required by UploadDataListener, and this screen does nothing in
     * them.
     */
    @Override
    public void requestCompleted(String apiMethodName, String result) {

    }

    @Override
    public void uploadPictureProcess(String result, String requestType) {

    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the countdown ends, the button is enabled again with a resend label.
            mgAinBtn.setText("重新发送");
            mgAinBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick keeps the button disabled and shows whole seconds left, e.g. 45500 ms is
            // shown as "45 s".
            mgAinBtn.setEnabled(false);
            mgAinBtn.setText(millisUntilFinished / 1000 + " s");
        }
    }


}
