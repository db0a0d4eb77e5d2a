/*
 * Binds chat messages to a ListView, choosing one of six row layouts from two fields of each
 * ChatTextInfoData: its position value picks the received or sent side, and its type picks text,
 * image or the type-3 card. getView inflates a new row on every call instead of reusing
 * convertView, finds that layout's views into locals, then fills them in a second switch on type.
 * Image rows open ScalePicActivity with the full image path, and type-3 rows open BidWapActivity
 * with the message's bid, both started from the context given to the constructor.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.activity.BidWapActivity;
import com.weltelix.kangzhidoctor.find.activity.ScalePicActivity;
import com.weltelix.kangzhidoctor.find.bean.ChatTextInfoData;
import com.weltelix.kangzhidoctor.find.util.Utils;

import java.util.List;

public class ChatFindMessageAdapter extends BaseAdapter{

	/**
	 * Held by reference, not copied; getCount and getView read it live, so the owner's edits
	 * appear on the next redraw.
	 */
	private List<ChatTextInfoData> mDatas;
	private LayoutInflater mInflater;
	/**
	 * Kept for the click handlers, which start activities from it.
	 */
	private Context context;
	public ChatFindMessageAdapter(Context context, List<ChatTextInfoData> mDatas) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The message at this row decides the layout; its getPosition value, not the list index,
		// selects received or sent.
		final ChatTextInfoData chatMessage = mDatas.get(position);
		int pos = chatMessage.getPosition();
		// All views start null, and only those present in the chosen layout are found; the bind
		// step below reads the set that matches the same type, so each type's views must stay in
		// step between the two switches.
		ImageView mIcon = null;
		TextView createDate = null;
		TextView content = null;
		ImageView mImage = null;
		LinearLayout bi_layout = null;
		TextView textView1 = null;
		TextView textView2 = null;
		TextView textView3 = null;
		ImageView image = null;
		// 1: received message, 0: sent message
		if (pos==1) {
			if (chatMessage.getType() == 1) {
				convertView = mInflater.inflate(R.layout.main_chat_from_msg, parent, false);
				mIcon = (ImageView) convertView.findViewById(R.id.chat_from_icon);
				createDate = (TextView) convertView.findViewById(R.id.chat_from_createDate);
				content = (TextView) convertView.findViewById(R.id.chat_content);
			} else if (chatMessage.getType() == 2) {
				convertView = mInflater.inflate(R.layout.main_chat_from_img, parent, false);
				mIcon = (ImageView) convertView.findViewById(R.id.chat_from_icon);
				createDate = (TextView) convertView.findViewById(R.id.chat_from_createDate);
				mImage = (ImageView) convertView.findViewById(R.id.chat_image);
			} else if (chatMessage.getType() == 3) {
				convertView = mInflater.inflate(R.layout.main_chat_from_bl, null);
				bi_layout = (LinearLayout) convertView.findViewById(R.id.layout_bingli);
				mIcon = (ImageView) convertView.findViewById(R.id.chat_from_icon);
				createDate = (TextView) convertView.findViewById(R.id.chat_from_createDate);
				textView1 = (TextView) convertView.findViewById(R.id.bl_textView1);
				textView2 = (TextView) convertView.findViewById(R.id.bl_textView2);
				textView3 = (TextView) convertView.findViewById(R.id.bl_textView3);
				content = (TextView) convertView.findViewById(R.id.bl_content);
				image = (ImageView) convertView.findViewById(R.id.bl_image);
			}
		}else if (pos==0) {
			if (chatMessage.getType() == 1) {
				convertView = mInflater.inflate(R.layout.main_chat_send_msg, null);
				createDate = (TextView) convertView.findViewById(R.id.chat_send_createDate);
				content = (TextView) convertView.findViewById(R.id.chat_content);
				mIcon = (ImageView) convertView.findViewById(R.id.chat_send_icon);
			} else if (chatMessage.getType() == 2) {
				convertView = mInflater.inflate(R.layout.main_chat_send_img, null);
				createDate = (TextView) convertView.findViewById(R.id.chat_send_createDate);
				mImage = (ImageView) convertView.findViewById(R.id.chat_image);
				mIcon = (ImageView) convertView.findViewById(R.id.chat_send_icon);
			} else if (chatMessage.getType() == 3) {
				convertView = mInflater.inflate(R.layout.main_chat_send_bl, null);
				bi_layout = (LinearLayout) convertView.findViewById(R.id.bi_layout);
				createDate = (TextView) convertView.findViewById(R.id.chat_send_createDate);
				mIcon = (ImageView) convertView.findViewById(R.id.chat_send_icon);
				textView1 = (TextView) convertView.findViewById(R.id.bl_textView1);
				textView2 = (TextView) convertView.findViewById(R.id.bl_textView2);
				textView3 = (TextView) convertView.findViewById(R.id.bl_textView3);
				content = (TextView) convertView.findViewById(R.id.bl_content);
				image = (ImageView) convertView.findViewById(R.id.bl_image);
			}
		}

		Log.e("log", chatMessage.position+"------");
			// Fills the views found above. A position other than 0 or 1 leaves them null, so a
			// type of 1 to 3 then throws a NullPointerException here; a type outside 1 to 3 binds
			// nothing and returns convertView as it came in.
			if (chatMessage.getType() == 1) {
				Utils.loadImage(mIcon, chatMessage.getHeadimg(),R.drawable.mormal_photo0);
				createDate.setText(chatMessage.getAddtime());
				content.setText(chatMessage.getTitle());
			} else if (chatMessage.getType() == 2) {
				Utils.loadImage(mIcon, chatMessage.getHeadimg(),R.drawable.mormal_photo0);
				
				createDate.setText(chatMessage.getAddtime());
				
				// The row shows the thumb URL, while the click below passes the separate image
				// field, so the enlarged view can load a different file than the thumbnail.
				Utils.loadImage(mImage, chatMessage.thumb,R.drawable.none_pic);
				// The listener goes on a freshly inflated view each time, so no earlier row's
				// listener lingers on it.
				mImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ScalePicActivity.class);
						
						// ScalePicActivity reads the path under the key picPath, so the key must
						// match on both sides.
						intent.putExtra("picPath", chatMessage.image);
						context.startActivity(intent);
					}
				});
			} else if (chatMessage.getType() == 3) {
				Utils.loadImage(mIcon, chatMessage.getHeadimg(),R.drawable.mormal_photo0);
				Utils.loadImage(image, chatMessage.getThumb(),R.drawable.none_pic);
				
				createDate.setText(chatMessage.getAddtime());
				
				textView1.setText(chatMessage.getName());
				textView2.setText(chatMessage.getSex());
				textView3.setText(chatMessage.getDiagnosis());
				content.setText(chatMessage.getBasiccondition());
				// The whole card is the click target; it opens BidWapActivity with the message's
				// bid and the fixed type string 1.
				bi_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.i("liujihan", "~~~~~~~~~~~~~~`");
						Intent intent = new Intent(context, BidWapActivity.class);
						intent.putExtra("bid", chatMessage.getBid());
						intent.putExtra("type", "1");
						context.startActivity(intent);
					}
				});
			}
		return convertView;
	}


	

}
