/*
 * Shows a static rules screen. It bolds the rule text and closes when either title control is
 * tapped. The UploadDataListener callbacks are empty, so any completion or progress reported to
 * this activity is ignored.
 */
package com.weltelix.kangzhidoctor.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.application.listener.UploadDataListener;

public class QiangdaRuleActivity extends BaseActivity implements UploadDataListener {

    private TextView title_return;
    private TextView title_name;
    private ImageView title_imageView1;
    private TextView tv_rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiangda_rule);
        title_imageView1 = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        title_imageView1.setOnClickListener(this);
        title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_name.setText("抢答规则");
        title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_return.setText("返回");
        title_return.setOnClickListener(this);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        // defaultFromStyle(BOLD) replaces the view's typeface with the platform's default bold
        // face.
        tv_rule.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the two title controls react to taps, and both close the screen.
        if (id == com.telvevio.skin.doctor.R.id.title_imageView1 || id == com.telvevio.skin.doctor.R.id.title_return){
            finish();
        }
    }

    @Override
    public void requestCompleted(String str, String requestCode) {

    }

    @Override
    public void uploadPictureProcess(String progress, String code) {

    }
}
