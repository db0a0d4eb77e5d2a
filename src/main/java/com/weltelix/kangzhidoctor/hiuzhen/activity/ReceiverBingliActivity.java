/*
 * Hosts two HuizhenReceiveBingliFragment lists behind a two-tab header and switches between them.
 * A tab click restyles the tab labels and underlines, then calls replaceView. replaceView hides
 * every fragment already created and shows the selected one, creating it and adding it under a tag
 * on first use. Fragments are hidden rather than replaced, so each tab keeps its state. After a
 * recreate, onCreate finds them again by tag so they are not added twice, and the first tab is
 * shown on entry.
 */
package com.weltelix.kangzhidoctor.hiuzhen.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.hiuzhen.fragment.HuizhenReceiveBingliFragment;

/**
 * 接收会诊界面
 */
public class ReceiverBingliActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_name;
    private TextView title_return;
    private ImageView title_imageView1;
    private String doctor_id;
    /**
     * Rebuilt on every replaceView call, because a committed transaction cannot be reused.
     */
    private FragmentTransaction transaction;
    /**
     * Whichever fragment replaceView showed last.
     */
    private Fragment fragment=null;
    /**
     * Created with argument "1" and tag "wancheng", and null until the second tab is first opened.
     */
    private HuizhenReceiveBingliFragment wanchengFrament;
    /**
     * Created with argument "0" and tag "jinxing", and null until the first tab is first opened.
     */
    private HuizhenReceiveBingliFragment jinxingFragment;
    private RelativeLayout layout_1;
    private RelativeLayout layout_2;
    private TextView tv_1;
    private TextView tv_2;
    private ImageView bottomLine1;
    private ImageView bottomLine2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_bingli);

        doctor_id = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
        // After a recreate, the fragment manager restores the fragments it had added, so the
        // fields are pointed at those instances. Leaving the fields null would make replaceView
        // add new copies on top of the restored ones.
        if (savedInstanceState != null) {
            jinxingFragment = (HuizhenReceiveBingliFragment) getSupportFragmentManager().findFragmentByTag("jinxing");
            wanchengFrament = (HuizhenReceiveBingliFragment) getSupportFragmentManager().findFragmentByTag("wancheng");
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.top_line).setVisibility(View.GONE);

        layout_1= (RelativeLayout) findViewById(R.id.layout_1);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        layout_2= (RelativeLayout) findViewById(R.id.layout_2);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        bottomLine1= (ImageView) findViewById(R.id.bottomline_1);
        bottomLine2= (ImageView) findViewById(R.id.bottomline_2);
        layout_1.setOnClickListener(this);
        layout_2.setOnClickListener(this);

        title_name = (TextView) findViewById(R.id.title_name);
        title_return = (TextView) findViewById(R.id.title_return);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_name.setText("接收会诊");
        title_imageView1.setOnClickListener(this);
        title_return.setOnClickListener(this);

        // Opens tab 0 on start. Header styling is not set here, so it keeps whatever the layout
        // defines.
        replaceView(0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_1:
                // The selected tab gets a visible underline, bold text and font_black1; the other
                // tab gets no underline, normal text and gray. The layout_2 branch mirrors this.
                bottomLine1.setVisibility(View.VISIBLE);
                bottomLine2.setVisibility(View.GONE);

                Typeface tfTable = Typeface.defaultFromStyle(Typeface.NORMAL);
                tv_2.setTypeface(tfTable);
                Typeface tfRef = Typeface.defaultFromStyle(Typeface.BOLD);
                tv_1.setTypeface(tfRef);

                tv_2.setTextColor(getResources().getColor(R.color.gray));
                tv_1.setTextColor(getResources().getColor(R.color.font_black1));


                replaceView(0);
                break;
            case R.id.layout_2:
                Typeface tableWeek = Typeface.defaultFromStyle(Typeface.BOLD);
                tv_2.setTypeface(tableWeek);
                Typeface tableWeek1 = Typeface.defaultFromStyle(Typeface.NORMAL);
                tv_1.setTypeface(tableWeek1);

                tv_1.setTextColor(getResources().getColor(R.color.gray));
                tv_2.setTextColor(getResources().getColor(R.color.font_black1));

                bottomLine2.setVisibility(View.VISIBLE);
                bottomLine1.setVisibility(View.GONE);


                replaceView(1);

                break;

            case R.id.title_imageView1:
            case R.id.title_return:
                finish();
                break;
        }
    }

    /**
     * Example: on entry, id 0 creates jinxingFragment and adds it. Clicking tab 2 hides it and
     * adds wanchengFrament. Clicking tab 1 again hides both, adds nothing and shows
     * jinxingFragment. Any id other than 0 or 1 leaves fragment at the previous pick.
     */
    private synchronized void replaceView(int id) {
        transaction = getSupportFragmentManager().beginTransaction();
        // Hiding everything first means only the fragment shown below stays visible.
        hideFrament(transaction);
        switch (id) {
            case 0:
                if (jinxingFragment ==null) {
                    jinxingFragment = HuizhenReceiveBingliFragment.getInstance("0");
                    transaction.add(R.id.content, jinxingFragment, "jinxing");
                }
                fragment = jinxingFragment;

                break;
            case 1:
                if (wanchengFrament ==null) {
                    wanchengFrament = HuizhenReceiveBingliFragment.getInstance("1");
                    transaction.add(R.id.content, wanchengFrament, "wancheng");
                }
                fragment = wanchengFrament;
                break;
        }
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * Only fragments already created are hidden; a null one is skipped because it was never added.
     */
    void hideFrament(FragmentTransaction transaction) {
        if (jinxingFragment != null) {
            transaction.hide(jinxingFragment);
        }
        if (wanchengFrament != null) {
            transaction.hide(wanchengFrament);
        }
    }
}
