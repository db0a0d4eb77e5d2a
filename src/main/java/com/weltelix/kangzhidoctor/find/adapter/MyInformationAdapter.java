package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.bean.MyInformationData;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.wenzhen.view.BadgeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyInformationAdapter extends BaseAdapter {
	private Context context;
	private List<MyInformationData> result;
	public MyInformationAdapter(Context context, List<MyInformationData> result) {
		this.context = context;
		this.result = result;
	}

	@Override
	public int getCount() {
		return result == null ? 0 : result.size();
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
		ViewHodler hodler = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_huanzhe, null);
			hodler = new ViewHodler();
			hodler.name = (TextView) convertView.findViewById(R.id.information_name);
			hodler.remark = (TextView) convertView.findViewById(R.id.information_remark);
			hodler.time = (TextView) convertView
					.findViewById(R.id.information_time);
			hodler.content = (TextView) convertView
					.findViewById(R.id.information_content);
			hodler.image = (ImageView) convertView
					.findViewById(R.id.information_image);
			hodler.image1 = (ImageView) convertView
					.findViewById(R.id.information_image1);
			hodler.image2 = (ImageView) convertView
					.findViewById(R.id.information_image2);
			hodler.image3 = (ImageView) convertView
					.findViewById(R.id.information_image3);
			hodler.image4 = (ImageView) convertView
					.findViewById(R.id.information_image4);
			hodler.touRl = (RelativeLayout) convertView
					.findViewById(R.id.touxiang_rl);
			hodler.group_ly = (LinearLayout) convertView
					.findViewById(R.id.information_group_ly);
			hodler.badgeView = new BadgeView(context);
			hodler.badgeView.setTargetView(hodler.touRl);
			hodler.badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
			hodler.ll_item = (LinearLayout) convertView
					.findViewById(R.id.ll_item);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		MyInformationData chat = result.get(position);
		hodler.time.setText(chat.getAddtime());
		try {
			if (!TextUtils.isEmpty(chat.getAddtime())){
				String mConversTime = formatData("MM月dd日 HH:mm", Long.valueOf(chat.getAddtime()));
				hodler.time.setText(mConversTime);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Spannable span = EaseSmileUtils.getSmiledText(context,chat.getContent());
        // 设置内容
		hodler.content.setText(span, TextView.BufferType.SPANNABLE);
		if (chat.getContent().contains("KZMedicine_")){
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yaowan);
			ImageSpan imageSpan = new ImageSpan(context,bitmap);
			SpannableString spannableString = new SpannableString("icon");
			spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			hodler.content.setText(spannableString);
			hodler.content.append("根据您的情况，为您推荐如下");
		}
		if ("clinic".equals(chat.getType())) {
			String img = "";
			String img1 = "";
			String img2 = "";
			String img4 = "";
			hodler.name.setText(chat.getUsername());
			hodler.group_ly.setVisibility(View.VISIBLE);
			hodler.image4.setVisibility(View.VISIBLE);
			hodler.image.setVisibility(View.GONE);
			for (int i = 0; i < chat.getMembers().size(); i++) {
				if (i == 0) {
					img = chat.getMembers().get(i).img;
				} else if (i == 1) {
					img1 = chat.getMembers().get(i).img;
				} else if (i == 2) {
					img2 = chat.getMembers().get(i).img;
				} else if (i == 3) {
					img4 = chat.getMembers().get(i).img;
				}
			}
			if (chat.getMembers().size() == 3) {
				hodler.image4.setVisibility(View.GONE);
			}
			Utils.loadImage(hodler.image1, img, R.drawable.icon_header);
			Utils.loadImage(hodler.image2, img1, R.drawable.icon_header);
			Utils.loadImage(hodler.image3, img2, R.drawable.icon_header);
			Utils.loadImage(hodler.image4, img4, R.drawable.icon_header);
			if (null != chat.hname) {
				EMConversation conversation = EMClient.getInstance()
						.chatManager()
						.getConversation(chat.hname,
								EaseCommonUtils
										.getConversationType(EaseConstant.CHATTYPE_GROUP),
								true);
				hodler.badgeView.setBadgeCount(conversation.getUnreadMsgCount());
			}
		} else {
			hodler.name.setText(chat.getUsername());
			if (!TextUtils.isEmpty(chat.getRemark())){
				hodler.remark.setText("("+chat.getRemark()+")");
			}else{
				hodler.remark.setText("");
			}
			hodler.group_ly.setVisibility(View.GONE);
			hodler.image.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(chat.getUsername())&&"汇大夫皮肤云医".equals(chat.getUsername())){
				Utils.loadImage(hodler.image, "http://www.clinic-host.example//attached/admin_center_pifu.png", R.drawable.icon_header);
			}else{
				Utils.loadImage(hodler.image, chat.getUserimg(), R.drawable.icon_header);
			}
			hodler.remark.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(chat.getUsername())&&"云医小助手".equals(chat.getUsername())){
				hodler.remark.setVisibility(View.INVISIBLE);
			}
			if (null != chat.hname) {
				EMConversation conversation = EMClient.getInstance()
						.chatManager()
						.getConversation(chat.hname,
								EaseCommonUtils
										.getConversationType(EaseConstant.CHATTYPE_SINGLE),
								true);
				hodler.badgeView.setBadgeCount(conversation.getUnreadMsgCount());
			}
		}
		return convertView;
	}

	public void setResult(List<MyInformationData> result) {
		this.result = result;
	}

	class ViewHodler {
		BadgeView badgeView;
		TextView name;
		TextView remark;
		TextView time;
		TextView content;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView image4;
		ImageView image;
		RelativeLayout touRl;
		LinearLayout group_ly;
		LinearLayout ll_item;

	}
	/**
	 * 秒级时间戳转string类型
	 * @param patten 时间转换执行格式
	 * @param date 秒级时间戳
	 * @return
	 */
	private static String formatData(String patten, long date){
		if (date==0){
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat(patten);
		return format.format(new Date(date * 1000));
	}

}
