/*
 * RecyclerView adapter for QuanZiBean articles: each row shows title, abstract, author, hit count,
 * time and cover image, plus a type label whose text and colours depend on the bean's type code.
 * Only the first row also shows a title header. Item clicks go through MyItemClickListener, which
 * each ViewHolder captures when it is created, so setItemClickListener has to be called before the
 * RecyclerView creates its holders.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.entity.QuanZiBean;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CircleNewAdapter extends RecyclerView.Adapter<CircleNewAdapter.ViewHolder> {
	private LayoutInflater layoutInflater;
	private ArrayList<QuanZiBean> dataList;
	private Context context;

	public CircleNewAdapter(Context context, ArrayList<QuanZiBean> dataList) {
		this.context = context;
		this.dataList = dataList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = layoutInflater.inflate(R.layout.circle_adapter, parent, false);
 		// The listener is copied into the holder now; a later setItemClickListener call reaches
 		// only holders created after it.
 		ViewHolder holder = new ViewHolder(view, this.mItemClickListener);
 		return holder; 
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
 		// Visibility is set in both branches because holders are recycled: a holder that showed
 		// row 0 would keep its header visible unless hidden again here.
 		if(position==0){
			holder.titleRl.setVisibility(View.VISIBLE);
		}else{
			holder.titleRl.setVisibility(View.GONE);
		}
 		final	QuanZiBean bean = dataList.get(position);
 		holder.title.setText(bean.getTitle());
 		holder.content.setText(bean.getAbstracts());
 		holder.name.setText(bean.getAuthor());
 		holder.num.setText(bean.getHits());
 		holder.time.setText(bean.getShowtime());
 		ImageLoader.getInstance().displayImage(Utils.getRealImagePath(bean.getImage()), holder.iv, DisplayOptions.getOption());
 		// Only type 3 shows the play overlay on the cover image.
 		if("3".equals(bean.getType())){
 			holder.ivPlay.setVisibility(View.VISIBLE);
 		}else{
 			holder.ivPlay.setVisibility(View.GONE);
 		}
		// Type codes map to label text, text colour and border drawable: 3 green, 4 red, 2 yellow.
		// Any other code leaves the label as the recycled holder last had it.
		if ("3".equals(bean.getType())) {
			holder.type.setText("视频");
			holder.type.setTextColor(context.getResources().getColor(R.color.new_green));
			holder.type.setBackgroundResource(R.drawable.button_my_kuang_green);
		}else if("4".equals(bean.getType())){
			holder.type.setText("资讯");
			holder.type.setTextColor(context.getResources().getColor(R.color.new_red));
			holder.type.setBackgroundResource(R.drawable.button_my_kuang_red);
		}else if ("2".equals(bean.getType())) {
			holder.type.setText("学科前沿");
			holder.type.setTextColor(context.getResources().getColor(R.color.new_yellow));
			holder.type.setBackgroundResource(R.drawable.button_my_kuang_yellow);
		}
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	/**
	 * Replaces the list reference only; nothing here tells the RecyclerView the data changed, so
	 * the caller must call a notify method afterwards.
	 */
	public void setData(ArrayList<QuanZiBean> dataList){
		this.dataList = dataList;
	}
	
	/**
	 * Returns the live list, not a copy, so edits to it change what the adapter shows.
	 */
	public ArrayList<QuanZiBean> getDate(){
		return dataList;
	}

	// 定义一个接口，实现RecycleView 的点击事件
	public interface MyItemClickListener {
		void onItemClick(View view, int postion);
	}

	private MyItemClickListener mItemClickListener;

	public void setItemClickListener(MyItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private MyItemClickListener mListener;
		RelativeLayout titleRl;
		LinearLayout rootView;
		ImageView ivPlay;
		ImageView iv;
		TextView title;
		TextView content;
		TextView name;
		TextView time;
		TextView num;
		TextView type;
		public ViewHolder(View view, MyItemClickListener listener) {
			super(view);
			mListener = listener;
			// The whole row is the click target; clicks are forwarded with the holder's current
			// adapter position.
			itemView.setOnClickListener(this);
			titleRl = (RelativeLayout) view.findViewById(R.id.title_name);
			rootView = (LinearLayout) view.findViewById(R.id.circle_root_ll);
			ivPlay = (ImageView) view.findViewById(R.id.circle_iv_play);
			iv = (ImageView) view.findViewById(R.id.circle_iv);
			title = (TextView) view.findViewById(R.id.circle_title);
			content = (TextView) view.findViewById(R.id.circle_content);
			name = (TextView) view.findViewById(R.id.circle_name);
			num = (TextView) view.findViewById(R.id.circle_num);
			time = (TextView) view.findViewById(R.id.circle_time);
			type = (TextView) view.findViewById(R.id.circle_type);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
				// being removed or a layout is pending, so the listener can receive -1.
				mListener.onItemClick(v, getAdapterPosition());
			}
		}
	}

}
