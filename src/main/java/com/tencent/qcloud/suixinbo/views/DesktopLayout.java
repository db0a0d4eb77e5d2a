/*
 * Counts down to endtime once a second on the main looper, starting in the constructor. It calls
 * end() when the hang-up button is pressed or the time runs out, and end() only stops the
 * countdown and tells the EndVideo listener. This class tears down the room and the SDK only in
 * onDestroy(true), so whoever removes the window must call onDestroy with the right flag.
 */
package com.tencent.qcloud.suixinbo.views;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.av.sdk.AVContext;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.telvevio.skin.doctor.R;

/**
 * 视频悬浮窗：离开视频页后通话继续，显示对方姓名和剩余时间；点挂断或时间到时结束视频（EndVideo），
 * 点窗口本身由 MyService 关窗并回到视频页
 */
public class DesktopLayout extends LinearLayout {

    public interface EndVideo {
        void endVideo();
    }

    /** 拖动和点击的区域 */
    public View top_ly;

    private final int endtime;
    private final TextView timeTx;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EndVideo endVideo;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // endtime is in seconds since the epoch. For example, 125 seconds left shows 02:05,
            // and 6000 left shows 100:00, because minutes are not capped.
            int left = endtime - (int) (System.currentTimeMillis() / 1000);
            if (left <= 0) {
                end();
                return;
            }
            timeTx.setText(String.format("%02d:%02d", left / 60, left % 60));
            handler.postDelayed(this, 1000);
        }
    };

    public DesktopLayout(Service context, int endtime, String order_sn, String name, boolean isMicOpen) {
        super(context);
        this.endtime = endtime;
        LayoutInflater.from(context).inflate(R.layout.desktop_layout, this);
        top_ly = findViewById(R.id.top_ly);
        ((TextView) findViewById(R.id.desk_name)).setText(name);
        timeTx = (TextView) findViewById(R.id.desk_time);
        findViewById(R.id.desk_hangup).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                end();
            }
        });
        // 窗口里听说照旧：麦克风保持视频页离开时的状态
        AVContext avContext = QavsdkControl.getInstance().getAVContext();
        if (avContext != null) {
            avContext.getAudioCtrl().enableMic(isMicOpen);
        }
        // The first run shows the time at once and schedules the next tick; it has to come after
        // timeTx is found.
        tick.run();
    }

    public void setEndVideo(EndVideo endVideo) {
        this.endVideo = endVideo;
    }

    private void end() {
        // Removing the pending tick first keeps a hang-up from being followed by another countdown
        // step.
        handler.removeCallbacks(tick);
        if (endVideo != null) {
            endVideo.endVideo();
        }
    }

    /**
     * 窗口关闭；isend 为 true 时视频结束，退出房间并停止 SDK，否则视频页会重新打开，房间保留
     */
    public void onDestroy(boolean isend) {
        handler.removeCallbacks(tick);
        if (isend) {
            QavsdkControl control = QavsdkControl.getInstance();
            if (control.getAVContext() != null) {
                control.getAVContext().exitRoom();
            }
            control.clearVideoMembers();
            control.stopContext();
        }
    }
}
