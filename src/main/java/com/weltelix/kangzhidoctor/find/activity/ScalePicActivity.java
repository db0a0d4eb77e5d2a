/*
 * Shows one picture full screen, loaded by Utils.loadImage from the "picPath" extra with none_pic
 * as the fallback image, and closes when the picture is tapped.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.find.util.Utils;

public class ScalePicActivity extends BaseActivity implements OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic);
		String url = getIntent().getStringExtra("picPath");
		ImageView imageView = (ImageView) findViewById(R.id.pic);
		imageView.setOnClickListener(this);
		Utils.loadImage(imageView,url,R.drawable.none_pic);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The picture is the only view given this listener, so any tap on it ends the activity.
		if (id==R.id.pic) {
			finish();
		}
	}
}
