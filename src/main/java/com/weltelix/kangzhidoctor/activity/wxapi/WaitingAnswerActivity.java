/*
 * Incoming-call screen for a video session. launchActivity packs the name, order number, room
 * number and end time into an Intent; onCreate reads them back, shows the name, loops a ringtone
 * through a SoundPool and wakes and unlocks the device. Answering checks the end time against the
 * clock and the static LiveActivity.isOpen flag, then seeds MySelfInfo and CurLiveInfo with the
 * room and host before starting LiveActivity and finishing. Declining just finishes. onDestroy
 * stops the ringtone and re-enables the keyguard, so every exit releases both.
 */
package com.weltelix.kangzhidoctor.activity.wxapi;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.activity.R;
import com.weltelix.kangzhidoctor.utils.ToastUtil;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

public class WaitingAnswerActivity extends BaseActivity {

    private TextView call_name;
    private TextView jieting;
    private TextView refuse;

    private LoginHelper mLoginHelper;

    String order_sn;// 订单号
    /**
     * Compared with System.currentTimeMillis() / 1000, so it holds epoch seconds. It stays 0 when
     * the extra is absent, which makes every answer attempt report the session as ended.
     */
    int end_time = 0; // 结束时间
    int room_id = 0; // 房间号
    String name; // 房间名称

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an Activity.
     */
    public static void launchActivity(Context context, String name, String order_sn, int room_id, int end_time) {

        Intent intent = new Intent(context, WaitingAnswerActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("order_sn", order_sn);
        intent.putExtra("room_id", room_id);
        intent.putExtra("end_time", end_time);
        context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This must run after requestWindowFeature above, because Android throws if a window
        // feature is requested after the content view is set.
        setContentView(R.layout.activity_waiting_answer);

        // The views must be bound before the extras are applied to call_name below.
        initView();

        order_sn = getIntent().getStringExtra("order_sn");
        name = getIntent().getStringExtra("name");
        room_id = getIntent().getIntExtra("room_id", 0);
        end_time = getIntent().getIntExtra("end_time", 0);

        call_name.setText(name);


        jieting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前时间
                int startTime = (int) (System.currentTimeMillis() / 1000);
                // Equality counts as expired. With end_time 1000 and a current time of 1000 the
                // toast shows and the screen closes.
                if (end_time <= startTime) {
                    ToastUtil.getShortToastByString(getApplicationContext(), "视频时间已结束");
                    WaitingAnswerActivity.this.finish();
                    return;
                }

                // 防止重复点击，进入房间
                if (!LiveActivity.isOpen) {
                    Intent intent = new Intent(WaitingAnswerActivity.this, LiveActivity.class);
                    intent.putExtra("endtime", end_time);
                    intent.putExtra("roomid", room_id);
                    // The "" + prefix turns a null name or order number into the text "null"
                    // rather than passing a null extra.
                    intent.putExtra("name", "" + name);
                    intent.putExtra("order_sn", "" + order_sn);
                    intent.putExtra("id_status", 1);
                    MySelfInfo.getInstance().setIdStatus(1);
                    MySelfInfo.getInstance().setJoinRoomWay(true);
                    CurLiveInfo.setTitle("");
                    // The host ID is this user's own ID. The same room number goes into both
                    // CurLiveInfo and MySelfInfo so the live screen sees consistent values.
                    CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());

                    CurLiveInfo.setRoomNum(room_id);
                    MySelfInfo.getInstance().setMyRoomNum(room_id);
                    WaitingAnswerActivity.this.startActivity(intent);
                    // Finishing triggers onDestroy, which stops the ringtone and restores the
                    // keyguard before the call begins.
                    WaitingAnswerActivity.this.finish();
                } else {
                    ToastUtil.getShortToastByString(getApplicationContext(), "正在视频中");
                }
            }
        });
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitingAnswerActivity.this.finish();
            }
        });

        // The pool allows one stream. Playback starts only from the load-complete callback, so
        // play is never called on a sample that isn't loaded yet.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(this, R.raw.beatplucker, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A loop count of -1 repeats until stop(streamId) in onDestroy, which is why the
                // stream ID is kept in a field.
                streamId = soundPool.play(soundId, 1, 1, 1, -1, 1);
            }
        });

        //解锁，无延迟
        wakeUpAndUnlock(WaitingAnswerActivity.this);
    }

    private void initView() {
        call_name = (TextView) findViewById(R.id.call_name);
        jieting = (TextView) findViewById(R.id.jieting);
        refuse = (TextView) findViewById(R.id.refuse);
    }

    SoundPool soundPool;
    int soundId;
    int streamId;
    /**
     * Static, so one lock is shared across instances. wakeUpAndUnlock creates it once, and
     * onDestroy re-enables it and clears it.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;

    // 解锁屏代码
    public static void wakeUpAndUnlock(Context context) {
        //屏锁管理器
        KeyguardManager km = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardLock == null) {
            keyguardLock = km.newKeyguardLock("unLock");
        }
        //解锁
        keyguardLock.disableKeyguard();
        //获取电源管理器对象
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on. The lock is released
        // right away, so it wakes the screen without holding it on.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        //点亮屏幕
        wl.acquire();
        //释放
        wl.release();
    }

    @Override
    protected void onDestroy() {
        if (null != mLoginHelper) {
            mLoginHelper.onDestory();
        }
        super.onDestroy();
        // The looping stream is stopped before release. The field is then nulled so a second pass
        // cannot touch the released pool.
        if (soundPool != null) {
            soundPool.stop(streamId);
            soundPool.release();
            soundPool = null;
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }
}
