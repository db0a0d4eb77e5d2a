/*
 * Startup is three steps joined by callbacks: startContext, then the completion broadcast calls
 * enterRoom, then onEnterRoomComplete marks the page as in the room, turns on the mic and front
 * camera, and shows the status. Every failure, and the countdown reaching zero, goes through
 * hangUp, which exits the room, stops the SDK and clears isOpen. Leaving while in the room instead
 * hands the same extras to MyService and keeps the room alive.
 */
package com.tencent.qcloud.suixinbo.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVError;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.qcloud.suixinbo.avcontrollers.AVContextControl;
import com.tencent.qcloud.suixinbo.avcontrollers.MyService;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.telvevio.skin.doctor.R;

/**
 * 视频房间：由订单详情、会诊详情、来电接听和悬浮窗打开，extras 为 endtime、roomid、name、order_sn（悬浮窗另带
 * isMicOpen 和 from=server）。启动 SDK 后进入 CurLiveInfo 的房间，到 endtime 结束；视频中离开本页时通话转到悬浮窗（MyService）。
 */
public class LiveActivity extends Activity implements View.OnClickListener {
    /** 视频进行中（本页或悬浮窗）时为 true，防止同时进入两个房间 */
    public static boolean isOpen = false;
    /** 正在显示的视频页：房间事件只送到进房那一页的监听，从悬浮窗回来的是新的一页，由它显示 */
    private static LiveActivity showing;

    /** 腾讯云账号：应用的 sdkAppId 和账号类型不在源码中，SDK 替身不核对它们 */
    private static final int SDK_APPID = 1;
    private static final String ACCOUNT_TYPE = "1";

    private int endtime;
    /**
     * Only passed on to the floating window; the room actually entered comes from
     * CurLiveInfo.getRoomNum().
     */
    private int roomid;
    private String name;
    private String order_sn;
    /**
     * Defaults to true when the extra is missing. The mic button toggles it, and it is passed to
     * the floating window so the mic state survives the switch.
     */
    private boolean isMicOpen;

