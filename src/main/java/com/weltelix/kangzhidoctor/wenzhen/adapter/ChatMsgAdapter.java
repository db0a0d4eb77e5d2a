/*
 * Renders a list of ChaKanData chat messages as item_chatting_list rows, where each message's
 * position field picks the answer side or the asker side of the row. Within a side, status 1 shows
 * content as text and status 2 treats content as an image path loaded through the shared
 * ImageLoader. The avatar on either side comes from headimg. Rows are recycled through a
 * ViewHolder stored as the view's tag. Tapping an answer-side image gathers every status-2 content
 * with getUrl and opens OriImageActivity at that image's index.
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
import com.weltelix.kangzhidoctor.model.ChaKanWentiModel.ChaKanData;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.wenzhen.activity.ChatMsgActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.OriImageActivity;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.weltelix.kangzhidoctor.wenzhen.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {
	private static final String TAG = ChatMsgViewAdapter.class.getSimpleName();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	/**
	 * Held by reference as passed to the constructor; getCount treats null as an empty list, but
	 * getItem and getView index it directly.
	 */
	private List<ChaKanData> mDataArrays;
	private LayoutInflater mInflater;

	public ChatMsgAdapter(ChatMsgActivity context, List<ChaKanData> list) {
		this.context = context;
		this.mDataArrays = list;
		mInflater = LayoutInflater.from(context);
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
		// The row's message is final so the click listener created below can capture it.
		final ChaKanData entity = mDataArrays.get(position);
		Log.i(TAG, "position: " + position + ", LiaoTiMsgData: "
				+ entity.toString());
		ViewHolder viewHolder;
		// Only a fresh inflation looks the child views up; a recycled convertView reuses the
		// holder saved in its tag, which is why every inflated row must get setTag here.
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
		// The time line is set for every row whatever its side or status.
		viewHolder.tv_msg_time.setText(entity.pub_time);

		// Position 1 shows the answer side and hides the asker side, 0 does the reverse; any other
		// value touches neither side, so a recycled row keeps whatever it showed before.
		if (entity.position == 1) {
			viewHolder.rl_answer.setVisibility(View.VISIBLE);
			viewHolder.rl_asker.setVisibility(View.GONE);
			// Avatar path from headimg is resolved with Utils.getRealImagePath before loading, the
			// same way message images are.
			imageLoader.displayImage(Utils.getRealImagePath(entity.headimg), viewHolder.cover_user_answerself, DisplayOptions.getOption());
			if (entity.status == 1) {
				viewHolder.iv_answer_image.setVisibility(View.GONE);
				viewHolder.tv_answer_text.setVisibility(View.VISIBLE);
				viewHolder.tv_answer_text.setText(entity.content);
			} else if (entity.status == 2) {//图片
				// For status 2 the content string is an image path, so the image view is shown and
				// the text view hidden.
				viewHolder.iv_answer_image.setVisibility(View.VISIBLE);
				viewHolder.tv_answer_text.setVisibility(View.GONE);
				viewHolder.tv_answer_text.setText(entity.content);
				imageLoader.displayImage(Utils.getRealImagePath(entity.content), viewHolder.iv_answer_image, DisplayOptions.getOption());
			}
		} else if (entity.position == 0) {
			viewHolder.rl_answer.setVisibility(View.GONE);
			viewHolder.rl_asker.setVisibility(View.VISIBLE);
			imageLoader.displayImage(Utils.getRealImagePath(entity.headimg), viewHolder.cover_user_myself, DisplayOptions.getOption());

			if (entity.status == 1) {
				viewHolder.tv_asker_text.setVisibility(View.VISIBLE);
				viewHolder.iv_asker_image.setVisibility(View.GONE);
				viewHolder.tv_asker_text.setText(entity.content);
			} else if (entity.status == 2) {
				viewHolder.tv_asker_text.setVisibility(View.GONE);
				viewHolder.iv_asker_image.setVisibility(View.VISIBLE);
				imageLoader.displayImage(Utils.getRealImagePath(entity.content), viewHolder.iv_asker_image, DisplayOptions.getOption());
			}
		}
		// Set again on every bind so the listener captures this row's message rather than one from
		// an earlier use of the recycled view; only the answer-side image gets a listener in this
		// adapter.
		viewHolder.iv_answer_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent choseImage = new Intent(context, OriImageActivity.class);
				ArrayList<String> list = getUrl();
				choseImage.putExtra("url", list);
				// Index into the status-2 list; with messages [status 1 "hi", status 2 "a.jpg",
				// status 2 "b.jpg"] the list is ["a.jpg", "b.jpg"] and tapping "b.jpg" gives 1,
				// while a duplicate path resolves to its first occurrence.
				int i = list.indexOf(entity.content);
				choseImage.putExtra("position", i);
				context.startActivity(choseImage);
			}
		});
		return convertView;
	}
	/**
	 * Walks the whole list in order and keeps the content of each status-2 message that is not
	 * null or empty, so the viewer can page through every image in the chat; returns an empty list
	 * when there is no data.
	 */
	private ArrayList<String> getUrl() {
		ArrayList<String> list = new ArrayList<String>();
		if(mDataArrays != null){
			for (ChaKanData data : mDataArrays) {
				if(2 == data.status&&!TextUtils.isEmpty(data.content)){
					list.add(data.content);
				}
			}
		}
		return list;
	}
	/**
	 * Cached child views of one row, filled once at inflation and reused on every later bind of
	 * that row.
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
