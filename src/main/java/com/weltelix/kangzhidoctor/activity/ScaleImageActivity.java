/*
 * Full-screen image viewer: it loads the path from the "imagePath" extra into one ImageView, with
 * a drawable resource given to Utils.loadImage, and any tap on the image closes the screen.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.weltelix.kangzhidoctor.find.util.Utils;

/**
 * 放大图片的界面
 */
public class ScaleImageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_layout);
        Intent intent = getIntent();
        String imagePath = intent.getStringExtra("imagePath");
        mIv = (ImageView) findViewById(R.id.image_iv);
        mIv.setOnClickListener(this);
        Utils.loadImage(mIv, imagePath, R.drawable.check_imager_3);
    }

    @Override
    public void onClick(View v) {
        finish();
    }


}
