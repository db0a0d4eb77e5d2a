/*
 * Shows a list of price choices and the current price, and sends a chosen price to the server.
 * Both come from the launching intent: the "type5" list feeds SetThePriceShipinAdapter and the
 * "sfmanger" string fills the custom-price row. Tapping that row opens TheShipinPriceActivity and
 * passes the same price along. setPrice posts a price under type 5. On status 10000 it opens
 * ChargeManageActivity with the price in "priceShipin".
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.adapeter.SetThePriceShipinAdapter;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.BannderBankCardMondel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;

import java.util.ArrayList;

import retrofit.client.Response;

public class SetThePriceShipinActivity extends BaseActivity implements View.OnClickListener{
    private ListView listview;
    /**
     * Set to 5 inside setPrice just before the request, so it only carries that code into
     * openOrClose.
     */
    int type;
    /**
     * Replaced in onCreate by the intent's "type5" list, so the launcher must supply that extra
     * before initView reads it.
     */
    private ArrayList<String> type5=new ArrayList<>();
    /**
     * Position of the current price in type5, or -1 when the list has no equal string, per
     * ArrayList.indexOf.
     */
    int select=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_price);
        // Must run before initView, because initView both searches this list and hands it to the
        // adapter.
        type5=getIntent().getStringArrayListExtra("type5");
        initView();
    }

    public void initData(){
        // The adapter receives this activity and the list.
        SetThePriceShipinAdapter adapter=new SetThePriceShipinAdapter(SetThePriceShipinActivity.this,type5);
        listview.setAdapter(adapter);
    }

    private void initView() {
        ImageView imageView1=(ImageView)this.findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        imageView1.setOnClickListener(this);
        TextView name=(TextView)this.findViewById(com.telvevio.skin.doctor.R.id.title_name);
        name.setText("设定价格");
        TextView returnC=(TextView)this.findViewById(com.telvevio.skin.doctor.R.id.title_return);
        returnC.setOnClickListener(this);
        returnC.setText("返回");

        RelativeLayout rl_priceCustom=(RelativeLayout)this.findViewById(R.id.rl_the_custom);
        rl_priceCustom.setOnClickListener(this);
        TextView tv_priceCustom=(TextView)this.findViewById(R.id.tv_custom_price);
        listview=(ListView)this.findViewById(R.id.listview);

        // The key "sfmanger" is read as spelled here and forwarded under the same key in onClick.
        String sfmanager=getIntent().getStringExtra("sfmanger");
        select=type5.indexOf(sfmanager);

        // The string "0" shows the free-consultation label; any other value gets a per-visit
        // suffix, e.g. "50" becomes "50元/次".
        if ("0".equals(sfmanager)){
            tv_priceCustom.setText("免费咨询");
        }else {
            tv_priceCustom.setText(sfmanager + "元/次");
        }
        // Called last, because listview is only assigned a few lines above.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The icon and the text both close this screen.
            case com.telvevio.skin.doctor.R.id.title_imageView1:
            case com.telvevio.skin.doctor.R.id.title_return:
                finish();
                break;
            case R.id.rl_the_custom:
                Intent intent=new Intent(SetThePriceShipinActivity.this,TheShipinPriceActivity.class);
                // Forwards the launching intent's price unchanged, not the adapter's selection.
                intent.putExtra("sfmanger",getIntent().getStringExtra("sfmanger"));
                startActivity(intent);
                break;

        }
    }

    /**设定价格*/
    public void setPrice(final String price) {
        // The user id comes from "log_Id_Name" preferences; an empty string is sent when none is
        // stored.
        SharedPreferences preferences=getSharedPreferences("log_Id_Name",MODE_PRIVATE);
        final String uid=preferences.getString("use_Id", "");
        type=5;
        // Sends uid, type 5, the constant 1 and the price. Only a success body with status 10000
        // leads to any visible effect here; other statuses are ignored in this callback.
        RetrofitUtils.createApi(WelteLixApi.class).openOrClose(uid, type, 1,price, new RetrofitUtils.ActivityCallback<BannderBankCardMondel>(SetThePriceShipinActivity.this) {
            @Override
            public void success(BannderBankCardMondel bankCardMondel, Response response) {
                if (10000 == bankCardMondel.status) {
                    SetThePriceShipinActivity.this.showToast("价格设定成功");
                    Intent intent=new Intent(SetThePriceShipinActivity.this,ChargeManageActivity.class);
                    // ChargeManageActivity is started on top of this screen, which is not finished
                    // here.
                    intent.putExtra("priceShipin",price);
                    SetThePriceShipinActivity.this.startActivity(intent);
                }
            }
        });
    }
}
