/*
 * Adapter that shows one row per QiangdaData item. Each row holds the user name, add time, title
 * and a nested grid of that item's bigImages, built with QiangdaImageAdapter. Rows are recycled
 * through the ViewHodler tag. Tapping a row's button hands that row's data object to the
 * OnQiangdaClickListener set through the setter; if none is set, the tap does nothing.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.util.NoScrollGridView;
import com.weltelix.kangzhidoctor.fragment.QiangdaFeagment;
import com.weltelix.kangzhidoctor.model.QiangdaList;
import com.weltelix.kangzhidoctor.views.CustomDialog;

import java.util.Arrays;
import java.util.List;

public class QiangdaAdapter extends BaseAdapter {
	private Context context;
	List<QiangdaList.QiangdaData> result;
	
	private String hid;
	private String id; 
	private String userid;
	private String name;
	private String img;
	private String userId;
	private String huanxinId;
	
	CustomDialog customDialog;


	

	private QiangdaFeagment qiangda;

	//构造方法
	public QiangdaAdapter(Context context, List<QiangdaList.QiangdaData> result) {
		super();
		this.context = context;
		this.result = result;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before data arrives.
		return result==null?0:result.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself, not the data object; callers that need the item
		// must index result.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		AQuery aq=new AQuery(context);
		
		SharedPreferences sp=context.getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
		String use_Id=sp.getString("use_Id", "");
		SharedPreferences myPer=context.getSharedPreferences("use_myPersona", Context.MODE_PRIVATE);
		String yuan_tou=myPer.getString("yuantouxiang", "");
		
		if(convertView ==null){
			convertView = View.inflate(context, R.layout.item_qiangda, null);
			hodler = new ViewHodler();
			hodler.name = (TextView) convertView.findViewById(R.id.name);
			hodler.addtime = (TextView) convertView.findViewById(R.id.addtime);
			// title is looked up with an id from the cn.org.bjca.sdk.core R class rather than the
			// app's own R, so item_qiangda must contain a view with that id.
			hodler.title = (TextView) convertView.findViewById(cn.org.bjca.sdk.core.R.id.title);
			
			hodler.button1 = (Button) convertView.findViewById(R.id.button1);
			hodler.qiangda_gv = (NoScrollGridView) convertView.findViewById(R.id.qiangda_gv);

			convertView.setTag(hodler);
		}else {
			hodler = (ViewHodler) convertView.getTag();
		}
		
		hodler.name.setText(result.get(position).username);
		hodler.addtime.setText(result.get(position).addtime);
		hodler.title.setText(result.get(position).title);
		
		List<String> list =Arrays.asList(result.get(position).bigImages);
		// A new image adapter is built on every bind, so a recycled row's grid always shows the
		// current position's images.
		QiangdaImageAdapter adapter = new QiangdaImageAdapter(context, list);
		hodler.qiangda_gv.setAdapter(adapter);
		
		// A new listener is set on each bind. The captured final position makes the callback
		// report this row's item, not the item a recycled view showed before.
		hodler.button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener field is read at tap time, so a listener set after rows were drawn
				// still receives taps.
				if(onQiangdaClickListener != null) {
					onQiangdaClickListener.position(result.get(position));
				}
			}
		});
		return convertView;
	}
	
	
	class ViewHodler{
		TextView name;
		TextView addtime;
		TextView title;
		Button button1;

		NoScrollGridView qiangda_gv;
	}


	OnQiangdaClickListener onQiangdaClickListener;

	public OnQiangdaClickListener getOnQiangdaClickListener() {
		return onQiangdaClickListener;
	}

	public void setOnQiangdaClickListener(OnQiangdaClickListener onQiangdaClickListener) {
		this.onQiangdaClickListener = onQiangdaClickListener;
	}

	/**
	 * Single callback that receives the tapped row's data object.
	 */
	public static interface OnQiangdaClickListener {
		public void position(QiangdaList.QiangdaData result);
	}
}
