/*
 * Holds small helpers: dark status-bar icons on two vendor systems through reflection, a launcher
 * badge broadcast, and turning image paths from the server into full addresses. The reflective
 * helpers return false on any failure, so a caller can try another method next.
 */
package com.weltelix.kangzhidoctor.utils;

import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weltelix.kangzhidoctor.interfaces.Constants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏、桌面角标和图片地址工具
 */
public class Utils {

	/** 小米系统状态栏深色字体；非 MIUI 返回 false */
	public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
		if (window == null) {
			return false;
		}
		try {
			// The class and field exist only on that vendor's system; elsewhere forName throws and
			// false comes back.
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
			Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
			// The second argument is the mask, so only the dark-mode bit is set when dark and
			// cleared otherwise.
			setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 魅族系统状态栏深色字体；非 Flyme 返回 false */
	public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
		if (window == null) {
			return false;
		}
		try {
			WindowManager.LayoutParams lp = window.getAttributes();
			// getDeclaredField throws where these fields are absent, which ends in false.
			Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
			Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
			darkFlag.setAccessible(true);
			meizuFlags.setAccessible(true);
			int bit = darkFlag.getInt(null);
			int value = meizuFlags.getInt(lp);
			// Only the dark-icon bit changes; the other vendor flags keep their state.
			meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
			// setAttributes is needed for the changed field to take effect on the window.
			window.setAttributes(lp);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 桌面图标角标数，0 为清除 */
	public static void setBadgeNum(Context context, int num) {
		// Launchers that listen for this broadcast read the count, the package and the launch
		// activity class from it; others ignore it.
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", num);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null && launch.getComponent() != null) {
			intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
		}
		context.sendBroadcast(intent);
	}

	/** 服务器返回的相对图片路径补全为图片服务器地址，完整地址原样返回 */
	public static String getRealImagePath(String fileUrl) {
		// Null, empty, http and https addresses come back unchanged.
		if (fileUrl == null || fileUrl.length() == 0 || fileUrl.startsWith("http")) {
			return fileUrl;
		}
		// The slash is added only when missing, so img/a.png and /img/a.png both become
		// IMG_ENDPOINT/img/a.png.
		return Constants.IMG_ENDPOINT + (fileUrl.startsWith("/") ? "" : "/") + fileUrl;
	}

	/**
	 * fromServer 为 true：图片来自图片服务器（收到的图片），同 getRealImagePath(fileUrl)；
	 * 为 false：本机发出的图片，路径是本机已有的文件时原样返回，否则同样补全
	 */
	public static String getRealImagePath(String fileUrl, boolean fromServer) {
		// A path that names an existing file on this device wins; anything else gets the server
		// form.
		if (!fromServer && fileUrl != null && new java.io.File(fileUrl).isFile()) {
			return fileUrl;
		}
		return getRealImagePath(fileUrl);
	}

	/** 加载图片到控件，加载中、地址为空或失败时显示 defaultDrawable */
	public static void loadImage(ImageView imageView, String url, int defaultDrawable) {
		com.weltelix.kangzhidoctor.find.util.Utils.loadImage(imageView, url, defaultDrawable);
	}
}
