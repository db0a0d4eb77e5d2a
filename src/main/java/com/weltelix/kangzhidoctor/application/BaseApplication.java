/*
 * Initializes the process-wide services at startup (multidex, leak detection, sharing, crash
 * reporting, chat helper, push, image loading) and keeps app-wide state in static fields that
 * other classes read directly. onCreate records the instance, the main thread and its handler and
 * looper so the static getters can hand them out, then restores a saved login token from the
 * use_myPersona preferences. An OkHttp authenticator set up here calls authenticate when a server
 * answers with an auth challenge; that clears stored credentials, opens LoginActivity and finishes
 * the activities registered through addActivity. The cache folder getters build their paths lazily
 * and keep them in static fields.
 */
package com.weltelix.kangzhidoctor.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.hyphenate.chatuidemo.DemoHelper;
import com.weltelix.kangzhidoctor.activity.LoginActivity;
import com.weltelix.kangzhidoctor.application.network.AsyncImageLoader;
import com.weltelix.kangzhidoctor.application.util.MyApplication;
import com.weltelix.kangzhidoctor.application.util.PhoneUtils;
import com.weltelix.kangzhidoctor.find.bean.AllCaseData;
import com.weltelix.kangzhidoctor.model.Hospital;
import com.weltelix.kangzhidoctor.network.OkHttpUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;

/**
 * 
 * <p>
 * 应用管理类
 * </p>
 * 
 * 保存应用信息和单例
 */
public class BaseApplication extends Application {
	/**
	 * Main-thread references are filled in once by onCreate; the static getters return null if
	 * called before that.
	 */
	private static Thread mMainThead;
	private static BaseApplication mMainContext;
	private static Handler mMainThreadHandler;
	private static Looper mMainThreadLooper;
	private static int mMainThreadId;
	/**
	 * Activities registered with addActivity; exitApp finishes each entry, and removeActivity
	 * removes and finishes one.
	 */
	private static ArrayList<Activity> activities = new ArrayList<>();
	public static BaseApplication self;
	public static SharedPreferences sp;

	
	public static String ip = "http://www.app-backend.example";
	/**
	 * Built once when the class loads, so assigning a new ip later leaves url on the old host.
	 */
	public static String url = ip + "/app/kzyisheng/";
	
	public boolean isDownload() {
		return isDownload;
	}
	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	private boolean isDownload; // 是否下载了问题列表图片

	public static Hospital mHospital = null;
	public static int state = 0;
	public static String mZhangHao = ""; // 账号或手机号或邮箱
	public static String namexiugai = ""; // 医生名字
	public static String mGenderMan = ""; // 男或女的性别
	public static String DI_QU_CHENGSHI = ""; // 地区城市
	public static String YI_YUAN = ""; // 所在医院
	public static String KE_SHI = ""; // 所在科室
	public static String ZHI_CHENG = ""; // 专业职称
	public static String SHANG_CHANG = ""; // 医生专长
	public static String JIE_SHAO = ""; // 医生简介
	public static String FRESH_YI_YUAN = "";
	public static String FRESH_KE_SHI = "";
	public static String FRESH_ZHI_CHENG = "";
	/**
	 * Held as tel,token, e.g. tel 123 and token abc give 123,abc; onCreate sets it only when both
	 * saved values are non-empty.
	 */
	private String token; // 登陆时需要的标示
	public static Context applicationContext;
	public static String androidMacId;

	public static String IMGCHE = null;// 图片缓存文件夹
	public static String VIDEOCHE = null;// 视频缓存文件夹

    public static AllCaseData mAllCaseData; //案例详情
	public static AsyncImageLoader loader; // 加载未读图片

	
	

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed here, before onCreate, so that classes in secondary dex files
		// can load.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LeakCanary.install(this);
		ShareSDK.initSDK(this);

		//bugly初始化
		CrashReport.initCrashReport(this);
		CrashReport.setIsDevelopmentDevice(this, false);// false 代表不是内测版。

