/*
 * Manages a grid of up to four picked image files, followed by an "add" tile while the limit is
 * not reached. Tapping the add tile calls addImage on the owning AnswereHelpActivity and records
 * an analytics event. Files enter the grid through addImage. Tapping a picture opens
 * OriImageActivity with every path and the tapped index, and the cross icon removes that picture.
 * getImages exposes the live list.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.activity.AnswereHelpActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.OriImageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class AnswersHelpAdapter extends BaseAdapter {

    private final AnswereHelpActivity context;
    private ArrayList<File> images = new ArrayList<>();
    private static final int MAX_IMAGE_COUNT = 4;

    public AnswersHelpAdapter(AnswereHelpActivity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Example: two images give three cells, the last being the add tile. Four images give four
        // cells with no add tile.
        if (images.size() < MAX_IMAGE_COUNT)
            return images.size() + 1;
        return images.size();

    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_imag, null);
        }
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        ImageView cha = (ImageView) view.findViewById(R.id.cha);
        // The last cell under the limit is the add tile, which has no entry in images and hides
        // the cross icon.
        if (images.size() < 4 && position == getCount() - 1) {
            iv.setOnClickListener(addImageListener);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.tupianshangchuan_03, iv);
            cha.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage("file://" + images.get(position), iv);
            // The tag carries the index that viewImageListner passes on as the starting position.
            iv.setTag(position);
            iv.setOnClickListener(viewImageListner);
            cha.setVisibility(View.VISIBLE);
        }

        // Removes the file at this binding's position and redraws, which shifts later images down
        // one cell.
        cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                images.remove(position);
                notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * Does not check the limit; once four or more files are held, only the add tile disappears.
     */
    public void addImage(File image) {
        images.add(image);
        notifyDataSetChanged();
    }

    View.OnClickListener addImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            context.addImage();
            MobclickAgent.onEvent(context, "TianJiaTuPian", "添加图片");
        }
    };

    View.OnClickListener viewImageListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, OriImageActivity.class);
            // Every file's absolute path is sent, not only the tapped one, so the viewer can page
            // through all of them.
            ArrayList<String> paths = new ArrayList<>();
            for (File image : images) {
                paths.add(image.getAbsolutePath());
            }
            intent.putStringArrayListExtra("url", paths);
            intent.putExtra("position", (int) view.getTag());
            context.startActivity(intent);
        }
    };

    /**
     * Returns the adapter's own list, so any change to it alters the grid on the next redraw.
     */
    public ArrayList<File> getImages() {
        return images;
    }

}
