/*
 * Shows a list of price choices and the current price, and sends a chosen price to the server.
 * Both come from the launching intent: the "type4" list feeds SetThePriceYuYueAdapter and the
 * "sfmanger" string fills the custom-price row. Tapping that row opens TheCustomYuYuePriceActivity
 * and passes the same price along. setPrice posts a price under type 4. On status 10000 it opens
 * ChargeManageActivity with the price in "priceYuYue".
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

import com.weltelix.kangzhidoctor.adapeter.SetThePriceYuYueAdapter;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.BannderBankCardMondel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;

import java.util.ArrayList;

import retrofit.client.Response;

public class SetThePriceYuYueActivity extends BaseActivity implements View.OnClickListener{
    private ListView listview;
    /**
     * Set to 4 inside setPrice just before the request, so it only carries that code into
     * openOrClose.
     */
    int type;
    /**
     * Replaced in onCreate by the intent's "type4" list, so the launcher must supply that extra
     * before initView reads it.
     */
    private ArrayList<String> type4=new ArrayList<>();
    /**
     * Position of the current price in type4, or -1 when no equal string is present, per
     * ArrayList.indexOf.
     */
    int select=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_price);
        // Must run before initView, which searches this list and passes it to the adapter.
        type4=getIntent().getStringArrayListExtra("type4");
        initView();
    }

    public void initData(){
        // The adapter receives this activity along with the list.
        SetThePriceYuYueAdapter adapter=new SetThePriceYuYueAdapter(SetThePriceYuYueActivity.this,type4);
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

        // The key "sfmanger" is used as spelled, and onClick forwards it under the same key.
        String sfmanager=getIntent().getStringExtra("sfmanger");
        select=type4.indexOf(sfmanager);

        // "0" shows the free-consultation label; any other value is shown per visit, e.g. "30"
        // becomes "30元/次".
        if ("0".equals(sfmanager)){
            tv_priceCustom.setText("免费咨询");
        }else {
            tv_priceCustom.setText(sfmanager + "元/次");
        }
        // Runs after listview is found, since initData sets its adapter.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both title controls simply close the screen.
            case com.telvevio.skin.doctor.R.id.title_imageView1:
            case com.telvevio.skin.doctor.R.id.title_return:
                finish();
                break;
            case R.id.rl_the_custom:
                Intent intent=new Intent(SetThePriceYuYueActivity.this,TheCustomYuYuePriceActivity.class);
                // Passes on the launching intent's price, not whatever the list shows as selected.
                intent.putExtra("sfmanger",getIntent().getStringExtra("sfmanger"));
                startActivity(intent);
                break;

        }
    }

    /**设定价格*/
    public void setPrice(final String price) {
        // The user id is read from "log_Id_Name" preferences and is empty when nothing is stored.
        SharedPreferences preferences=getSharedPreferences("log_Id_Name",MODE_PRIVATE);
        final String uid=preferences.getString("use_Id", "");
        type=4;
        // Sends uid, type 4, the constant 1 and the price. Only a success body with status 10000
        // triggers the toast and navigation.
        RetrofitUtils.createApi(WelteLixApi.class).openOrClose(uid, type, 1,price, new RetrofitUtils.ActivityCallback<BannderBankCardMondel>(SetThePriceYuYueActivity.this) {
            @Override
            public void success(BannderBankCardMondel bankCardMondel, Response response) {
                if (10000 == bankCardMondel.status) {
                    SetThePriceYuYueActivity.this.showToast("价格设定成功");
                    Intent intent=new Intent(SetThePriceYuYueActivity.this,ChargeManageActivity.class);
                    // The result screen is pushed on top; this activity stays on the back stack.
                    intent.putExtra("priceYuYue",price);
                    SetThePriceYuYueActivity.this.startActivity(intent);
                }
            }
        });
    }
}
