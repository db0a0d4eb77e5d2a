/*
 * Switches an on-screen overlay between a loading state and a refresh or error state. Each
 * constructor looks up the same three views by id, from either an activity or a parent view, and
 * remembers its host. showLoading, showRefresh and hideLoading only toggle visibility. Every view
 * reference is null-checked, so a layout that lacks one of the ids just leaves that part
 * untouched.
 */
package com.weltelix.kangzhidoctor.application.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;

/**
 * 描述: 耗时操作-加载|刷新|请求失败中图片
 */
public class LoadingView implements View.OnClickListener{
	Activity activity2;
	public RelativeLayout rltLoading;
	public LinearLayout lltProgress;
	/**
	 * No constructor looks this view up. It is public so a caller can assign it; until then the
	 * refresh steps in showLoading and showRefresh do nothing.
	 */
	public RelativeLayout rltRefresh;
	public TextView tvInitInfo;
	public Button btnRefresh,btnUnlineRead;

	/**
	 * Only one of activity, activity2 or fragment is set, depending on which constructor was used;
	 * the others stay null.
	 */
	BaseActivity activity;
	Fragment fragment;
	public LoadingView(BaseActivity activity) {
		this.activity = activity;
		rltLoading = (RelativeLayout) activity.findViewById(R.id.rlt_progress_refresh);
		lltProgress = (LinearLayout) activity.findViewById(R.id.llt_progress);
		tvInitInfo = (TextView)activity.findViewById(R.id.tv_init_info);
	}
	/**
	 * Use this form when the overlay sits inside an inflated view rather than the activity
	 * content, since findViewById searches only below parentView.
	 */
	public LoadingView(View parentView, BaseActivity activity) {
		this.activity = activity;
		rltLoading = (RelativeLayout) parentView.findViewById(R.id.rlt_progress_refresh);
		lltProgress = (LinearLayout) parentView.findViewById(R.id.llt_progress);
		tvInitInfo = (TextView) parentView.findViewById(R.id.tv_init_info);
	}
	
	public LoadingView(View parentView, Fragment fragment){
		this.fragment = fragment;
		rltLoading = (RelativeLayout) parentView.findViewById(R.id.rlt_progress_refresh);
		lltProgress = (LinearLayout) parentView.findViewById(R.id.llt_progress);
		tvInitInfo = (TextView) parentView.findViewById(R.id.tv_init_info);
	}
	public LoadingView(Activity activity) {
		this.activity2 = activity;
		rltLoading = (RelativeLayout) activity.findViewById(R.id.rlt_progress_refresh);
		lltProgress = (LinearLayout) activity.findViewById(R.id.llt_progress);
		tvInitInfo = (TextView)activity.findViewById(R.id.tv_init_info);
	}

	public void showLoading() {
		if (rltLoading != null) {
			rltLoading.setVisibility(View.VISIBLE);
		}
		if (lltProgress != null) {
			lltProgress.setVisibility(View.VISIBLE);
		}
		if (rltRefresh != null) {
			rltRefresh.setVisibility(View.GONE);
		}
	}
	/**
	 * Hiding the container also hides the progress and refresh children, whatever their own
	 * visibility.
	 */
	public void hideLoading() {
		if (rltLoading != null) {
			rltLoading.setVisibility(View.GONE);
		}
	};

	public void showRefresh() {
		if (rltLoading != null) {
			rltLoading.setVisibility(View.VISIBLE);
		}
		if (lltProgress != null) {
			lltProgress.setVisibility(View.GONE);
		}
		if (rltRefresh != null) {
			rltRefresh.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
