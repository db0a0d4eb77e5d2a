/*
 * Shows and edits a doctor's personal profile: account, name, gender, region, hospital,
 * department, title, specialty, self-introduction and avatar. On start it fills the views from the
 * "use_myPersona" preferences cache and then fetches the profile from the server. The server reply
 * rewrites that cache and loads the avatar. Rows open sub-screens whose picks are read back in
 * onRestart from other preference files whenever the matching static BaseApplication flag is
 * non-empty. Saving gathers everything into a DoctorBean, uploads a new avatar first if one was
 * picked, then posts the bean.
 */
package com.weltelix.kangzhidoctor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.adapeter.AdministrativeOfficeAdapter;
import com.weltelix.kangzhidoctor.adapeter.PostAdapter;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.listener.UploadDataListener;
import com.weltelix.kangzhidoctor.application.util.BitmapUtil;
import com.weltelix.kangzhidoctor.application.util.ConstantsUtil;
import com.weltelix.kangzhidoctor.application.util.ImageUtil;
import com.weltelix.kangzhidoctor.entity.DoctorBean;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.info.CustomInfo;
import com.weltelix.kangzhidoctor.interfaces.CommonApi;
import com.weltelix.kangzhidoctor.interfaces.Constants;
import com.weltelix.kangzhidoctor.interfaces.DoctorApi;
import com.weltelix.kangzhidoctor.model.User;
import com.weltelix.kangzhidoctor.network.ResultStatus;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.utils.StaticMethod;
import com.weltelix.kangzhidoctor.views.PopUpSelectView;
import com.weltelix.kangzhidoctor.views.SelfIntroductionView;
import com.weltelix.kangzhidoctor.views.SpecializeViews;
import com.weltelix.kangzhidoctor.wenzhen.activity.AddHuanZheActivity;
import com.weltelix.kangzhidoctor.wenzhen.util.CameraUtil;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit.mime.TypedFile;

/**
 * 个人信息主界面
 */
