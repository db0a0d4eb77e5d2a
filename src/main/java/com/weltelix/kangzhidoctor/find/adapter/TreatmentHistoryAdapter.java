/*
 * Renders a list of HistoryModel records, each drawn with one of four layouts chosen from the
 * record's numeric type string. getView inflates a type-specific holder or reuses one, and
 * setBaseView fills the shared day count, time, title and icon. Each type branch then adds its own
 * parts: a description with a link that opens PrescribeWebActivity with the record's drugs URL,
 * picture grids backed by ImageAdapter, or colored comment lines with a comment button. The
 * comment button reports its record through OnCommentClickListener and is hidden while the finish
 * flag is set.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.activity.PrescribeWebActivity;
import com.weltelix.kangzhidoctor.model.HistoryModel;

import java.util.ArrayList;
import java.util.List;

public class TreatmentHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<HistoryModel> data;//病历数据源
	/**
	 * These values are the integers parsed from HistoryModel.getType(); getItemViewType also
	 * returns them directly as view type ids.
	 */
	private static final int TYPE_SYSTEM = 1;//系统消息病历
	private static final int TYPE_BASE_INFO = 2;//上传病历
	private static final int TYPE_UPDATE = 3;//病历反馈（加评论的病历）
	private static final int TYPE_KAIYAO_INFO = 4;//开要病历
	OnCommentClickListener onCommentClickListener;

	public TreatmentHistoryAdapter(Context context, List<HistoryModel> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * When true, feedback rows hide their comment button; the flag is read only during binding, so
	 * it shows on the next redraw.
	 */
	private boolean isFinish = false;

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	@Override
	public int getCount() {
		if (data == null) {
			return 0;
		}
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// The count is 5 so the type ids 1 through 4 returned by getItemViewType all stay below
		// it, since ListView expects ids under this count.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		try {
			// The type string is parsed directly as the view type, e.g. "4" gives
			// TYPE_KAIYAO_INFO. A null or non-numeric type throws, is caught, and the row falls
			// back to the system layout.
			return Integer.valueOf(data.get(position).getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return TYPE_SYSTEM;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HistoryModel model = data.get(position);
		ViewHolder holder = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		ViewHolder4 holder4 = null;
		// With no view to reuse, the layout for this row's type is inflated and its child views
		// are cached in the matching holder, stored as the view's tag.
		if (convertView == null) {
			if (getItemViewType(position) == TYPE_SYSTEM) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_treatment_history, parent, false);
				holder.mWhenlongTv = (TextView) convertView.findViewById(R.id.item_treatment_history_long_tv);
				holder.mTimeTv = (TextView) convertView.findViewById(R.id.item_treatment_history_time_tv);
				holder.mTypeImage = (ImageView) convertView.findViewById(R.id.item_treatment_history_type_image);
				holder.mContentTv = (TextView) convertView.findViewById(R.id.item_treatment_history_content);
				convertView.setTag(holder);
			} else  if (getItemViewType(position) == TYPE_BASE_INFO) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_treatment_history4, parent, false);
				holder4 = new ViewHolder4();
				holder4.mWhenlongTv = (TextView) convertView.findViewById(R.id.item_treatment_history4_long_tv);
				holder4.mTimeTv = (TextView) convertView.findViewById(R.id.item_treatment_history4_time_tv);
				holder4.mContentTv = (TextView) convertView.findViewById(R.id.item_treatment_history4_content);
				holder4.mDescriptionText = (TextView) convertView.findViewById(R.id.item_treatment_history4_yaodan_description);
				holder4.mTypeImage = (ImageView) convertView.findViewById(R.id.item_treatment_history4_type_image);
				holder4.mGridView = (GridView) convertView.findViewById(R.id.item_treatment_history4_gridview);
				holder4.mGridViewUsedMedical = (GridView) convertView.findViewById(R.id.item_treatment_history4_gridview_used_medical);
				convertView.setTag(holder4);
			} else 	 if (getItemViewType(position) == TYPE_UPDATE) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_treatment_history2, parent, false);
				holder2 = new ViewHolder2();
				holder2.mWhenlongTv = (TextView) convertView.findViewById(R.id.item_treatment_history2_long_tv);
				holder2.mTimeTv = (TextView) convertView.findViewById(R.id.item_treatment_history2_time_tv);
				holder2.mContentTv = (TextView) convertView.findViewById(R.id.item_treatment_history2_content);
				holder2.mTypeImage = (ImageView) convertView.findViewById(R.id.item_treatment_history2_type_image);
				holder2.mGridView = (GridView) convertView.findViewById(R.id.item_treatment_history2_gridview);
				holder2.mDescriptionText = (TextView) convertView.findViewById(R.id.item_treatment_history2_huanzhe_description);
				holder2.mDescriptionLayout= (LinearLayout) convertView.findViewById(R.id.item_treatment_history2_yishengpingjia_layout);
				holder2.commentRl = (RelativeLayout) convertView.findViewById(R.id.item_treatment_history2_comment_rl);
				holder2.commentImg = (ImageView) convertView.findViewById(R.id.item_treatment_history2_comment_img);

				convertView.setTag(holder2);
			} else 	 if (getItemViewType(position) == TYPE_KAIYAO_INFO) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_treatment_history3, parent, false);
				holder3 = new ViewHolder3();
				holder3.mWhenlongTv = (TextView) convertView.findViewById(R.id.item_treatment_history3_long_tv);
				holder3.mTimeTv = (TextView) convertView.findViewById(R.id.item_treatment_history3_time_tv);
				holder3.mContentTv = (TextView) convertView.findViewById(R.id.item_treatment_history3_content);
				holder3.mDescriptionText = (TextView) convertView.findViewById(R.id.item_treatment_history3_yaodan_description);
				holder3.mTypeImage = (ImageView) convertView.findViewById(R.id.item_treatment_history3_type_image);
				holder3.mYaodanMoreText = (TextView) convertView.findViewById(R.id.item_treatment_history3_yaodan_more);
				convertView.setTag(holder3);
			}

		} else {
			// ListView hands back only a view of the same view type, so the tag can be cast to the
			// holder class that matches this row's type.
			if (getItemViewType(position) == TYPE_SYSTEM) {
				holder = (ViewHolder) convertView.getTag();
			}else if (getItemViewType(position) == TYPE_BASE_INFO) {
				holder4 = (ViewHolder4) convertView.getTag();
			}  else if (getItemViewType(position) == TYPE_UPDATE) {
				holder2 = (ViewHolder2) convertView.getTag();
			}else if (getItemViewType(position) == TYPE_KAIYAO_INFO) {
				holder3 = (ViewHolder3) convertView.getTag();
			}
		}
		// Only the holder matching this row's type was filled above, so each branch uses that one
		// holder and leaves the others null.
		if (getItemViewType(position) == TYPE_SYSTEM) {
			setBaseView(holder, model);
		} else if (getItemViewType(position) == TYPE_KAIYAO_INFO) {
			setBaseView(holder3, model);
			holder3.mDescriptionText.setText(model.getContent());
			// A fresh listener is set on every bind so a recycled view opens the current row's
			// link; the URL is read from data when the click happens.
			holder3.mYaodanMoreText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, PrescribeWebActivity.class);
							intent.putExtra("url",data.get(position).getDrugs_url());
							context.startActivity(intent);
						}
					}
			);
		}  else if (getItemViewType(position) == TYPE_BASE_INFO) {
			setBaseView(holder4, model);
			holder4.mDescriptionText.setText(model.getContent());
			// The thumbnail and full-size lists are copied into new lists, and a null list becomes
			// empty, so ImageAdapter always receives two non-null lists.
			ArrayList<String> temp_thumb = new ArrayList<>();
			ArrayList<String> temp = new ArrayList<>();
			if (model.getThumb_bruise_pics() != null) {
				temp_thumb.addAll(model.getThumb_bruise_pics());
			}
			if (model.getBruise_pics() != null) {
				temp.addAll(model.getBruise_pics());
			}
			ImageAdapter adapter = new ImageAdapter(context, temp_thumb, temp);
			holder4.mGridView.setAdapter(adapter);

			//使用了的药品的GridView
			ArrayList<String> temp_thumb2 = new ArrayList<>();
			ArrayList<String> temp2 = new ArrayList<>();
			if (model.getThumb_used_drugs_pics() != null) {
				for (String str : model.getThumb_used_drugs_pics()) {
					if (!TextUtils.isEmpty(str)) {
						temp_thumb2.add(str);
					}
				}
			}
			if (model.getUsed_drugs_pics() != null) {
				for (String str : model.getUsed_drugs_pics()) {
					if (!TextUtils.isEmpty(str)) {
						temp2.add(str);
					}
				}
			}
			ImageAdapter usedAdapter = new ImageAdapter(context, temp_thumb2, temp2);
			holder4.mGridViewUsedMedical.setAdapter(usedAdapter);
		} else if (getItemViewType(position) == TYPE_UPDATE) {
				setBaseView(holder2, model);
				holder2.mDescriptionText.setText(model.getContent());
				ArrayList<String> temp_thumb = new ArrayList<>();
				ArrayList<String> temp = new ArrayList<>();
				if (model.getThumb_bruise_pics() != null) {
					temp_thumb.addAll(model.getThumb_bruise_pics());
				}
				if (model.getBruise_pics() != null) {
					temp.addAll(model.getBruise_pics());
				}
				ImageAdapter adapter = new ImageAdapter(context, temp_thumb, temp);
				holder2.mGridView.setAdapter(adapter);
				// A recycled feedback row may still hold comment lines from another record, so
				// they are cleared before this record's lines are added.
				holder2.mDescriptionLayout.removeAllViews();
				List<String> sss=model.getComments();
				// A null comment list is treated as empty, so the icon is hidden and no lines are
				// added.
				if (sss==null){
					sss= new ArrayList<>();
				}
			if (sss.size()==0){
				holder2.commentImg.setVisibility(View.GONE);
			}else {
				holder2.commentImg.setVisibility(View.VISIBLE);
			}
				for (int i = 0; i < sss.size(); i++) {
					View view = LayoutInflater.from(context).inflate(R.layout.item_treatment_history2_text, null, false);
					TextView textView = view.findViewById(cn.org.bjca.sdk.core.R.id.text);
					String str = sss.get(i);
					// The text is split at the first full-width colon: the part through the colon
					// is black and the rest grey. For "Dr：ok" the index is 2, so characters 0 to 3
					// "Dr：" are black and characters 3 to 5 "ok" are grey.
					if (str.contains("：")) {
						int indexOf = str.indexOf("：");
						SpannableString spannableString = new SpannableString(str);
						ForegroundColorSpan colorSpan = new ForegroundColorSpan(
								Color.parseColor("#000000"));
						ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(
								Color.parseColor("#a3a3a3"));
						spannableString.setSpan(colorSpan, 0, indexOf + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						spannableString.setSpan(colorSpan2, indexOf + 1, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						textView.setText(spannableString);
					} else {
						textView.setText(str);
					}
					// Each comment is added as its own wrap-content view, in list order.
					holder2.mDescriptionLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				// The button is re-shown or hidden on every bind, because a recycled view keeps
				// whatever visibility it had before.
				holder2.commentRl.setVisibility(isFinish ? View.GONE : View.VISIBLE);
				holder2.commentRl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onCommentClickListener != null) {
							// The record is looked up by the captured position when the click
							// happens and passed whole to the listener.
							onCommentClickListener.position(data.get(position));
						}
					}
				});
		}

		return convertView;
	}

	/**
	 * Fills the four fields common to every layout; taking BaseViewHolder lets any of the four
	 * holder classes be passed. The icon follows the raw type string: "1" and "4" each get their
	 * own drawable, and every other value, including "2", "3" and unparseable types, gets the
	 * third.
	 */
	public void setBaseView(BaseViewHolder holder, HistoryModel model) {
		holder.mWhenlongTv.setText(model.getDay_nums());
		holder.mTimeTv.setText(model.getMinute());
		holder.mContentTv.setText(model.getTitle());

		String imageType = model.getType();
		if ("1".equals(imageType)) {
			holder.mTypeImage.setImageResource(R.drawable.icon_treatment_history_laba);
		} else if("4".equals(imageType)){
			holder.mTypeImage.setImageResource(R.drawable.icon_treatment_history_yaowan);
		}else{
			holder.mTypeImage.setImageResource(R.drawable.icon_treatment_history_bi);
		}
	}

	public OnCommentClickListener getOnCommentClickListener() {
		return onCommentClickListener;
	}

	public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
		this.onCommentClickListener = onCommentClickListener;
	}

	/**
	 * Shared child views that setBaseView fills for every layout; each subclass adds the views
	 * specific to its type.
	 */
	public class BaseViewHolder {
		TextView mWhenlongTv;//病历时长
		TextView mTimeTv;//病历创建时间
		TextView mContentTv;//病历标记
		ImageView mTypeImage;//病历类型
	}

	public class ViewHolder extends BaseViewHolder {

	}

	public class ViewHolder2 extends BaseViewHolder {
		GridView mGridView;
		TextView mDescriptionText;
		LinearLayout mDescriptionLayout;
		RelativeLayout commentRl;
		ImageView commentImg;
	}

	public class ViewHolder3 extends BaseViewHolder {
		TextView mDescriptionText;//医生开药描述
		TextView mYaodanMoreText;//快速购药
	}

	public class ViewHolder4 extends BaseViewHolder {
		GridView mGridView;//病情图片
		TextView mDescriptionText;//患者描述病情
		GridView mGridViewUsedMedical;//使用药品
	}

	/**
	 * Receives the whole record whose comment button was tapped, not its index.
	 */
	public interface OnCommentClickListener {
		void position(HistoryModel historyModel);
	}
}
