/*
 * Full-screen pager over a list of local images passed in the "url" extra, starting at the
 * "position" extra. In edit mode ("is_edit" equal to 1), a date label and a three-button radio
 * group set each image's date and tag, writing straight into the LocalFile objects in images.
 * onPageSelected keeps the label and radio state in step with the page shown. On back, the same
 * list goes back to the caller with RESULT_OK, so edits reach the caller through the result
 * intent.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.localalbum.common.LocalImageHelper;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.binlie.view.DateTimeSelectorDialogBuilder;
import com.weltelix.kangzhidoctor.photo.zoom.PhotoView;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

public class DiscoverHistoryImageActivity extends BaseActivity implements View.OnClickListener ,  DateTimeSelectorDialogBuilder.OnSaveListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private ArrayList<LocalImageHelper.LocalFile> images;
    private ViewPager pager;
    /**
     * Tag values 0 to 2 map by index to these buttons; any other tag leaves the group unchecked.
     */
    private int[] mRadioButtonIds = {R.id.rb_1, R.id.rb_2, R.id.rb_3};
    private DateTimeSelectorDialogBuilder dialogBuilder;
    private TextView imageDataSelect;
    private RadioGroup mRadioGroup;
    private int isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_discover_image);
        images = getIntent().getParcelableArrayListExtra("url");
        isEdit =getIntent().getIntExtra("is_edit",0);
        initView();
        // Only the label text is restored after recreation; dates set on images live in the list
        // read from the intent.
        if(savedInstanceState!=null){
            String imageData = savedInstanceState.getString("image_data_select");
            if(imageData!=null){
                imageDataSelect.setText(imageData);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with the list, whether or not anything was edited.
        Intent id = new Intent();
        id.putParcelableArrayListExtra("url", images);
        setResult(RESULT_OK, id);
        super.onBackPressed();
    }

    private void initView() {
        pager = (ViewPager) findViewById(R.id.pager);
        imageDataSelect=(TextView)findViewById(R.id.image_data_select);
        mRadioGroup= (RadioGroup) findViewById(R.id.rg_tag);
        int position = getIntent().getIntExtra("position", 0);
        pager.setAdapter(new MyPagerAdapter());
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(position);
        // images and position from the intent must be valid here, since this image's date is read
        // directly.
        imageDataSelect.setText(images.get(position).getDate());
        findViewById(R.id.rl_layout).setOnClickListener(this);
        pager.setOnClickListener(this);
        imageDataSelect.setOnClickListener(this);
        findViewById(R.id.title_return).setOnClickListener(this);
        findViewById(R.id.title_imageView1).setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        if(isEdit==1){
            imageDataSelect.setVisibility(View.VISIBLE);
            mRadioGroup.setVisibility(View.VISIBLE);
        }else {
            imageDataSelect.setVisibility(View.GONE);
            mRadioGroup.setVisibility(View.GONE);
        }
        // Sets the radio state for the start page; onPageSelected repeats this for each later
        // page.
        if (images.get(position).getTag() < 3 && images.get(position).getTag() >= 0) {
            mRadioGroup.check(mRadioButtonIds[images.get(position).getTag()]);
        } else {
            mRadioGroup.clearCheck();
        }

    }

    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new PhotoView loaded from the file's original URI. destroyItem
            // removes it, and isViewFromObject works because the view itself is the page key.
            ImageView image = new PhotoView(DiscoverHistoryImageActivity.this);
            image.setOnClickListener(DiscoverHistoryImageActivity.this);
            String Url = images.get(position).getOriginalUri();
            container.addView(image);
            ImageLoader.getInstance().displayImage(Url, image, DisplayOptions.getOption());
            return image;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_data_select:
                // The date dialog is created once and reused; its onSaveSelectedDate callback
                // writes to the current page.
                if(null == dialogBuilder){
                    dialogBuilder = DateTimeSelectorDialogBuilder.getInstance(this);
                    dialogBuilder.setOnSaveListener(this);
                }

                dialogBuilder.show();

                break;
            case R.id.title_return:
            case R.id.title_imageView1:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_data_select", imageDataSelect.getText().toString());
    }

    @Override
    public void onSaveSelectedDate(String selectedDate) {
        imageDataSelect.setText(selectedDate);
        // The chosen date goes to the image on the current page; on the third page, for example,
        // it is stored in images.get(2).
        int position = pager.getCurrentItem();
        images.get(position).setDate(selectedDate);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        imageDataSelect.setText(images.get(position).getDate());
        if(images.get(position).getTag()<3&&images.get(position).getTag()>=0){
            mRadioGroup.check(mRadioButtonIds[images.get(position).getTag()]);
        }else{
            mRadioGroup.clearCheck();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The index of checkedId in mRadioButtonIds becomes the current image's tag. A negative
        // result, as when clearCheck passes -1, leaves the tag unchanged. The check calls in
        // onPageSelected also arrive here and write back the same tag.
        int i = Arrays.binarySearch(mRadioButtonIds, checkedId);
        int position = pager.getCurrentItem();
        LocalImageHelper.LocalFile localFile=images.get(position);
        if(i<3&&i>=0){
            localFile.setTag(i);
        }
     }
}
