/*
 * Backs a grid of record images plus an optional trailing add cell. Taps go to the owning
 * activity: the add cell calls addImage, and an image opens the preview with the full list, the
 * tapped index and the edit flag. Every setter calls notifyDataSetChanged, so the grid tracks the
 * list and the editable state.
 */
package com.weltelix.kangzhidoctor.hiuzhen.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.localalbum.common.LocalImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.activity.DiscoverHistoryImageActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.HuiZhenCreatBingliActivity;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 病历图片表格：每张图片一格，点开预览（可编辑时可改日期和分类）；可编辑且未满时最后一格为“添加图片”
 */
public class HuiZhenCeartBingliAdapter extends BaseAdapter {
    private final HuiZhenCreatBingliActivity activity;
    /**
     * The live list returned by getImages and sent to the preview; it is never null, because
     * setImages swaps null for an empty list.
     */
    private ArrayList<LocalImageHelper.LocalFile> images = new ArrayList<>();
    private boolean editable = true;

    public HuiZhenCeartBingliAdapter(HuiZhenCreatBingliActivity activity) {
        this.activity = activity;
    }

    public ArrayList<LocalImageHelper.LocalFile> getImages() {
        return images;
    }

    public void setImages(ArrayList<LocalImageHelper.LocalFile> images) {
        this.images = images == null ? new ArrayList<LocalImageHelper.LocalFile>() : images;
        notifyDataSetChanged();
    }

    public void addImages(List<LocalImageHelper.LocalFile> files) {
        // files must not be null, since ArrayList.addAll throws on it; there is no cap here, so
        // past MAX_IMAGES the add cell simply disappears.
        images.addAll(files);
        notifyDataSetChanged();
    }

    public void addImage(LocalImageHelper.LocalFile file) {
        images.add(file);
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    private boolean hasAddCell() {
        // Example: editable with 3 images, below MAX_IMAGES, gives an add cell, so getCount is 4
        // and position 3 is the add cell; at MAX_IMAGES, or with editing off, the cell is gone.
        return editable && images.size() < LocalImageHelper.MAX_IMAGES;
    }

    @Override
    public int getCount() {
        return images.size() + (hasAddCell() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no data item, so this returns null for it.
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_bingli_image, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.bingli_image);
        if (position < images.size()) {
            ImageLoader.getInstance().displayImage(images.get(position).getThumbnailUri(), image, DisplayOptions.getOption());
            convertView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, DiscoverHistoryImageActivity.class);
                intent.putParcelableArrayListExtra("url", images);
                intent.putExtra("position", position);
                intent.putExtra("is_edit", editable ? 1 : 0);
                activity.startActivityForResult(intent, HuiZhenCreatBingliActivity.PREVIEW_IMAGES);
            });
        } else {
            // Views are recycled between image cells and the add cell, so a pending thumbnail load
            // is cancelled here to stop it from replacing the add icon later; the click listener
            // is reset in both branches for the same reason.
            ImageLoader.getInstance().cancelDisplayTask(image);
            image.setImageResource(R.drawable.bingli_add_image);
            convertView.setOnClickListener(v -> activity.addImage());
        }
        return convertView;
    }
}
