/*
 * Shows one row per ClinicList.Clinic with the user name, clinic name, date, description and a
 * rounded avatar. A message indicator is visible only when the clinic's unread count is above
 * zero. Rows are recycled through a tagged ViewHodler. The image options are a static field
 * rebuilt by every constructor, and setResult swaps the list, putting an empty list in place of
 * null.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.model.ClinicList;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MenzhenAdapter extends BaseAdapter {
	private Context context;
	private List<ClinicList.Clinic> result;
	/**
	 * Static, so every new adapter overwrites it for all instances, always with the same settings.
	 */
	private static DisplayImageOptions options;

	public MenzhenAdapter(Context context, List<ClinicList.Clinic> result) {
		this.context = context;
		this.result = result;

		// icon_header is shown while loading, for an empty URI and on failure. Images are cached
		// in memory and on disk and decoded as RGB_565, which uses 2 bytes per pixel instead of 4
		// for ARGB_8888. They are downsampled by integer factors and drawn with corners of radius
		// 15 by RoundedBitmapDisplayer.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_header)
				.showImageForEmptyUri(R.drawable.icon_header)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.icon_header).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(15))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return result == null ? 0 : result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is its position, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_menzhen, null);
			hodler = new ViewHodler();
			hodler.name = (TextView) convertView
					.findViewById(R.id.information_name);
			hodler.clinic_name_tx = (TextView) convertView
					.findViewById(R.id.mengzhen_clinic_name_tx);
			hodler.time = (TextView) convertView
					.findViewById(R.id.information_time);
			hodler.content = (TextView) convertView
					.findViewById(R.id.information_content);
			hodler.image = (ImageView) convertView
					.findViewById(R.id.information_image);
			hodler.ll_item = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			hodler.msgImg = (ImageView) convertView
					.findViewById(R.id.wenzhen_title_bar_msg1);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		ClinicList.Clinic chat = result.get(position);
		hodler.name.setText(chat.username);
		hodler.time.setText(chat.datetime);
		hodler.content.setText(chat.description);
		hodler.clinic_name_tx.setText(chat.clinic_name);
		// The avatar path goes through Utils.getRealImagePath and is loaded asynchronously with
		// the static options.
		ImageLoader.getInstance().displayImage(
				Utils.getRealImagePath(chat.headimg), hodler.image,
				options);
		// For example, an unread_num of 3 shows the indicator, and 0 or a negative value hides it.
		// The else branch is needed because a recycled row keeps the visibility it had for its
		// previous item.
		if (chat.unread_num > 0) {
			hodler.msgImg.setVisibility(View.VISIBLE);
		} else {
			hodler.msgImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * @return the result
	 */
	public List<ClinicList.Clinic> getResult() {
		return result;
	}

	/**
	 * @param result
	 *            the result to set
	 */
	public void setResult(List<ClinicList.Clinic> result) {
		// A null argument is replaced by an empty list, so later getItem and getView calls never
		// index a null list. No refresh is triggered here.
		if (result == null) {
			this.result = new ArrayList<ClinicList.Clinic>();
		} else {
			this.result = result;
		}
	}

	/**
	 * Child views of one item_menzhen row, looked up once when the row is inflated.
	 */
	class ViewHodler {
		TextView name;
		TextView clinic_name_tx;
		TextView time;
		TextView content;
		ImageView image;
		ImageView msgImg;
		LinearLayout ll_item;
	}

}