		// 服务器要求重新认证时退出登录
		OkHttpUtils.getInstance().setAuthenticator(new Authenticator() {
			@Override public Request authenticate(Proxy proxy, Response response) {
				getApplication().authenticate();
				return null; // Null indicates no attempt to authenticate.
			}

			@Override public Request authenticateProxy(Proxy proxy, Response response) {
				return null; // Null indicates no attempt to authenticate.
			}
		});
		mMainContext = this;
		// onCreate runs on the main thread, so this Handler binds to the main looper.
		mMainThreadHandler = new Handler();
		mMainThreadLooper = getMainLooper();
		mMainThreadId = android.os.Process.myTid();
		mMainThead = Thread.currentThread();
		applicationContext=this;
		self=this;
		// Needs applicationContext, which is assigned just above.
		DemoHelper.getInstance().init(applicationContext);
		PhoneUtils.syncIsDebug(applicationContext);
		JPushInterface.setDebugMode(PhoneUtils.isDebug());    // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);        	// 初始化 JPush

		initImageLoader(this);
		loader = new AsyncImageLoader(ip);

		L.writeDebugLogs(true);
		L.writeLogs(false);
		sp = getSharedPreferences("use_myPersona", MODE_PRIVATE);
		String tel = sp.getString("tel", "");
		String token1 = sp.getString("token", "");
		if(!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(token1)) {
			token = tel + "," + token1;
		}

	}

	private static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(Thread.NORM_PRIORITY);
		config.denyCacheImageMultipleSizesInMemory();
		// The int cast applies to maxMemory before the division; with a 256 MiB heap limit the
		// memory cache gets 64 MiB.
		config.memoryCacheSize((int) Runtime.getRuntime().maxMemory() / 4);
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(300 * 1024 * 1024); // 300 MiB
		// The most recently queued image requests are processed first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 15 * 1000)); // connectTimeout 5 s, readTimeout 15 s
		ImageLoader.getInstance().init(config.build());
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		int i = activities.indexOf(activity);
		// An activity that was never added is ignored; a found one is taken out of the list and
		// then finished.
		if (-1 != i)
			activities.remove(i).finish();
	}

	public static void exitApp() {
		for (Activity activity : activities) {
			activity.finish();
		}
	}

	public static BaseApplication getApplication() {
		return mMainContext;
	}

	public static Handler getMainHandler() {
		return mMainThreadHandler;
	}

	public static Looper getMainThreadLooper() {
		return mMainThreadLooper;
	}

	public static int getMainThreadId() {
		return mMainThreadId;
	}

	public static Thread getMainThread() {
		return mMainThead;
	}

	public static BaseApplication getInstance() {
		return self;
	}

	public static String getImgFiles() {
		// The path is computed once and reused, e.g. files dir /x/files gives /x/files/imgCache.
		// When getExternalFilesDir returns null, nothing is cached, so the next call tries again.
		// The directory itself is not created here.
		if(IMGCHE != null) {
			return IMGCHE;
		}else {
			String cacheFile;
			File external = getApplication().getExternalFilesDir(null);
			if(external != null) {
				cacheFile = external + "/imgCache";
				IMGCHE = cacheFile;
				return cacheFile;
			}else {
				return null;
			}
		}
	}

	/**
	 * Same lazy scheme as getImgFiles, using the videoCache subfolder.
	 */
	public static String getVideoFiles() {
		if(VIDEOCHE != null) {
			return VIDEOCHE;
		}else {
			String cacheFile;
			File external = getApplication().getExternalFilesDir(null);
			if(external != null) {
				cacheFile = external + "/videoCache";
				VIDEOCHE = cacheFile;
				return cacheFile;
			}else {
				return null;
			}
		}
	}

	/**
	 * Logs out of both chat services, clears the stored user name and the saved tel and token so
	 * the next onCreate restores no session, then starts LoginActivity and finishes the registered
	 * activities.
	 */
	private void authenticate() {
		DemoHelper.getInstance().logout(false, null);
		new LoginHelper(this).imLogout();
		MyApplication.getInstance(applicationContext).setUsername("");
		SharedPreferences sp = getSharedPreferences("use_myPersona", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("tel", "");
		edit.putString("token", "");
		edit.apply();


		Intent mIntent = new Intent(Intent.ACTION_MAIN);
		mIntent.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is required because the activity is started from the application context rather
		// than from an activity.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setClass(this, LoginActivity.class);
		startActivity(mIntent);
		exitApp();
	}
	
}
