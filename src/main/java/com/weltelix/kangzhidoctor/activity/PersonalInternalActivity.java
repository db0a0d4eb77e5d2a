/*
 * Hosts a one-field editor for the user's gender, name, account or phone number, where the "flag"
 * intent extra (49, 2, 1 or 4) picks the section to show and "param" gives the current value.
 * visibleViews shows that section, records its layout id in mVisibleRLID and wires the title-bar
 * controls. The matching initViewsFor… method then sets up the field and its clear icon. onClick
 * reads the same flag again and routes each click by mode, writing the accepted value to
 * SharedPreferences and setting a static field on BaseApplication before finishing.
 * requestCompleted is the UploadDataListener callback that returns a result and closes the screen.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.listener.UploadDataListener;
import com.weltelix.kangzhidoctor.application.util.BusinessUtil;
import com.weltelix.kangzhidoctor.model.User;

import org.json.JSONObject;

public class PersonalInternalActivity extends Activity implements UploadDataListener {
    /**
     * Not used by any method here.
     */
    private ListView lvCity; // 创建一个ListView
    private ImageView imageIV;
    private TextView returnTv;
    private ImageView iv; // X的小叉
    /**
     * Not read or written by any method here.
     */
    private int Mans;
    private ImageView mManImage;
    private ImageView mWomanImage;
    private RelativeLayout man;
    private RelativeLayout woman;
    private TextView manTv;
    private TextView womanTv;
    /**
     * Trimmed text of the male label, captured in initView and stored under "Man_Name" when male
     * is chosen.
     */
    private String man1;
    /**
     * Trimmed text of the female label, stored under "Man_Name" when female is chosen.
     */
    private String woman2;
    /**
     * Together with mWomanImageIsSelected, mirrors which radio icon is on, so that clicking the
     * option already chosen does nothing.
     */
    private boolean mManImageIsSelected;
    private boolean mWomanImageIsSelected;
    private TextView save;
    //手机号码
    private ImageView iv1;
    private EditText etPhone;
    private ImageView personal_inner_deleti_image_iv1;
    //性别
    private int sex;
    /**
     * Id of the one section made visible; getBody and requestCompleted compare it with the account
     * (nickname) layout id.
     */
    private long mVisibleRLID;
    /**
     * Never assigned here, yet getBody and requestCompleted read its text in account mode.
     */
    private EditText mNickNameText;
    /**
     * Account input, used when flag is 1.
     */
    private EditText myNameEtIv; //账号
    private ImageView ivimag;
    /**
     * Name input, used when flag is 2.
     */
    private EditText myNameEt;//名字
    private TextView tvSave;
    private TextView mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One layout holds all four editor sections, and visibleViews makes only one of them
        // visible.
        setContentView(R.layout.personal_inner_2_number_layout); // 设置主布局xml文件
        // Runs before initView, so the section chosen by "flag" is set up first.
        visibleViews();

        // Runs in every mode, so the gender rows and labels must exist in the layout even when
        // their section stays hidden; a missing view here would fail on setOnClickListener.
        initView();
    }

    /**
     * Wires both gender rows and reads their label text, which onClick later saves as the gender
     * name.
     */
    private void initView() {
        man = (RelativeLayout) findViewById(R.id.personal_inner_2_number_man_manrelativelayout);
        man.setOnClickListener(this);
        woman = (RelativeLayout) findViewById(R.id.personal_inner_2_number_woman_relativelayout);
        woman.setOnClickListener(this);
        manTv = (TextView) findViewById(R.id.personal_inner_2_number_man_tv);
        man1 = manTv.getText().toString().trim();
        womanTv = (TextView) findViewById(R.id.personal_inner_2_number_woman_tv);
        woman2 = womanTv.getText().toString().trim();
    }

    /**
     * Reads the starting value and the mode from the intent and sets up only the matching section
     * and title-bar buttons.
     */
    private void visibleViews() {
        // Current value of the field being edited: the initial text for name, account and phone,
        // or the gender to preselect.
        String info =  getIntent().getStringExtra("param");
        returnTv = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        returnTv.setText("返回");
        returnTv.setOnClickListener(this);
        imageIV = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        imageIV.setOnClickListener(this);
        // With the default of -1, or any value other than 49, 2, 1 or 4, no case runs: every
        // section stays hidden and only the two title-bar controls are wired.
        int flag = getIntent().getIntExtra("flag", -1);
        switch (flag) {
            // Gender mode has no save button, because onClick saves as soon as a new option is
            // picked.
            case 49: // 性别
                TextView title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
                title_name.setText("性别");
                findViewById(R.id.personal_inner_2_gender_linearlayout).setVisibility(View.VISIBLE);
                mVisibleRLID = R.id.personal_inner_2_gender_linearlayout;
                initViewsForSex(info);
                break;
            // Name mode shows a "保存" button whose click onClick handles as title_next.
            case 2: // 名字
                mSave = (TextView) findViewById(R.id.title_next);
                mSave.setText("保存");
                mSave.setOnClickListener(this);

                TextView textt = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
                textt.setText("名字");
                findViewById(R.id.personal_inner_2_name_relativeLayout).setVisibility(View.VISIBLE);
                mVisibleRLID = R.id.personal_inner_2_name_relativeLayout;
                initViewsForSignure(info);
                break;

            // Account mode also saves through title_next, but only after the checks in onClick
            // pass.
            case 1: // 账号
                TextView tv = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
                tv.setText("账号");
                save = (TextView) findViewById(R.id.title_next);
                save.setText("保存");
                save.setOnClickListener(this);
                findViewById(R.id.person_center_inner_2_mydata_nickname_relativelayout).setVisibility(View.VISIBLE);//显示出布局
                mVisibleRLID = R.id.person_center_inner_2_mydata_nickname_relativelayout;
                initViewsForNickName(info);
                break;

            // Phone mode uses "确定" as its confirm button; the delete icon wired here is the same
            // view that initViewsForPhone wires again as iv1.
            case 4:// 手机号
                TextView title_name_phone = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
                title_name_phone.setText("手机号");
                TextView title_next = (TextView) findViewById(R.id.title_next);
                title_next.setOnClickListener(this);
                title_next.setText("确定");
                personal_inner_deleti_image_iv1 = (ImageView) findViewById(R.id.personal_inner_deleti_image_iv1);
                personal_inner_deleti_image_iv1.setOnClickListener(this);
                findViewById(R.id.personal_inner_2_phone_linearlayout).setVisibility(View.VISIBLE);
                mVisibleRLID = R.id.personal_inner_2_phone_linearlayout;
                initViewsForPhone(info);
                break;
        }
    }

    /**
     * 手机号
     */
    private void initViewsForPhone(String info) {

        etPhone = (EditText) findViewById(R.id.personal_inner_2_phone_edittext);
        iv1 = (ImageView) findViewById(R.id.personal_inner_deleti_image_iv1);
        iv1.setOnClickListener(this);
        // Keeps the clear icon in step with the field: hidden when the text is empty, shown as
        // soon as it has any character.
        etPhone.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // The visibility checks before each change mean the icon is only switched when its
            // state actually needs to flip.
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str == null || "".equals(str)) {
                    if (iv1.getVisibility() == View.VISIBLE) {
                        iv1.setVisibility(View.GONE);
                    }
                } else {
                    if (iv1.getVisibility() == View.GONE) {
                        iv1.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Set after the watcher is attached, so the watcher runs for the starting value and the
        // icon matches it; an empty or null param ends with the icon hidden.
        etPhone.setText(info);
    }


    /**
     * 名字
     */
    private void initViewsForSignure(String info) {
        iv = (ImageView) findViewById(R.id.personal_inner_deleti_image_iv);
        iv.setOnClickListener(this);
        findViewById(com.telvevio.skin.doctor.R.id.title_return).setOnClickListener(this);      //返回
        myNameEt = (EditText) findViewById(R.id.personal_inner_2_name_edittext);

        myNameEt.addTextChangedListener(new TextWatcher() {
            // Text as it stood before the current edit, captured in beforeTextChanged.
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Selection is read after the edit, so editStart and editEnd mark the cursor
                // position in the new text.
                editStart = myNameEt.getSelectionStart();
                editEnd = myNameEt.getSelectionEnd();
                if (str == null || "".equals(str)) {
                    if (iv.getVisibility() == View.VISIBLE) {
                        iv.setVisibility(View.GONE);
                    } else if (temp.length() > 140) {
                        s.delete(editStart - 1, editEnd);
                        int tempSelection = editStart;
                        myNameEt.setText(s);
                        myNameEt.setSelection(tempSelection);
                        Toast toast = Toast.makeText(PersonalInternalActivity.this, "已经超出输入范围", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    if (iv.getVisibility() == View.GONE) {
                        iv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The watcher is already attached, so this first fill also sets the clear icon's
        // visibility.
        myNameEt.setText(info);

        // Places the cursor after the prefilled name, so typing appends to it instead of inserting
        // at the start.
        Spannable spanText = myNameEt.getText();
        Selection.setSelection(spanText,
                spanText.length());
    }


    private void initViewsForNickName(String info) {
        ivimag = (ImageView) findViewById(R.id.personal_inner_deleti_image_iv_1);
        ivimag.setOnClickListener(this);
        findViewById(com.telvevio.skin.doctor.R.id.title_return).setOnClickListener(this);      //返回
        myNameEtIv = (EditText) findViewById(R.id.person_center_inner_2_mydata_nickname_edittext);

        // Same watcher logic as the name field, applied to the account field and its own clear
        // icon ivimag.
        myNameEtIv.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            public void afterTextChanged(Editable s) {
                String str = s.toString();
                editStart = myNameEtIv.getSelectionStart();
                editEnd = myNameEtIv.getSelectionEnd();

                if (str == null || "".equals(str)) {
                    if (ivimag.getVisibility() == View.VISIBLE) {
                        ivimag.setVisibility(View.GONE);
                    } else if (temp.length() > 140) {
                        s.delete(editStart - 1, editEnd);
                        int tempSelection = editStart;
                        myNameEtIv.setText(s);
                        myNameEtIv.setSelection(tempSelection);
                        Toast toast = Toast.makeText(PersonalInternalActivity.this, "已经超出输入范围", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    if (ivimag.getVisibility() == View.GONE) {
                        ivimag.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Prefilling after attaching the watcher sets the icon state; the next lines move the
        // cursor to the end.
        myNameEtIv.setText(info);

        Spannable spanText = myNameEtIv.getText();
        Selection.setSelection(spanText,
                spanText.length());
    }

    /**
     * 性别页面
     */
    private void initViewsForSex(String info) {
        findViewById(com.telvevio.skin.doctor.R.id.title_return).setOnClickListener(this);      //返回
        findViewById(R.id.personal_inner_2_number_man_manrelativelayout).setOnClickListener(this);
        findViewById(R.id.personal_inner_2_number_woman_relativelayout).setOnClickListener(this);

        mManImage = (ImageView) findViewById(R.id.person_inner_2_number_man_imageview);
        mManImage.setOnClickListener(this);
        mWomanImage = (ImageView) findViewById(R.id.personal_inner_2_number_woman_imageview);
        mWomanImage.setOnClickListener(this);

        // Only the exact string "女" preselects female; any other value, including null, preselects
        // male.
        if ("女".equals(info)) {
            mWomanImage.setImageResource(R.mipmap.icon_blue_rb_on);
            mWomanImageIsSelected = true;
            mManImage.setImageResource(R.mipmap.icon_blue_rb_nor);
            mManImageIsSelected = false;
        } else {

            mManImage.setImageResource(R.mipmap.icon_blue_rb_on);
            mManImageIsSelected = true;
            mWomanImage.setImageResource(R.mipmap.icon_blue_rb_nor);
            mWomanImageIsSelected = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Every view wired with this listener lands here, so clicks are told apart by view id
        // within each mode.
        int id = v.getId();
        SharedPreferences myPersona;
        SharedPreferences phone1;

        // The flag is read from the intent again on every click; it matches the one used by
        // visibleViews because the intent does not change.
        int flag = getIntent().getIntExtra("flag", -1);
        switch (flag) {
            case 49: // 性别
                if (id == R.id.personal_inner_2_number_man_manrelativelayout
                        || id == R.id.person_inner_2_number_man_imageview) {
                    // Choosing the option that is already on does nothing and leaves the screen
                    // open; only a change saves and finishes.
                    if (!mManImageIsSelected) {
                        sex = 1;
                        mManImage.setImageResource(R.mipmap.icon_blue_rb_on);
                        mWomanImage.setImageResource(R.mipmap.icon_blue_rb_nor);
                        mManImageIsSelected = true;
                        mWomanImageIsSelected = false;

                        // Mode 0 is MODE_PRIVATE. "Man_1" gets the code "1" or "2" and "Man_Name"
                        // gets the visible label text, for example "1" with man1.
                        SharedPreferences userInfo_Man_1 = getSharedPreferences("person", 0);
                        SharedPreferences.Editor editor1 = userInfo_Man_1.edit();
                        editor1.putString("Man_1", "1");
                        editor1.putString("Man_Name", man1);
                        editor1.commit();
                        BaseApplication.mGenderMan = "nan";
                        finish();
                    }
                } else if (id == R.id.personal_inner_2_number_woman_relativelayout
                        || id == R.id.personal_inner_2_number_woman_imageview) {
                    if (!mWomanImageIsSelected) {
                        sex = 2;
                        mWomanImage.setImageResource(R.mipmap.icon_blue_rb_on);
                        mManImage.setImageResource(R.mipmap.icon_blue_rb_nor);
                        mWomanImageIsSelected = true;
                        mManImageIsSelected = false;

                        SharedPreferences userInfo_Man_1 = getSharedPreferences("person", 0);
                        SharedPreferences.Editor editor1 = userInfo_Man_1.edit();
                        editor1.putString("Man_1", "2");
                        editor1.putString("Man_Name", woman2);
                        editor1.commit();
                        // Both gender branches set the same value on BaseApplication.mGenderMan
                        // before closing.
                        BaseApplication.mGenderMan = "nan";
                        finish();
                    }
                }
                // Back and the title image close without writing anything; a gender picked earlier
                // in this visit has already been committed.
                if (id == com.telvevio.skin.doctor.R.id.title_imageView1 || id == com.telvevio.skin.doctor.R.id.title_return) {
                    finish();
                }
                break;
            case 2:      //名字
                // Clearing the name fires the watcher, which then hides the clear icon.
                if (id == R.id.personal_inner_deleti_image_iv) {
                    myNameEt.setText(null);
                }

                // Saves the name exactly as typed, without trimming, to the "phone" preferences
                // and sets BaseApplication.namexiugai before closing.
                if (id == R.id.title_next) {
                    phone1 = getSharedPreferences("phone", 0);
                    SharedPreferences.Editor editor2 = phone1.edit();
                    editor2.putString("phone_Name_xingming", myNameEt.getText().toString());//修改后的名字
                    editor2.commit();
                    BaseApplication.namexiugai = "b";
                    finish();
                }
                if (id == com.telvevio.skin.doctor.R.id.title_imageView1 || id == com.telvevio.skin.doctor.R.id.title_return) {
                    finish();
                }
                break;
            case 1: // 账号
                if (id == R.id.personal_inner_deleti_image_iv_1) {
                    myNameEtIv.setText(null);
                }
                // Account mode leaves by starting PersonalActivity with flag 1, while the other
                // modes just finish; the return stops the save check below from running.
                if (id == com.telvevio.skin.doctor.R.id.title_imageView1 || id == com.telvevio.skin.doctor.R.id.title_return) {
                    Intent intent = new Intent(PersonalInternalActivity.this, PersonalActivity.class);
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                    finish();
                    return;
                }
                if (id == R.id.title_next) {
                    // Checks run in this order: characters through isOK, then length below 6, then
                    // above 25, then empty, then the stored tel against the stored username. For
                    // example, "abc12" passes isOK only if BusinessUtil accepts it, and is then
                    // rejected for having 5 characters.
                    int isOK = isOK();
                    String trim1 = myNameEtIv.getText().toString(); //修改后的账号
                    /**
                     * 获取手机号码。判断是否相等
                     */

                    SharedPreferences myPersona2;   //获取手机号

                    myPersona2 = getSharedPreferences("use_myPersona", MODE_PRIVATE);
                    // "tel" and "username" come from the same "use_myPersona" file; phone mode
                    // writes "tel", so saving a different phone number there makes this comparison
                    // fail.
                    String username1 = myPersona2.getString("tel", "");

                    SharedPreferences ShareuserArea = getSharedPreferences("use_myPersona", MODE_PRIVATE);
                    String username = ShareuserArea.getString("username", "");

                    if (isOK == 1) {
                        Toast.makeText(getApplicationContext(), "请输入字母/数字", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Length is measured on the untrimmed text, while isOK checks the trimmed
                        // text, so surrounding spaces count toward the 6 to 25 range.
                        if (trim1.length() < 6) {
                            Toast.makeText(getApplicationContext(), "请输入六位以上数字", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (trim1.length() > 25) {
                            Toast.makeText(getApplicationContext(), "已超出范围", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            if (TextUtils.isEmpty(trim1)) {
                                Toast.makeText(getApplicationContext(), "不能为空", Toast.LENGTH_SHORT).show();
                            } else {

                                // The new account is saved only while the stored tel still equals
                                // the stored username; otherwise the user is told the account can
                                // be changed only once.
                                if (username1.equals(username)) {

                                    phone1 = getSharedPreferences("phone", 0);
                                    SharedPreferences.Editor editor2 = phone1.edit();

                                    // Saved to the "phone" file under "phone_number_Name", and
                                    // BaseApplication.mZhangHao is set to "a" before the screen
                                    // closes.
                                    editor2.putString("phone_number_Name", myNameEtIv.getText().toString());//修改后的账号
                                    editor2.commit();
                                    BaseApplication.mZhangHao = "a";
                                    finish();

                                } else {
                                    Toast.makeText(getApplicationContext(), "对不起!您的账号只能修改一次...", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }
                }
                break;

            case 4://手机号码
                if (id == com.telvevio.skin.doctor.R.id.title_imageView1 || id == com.telvevio.skin.doctor.R.id.title_return) {
                    finish();
                } else if (id == R.id.title_next) {
                    /**
                     * 修改手机号码
                     */
                    if(etPhone.getText().toString().length() == 11) {
                        myPersona = getSharedPreferences("use_myPersona", MODE_PRIVATE);
                        SharedPreferences.Editor edit_myPersona = myPersona.edit();
                        // Overwrites "tel" in "use_myPersona", the same value that account mode
                        // compares with "username".
                        edit_myPersona.putString("tel", etPhone.getText().toString());
                        edit_myPersona.commit();
                        // Like account mode, a confirmed phone number returns through a new
                        // PersonalActivity started with flag 1.
                        Intent intent = new Intent(this, PersonalActivity.class);
                        intent.putExtra("flag", 1);
                        startActivity(intent);
                        finish();
                    }else{
                        Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                    }
                } else if (id == R.id.personal_inner_deleti_image_iv1) {

                    // Emptying the field lets the phone watcher hide the clear icon.
                    etPhone.setText("");
                }
                break;

        }


    }

    /*
     * 判断账号的合法性
     */
    private int isOK() {
        // Returns 1 when the account text is null or BusinessUtil.vertifyTeleNumbersLetters
        // rejects its trimmed form, and 2 otherwise; onClick treats only 1 as invalid.
        myNameEtIv.getText().toString().trim();
        if ((myNameEtIv.getText() == null) || !BusinessUtil.vertifyTeleNumbersLetters(myNameEtIv.getText().toString().trim())) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Builds the request parameters: the current User's token, type 1, and nickName only when the
     * account section is visible. Any exception raised while building them is caught and
     * discarded, and the method still returns a string.
     */
    private String getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            new JSONObject().put("version", "1.0");
            JSONObject params = new JSONObject();
            params.put("token", User.getUser().token);
            params.put("type", 1);
            if (mVisibleRLID == R.id.person_center_inner_2_mydata_nickname_relativelayout) {
                params.put("nickName", mNickNameText.getText().toString());
            }
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    /**
     * Appends the updateMyInfo action to the request prefix.
     */
    private String getRequestPair() {
        return requestPrefex + "&action=updateMyInfo";
    }

    /**
     * After an upload completes, hands back the nickname under "callback" in account mode, sets
     * result code 49, shows a short success toast and closes the screen.
     */
    @Override
    public void requestCompleted(String requestContent, String result) {
        Intent intent = new Intent();
        if (mVisibleRLID == R.id.person_center_inner_2_mydata_nickname_relativelayout) {
            intent.putExtra("callback", mNickNameText.getText().toString());
        }

        setResult(49, intent);
        Toast.makeText(this, "修改成功", 0).show();
        finish();
    }

    private void initViewsReWeiMa(String info) {
    }

    /**
     * Part of the UploadDataListener contract; this screen does nothing with picture upload
     * progress.
     */
    @Override
    public void uploadPictureProcess(String duanId, String downFilePath) {
    }
}
