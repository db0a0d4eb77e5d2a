/*
 * Creates press-state drawables in code, from either two drawable resources or two colours. The
 * pressed look is added first, and the normal look serves as the fallback for every other state.
 */
package com.weltelix.kangzhidoctor.application.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import com.weltelix.kangzhidoctor.application.BaseApplication;

public class SelectorUtil {

	/**
	 * 创建一个selector
	 * 
	 * @param unpressed
	 *            ,未选中时的背景图片id
	 * @param pressed
	 *            ，选中时的背景图片id
	 * @return Drawable
	 */
	public static StateListDrawable createStateListDrawable(int unpressed,
			int pressed) {
		StateListDrawable sld = new StateListDrawable();
		// Order matters here. The first matching entry wins, and the empty state set matches
		// everything, so the pressed entry must be added before it. Resources come from
		// BaseApplication.self, which must be set before this method runs.
		sld.addState(new int[] { android.R.attr.state_pressed }, BaseApplication.self.getResources()
				.getDrawable(pressed));
		sld.addState(new int[] {}, BaseApplication.self.getResources().getDrawable(unpressed));
		return sld;
	}

	/**
	 * 创建一个selector
	 * 
	 * @param unpressed
	 *            ,未选中时的背景颜色
	 * @param pressed
	 *            ，选中时的背景颜色
	 * @return Drawable
	 */
	public static StateListDrawable createStateListDrawableByColor(int unpressed,
			int pressed) {
		StateListDrawable sld = new StateListDrawable();
		// ColorDrawable takes an ARGB colour value such as 0xFFFF0000, not a colour resource id,
		// so resolve ids before calling this.
		sld.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressed));
		sld.addState(new int[] {}, new ColorDrawable(unpressed));
		return sld;
	}
}
