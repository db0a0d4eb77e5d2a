/*
 * Static helpers built on the application object from BaseApplication: a toast that can be called
 * from any thread, a check of the external storage state, and dp-to-pixel conversion.
 */
package com.weltelix.kangzhidoctor.wenzhen.util;

import android.os.Environment;
import android.os.Process;
import android.widget.Toast;

import com.weltelix.kangzhidoctor.application.BaseApplication;

/**
 * UI 工具：可在任意线程调用的 toast；SD 卡检测
 */
public class UIUtils {

	/** 在主线程弹出 toast；在其他线程调用时投递到主线程 */
	public static void showToastSafe(final CharSequence text) {
		// Compares the calling thread's id with BaseApplication.getMainThreadId(). On any other
		// thread the toast is posted to the main handler, because a Toast needs a thread with a
		// Looper.
		if (Process.myTid() == BaseApplication.getMainThreadId()) {
			Toast.makeText(BaseApplication.getApplication(), text, Toast.LENGTH_SHORT).show();
		} else {
			BaseApplication.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(BaseApplication.getApplication(), text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void showToastSafe(int resId) {
		showToastSafe(BaseApplication.getApplication().getString(resId));
	}

	/** 外部存储（SD 卡）是否已挂载且可写 */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** dp 换算为当前屏幕的像素 */
	public static int dip2px(int dip) {
		float density = BaseApplication.getApplication().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel. At density 1.5, 3 dp is 4.5 +
		// 0.5 = 5 px and 10 dp is 15 px.
		return (int) (dip * density + 0.5f);
	}
}
