/*
 * Shows a QR code for a fixed app-server address. initView wires the back button and the title,
 * then ZXing encodes the address into a 200x200 matrix using UTF-8. bitMatrix2Bitmap turns that
 * matrix into a black-on-white bitmap for the ImageView.
 */
package com.weltelix.kangzhidoctor.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载二维码
 */
public class DownLoadQrCodeActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load_qr_code);
        initView();
    }

    private void initView(){
        ImageView returnImg = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
        ImageView qrCode = (ImageView) findViewById(R.id.img_qr_code);
        TextView titleName = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        titleName.setText("下载二维码");
        returnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The CHARACTER_SET hint tells the encoder which charset to use for the content.
        Map<EncodeHintType,String> map = new HashMap<>();
        map.put(EncodeHintType.CHARACTER_SET,"UTF-8");
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            BitMatrix matrix = writer.encode("http://www.app-server.example/",BarcodeFormat.QR_CODE,200,200, map);
            qrCode.setImageBitmap(bitMatrix2Bitmap(matrix));

        } catch (WriterException e) {
            e.printStackTrace();
        }

    }


    /**
     * Converts a ZXing BitMatrix into a bitmap with one pixel per matrix cell.
     */
    private  static  Bitmap bitMatrix2Bitmap(BitMatrix matrix){
        //获取图片大小
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] rawData = new int[w*h];
        for (int i=0;i<w;i++){
            for (int j=0;j<h;j++){
                // Unset cells become white and set cells black.
                int color = Color.WHITE;
                if (matrix.get(i,j)){
                    color = Color.BLACK;
                }
                // Pixels are stored row by row, so column i of row j lands at j*w+i; with w=200,
                // point (3,2) goes to index 403.
                rawData[j*w+i] = color;
            }
        }
        // RGB_565 is enough because only black and white are used; setPixels with stride w copies
        // the whole array.
        Bitmap bitmap = Bitmap.createBitmap(w,h,Bitmap.Config.RGB_565);
        bitmap.setPixels(rawData,0,w,0,0,w,h);
        return  bitmap;
    }
}
