/*
 * Full-screen payment-code dialog. The theme constructor inflates dialog_huizhen_code and wires up
 * dismissal, then setView fills in the title, price, code image and the two doctor names. Tapping
 * the close icon, the background layout or the area outside the dialog dismisses it, while the
 * bottom panel keeps its own taps.
 */
package com.weltelix.kangzhidoctor.hiuzhen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HuizhenCodeDialog extends Dialog {

    private ImageView close_image;
    private TextView typeTitleTx;
    private TextView priceTx;
    private ImageView codeImg;
    private TextView describe_tx;
    private TextView typeTx;
    private TextView inDoctorTx;
    private TextView outDoctorTx;
    private Context context;
    private Window window = null;

    /**
     * Inflates no layout and finds no views, so setView only works on dialogs built with the theme
     * constructor.
     */
    public HuizhenCodeDialog(Context context) {
        super(context);
    }

    public HuizhenCodeDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;
        setContentView(R.layout.dialog_huizhen_code); //  加载dialog布局
        close_image = (ImageView) findViewById(R.id.close_image);
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        codeImg = (ImageView) findViewById(R.id.code_img);
        typeTitleTx = (TextView) findViewById(R.id.tpye_tx);
        priceTx = (TextView) findViewById(R.id.price_tx);
        describe_tx = (TextView) findViewById(R.id.describe_tx);
        typeTx = (TextView) findViewById(R.id.type_tx);
        inDoctorTx = (TextView) findViewById(R.id.in_doctor_tx);
        outDoctorTx = (TextView) findViewById(R.id.out_doctor_tx);

        // 获取对话框窗口
        window = getWindow();
        // 设置对话框窗口大小
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.myDialogAnim);// 设置窗口关闭的动画效果

        findViewById(R.id.qcode_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // A null listener still marks the panel clickable. Its taps are consumed there and do not
        // reach qcode_layout, which would dismiss the dialog.
        findViewById(R.id.bottom_layout).setOnClickListener(null);

        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

    }

    /**
     * isImageText is unboxed, so it must not be null; true selects the image-text labels and false
     * the video labels. price gets a '¥ ' prefix, so '120' shows as '¥ 120'.
     */
    public void setView(Boolean isImageText, String price, String immDoctorPicUrl, String name,
                        String inDoctorName, String outDoctorName) {

        if (isImageText) {
            typeTitleTx.setText("图文会诊付款码");
            typeTx.setText("图文会诊");
        } else {
            typeTitleTx.setText("视频会诊付款码");
            typeTx.setText("视频会诊");
        }
        priceTx.setText("¥ " + price);
        // The code image is loaded from immDoctorPicUrl after it passes through
        // Utils.getRealImagePath.
        ImageLoader.getInstance().displayImage(Utils.getRealImagePath(immDoctorPicUrl), codeImg, DisplayOptions.getOption());

        describe_tx.setText("请扫描二维码完成订单支付");
        inDoctorTx.setText(inDoctorName);
        outDoctorTx.setText(outDoctorName);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            v.getId();
        }
    };

}
