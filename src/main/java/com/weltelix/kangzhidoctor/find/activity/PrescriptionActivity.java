/*
 * Lets a doctor identified by the "yid" extra fill in and submit an application for prescription
 * rights, with four kinds of images: a head photo, one or more title certificates, an ID card and
 * an electronic signature. On start it fetches any existing application with getapply, fills the
 * text fields, and stores each image URL in head, zhicheng, idcard and autographimg, adding a
 * fixed base address to relative paths. Picking an image runs dialog, picture(type), camera,
 * onActivityResult, compressImage, then sendPhoto, which uploads cameraFile and uses the shared
 * type field to decide which slot receives the returned URL. The confirm button checks that every
 * slot is filled, joins the certificate URLs with commas and sends everything with writeCard; on
 * success it records kaiyao "3" locally and opens PrescriptionWaitActivity.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BannerWapActivity;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.find.adapter.TiWenImageAdapter;
import com.weltelix.kangzhidoctor.find.bean.PrescriptionInfo;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.find.views.PrescriptionAutographimgDialog;
import com.weltelix.kangzhidoctor.find.views.PrescriptionHeadDialog;
import com.weltelix.kangzhidoctor.find.views.PrescriptionIdcardDialog;
import com.weltelix.kangzhidoctor.find.views.PrescriptionZhichengDialog;
import com.weltelix.kangzhidoctor.info.CustomInfo;
import com.weltelix.kangzhidoctor.interfaces.Constants;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.SendPictureModel;
import com.weltelix.kangzhidoctor.model.SendPrescriptionModel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.activity.OriImageActivity;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 申请处方权
 */
