/*
 * Backs a grid of up to four picked image paths, adding a trailing "add" cell while fewer than
 * four are held. getView fills each recycled cell through a ViewHodler. On the trailing cell, a
 * tap on either image goes to the MyOnClick callback. On a picture cell, a tap on the image opens
 * OriImageActivity with a copy of the list and the cell's index, and a tap on the corner image
 * passes that path to the MyDeOnClick callback. When kaiyao is "3" or "1" the corner images are
 * hidden and the add cell is hidden entirely; notifyData swaps in a new list and redraws.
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

public class TiWenImageAdapter extends BaseAdapter {
	private ArrayList<String> images = new ArrayList<>();
	private Context context;
	MyOnClick myOnClick;
	private String kaiyao;

	public TiWenImageAdapter(Context context,ArrayList<String> images,String kaiyao) {
		super();
		this.context=context;
		this.images=images;
		this.kaiyao= kaiyao;
	}
	private static final int MAX_IMAGE_COUNT = 4;


	@Override
	public int getCount() {
		// One extra slot is reserved for the add cell while below the limit: 2 images give 3 cells
		// with the last being the add cell, while 4 images give exactly 4 cells and no add cell.
		if (images.size() < MAX_IMAGE_COUNT) {
			return images.size()+1;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewhodler=null;
		if (convertView==null) {
			convertView =View.inflate(context, R.layout.item_select_img, null);
			viewhodler=new ViewHodler();
			viewhodler.iv=(ImageView) convertView.findViewById(R.id.iv);
			viewhodler.cha=(ImageView) convertView.findViewById(R.id.cha);
			convertView.setTag(viewhodler);
		}else {
			viewhodler=(ViewHodler) convertView.getTag();
		}
		// Both views are reset to visible before binding because a recycled cell may have been
		// hidden on an earlier bind.
		viewhodler.iv.setVisibility(View.VISIBLE);
		viewhodler.cha.setVisibility(View.VISIBLE);

		// The add cell exists only while the list is below the limit, and it is always the final
		// position; with 3 images, position 3 is the add cell.
		if (images.size()<MAX_IMAGE_COUNT&&(position==getCount()-1)) {
			if ("3".equals(kaiyao)|| "1".equals(kaiyao)){
				viewhodler.iv.setVisibility(View.GONE);
				viewhodler.cha.setVisibility(View.GONE);
			}
			//最后一个
			viewhodler.iv.setImageResource(R.drawable.zhicheng_bg);
			Utils.loadImage(viewhodler.iv, "", R.drawable.zhicheng_bg);
			viewhodler.cha.setImageResource(R.drawable.add_bg);
			viewhodler.iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 if (myOnClick!=null) {
						 myOnClick.onClick();
					 }
				}
			});

			viewhodler.cha.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 if (myOnClick!=null) {
						 myOnClick.onClick();
					 }
				}
			});
		}else {
			if ("3".equals(kaiyao)|| "1".equals(kaiyao)){
				viewhodler.cha.setVisibility(View.GONE);
			}
			Utils.loadImage(viewhodler.iv, images.get(position),R.drawable.none_pic);

			viewhodler.cha.setImageResource(R.drawable.delete);

			viewhodler.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list is copied so the opened screen gets the paths as they are at click
					// time, not the adapter's live list.
					ArrayList tempUrl = new ArrayList();
					tempUrl.addAll(images);
					Intent intent = new Intent(context, OriImageActivity.class);
					intent.putExtra("url",tempUrl);
					intent.putExtra("position",position);
					context.startActivity(intent);
				}
			});

			viewhodler.cha.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured when the cell is bound, so the callback receives the
					// path at that index as of the click.
					if (myOnClickDe!=null) {
						myOnClickDe.onClick(images.get(position));
					}
				}
			});
		}

		return convertView;
	}

	 class ViewHodler{
		 ImageView iv;
		 ImageView cha;
	 }

	public interface MyOnClick {
		void onClick();
	}
	public interface MyDeOnClick {
		void onClick(String temp );
	}

	MyDeOnClick myOnClickDe;

	public MyDeOnClick getMyOnClickDe() {
		return myOnClickDe;
	}

	public void setMyOnClickDe(MyDeOnClick myOnClickDe) {
		this.myOnClickDe = myOnClickDe;
	}

	public MyOnClick getMyOnClick() {
		return myOnClick;
	}

	public void setMyOnClick(MyOnClick myOnClick) {
		this.myOnClick = myOnClick;
	}

	/**
	 * 外部调用以添加数据并刷新listView
	 *
	 * @param images
	 */

	public void notifyData(ArrayList<String> images) {
		// The new list is stored by reference, not copied, so the caller and the adapter share it
		// from here on.
		this.images = images;
		// 通知listView的数据适配器刷新数据进行数据的更新
		this.notifyDataSetChanged();
	}
	public ArrayList<String> getImages() {
		return images;
	}
}
