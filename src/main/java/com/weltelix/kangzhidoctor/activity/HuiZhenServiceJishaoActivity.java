/*
 * Shows a consultation-service introduction: text passed in the "jieshao" extra fills a TextView
 * beneath a title bar, and both the back arrow and the back text close the screen.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.R;

/**
 * 会诊服务介绍
 */
public class HuiZhenServiceJishaoActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_name;//标题
    private ImageView title_imageView1;//返回
    private TextView title_return;//返回
    private String jishao;
    private TextView sercie_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serv_intro);
        Intent intent = getIntent();
        // The extra key is "jieshao"; if it is absent the value is null and the TextView shows
        // empty text.
        jishao = intent.getStringExtra("jieshao");

        // initView looks up views by id, so it has to run after setContentView.
        initView();
    }

    /**
     * 描述：通过id实例化布局
     */
    private void initView() {
        title_imageView1 = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        title_imageView1.setOnClickListener(this);
        title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_name.setText("会诊服务介绍");
        title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_return.setText("返回");
        title_return.setOnClickListener(this);
        sercie_text = (TextView) findViewById(R.id.sercie_text);
        sercie_text.setText(jishao);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The arrow and the return text do the same thing, finishing the activity.
        if (id == com.telvevio.skin.doctor.R.id.title_imageView1) {//返回
            finish();
        } else if (id == com.telvevio.skin.doctor.R.id.title_return) {
            finish();
        }
    }
}