public class PersonalActivity extends BaseActivity implements UploadDataListener,
        EasyPermissions.PermissionCallbacks {
    private TextView tvHospital;
    private TextView tvDepartment;
    private TextView tvZhiCheng;
    private TextView tvRegion;
    private TextView tvPhone;
    private ImageView mOnePhotoImage;
    private TextView mMyName;
    private TextView mOneNickName;
    private RelativeLayout mGenderRl;
    private TextView mGender;
    private ProgressDialog dialog;
    /**
     * Read from the "log_Id_Name" preferences in mNetwork, and an empty string when absent. It is
     * the bean id on save and the suffix of the avatar upload key.
     */
    private String use_Id;
    private SharedPreferences sharedPreferencesmyPersona;
    private SharedPreferences sharedPreferencesPhone;
    private String hospital;
    private String provinceID;
    private String cityidID;
    private String zhicheng;
    private String keshi;
    /**
     * Displayed gender text, one of "男", "女" or "保密" from the cache, or "男"/"女" from the gender
     * popup. saveInfo turns it into a server code while genderCode is null.
     */
    private String sex;
    private String nickname;
    private String xMing;
    private String phone;
    /**
     * Specialty and introduction texts as of the last setSubmit call. saveInfo sends these
     * snapshots rather than reading the views directly.
     */
    private String ShanChang;
    private TextView sCang;
    private String jShao;
    private TextView jieShao;
    /**
     * Popup item lists built from string-array resources. The listener's position 0 and 1 refer to
     * entries of these lists.
     */
    private List<String> listSexs;
    private List<String> listTouXiangs;
    /**
     * Only the camera file name, not a full path. It is set in openCamera and joined to the camera
     * directory when request 17 returns, so it must survive between those two calls.
     */
    private String photoPath = null;
    /**
     * Raw "Man_1" value loaded by setGender. It stays null until onRestart has run setGender at
     * least once.
     */
    private String genderCode;
    /**
     * 日期格式化
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyyMMddHHmmss", Locale.CHINA);
    /**
     * Absolute path of the most recently saved avatar JPEG. Empty means no new avatar was picked,
     * so saveInfo skips the upload step.
     */
    private String pathtouxiang = "";
    /**
     * These ids are filled only by setDiQu, setYiYuan, setKeShi and setZhiCheng during onRestart.
     * Until then they are null and go into the bean as null.
     */
    private String cityId;
    private String departmentId;
    private String hospitalcapitalcityId;
    private String regionId;
    private String postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal__inner_1_layout);
        // initView must run first: it binds the views and pre-fills them from the cache, and
        // getPersonInfo's callback later writes into mOnePhotoImage.
        initView();
        mNetwork();
        // 将Activity 添加到BaseActivity的集合
        BaseApplication.addActivity(this);
    }

    /**
     * 初始化各控件UI
     */
    private void initView() {
        // 处理标题栏左边按钮
        TextView title_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        title_return.setText("返回");
        title_return.setOnClickListener(this);

        // 所在医院
        tvHospital = (TextView) findViewById(R.id.person_center_inner_1_my_infor_hospital_textview1);
        // 行政科室
        tvDepartment = (TextView) findViewById(R.id.person_center_inner_1_my_infor_administrative_office_textview1);
        // 职称
        tvZhiCheng = (TextView) findViewById(R.id.person_center_inner_1_my_infor_zhicheng_textview1);
        // 所在地区
        tvRegion = (TextView) findViewById(R.id.person_center_inner_1_my_infor_site_textview1);
        // 手机
        tvPhone = (TextView) findViewById(R.id.person_center_inner_1_my_infor_phone_textview1);
        // 头像
        mOnePhotoImage = (ImageView) findViewById(R.id.person_center_inner_1_my_infor_photo_imageview);
        mOnePhotoImage.setOnClickListener(this);
        // The resource arrays are copied into ArrayLists, so each popup gets its own mutable list.
        listSexs = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.task_record_array)));
        listTouXiangs = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.touxiang_array)));

        // 标题栏图标，点击返回
        findViewById(com.telvevio.skin.doctor.R.id.title_imageView1).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        tv_title.setText("个人信息");
        // 右侧文字按钮
        TextView right_buttom = (TextView) findViewById(R.id.title_next);
        right_buttom.setText("保存");
        // 保存
        right_buttom.setOnClickListener(this);
        // 医生姓名
        mMyName = (TextView) findViewById(R.id.person_center_inner_1_my_infor_nickname_textview1);
        // 账号
        mOneNickName = (TextView) findViewById(R.id.person_center_inner_1_my_infor_zhanghao_textview);
        View mOneInforZhangHao = findViewById(R.id.person_center_inner_1_my_infor_inforname_relativelayout);
        mOneInforZhangHao.setOnClickListener(this);

        // 性别
        mGenderRl = (RelativeLayout) findViewById(R.id.person_center_inner_1_my_infor_gender_relativelayout);
        mGenderRl.setOnClickListener(this);
        mGender = (TextView) findViewById(R.id.person_center_inner_1_my_infor_gender_textview);

        View mOneMinuteGrowth = findViewById(R.id.person_center_inner_1_my_infor_phone_relativelayot);
        mOneMinuteGrowth.setOnClickListener(this);

        // 二维码
        View mOneDimensionCode = findViewById(R.id.person_center_inner_1_my_infor_two_dimension_code_relativelayot);
        mOneDimensionCode.setOnClickListener(this);

        View mOneShanChang = findViewById(R.id.person_center_inner_1_my_infor_shangchang_relativelayot);
        mOneShanChang.setOnClickListener(this);

        View mOneJieShao = findViewById(R.id.person_center_inner_1_my_infor_my_introduce_relativelayot);
        mOneJieShao.setOnClickListener(this);

        TextView customphone = (TextView) findViewById(R.id.custom_phone);
        customphone.setText("以上信息如有更新，请联系客服" + CustomInfo.getInstance(this).customPhone);

        // These reads happen before zhanghao fills the views, so they capture the layout's initial
        // text. setSubmit refreshes them before a save.
        phone = tvPhone.getText().toString();
        xMing = mMyName.getText().toString();
        nickname = mOneNickName.getText().toString();


        sCang = (TextView) findViewById(R.id.doctor_shangchang_textText8);
        ShanChang = sCang.getText().toString();

        jieShao = (TextView) findViewById(R.id.doctor_my_introduce_textviw8);
        jShao = jieShao.getText().toString();

        // Fills the views from the local cache so something shows while the server request from
        // mNetwork is still pending.
        zhanghao();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the camera permission is ever requested (code 111), so any grant leads straight to
        // the capture intent.
        openCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only logs, so the avatar popup's camera choice then does nothing visible.
        Log.i("personal", "onPermissionsDenied");
    }

    private void requestPermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        // If the camera permission is already held, the system dialog is skipped and the camera
        // opens at once.
        if (EasyPermissions.hasPermissions(this, perms)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this,

                    "拍摄头像需要相机权限", 111, perms);
        }
    }

    private void openCamera() {
        // 调用系统相机
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraintent.putExtra("orientation", 0);
        //拍照照片命名
        photoPath = simpleDateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
        Uri uri = StaticMethod.getUriFromTempPath(ConstantsUtil.IMAGE_CAMERA_SAVE_FILE,
                photoPath, true);
        // On API 24 and above the capture app is granted read access to the output Uri through
        // this flag.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            cameraintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 17 is picked up in onActivityResult, which sends the saved file on to
        // cropping.
        startActivityForResult(cameraintent, 17);
    }

    /**
     * 设置头像来源
     */
    private void setTouxiang(int id) {
        // With an empty or missing list no popup is shown at all.
        if (listTouXiangs != null && listTouXiangs.size() > 0) {
            //头像来源
            PopUpSelectView popTouxiang = new PopUpSelectView(this,
                    listTouXiangs, listener, id);
            popTouxiang.setFocusable(false);
            popTouxiang.showAtLocation(mOnePhotoImage,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void setSex(int id) {
        if (listSexs != null && listSexs.size() > 0) {
            //性别
            PopUpSelectView popSex = new PopUpSelectView(this,
                    listSexs, listener, id);
            popSex.showAtLocation(mGenderRl,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void zhanghao() {
        // 账户
        sharedPreferencesmyPersona = getSharedPreferences("use_myPersona", Context.MODE_PRIVATE);
        String tel = sharedPreferencesmyPersona.getString("tel", "");
        String name = sharedPreferencesmyPersona.getString("name", "");
        String username = sharedPreferencesmyPersona.getString("username", "");
        // 地区
        String diqu = sharedPreferencesmyPersona.getString("diqu", "");
        Log.i("log", diqu);
        // The province, city, hospital, department and title ids are read into fields here, but
        // saveInfo sends regionId, cityId and the others set in onRestart instead.
        provinceID = sharedPreferencesmyPersona.getString("provinceid", "");
        cityidID = sharedPreferencesmyPersona.getString("cityid", "");

        // 医院名称
        hospital = sharedPreferencesmyPersona.getString("yiyuan", "");
        String yiyuanname = sharedPreferencesmyPersona.getString("yiyuanname", "");
        // 科室 行政科室 name
        keshi = sharedPreferencesmyPersona.getString("keshi", "");
        String keshiname = sharedPreferencesmyPersona.getString("keshiname", "");
        // 职称 name
        zhicheng = sharedPreferencesmyPersona.getString("zhicheng", "");
        String zhichengname = sharedPreferencesmyPersona.getString("zhichengname", "");
        // 介绍
        String jieshao = sharedPreferencesmyPersona.getString("jieshao", "");
        // 擅长
        String shanchang = sharedPreferencesmyPersona.getString("shanchang", "");
        // 性别
        sex = sharedPreferencesmyPersona.getString("sex", "");

        // If at least one of these cached values is non-empty, every view is overwritten, with
        // empty strings for any that are missing. If all are empty, as before any profile fetch
        // has been cached, the layout defaults stay. diqu alone does not count toward this test.
        if (!"".equals(zhicheng) || !"".equals(shanchang) || !"".equals(jieshao) ||
                !"".equals(yiyuanname) ||
                !"".equals(keshiname) || !"".equals(name) || !"".equals(tel)
                || !"".equals(username) || !"".equals(sex) ||
                !"".equals(zhichengname)) {
            tvPhone.setText(tel);
            mMyName.setText(name);
            mOneNickName.setText(username);
            mGender.setText(sex);
            tvRegion.setText(diqu);
            tvHospital.setText(yiyuanname);
            tvDepartment.setText(keshiname);
            tvZhiCheng.setText(zhichengname);
            sCang.setText(shanchang);
            jieShao.setText(jieshao);
        }
    }

    private void mNetwork() {
        // With no stored id, an empty string is still passed to getPersonInfo.
        use_Id = getSharedPreferences("log_Id_Name",
                Context.MODE_PRIVATE).getString("use_Id", "");
        getPersonInfo(use_Id);
    }

    /*
     * 按钮监听事件
     */
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // One Intent is built up and reused by whichever branch matches the clicked view.
        Intent intent = new Intent();
        if (resId == com.telvevio.skin.doctor.R.id.title_imageView1
                || resId == com.telvevio.skin.doctor.R.id.title_return) {
            intent.putExtra("Yuan", 1);
            finish();
        } else if (resId == R.id.person_center_inner_1_my_infor_photo_imageview) {
            //头像
            setTouxiang(resId);
        } else if (resId == R.id.person_center_inner_1_my_infor_zhanghao_relativelayout) {
            // 账号 修改账号
            sharedPreferencesmyPersona = getSharedPreferences("use_myPersona", Context.MODE_PRIVATE);
            String username = sharedPreferencesmyPersona.getString("username", "");
            String tel = sharedPreferencesmyPersona.getString("tel", "");
            // The account can only be edited while the cached account name still equals the phone
            // number. Otherwise the click does nothing.
            if (tel.equals(username)) {
                SharedPreferences.Editor editor = getSharedPreferences("phone", Context.MODE_PRIVATE).edit();
                // Stores the nickname snapshot taken in initView or the last setSubmit, not
                // necessarily the current view text.
                editor.putString("phone_number_name2", nickname);
                editor.apply();
                intent.setClass(this, PersonalInternalActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("param", mOneNickName.getText().toString());
                // Request code 1 returns through the final else branch of onActivityResult, which
                // reads the "callback" extra.
                startActivityForResult(intent, 1);
            }
        } else if (resId == R.id.person_center_inner_1_my_infor_gender_relativelayout) {
            //修改性别
            setSex(resId);
        } else if (resId == R.id.person_center_inner_1_my_infor_two_dimension_code_relativelayot) {
            //二维码
            intent.setClass(this, AddHuanZheActivity.class);
            startActivity(intent);
        } else if (resId == R.id.person_center_inner_1_my_infor_site_relativelayot) {
            //修改所在地区
            intent.setClass(this, PersonlInternalCityActivity.class);
            startActivity(intent);
        } else if (resId == R.id.person_center_inner_1_my_infor_hospital_relativelayot) {
            //所在医院
            intent.setClass(this, PersonlInternalInfirmaryActivity.class);
            intent.putExtra("flag", 49);
            intent.putExtra("result", "11");
            startActivity(intent);
        } else if (resId == R.id.person_center_inner_1_my_infor_administrative_office_relativelayot) {
            //行政科室
            intent.setClass(this, AdministrativeOfficeAdapter.class);
            intent.putExtra("flag", 51);
            intent.putExtra("result", "");
            startActivity(intent);
        } else if (resId == R.id.person_center_inner_1_my_infor_zhicheng_relativelayot) {
            //职称
            intent.setClass(this, PostAdapter.class);
            intent.putExtra("flag", 53);
            intent.putExtra("result", "");
            startActivity(intent);
        } else if (resId == R.id.person_center_inner_1_my_infor_shangchang_relativelayot) {
            //擅长
            intent.setClass(this, SpecializeViews.class);
            // The current view text is passed as "param" so the editor opens with the existing
            // specialty. The introduction branch below does the same.
            intent.putExtra("param", sCang.getText().toString());
            startActivity(intent);
        } else if (resId == R.id.person_center_inner_1_my_infor_my_introduce_relativelayot) {
            //自我介绍
            intent.setClass(this, SelfIntroductionView.class);
            intent.putExtra("param", jieShao.getText().toString());
            startActivity(intent);
        } else if (resId == R.id.title_next) {
            //右侧保存按钮
            if (Utils.isNetworkConnected(this)) {
                saveInfo();
            } else {
                Toast.makeText(getApplicationContext(), "请确认网络连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void saveInfo() {
        dialog = ProgressDialog.show(this, null, "正在加载");
        // Touching outside closes the dialog, but the upload and update calls keep running.
        dialog.setCanceledOnTouchOutside(true);
        // Must run before the bean is filled, since ShanChang and jShao are read from the
        // snapshots it takes.
        setSubmit();
        final DoctorBean doctorBean = new DoctorBean();
        doctorBean.setId(use_Id);
        // genderCode is only set by setGender, which runs from onRestart. While it is still null,
        // sex is mapped to a server code: "男" becomes "1" and anything else, including "女", "保密"
        // or an empty string, becomes "2". Once genderCode has been set, the bean carries it as
        // the sex value.
        if (genderCode == null) {
            if ("男".equals(sex)) {
                doctorBean.setSex("1");
            } else {
                doctorBean.setSex("2");
            }
        } else {
            doctorBean.setSex(genderCode);
        }
        doctorBean.setSheng(regionId);
        doctorBean.setShi(cityId);
        doctorBean.setYiyuan(hospitalcapitalcityId);
        doctorBean.setKeshi(departmentId);
        doctorBean.setHangyezhicheng(postId);
        doctorBean.setShanchanglingyu(ShanChang);
        doctorBean.setJieshao(jShao);
        //头像不为空 保存头像
        if (!TextUtils.isEmpty(pathtouxiang)) {
            // The storage key is "user/" plus the doctor id, for example "user/42" for id "42".
            String key = "user/" + use_Id;
            RetrofitUtils.newCreateApi(CommonApi.class)
                    .updateFile(new TypedFile("image/*", new File(pathtouxiang)), key, new RetrofitUtils.AbstractContextCallback<String>(this) {
                        @Override
                        public void onSuccess(String url) {
                            doctorBean.setTouxiang(url);
                            updateInfo(doctorBean);
                        }

                        @Override
                        public void onFail(int code, String errorMessage) {
                            // When the upload fails, updateInfo is never called, so none of the
                            // other edits are saved either.
                            dialog.dismiss();
                            showToast("修改失败，请重新上传");
                        }
                    });
        } else {
            updateInfo(doctorBean);
        }

    }

    private void updateInfo(DoctorBean doctorBean) {
        RetrofitUtils.newCreateApi(DoctorApi.class).updateDoctor(doctorBean, new RetrofitUtils
                .AbstractContextCallback<String>(PersonalActivity.this) {
            @Override
            public void onSuccess(String status) {
                dialog.dismiss();
                // The screen closes only when the returned status equals the success message. Any
                // other status just drops the dialog and leaves the screen open with no toast.
                if (ResultStatus.STATUS_SUCCESS.getMessage().equals(status)) {
                    Intent intent1 = new Intent();
                    intent1.setAction("com.person");
                    // The "com.person" broadcast is sent before finishing so that receivers can
                    // refresh profile data.
                    sendBroadcast(intent1);
                    showToast("保存成功");
                    finish();
                }
            }

            @Override
            public void onFail(int code, String errorMessage) {
                dialog.dismiss();
                ProgressDialogUtils.Close(dialog);
                showToast(errorMessage);
            }
        });

    }

    private void setSubmit() {
        // 账户
        nickname = mOneNickName.getText().toString();
        xMing = mMyName.getText().toString();

        phone = tvPhone.getText().toString() + "";

        // The views are looked up again before their texts are read.
        sCang = (TextView) findViewById(R.id.doctor_shangchang_textText8);
        ShanChang = sCang.getText().toString();

        jieShao = (TextView) findViewById(R.id.doctor_my_introduce_textviw8);
        jShao = jieShao.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //从本地选择图片
        if (requestCode == 18) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                handleSelectedPhoto(data.getData());
            }
            //拍照
        } else if (requestCode == 17) {
            if (resultCode == Activity.RESULT_OK) {
                // The captured file lives on external storage, so cropping is skipped with a toast
                // when storage is not mounted.
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(this,
                            "sd卡不可用！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String path = ConstantsUtil.IMAGE_CAMERA_SAVE_FILE + "/"
                        + photoPath;
                startCrop(path);
            }
            //裁剪图片
        } else if (requestCode == 19) {
            // The crop result is the bitmap itself in the "data" extra, since startCrop asks for
            // return-data. A null Intent, as on cancel, is ignored.
            if (data != null) {
                // 拿到剪切数据
                Bitmap bm = data.getExtras().getParcelable("data");
                showPicture(bm);
            }

        } else {
            if (data != null) {
                // 修改账号后返回
                String result = data.getStringExtra("callback");
                mOneNickName.setText(result);
                User.getUser().nickName = result;
                SharedPreferences sp = BaseApplication.sp;
                sp.edit().putString("nickName", User.getUser().nickName).apply();

            }
        }

    }

    private void handleSelectedPhoto(Uri uri) {
        // Gallery images are not cropped: the decoded file is shown and saved as is.
        String imagePath = CameraUtil.getImageAbsolutePath(this, uri);
        Bitmap picture = ImageUtil.getImage(imagePath);
        if (picture != null) {
            showPicture(picture);
        }
    }

    /**
     * 展示选择好的图片
     *
     * @param picture 图片
     */
    private void showPicture(Bitmap picture) {
        // Rounding applies only to what is displayed. The unrounded bitmap is what gets saved and
        // later uploaded.
        Bitmap headPicture = ImageUtil.toRoundBitmap(picture);
        mOnePhotoImage.setImageBitmap(headPicture);
        // Each pick overwrites pathtouxiang, so only the last picked image is uploaded on save.
        pathtouxiang = savePhotoToSDCard(picture);
    }

    /**
     * 保存图片到SDCard
     *
     * @param photoBitmap 保存得图片
     * @return 图片路径
     */
    private String savePhotoToSDCard(Bitmap photoBitmap) {
        // This local photoPath hides the field of the same name. A fresh timestamp name is made,
        // so the crop output does not overwrite the camera file.
        String photoPath = ConstantsUtil.IMAGE_CAMERA_SAVE_FILE.getAbsolutePath() + "/"
                + simpleDateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
        FileOutputStream fileOutputStream = null;
        try {
            // Creates the camera directory on first use, since FileOutputStream cannot create
            // missing parent directories.
            if (!ConstantsUtil.IMAGE_CAMERA_SAVE_FILE.exists()) {
                ConstantsUtil.IMAGE_CAMERA_SAVE_FILE.mkdirs();
            }
            fileOutputStream = new FileOutputStream(photoPath);
            // JPEG at quality 100, so the upload keeps full quality.
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Flush and close happen in finally so the stream is released even after a compress
            // failure. Close errors are printed as well.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return photoPath;
    }

    /**
     * 剪切图片
     */
    private void startCrop(String path) {
        Uri uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From API 23 a content Uri from the FileProvider is used and the crop app gets read
        // permission. Older versions pass a plain file Uri.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(this, com.weltelix.kangzhidoctor.interfaces
                    .Constants.getFileProviderName(this), new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        // return-data makes the crop app put the bitmap in the result extras, which request 19
        // reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 19);
    }

    private void getPersonInfo(String use_Id) {
        RetrofitUtils
                .newCreateApi(DoctorApi.class)
                .getPeople(use_Id,
                        new RetrofitUtils.AbstractContextCallback<DoctorBean>(
                                PersonalActivity.this) {

                            @Override
                            public void onSuccess(DoctorBean doctorBean) {
                                // The reply is cached under the same keys zhanghao reads, so the
                                // next launch can show it before the network answers.
                                getSharedPreferences("use_myPersona",
                                        Context.MODE_PRIVATE)
                                        .edit()
                                        .putString("id", doctorBean.getId())
                                        .putString("tel", doctorBean.getTel())
                                        .putString("name", doctorBean.getName())
                                        .putString("username", doctorBean.getYishengname())
                                        .putString("thumb", doctorBean.getTouxiang())
                                        .putString(
                                                "sex",
                                                "1".equals(doctorBean.getSex()) ? "男" : "2".equals(doctorBean
                                                        .getSex()) ? "女"
                                                        : "保密")
                                        .putString("keshiname", doctorBean.getKeshiName())
                                        .putString("jieshao", doctorBean.getJieshao())
                                        .putString("yiyuanname", doctorBean.getYiyuanName())
                                        .putString("shanchang",
                                                doctorBean.getShanchanglingyu())
                                        .putString("yuantouxiang", doctorBean.getTouxiang())
                                        .putString("zhichengname", doctorBean.getHangyezhichengName())
                                        .putString(
                                                "diqu",
                                                doctorBean.getShengName()
                                                        + doctorBean.getShiName()).apply();

                                //判断本地有无头像
                                File file = new File(Environment.getExternalStorageDirectory() +
                                        "/kangzhitouxiang/",
                                        "a.jpg");
                                //返回结果中无头像 判断本地有无头像
                                if ("".equals(doctorBean.getTouxiang())) {
                                    // When the file exists, it is decoded with the bounds 60 and
                                    // 60 and shown. Otherwise the current image is kept.
                                    if (file.exists()) {
                                        Bitmap bitmap = BitmapUtil.decodeBitmap(Uri
                                                .fromFile(file), 60, 60);
                                        mOnePhotoImage.setImageBitmap(bitmap);
                                    }
                                    //有头像：已缓存时先显示缓存，再加载头像
                                } else {
                                    //保存的头像地址
                                    String yuantouxiang = getSharedPreferences("use_myPersona",
                                            MODE_PRIVATE).getString("yuantouxiang", "");
                                    // If the image is already in ImageLoader's memory or disk
                                    // cache, it is shown right away. This avoids a blank moment
                                    // before the load below finishes.
                                    if (!TextUtils.isEmpty(yuantouxiang) && (ImageLoader
                                            .getInstance().getMemoryCache().keys().contains
                                            (yuantouxiang) || ImageLoader.getInstance()
                                            .getDiskCache().get(yuantouxiang) != null)) {
                                        Utils.loadImage(mOnePhotoImage, yuantouxiang, R.drawable
                                                .moren_icon_doctor);
                                    }

                                    // The avatar is then loaded from the URL getRealImagePath
                                    // derives, with the default doctor icon as placeholder.
                                    Utils.loadImage(mOnePhotoImage, getRealImagePath(doctorBean
                                                    .getTouxiang())
                                            , R.drawable.moren_icon_doctor, true);
                                }
                            }

                            @Override
                            public void onFail(int code, String errorMessage) {
                                showToast(errorMessage);
                            }
                        });
    }

    private final PopUpSelectView.OnPopUpItemClickListener listener = new
            PopUpSelectView.OnPopUpItemClickListener() {
                @Override
                public void onPopUpItemClick(int position, int id) {
                    // Gender choice: position 0 stores code "1" with "男" and position 1 stores "2"
                    // with "女" in the "person" file. Setting mGenderMan makes the next onRestart
                    // call setGender, which loads that code into genderCode.
                    if (id == R.id.person_center_inner_1_my_infor_gender_relativelayout) {
                        SharedPreferences sp = getSharedPreferences("person",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        //选择男
                        if (position == 0) {
                            edit.putString("Man_1", "1");
                            edit.putString("Man_Name", "男");
                            edit.apply();
                            BaseApplication.mGenderMan = "nan";
                            sex = "男";
                        } else if (position == 1) {
                            // 选择女
                            edit.putString("Man_1", "2");
                            edit.putString("Man_Name", "女");
                            edit.apply();
                            BaseApplication.mGenderMan = "nan";
                            sex = "女";
                        }
                        // For positions other than 0 and 1, sex keeps its previous value and the
                        // view is reset to it.
                        mGender.setText(sex);
                    } else if (id == R.id.person_center_inner_1_my_infor_photo_imageview) {
                        // Avatar choice: position 0 goes through the camera permission check, and
                        // position 1 opens the content picker under request 18.
                        if (position == 0) {
                            requestPermissions();
                        } else if (position == 1) {
                            // 从相册中选择
                            Intent intent2 = new Intent();
                            intent2.setAction(Intent.ACTION_GET_CONTENT);
                            intent2.setType("image/*"); // 查看类型
                            startActivityForResult(intent2, 18);
                        }
                    }
                }
            };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each non-empty static flag causes the matching values to be reloaded from preferences
        // into the views and the id fields used by saveInfo.
        if (!"".equals(BaseApplication.mZhangHao)) {
            setNumber();
        }
        if (!"".equals(BaseApplication.namexiugai)) {
            setName();
        }
        // mGenderMan is set by this screen's own gender popup, so a gender pick is applied to
        // genderCode only after the activity restarts.
        if (!"".equals(BaseApplication.mGenderMan)) {
            setGender();
        }
        if (!"".equals(BaseApplication.DI_QU_CHENGSHI)) {
            setDiQu();
        }
        if (!"".equals(BaseApplication.YI_YUAN)) {
            setYiYuan();
        }
        if (!"".equals(BaseApplication.KE_SHI)) {
            setKeShi();
        }
        if (!"".equals(BaseApplication.ZHI_CHENG)) {
            setZhiCheng();
        }
        if (!"".equals(BaseApplication.SHANG_CHANG)) {
            setSanChang();
        }
        if (!"".equals(BaseApplication.JIE_SHAO)) {
            setSelfIntroduction();
        }
    }

    @Override
    protected void onDestroy() {
        // 清理掉集合中的activity
        BaseApplication.removeActivity(this);
        super.onDestroy();
        // 账号
        BaseApplication.mZhangHao = "";
        BaseApplication.namexiugai = "";
        BaseApplication.mGenderMan = "";

        BaseApplication.DI_QU_CHENGSHI = "";
        BaseApplication.YI_YUAN = "";
        BaseApplication.KE_SHI = "";
        BaseApplication.ZHI_CHENG = "";
        BaseApplication.SHANG_CHANG = "";
        BaseApplication.JIE_SHAO = "";
    }

    private void setNumber() {
        // 账号
        sharedPreferencesPhone = getSharedPreferences("phone", Context.MODE_PRIVATE);
        String numberName = sharedPreferencesPhone.getString(
                "phone_number_Name", "");
        // An empty stored name leaves the current account text unchanged. setName below follows
        // the same rule.
        if (!"".equals(numberName)) {
            mOneNickName.setText(numberName);
        }
    }

    private void setName() {
        //姓名
        sharedPreferencesPhone = getSharedPreferences("phone",
                Context.MODE_PRIVATE);
        String xingMingName = sharedPreferencesPhone.getString(
                "phone_Name_xingming", "");
        if (!"".equals(xingMingName)) {
            mMyName.setText(xingMingName);
        }
    }

    private void setGender() {
        //性别
        SharedPreferences sharedPreferences = getSharedPreferences("person",
                Context.MODE_PRIVATE);
        // A missing key gives an empty string, which is non-null, so saveInfo then sends it as the
        // sex code instead of mapping sex.
        genderCode = sharedPreferences.getString("Man_1", "");
        String genderName = sharedPreferences.getString("Man_Name", "");
        if (!"".equals(genderName)) {
            mGender.setText(genderName);
        }
    }

    /**
     * 设置所在地区
     */
    private void setDiQu() {
        // 省
        SharedPreferences sharedPreferencesCapital = getSharedPreferences(
                "capital", Context.MODE_PRIVATE);
        String name_string = sharedPreferencesCapital.getString(
                "select_capital_name", "");
        // Province and city ids default to empty strings when nothing was picked.
        regionId = sharedPreferencesCapital.getString("select_capital_id", ""); // 省
        // 市
        SharedPreferences sharedPreferencesPlois = getSharedPreferences(
                "polis", Context.MODE_PRIVATE);
        cityId = sharedPreferencesPlois.getString("select_polis_Cityid", "");
        Log.i("log", "cityid" + cityId);
        String cityname = sharedPreferencesPlois.getString(
                "select_polis_Cityname", "");

        // Updates the region text if either name is present. For example, a province name alone is
        // shown without a city.
        if (!"".equals(name_string) || !"".equals(cityname)) {
            tvRegion.setText(name_string + cityname);
        }
    }

    private void setYiYuan() {
        SharedPreferences sharedPreferencesHosiptal = getSharedPreferences("hosiptal", MODE_PRIVATE);
        String zhicheng_string = sharedPreferencesHosiptal.getString(
                "select_hosiptal", "");
        // 二级省会城市医院
        String select_capital_city_hospital = sharedPreferencesHosiptal
                .getString("select_capital_city_hospital", "");
        /** id */
        hospitalcapitalcityId = Integer.toString(sharedPreferencesHosiptal.getInt(
                "capital_city_hospital_id", 0));
        // Whether the view updates depends on "select_hosiptal", but the text shown is
        // "select_capital_city_hospital".
        if (!"".equals(zhicheng_string)) {
            tvHospital.setText(select_capital_city_hospital);
        }
    }

    private void setKeShi() {
        // 科室
        /** 科室名称 */
        SharedPreferences sharedPreferencesDepartment = getSharedPreferences(
                "department", MODE_PRIVATE);
        String select_department = sharedPreferencesDepartment.getString(
                "select_department", "");
        /** 科室id */
        departmentId = Integer.toString(sharedPreferencesDepartment.getInt(
                "keshi_id", 0));

        if (!"".equals(select_department)) {
            tvDepartment.setText(select_department);
        }
    }

    private void setZhiCheng() {
        //职称修改
        SharedPreferences sharedPreferencesPost = getSharedPreferences("post", MODE_PRIVATE);
        String post_zhicheng = sharedPreferencesPost.getString(
                "post_zhicheng", "");
        postId = Integer.toString(sharedPreferencesPost.getInt("post_id", 0));
        if (!"".equals(post_zhicheng)) {
            tvZhiCheng.setText(post_zhicheng);
        }
    }

    private void setSelfIntroduction() {
        // 修改自我介绍
        TextView sef = (TextView) findViewById(
                R.id.person_center_inner_1_my_infor_my_introduce_relativelayot)
                .findViewById(R.id.doctor_my_introduce_textviw8);
        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
        // "22" serves as the absent-key default, so a stored introduction of exactly "22" is also
        // ignored. setSanChang uses the same rule with its "sc" file and "hong" key.
        String string = sp.getString("introduction", "22");
        if (!"22".equals(string)) {
            sef.setText(string);
        }
    }

    private void setSanChang() {
        //获取最后一次修改的擅长领域
        TextView other = (TextView) findViewById(
                R.id.person_center_inner_1_my_infor_shangchang_relativelayot)
                .findViewById(R.id.doctor_shangchang_textText8);
        SharedPreferences sanchanfindshanchang = getSharedPreferences("sc", MODE_PRIVATE);
        String care = sanchanfindshanchang.getString("hong", "22");
        if (!"22".equals(care)) {
            other.setText(care);
        }
    }

    /**
     * 此界面没有进行界面刷新的activity未实现
     */
    @Override
    public void requestCompleted(String requestData, String jsonString) {

    }

    /**
     * 此界面没有进行图片上传的activity未实现
     */
    @Override
    public void uploadPictureProcess(String fileName, String progress) {

    }
}
