/*
 * Hosts the favorites management screen: four favorites fragments sit in a swipeable pager with a
 * tab strip above it, and the back arrow or back text closes the screen. Titles and fragments are
 * parallel arrays, so entry i of one labels entry i of the other. The adapter serves both arrays
 * by position, and the tab strip reads the titles from the pager.
 */
package com.weltelix.kangzhidoctor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.find.fragment.FavoriteAnswerFragment;
import com.weltelix.kangzhidoctor.find.fragment.FavoriteBingliFragment;
import com.weltelix.kangzhidoctor.find.fragment.FavoriteLunwenFragment;
import com.weltelix.kangzhidoctor.find.fragment.FavoriteZixunFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 我的收藏
 */
public class MyFifthEnshrineMainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_fifth_enshrine_main_layout);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.top_line).setVisibility(View.GONE);
        findViewById(com.telvevio.skin.doctor.R.id.title_imageView1).setOnClickListener(this);
        // 标题
        TextView title = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title.setText("收藏管理");
        TextView titleReturn = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        titleReturn.setText("返回");
        titleReturn.setOnClickListener(this);
        SmartTabLayout tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        //添加tab选项卡
        final String[] titles = {"学科前沿", "资讯", "病历", "问答"};
        // Fragments are built once here and the adapter hands out these same instances, so their
        // order must match the titles array; for example, position 2 pairs FavoriteBingliFragment
        // with the third title.
        final Fragment[] fragments = {
                new FavoriteLunwenFragment(),//学科前沿论文
                new FavoriteZixunFragment(),//资讯
                new FavoriteBingliFragment(),//病历
                new FavoriteAnswerFragment()//问答
        };
        PagerAdapter adapterPage = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                // Fixed at four to match both arrays; adding a tab means growing titles, fragments
                // and this count together, or getItem and getPageTitle would index past the end of
                // an array.
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            // 不销毁页面，保留已创建的Fragment
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

        };
        // The adapter is attached before the tab strip is bound, since setViewPager builds its
        // tabs from the pager's adapter and page titles.
        pager.setAdapter(adapterPage);
        tabLayout.setViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_return:
            case com.telvevio.skin.doctor.R.id.title_imageView1:
                finish();
                break;
        }
    }
}