    private TextView statusTx;
    private TextView timeTx;
    private TextView micBtn;
    /**
     * True from onEnterRoomComplete, or from a return from the floating window, until hangUp. It
     * decides whether leaving moves the call to a floating window or ends it.
     */
    private boolean inRoom = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The same countdown as the floating window: an endtime 60 seconds ahead shows 01:00.
            // A missing endtime extra reads as 0, so the first tick ends the call at once.
            int left = endtime - (int) (System.currentTimeMillis() / 1000);
            if (left <= 0) {
                Toast.makeText(getApplicationContext(), "视频时间已结束", Toast.LENGTH_SHORT).show();
                hangUp();
                return;
            }
            timeTx.setText(String.format("%02d:%02d", left / 60, left % 60));
            handler.postDelayed(this, 1000);
        }
    };

    private final BroadcastReceiver startReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(AVContextControl.EXTRA_AV_ERROR_RESULT, AVError.AV_ERR_FAILED) == AVError.AV_OK) {
                enterRoom();
            } else {
                fail("视频启动失败");
            }
        }
    };

    private final AVRoomMulti.EventListener roomListener = new AVRoomMulti.EventListener() {
        @Override
        public void onEnterRoomComplete(int result, String errInfo) {
            if (result != AVError.AV_OK) {
                fail("进入视频房间失败");
                return;
            }
            inRoom = true;
            QavsdkControl control = QavsdkControl.getInstance();
            control.setAvRoomMulti(control.getAVContext().getRoom());
            control.getAVContext().getAudioCtrl().enableMic(isMicOpen);
            control.getAVContext().getVideoCtrl().enableCamera(AVVideoCtrl.FRONT_CAMERA, true, new AVCallback() {
                @Override
                public void onComplete(int result, String errMsg) {
                    if (result == AVError.AV_OK && !isFinishing()) {
                        QavsdkControl.getInstance().setLocalHasVideo(true, MySelfInfo.getInstance().getId());
                        QavsdkControl.getInstance().setMirror(true);
                    }
                }
            });
            showMembers();
        }

        @Override
        public void onExitRoomComplete() {
        }

        @Override
        public void onEndpointsUpdateInfo(int eventid, String[] updateList) {
            QavsdkControl control = QavsdkControl.getInstance();
            for (String id : updateList) {
                // Each entering member is added to the list and given a video view, and each
                // leaving member is removed and its view closed; other event ids change nothing.
                if (eventid == AVRoomMulti.EVENT_ID_ENDPOINT_ENTER) {
                    control.addRemoteVideoMembers(id);
                    control.setRemoteHasVideo(true, id, 1);
                } else if (eventid == AVRoomMulti.EVENT_ID_ENDPOINT_EXIT) {
                    // 悬浮窗期间没有画面层，closeMemberView 不改成员列表
                    control.removeRemoteVideoMembers(id);
                    control.closeMemberView(id);
                }
            }
            // Refreshes whichever page is visible, which may not be the page that owns this
            // listener; with none visible, as while the floating window shows, only the member
            // list changes.
            if (showing != null) {
                showing.showMembers();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        isOpen = true;
        showing = this;
        endtime = getIntent().getIntExtra("endtime", 0);
        roomid = getIntent().getIntExtra("roomid", 0);
        name = getIntent().getStringExtra("name");
        order_sn = getIntent().getStringExtra("order_sn");
        isMicOpen = getIntent().getBooleanExtra("isMicOpen", true);
        ((TextView) findViewById(R.id.live_name)).setText(name);
        statusTx = (TextView) findViewById(R.id.live_status);
        timeTx = (TextView) findViewById(R.id.live_time);
        micBtn = (TextView) findViewById(R.id.live_mic);
        micBtn.setText(isMicOpen ? "关闭麦克风" : "打开麦克风");
        micBtn.setOnClickListener(this);
        findViewById(R.id.live_hangup).setOnClickListener(this);
        findViewById(R.id.live_small).setOnClickListener(this);

        // The video layer is bound to this page's view before either path below adds streams to
        // it.
        QavsdkControl.initQavsdk(getApplicationContext());
        QavsdkControl control = QavsdkControl.getInstance();
        control.initAvUILayer(this, findViewById(R.id.av_video_layer_ui));
        control.setSelfId(MySelfInfo.getInstance().getId());
        // Registered before startContext so the completion broadcast is not missed; it is
        // unregistered in onDestroy.
        registerReceiver(startReceiver, new IntentFilter(AVContextControl.ACTION_START_CONTEXT_COMPLETE));

        AVContext avContext = control.getAVContext();
        if (avContext != null && avContext.getRoom() != null) {
            // 从悬浮窗回来：房间还在，只把画面接回来
            inRoom = true;
            control.setLocalHasVideo(true, MySelfInfo.getInstance().getId());
            // Every remote member kept in the list while the floating window ran gets a view
            // again.
            for (String id : control.getRemoteVideoIds()) {
                control.setRemoteHasVideo(true, id, 1);
            }
            showMembers();
        } else {
            statusTx.setText("正在连接...");
            control.setAvConfig(SDK_APPID, ACCOUNT_TYPE, MySelfInfo.getInstance().getId(),
                    MySelfInfo.getInstance().getUserSig());
            // Only an immediate refusal ends here. Success is known later from the broadcast, and
            // this early return skips starting the countdown.
            if (control.startContext() != AVError.AV_OK) {
                fail("视频启动失败");
                return;
            }
        }
        tick.run();
    }

    private void enterRoom() {
        AVContext avContext = QavsdkControl.getInstance().getAVContext();
        // A missing context or a refused enter request fails at once; a later failure comes back
        // through onEnterRoomComplete.
        if (avContext == null || avContext.enterRoom(roomListener,
                new AVRoomMulti.EnterParam(CurLiveInfo.getRoomNum())) != AVError.AV_OK) {
            fail("进入视频房间失败");
        }
    }

    private void showMembers() {
        statusTx.setText(QavsdkControl.getInstance().getRemoteVideoIds().isEmpty() ? "等待对方进入" : "视频中");
    }

    private void fail(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        hangUp();
    }

    /**
     * 结束视频：退出房间、停止 SDK
     */
    private void hangUp() {
        // Order matters: the countdown stops first so it cannot call hangUp again, and the room is
        // exited before the context is stopped and destroyed.
        handler.removeCallbacks(tick);
        QavsdkControl control = QavsdkControl.getInstance();
        if (control.getAVContext() != null) {
            control.getAVContext().exitRoom();
        }
        control.clearVideoMembers();
        control.stopContext();
        inRoom = false;
        isOpen = false;
        finish();
    }

    /**
     * 视频中离开：通话转到悬浮窗，isOpen 保持 true
     */
    private void toDesk() {
        // Before the room is entered there is no call to keep, so leaving ends everything.
        if (!inRoom) {
            hangUp();
            return;
        }
        Intent intent = new Intent(this, MyService.class);
        intent.putExtra("endtime", endtime);
        intent.putExtra("roomid", roomid);
        intent.putExtra("name", name);
        intent.putExtra("order_sn", order_sn);
        intent.putExtra("isMicOpen", isMicOpen);
        // The service gets the same extras this page was opened with, plus the current mic state.
        // Calling finish() without hangUp keeps the SDK context and room alive.
        startService(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_hangup) {
            hangUp();
        } else if (id == R.id.live_small) {
            toDesk();
        } else if (id == R.id.live_mic) {
            // Toggling works before the context exists; onEnterRoomComplete applies the new state.
            isMicOpen = !isMicOpen;
            AVContext avContext = QavsdkControl.getInstance().getAVContext();
            if (avContext != null) {
                avContext.getAudioCtrl().enableMic(isMicOpen);
            }
            micBtn.setText(isMicOpen ? "关闭麦克风" : "打开麦克风");
        }
    }

    @Override
    public void onBackPressed() {
        toDesk();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QavsdkControl.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        QavsdkControl.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        // Clears showing only if no newer page has replaced it, so a page finishing after a return
        // from the floating window does not unhook the new one.
        if (showing == this) {
            showing = null;
        }
        unregisterReceiver(startReceiver);
        QavsdkControl.getInstance().onDestroy();
        super.onDestroy();
    }
}
