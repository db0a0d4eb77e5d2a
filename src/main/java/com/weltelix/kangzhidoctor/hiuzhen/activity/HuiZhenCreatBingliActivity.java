/*
 * Lets a doctor fill in or edit a patient case record and then either save it or send it on for
 * referral or consultation. The record holds a title, name, phone, age, sex, four tabbed text
 * sections, images and a public-visibility toggle. The integer "type" extra, read in initView,
 * decides the screen title, which extras are read, whether an existing record is loaded, and where
 * onSaveSuccess navigates. The four text sections share one EditText, and each tab RadioButton's
 * view tag stores its own section's text between switches. Saving runs on a worker thread:
 * uploadImages uploads pending images, builds the image string, calls saveBingli synchronously and
 * hands the result back to the UI thread.
 */
package com.weltelix.kangzhidoctor.hiuzhen.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.localalbum.common.LocalImageHelper;
import com.example.localalbum.ui.LocalAlbum;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.entity.BaseBean;
import com.weltelix.kangzhidoctor.entity.BingLiVo;
import com.weltelix.kangzhidoctor.find.activity.DiscoverHistoryImageActivity;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.hiuzhen.adapter.HuiZhenCeartBingliAdapter;
import com.weltelix.kangzhidoctor.hiuzhen.view.HuizhenCodeDialog;
import com.weltelix.kangzhidoctor.interfaces.CommonApi;
import com.weltelix.kangzhidoctor.interfaces.Constants;
import com.weltelix.kangzhidoctor.interfaces.DiscoverApi;
import com.weltelix.kangzhidoctor.network.ResultStatus;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.utils.ToastUtil;
import com.weltelix.kangzhidoctor.wenzhen.util.CameraUtil;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class HuiZhenCreatBingliActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    private TextView titleNext;
    private EditText edtBingliBiaoti, edtBingliName, edtBingliPhone, edtBingliAge, edtBingliDeatls, edtYanzhengma;
    private RadioButton checkSexMan, checkSexWuman;
    private RadioGroup mTagRadioGroup;
    private TextView btnGetCode;
    private ToggleButton shoushiImg;
    private Button yesButton;
    private ProgressDialog dialog;
    /**
     * 0 means no sex chosen yet, 1 male, 2 female; the gender RadioGroup listener sets it, and
     * conserveBingliInfo refuses to save while it is 0.
     */
    private int sex;//性别
    private static final int SEL_PAI_ZHAO = 1;// 拍照
    private HuiZhenCeartBingliAdapter adapter;
    /**
     * True when the save button started the save and false for the referral button; it decides
     * whether phone and code are required and which branch onSaveSuccess takes.
     */
    private boolean isSave;
    /**
     * Set by getImageFilePath just before the camera is launched, then read back in
     * addCameraImageUrl when the camera returns; it must be non-null by then.
     */
    private File cameraFile;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Snapshots of the form taken on the UI thread in conserveBingliInfo, later read by
     * uploadImages on the worker thread; bid is the record id, which is null until a record is
     * loaded or saved.
     */
    private String title, name, tel, age, code, bingshi, jiancha, zhiliao, fuzhen, bid;
    private String doctorId;
    /**
     * Either 0 or 1; a nonzero value makes conserveBingliInfo ask for confirmation first and is
     * sent with the record as a string.
     */
    private int canSeeAll;//是否对外可见
    private int type;//1 预备创建，2，添加新的会诊成员，3，编辑病历

    public static final int HUIZHEN_TYPE = 1;//预备创建类型
    public static final int DOC_DEATLS_TYPE = 2;//加入新的会诊专家类型
    public static final int HUIZHEN_INFO_TYPE = 3;//编辑病历类型
    public static final int FENXIANG_TYPE = 4;//分享病例类型

    /**
     * These payment and consultation extras are only read for DOC_DEATLS_TYPE and are only passed
     * on to HuizhenCodeDialog after a successful save.
     */
    private String qrcode;
    private String price;
    private String outDoctorName;
    private String inDoctorName;
    private String describe;
    private int huizhentype;
    private boolean isDoctor;
    private String orderid;

    /**
     * Request code for the image preview screen; onActivityResult matches it through the literal
     * case 3, so the two must stay equal.
     */
    public static final int PREVIEW_IMAGES = 3;
    /**
     * Id of the tab whose text currently sits in edtBingliDeatls; it starts on rb_1 to match the
     * tab shown first and must change whenever the shown text changes, or text would be written
     * onto the wrong tab.
     */
    private int lastCheckedTagid = R.id.rb_1;
    private View rlPhoneCode;
    private TextView title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_layout);
        // The doctor id comes from shared preferences and is "" when none is stored; it is sent
        // with getBingli and in the saved record.
        SharedPreferences sp = this
                .getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
        doctorId = sp.getString("use_Id", "");
        initView();
        LocalImageHelper.getInstance().clear11();
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);//得到包下面的清单文件
            // Listens for the action "<package name>.broadcast"; when the extra "intent" is 806 it
            // reports payment success, opens HuiZhenSendBingliActivity and cancels the
            // notification whose id came in the extras.
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        PackageInfo pq = getPackageManager().getPackageInfo(getPackageName(), 0);//得到包下面的清单文件
                        if (Objects.equals(intent.getAction(), pq.packageName + ".broadcast")) {
                            Bundle bundle = intent.getExtras();
                            // getInt returns 0 when the key is missing, which matches no case, so
                            // such broadcasts are ignored.
                            switch (bundle.getInt("intent")) {
                                case 806:
                                    int notifactionId = bundle.getInt("notifactionId");
                                    Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                                    context.startActivity(new Intent(context, HuiZhenSendBingliActivity.class));
                                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    notificationManager.cancel(notifactionId);
                                    break;

                            }
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            };
            // Registered for the whole life of the activity and unregistered in onDestroy; any
            // exception here is only logged, so the form still opens without the receiver.
            registerReceiver(broadcastReceiver, new IntentFilter(info.packageName + ".broadcast"));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // 布局
    private void initView() {
        title_name = (TextView) findViewById(R.id.title_name);
        titleNext = (TextView) findViewById(R.id.title_next);
        titleNext.setVisibility(View.VISIBLE);

        edtBingliBiaoti = (EditText) findViewById(R.id.edt_bingli_biaoti);
        edtBingliName = (EditText) findViewById(R.id.edt_bingli_name);
        edtBingliPhone = (EditText) findViewById(R.id.edt_bingli_phon);
        edtYanzhengma = (EditText) findViewById(R.id.edt_yanzhengma);
        edtBingliAge = (EditText) findViewById(R.id.edt_bingli_age);
        edtBingliDeatls = (EditText) findViewById(R.id.edt_bingli_deatls);


        // When the details field has text to scroll, the parent is told not to intercept touches
        // so the inner text scrolls instead of the page; this is released on ACTION_UP, and
        // returning false lets the EditText handle the event as usual.
        edtBingliDeatls.setOnTouchListener((v, event) -> {
            if (canVerticalScroll(edtBingliDeatls)) {
                edtBingliDeatls.getParent()
                        .requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    edtBingliDeatls.getParent()
                            .requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup_gender);
        mTagRadioGroup = (RadioGroup) findViewById(R.id.rg_tag);
        checkSexMan = (RadioButton) findViewById(R.id.check_sex_man);
        checkSexWuman = (RadioButton) findViewById(R.id.check_sex_wuman);
        GridView gridView = (GridView) findViewById(R.id.gridView);
        shoushiImg = (ToggleButton) findViewById(R.id.shoushi_img);
        yesButton = (Button) findViewById(R.id.yes_button);
        btnGetCode = (Button) findViewById(R.id.btn_getcode);
        rlPhoneCode = findViewById(R.id.rl_phone_code);

        // The adapter's image list is the single source of the images that uploadImages uploads
        // and that the preview screen edits.
        adapter = new HuiZhenCeartBingliAdapter(this);
        gridView.setAdapter(adapter);

        yesButton.setText("发起转诊");
        titleNext.setText("保存");
        findViewById(R.id.title_imageView1).setOnClickListener(this);
        findViewById(R.id.title_return).setOnClickListener(this);
        yesButton.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        titleNext.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        mTagRadioGroup.setOnCheckedChangeListener(this);
        shoushiImg.setOnCheckedChangeListener(this);

        // A missing extra gives 0, which matches no case, so the title is not set and no extras
        // are read.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case HUIZHEN_TYPE://预备创建病历
                title_name.setText("创建病历");
                break;
            case DOC_DEATLS_TYPE://加入新的会诊专家
                // The consultation and payment details are only read here; onSaveSuccess uses them
                // when the caller is not a doctor.
                orderid = getIntent().getStringExtra("orderid");
                qrcode = getIntent().getStringExtra("qrcode");
                price = getIntent().getStringExtra("price");
                outDoctorName = getIntent().getStringExtra("outDoctorName");
                inDoctorName = getIntent().getStringExtra("inDoctorName");
                describe = getIntent().getStringExtra("describe");
                huizhentype = getIntent().getIntExtra("huizhentype", 0);
                isDoctor = getIntent().getBooleanExtra("is_doctor", false);
                title_name.setText("创建病历");
                break;
            case HUIZHEN_INFO_TYPE://编辑病历
                // In edit mode bid comes from the caller and is also sent back in the saved
                // record.
                bid = getIntent().getStringExtra("bid");
                getBingliInfo(bid);
                title_name.setText("编辑病历");
                break;
            case FENXIANG_TYPE://分享病例
                // Sharing mode saves only, so the referral button and the phone-code row are
                // hidden.
                yesButton.setVisibility(View.GONE);
                rlPhoneCode.setVisibility(View.GONE);
                title_name.setText("创建病历");
                break;
        }
    }

    /**
     * 获取病历信息
     */
    private void getBingliInfo(String bingliId) {
        // On failure the activity closes, so an edit screen is never left half-filled.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(HuiZhenCreatBingliActivity.this, "正在加载信息,请稍等...");
        RetrofitUtils.newCreateApi(DiscoverApi.class).getBingli(bingliId, doctorId, new RetrofitUtils.AbstractContextCallback<BingLiVo>(this) {

            @Override
            public void onSuccess(BingLiVo data) {
                ProgressDialogUtils.Close(dialog);
                setViewWithBingLiInfo(data);
            }

            @Override
            public void onFail(int code, String msg) {
                ProgressDialogUtils.Close(dialog);
                showToast("请检查网络设置或稍后重试");
                finish();
            }
        });
    }

    /**
     * Fills the form from a loaded record, stores the section texts in the tab tags, rebuilds the
     * image list from the record's image string, and locks the form when the record is public or
     * not editable.
     */
    private void setViewWithBingLiInfo(BingLiVo data) {
        edtBingliName.setText(data.getName());
        edtBingliBiaoti.setText(data.getTitle());
        edtBingliPhone.setText(data.getTel());
        edtBingliAge.setText(data.getAge());

        // Sex arrives as either text or a digit: "男" or "1" gives 1, and "女" or "2" gives 2; any
        // other value leaves no button checked. Checking a button fires the gender RadioGroup
        // listener, which sets the sex field.
        int mSex = 0;
        if ("男".equals(data.getSex()) || "1".equals(data.getSex())) {
            mSex = 1;
        } else if ("女".equals(data.getSex()) || "2".equals(data.getSex())) {
            mSex = 2;
        }

        if (mSex == 1) {
            checkSexMan.setChecked(true);
        }
        if (mSex == 2) {
            checkSexWuman.setChecked(true);
        }
        // This programmatic setChecked does not update canSeeAll, because the toggle listener
        // ignores changes that are not presses; canSeeAll is only set from the record inside the
        // read-only block below.
        if ("0".equals(data.getCanSeeAll())) {
            shoushiImg.setChecked(false);
        } else {
            shoushiImg.setChecked(true);
        }
        // Each tab keeps its section text as its view tag, and the tab currently selected is shown
        // right away.
        findViewById(R.id.rb_1).setTag(data.getBingshi());
        findViewById(R.id.rb_2).setTag(data.getJiancha());
        findViewById(R.id.rb_3).setTag(data.getZhiliao());
        findViewById(R.id.rb_4).setTag(data.getFuzhen());
        edtBingliDeatls.setText((CharSequence) findViewById(lastCheckedTagid).getTag());


        // The image string is a comma-separated list whose entries split on "<>" into URI, tag,
        // date and remote URL. The tag is stored zero-based, so "a.jpg<>2<>d<>u" gives tag 1, and
        // uploadImages adds the 1 back. An entry with fewer than four parts would throw here.
        if (data.getImage() != null && !"".equals(data.getImage())) {
            String[] split = data.getImage().split(",");
            ArrayList<LocalImageHelper.LocalFile> imageUrls = new ArrayList<>();
            for (String image : split) {
                String[] split1 = image.split("<>");
                LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
                localFile.setThumbnailUri(split1[0]);
                localFile.setOriginalUri(split1[0]);
                localFile.setTag(Integer.parseInt(split1[1]) - 1);
                localFile.setDate(split1[2]);
                localFile.setRemoteUrl(split1[3]);
                imageUrls.add(localFile);
            }
            adapter.setImages(imageUrls);
        }

        // A public record ("1") or one with isedit "0" becomes read-only: fields are disabled, the
        // toggle is locked, canSeeAll is taken from the record, the save action is hidden and the
        // adapter stops editing.
        if ("1".equals(data.getCanSeeAll()) || "0".equals(data.getIsedit())) {
            edtBingliBiaoti.setEnabled(false);
            edtBingliName.setEnabled(false);
            edtBingliAge.setEnabled(false);
            edtBingliDeatls.setEnabled(false);
            if (mSex == 1) {
                checkSexMan.setChecked(true);
                checkSexWuman.setEnabled(false);
            }
            if (mSex == 2) {
                checkSexWuman.setChecked(true);
                checkSexMan.setEnabled(false);
            }
            if ("0".equals(data.getCanSeeAll())) {
                shoushiImg.setChecked(false);
                shoushiImg.setEnabled(false);
                canSeeAll = 0;
            } else {
                shoushiImg.setChecked(true);
                shoushiImg.setEnabled(false);
                canSeeAll = 1;
            }
            titleNext.setVisibility(View.GONE);
            adapter.setEditable(false);
        }
        // A canthrow of "0" means the record cannot be referred, so the referral button and the
        // phone-code row are hidden.
        if ("0".equals(data.getCanthrow())) {//为0，则不能转诊
            yesButton.setVisibility(View.GONE);
            rlPhoneCode.setVisibility(View.GONE);
        }
    }

    /**
     * Option 0 first prepares cameraFile and only opens the camera if storage is mounted; option 1
     * opens the local album with request code 2, which onActivityResult handles.
     */
    public void addImage() {
        new AlertDialog.Builder(this).setTitle("添加图片")
                .setItems(new String[]{"拍照", "从相册中选择", "取消"},
                        (dialog, i) -> {
                            switch (i) {
                                case 0:
                                    if (getImageFilePath()) {
                                        addCameraImage();
                                    }
                                    break;
                                case 1:
                                    startActivityForResult(new Intent(this, LocalAlbum.class), 2);
                                case 2:
                                    dialog.dismiss();
                                    break;
                            }
                        }).show();
    }

    //申请照相权限
    @AfterPermissionGranted(111)
    private void addCameraImage() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String[] mPermissionList = new String[]{Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, mPermissionList)) {
            Uri uri;
            // From API 23 a FileProvider content URI with a temporary read grant is passed to the
            // camera app; older versions get a plain file URI. In both cases the photo is written
            // to cameraFile.
            if (Build.VERSION.SDK_INT >= 23) {
                uri = FileProvider.getUriForFile(this, Constants.getFileProviderName(this), cameraFile);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            } else {
                uri = Uri.fromFile(cameraFile);

            }
            // 指明存储图片或视频的地址URI
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // 保存返回的图片
            startActivityForResult(cameraIntent, SEL_PAI_ZHAO);
        } else {
            EasyPermissions.requestPermissions(this, "拍摄照片需要相机权限", 111, mPermissionList);
        }
    }

    /**
     * 获取图片
     */
    private boolean getImageFilePath() {
        // Returns false and shows a message when external storage is not mounted; otherwise it
        // names a new file after the current time in milliseconds inside the public DCIM folder.
        if (!isExitsSdcard()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
            return false;
        }

        cameraFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".jpg");
        return true;
    }

    private static boolean isExitsSdcard() {
        String status = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(status);
    }

    @Override
    public void onClick(View v) {
        // Save and referral both call conserveBingliInfo(true) and differ only in isSave; the two
        // back controls just close the screen.
        switch (v.getId()) {
            case R.id.title_return:
            case R.id.title_imageView1:
                finish();
                break;
            case R.id.title_next:
                isSave = true;
                conserveBingliInfo(true);
                break;
            case R.id.yes_button:
                isSave = false;
                conserveBingliInfo(true);
                break;
            case R.id.btn_getcode:
                sendMsg();
                break;
            default:
                break;
        }
    }

    /**
     * 发送短信
     */
    private void sendMsg() {
        // Needs a non-empty number of exactly 11 characters; when the server answers "true" in any
        // letter case, a 60-second countdown locks the button.
        tel = edtBingliPhone.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            showToast("手机号不能为空！请输入手机号，获取验证码");
            return;
        }
        if (edtBingliPhone.length() != 11) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在获取验证码，请稍等...");
        RetrofitUtils.newCreateApi(DiscoverApi.class).sendBingliCode(tel, new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                ProgressDialogUtils.Close(dialog);
                if ("true".equals(s.toLowerCase())) {
                    initData();
                    showToast("发送验证码成功");
                } else {
                    showToast("发送验证码失败");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtils.Close(dialog);
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Each successful send starts a new TimeCount on the UI thread, because the timer updates
     * btnGetCode.
     */
    private void initData() {
        runOnUiThread(new Runnable() {
            private TimeCount time;

            @Override
            public void run() {
                time = new TimeCount();
                time.start();

            }
        });
    }

    /**
     * Counts 60 000 ms in 1 000 ms steps. Each tick disables the button and shows the seconds
     * left, so 59 000 ms shows "59 S"; when it finishes, the button is enabled again with a resend
     * label.
     */
    class TimeCount extends CountDownTimer {

        TimeCount() {
            super(60000, 1000);
        }

        @Override
        public void onFinish() {
            btnGetCode.setClickable(true);
            btnGetCode.setText("重新发送");
            btnGetCode.setClickable(true);
            btnGetCode.setTextColor(ContextCompat.getColor(HuiZhenCreatBingliActivity.this, R.color.app_theme));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setClickable(false);
            btnGetCode.setClickable(false);
            btnGetCode.setTextColor(ContextCompat.getColor(HuiZhenCreatBingliActivity.this, R.color.new_gray_white));
            btnGetCode.setText(millisUntilFinished / 1000 + " S");
        }
    }

    /**
     * Asks before saving a public record; confirming calls conserveBingliInfo(false), which skips
     * this check so the dialog does not come back.
     */
    private void isOpen() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("对外开放的病历不可以再修改");
        builder.setPositiveButton("确定", (arg0, which) -> conserveBingliInfo(false));
        builder.setNegativeButton("取消", null).create().show();
    }

    /**
     * 保存病历信息，转诊
     */
    private void conserveBingliInfo(boolean isShowAlert) {
        // For a public record the save waits for the isOpen dialog, which calls back here with
        // isShowAlert false.
        if (isShowAlert && canSeeAll != 0) {
            isOpen();
            return;
        }
        //保存当前选中标签的输入内容
        final String zhenduan = edtBingliDeatls.getText().toString();
        // The text shown for the current tab is only written to its tag on a tab switch, so it is
        // flushed here first; otherwise the last edits would be lost.
        findViewById(lastCheckedTagid).setTag(zhenduan);

        //获取输入部分
        title = edtBingliBiaoti.getText().toString().trim();
        name = edtBingliName.getText().toString().trim();
        tel = edtBingliPhone.getText().toString().trim();
        age = edtBingliAge.getText().toString().trim();
        // A tab that was never shown or filled has no tag and gives null instead of an empty
        // string.
        bingshi = findViewById(R.id.rb_1).getTag() == null ? null : findViewById(R.id.rb_1).getTag().toString().trim();
        jiancha = findViewById(R.id.rb_2).getTag() == null ? null : findViewById(R.id.rb_2).getTag().toString().trim();
        zhiliao = findViewById(R.id.rb_3).getTag() == null ? null : findViewById(R.id.rb_3).getTag().toString().trim();
        fuzhen = findViewById(R.id.rb_4).getTag() == null ? null : findViewById(R.id.rb_4).getTag().toString().trim();

        if (TextUtils.isEmpty(title)) {
            showToast("标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(age)) {
            showToast("年龄不能为空");
            return;
        }
        // Sex is required because 0 means nothing has been picked yet.
        if (sex == 0) {
            showToast("性别不能为空");
            return;
        }
        code = edtYanzhengma.getText().toString();
        // Only the referral path requires a phone number of 11 characters and a code; a plain save
        // accepts them empty. The code is sent in either case.
        if (!isSave) {
            //如果是转诊按钮跳转
            if (TextUtils.isEmpty(tel)) {
                showToast("手机号不能为空！请输入手机号，获取验证码");
                return;
            }
            if (tel.length() != 11) {
                showToast("请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
                return;
            }
        }

        // The dialog cannot be cancelled and is closed only by uploadImages or by the catch below,
        // so the user cannot start a second save while one is running.
        dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        dialog.setCancelable(false);
        // uploadImages makes blocking Retrofit calls, which Android does not allow on the main
        // thread, so they run on a new thread and every UI update goes back through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                try {
                    uploadImages();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        ProgressDialogUtils.Close(dialog);
                        showToast("操作失败，请重试");
                    });
                }

            }
        }.start();
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        // Stops before any upload when there is no network, closing the dialog on the UI thread.
        boolean isNetConnect = Utils.isNetworkConnected(this);
        if (!isNetConnect) {
            runOnUiThread(() -> {
                ProgressDialogUtils.Close(dialog);
                showToast("请检查网络设置或稍后重试");
            });
            return;
        }
        DiscoverApi api = RetrofitUtils.newCreateApi(DiscoverApi.class);
        CommonApi commonApi = RetrofitUtils.newCreateApi(CommonApi.class);
        //上传图片
        ArrayList<LocalImageHelper.LocalFile> localFiles = adapter.getImages();
        // Images that already have a remote URL are skipped, either because they came from the
        // server or because an earlier attempt uploaded them, so a retry uploads only what is
        // missing.
        for (LocalImageHelper.LocalFile localFile : localFiles) {
            if (localFile.getRemoteUrl() != null) {
                continue;
            }
            String originalUri = localFile.getOriginalUri();
            String path = CameraUtil.getImageAbsolutePath(this, Uri.parse(originalUri));
            try {
                File file = new File(path);
                String name = "doctorask/" + localFile.getDate();
                TypedFile file2 = new TypedFile("image/*", file);
                BaseBean<String> basebean = commonApi.updateFile(file2, name);
                // Only a 200 response records the URL; a failed or throwing upload leaves it null,
                // which the count below then catches.
                if (basebean.getCode() == 200) {
                    String url = basebean.getData();
                    localFile.setRemoteUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The save only goes ahead if every image has a remote URL; otherwise nothing is saved and
        // the URLs already obtained stay on the files for the next attempt.
        int imageCount = 0;
        for (LocalImageHelper.LocalFile file : localFiles) {
            if (file.getRemoteUrl() != null) {
                imageCount++;
            }
        }
        // Connectivity is checked again before the record request, because the uploads may have
        // taken a while.
        isNetConnect = Utils.isNetworkConnected(this);
        if (!isNetConnect) {
            showToast("请检查网络设置或稍后重试");
            ProgressDialogUtils.Close(dialog);
            return;
        }
        if (imageCount == localFiles.size()) {
            String imagesUrl = "";
            if (localFiles.size() > 0) {
                StringBuilder t = new StringBuilder();
                for (LocalImageHelper.LocalFile file : localFiles) {
                    String img = file.getRemoteUrl();
                    if (img != null && img.contains("/")) {
                        img = img.substring(img.lastIndexOf("/") + 1);
                    }
                    t.append(img).append(":").append(file.getTag() + 1).append(":").append(file.getDate()).append(":");

                    String originalUri = file.getOriginalUri();
                    if (originalUri.contains("attached/doctorask")) {
                        if (originalUri.contains("?")) {
                            originalUri = originalUri.substring(0, originalUri.indexOf("?"));
                        }
                        int start = originalUri.indexOf("attached/doctorask");
                        int end = originalUri.lastIndexOf("/");
                        if (end >= start) {
                            String date = originalUri.substring(start, end);
                            t.append(date);
                            t.append(",");
                        }
                    } else {
                        t.append("");
                        t.append(",");
                    }
                }
                // Drops the trailing comma, so two images give
                // "a.jpg:1:d:attached/doctorask/d1,b.jpg:2:e:". With no images the string stays
                // "".
                imagesUrl = t.substring(0, t.length() - 1);
            }

            // The constructor is positional, so each value must sit at the index BingLiVo expects;
            // bid is null when a new record is created.
            BingLiVo info = new BingLiVo("", age, "", null, bingshi, String.valueOf(canSeeAll), "", "",
                    "", "", "", fuzhen, "", "", "", "", bid, imagesUrl, "", jiancha, "",
                    "", "0", name, orderid, code, String.valueOf(sex), "", null, "", "",
                    "3", tel, title, "", "", "", doctorId,
                    "", "", "", "", "", zhiliao, "");

            // A synchronous call on the worker thread; its result is handled on the UI thread
            // below.
            BaseBean basebean = api.saveBingli(info);

            // On success a non-empty id returned by the server replaces bid, so onSaveSuccess
            // passes the saved record's id on; on failure the server's description is shown.
            runOnUiThread(() -> {
                ProgressDialogUtils.Close(dialog);
                int code = 0;
                if (basebean != null) {
                    code = basebean.getCode();
                    if (basebean.getCode() == ResultStatus.STATUS_SUCCESS.getCode()) {
                        if (!TextUtils.isEmpty((CharSequence) basebean.getData())) {
                            bid = (String) basebean.getData();
                        }
                    }
                }
                if (code == ResultStatus.STATUS_SUCCESS.getCode()) {
                    onSaveSuccess();
                } else {
                    ToastUtil.getShortToastByString(HuiZhenCreatBingliActivity.this, basebean == null ? null : basebean.getDescription());
                }
            });

        } else {
            runOnUiThread(() -> {
                ProgressDialogUtils.Close(dialog);
                showToast("操作失败，请重试");
            });
        }

    }

    /**
     * Chooses where to go after a successful save, based on type and on which button started the
     * save.
     */
    private void onSaveSuccess() {
        switch (type) {
            case HUIZHEN_TYPE://预备创建病历
            case FENXIANG_TYPE://分享病例
                // Plain save: reports success, returns RESULT_OK and closes. Referral: opens
                // TuiJianExpertsActivity with the saved bid.
                if (isSave) {
                    ToastUtil.getShortToastByString(HuiZhenCreatBingliActivity.this, "病历保存成功");
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                Intent intent = new Intent(HuiZhenCreatBingliActivity.this, TuiJianExpertsActivity.class);
                intent.putExtra("bid", bid);
                startActivity(intent);
                finish();
                break;
            case DOC_DEATLS_TYPE://加入新的会诊专家
                // A doctor goes straight to HuiZhenSendBingliActivity. Otherwise the payment
                // dialog is shown and the activity stays open, so the receiver registered in
                // onCreate can react to the 806 broadcast.
                if (isDoctor) {
                    startActivity(new Intent(this, HuiZhenSendBingliActivity.class));
                    finish();
                    return;
                }
                final HuizhenCodeDialog huizhenCodeDialog = new HuizhenCodeDialog(this, com.hyphenate.easeui.R.style.MyDialogStyle);
                // huizhentype 1 and 2 choose the dialog's mode; any other value leaves setView
                // uncalled.
                if (huizhentype == 1) {
                    huizhenCodeDialog.setView(true, price, qrcode, describe, inDoctorName, outDoctorName);
                } else if (huizhentype == 2) {
                    huizhenCodeDialog.setView(false, price, qrcode, describe, inDoctorName, outDoctorName);
                }

                huizhenCodeDialog.setOnDismissListener(DialogInterface::dismiss);
                huizhenCodeDialog.show();

                break;
            case HUIZHEN_INFO_TYPE://编辑病历
                // Same outcome as for a new record: save closes with RESULT_OK, and referral opens
                // TuiJianExpertsActivity with the saved bid.
                if (isSave) {
                    ToastUtil.getShortToastByString(HuiZhenCreatBingliActivity.this, "病历保存成功");
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                Intent intent2 = new Intent(HuiZhenCreatBingliActivity.this, TuiJianExpertsActivity.class);
                intent2.putExtra("bid", bid);
                startActivity(intent2);
                finish();

                break;
        }
    }

    // 执行完拍照或者从相册选图后调用
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: SEL_PAI_ZHAO is the camera, 2 is the local album, and 3 (PREVIEW_IMAGES)
        // is the preview screen.
        switch (requestCode) {
            case SEL_PAI_ZHAO:
                if (resultCode == RESULT_OK) {
                    addCameraImageUrl();
                }
                break;
            case 2:
                // The album signals its result through the shared LocalImageHelper flag rather
                // than resultCode; the flag is reset straight away so an old result is not used
                // again.
                if (LocalImageHelper.getInstance().isResultOk()) {
                    LocalImageHelper.getInstance().setResultOk(false);
                    List<LocalImageHelper.LocalFile> checkedItems = LocalImageHelper.getInstance().getCheckedItems();
                    if (checkedItems == null || checkedItems.size() == 0) {
                        return;
                    }
                    // The preview opens at the first newly added image, so with 3 existing and 2
                    // picked it starts at index 3.
                    int size = adapter.getImages().size();
                    adapter.addImages(checkedItems);
                    LocalImageHelper.getInstance().setCurrentSize(adapter.getImages().size());
                    Intent intent = new Intent(this, DiscoverHistoryImageActivity.class);
                    ArrayList<LocalImageHelper.LocalFile> images = adapter.getImages();
                    intent.putParcelableArrayListExtra("url", images);
                    intent.putExtra("position", size);
                    intent.putExtra("is_edit", 1);
                    startActivityForResult(intent, PREVIEW_IMAGES);
                }
                // The shared selection is cleared after every album return so the next album visit
                // starts empty.
                LocalImageHelper.getInstance().getCheckedItems().clear();
                break;
            case 3:
                // The preview screen sends back the whole edited list, which replaces the
                // adapter's images.
                ArrayList<LocalImageHelper.LocalFile> i = data.getParcelableArrayListExtra("url");
                adapter.setImages(i);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the captured photo using its plain file URI, which uploadImages later turns into a path
     * through CameraUtil. Tag and date are not set here. The preview then opens at the new photo's
     * index.
     */
    private void addCameraImageUrl() {
        if (cameraFile.exists()) {
            Uri uri = Uri.fromFile(cameraFile);
            LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
            localFile.setThumbnailUri(uri.toString());
            localFile.setOriginalUri(uri.toString());
            int size = adapter.getImages().size();
            adapter.addImage(localFile);
            LocalImageHelper.getInstance().setCurrentSize(adapter.getImages().size());
            Intent intent = new Intent(this, DiscoverHistoryImageActivity.class);
            ArrayList<LocalImageHelper.LocalFile> images = adapter.getImages();
            intent.putParcelableArrayListExtra("url", images);
            intent.putExtra("position", size);
            intent.putExtra("is_edit", 1);
            startActivityForResult(intent, PREVIEW_IMAGES);
        } else {
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One listener serves both groups: the gender group sets sex, and the section group swaps
        // the shared details text between tabs.
        int id = group.getId();
        switch (id) {
            case R.id.radiogroup_gender://男/女
                switch (checkedId) {
                    case R.id.check_sex_man:
                        sex = 1;
                        break;
                    case R.id.check_sex_wuman:
                        sex = 2;
                        break;
                    default:
                        break;
                }
                break;
            case R.id.rg_tag:
                //将原来选择的数据保存
                final String zhenduan = edtBingliDeatls.getText().toString();
                group.findViewById(lastCheckedTagid).setTag(zhenduan);

                //改变新的数据
                lastCheckedTagid = checkedId;
                switch (checkedId) {
                    case R.id.rb_1:
                        edtBingliDeatls.setHint("请对病人症状进行描述");
                        break;
                    case R.id.rb_2:
                        edtBingliDeatls.setHint("请对查体及检查结果进行描述");
                        break;
                    case R.id.rb_3:
                        edtBingliDeatls.setHint("请根据主述或查体给出您的诊断和治疗建议");
                        break;
                    case R.id.rb_4:
                        edtBingliDeatls.setHint("如有随访或复诊，请进行描述");
                        break;
                }
                Object tag = group.findViewById(checkedId).getTag();
                if (tag != null) {
                    edtBingliDeatls.setText((CharSequence) tag);
                } else {
                    edtBingliDeatls.setText("");
                }
                // Puts the cursor at the end of the text just loaded.
                edtBingliDeatls.setSelection(edtBingliDeatls.getText().toString().length());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only changes made by the user pass this check. Programmatic setChecked calls, including
        // the rollbacks below and those in setViewWithBingLiInfo, return here, which also keeps
        // the rollbacks from running this method again.
        if (!buttonView.isPressed()) {
            return;
        }
        int id = buttonView.getId();
        if (id == R.id.shoushi_img) {//是否对外开放
            // The current tab is flushed first so the checks below see the text just typed.
            final String zhenduan = edtBingliDeatls.getText().toString();
            mTagRadioGroup.findViewById(lastCheckedTagid).setTag(zhenduan);
            bingshi = findViewById(R.id.rb_1).getTag() == null ? null : findViewById(R.id.rb_1).getTag().toString().trim();
            jiancha = findViewById(R.id.rb_2).getTag() == null ? null : findViewById(R.id.rb_2).getTag().toString().trim();
            zhiliao = findViewById(R.id.rb_3).getTag() == null ? null : findViewById(R.id.rb_3).getTag().toString().trim();
            // Making the record public needs the first three sections filled and at least one
            // image; the follow-up section is not required. Any gap shows a message, unchecks the
            // toggle and sets canSeeAll back to 0.
            if (isChecked) {
                buttonView.setTag(R.id.request_network, true);
                canSeeAll = 1;
                if (TextUtils.isEmpty(bingshi)) {
                    showToast("主诉及病史不能为空");
                    buttonView.setChecked(false);
                    canSeeAll = 0;
                    return;
                }
                if (TextUtils.isEmpty(jiancha)) {
                    showToast("查体及检查不能为空");
                    buttonView.setChecked(false);
                    canSeeAll = 0;
                    return;
                }
                if (TextUtils.isEmpty(zhiliao)) {
                    showToast("诊断及治疗不能为空");
                    buttonView.setChecked(false);
                    canSeeAll = 0;
                    return;
                }
                if (adapter.getImages().size() == 0) {
                    showToast("图片不能为空");
                    buttonView.setChecked(false);
                    canSeeAll = 0;
                }
            } else {
                buttonView.setTag(R.id.request_network, false);
                canSeeAll = 0;
            }
        }
    }

    /**
     * scrollRange is the text layout height minus the visible content height; a 600-pixel layout
     * in a 300-pixel view with 10-pixel top and bottom padding gives 320. The result is true when
     * the range is nonzero and the text is scrolled down, or is short of the end.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom());
        return (scrollRange != 0) && ((scrollY > 0) || (scrollY < (scrollRange - 1)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate. Errors are only logged, and the field is cleared
        // in finally so it is never unregistered twice.
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                broadcastReceiver = null;
            }
        }
    }
}
