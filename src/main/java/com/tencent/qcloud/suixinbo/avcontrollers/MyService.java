/*
 * Shows a floating, draggable overlay window above other apps while a live session continues, and
 * switches back to the full-screen LiveActivity when the overlay goes away. onStartCommand copies
 * the room extras into fields and into the shared MySelfInfo and CurLiveInfo state. It then builds
 * the window parameters, measures the status bar, creates the DesktopLayout and adds it. A tap on
 * the overlay's top bar, or the layout's end-video callback, removes the window and stops the
 * service. onDestroy then relaunches LiveActivity with the same extras, unless the end-video path
 * set isend.
 */
package com.tencent.qcloud.suixinbo.avcontrollers;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.views.DesktopLayout;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

public class MyService extends Service {
    private WindowManager mWindowManager;
    private DesktopLayout mDesktopLayout;
    private WindowManager.LayoutParams mLayout;
    /**
     * Status bar height in pixels, subtracted from raw touch Y; onStartCommand replaces it with
     * getStatusBarHeight().
     */
    int top = 25;
    float x, y;// 获取应用内坐标x、y
    private long startTime;

    private int endtime;
    private int roomid;
    private String name = "";
    private String order_sn;
    private boolean isMicOpen;
    /**
     * Set only by the end-video callback; when true, onDestroy does not reopen LiveActivity. Reset
     * on each start.
     */
    private boolean isend = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isend = false;
        //做一些初始化操作
        endtime = intent.getIntExtra("endtime", 0);
        roomid = intent.getIntExtra("roomid", 0);
        name = intent.getStringExtra("name");
        order_sn = intent.getStringExtra("order_sn");
        isMicOpen = intent.getBooleanExtra("isMicOpen", false);
        // Must run before createDesktopLayout and showDesk, which use mWindowManager and mLayout.
        createWindowManager();
        MySelfInfo.getInstance().setIdStatus(1);
        MySelfInfo.getInstance().setJoinRoomWay(true);
        CurLiveInfo.setTitle("");
        CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
        CurLiveInfo.setRoomNum(roomid);
        MySelfInfo.getInstance().setMyRoomNum(roomid);

        top = getStatusBarHeight();
        createDesktopLayout();
        showDesk();
        // START_REDELIVER_INTENT makes Android restart the service with this same intent if the
        // process is killed, so the extras are read again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDesktopLayout.onDestroy(isend);
        // A tap closed the overlay, so the session goes on and LiveActivity is reopened with the
        // received extras plus from=server.
        if (!isend) {
            Intent main = new Intent(MyService.this, LiveActivity.class);
            main.putExtra("endtime", endtime);
            main.putExtra("roomid", roomid);
            main.putExtra("name", name);
            main.putExtra("order_sn", order_sn);
            main.putExtra("isMicOpen", isMicOpen);
            main.putExtra("from", "server");
            main.putExtra("id_status", 1);
            MySelfInfo.getInstance().setIdStatus(1);
            MySelfInfo.getInstance().setJoinRoomWay(true);
            CurLiveInfo.setTitle("");
            CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
            CurLiveInfo.setRoomNum(roomid);
            MySelfInfo.getInstance().setMyRoomNum(roomid);
            // Needed because the activity is started from a Service context, which has no task of
            // its own.
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(main);
        }
    }

    private void createDesktopLayout() {
        mDesktopLayout = new DesktopLayout(this, endtime, order_sn, name, isMicOpen);
        // Removes the window and stops the service; isend is set so the resulting onDestroy skips
        // the relaunch.
        mDesktopLayout.setEndVideo(new DesktopLayout.EndVideo() {
            @Override
            public void endVideo() {
                closeDesk();
                isend = true;
                LiveActivity.isOpen = false;
            }
        });

        mDesktopLayout.top_ly.setOnTouchListener(new View.OnTouchListener() {
            private float StartX;
            private float StartY;

            float mTouchStartX;
            float mTouchStartY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                x = event.getRawX();
                // Raw screen coordinates, with Y shifted by the status bar height to match the
                // window's top-left origin.
                y = event.getRawY() - top;
                Log.i("startP", "startX" + mTouchStartX + "====startY" + mTouchStartY);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        StartX = x;
                        StartY = y;
                        // Finger offset inside the view; subtracting it on move keeps the grabbed
                        // point under the finger. Example: rawX 300 with getX 40 puts the window's
                        // x at 260.
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        Log.i("startP", "startX" + mTouchStartX + "====startY"
                                + mTouchStartY);
                        long duration = System.currentTimeMillis() - startTime;
                        startTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mLayout.x = (int) (x - mTouchStartX);
                        mLayout.y = (int) (y - mTouchStartY);
                        mWindowManager.updateViewLayout(mDesktopLayout, mLayout);
                        break;
                    case MotionEvent.ACTION_UP:
                        mLayout.x = (int) (x - mTouchStartX);
                        mLayout.y = (int) (y - mTouchStartY);
                        mWindowManager.updateViewLayout(mDesktopLayout, mLayout);
                        // 几乎没有移动视为点击
                        if (Math.abs(x - StartX) < 5 && Math.abs(y - StartY) < 5) {
                            closeDesk();
                        }
                        mTouchStartX = mTouchStartY = 0;
                        break;
                }
                return true;
            }
        });
    }

    //获取状态栏高度
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, so 25 pixels is used
        // instead.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }else{
            result = 25;
        }
        return result;


    }

    private void showDesk() {
        // Added with default coordinates, then moved to 20,180 measured from the top-left because
        // gravity is LEFT|TOP.
        mWindowManager.addView(mDesktopLayout, mLayout);
        mLayout.x = 20;
        mLayout.y = 180;
        mWindowManager.updateViewLayout(mDesktopLayout, mLayout);
    }

    private void closeDesk() {
        mWindowManager.removeView(mDesktopLayout);
        stopSelf();
    }

    private void createWindowManager() {
        // 取得系统窗体
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        // 窗体的布局样式
        mLayout = new WindowManager.LayoutParams();
        // 设置窗体显示类型——TYPE_SYSTEM_ALERT(系统提示)
        mLayout.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // 设置窗体焦点及触摸：
        // FLAG_NOT_FOCUSABLE(不能获得按键输入焦点)
        mLayout.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 设置显示的模式
        mLayout.format = PixelFormat.RGBA_8888;
        // 设置对齐的方法
        mLayout.gravity = Gravity.LEFT | Gravity.TOP;
        // 设置窗体宽度
        mLayout.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置窗体高度
        mLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

}
