/*
 * Lets the user mark, for each of the seven weekdays, which time-slot checkboxes are open, after
 * loading the saved pattern from the server, and sends the result back. Each day's picks live in
 * mTimeMap as a set of checkbox ids keyed by day index; the radio group picks the day, and the
 * checkboxes edit that day's set. initView must run before getLastTime, because it assigns the ids
 * that getLastTime maps server characters onto by position. On save each day becomes a string of
 * 0/1 digits, one per checkbox, and the back button compares these strings with the loaded ones to
 * decide whether to ask before leaving.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

public class SetShipinTimeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "SetTuWenHuiZhenTime";
    private ImageView title_imageView1;
    private TextView title_return;
    private TextView title_name;
    private TextView title_next;
    /**
     * Index i names the day whose radio button has id WEEK_ID_BASE + i; only save() reads it, for
     * logging.
     */
    String[] weekStr = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Thirty half-hour labels from 8:00 to 22:30; index i labels the checkbox whose id is
     * TIME_ID_BASE + i.
     */
    String[] timeStr = {"8:00", "8:30", "9:00", "9:30", "10:00", "10:30", "11:00",
            "11:30", "12:00", "12:30", "13:00", "13:30", "14:00", "14:30", "15:00",
            "15:30", "16:00", "16:30", "17:00", "17:30", "18:00", "18:30", "19:00",
            "19:30", "20:00", "20:30", "21:00", "21:30", "22:00", "22:30"};

    /**
     * Key is the day index, which is the radio id minus WEEK_ID_BASE, so 0 is the first button.
     * The value holds the ids of that day's checked boxes. genTimeStr treats a day with no entry
     * as all unchecked.
     */
    private Map<Integer, Set<Integer>> mTimeMap = new HashMap<>();
    /**
     * Always the same set object that mTimeMap holds for the selected day, so adding to or
     * removing from it updates the map directly.
     */
    private Set<Integer> mCurrentTimeIds = new HashSet<>();
    /**
     * Radio id of the selected day, from 10 upward; -1 until the first selection.
     */
    private int mCurrentWeekId = -1;

    private RadioGroup weekGroup;
    private LinearLayout timeGroup;
    /**
     * False while a day switch sets checkbox states in code, so that those changes are not
     * recorded as user edits.
     */
    boolean misUserClick;
    private final List<CheckBox> mCheckBoxes = new ArrayList<>();
    private final List<RadioButton> mRadioButtons = new ArrayList<>();

    /**
     * Radio buttons get ids 10, 11, ... and checkboxes get 20, 21, .... The two ranges stay apart
     * only while there are at most ten radio buttons; seven days use 10 to 16.
     */
    public static final int WEEK_ID_BASE = 10;
    public static final int TIME_ID_BASE = 20;

    private String monday;
    private String thursday ;
    private String friday ;
    private String saturday ;
    private String sunday ;
    private String wednesday ;
    private String tuesday ;
    private List<String> times;

    private String uid ;

    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huizhen_time);
        SharedPreferences sharedPreferences = getSharedPreferences(
                "log_Id_Name", MODE_PRIVATE);
        // An empty string is used when no id has been stored.
        uid = sharedPreferences.getString("use_Id", "");
        initView();
        // The request is asynchronous, so the first day is shown empty until the reply fills
        // mTimeMap.
        getLastTime();
    }

    private void getLastTime() {
        // The same type value 3 is sent when loading and when saving.
        type = 3;
        RetrofitUtils.createApi(WelteLixApi.class).get_huizhen_time(uid,type, new RetrofitUtils.ActivityCallback<GetTimeModel>(this) {
            @Override
            public void success(GetTimeModel getTimeModel, Response response) {
                // Only status 10000 fills the map; any other status leaves every day unchecked.
                if (getTimeModel.status == 10000) {
                    times = getTimeModel.data;
                    if (times != null) {
                        // String i is day i, and a '1' at position j checks the j-th checkbox in
                        // layout order. For example, "011" for day 0 puts ids 21 and 22 into set
                        // 0. A string longer than the checkbox list makes get(j) throw.
                        for (int i = 0; i < times.size(); i++) {
                            String timeStr = times.get(i);
                            Set<Integer> set = new HashSet<>();
                            mTimeMap.put(i, set);
                            char[] chars = timeStr.toCharArray();
                            for (int j = 0; j < chars.length; j++) {
                                if (chars[j] == '1') {
                                    set.add(mCheckBoxes.get(j).getId());
                                }
                            }
                        }

                        // Calls the listener directly because the group already has id 10 checked
                        // from initView, and check(10) would not fire again; this shows the loaded
                        // slots for the first day.
                        onCheckedChanged(weekGroup, 10);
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

        // Only direct RadioButton children are numbered, in child order, so the first button is
        // day 0.
        int childCount = weekGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = weekGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                child.setId(mRadioButtons.size() + WEEK_ID_BASE);
                mRadioButtons.add((RadioButton) child);
            }
        }
        // Must finish before any day is selected, since selection looks checkboxes up by the ids
        // assigned here.
        findAllCheckBox(timeGroup);

        weekGroup.setOnCheckedChangeListener(this);
        title_imageView1.setOnClickListener(this);
        title_return.setOnClickListener(this);
        title_next.setOnClickListener(this);

        // Fires onCheckedChanged, which gives day 0 an empty set before any data arrives.
        weekGroup.check(10);
    }

    /**
     * Walks the tree depth-first, so ids follow layout order, and nested groups are numbered in
     * place. Each box also gets this activity as its listener.
     */
    private void findAllCheckBox(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof CheckBox) {
                child.setId(mCheckBoxes.size() + TIME_ID_BASE);
                CheckBox checkBox = (CheckBox) child;
                checkBox.setOnCheckedChangeListener(this);
                mCheckBoxes.add(checkBox);
            } else if (child instanceof ViewGroup) {
                findAllCheckBox((ViewGroup) child);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        misUserClick = false;
        // Clear every box first so that checks from the previous day don't carry over.
        for (CheckBox checkBox : mCheckBoxes) {
            checkBox.setChecked(false);
        }
        mCurrentWeekId = checkedId;
        // Null when the day had no entry, such as before any data has loaded.
        mCurrentTimeIds = mTimeMap.get(mCurrentWeekId - WEEK_ID_BASE);
        if (mCurrentTimeIds != null) {
            for (Integer id : mCurrentTimeIds) {
                // Finds the box by the id assigned in findAllCheckBox, so those ids must be unique
                // in this layout.
                CheckBox checkBox = (CheckBox) findViewById(id);
                checkBox.setChecked(true);
            }
        } else {
            // Registers a fresh set so that later clicks for this day are kept in the map.
            mCurrentTimeIds = new HashSet<>();
            mTimeMap.put(mCurrentWeekId - WEEK_ID_BASE, mCurrentTimeIds);
        }
        misUserClick = true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user clicks reach the set; changes made while switching days are ignored.
        if (misUserClick) {
            int id = buttonView.getId();
            if (isChecked) {
                mCurrentTimeIds.add(id);
            } else {
                mCurrentTimeIds.remove(id);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_imageView1:
            case com.telvevio.skin.doctor.R.id.title_return:
                // With unsaved changes, "save" sends the data and leaves only if the save
                // succeeds, and "cancel" leaves without saving.
                if (hasChanged()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SetShipinTimeActivity.this);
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
                            finish();
                        }
                    });
                    builder.create().show();
                } else {
                    finish();
                }
                break;
            case R.id.title_next:
                saveTimes();
                break;
        }

    }

    /**
     * 判断时间表是否改变
     */
    private boolean hasChanged() {
        // With no loaded data, every exit counts as changed.
        if (times == null) {
            return true;
        }
        boolean hasChanged = false;
        // Compares day by day with commas removed, stopping at the first difference; only as many
        // days as the server returned are checked.
        for (int i = 0; i < times.size(); i++) {
            String s = genTimeStr(i);
            String old = s.replace(",", "");
            if (!old.equals(times.get(i))) {
                hasChanged = true;
                break;
            }
        }
        return hasChanged;
    }

    private void saveTimes() {
        type = 3;
        // The seven strings go out in day order, 0 to 6.
        RetrofitUtils.createApi(WelteLixApi.class).set_huizhen_time(uid,type,genTimeStr(0),genTimeStr(1),genTimeStr(2),genTimeStr(3),genTimeStr(4),genTimeStr(5),genTimeStr(6),new RetrofitUtils.ActivityCallback<GetTimeModel>(this) {
            @Override
            public void success(GetTimeModel getTimeModel, Response response) {
                // On status 10000 it shows the message and closes; otherwise it shows the server
                // message only when there is one.
                if (getTimeModel.status == 10000) {
                    showToast(getTimeModel.msg);
                    finish();
                }else if (!TextUtils.isEmpty(getTimeModel.msg)) {
                    showToast(getTimeModel.msg);
                }

            }
        });
    }

    /**
     * One digit per checkbox in layout order, each followed by a comma. With boxes 20, 21, 22 and
     * set {21}, the result is "0,1,0,". A day with no set returns a fixed run of zeros with no
     * commas.
     */
    private String genTimeStr(int index) {
        StringBuilder sb = new StringBuilder();
        Set<Integer> set = mTimeMap.get(index);
        if (set == null) {
            return "000000000000000000000000000000";
        }
        for (CheckBox checkBox : mCheckBoxes) {
            sb.append(set.contains(checkBox.getId()) ? 1 : 0).append(",");
        }
        return sb.toString();
    }

    /**
     * Logs the selected day's name and its slot labels. The labels come out in HashSet order, not
     * in time order.
     */
    public void save() {
        String week = weekStr[mCurrentWeekId - WEEK_ID_BASE];
        StringBuilder sb = new StringBuilder();
        for (Integer id : mCurrentTimeIds) {
            sb.append(timeStr[id - TIME_ID_BASE]).append(" ,");
        }
        Log.i(TAG, "week " + week);
        Log.i(TAG, "times " + sb.toString());
    }
}
