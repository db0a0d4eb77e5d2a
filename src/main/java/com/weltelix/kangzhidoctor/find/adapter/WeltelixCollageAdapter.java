/*
 * Fills one row per collage entry with title, author, content, creation time and a comment count,
 * plus an optional image. Rows are recycled through a ViewHodler kept as the view's tag. Entries
 * with no image hide the image view so the row collapses.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.bean.WeltelixCollageData;
import com.weltelix.kangzhidoctor.find.util.Utils;

import java.util.List;

/**
 * 康知拼搭拼搭适配器
 */

public class WeltelixCollageAdapter extends BaseAdapter {

   private Context   context;
   private List<WeltelixCollageData> collageResult;

   public WeltelixCollageAdapter(Context context, List<WeltelixCollageData> collageResult) {
      this.context = context;
      this.collageResult = collageResult;
   }

   @Override
   public int getCount() {
      // The list must not be null; it is used without a check.
      return collageResult.size();
   }

   @Override
   public Object getItem(int position) {
      return collageResult.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ViewHodler hodler = null;
      if (convertView == null) {
         convertView = View.inflate(context, R.layout.item_collage, null);
         hodler = new ViewHodler();
         hodler.title = (TextView) convertView.findViewById(R.id.collage_title);
         hodler.author = (TextView) convertView.findViewById(R.id.collage_name);
         hodler.content = (TextView) convertView.findViewById(R.id.collage_content);
         hodler.createtime = (TextView) convertView.findViewById(R.id.collage_time);
         hodler.collage_pinglun = (TextView) convertView.findViewById(R.id.collage_pinglun);
         hodler.image = (ImageView) convertView.findViewById(R.id.collage_image);
         convertView.setTag(hodler);
      } else {
         hodler = (ViewHodler) convertView.getTag();
      }
      WeltelixCollageData collageData = collageResult.get(position);
      hodler.title.setText(collageData.getTitle());
      hodler.author.setText(collageData.getAuthor());
      hodler.content.setText(collageData.getContent());
      hodler.createtime.setText(collageData.getCreatetime());
      // The count is appended straight after the label, so a pinglunnum of 3 reads "评论3".
      hodler.collage_pinglun.setText("评论"+collageData.getPinglunnum());
      String image = collageData.getImage();
      // A null or empty image hides the view with GONE, so it takes no space in the row.
      if("".equals(image) || image==null){
    	  hodler.image.setVisibility(View.GONE);
      }else{
    	  // Visibility is set back to VISIBLE because a recycled row may have been hidden for an
    	  // earlier entry without an image.
    	  hodler.image.setVisibility(View.VISIBLE);
    	  // The placeholder is the white colour resource from the com.zf.myzxing package.
    	  Utils.loadImage(hodler.image, collageData.getImage(), com.zf.myzxing.R.color.white);
      }
      return convertView;
   }

   class ViewHodler {
      TextView title;
      ImageView image;
      TextView author;
      TextView content;
      TextView createtime;
      TextView collage_pinglun;
   }

}
