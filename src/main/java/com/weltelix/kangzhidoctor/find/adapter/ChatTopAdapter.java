/*
 * Shows at most four chat members as rows of rounded avatars with names. getView reuses rows
 * through a tagged holder, resolves each member's image path with Utils.getRealImagePath and hands
 * it to Universal Image Loader with display options shared by all instances.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.model.ChatMembers;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ChatTopAdapter extends BaseAdapter {
	private List<ChatMembers> images = new ArrayList<ChatMembers>();
	private Context context;
	private String kaiyao;

	public ChatTopAdapter(Context context, List<ChatMembers> data) {
		this.context = context;
		this.images = data;
		// Placeholder header icons cover loading, empty URI and failure; RGB_565 uses two bytes
		// per pixel instead of four for ARGB_8888; corners are rounded with radius 15; images are
		// kept in memory and disk caches.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_header) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.icon_header) // 设置图片Uri为空或是错误的时候显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnFail(R.drawable.icon_header) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.displayer(new RoundedBitmapDisplayer(15)) // 设置成圆角图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		// Caps the row count at four: with seven members only the first four are shown, and
		// getView is never asked for index four or above.
		if(images.size()>4){
			return 4;
		}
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

	class ViewHodler {
		TextView name;
		ImageView iv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_chat_top_img, null);
			hodler = new ViewHodler();
			hodler.iv = (ImageView) convertView.findViewById(R.id.iv);
			hodler.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// String concatenation turns a null name into the text null instead of throwing.
		hodler.name.setText(""+images.get(position).getName());
		ImageLoader.getInstance().displayImage(Utils.getRealImagePath(images.get(position).getImg()), hodler.iv,options);
		return convertView;
	}
	/**
	 * Static, and rebuilt in every constructor, so every instance uses the set built last; the
	 * builds are identical, and getView can only run once an adapter exists, by which time it is
	 * set.
	 */
	private static DisplayImageOptions options;
}
