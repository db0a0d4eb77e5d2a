/*
 * Loads a saved set of day flags from the server with get_huizhen_time and shows them through
 * TuwenHuiZhenAdapter. Item clicks change those flags, and the save action writes the first seven
 * back with set_huizhen_time. The first string in the loaded data, made of '0' and '1' characters,
 * becomes the adapter's boolean array. That string is also kept in s as the baseline that
 * hasChanged compares against. The title back controls and the hardware back key offer to save
 * when the flags differ from that baseline; otherwise they close the screen.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.adapeter.TuwenHuiZhenAdapter;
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

public class SetTuWenHuiZhenTimeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "SetTuWenHuiZhenTime";

    /**
     * Always set to 1 before each request, so load and save use the same code.
     */
    private int type;
    private ImageView title_imageView1;
    private TextView title_return;
    private TextView title_name;
    private ListView mylist;
    private TextView title_next;
    /**
     * Read once in onCreate, before any request uses it; empty when the preference is missing.
     */
    private String uid;
    private LinearLayout timeGroup;
    private RadioGroup weekGroup;

    private Map<Integer, Set<Integer>> mTimeMap = new HashMap<>();
    private Set<Integer> mCurrentTimeIds = new HashSet<>();

    public static final int WEEK_ID_BASE = 10;
    public static final int TIME_ID_BASE = 20;

    private int mCurrentWeekId = -1;
    /**
     * Baseline flag string from the last successful load; stays null until a load returns a
     * non-empty list.
     */
    private String s;
    private final List<CheckBox> mCheckBoxes = new ArrayList<>();
    private final List<RadioButton> mRadioButtons = new ArrayList<>();

    /**
     * Created only in the load callback on status 10000; clicks, hasChanged and saveTimes all work
     * on its status array.
     */
    private TuwenHuiZhenAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuwen_huizhen_time);
        SharedPreferences preferences = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        // The uid must be set before getLastTime, which sends it.
        uid = preferences.getString("use_Id", "");

        initView();
        // Called after initView so that mylist exists when the callback attaches the adapter.
        getLastTime();
    }

    /**
     * 获取上次的会诊时间
     * */
    private void getLastTime() {
        type = 1;
        RetrofitUtils.createApi(WelteLixApi.class).get_huizhen_time(uid, type,
                new RetrofitUtils.ActivityCallback<GetTimeModel>(this) {
					@Override
                    public void success(GetTimeModel timeTitleModel, Response response) {
                        if (timeTitleModel.status == 10000) {
                            // Each successful load builds a new adapter from the full data list
                            // and replaces the list's adapter.
                            mAdapter=new TuwenHuiZhenAdapter(SetTuWenHuiZhenTimeActivity.this,timeTitleModel.data);
                            mylist.setAdapter(mAdapter);


                            // An empty or null list leaves s null, so hasChanged reports a change.
                            List<String> arr = timeTitleModel.data;
                            if (arr != null && !arr.isEmpty()) {
                                // Only the first element is parsed. For example "1010000" gives
                                // flags true, false, true, false, false, false, false.
                                s = arr.get(0);
                                boolean[] mWeekStatus=new boolean[s.length()];
                                for(int i=0;i<s.length();i++){
                                    mWeekStatus[i]=(s.charAt(i)=='1');
                                }
                                // The array length equals the string length, which is also the
                                // range hasChanged compares.
                                mAdapter.setWeekStatus(mWeekStatus);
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
        mylist=(ListView) findViewById(R.id.mylist);
        title_name.setText("设置时间");
        title_next.setText("保存");
        title_imageView1.setOnClickListener(this);
        title_return.setOnClickListener(this);
        title_next.setOnClickListener(this);
        mylist.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_imageView1:// 返回
            case com.telvevio.skin.doctor.R.id.title_return:
                // When a change is found, a dialog asks whether to save; otherwise the screen just
                // closes.
                if (hasChanged()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("您的操作尚未保存，是否保存?");
                    builder.setPositiveButton("保存",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving closes the screen only when the server answers with status
                            // 10000; otherwise the user stays here.
                            saveTimes();
                        }
                    });
                    builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The negative button closes the screen without sending the edited
                            // flags.
                            finish();
                        }
                    }).create().show();
                }else{
                    finish();
                }
                break;
            case R.id.title_next:// 保存
                // Saves without a prompt, even if nothing differs from the baseline.
                saveTimes();
                break;
        }
    }

    /**
     * Walks the baseline string and compares each character with the adapter flag at the same
     * index, returning true at the first difference. Example: s "1100000" and flag 2 now true
     * gives '0' against true, so it returns true.
     */
    private boolean hasChanged(){
        if(s!=null){
            for(int i=0;i<s.length();i++){
                boolean c1=mAdapter.getWeekStatus()[i];
                boolean c2 = (s.charAt(i)=='1');
                // This parses as (!c1)==c2, which holds exactly when c1 and c2 differ.
                if(!c1==c2){
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 保存
     * */
    private void saveTimes() {
        type = 1;
        // Indexes 0 to 6 are sent in order, so the adapter array needs at least seven entries;
        // nothing is sent before mAdapter has loaded.
        if (mAdapter == null) {
            return;
        }
        // Each flag is turned into the string "1" or "0" before being passed as its own argument.
        RetrofitUtils.createApi(WelteLixApi.class).set_huizhen_time(uid,type,String.valueOf(mAdapter.getWeekStatus()[0]?1:0),
                String.valueOf(mAdapter.getWeekStatus()[1]?1:0),String.valueOf(mAdapter.getWeekStatus()[2]?1:0),
                String.valueOf(mAdapter.getWeekStatus()[3]?1:0),String.valueOf(mAdapter.getWeekStatus()[4]?1:0),
                String.valueOf(mAdapter.getWeekStatus()[5]?1:0),String.valueOf(mAdapter.getWeekStatus()[6]?1:0),new RetrofitUtils.ActivityCallback<GetTimeModel>(this) {
                    @Override
                    public void success(GetTimeModel commenModel, Response response) {
                        // On status 10000 the server message is shown and the screen closes. Any
                        // other status shows the message only when it is non-empty, and the screen
                        // stays open.
                        if (commenModel.status == 10000) {
                            SetTuWenHuiZhenTimeActivity.this.showToast(commenModel.msg);
                            SetTuWenHuiZhenTimeActivity.this.finish();
                        } else if (!TextUtils.isEmpty(commenModel.msg)) {
                            SetTuWenHuiZhenTimeActivity.this.showToast(commenModel.msg);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row position goes straight to the adapter, which owns the flag array that is
        // later compared and saved.
        mAdapter.onStatusChanged(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event counts, so holding Back does not open several dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Uses the same change check and dialog as the title back controls, so both exits
            // behave alike.
            if(hasChanged()){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("您的操作尚未保存，是否保存?");
                builder.setPositiveButton("保存",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveTimes();
                    }
                });
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
            }else{
                finish();
            }
        }
        return false;
    }
}
