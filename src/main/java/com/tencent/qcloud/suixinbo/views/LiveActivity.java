package com.tencent.qcloud.suixinbo.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;

/**
 * 视频房间：由订单详情、会诊详情、来电接听和悬浮窗打开，extras 为 endtime、roomid、name、order_sn
 */
public class LiveActivity extends Activity implements View.OnClickListener {
    /** 视频进行中时为 true，防止同时进入两个房间 */
    public static boolean isOpen = false;

    private int endtime;
    private int roomid;
    private String name;
    private String order_sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        isOpen = true;
        endtime = getIntent().getIntExtra("endtime", 0);
        roomid = getIntent().getIntExtra("roomid", 0);
        name = getIntent().getStringExtra("name");
        order_sn = getIntent().getStringExtra("order_sn");
        ((TextView) findViewById(R.id.live_name)).setText(name);
        findViewById(R.id.live_hangup).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_hangup) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        isOpen = false;
        super.onDestroy();
    }
}
