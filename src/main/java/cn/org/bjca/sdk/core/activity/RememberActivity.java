/*
 * Asks, in a dialog-style screen, whether to remember the signing PIN. The remember box starts
 * checked, which shows the day choice and hides the "no tip" box; unchecking it reverses both. On
 * confirm, rememberDo either saves the PIN held in GlobalValue with a keep-day count to
 * preferences, or turns off future prompts. It then finishes, and finish always reports RESULT_OK
 * to the caller.
 */
package cn.org.bjca.sdk.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.org.bjca.sdk.core.R;
import cn.org.bjca.sdk.core.bean.PinRememberBean;
import cn.org.bjca.sdk.core.manage.AppPreferences;
import cn.org.bjca.sdk.core.values.GlobalValue;

/**
 * 记住PIN码对话框
 */
public class RememberActivity extends Activity implements View.OnClickListener {

    private CheckBox mCbRemember;
    private CheckBox mCbNoTip;
    private RadioGroup mRgDay;
    private TextView mTvSure;
    private PinRememberBean mPinRememberBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remember_pin);
        initView();
        // Touching outside does not dismiss the screen, so the user must confirm with the button.
        setFinishOnTouchOutside(false);
        // The listener is attached in initView first, so a box that starts unchecked gets the
        // checked layout applied here.
        mCbRemember.setChecked(true);
        mPinRememberBean = new PinRememberBean();
    }

    private void initView() {
        mCbRemember = (CheckBox) findViewById(R.id.id_remember_cb_check);
        mCbNoTip = (CheckBox) findViewById(R.id.id_remember_cb_not_tip);
        mRgDay = (RadioGroup) findViewById(R.id.id_remember_rg_day);
        mTvSure = (TextView) findViewById(R.id.id_remember_tv_sure);
        mTvSure.setOnClickListener(this);

        // Keeps the two options exclusive: while remembering, the day group shows with one day
        // preselected and "no tip" is cleared and hidden; otherwise the days hide and "no tip"
        // appears.
        mCbRemember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRgDay.setVisibility(View.VISIBLE);
                    //默认记住一天
                    mRgDay.check(R.id.id_remember_rb_day_one);
                    //不再提醒选项重置为未勾选状态并隐藏
                    mCbNoTip.setVisibility(View.INVISIBLE);
                    mCbNoTip.setChecked(false);
                } else {
                    mRgDay.setVisibility(View.INVISIBLE);
                    //显示不再提醒选项
                    mCbNoTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_remember_tv_sure) {
            rememberDo();
        }
    }

    /**
     * Every route through finish, whether the confirm button or back, reports RESULT_OK.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    private void rememberDo() {
        //记住口令需求
        if (mCbRemember.isChecked()) {
            // Only the two known radio ids save anything; any other checked id leaves the PIN
            // unsaved.
            int checkedId = mRgDay.getCheckedRadioButtonId();
            if (checkedId == R.id.id_remember_rb_day_one) {
                rememberPin(1);
            } else if (checkedId == R.id.id_remember_rb_day_seven) {
                rememberPin(7);
            }
        } else if (mCbNoTip.isChecked()) {
            //不提醒需求
            GlobalValue.getIntance().setTipSavePin(false);
        }
        finish();
    }

    /**
     * For example, choosing seven days stores keep day 7, the current save time and the global
     * PIN, and writes the bean's serialised form under the "savePin" key.
     */
    private void rememberPin(int day) {
        //保存口令
        mPinRememberBean.setKeepDay(day);
        mPinRememberBean.saveTime();
        mPinRememberBean.setPin(GlobalValue.getIntance().getUserPin());
        AppPreferences.saveValue("savePin", mPinRememberBean.getGson());
    }
}
