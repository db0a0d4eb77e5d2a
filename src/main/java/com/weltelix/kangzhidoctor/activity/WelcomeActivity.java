/*
 * Launch screen that shows swipeable guide images on first use, or otherwise plays a muted welcome
 * video, and then opens LoginActivity. The "firstuse" flag in the default shared preferences picks
 * the path. Tapping the last guide image clears the flag and switches to the video, so later
 * launches go straight to it. The video path ends in startFunctionActivity when playback
 * completes, when it fails, or when the countdown view is tapped. Meanwhile onCreate fetches a
 * status message if a user id is stored, and it also fetches the customer-service phone number;
 * onResume and onPause resume and pause the video and report page time to MobclickAgent.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.weltelix.kangzhidoctor.info.CustomInfo;
import com.weltelix.kangzhidoctor.interfaces.DoctorApi;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.Docstart;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.widget.CountDownProgressView;
import com.weltelix.kangzhidoctor.widget.CustomVideoView;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ThreadFactory;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 首次使用引导界面
 */
public class WelcomeActivity extends Activity {
    private static final String TAG = WelcomeActivity.class.getSimpleName();
    private SharedPreferences sp;
    private ViewPager mViewPeger;
    private CustomVideoView mVideoView;
    private CountDownProgressView progressBar;

    private int[] imageSrc;
    private final String mPageName = "HuanYinYeMian";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.openActivityDurationTrack(false);
        // When this activity is not the root of its task it finishes at once, so no guide pages,
        // video or requests are started.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }

        // The translucent flags are set before any setContentView, so both layouts draw under the
        // status and navigation bars.
        Window window = getWindow();
// Translucent status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// Translucent navigation bar
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The key defaults to true, so a fresh install without it sees the guide pages.
        boolean becomeFirst = sp.getBoolean("firstuse", true);
        if (becomeFirst) {
            setContentView(R.layout.welcome_layout);
            initViewsWelcome();
            setViewWelcome();
        } else {
            initVideoView(false);

        }
        // The id is handed to CrashReport even when it is the empty string; the status request
        // runs only for a non-empty id.
        SharedPreferences sharedPreferences = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
        String useId = sharedPreferences.getString("use_Id", "");
        CrashReport.setUserId(useId);
        if (!TextUtils.isEmpty(useId)) {
            getDocStart(useId);
        }
        // 获取客服电话
        getCustomPhone();
    }

    /**
     * 播放欢迎视频界面
     **/
    private void initVideoView(boolean flag) {
        // flag is true only when coming from the last guide page; it shows a still image behind
        // the video until the first frame renders.
        setContentView(R.layout.welcome_logo_layout);
        progressBar = (CountDownProgressView) findViewById(R.id.progress_bar);
        mVideoView = (CustomVideoView) findViewById(R.id.video_welcome);
        progressBar.setProgressType(CountDownProgressView.ProgressType.COUNT);
        // Tapping the countdown skips the rest of the video and goes straight to login.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFunctionActivity();
            }
        });
        // 欢迎视频的raw资源id
        String uriStr = "android.resource://" + getPackageName() + "/2131689478";
        Uri uri = Uri.parse(uriStr);
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setVideoURI(uri);
        if (flag) {
            mVideoView.setBackgroundResource(R.drawable.welcome_video_capture);
        }
        // Completion stops the countdown before leaving, so the bar does not keep counting while
        // the next screen opens.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.
                        i(TAG, "Welcome onCompletion: "+progressBar.getDrawingTime());
                if (progressBar != null) {
                    progressBar.stop();
                }
                startFunctionActivity();
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.i(TAG, "Welcome onError: ");
                // Returning true marks the error as handled, so MediaPlayer does not also fire the
                // completion listener and startFunctionActivity runs once for this failure.
                startFunctionActivity();
                return true;
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.i(TAG, "Welcome OnPrepared: ");
                // The video is muted, and the countdown length is set to the video duration in
                // milliseconds.
                mediaPlayer.setVolume(0, 0);
                progressBar.setTimeMillis(mediaPlayer.getDuration());
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The placeholder background is cleared and the countdown is shown and
                        // restarted only when the first frame renders, so the bar starts counting
                        // with the visible playback.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mVideoView.setBackgroundColor(Color.TRANSPARENT);
                            if (progressBar != null) {
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.reStart();
                            }
                        }
                        return true;
                    }
                });
            }
        });
        mVideoView.start();
    }

    private void initViewsWelcome() {
        mViewPeger = (ViewPager) findViewById(R.id.welcome_viewpager);
    }

    private void setViewWelcome() {
        // Four guide pages; getCount and the last-page check both follow the length of this array.
        imageSrc = new int[]{R.drawable.image_welcome_0, R.drawable.navigation_2,
                R.drawable.navigation_3, R.drawable.navigation_4};
        mViewPeger.setAdapter(new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return imageSrc.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView img = new ImageView(WelcomeActivity.this);
                img.setImageResource(imageSrc[position]);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                // Only the last page is clickable; it saves firstuse as false with apply and then
                // swaps the layout to the video in the same activity.
                if (position == imageSrc.length - 1) {
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("firstuse", false);
                            editor.apply();
                            initVideoView(true);
                        }
                    });
                }
                container.addView(img);
                return img;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return arg0 == arg1;
            }
        });
    }


    /**
     * 进入用户登录
     */
    private void startFunctionActivity() {
        // Finishing here means pressing back on the login screen does not return to the splash.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }

    private void getDocStart(String mId) {
        // A toast is shown only for a non-null reply with status 10000 and a non-empty message.
        // The overridden failure does nothing and does not call super.
        RetrofitUtils.createApi(WelteLixApi.class).getDocstart(mId, new RetrofitUtils.ActivityCallback<Docstart>(this) {
            @Override
            public void success(Docstart docstart, Response response) {
                if (docstart != null && docstart.getStatus() == 10000) {
                    if (docstart.getData() != null && !TextUtils.isEmpty(docstart.getData().getMsg())) {
                        Toast.makeText(getApplicationContext(), docstart.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void getCustomPhone() {
        // The stored info is read first and then written back with only customPhone changed, so
        // its other fields are kept. An empty phone leaves the stored info untouched.
        RetrofitUtils.newCreateApi(DoctorApi.class).getCustomPhone(new RetrofitUtils.AbstractContextCallback<String>(this) {
            @Override
            public void onSuccess(String phone) {
                if (!TextUtils.isEmpty(phone)) {
                    CustomInfo.getInstance(getContext()).readInfo(getContext());
                    CustomInfo.getInstance(getContext()).customPhone = phone;
                    CustomInfo.getInstance(getContext()).writeInfo(getContext());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mVideoView is null on the guide-page path until the last page is tapped, so this only
        // resumes a video that was already set up; the countdown bar is not touched here.
        if (mVideoView != null && !mVideoView.isPlaying()) {
            mVideoView.start();
        }
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // The countdown is stopped together with the video, so it does not run on while the screen
        // is hidden.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            if (progressBar != null) {
                progressBar.stop();
            }
        }
        MobclickAgent.onPageEnd(mPageName); //保证onPageEnd在onPause之前调用
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (DemoHelper.getInstance().isLoggedIn()) {
                            EMClient.getInstance().chatManager().loadAllConversations();
                            EMClient.getInstance().groupManager().loadAllGroups();
                        }
                    }
                });
            }
        };
    }

    @Override
    protected void onDestroy() {
        mVideoView = null;
        super.onDestroy();
    }
}
