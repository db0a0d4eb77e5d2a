/*
 * Shows an auto-rotating banner of article images, with a row of indicator dots along its bottom.
 * setData must run before the banner is shown, because the adapter, the dot row and the page
 * listener all index into data and divide by its size. The pager reports a near-endless page count
 * and maps each page to an entry with modulo, so swiping and auto-advance wrap round. The task
 * runnable advances one page every 3000 ms. pause and resume stop and restart it, and the inner
 * pager stops it during a drag and restarts it on release. Tapping a page opens PaperWapActivity
 * for the selected entry.
 */
package com.weltelix.kangzhidoctor.wenzhen.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.weltelix.kangzhidoctor.entity.NewArticleBean;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页广告
 */
public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mViewPager;
    /**
     * Index into data of the page last selected, already reduced by modulo. It starts at 0 and is
     * read by onClick.
     */
    private int position;
    private LinearLayout mLinearLayout;
    /**
     * Index of the dot currently marked, kept so the previous dot can be reset before the new one
     * is marked.
     */
    private int mCurrentPointIndex;
    private static final int BANNER_DELAY_MILLIS = 3000;

    private List<NewArticleBean> data;

    public BannerView(Context context) {
        super(context);
        init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    void init() {
        // The none_pic background shows behind the pager until the images load.
        setBackgroundResource(R.drawable.none_pic);
        mViewPager = new InnerViewPager(getContext());
        addView(mViewPager);
        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setBackgroundColor(Color.TRANSPARENT);
        // The dot row is 100 px tall and is laid over the pager.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        params.gravity = 80;
        addView(mLinearLayout, params);
    }

    /**
     * Removing pending copies before posting keeps at most one advance queued, even when resume or
     * touch handling also posted one; otherwise pages would advance faster than the set delay.
     */
    Runnable task = new Runnable() {
        @Override
        public void run() {
            if (mViewPager != null) {
                mViewPager.removeCallbacks(task);
                int i = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(i, true);
                mViewPager.postDelayed(task, BANNER_DELAY_MILLIS);
            }
        }
    };

    /**
     * 设置轮播图数据
     *
     * @param ent
     */
    public void setData(List<NewArticleBean> ent) {
        this.data = ent;
        initPoint();
        initViewPager();
    }

    public void pause() {
        mViewPager.removeCallbacks(task);
    }

    public void resume() {
        // Removing first means repeated resume calls never queue a second advance.
        mViewPager.removeCallbacks(task);
        mViewPager.postDelayed(task, BANNER_DELAY_MILLIS);
    }


    private void initViewPager() {
        mViewPager.removeCallbacks(task);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Integer.MAX_VALUE lets the user swipe for practically unlimited pages, and
                // instantiateItem folds each page number back into data with modulo.
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // data must hold at least one entry here. Example: with 3 entries, page 196607
                // gives 196607 % 3 = 2, the third entry.
                int pos = position % data.size();
                String url = data.get(pos).getImgUrl();
                ImageLoader.getInstance().displayImage(Utils.getRealImagePath(url), view, new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true).build());
                container.addView(view);
                view.setOnClickListener(BannerView.this);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View view = (View) object;
                container.removeView(view);

            }
        });
        // Starting at a multiple of data.size() places the pager far from page 0, so it can scroll
        // left, and lands it on entry 0. With 3 entries it starts at 3 × 65535 = 196605, and
        // 196605 % 3 = 0.
        mViewPager.setCurrentItem(data.size() * (65535));
        mViewPager.addOnPageChangeListener(this);
        mViewPager.postDelayed(task, BANNER_DELAY_MILLIS);
    }

    private void initPoint() {
        mLinearLayout.removeAllViews();
        mCurrentPointIndex = 0;
        // One weighted empty view is added before the dots and one after. They share the spare
        // width equally, which centers the dots, and the leading one shifts each dot's child index
        // by one.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        mLinearLayout.addView(view, params);
        for (int i = 0; i < data.size(); i++) {
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(15, 15);
            pointParams.setMargins(10, 10, 10, 10);
            pointParams.gravity = Gravity.CENTER_VERTICAL;
            View point = new View(getContext());
            point.setBackgroundResource(R.drawable.banner_point);
            // The current page's dot is marked by disabling it. The first entry starts as current,
            // matching mCurrentPointIndex set to 0.
            if (i == 0) {
                point.setEnabled(false);
            }
            mLinearLayout.addView(point, pointParams);
        }
        View view2 = new View(getContext());
        mLinearLayout.addView(view2, params);
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        position = arg0 % data.size();

        // The +1 skips the leading spacer. With 3 entries, selecting page 196606 gives position 1,
        // so the old dot is re-enabled and child 2 is disabled.
        mLinearLayout.getChildAt(mCurrentPointIndex + 1).setEnabled(true);
        mCurrentPointIndex = (position);
        mLinearLayout.getChildAt(mCurrentPointIndex + 1).setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (data != null && data.size() > 0) {
            NewArticleBean bean = data.get(position);
            if (!TextUtils.isEmpty(bean.getUrl())) {
                // The doctor id is read from the "log_Id_Name" preferences under "use_Id", is
                // empty when unset, and is appended to the URL as a doctorId parameter.
                String doctorId = getContext().getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE).getString("use_Id", "");
                Intent intent = new Intent(getContext(), PaperWapActivity.class);
                intent.putExtra("url", bean.getUrl() + "&doctorId=" + doctorId);
                // Only news detail URLs also get the title, the share image, the id and a "from"
                // value of "4" as extras.
                if (bean.getUrl().contains("/newsDetail.jsp")) {
                    intent.putExtra("title", bean.getName());
                    intent.putExtra("shareimg", bean.getImgUrl());
                    intent.putExtra("id", "" + bean.getId());
                    intent.putExtra("from", "4");
                }
                getContext().startActivity(intent);
            }
        }
    }

    private class InnerViewPager extends ViewPager {
        InnerViewPager(Context context) {
            super(context);

        }

        private float lastX, lastY;

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The down point is the reference for telling horizontal drags from vertical
                    // ones on every later move.
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Any move stops auto-advance, so the banner does not jump while it is being
                    // dragged.
                    mViewPager.removeCallbacks(task);
                    float xDiff = ev.getX() - lastX;
                    float yDiff = ev.getY() - lastY;
                    // 纵向滑动交给父控件处理
                    if (Math.abs(xDiff) < Math.abs(yDiff)) {
                        // Returning false without calling the ViewPager handler leaves the gesture
                        // to the parent.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Auto-advance resumes 3000 ms after the finger lifts or the gesture is
                    // cancelled.
                    mViewPager.postDelayed(task, BANNER_DELAY_MILLIS);
                    break;
                default:
                    mViewPager.removeCallbacks(task);
                    break;
            }
            return super.onTouchEvent(ev);
        }
    }

}
