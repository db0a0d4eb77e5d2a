/*
 * Shows a consultation-service introduction fetched from the server. onCreate sets up the title
 * bar first, then initData calls WelteLixApi.ancifwJieShao with the argument 1 and puts the
 * returned text into a single TextView. Both the title image and the back text close the screen.
 */
package com.weltelix.kangzhidoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.ZiXunFWModel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;

import retrofit.client.Response;

public class ServiceIntroducedMonthActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Only the network callback in initData fills this view, so initView must run before initData,
     * as onCreate ensures.
     */
    private TextView sercieText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serv_intro);
        initView();
        initData();
    }


    private void initView() {
        findViewById(com.telvevio.skin.doctor.R.id.title_imageView1).setOnClickListener(this);
        TextView title_nameTextView = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_nameTextView.setText("咨询服务介绍");

        TextView mBackTextView = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        mBackTextView.setText("返回");
        mBackTextView.setOnClickListener(this);

        sercieText = (TextView) findViewById(R.id.sercie_text);


    }


    private void initData() {
        // Argument 1 selects which introduction is requested. Text is set only when status equals
        // 10000; otherwise the view keeps what the layout gave it.
        RetrofitUtils.createApi(WelteLixApi.class).ancifwJieShao(1, new RetrofitUtils.ActivityCallback<ZiXunFWModel>(ServiceIntroducedMonthActivity.this){
            @Override
            public void success(ZiXunFWModel ziXunFWModel, Response response) {
                if (10000 == ziXunFWModel.status){
                    sercieText.setText(ziXunFWModel.data);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both title-bar controls lead to the same result, closing this screen.
        if (i == com.telvevio.skin.doctor.R.id.title_imageView1) {
            finish();

        } else if (i == com.telvevio.skin.doctor.R.id.title_return) {
            finish();

        }
    }
}
