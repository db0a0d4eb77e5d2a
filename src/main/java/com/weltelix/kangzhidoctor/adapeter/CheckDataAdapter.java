/*
 * Shows a grid of image URLs with a placeholder while each one loads. Tapping any cell opens
 * OriImageActivity with a copy of the whole URL list and the tapped index, so the viewer can page
 * through every image starting from that one.
 */
package com.weltelix.kangzhidoctor.adapeter;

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
import java.util.List;

public class CheckDataAdapter  extends BaseAdapter {
    private Context context;
    private List<String> casekuResult;


    public CheckDataAdapter(Context context, List<String> casekuResult) {
        this.context = context;
        this.casekuResult = casekuResult;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return casekuResult==null?0:casekuResult.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the index itself, not the URL at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( final int position,View convertView, ViewGroup parent) {
        final  ViewHodler hodler;
        if(convertView ==null){
            convertView = View.inflate(context, R.layout.item_gridview,null);
            hodler = new ViewHodler();
            hodler.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(hodler);
        }else{
            hodler= (ViewHodler) convertView.getTag();
        }

            Utils.loadImage(hodler.iv_image, casekuResult.get(position), R.drawable.none_pic);
            // The listener is set again on every bind, so a recycled cell always opens the index
            // it currently shows.
            hodler.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> array = new ArrayList<>();
                    // The list is copied into an ArrayList because putExtra needs a Serializable
                    // value, and the List interface itself is not one.
                    array.addAll(casekuResult);
                    Intent intent = new Intent(context, OriImageActivity.class);
                    intent.putExtra("url", array);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        return convertView;
    }
    class ViewHodler{
        ImageView iv_image;

    }
}
