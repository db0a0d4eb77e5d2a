/*
 * Shows an auto-scrolling image banner of AdHuizhen.Data items with a row of page dots, and opens
 * the tapped item's url in PaperWapActivity. setData must come first: it builds the dots and a
 * pager whose adapter reports a near-endless page count and maps each page index to an item modulo
 * the list size, so swiping never reaches an end. The shared Runnable task moves one page forward
 * every BANNER_DELAY_MILLIS and reposts itself. pause, resume, setData and touches in
 * InnerViewPager cancel or repost it. onPageSelected keeps position and the highlighted dot in
 * step with the page on screen, and onClick reads position.
 */
package com.weltelix.kangzhidoctor.hiuzhen.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;
import com.weltelix.kangzhidoctor.model.AdHuizhen;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HuizhenBannerView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mViewPager;
    private LinearLayout mLinearLayout;
    /**
     * Index into data of the highlighted dot. The dot's view sits at mCurrentPointIndex + 1 in
     * mLinearLayout because child 0 is tvDesc.
     */
    private int mCurrentPointIndex;
    private TextView tvDesc;
    private static final int BANNER_DELAY_MILLIS = 3000;
    /**
     * Index into data of the page on screen, already reduced modulo the list size; onClick uses it
     * to pick the item. It starts at 0, which matches the first page setData shows.
     */
    private int position;
    private List<AdHuizhen.Data> data;

    public HuizhenBannerView(Context context) {
        super(context);
        init();
    }

    public HuizhenBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HuizhenBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        setBackgroundResource(R.drawable.none_pic);
        mViewPager = new InnerViewPager(getContext());
        addView(mViewPager);
        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        int color = android.graphics.Color.TRANSPARENT;
        mLinearLayout.setBackgroundColor(color);
        // The dot bar is a 100-pixel strip at the bottom of this FrameLayout, so it is drawn over
        // the lower edge of the pager.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 100, Gravity.BOTTOM);
        addView(mLinearLayout, layoutParams);
    }

    /**
     * Needs a non-empty list, because the adapter and onPageSelected take page indexes modulo
     * data.size(). The dots are rebuilt and the pager gets a new adapter on each call.
     */
    public void setData(List<AdHuizhen.Data> data) {
        this.data = data;
        initPoint();
        initViewPager();
    }

    /**
     * Cancels the pending auto-scroll step. resume removes any pending step before posting, so
     * calling it twice does not queue two steps from this path.
     */
    public void pause() {
        mViewPager.removeCallbacks(task);
    }

    public void resume() {
        mViewPager.removeCallbacks(task);
        mViewPager.postDelayed(task, BANNER_DELAY_MILLIS);
    }

    private void initViewPager() {
        // Cancels any running auto-scroll so that a repeated setData does not leave an extra step
        // queued.
        mViewPager.removeCallbacks(task);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                // The near-endless count lets the user swipe in both directions indefinitely;
                // instantiateItem wraps each index back into data.
                return Integer.MAX_VALUE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Wraps the page index into the list: with 3 items, page 7 shows data.get(1).
                String url = data.get(position % data.size()).image;
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
                ImageLoader.getInstance().displayImage(Utils.getRealImagePath(url), imageView, options);
                container.addView(imageView);
                // Every page sends its clicks to onClick, which picks the item from position
                // rather than from the view that was tapped.
                imageView.setOnClickListener(HuizhenBannerView.this);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starts at a large multiple of the list size. This leaves room to swipe backwards, and
        // the first page maps to item 0: with 3 items, 3 × 0xFFFF leaves remainder 0.
        mViewPager.setCurrentItem(data.size() * 0xFFFF);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.postDelayed(task, BANNER_DELAY_MILLIS);
    }

    private void initPoint() {
        mLinearLayout.removeAllViews();
        mCurrentPointIndex = 0;
        // Weight-1, zero-width views sit before and after the dots and split the spare width
        // equally, which centres the dots.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        tvDesc = new TextView(getContext());
        tvDesc.setGravity(Gravity.CENTER_VERTICAL);
        // tvDesc takes child slot 0, which is why dot lookups add 1.
        mLinearLayout.addView(tvDesc, params);
        for (int i = 0; i < data.size(); i++) {
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(15, 15);
            params2.setMargins(10, 10, 10, 10);
            params2.gravity = Gravity.CENTER_VERTICAL;
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.banner_point);
            // A disabled dot marks the current page, so the first item starts highlighted.
            if (i == 0) {
                dot.setEnabled(false);
            }
            mLinearLayout.addView(dot, params2);
        }
        mLinearLayout.addView(new View(getContext()), params);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // The raw position is a large page index; the modulo brings it back into data, e.g. page
        // 10 with 3 items gives 1.
        this.position = position % data.size();
        // Re-enables the previous dot before disabling the new one, so only one dot shows as
        // current.
        mLinearLayout.getChildAt(mCurrentPointIndex + 1).setEnabled(true);
        mCurrentPointIndex = position % data.size();
        mLinearLayout.getChildAt(mCurrentPointIndex + 1).setEnabled(false);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Passes mostly vertical drags to the parent and stops auto-scroll while the finger moves.
     */
    private class InnerViewPager extends ViewPager {

        private float lastX;
        private float lastY;

        InnerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mViewPager.removeCallbacks(task);
                    float newX = ev.getX() - lastX;
                    float newY = ev.getY() - lastY;
                    // When a drag is more vertical than horizontal, the parent is allowed to
                    // intercept and the pager declines the event, so an enclosing vertical
                    // scroller can take over.
                    if (Math.abs(newX) < Math.abs(newY)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                    break;
                // Lifting the finger or cancelling the gesture restarts the countdown to the next
                // automatic page.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //启用
                    mViewPager.postDelayed(task, BANNER_DELAY_MILLIS);
                    break;
                // Other actions stop auto-scroll and do not post it again.
                default:
                    mViewPager.removeCallbacks(task);
                    break;
            }
            return super.onTouchEvent(ev);
        }

    }

    Runnable task = new Runnable() {

        @Override
        public void run() {
            if (mViewPager != null) {
                // Removes itself before reposting so this runnable keeps one queued copy. Each
                // step is a smooth scroll to the next page index, which the adapter wraps into
                // data.
                mViewPager.removeCallbacks(task);
                int currentItem = mViewPager.getCurrentItem();
                currentItem++;
                mViewPager.setCurrentItem(currentItem, true);
                mViewPager.postDelayed(task, BANNER_DELAY_MILLIS);
            }

        }
    };

    @Override
    public void onClick(View v) {
        // Finds the item from position, not from the tapped view; an item with an empty url does
        // nothing.
        if (data!=null && data.size()>0) {
            AdHuizhen.Data data1 = data.get(position);
            if (data1 != null && !TextUtils.isEmpty(data1.url)) {
                SharedPreferences spf1 = getContext().getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
                String userId1 = spf1.getString("use_Id", "");
                Intent intent = new Intent(getContext(), PaperWapActivity.class);
                // Appends the doctor id as a query parameter and adds '?' only when the url has
                // none: 'page' becomes 'page?&doctor_id=42', and 'page?a=1' becomes
                // 'page?a=1&doctor_id=42'. The id comes from the log_Id_Name preferences and is
                // empty if it is absent.
                intent.putExtra("url", data1.url + ((data1.url.contains("?")) ? "" : "?") + "&" + "doctor_id=" + userId1);
                getContext().startActivity(intent);
            }
        }
    }
}
