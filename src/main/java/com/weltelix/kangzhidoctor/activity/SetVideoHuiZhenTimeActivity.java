/*
 * Lets the user pick, for each of the seven weekdays, which half-hour slots are open, loads the
 * previous choice from the server and sends all seven days back on save. initView renumbers the
 * radio buttons to 10–16 and the checkboxes to 20 upward, and these IDs are the only link between
 * the views and the data. mTimeMap holds one set of checked checkbox IDs per day index (radio ID
 * minus 10). mCurrentTimeIds refers to the set of the day being shown, so checkbox clicks edit the
 * map in place. Leaving through the title bar or the back key asks about saving when any loaded
 * day string differs from the current selection.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.GetTimeModel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.client.Response;

public class SetVideoHuiZhenTimeActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "SetTuWenHuiZhenTime";

    private ImageView title_imageView1;
    private TextView title_return;
    private TextView title_name;
    private TextView title_next;

    private LinearLayout timeGroup;
    private RadioGroup weekGroup;

    /**
     * Guards the checkbox listener: it is false while the code itself checks or unchecks boxes, so
     * only user clicks change the current day's set.
     */
    boolean misUserClick;

    /**
     * Indexed by radio ID minus WEEK_ID_BASE, in the order the week group's radio buttons appear.
     */
    String[] weekStr = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Radio buttons get IDs from this base in child order, so the first is 10 and a day's index is
     * its ID minus 10.
     */
    public final static int WEEK_ID_BASE = 10;
    /**
     * Thirty half-hour labels; a checkbox ID minus TIME_ID_BASE indexes into them.
     */
    String[] timeStr = {"8:00", "8:30", "9:00", "9:30", "10:00", "10:30", "11:00", "11:30", "12:00", "12:30", "13:00", "13:30", "14:00", "14:30", "15:00", "15:30", "16:00", "16:30", "17:00", "17:30", "18:00", "18:30", "19:00", "19:30", "20:00", "20:30", "21:00", "21:30", "22:00", "22:30"};
    /**
     * Checkboxes get IDs from 20 upward in layout order; 20 sits above the last weekday ID (16),
     * so the two ID ranges do not overlap.
     */
    public final static int TIME_ID_BASE = 20;

    /**
     * Raw per-day strings from the server, one character per slot. They are kept for the
     * unsaved-change check and stay null until a load succeeds.
     */
    private List<String> times;
    private String monday;
    private String tuesday;
    private String wednesday;
    private String thursday ;
    private String friday;
    private String saturday;
    private String sunday;
    private String uid;
    /**
     * Request type sent with both the get and the set call; it is set to 2 before each call.
     */
    private int type;

    /**
     * Maps a day index to the set of checked checkbox IDs; a day with no entry is sent as all
     * zeros.
     */
    private Map<Integer, Set<Integer>> mTimeMap = new HashMap<Integer, Set<Integer>>();
    private Set<Integer> mCurrentTimeIds = new HashSet<>();

    /**
     * ID of the checked radio button, or -1 before any day has been shown.
     */
    private int mCurrentWeekId = -1;

    private final List<CheckBox> mCheckBoxes = new ArrayList<CheckBox>();
    private final List<RadioButton> mRadioButtons = new ArrayList<RadioButton>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huizhen_time);
        // The user ID saved at login is read from shared preferences and falls back to an empty
        // string when absent.
        SharedPreferences sharedPer = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        String uId = sharedPer.getString("use_Id", "");
        uid = uId;
        initView();
        // Must run after initView, because the response handler maps string characters to entries
        // of mCheckBoxes by index.
        getLastTime();
    }

    /**
     * 获取上次设置的时间
     */
    private void getLastTime() {
        type = 2;
        RetrofitUtils.createApi(WelteLixApi.class).get_huizhen_time(uid, type, new RetrofitUtils.ActivityCallback<GetTimeModel>(this) {
            @Override
            public void success(GetTimeModel mtimes, Response response) {
                // Only status 10000 is applied; any other response leaves the map as initView left
                // it.
                if (mtimes.status == 10000) {
                    times = mtimes.data;
                    if (times != null) {

                        // Day string i is stored under key i, so the server's day order must match
                        // the radio order. For example, a first string starting "11" puts IDs 20
                        // and 21 into the set for key 0.
                        for (int i = 0; i < times.size(); i++) {
                            String string = times.get(i);
                            Set<Integer> timeIds = new HashSet<Integer>();
                            // Replaces the empty set that showing the first day already stored
                            // under key 0.
                            mTimeMap.put(i ,timeIds);
                            for (int j = 0; j < string.toCharArray().length; j++) {
                                if (string.toCharArray()[j] == '1') {
                                    timeIds.add(mCheckBoxes.get(j).getId());
                                }
                            }
                        }
                        // Called directly rather than through the group, so the first day is
                        // redrawn and mCurrentTimeIds points at the freshly loaded set instead of
                        // the empty one created when initView checked that day.
                        onCheckedChanged(weekGroup, WEEK_ID_BASE);
                    }
                }
            }
        });


    }

    private void initView() {


        title_imageView1 = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_next = (TextView) findViewById(R.id.title_next);
        title_name.setText("设置时间");
        title_next.setText("保存");
        weekGroup = (RadioGroup) findViewById(R.id.rg_week);
        timeGroup = (LinearLayout) findViewById(R.id.ll_time);

        // Only direct RadioButton children are numbered, so other children do not shift the day
        // indexes.
        int count = weekGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = weekGroup.getChildAt(i);
            if (childAt instanceof RadioButton) {
                childAt.setId(mRadioButtons.size() + WEEK_ID_BASE);
                mRadioButtons.add((RadioButton) childAt);
            }
        }

        // Checkboxes are collected before the first day is checked, because the day listener
        // iterates mCheckBoxes.
        findAllCheckBox(timeGroup);
        weekGroup.setOnCheckedChangeListener(this);
        title_imageView1.setOnClickListener(this);
        title_return.setOnClickListener(this);
        title_next.setOnClickListener(this);
        // Fires the day listener at once, since it was registered above; this shows the first day
        // and creates its empty set.
        weekGroup.check(WEEK_ID_BASE);
    }


    /**
     * Walks the view tree depth-first, so checkbox order and IDs follow layout order even inside
     * nested rows. The nth checkbox found gets ID 20 + n.
     */
    private void findAllCheckBox(ViewGroup parent) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            if (view instanceof CheckBox) {
                view.setId(mCheckBoxes.size() + TIME_ID_BASE);
                CheckBox checkBox = (CheckBox) view;
                checkBox.setOnCheckedChangeListener(this);
                mCheckBoxes.add(checkBox);
            } else if (view instanceof ViewGroup) {
                findAllCheckBox((ViewGroup) view);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switched off while the boxes are reset, so the unchecks below do not erase the sets
        // stored in mTimeMap.
        misUserClick = false;
        for (CheckBox checkBox : mCheckBoxes) {
            checkBox.setChecked(false);
        }

        mCurrentWeekId = checkedId;
        // The day index is the radio ID minus 10, so radio 12 reads key 2.
        mCurrentTimeIds  = mTimeMap.get(mCurrentWeekId - WEEK_ID_BASE);
        if (mCurrentTimeIds != null) {
            for (Integer id : mCurrentTimeIds) {
                CheckBox checkBox = (CheckBox) findViewById(id);
                checkBox.setChecked(true);
            }
        } else {
            // A day that was never loaded or shown gets a new empty set stored in the map, so
            // later clicks on it are kept.
            mCurrentTimeIds = new HashSet<>();
            mTimeMap.put(mCurrentWeekId - WEEK_ID_BASE, mCurrentTimeIds);
        }
        misUserClick = true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Adds or removes this checkbox's ID in the shown day's set, which is the same object held
        // in mTimeMap.
        if (misUserClick) {
            if (isChecked) {
                mCurrentTimeIds.add(buttonView.getId());
            } else {
                mCurrentTimeIds.remove(buttonView.getId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_imageView1:
            case com.telvevio.skin.doctor.R.id.title_return:
                // With unsaved edits, the dialog offers two choices. Saving closes the screen only
                // if the server accepts; the other button leaves without saving.
                if (hasChanged()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("您的操作尚未保存，是否保存?");
                    builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveTimes();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SetVideoHuiZhenTimeActivity.this.finish();
                        }
                    }).create().show();
                } else {
                    finish();
                }
                break;
            case R.id.title_next:
                saveTimes();
                break;
        }
    }

    private boolean hasChanged() {
        // Compares each loaded day string with the current selection after stripping commas, e.g.
        // "1,0,1," becomes "101". Before a successful load, every exit counts as changed.
        if(times!=null){
            for (int i= 0; i < times.size(); i++) {
                if (!genTimeStr(i).replace(",", "").equals(times.get(i))) {
                    return true;
                }
            }
            return false;
        }else{
            return true;
        }
    }

    private void saveTimes() {
        type = 2;
        // Sends one string per day index, 0 to 6, in a single request.
        RetrofitUtils.createApi(WelteLixApi.class).set_huizhen_time(uid, type,genTimeStr(0),genTimeStr(1),genTimeStr(2),genTimeStr(3),genTimeStr(4),genTimeStr(5),genTimeStr(6), new RetrofitUtils.ActivityCallback<GetTimeModel>(this) {
            @Override
            public void success(GetTimeModel mTimes, Response response) {
                // On status 10000 the screen closes; otherwise the server message is shown if
                // there is one, and the screen stays open.
                if (mTimes.status == 10000) {
                    showToast(mTimes.msg);
                    finish();
                }else if (!TextUtils.isEmpty(mTimes.msg)){
                    showToast(mTimes.msg);
                }
            }
        });
    }

    /**
     * Writes one digit per checkbox in mCheckBoxes order, each followed by a comma. For example,
     * three boxes with the first two checked give "1,1,0,". A day with no set returns thirty zeros
     * without commas.
     */
    private String genTimeStr(int week) {

        StringBuilder builder = new StringBuilder();
        Set<Integer> timeIds = mTimeMap.get(week);
        if (timeIds == null) {
            return "000000000000000000000000000000";
        }
        for (CheckBox checkBox : mCheckBoxes) {
            builder.append(timeIds.contains(checkBox.getId()) ? 1 : 0).append(",");
        }
        return builder.toString();
    }

    public void save() {
        String week = weekStr[mCurrentWeekId - WEEK_ID_BASE];
        StringBuilder builder = new StringBuilder();
        for (Integer id : mCurrentTimeIds) {
            builder.append(timeStr[id - TIME_ID_BASE]).append(" ,");
        }
        Log.i(TAG, "week " + week);
        Log.i(TAG, "times " + builder.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first event of a back key press and applies the same save-or-leave rule
        // as the title bar.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (hasChanged()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("您的操作尚未保存，是否保存?");
                builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveTimes();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SetVideoHuiZhenTimeActivity.this.finish();
                    }
                }).create().show();
            } else {
                finish();
            }
        }
        return false;
    }
}
