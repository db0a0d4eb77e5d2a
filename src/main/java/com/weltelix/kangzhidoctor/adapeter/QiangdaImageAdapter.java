/*
 * Grid adapter that shows one image cell per path string. Each cell's height is set to a third of
 * the display width minus a margin dimension. The image is then loaded from the path returned by
 * Utils.getRealImagePath, with none_pic as the placeholder.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.utils.Utils;

import java.util.List;

public class QiangdaImageAdapter extends BaseAdapter {
	private Context ctx;
	private List<String> imageUrls;
	
	public QiangdaImageAdapter(Context ctx, List<String> imageUrls) {
		this.ctx = ctx;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call; convertView is not reused.
		View view = View.inflate(ctx, R.layout.item_gridview, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_image);
		
		// Integer division applies. On a 1080-pixel-wide display with a 30-pixel margin, the
		// height is 1080 / 3 - 30 = 330 pixels.
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		// 取控件当前的布局参数
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv
				.getLayoutParams();
		// 高度设为屏幕宽度的三分之一减去边距
		linearParams.height = wm.getDefaultDisplay().getWidth() / 3
				- Math.round(ctx.getResources().getDimension(
						com.example.localalbum.R.dimen.mine_layout_margin_right));
		// 使设置好的布局参数应用到控件
		iv.setLayoutParams(linearParams);
		
		// The two Utils classes share a name, so loadImage is called through its full package
		// name, while getRealImagePath comes from the imported kangzhidoctor.utils class.
		com.weltelix.kangzhidoctor.find.util.Utils.loadImage(iv, Utils.getRealImagePath(
				imageUrls.get(position), true), R.drawable.none_pic);
		
		
		return view;
	}

}
