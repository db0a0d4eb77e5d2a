/*
 * Loads the teaching doctor's profile and his videos in a single getDocAndVideo request for the
 * logged-in user. It then fills the header views and the video list. The videos list is shared
 * state: show refills it, and both VideoAdapter and onItemClick read it by position, so the
 * adapter must be notified after every change. A tapped video opens CircleDetailActivity at
 * VIDEO_DETAIL followed by its id. Page start and end are reported to MobclickAgent under
 * mPageName while the screen is in front.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvevio.skin.doctor.R;
import com.umeng.analytics.MobclickAgent;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.entity.TeachingBean;
import com.weltelix.kangzhidoctor.entity.TeachingVideoBean;
import com.weltelix.kangzhidoctor.interfaces.DiscoverApi;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子 → 名医带教：带教名医的介绍和他的教学视频，点视频打开视频详情页
 */
public class CircleActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /** 视频详情页，与圈子列表里的视频条目相同 */
    static final String VIDEO_DETAIL = "http://www.ehealth-server.example/center_java/apps/video/videoDetail.jsp?id=";
    /**
     * Page name reported to MobclickAgent in onResume and onPause; start and end use this same
     * name so they pair up.
     */
    private final String mPageName = "MingYiDaiJiao";
    /**
     * Same list instance for the whole life of the activity, cleared and refilled, so the adapter
     * set in onCreate always sees current data.
     */
    private final List<TeachingVideoBean> videos = new ArrayList<>();
    private VideoAdapter adapter;
    private ImageView teacherHead;
    private TextView teacherName;
    private TextView teacherTitle;
    private TextView teacherIntro;
    /**
     * Empty-state view, shown when the request fails or the doctor has no videos.
     */
    private View noVw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        ((TextView) findViewById(R.id.title_name)).setText("名医带教");
        findViewById(R.id.title_return).setOnClickListener(this);
        findViewById(R.id.title_imageView1).setOnClickListener(this);
        teacherHead = (ImageView) findViewById(R.id.circle_teacher_head);
        teacherName = (TextView) findViewById(R.id.circle_teacher_name);
        teacherTitle = (TextView) findViewById(R.id.circle_teacher_title);
        teacherIntro = (TextView) findViewById(R.id.circle_teacher_intro);
        noVw = findViewById(R.id.no_vw);
        ListView list = (ListView) findViewById(R.id.circle_video_list);
        adapter = new VideoAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        String doctorId = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
        // One request fills everything. onSuccess hands the result to show, while onFail shows the
        // empty view and a toast and leaves the header views blank.
        RetrofitUtils.newCreateApi(DiscoverApi.class).getDocAndVideo(doctorId, 1,
                new RetrofitUtils.AbstractContextCallback<TeachingBean>(this) {
                    @Override
                    public void onSuccess(TeachingBean teacher) {
                        show(teacher);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        noVw.setVisibility(View.VISIBLE);
                        showToast("获取失败");
                    }
                });
    }

    private void show(TeachingBean teacher) {
        // The teaching name wins; the doctor name is used only when the teaching name is null.
        teacherName.setText(teacher.getTeachName() != null ? teacher.getTeachName() : teacher.getDocName());
        // Hospital and title are joined by a space, and a null part becomes empty. For example,
        // hospital "A" with a null title gives "A ", and both null give "".
        teacherTitle.setText((teacher.getYiyuanname() == null ? "" : teacher.getYiyuanname() + " ")
                + (teacher.getZhichengname() == null ? "" : teacher.getZhichengname()));
        teacherIntro.setText(teacher.getContent());
        ImageLoader.getInstance().displayImage(Utils.getRealImagePath(teacher.getTouxiang()), teacherHead,
                DisplayOptions.getOptionHeadDoctor());
        // Clearing before adding makes a repeated show replace the rows rather than append. A null
        // video list leaves the list empty, which shows the empty view.
        videos.clear();
        if (teacher.getDocteachvideo() != null) {
            videos.addAll(teacher.getDocteachvideo());
        }
        noVw.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        // Without this notify the list would keep drawing the old row count after videos changes.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes videos directly, the same list the adapter draws from.
        TeachingVideoBean video = videos.get(position);
        Intent intent = new Intent(this, CircleDetailActivity.class);
        intent.putExtra("id", video.getId());
        intent.putExtra("title", video.getTitle());
        intent.putExtra("url", VIDEO_DETAIL + video.getId());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause so each visit is counted once.
        MobclickAgent.onPageStart(mPageName);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(mPageName);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
            case R.id.title_imageView1:
                finish();
                break;
            default:
                break;
        }
    }

    /** 视频行：封面、标题、简介、主讲、播放数 */
    private class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public TeachingVideoBean getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled: one is inflated only when none is passed in. Every field is
            // set again on each call, so a reused row never keeps the previous video's text or
            // image.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_lunwen_fragment, null);
            }
            TeachingVideoBean video = videos.get(position);
            ((TextView) convertView.findViewById(R.id.fmg_lunwen_title)).setText(video.getTitle());
            ((TextView) convertView.findViewById(R.id.fmg_lunwen_content)).setText(video.getAbstracts());
            ((TextView) convertView.findViewById(R.id.fmg_lunwen_name)).setText(video.getYsname());
            ((TextView) convertView.findViewById(R.id.fmg_lunwen_dianzan_num)).setText(video.getHits());
            ImageLoader.getInstance().displayImage(Utils.getRealImagePath(video.getImage()),
                    (ImageView) convertView.findViewById(R.id.fmg_lunwen_icon), DisplayOptions.getOption());
            return convertView;
        }
    }
}