public class PrescriptionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Doctor id from the launching intent; every request in this screen sends it, and onCreate
     * closes the screen at once when it is null or empty.
     */
    private String yid;
    /**
     * Slot that the photo being taken belongs to: 1 head, 2 title certificate, 3 ID card, 4
     * signature. picture writes it before the camera opens and the sendPhoto success callback
     * reads it after upload; being one field, it always holds the slot of the latest picture call.
     */
    private int type;
    private TextView title_return, title_name;
    private EditText hynameEt, nameEt, hospitalEt;
    private Button confirm;//提交申请
    private ImageView title_imageView1;
    /**
     * Result of getapply; stays null until the fetch succeeds with status "10000", and while it is
     * null onClick and the certificate-grid callback ignore every tap except going back.
     */
    private PrescriptionInfo myinf;
    private TiWenImageAdapter adapter;
    private GridView gridView;
    //头像
    private ImageView headImg, headDeImg;
    /**
     * Head photo URL; null or empty means no photo, which makes the corner icon act as an add
     * button and makes the confirm step refuse to submit.
     */
    private String head;
    private PrescriptionHeadDialog headDialog;
    //职称证明
    private PrescriptionZhichengDialog zhichengDialog;
    /**
     * Certificate image URLs in display order, the same list object given to the grid adapter;
     * loading from the server adds at most four, uploads append, the adapter's delete callback
     * removes by value, and confirm sends them comma-joined.
     */
    private ArrayList<String> zhicheng = new ArrayList<>();
    //身份证
    private ImageView idcardImg, idcardDeImg;
    /**
     * ID-card image URL, empty or set in the same way as head.
     */
    private String idcard;
    private PrescriptionIdcardDialog idcardDialog;
    //电子签名
    private ImageView autographimgImg, autographimgDeImg;
    /**
     * Signature image URL, empty or set in the same way as head.
     */
    private String autographimg;
    private PrescriptionAutographimgDialog autographimgDialog;

    /**
     * Application state passed by the caller; "1" or "3" hides the editing controls, and the value
     * is also handed to the grid adapter.
     */
    private String kaiyao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription);
        Intent have = getIntent();
        kaiyao = have.getStringExtra("kaiyao");
        yid = have.getStringExtra("yid");
        if (TextUtils.isEmpty(yid)) {
            finish();
            return;
        }
        // inview must run before getInfo because the fetch callback writes into the views and the
        // adapter created there.
        inview();
        getInfo();
    }
    void inview(){
        TextView custom_phone=(TextView)findViewById(R.id.custom_phone);
        custom_phone.setText("客服电话 ："+CustomInfo.getInstance(this).customPhone);
        confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("申请处方权");
        title_return = (TextView) findViewById(R.id.title_return);
        title_return.setText("返回");
        title_return.setOnClickListener(this);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_imageView1.setOnClickListener(this);
        hynameEt = (EditText) findViewById(R.id.prescription_hyname_et);
        nameEt = (EditText) findViewById(R.id.prescription_name_et);
        hospitalEt = (EditText) findViewById(R.id.prescription_hospital_et);
        headImg = (ImageView) findViewById(R.id.prescription_head_img);
        headImg.setOnClickListener(this);
        headDeImg = (ImageView) findViewById(R.id.prescription_head_delete_img);
        headDeImg.setOnClickListener(this);
        idcardImg = (ImageView) findViewById(R.id.prescription_idcard_img);
        idcardImg.setOnClickListener(this);
        idcardDeImg = (ImageView) findViewById(R.id.prescription_idcard_delete_img);
        idcardDeImg.setOnClickListener(this);
        autographimgImg = (ImageView) findViewById(R.id.prescription_autographimg_img);
        autographimgImg.setOnClickListener(this);
        autographimgDeImg = (ImageView) findViewById(R.id.prescription_autographimg_delete_img);
        autographimgDeImg.setOnClickListener(this);
        findViewById(R.id.prescription_shengqing_tx).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridView);
        // The adapter gets the zhicheng list itself; every change below is followed by notifyData
        // with that list to refresh the grid.
        adapter = new TiWenImageAdapter(this, zhicheng,kaiyao);
        gridView.setAdapter(adapter);
        adapter.setMyOnClick(new TiWenImageAdapter.MyOnClick() {
            @Override
            public void onClick() {
                // Adding a certificate does nothing until the application data has loaded.
                if (myinf == null) {
                    return;
                }
                // The dialog is created once and reused; its callback starts the camera for slot
                // 2.
                if (zhichengDialog == null) {
                    zhichengDialog = new PrescriptionZhichengDialog(PrescriptionActivity.this,
                            com.hyphenate.easeui.R.style.MyDialogStyle);
                    zhichengDialog.setOnDailogDateClickListener(new PrescriptionZhichengDialog.OnDailogDateClickListener() {
                        @Override
                        public void onDailogTime() {
                            picture(2);
                        }
                    });
                }
                if (!zhichengDialog.isShowing()) {
                    zhichengDialog.show();
                }
            }
        });
        adapter.setMyOnClickDe(new TiWenImageAdapter.MyDeOnClick() {
            @Override
            public void onClick(String url) {
                // ArrayList.remove(Object) drops only the first equal entry, so with duplicate
                // URLs each tap removes one copy.
                zhicheng.remove(url);
                adapter.notifyData(zhicheng);
            }
        });
        // For states "3" and "1" the corner icons and the submit button are hidden, so slots
        // cannot be cleared and nothing can be submitted from this screen.
        if ("3".equals(kaiyao)||"1".equals(kaiyao)) {
            headDeImg.setVisibility(View.GONE);
            idcardDeImg.setVisibility(View.GONE);
            autographimgDeImg.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        // The back actions call finish() without returning; the guard below then decides whether
        // any other handling follows.
        switch (v.getId()) {
            case R.id.title_imageView1:
            case R.id.title_return:
                finish();
                break;
        }
        // Every action below needs the loaded application, so taps before getInfo succeeds do
        // nothing.
        if (myinf == null) {
            return;
        }
        switch (v.getId()) {
            // The corner icon toggles: with a photo it clears head and restores both placeholder
            // images; without one it opens the picker dialog, which calls picture(1).
            case R.id.prescription_head_delete_img://头像
                if (!TextUtils.isEmpty(head)) {
                    head = null;
                    headDeImg.setImageResource(R.drawable.add_bg);
                    headImg.setImageResource(R.drawable.head_bg);
                } else {
                    if (headDialog == null) {
                        headDialog = new PrescriptionHeadDialog(PrescriptionActivity.this,
                                com.hyphenate.easeui.R.style.MyDialogStyle);
                        headDialog.setOnDailogDateClickListener(new PrescriptionHeadDialog.OnDailogDateClickListener() {
                            @Override
                            public void onDailogTime() {
                                picture(1);
                            }
                        });
                    }
                    if (!headDialog.isShowing()) {
                        headDialog.show();
                    }
                }
                break;
            // Tapping the photo itself opens the picker when the slot is empty; otherwise it opens
            // a full-size preview with a one-item URL list at position 0.
            case R.id.prescription_head_img://头像
                if (TextUtils.isEmpty(head)) {
                    if (headDialog == null) {
                        headDialog = new PrescriptionHeadDialog(PrescriptionActivity.this,
                                com.hyphenate.easeui.R.style.MyDialogStyle);
                        headDialog.setOnDailogDateClickListener(new PrescriptionHeadDialog.OnDailogDateClickListener() {
                            @Override
                            public void onDailogTime() {
                                picture(1);
                            }
                        });
                    }
                    if (!headDialog.isShowing()) {
                        headDialog.show();
                    }
                } else {
                    ArrayList<String> urlList = new ArrayList<String>();
                    urlList.add(head);
                    Intent intent = new Intent(this, OriImageActivity.class);
                    intent.putExtra("url", urlList);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
                break;
            // Same toggle as the head slot, for the ID card with picture(3).
            case R.id.prescription_idcard_delete_img://身份证
                if (!TextUtils.isEmpty(idcard)) {
                    idcard = null;
                    idcardDeImg.setImageResource(R.drawable.add_bg);
                    idcardImg.setImageResource(R.drawable.shengfenzheng_bg);
                } else {
                    if (idcardDialog == null) {
                        idcardDialog = new PrescriptionIdcardDialog(PrescriptionActivity.this,
                                com.hyphenate.easeui.R.style.MyDialogStyle);
                        idcardDialog.setOnDailogDateClickListener(new PrescriptionIdcardDialog.OnDailogDateClickListener() {
                            @Override
                            public void onDailogTime() {
                                picture(3);
                            }
                        });
                    }
                    if (!idcardDialog.isShowing()) {
                        idcardDialog.show();
                    }
                }
                break;
            case R.id.prescription_idcard_img://身份证
                if (TextUtils.isEmpty(idcard)) {
                    if (idcardDialog == null) {
                        idcardDialog = new PrescriptionIdcardDialog(PrescriptionActivity.this,
                                com.hyphenate.easeui.R.style.MyDialogStyle);
                        idcardDialog.setOnDailogDateClickListener(new PrescriptionIdcardDialog.OnDailogDateClickListener() {
                            @Override
                            public void onDailogTime() {
                                picture(3);
                            }
                        });
                    }
                    if (!idcardDialog.isShowing()) {
                        idcardDialog.show();
                    }
                } else {
                    ArrayList<String> urlList = new ArrayList<String>();
                    urlList.add(idcard);
                    Intent intent = new Intent(this, OriImageActivity.class);
                    intent.putExtra("url", urlList);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
                break;
            // Same toggle as the head slot, for the signature with picture(4).
            case R.id.prescription_autographimg_delete_img://电子签名
                if (!TextUtils.isEmpty(autographimg)) {
                    autographimg = null;
                    autographimgDeImg.setImageResource(R.drawable.add_bg);
                    autographimgImg.setImageResource(R.drawable.autographimg_bg);
                } else {
                    if (autographimgDialog == null) {
                        autographimgDialog = new PrescriptionAutographimgDialog(PrescriptionActivity.this,
                                com.hyphenate.easeui.R.style.MyDialogStyle);
                        autographimgDialog.setOnDailogDateClickListener(new PrescriptionAutographimgDialog.OnDailogDateClickListener() {
                            @Override
                            public void onDailogTime() {
                                picture(4);
                            }
                        });
                    }
                    if (!autographimgDialog.isShowing()) {
                        autographimgDialog.show();
                    }
                }
                break;
            case R.id.prescription_autographimg_img://电子签名
                if (TextUtils.isEmpty(autographimg)) {
                    if (autographimgDialog == null) {
                        autographimgDialog = new PrescriptionAutographimgDialog(PrescriptionActivity.this,
                                com.hyphenate.easeui.R.style.MyDialogStyle);
                        autographimgDialog.setOnDailogDateClickListener(new PrescriptionAutographimgDialog.OnDailogDateClickListener() {
                            @Override
                            public void onDailogTime() {
                                picture(4);
                            }
                        });
                    }
                    if (!autographimgDialog.isShowing()) {
                        autographimgDialog.show();
                    }
                } else {
                    ArrayList<String> urlList = new ArrayList<String>();
                    urlList.add(autographimg);
                    Intent intent = new Intent(this, OriImageActivity.class);
                    intent.putExtra("url", urlList);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
                break;
            // Opens the application notes page whose address the server returned in applyurl.
            case R.id.prescription_shengqing_tx:
                Intent intent = new Intent(this, BannerWapActivity.class);
                intent.putExtra("url", myinf.data.applyurl);
                intent.putExtra("name", "申请须知");
                startActivity(intent);
                break;
            case R.id.confirm://确认提交
                // Checks run in the order head, certificates, ID card, signature, and only the
                // first missing item is reported.
                if (TextUtils.isEmpty(head)) {
                    Toast.makeText(PrescriptionActivity.this, "请上传头像", Toast.LENGTH_SHORT).show();
                } else if (zhicheng.size() == 0) {
                    Toast.makeText(PrescriptionActivity.this, "请上传职称证明", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(idcard)) {
                    Toast.makeText(PrescriptionActivity.this, "请上传身份证明", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(autographimg)) {
                    Toast.makeText(PrescriptionActivity.this, "请上传电子签名", Toast.LENGTH_SHORT).show();
                } else {
                    // Builds a comma-separated list with no trailing comma; e.g. three URLs a, b,
                    // c give "a," then "a,b," then "a,b,c". Sizes one and two are built directly.
                    StringBuilder zhichengsb = new StringBuilder();
                    if (zhicheng.size() == 1) {
                        zhichengsb = new StringBuilder(zhicheng.get(0));
                    } else if (zhicheng.size() == 2) {
                        zhichengsb = new StringBuilder(zhicheng.get(0) + "," + zhicheng.get(1));
                    } else {
                        for (int i = 0; i < zhicheng.size(); i++) {
                            if (i == 0) {
                                zhichengsb = new StringBuilder(zhicheng.get(i) + ",");
                            } else if (i == zhicheng.size() - 1) {
                                zhichengsb.append(zhicheng.get(i));
                            } else {
                                zhichengsb.append(zhicheng.get(i));
                                zhichengsb.append(",");
                            }
                        }
                    }
                    final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
                    // Disabled while the request runs so repeated taps send nothing more; both
                    // callbacks enable it again.
                    confirm.setEnabled(false);
                    RetrofitUtils.createApi(WelteLixApi.class).writeCard(yid, head, idcard, zhichengsb.toString(), autographimg, new RetrofitUtils.ActivityCallback<SendPrescriptionModel>(this) {
                        @Override
                        public void success(SendPrescriptionModel sendPrescriptionModel, Response response) {
                            ProgressDialogUtils.Close(dialog);
                            confirm.setEnabled(true);
                            // The submit status is compared as the number 10000, while the fetch
                            // compares its status as the string "10000"; any other status only
                            // closes the dialog and keeps the screen open.
                            if (sendPrescriptionModel.status == 10000) {
                                // Stores kaiyao "3" in the private "renzhengStatus" preferences,
                                // then replaces this screen with the waiting screen for the same
                                // yid.
                                SharedPreferences.Editor editor = getActivity().getSharedPreferences("renzhengStatus", Context.MODE_PRIVATE).edit();
                                editor.putString("kaiyao", "3");
                                editor.apply();
                                Toast.makeText(PrescriptionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                Intent intent1 = new Intent(PrescriptionActivity.this, PrescriptionWaitActivity.class);
                                intent1.putExtra("yid", yid);
                                intent1.putExtra("kaiyao", "3");
                                startActivity(intent1);
                                finish();
                            }
                        }
                        @Override
                        public void failure(RetrofitError error) {
                            // The shared callback's failure handling runs first, then the dialog
                            // closes and the button is enabled again.
                            super.failure(error);
                            Log.i("Prescription", "Prescription=error" + error);
                            ProgressDialogUtils.Close(dialog);
                            confirm.setEnabled(true);
                        }
                    });
                }
                break;
        }
    }

    //加载数据
    void getInfo() {
        // Fetches the existing application for yid; the progress dialog is closed on both success
        // and failure.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        RetrofitUtils.createApi(WelteLixApi.class).getapply(yid, new RetrofitUtils.ActivityCallback<PrescriptionInfo>(this) {
            @Override
            public void success(PrescriptionInfo prescriptionInfo, Response response) {
                ProgressDialogUtils.Close(dialog);
                // Only status "10000" fills the form; any other response leaves myinf null, so
                // only the back actions respond.
                if ("10000".equals(prescriptionInfo.status)) {
                    myinf = prescriptionInfo;
                    nameEt.setText(prescriptionInfo.data.name);
                    hynameEt.setText(prescriptionInfo.data.hyname);
                    hospitalEt.setText(prescriptionInfo.data.hospital);

                    if(!TextUtils.isEmpty(prescriptionInfo.data.touxiang)){//头像
                        head=prescriptionInfo.data.touxiang;
                        // A path that does not start with "http:" after trimming and lowercasing
                        // is treated as relative and gets the fixed server base prepended; e.g.
                        // "img/a.jpg" becomes that base followed by "img/a.jpg".
                        if(!head.trim().toLowerCase().startsWith(HTTP_HEAD)){
                            head="http://www.clinic-app.example/"+head;
                        }
                        Utils.loadImage(headImg,head,R.drawable.none_pic);
                        headDeImg.setImageResource(R.drawable.delete);
                    }else{
                        // Without a server image the corner icon shows the add picture, matching
                        // onClick, which opens the picker when head is empty.
                        headDeImg.setImageResource(R.drawable.add_bg);
                    }

                    if(!TextUtils.isEmpty(prescriptionInfo.data.zhicheng)){//职称
                        // Stored certificates arrive as one comma-separated string; the loop stops
                        // once i exceeds 3, so at most four entries (indices 0 to 3) are loaded,
                        // e.g. five entries load only the first four. They are appended to
                        // whatever zhicheng already holds.
                        String[] zhi = prescriptionInfo.data.zhicheng.split(",");
                        for(int i=0;i<zhi.length;i++){
                            if(i>3){
                                break;
                            }
                            String url=zhi[i];
                            if(!url.trim().toLowerCase().startsWith(HTTP_HEAD)){
                                url="http://www.clinic-app.example/"+url;
                            }
                            zhicheng.add(url);
                        }
                        adapter.notifyData(zhicheng);
                    }

                    if(!TextUtils.isEmpty(prescriptionInfo.data.idcard)){//身份证
                        idcard=prescriptionInfo.data.idcard;
                        if(!idcard.trim().toLowerCase().startsWith(HTTP_HEAD)){
                            idcard="http://www.clinic-app.example/"+idcard;
                        }
                        Utils.loadImage(idcardImg,idcard,R.drawable.none_pic);
                        idcardDeImg.setImageResource(R.drawable.delete);
                    }else{
                        idcardDeImg.setImageResource(R.drawable.add_bg);
                    }

                    if(!TextUtils.isEmpty(prescriptionInfo.data.autographimg)){//电子签名
                        autographimg=prescriptionInfo.data.autographimg;
                        if(!autographimg.trim().toLowerCase().startsWith(HTTP_HEAD)){
                            autographimg="http://www.clinic-app.example/"+autographimg;
                        }
                        Utils.loadImage(autographimgImg,autographimg,R.drawable.none_pic);
                        autographimgDeImg.setImageResource(R.drawable.delete);
                    }else{
                        autographimgDeImg.setImageResource(R.drawable.add_bg);
                    }
                }
            }
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ProgressDialogUtils.Close(dialog);
                // Enables submit after a failed fetch as well; myinf stays null, so the guards in
                // onClick still block everything but going back.
                confirm.setEnabled(true);
            }
        });
    }


    /**
     * Target file for the current capture, set by getImageFilePath before the camera starts;
     * onActivityResult compresses it in place and sendPhoto uploads it.
     */
    private File cameraFile;
    /**
     * Request code that links startActivityForResult in picture to onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a finished camera capture is handled; cancels and other request codes are ignored.
        // Compression must come before sendPhoto so that the reduced file is the one uploaded.
        if (requestCode == REQUEST_CODE_CAMERA) { // 拍照
            if (resultCode == RESULT_OK) { // 是否选择，没选择就不会继续
                compressImage(cameraFile.getAbsolutePath());
                sendPhoto();
            }
        }
    }


    void sendPhoto() {
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        RetrofitUtils.createApi(WelteLixApi.class).sendmsgPicture(yid, new TypedFile("image/*", cameraFile), new RetrofitUtils.ActivityCallback<SendPictureModel>(this) {
            @Override
            public void success(SendPictureModel sendPictureModel, Response response) {
                ProgressDialogUtils.Close(dialog);
                if (sendPictureModel.status == 10000) {
                    // A type outside 1 to 4 leaves every slot unchanged.
                    switch (type){
                        case 1://头像
                            head=sendPictureModel.data.url;
                            Utils.loadImage(headImg,head,R.drawable.none_pic);
                            headDeImg.setImageResource(R.drawable.delete);
                            break;
                        case 2://职称
                            // Certificates have no single slot; each upload appends one more URL,
                            // so the list can grow past the four loaded from the server.
                            zhicheng.add(sendPictureModel.data.url);
                            adapter.notifyData(zhicheng);
                            break;
                        case 3://身份证
                            idcard=sendPictureModel.data.url;
                            Utils.loadImage(idcardImg,idcard,R.drawable.none_pic);
                            idcardDeImg.setImageResource(R.drawable.delete);
                            break;
                        case 4://电子签名
                            autographimg=sendPictureModel.data.url;
                            Utils.loadImage(autographimgImg,autographimg,R.drawable.none_pic);
                            autographimgDeImg.setImageResource(R.drawable.delete);
                            break;
                    }
                }
            }
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // On failure nothing is stored and the slot keeps its previous image.
                ProgressDialogUtils.Close(dialog);
            }
        });
    }
    /**
     * 压缩图片
     *
     * @param sourcePath 存放位置
     */
    private void compressImage(String sourcePath) {
        // Shrinks a photo by an integer sample factor and writes it back over the same file as
        // JPEG at quality 100, replacing the original on disk.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置true，只加载文件有关的信息(宽高等)，不加载到内存中，所以不会出现OOM
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeFile(sourcePath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth, h = options.outHeight;
        int size = 1;
        // Landscape or square images are scaled against a 480-pixel width, portrait ones against
        // 800 pixels of height; e.g. 4000×3000 gives 4000/480+1 = 9, 3000×4000 gives 4000/800+1 =
        // 6, and 400×300 keeps 1. The decoder may round the factor down to a power of two.
        if (w >= h && w > 480) {
            size = (w / 480) + 1;
        } else if (w < h && h > 800) {
            size = (h / 800) + 1;
        }
        // If the bounds could not be read, outWidth and outHeight are -1, neither branch applies
        // and the factor stays 1.
        options.inSampleSize = size > 0 ? size : 1;
        Bitmap bm = BitmapFactory.decodeFile(sourcePath, options);
        // If the file cannot be decoded it is left untouched, and the caller still uploads it as
        // it is.
        if (bm == null) {
            return;
        }
        OutputStream writer = null;
        try {
            // Opening the stream truncates the file before compress writes to it, which works
            // because the decoded bitmap is already in memory.
            writer = new FileOutputStream(sourcePath);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, writer);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "compressImage: ", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private static final String TAG = "pre";
    @AfterPermissionGranted(111)
    void picture(int type) {
        this.type = type;
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (getImageFilePath()) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = null;
                // From API 23 the camera app gets a content URI from the app's FileProvider with a
                // read grant; older versions get a plain file URI.
                if (Build.VERSION.SDK_INT >= 23) {
                    uri = FileProvider.getUriForFile(this,
                            Constants.getFileProviderName(this), cameraFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(cameraFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "拍摄照片需要相机权限", 111, perms);
        }
    }
    /**
     * Picks a new file in the public DCIM folder named by System.currentTimeMillis() plus ".jpg";
     * when external storage is reported absent it shows a toast and returns false, and picture
     * then does not start the camera.
     */
    private boolean getImageFilePath() {
        if (UIUtils.isExitsSdcard()) {
            cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".jpg");
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * Prefix that tells full URLs from relative server paths when the application is loaded.
     */
    private static final String HTTP_HEAD="http:";
}
