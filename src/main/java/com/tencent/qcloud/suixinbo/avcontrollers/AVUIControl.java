/*
 * Keeps a record for each view slot (identifier and source type) and decides which slot a stream
 * goes to. A stream already shown keeps its slot; a new one takes the big view when asked and
 * free, and otherwise the first free slot. A slot is free exactly when its identifier is null, and
 * only show and closeView write that record. Pausing hides every view without touching the record,
 * so resume brings back exactly the occupied slots.
 */
package com.tencent.qcloud.suixinbo.avcontrollers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 视频画面层：rootView 里放 MAX_VIEW_COUNT 个画面，0 号是大画面，其余是右上角的小画面。
 * 每个画面记着显示的是谁（identifier）和哪一路（摄像头 / 屏幕），画面本身只显示成员标识。
 */
class AVUIControl {
    /**
     * Slot 0 is the big view and slots 1 to 3 are the small ones; the arrays below are indexed by
     * slot.
     */
    static final int MAX_VIEW_COUNT = 4;
    static final int VIDEO_SRC_TYPE_CAMERA = 1;
    static final int VIDEO_SRC_TYPE_SCREEN = 2;

    private final ViewGroup mRootView;
    private final TextView[] mViews = new TextView[MAX_VIEW_COUNT];
    private final String[] mIdentifiers = new String[MAX_VIEW_COUNT];
    private final int[] mSrcTypes = new int[MAX_VIEW_COUNT];
    private String mSelfIdentifier = "";
    private boolean mPaused = false;
    private QavsdkControl.onSlideListener mSlideListener;

