/*
 * Adapter for a history list of QiangdaHistory.HistoryData entries. Each row shows the user name,
 * title and add time, a status label, a red-point marker and an image grid. Rows are recycled
 * through the ViewHodler tag. Every visibility is set on each bind, so a recycled row never keeps
 * the previous item's state.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.util.NoScrollGridView;
import com.weltelix.kangzhidoctor.model.QiangdaHistory;

import java.util.Arrays;
import java.util.List;

public class QiangdaHistoryAdapter extends BaseAdapter {
	private Context context;
	List<QiangdaHistory.HistoryData> result;
	
	/**
	 * Holds only the grid adapter created by the most recent getView call; each row keeps its own
	 * through setAdapter.
	 */
	private QiangdaImageAdapter gvAdapter;
	

	//构造方法
	public QiangdaHistoryAdapter(Context context, List<QiangdaHistory.HistoryData> result) {
		super();
		this.context = context;
		this.result = result;
	}

	@Override
	public int getCount() {
		return result==null?0:result.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if(convertView ==null){
			convertView = View.inflate(context, R.layout.item_qiangda_history, null);
			hodler = new ViewHodler();
			hodler.name = (TextView) convertView.findViewById(R.id.name);
			hodler.history_title = (TextView) convertView.findViewById(R.id.history_title);
			hodler.history_addtime = (TextView) convertView.findViewById(R.id.history_addtime);
			hodler.status = (TextView) convertView.findViewById(R.id.status);
			hodler.iv_red_point = (ImageView) convertView.findViewById(R.id.iv_red_point);
			
			hodler.qiangda_gv = (NoScrollGridView) convertView.findViewById(R.id.qiangda_history_gv);
			convertView.setTag(hodler);
		}else {
			hodler = (ViewHodler) convertView.getTag();
		}
		
		hodler.name.setText(result.get(position).username);
		hodler.history_title.setText(result.get(position).title);
		hodler.history_addtime.setText(result.get(position).addtime);
		int status = result.get(position).status;
		int isread = result.get(position).isread;
		// status 1 and 2 each show a fixed label. Any other value hides the label with GONE, which
		// also removes its space.
		if (status == 1) {
			hodler.status.setText("已完成");
			hodler.status.setVisibility(View.VISIBLE);
		} else if (status == 2) {
			hodler.status.setText("已关闭");
			hodler.status.setVisibility(View.VISIBLE);
		} else {
			hodler.status.setVisibility(View.GONE);
		}
		
		// isread equal to 1 shows the red point. Otherwise it is INVISIBLE, which keeps its space
		// so the row layout does not shift.
		if (isread == 1) {
			hodler.iv_red_point.setVisibility(View.VISIBLE);
		} else {
			hodler.iv_red_point.setVisibility(View.INVISIBLE);
		}
		
		// Arrays.asList wraps images without copying, and a fresh QiangdaImageAdapter shows it on
		// every bind.
		List<String> list =Arrays.asList(result.get(position).images);
		gvAdapter = new QiangdaImageAdapter(context, list);
		hodler.qiangda_gv.setAdapter(gvAdapter);

		return convertView;
	}
	
	
	class ViewHodler{
		TextView name;
		TextView history_addtime;
		TextView history_title;
		TextView status;
		ImageView iv_red_point;

		NoScrollGridView qiangda_gv;
	}

}
