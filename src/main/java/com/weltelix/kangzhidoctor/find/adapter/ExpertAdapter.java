/*
 * Fills one row per recommended expert with name, title, hospital and department, and loads a
 * portrait into the row's image. Rows are recycled through a ViewHodler stored as the view's tag.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.bean.RecommendationExpertData;
import com.weltelix.kangzhidoctor.find.util.Utils;

import java.util.List;

public class ExpertAdapter extends BaseAdapter {
    private Context context;
    private List<RecommendationExpertData> result;

    public ExpertAdapter(Context context, List<RecommendationExpertData> result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_expert, null);
            hodler = new ViewHodler();
            hodler.name = (TextView) convertView.findViewById(R.id.expert_name);
            hodler.keshi = (TextView) convertView.findViewById(R.id.keshi);
            hodler.yiyuan = (TextView) convertView.findViewById(R.id.yiyuan);
            hodler.zhicheng = (TextView) convertView.findViewById(R.id.zhicheng);
            hodler.image = (ImageView) convertView.findViewById(R.id.expert_image);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        RecommendationExpertData expertdData = result.get(position);
        hodler.name.setText(expertdData.getName());
        hodler.zhicheng.setText(expertdData.getZhicheng());
        hodler.yiyuan.setText(expertdData.getYiyuan());
        hodler.keshi.setText(expertdData.getKeshi());
        String image_icon = expertdData.getThumb();
        // The thumbnail is preferred. When it is null or empty the avatar URL is used instead, and
        // mormal_photo0 is the placeholder in both cases.
        if ("".equals(image_icon) || image_icon == null) {
            Utils.loadImage(hodler.image, expertdData.getTouxiang(), R.drawable.mormal_photo0);
        } else {
            Utils.loadImage(hodler.image, expertdData.getThumb(), R.drawable.mormal_photo0);
        }
        return convertView;
    }

    class ViewHodler {
        TextView name;
        TextView zhicheng;
        TextView yiyuan;
        TextView keshi;
        ImageView image;
    }
}
