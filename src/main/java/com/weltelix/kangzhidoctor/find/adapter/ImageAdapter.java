/*
 * Shows a grid or list of thumbnail images and opens OriImageActivity at the tapped index.
 * Large-image URLs are passed on only when their list lines up one-to-one with the thumbnails.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.wenzhen.activity.OriImageActivity;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> images = new ArrayList<String>();
    private ArrayList<String> bigimages = new ArrayList<String>();

    public ImageAdapter(Context context, ArrayList<String> images, ArrayList<String> bigimages) {
        this.context = context;
        this.images = images;
        this.bigimages = bigimages;
    }

    @Override
    public int getCount() {
        // A null thumbnail list counts as empty.
        if (images == null)
            return 0;

        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_treatment_history2_image, null);
            hodler = new ViewHodler();
            hodler.iv = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        // none_pic is the placeholder shown while the thumbnail loads or if it fails.
        Utils.loadImage(hodler.iv, images.get(position), R.drawable.none_pic);

        hodler.iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OriImageActivity.class);
                // 判断是否没有大图
                if(images.size() == bigimages.size()){
                    intent.putExtra("url", bigimages);
                }else{
                    intent.putExtra("url", images);
                }
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHodler {

        ImageView iv;
    }
}
