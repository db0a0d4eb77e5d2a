/*
 * Binds a list of question entries to rows that show a title, a user name, a publish time and a
 * horizontal strip of thumbnail images. The constructor fixes the thumbnail size and spacing once.
 * getView fills either a recycled row or a freshly inflated one through a ViewHolder. Each
 * thumbnail URL is handed to the shared ImageLoader, which loads it asynchronously.
 */
package com.weltelix.kangzhidoctor.wenzhen.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.model.AllWenTiModel;
import com.weltelix.kangzhidoctor.wenzhen.util.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ViesToAnswerFirstAdapter extends BaseAdapter {

    /**
     * Thumbnail edge length in pixels, derived from 70 dp by UIUtils.dip2px. getView uses it for
     * both width and height, so every thumbnail is square.
     */
    private final int imgWidth;
    private final int imgHeight;
    /**
     * Gap in pixels placed before every thumbnail, derived from 7 dp, so the first image is also
     * indented from the start of the strip.
     */
    private final int leftMargin;
    private List<AllWenTiModel.AllData> allWenti;

    private final Context mContext;

    public ViesToAnswerFirstAdapter(Context mContext, List<AllWenTiModel.AllData> allWenti) {
        this.mContext = mContext;
        this.allWenti = allWenti;
        //获取窗口管理器
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        //用于获取手机屏幕的相关属性
        DisplayMetrics outMetrics = new DisplayMetrics();
        //将属性装配到outMetrics中
        wm.getDefaultDisplay().getMetrics(outMetrics);
        imgWidth = UIUtils.dip2px(70);
        imgHeight = UIUtils.dip2px(70);
        leftMargin = UIUtils.dip2px(7);
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the list shows no rows. getItem, getItemId and getView
        // still expect a non-null list at every position below this count.
        if (allWenti == null) {
            return 0;
        }
        return allWenti.size();
    }

    @Override
    public Object getItem(int position) {
        return allWenti.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the entry's ask_id, not from its position.
        return allWenti.get(position).ask_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The view is inflated only when none is passed in, and the four child lookups are cached
        // in the tag. This lets rows that scrolled off be reused without repeating the
        // findViewById calls.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_wenzhen_phvis, null);
            holder = new ViewHolder();
            holder.wenzhen_condition = (TextView) convertView.findViewById(R.id.wenzhen_condition);
            holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.img_layout);
            holder.wenzhen_condition_user = (TextView) convertView
                    .findViewById(R.id.wenzhen_condition_user);
            holder.wenzhen_condition_time = (TextView) convertView
                    .findViewById(R.id.wenzhen_condition_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AllWenTiModel.AllData data = allWenti.get(position);
        holder.wenzhen_condition.setText(data.title);
        holder.wenzhen_condition_user.setText(data.name);
        holder.wenzhen_condition_time.setText(data.pub_time);
        // A reused row still holds the previous entry's thumbnails, so they are cleared before the
        // new set is added; without this, images would pile up across rebinds.
        holder.imageLayout.removeAllViews();
        if (data.thumb != null && data.thumb.size() > 0) {
            // 复用的条目可能之前被隐藏
            holder.imageLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.thumb.size(); i++) {
                ImageView view = new ImageView(mContext);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                imageParams.leftMargin = leftMargin;
                holder.imageLayout.addView(view, imageParams);
                String url = data.thumb.get(i);
                // Each URL gets its own new ImageView, so no image view is shared between entries.
                ImageLoader.getInstance().displayImage(url, view);
            }
        } else {
            // Entries with a null or empty thumb list collapse the strip so it takes no space in
            // the row.
            holder.imageLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView wenzhen_condition_user;
        TextView wenzhen_condition;
        LinearLayout imageLayout;
        TextView wenzhen_condition_time;
    }

}
