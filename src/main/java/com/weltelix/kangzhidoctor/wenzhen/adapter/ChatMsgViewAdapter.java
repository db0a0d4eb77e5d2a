/*
 * Renders chat messages (LiaoTiMsgData) as item_chatting_list rows, with data supplied through
 * addDatas rather than the constructor. The message's position field chooses the answer or asker
 * side, and status chooses text (1) or an image loaded from content (2). Avatars load from headimg
 * through the shared ImageLoader with the common DisplayOptions. Rows are recycled through a
 * ViewHolder kept in each view's tag. Images on both sides are clickable; a tap builds the ordered
 * list of all image paths with getUrl and opens OriImageActivity at the tapped one.
 */
package com.weltelix.kangzhidoctor.wenzhen.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.model.ChatMsgEntity.LiaoTiMsgData;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.wenzhen.activity.OriImageActivity;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.weltelix.kangzhidoctor.wenzhen.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgViewAdapter extends BaseAdapter {
	private static final String TAG = ChatMsgViewAdapter.class.getSimpleName();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Null until the first addDatas call, during which time getCount reports 0.
	 */
	private List<LiaoTiMsgData> mDataArrays;
	private DisplayImageOptions options;

	private LayoutInflater mInflater;

	private Context context;

	/**
	 * Only the inflater and context are set up here; the list stays empty until addDatas.
	 */
	public ChatMsgViewAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The first call adopts the given list object itself; later calls clear that same object and
	 * copy the new items into it, so the list first passed in is changed in place. Either way the
	 * view is refreshed through notifyDataSetChanged.
	 */
	public void addDatas(List<LiaoTiMsgData> list) {
		if (mDataArrays == null) {
			mDataArrays = list;
		} else {
			mDataArrays.clear();
			mDataArrays.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mDataArrays == null) {
			return 0;
		}
		return mDataArrays.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataArrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the two click listeners can capture this row's message.
		final LiaoTiMsgData entity = mDataArrays.get(position);
		Log.i(TAG, "position: " + position + ", LiaoTiMsgData: "
				+ entity.toString());
		ViewHolder viewHolder;
		// Child lookups happen only for a fresh inflation; a recycled view carries its holder in
		// the tag set below.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.item_chatting_list, null);
			viewHolder = new ViewHolder();

			viewHolder.ll_answer = (LinearLayout) convertView
					.findViewById(R.id.ll_answer);
			viewHolder.tv_answer_text = (TextView) convertView
					.findViewById(R.id.tv_answer_text);
			viewHolder.tv_msg_time = (TextView) convertView
					.findViewById(R.id.tv_msg_time);
			viewHolder.iv_answer_image = (ImageView) convertView
					.findViewById(R.id.iv_answer_image);
			viewHolder.rl_answer = (RelativeLayout) convertView
					.findViewById(R.id.rl_answer);
			viewHolder.cover_user_answerself = (CircularImage) convertView
					.findViewById(R.id.cover_user_answerself);

			viewHolder.ll_asker = (LinearLayout) convertView
					.findViewById(R.id.ll_asker);
			viewHolder.tv_asker_text = (TextView) convertView
					.findViewById(R.id.tv_asker_text);
			viewHolder.iv_asker_image = (ImageView) convertView
					.findViewById(R.id.iv_asker_image);
			viewHolder.rl_asker = (RelativeLayout) convertView
					.findViewById(R.id.rl_asker);
			viewHolder.cover_user_myself = (CircularImage) convertView
					.findViewById(R.id.cover_user_myself);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_msg_time.setText(entity.pub_time);

		// Position 1 shows the answer side, 0 the asker side; other values change neither side,
		// leaving a recycled row as it was.
		if (entity.position == 1) {
			viewHolder.rl_answer.setVisibility(View.VISIBLE);
			viewHolder.rl_asker.setVisibility(View.GONE);

			imageLoader.displayImage(Utils.getRealImagePath(entity.headimg),
					viewHolder.cover_user_answerself, DisplayOptions.getOption());

			// Status 1 shows content as text; status 2 treats it as an image path; other status
			// values leave both views as the recycled row had them.
			if (entity.status == 1) {
				viewHolder.tv_answer_text.setVisibility(View.VISIBLE);
				viewHolder.iv_answer_image.setVisibility(View.GONE);
				viewHolder.tv_answer_text.setText(entity.content);
			} else if (entity.status == 2) {
				viewHolder.tv_answer_text.setVisibility(View.GONE);
				viewHolder.iv_answer_image.setVisibility(View.VISIBLE);
				options = new DisplayImageOptions.Builder().showImageForEmptyUri(-1)
						.cacheOnDisk(true).resetViewBeforeLoading(true).showImageOnFail(R.drawable.none_pic).displayer(new RoundedBitmapDisplayer(150)).build();
				// Loading uses DisplayOptions.getOption(), so the options field built just above
				// does not affect this image.
				imageLoader.displayImage(Utils.getRealImagePath(entity.content), viewHolder.iv_answer_image, DisplayOptions.getOption());
			}
		} else if (entity.position == 0) {
			viewHolder.rl_answer.setVisibility(View.GONE);
			viewHolder.rl_asker.setVisibility(View.VISIBLE);
			imageLoader.displayImage(Utils.getRealImagePath(entity.headimg),
					viewHolder.cover_user_myself, DisplayOptions.getOption());

			if (entity.status == 1) {
				viewHolder.tv_asker_text.setVisibility(View.VISIBLE);
				viewHolder.iv_asker_image.setVisibility(View.GONE);
				viewHolder.tv_asker_text.setText(entity.content);
			} else if (entity.status == 2) {
				viewHolder.tv_asker_text.setVisibility(View.GONE);
				viewHolder.iv_asker_image.setVisibility(View.VISIBLE);
				imageLoader.displayImage(Utils.getRealImagePath(entity.content),
						viewHolder.iv_asker_image, DisplayOptions.getOption());
			}
		}

		// Both listeners are reattached on every bind so they capture the current message instead
		// of an earlier one from a recycled row.
		viewHolder.iv_answer_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent choseImage = new Intent(context, OriImageActivity.class);
				ArrayList<String> list = getUrl();
				choseImage.putExtra("url", list);
				// Position of this message's image within getUrl's list, e.g. 1 for the second
				// status-2 message with non-empty content; a duplicate path maps to its first
				// occurrence.
				int i = list.indexOf(entity.content);
				choseImage.putExtra("position", i);
				context.startActivity(choseImage);
			}
		});
		viewHolder.iv_asker_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent choseImage = new Intent(context, OriImageActivity.class);
				ArrayList<String> list = getUrl();
				choseImage.putExtra("url", list);
				int i = list.indexOf(entity.content);
				choseImage.putExtra("position", i);
				context.startActivity(choseImage);
			}
		});

		return convertView;
	}
	/**
	 * Package-private and rebuilt on each tap, so it reflects the list as it is at click time;
	 * keeps content of each status-2 message that is not null or empty, in list order.
	 */
	ArrayList<String> getUrl() {
		ArrayList<String> list = new ArrayList<String>();
		if(mDataArrays != null){
			for (LiaoTiMsgData data : mDataArrays) {
				if(2 == data.status&&!TextUtils.isEmpty(data.content)){
					list.add(data.content);
				}
			}
		}
		return list;
	}
	/**
	 * One row's child views, looked up once at inflation and reused on each bind.
	 */
	static class ViewHolder {
		public CircularImage cover_user_answerself;
		public LinearLayout ll_answer;
		public TextView tv_answer_text;
		public TextView tv_msg_time;
		public ImageView iv_answer_image;
		public RelativeLayout rl_answer;

		public LinearLayout ll_asker;
		public TextView tv_asker_text;
		public ImageView iv_asker_image;
		public RelativeLayout rl_asker;
		public CircularImage cover_user_myself;
	}

}
