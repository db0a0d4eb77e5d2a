/*
 * Shows the question-and-answer list, binding each AsklistBean's title, content and time, then
 * rebuilding a LinearLayout of images from the bean's image paths. Each path goes through
 * Utils.getRealImagePath and is displayed with ImageLoader using DisplayOptions.getOption().
 * setResult replaces null with an empty list and does not notify. Rows are recycled through a
 * ViewHodler tag.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.model.AsklistBean;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的问答列表
 */
public class MyWendaAdapter extends BaseAdapter {
	private Context context;
	List<AsklistBean> result;
	private WendaImageAdapter gvAdapter;

	public MyWendaAdapter(Context context, List<AsklistBean> result) {
		this.context = context;
		this.result = result;
	}

	

	public List<AsklistBean> getResult() {
		return result;
	}



	public void setResult(List<AsklistBean> result) {
		if(result==null){
			this.result = new ArrayList<AsklistBean>();
		}else{
			this.result = result;
		}
	}



	@Override
	public int getCount() {
		if (result == null) {
			return 0;
		} else {
			return result.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler vh = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_my_wenda_list,null);
			vh = new ViewHodler();
			vh.title_tx = (TextView) convertView.findViewById(R.id.title_tx);
			vh.content_tx = (TextView) convertView.findViewById(R.id.content_tx);
			vh.time_tx = (TextView) convertView.findViewById(R.id.time_tx);
			vh.answers_img_layout = (LinearLayout) convertView.findViewById(R.id.answers_img_layout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodler) convertView.getTag();
		}
		AsklistBean asklist = result.get(position);
		// Concatenating with "" turns a null field into the text "null" instead of passing null to
		// setText.
		vh.title_tx.setText(""+asklist.getTitle());
		vh.content_tx.setText(""+asklist.getContent());
		vh.time_tx.setText(""+asklist.getTimeStr());
		// Arrays.asList gives a fixed-size list view over the images array.
		List<String> list = Arrays.asList(asklist.getImages());
		// Clearing comes first because a recycled row still holds the image views of the item it
		// showed before; without this, images would pile up across binds.
		vh.answers_img_layout.removeAllViews();
		if (list != null) {
			vh.answers_img_layout.setVisibility(View.VISIBLE);
			for (int i = 0, size = list.size(); i < size; i++) {
				// One image_view layout is inflated per path, so a question with three images adds
				// three children; these children are not reused between binds.
				View imageItem = LayoutInflater.from(context).inflate(R.layout.image_view, null);
				ImageView imageView = (ImageView) imageItem.findViewById(R.id.iv_image);;
				vh.answers_img_layout.addView(imageItem);
				String path = list.get(i);
				// The same display options apply to every image in the row.
				ImageLoader.getInstance().displayImage(Utils.getRealImagePath(path), imageView, DisplayOptions.getOption());
			}
		}else{
			vh.answers_img_layout.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHodler {
		TextView title_tx, content_tx, time_tx;
		LinearLayout answers_img_layout;
	}
}
