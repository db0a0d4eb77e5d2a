/*
 * Shows a full-screen, swipeable set of images whose paths arrive in the "url" string-list extra.
 * It starts at the index given by the "position" extra, which defaults to 0. Each page is a
 * zoomable PhotoView created on demand and loaded through Utils.loadImage. Tapping an image or the
 * surrounding layout closes the screen.
 */
package com.weltelix.kangzhidoctor.wenzhen.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.photo.zoom.PhotoView;

import java.util.ArrayList;

public class OriImageActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = "OriImageActivity";

    private ArrayList<String> url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);

        // The title bar has to be removed before setContentView, so both window calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image);
        // This is null when the extra is missing, and getCount then reports 0 pages.
        url = getIntent().getStringArrayListExtra("url");
        Log. i(TAG, "url: " + url);
        initView();
    }

    private void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        MyPagerAdapter pagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        int intExtra = getIntent().getIntExtra("position", 0);
        Log. i(TAG, "position: " + intExtra);
        // ViewPager clamps a position past the last page to the last valid index.
        viewPager.setCurrentItem(intExtra);
        LinearLayout r1 = (LinearLayout) findViewById(R.id.rl_layout);
        r1.setOnClickListener( this);
        viewPager.setOnClickListener( this);
        View top_rl = findViewById(R.id.top_rl);
        top_rl.setOnClickListener( this);
    }

    @Override
    public void onClick(View v) {
        // Every registered view, including each image page, shares this handler, so any tap ends
        // the activity.
        OriImageActivity.this .finish();
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return url ==null ?0:url.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page object returned by instantiateItem is the view itself, so an identity check
            // is enough.
            return arg0 ==arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the page view so that pages scrolled out of range do not stay in the
            // container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page registers the activity as its click listener, so tapping the image also
            // closes the screen.
            ImageView view = new PhotoView(OriImageActivity.this );
            view.setOnClickListener(OriImageActivity.this );
            String path = url.get(position);
            Log. i(TAG, "position" + "： "+position+" path: "+path);
            container.addView(view);
            // The view is added to the container before loading starts, and R.drawable.none_pic is
            // passed to Utils.loadImage along with the path.
            Utils.loadImage(view, path, R.drawable.none_pic);
            return view;
        }
    }

}