    AVUIControl(Context context, View rootView) {
        mRootView = (ViewGroup) rootView;
        // This is 120 dp in pixels: at density 2 it is 240 px, so small views 1, 2 and 3 sit 0,
        // 240 and 480 px from the top.
        int small = (int) (120 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            TextView view = new TextView(context);
            FrameLayout.LayoutParams params;
            if (i == 0) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = new FrameLayout.LayoutParams(small, small);
                params.gravity = android.view.Gravity.TOP | android.view.Gravity.RIGHT;
                params.topMargin = (i - 1) * small;
            }
            view.setLayoutParams(params);
            view.setBackgroundColor(i == 0 ? 0xff202020 : 0xff404040);
            view.setTextColor(0xffffffff);
            view.setVisibility(View.GONE);
            mRootView.addView(view);
            mViews[i] = view;
        }
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector see the rest of the gesture
                // and report a fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mSlideListener == null || e1 == null) {
                    return false;
                }
                // Only the vertical direction counts. A finger moving down the screen, for example
                // from y 100 to y 300, is a slide down; any other fling, including a purely
                // horizontal one, is a slide up.
                if (e2.getY() - e1.getY() > 0) {
                    mSlideListener.onSlideDown();
                } else {
                    mSlideListener.onSlideUp();
                }
                return true;
            }
        });
        mViews[0].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    void setSelfId(String id) {
        mSelfIdentifier = id == null ? "" : id;
    }

    void setSlideLisenter(QavsdkControl.onSlideListener listener) {
        mSlideListener = listener;
    }

    /**
     * 找 identifier 的这一路所在的画面，没有时返回 -1
     */
    int getViewIndexById(String identifier, int videoSrcType) {
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            // A match needs both the identifier and the source type, so one member's camera and
            // shared screen can hold two slots; a null identifier never matches.
            if (identifier != null && identifier.equals(mIdentifiers[i]) && mSrcTypes[i] == videoSrcType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 第一个空着的画面；type 为 0 时大画面也算，否则只找小画面；都占满时返回 -1
     */
    int getIdleViewIndex(int type) {
        // For example, with slots 0 and 1 taken, type 0 and type 1 both return 2; with only slot 0
        // free, type 1 returns -1.
        for (int i = type == 0 ? 0 : 1; i < MAX_VIEW_COUNT; i++) {
            if (mIdentifiers[i] == null) {
                return i;
            }
        }
        return -1;
    }

    void setLocalHasVideo(boolean isEnable, boolean forceToBigView, String identifier) {
        setVideo(identifier, VIDEO_SRC_TYPE_CAMERA, isEnable, forceToBigView);
    }

    void setRemoteHasVideo(String identifier, int videoSrcType, boolean isEnable, boolean forceToBigView, boolean isPaused) {
        // A paused remote stream is handled like a disabled one, so its slot is freed.
        setVideo(identifier, videoSrcType, isEnable && !isPaused, forceToBigView);
    }

    /**
     * 对方的画面：对方进来后占大画面，自己的画面挪到小画面
     */
    void setSmallVideoViewLayout(boolean isEnable, String identifier, int videoSrcType) {
        if (!isEnable) {
            closeView(getViewIndexById(identifier, videoSrcType));
            return;
        }
        // If your own camera holds the big view, it moves to the first free small slot so the
        // incoming stream can take slot 0. If no small slot is free, your camera stays in slot 0.
        // The new stream, unless already shown, then finds no slot and is not shown.
        int self = getViewIndexById(mSelfIdentifier, VIDEO_SRC_TYPE_CAMERA);
        if (self == 0) {
            int idle = getIdleViewIndex(1);
            if (idle != -1) {
                show(idle, mSelfIdentifier, VIDEO_SRC_TYPE_CAMERA);
                closeView(0);
            }
        }
        setVideo(identifier, videoSrcType, true, mIdentifiers[0] == null);
    }

    private void setVideo(String identifier, int videoSrcType, boolean isEnable, boolean forceToBigView) {
        int index = getViewIndexById(identifier, videoSrcType);
        if (!isEnable) {
            closeView(index);
            return;
        }
        if (index == -1) {
            // With the big view taken, forceToBigView makes no difference and the stream goes to
            // the first free small slot; with all four slots taken, it is dropped.
            index = forceToBigView && mIdentifiers[0] == null ? 0 : getIdleViewIndex(0);
        }
        if (index != -1) {
            show(index, identifier, videoSrcType);
        }
    }

    private void show(int index, String identifier, int videoSrcType) {
        mIdentifiers[index] = identifier;
        mSrcTypes[index] = videoSrcType;
        mViews[index].setText(identifier);
        // While paused, the slot is recorded but kept hidden until onResume.
        mViews[index].setVisibility(mPaused ? View.GONE : View.VISIBLE);
    }

    private void closeView(int index) {
        // A -1 from a failed lookup makes this a no-op.
        if (index < 0) {
            return;
        }
        mIdentifiers[index] = null;
        mSrcTypes[index] = 0;
        mViews[index].setText("");
        // Undoes any mirroring so the next stream shown in this slot starts unflipped.
        mViews[index].setScaleX(1);
        mViews[index].setVisibility(View.GONE);
    }

    void closeMemberVideoView(String identifier) {
        closeView(getViewIndexById(identifier, VIDEO_SRC_TYPE_CAMERA));
    }

    /**
     * 关掉成员共享的屏幕画面
     */
    void closeMemberVideoViewJiaPingmu(String identifier) {
        closeView(getViewIndexById(identifier, VIDEO_SRC_TYPE_SCREEN));
    }

    void setMirror(boolean mirror, String identifier) {
        int index = getViewIndexById(identifier, VIDEO_SRC_TYPE_CAMERA);
        if (index != -1) {
            mViews[index].setScaleX(mirror ? -1 : 1);
        }
    }

    void setRotation(int rotation) {
        for (TextView view : mViews) {
            view.setRotation(rotation);
        }
    }

    void clearVideoData() {
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            closeView(i);
        }
    }

    void onPause() {
        mPaused = true;
        for (TextView view : mViews) {
            view.setVisibility(View.GONE);
        }
    }

    void onResume() {
        mPaused = false;
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            mViews[i].setVisibility(mIdentifiers[i] == null ? View.GONE : View.VISIBLE);
        }
    }

    void onDestroy() {
        clearVideoData();
        for (TextView view : mViews) {
            mRootView.removeView(view);
        }
    }
}
