/*
 * Collects a doctor's verification material (up to four images in one grid, exactly one image in a
 * second grid, and an avatar), then uploads them and submits the resulting server file names. A
 * tap on an add area records the target in imgAddType and opens a chooser dialog. The camera or
 * gallery result comes back through onActivityResult, where the image is downscaled in place and
 * routed by setPicture into the avatar view or the matching ImageAdapter list. On submit,
 * updateData sends every file in one multipart request, maps the comma-separated reply back onto
 * the three groups, and updateInfo then saves the doctor record.
 */
package com.weltelix.kangzhidoctor.activity;

import android.Manifest;
import android.app.AlertDialog;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhidoctor.entity.DoctorBean;
import com.weltelix.kangzhidoctor.interfaces.CommonApi;
import com.weltelix.kangzhidoctor.interfaces.Constants;
import com.weltelix.kangzhidoctor.interfaces.DoctorApi;
import com.weltelix.kangzhidoctor.network.ResultStatus;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.activity.OriImageActivity;
import com.weltelix.kangzhidoctor.wenzhen.util.CameraUtil;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.UIUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/*
 * 完善资料申请认证
 *
 */
public class PerfectMessageActivity1 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PerfectMessageActivity1";
    private static final int SEL_PAI_ZHAO = 0;
    private static final int REQUEST_CODE_CROP = 1;
    /**
     * Request tags kept in imgAddType so that setPicture, which runs after another activity
     * returns, knows which area the new image belongs to.
     */
    private static final int ADD_ZHENG_SHU = 1232;
    private static final int ADD_SHEN_FEN = 1233;
    private static final int ADD_AVATAR = 1234;
    /**
     * Cap on imageAdapter1's list, checked in onClick before the chooser is opened.
     */
    private static final int MAX_SELECT_IMAGE_SIZE = 4;
    /**
     * Target file for the next photo, created fresh by getImageFilePath each time the chooser is
     * used; it is saved across recreation because the camera writes into it while this activity
     * may be destroyed.
     */
    private File cameraFile;
    private ImageAdapter imageAdapter2;
    private ImageAdapter imageAdapter1;
    private RoundedImageView imgAvatar;
    /**
     * Absolute path of the chosen avatar; null or empty means none, which submitPictures rejects.
     */
    private String avatarImgPath;
    private ImageView imgDeleteAvatar;
    private int imgAddType; // 为1232或1233或1234,表示向哪个区域添加图片
    private Uri imageFilePath;
    /**
     * Progress dialog opened by updateData and dismissed by whichever callback of the two chained
     * requests finishes the flow.
     */
    private ProgressDialog dialog;
    private final String mPageName = "ShenHeRenZhengYeMian";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfect_message_layout1);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
        // Restoring here, after initView has built the adapters, lets a photo result arriving
        // after process death still find cameraFile, imgAddType and the lists picked so far.
        if (savedInstanceState != null) {
            imgAddType = savedInstanceState.getInt("imgAddType");
            avatarImgPath = savedInstanceState.getString("imgAvatar");
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
            imageFilePath = savedInstanceState.getParcelable("imageFilePath");
            // The restored lists replace the adapters' own lists, so both adapters must be
            // notified before the grids show them.
            imageAdapter2.images = savedInstanceState.getStringArrayList("imagesShenFen");
            imageAdapter1.images = savedInstanceState.getStringArrayList("imagesZhengShu");
            imageAdapter1.notifyDataSetChanged();
            imageAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);

    }

    private void initView() {

        //顶部
        TextView title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_return.setText("返回");
        title_return.setOnClickListener(this);

        TextView title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_name.setText("完善信息");

        TextView title_next = (TextView) findViewById(R.id.title_next);
        title_next.setText("提交");
        title_next.setOnClickListener(this);

        imgAvatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        imgDeleteAvatar = (ImageView) findViewById(R.id.cha);
        imgDeleteAvatar.setOnClickListener(this);
        findViewById(R.id.tv_select_avatar).setOnClickListener(this);

        findViewById(com.telvevio.skin.doctor.R.id.title_imageView1).setOnClickListener(this);

        //个人信息栏
        findViewById(R.id.perfect_message_zhiye_tianjian_relativeLayout_lv).setOnClickListener(this);
        findViewById(R.id.perfect_message_zhiye_tianjian_touxiang_tupian_rinearlayout_lv).setOnClickListener(this);

        GridView gridView1 = (GridView) findViewById(R.id.raise_question_submit_1_image_1_linearlayout);
        gridView1.setVisibility(View.VISIBLE);
        GridView gridView2 = (GridView) findViewById(R.id.gridview);
        imageAdapter1 = new ImageAdapter(this);
        gridView1.setAdapter(imageAdapter1);
        imageAdapter2 = new ImageAdapter(this);
        gridView2.setAdapter(imageAdapter2);
    }

    // 根据图片绝对路径压缩图片
    private void compressImage(String imagePath) {
        // Decodes only the bounds first, derives a subsample factor from the longer side, then
        // decodes and writes the smaller JPEG back over the same path. Landscape or square images
        // are measured against 720 and portrait ones against 1280, so a 3000x2000 photo gives 1 +
        // 3000/720 = 5 and a 1080x1920 one gives 1 + 1920/1280 = 2.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只读到图片宽高，不读全部像素
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        if (width >= height && width > 720) {
            inSampleSize = 1 + width / 720;
        } else if (width < height && height > 1280) {
            inSampleSize = 1 + height / 1280;
        }

        options.inSampleSize = inSampleSize;
        final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        FileOutputStream fos = null;

        // When writing fails the method just returns, leaving the file as it was; callers still go
        // on to show that path.
        try {
            // The scaled JPEG overwrites the file at the same path. Gallery images are copied
            // first, so only the copy is overwritten.
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Routes taps on the two add areas, the avatar controls, the back controls and the submit
     * button.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.perfect_message_zhiye_tianjian_touxiang_tupian_rinearlayout_lv:
                imgAddType = ADD_SHEN_FEN;
                // The second grid accepts one image only, so the chooser opens only while its list
                // is empty.
                if (imageAdapter2.images.size() == 0) {
                    addImage();
                } else {
                    showToast("只能选择一张图片!");
                }
                break;
            case R.id.perfect_message_zhiye_tianjian_relativeLayout_lv:
                imgAddType = ADD_ZHENG_SHU;
                // The first grid allows up to MAX_SELECT_IMAGE_SIZE images; at four the chooser is
                // refused.
                if (imageAdapter1.images.size() < MAX_SELECT_IMAGE_SIZE) {
                    addImage();
                } else {
                    showToast("只能选择四张图片!");
                }
                break;
            case com.telvevio.skin.doctor.R.id.title_imageView1:
            case com.telvevio.skin.doctor.R.id.title_return:
                finish();
                break;
            case R.id.title_next:
                submitPictures();
                break;
            case R.id.cha:
                // Clearing the path is what makes submitPictures reject the form until a new
                // avatar is picked.
                avatarImgPath = null;
                imgAvatar.setImageDrawable(null);
                imgDeleteAvatar.setVisibility(View.GONE);
                break;
            case R.id.tv_select_avatar:
                imgAddType = ADD_AVATAR;
                addImage();
                break;
        }
    }

    /**
     * 提交
     */
    private void submitPictures() {
        // Checks the first grid, then the second, then the avatar, showing one message for the
        // first empty one and only then reading the user id and uploading.
        if (imageAdapter1.images.size() == 0) {
            showToast("请选择图片");
        } else if (imageAdapter2.images.size() == 0) {
            showToast("身份照片不能为空");
        } else if (TextUtils.isEmpty(avatarImgPath)) {
            showToast("请上传个人头像");
        } else {
            // The user id is read from the "log_Id_Name" preferences; if missing, the empty
            // default is passed on as the id and used in the upload path.
            SharedPreferences prefer = getSharedPreferences("log_Id_Name", 0);
            String uid = prefer.getString("use_Id", "");
            updateData(uid);
        }
    }

    /**
     * 更新资料
     *
     * @param uid
     */
    private void updateData(String uid) {
        // Builds one multipart body holding every image as a "files" part in a fixed order
        // (first-grid images, then the second-grid image, then the avatar) plus one "path" part
        // naming the upload folder "yisheng/" + uid.
        final DoctorBean toUpdateDoctor = new DoctorBean();
        toUpdateDoctor.setId(uid);
        String path = "yisheng/" + uid;
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        // Part order matters: onSuccess splits the reply by position, so reordering these loops
        // would store images under the wrong fields.
        for (int i = 0; i < imageAdapter1.images.size(); i++) {
            multipartTypedOutput.addPart("files", new TypedFile("image/*", new File(imageAdapter1.images.get(i))));
        }
        for (int i = 0; i < imageAdapter2.images.size(); i++) {
            multipartTypedOutput.addPart("files", new TypedFile("image/*", new File(imageAdapter2.images.get(i))));
        }
        if (!TextUtils.isEmpty(avatarImgPath)) {
            multipartTypedOutput.addPart("files", new TypedFile("image/*", new File(avatarImgPath)));
        }
        // The dialog is shown before the request starts and stays open through updateInfo when the
        // upload succeeds.
        dialog = ProgressDialogUtils.showDialog(PerfectMessageActivity1.this, "正在上传资料,请稍候...");
        multipartTypedOutput.addPart("path", new TypedString(path));
        RetrofitUtils.newCreateApi(CommonApi.class)
                .updateFiles(
                        multipartTypedOutput,
                        new RetrofitUtils.AbstractContextCallback<String>(this) {
                            @Override
                            public void onSuccess(String result) //上传文件接口
                            {
                                // The reply is expected to be the uploaded file names joined by
                                // commas, one per "files" part, in the order the parts were added.
                                String[] results = result.split(",");
                                //文件数组
                                if (results.length == multipartTypedOutput.getPartCount() - 1) {
                                    toUpdateDoctor.setIsshenghe("3");
                                    StringBuilder zhengshuBuilder = new StringBuilder();
                                    StringBuilder shengfenzhengBuilder = new StringBuilder();
                                    // Indices below the first list's size go to the first field,
                                    // the next ones up to the combined size go to the second
                                    // field, and what remains is the avatar. With the 2/1/1
                                    // example, indices 0 and 1, then 2, then 3.
                                    for (int i = 0; i < results.length; i++) {
                                        if (i < imageAdapter1.images.size()) {
                                            zhengshuBuilder.append(results[i]).append(",");
                                        } else if (i < imageAdapter1.images.size() + imageAdapter2.images.size()) {
                                            shengfenzhengBuilder.append(results[i]).append(",");
                                        } else {
                                            toUpdateDoctor.setTouxiang(results[i]);
                                        }
                                    }
                                    // Each builder ends with a trailing comma, which substring
                                    // removes; a length check of more than 1 skips a group that
                                    // got no names.
                                    if (zhengshuBuilder.length() > 1) {
                                        toUpdateDoctor.setYishengzigeimg(zhengshuBuilder.substring(0, zhengshuBuilder.length() - 1));
                                    }
                                    if (shengfenzhengBuilder.length() > 1) {
                                        toUpdateDoctor.setShengfengzhen1(shengfenzhengBuilder.substring(0, shengfenzhengBuilder.length() - 1));
                                    }
                                    updateInfo(toUpdateDoctor); //上传成功后，更新医生信息
                                } else {
                                    dialog.dismiss();
                                    showToast("资料上传过程中出现错误");
                                }
                            }

                            @Override
                            public void onFail(int errorNo, String message) {
                                dialog.dismiss();
                                Log.e(TAG, "onFail: " + message);
                                showToast("资料上传失败");
                            }
                        });
    }

    //更新医生资料；
    private void updateInfo(final DoctorBean doctorBean) {
        // Second step of the submit flow: sends the doctor record carrying the uploaded file names
        // and closes the progress dialog whatever the reply.
        RetrofitUtils.newCreateApi(DoctorApi.class).updateDoctor(doctorBean,
                new RetrofitUtils.AbstractContextCallback<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        // Only a reply equal to the success status message shows the confirmation,
                        // opens the review-pending screen and finishes this activity; any other
                        // reply just closes the dialog.
                        if (ResultStatus.STATUS_SUCCESS.getMessage().equals(result)) {
                            showToast("资料上传成功");
                            Intent intent = new Intent(PerfectMessageActivity1.this, ZhenzaiShengheActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        dialog.dismiss();
                        ProgressDialogUtils.Close(dialog);
                        showToast(strMsg);
                    }
                });
    }

    /**
     * 添加图片对话框
     */
    private void addImage() {
        // Offers camera, gallery or cancel. The first two options need a fresh cameraFile from
        // getImageFilePath, and nothing happens when external storage is unavailable.
        new AlertDialog.Builder(this).setTitle("添加图片")
                .setItems(new String[]{"拍照", "从相册中选择", "取消"}, (dialogInterface, which) -> {
                    switch (which) {
                        case 0:  //拍照
                            if (getImageFilePath()) {
                                addCameraImage();
                            }
                            break;
                        case 1: // 从相册中选择
                            // The gallery option creates cameraFile too, though the gallery result
                            // is read from the returned Uri and copied into the cache directory.
                            if (getImageFilePath()) {
                                Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                                intent2.setType("image/*");
                                intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                startActivityForResult(intent2, REQUEST_CODE_CROP);
                            }
                            break;
                        case 2:
                            dialogInterface.dismiss();
                            break;
                    }
                }).show();
    }

    /**
     * 打开相机
     */
    @AfterPermissionGranted(111)
    private void addCameraImage() {
        // The annotation with request code 111 lets EasyPermissions run this method again once the
        // camera permission requested below is granted, so the photo starts without a second tap.
        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String[] cameras = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(PerfectMessageActivity1.this, cameras)) {
            // From Android M on, the capture target is shared through a FileProvider content Uri
            // with read access granted; older versions pass a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imageFilePath = FileProvider.getUriForFile(PerfectMessageActivity1.this, Constants.getFileProviderName(PerfectMessageActivity1.this), cameraFile);
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                imageFilePath = Uri.fromFile(cameraFile);
            }
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
            startActivityForResult(intent1, SEL_PAI_ZHAO);
        } else {
            // Without the permission no capture starts now; the rationale text is shown and the
            // request uses the same code 111 as the annotation.
            EasyPermissions.requestPermissions(PerfectMessageActivity1.this, "拍摄照片需要相机权限", 111, cameras);
        }
    }

    /**
     * 在DCIM目录下生成拍照用的图片文件
     *
     * @return SD卡不存在时返回false
     */
    private boolean getImageFilePath() {
        // Names the photo file after the current time in milliseconds inside the public DCIM
        // folder; the file itself is not created here, the camera app writes it.
        if (UIUtils.isExitsSdcard()) {
            cameraFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".jpg");
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 返回方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches act only on RESULT_OK, then downscale the image and hand its path to
        // setPicture, which files it under the current imgAddType.
        switch (requestCode) {
            case SEL_PAI_ZHAO: //拍照
                if (resultCode == RESULT_OK) {
                    // The photo is read from cameraFile rather than from the returned intent,
                    // because the camera was told to write there.
                    if (cameraFile != null) {
                        String path = cameraFile.getAbsolutePath();
                        compressImage(path);
                        setPicture(path);
                    }
                }
                break;
            case REQUEST_CODE_CROP:
                if (resultCode == RESULT_OK) {
                    // For a gallery pick, data must carry the chosen Uri; CameraUtil turns it into
                    // a file path.
                    Uri uri = data.getData();
                    String imagePath = CameraUtil.getImageAbsolutePath(this, uri);
                    // The picked image is copied into the app cache first so compressImage
                    // overwrites the copy and not the user's original; a failed copy drops the
                    // pick silently.
                    File copy = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                    if (copyFile(imagePath, copy)) {
                        imagePath = copy.getAbsolutePath();
                        compressImage(imagePath);
                        setPicture(imagePath);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the file in 8 KB chunks and returns false on any exception, including a null or
     * unreadable source path; both streams are closed by try-with-resources.
     */
    private boolean copyFile(String from, File to) {
        try (FileInputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获得并赋值照片
     *
     * @param path
     */
    private void setPicture(String path) {
        // The avatar type replaces the single avatar path and shows the delete icon; the two grid
        // types append to their adapter's list; any other imgAddType value is ignored.
        if (imgAddType == ADD_AVATAR) {
            avatarImgPath = path;
            imgDeleteAvatar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + path, imgAvatar, DisplayOptions.getOption());
        } else {
            ImageAdapter imageAdapter = null;
            if (imgAddType == ADD_ZHENG_SHU) {
                imageAdapter = imageAdapter1;
            } else if (imgAddType == ADD_SHEN_FEN) {
                imageAdapter = imageAdapter2;
            }
            if (imageAdapter != null) {
                imageAdapter.images.add(path);
                Log.i(TAG, "images: " + imageAdapter.images);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves everything onCreate restores under the same keys; the lists are stored as they
        // are, so any key change must be made in both places.
        super.onSaveInstanceState(outState);
        outState.putString("imgAvatar", avatarImgPath);
        outState.putInt("imgAddType", imgAddType);
        outState.putSerializable("cameraFile", cameraFile);
        outState.putParcelable("imageFilePath", imageFilePath);
        outState.putStringArrayList("imagesShenFen", imageAdapter2.images);
        outState.putStringArrayList("imagesZhengShu", imageAdapter1.images);
    }

    /**
     * Grid adapter over a list of local file paths. Each cell shows the image, opens
     * OriImageActivity with the whole list and the tapped position, and removes its entry when the
     * delete icon is tapped.
     */
    class ImageAdapter extends BaseAdapter {
        private static final String TAG = "ImageAdapter";
        /**
         * Mutable list read directly by the activity for limits, upload order and saved state, and
         * replaced outright on restore.
         */
        ArrayList<String> images = new ArrayList<>(); //存储选择的图片路径
        private final Context context;

        ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are, and their listeners are set again below on
            // every call so they refer to the current position.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_imag, null);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
            ImageView delete = (ImageView) convertView.findViewById(R.id.cha);
            //大图浏览
            iv.setOnClickListener(v -> {
                Intent intent = new Intent(context, OriImageActivity.class);
                intent.putExtra("url", images);
                intent.putExtra("position", position);
                context.startActivity(intent);
            });
            //删除
            delete.setOnClickListener(v -> {
                images.remove(position);
                notifyDataSetChanged();
            });
            //显示图片
            String path = images.get(position);
            Log.i(TAG, "position: " + position + " image path: " + path);
            ImageLoader.getInstance().displayImage("file://" + path, iv, DisplayOptions.getOption());
            return convertView;
        }
    }
}
