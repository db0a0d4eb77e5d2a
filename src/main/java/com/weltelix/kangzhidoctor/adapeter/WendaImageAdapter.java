/*
 * Supplies at most four image rows, each loaded from a URL string through Utils.loadImage with
 * none_pic passed as its third argument.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.util.Utils;

import java.util.List;

public class WendaImageAdapter extends BaseAdapter {
    private Context ctx;

    private List<String> imageUrls;

    public WendaImageAdapter(Context ctx,List<String> imageUrls) {
        super();
        this.ctx = ctx;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, and a list of six URLs gives four, so only the first four
        // images are shown.
        if (imageUrls == null) {
            return 0;
        }
        if (imageUrls.size() > 4) {
            return 4;
        } else {
            return imageUrls.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // There is no null check here; it relies on getCount having returned zero for a null list.
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call instead of reusing convertView, so each bind calls
        // Utils.loadImage again for its position.
        convertView = View.inflate(ctx,
                R.layout.image_view, null);
        ImageView image = (ImageView) convertView
                .findViewById(R.id.iv_image);

        Utils.loadImage(image,
                imageUrls.get(position),
                R.drawable.none_pic);
        return convertView;
    }
}
