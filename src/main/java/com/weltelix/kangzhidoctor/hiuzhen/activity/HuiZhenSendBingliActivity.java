/*
 * Hosts two lists in one container, each a NowServiceFragment, one created with "0" and one with
 * "1", under a two-tab header. onCreate wires the views and puts the first list in the container
 * with a replace transaction. Later tab taps go through switchContent, which hides the shown
 * fragment and then adds or shows the chosen one, so each fragment keeps its state.
 * mCurrentFragment is the shared record of which fragment is visible. Both the title image and the
 * back key leave for FunctionActivity.
 */
package com.weltelix.kangzhidoctor.hiuzhen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.activity.FunctionActivity;
import com.weltelix.kangzhidoctor.hiuzhen.fragment.NowServiceFragment;

public class HuiZhenSendBingliActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The fragment now visible in the container; switchContent reads it to skip re-selecting the
	 * same tab and updates it before committing.
	 */
	private Fragment mCurrentFragment;
	
	private NowServiceFragment mNowServiceFragment,overFragment;
	private ImageView bottomLine1,bottomLine2;
	private TextView tv_1,tv_2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_send_bingli);
		initfindView();
	}

	private void initfindView() {
		findViewById(R.id.top_line).setVisibility(View.GONE);
		((TextView)findViewById(R.id.title_name)).setText("转出会诊");
		findViewById(R.id.title_imageView1).setOnClickListener(this);
		
		RelativeLayout layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		RelativeLayout layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		bottomLine1 = (ImageView) findViewById(R.id.bottomline_1);
		bottomLine2 = (ImageView) findViewById(R.id.bottomline_2);

		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);

		// Both instances are created up front, so tab switches reuse them instead of building new
		// ones.
		mNowServiceFragment = NowServiceFragment.getInstance("0");
		overFragment = NowServiceFragment.getInstance("1");
		mCurrentFragment = mNowServiceFragment;
		swi(mCurrentFragment);
	}

	/**
	 * Uses replace, so it suits only the first placement; it adds the first fragment, which
	 * switchContent later relies on through isAdded.
	 */
	private void swi(Fragment mCurrentFragment2) {
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
		beginTransaction.replace(com.hyphenate.easeui.R.id.content, mCurrentFragment2);
		// 提交更改
		beginTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_imageView1: {
			Intent intent = new Intent(this, FunctionActivity.class);
			// CLEAR_TOP finishes any activities above an existing FunctionActivity in the task and
			// brings it forward; finish() drops this one too.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		}
		// Each tab branch swaps the fragment, then bolds and darkens its own label, greys the
		// other label, and shows only its own underline.
		case R.id.layout_1:

			switchContent(mCurrentFragment, mNowServiceFragment);
			bottomLine1.setVisibility(View.VISIBLE);
			bottomLine2.setVisibility(View.GONE);
			tv_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			tv_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
			tv_2.setTextColor(getResources().getColor(com.zf.myzxing.R.color.gray));
			tv_1.setTextColor(getResources().getColor(R.color.font_black1));
			
			break;
		case R.id.layout_2:
			
			switchContent(mCurrentFragment, overFragment);
			
			tv_2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tv_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			
			tv_1.setTextColor(getResources().getColor(com.zf.myzxing.R.color.gray));
			tv_2.setTextColor(getResources().getColor(R.color.font_black1));
			
			bottomLine2.setVisibility(View.VISIBLE);
			bottomLine1.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	// 切换Fragment
	private void switchContent(Fragment from, Fragment to) {
		// Tapping the tab already shown does nothing, so no empty transaction is committed.
		if (mCurrentFragment != to) {
			mCurrentFragment = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			// A fragment is added only once; later visits just show it, so its state survives
			// between switches.
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(com.hyphenate.easeui.R.id.content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a held back key is handled here; repeats fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			Intent intent = new Intent(this, FunctionActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
