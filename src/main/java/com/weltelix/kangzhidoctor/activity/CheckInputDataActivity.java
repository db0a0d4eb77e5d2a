/*
 * Shows a doctor's submitted certification data for review. onCreate reads the stored user id,
 * binds the views and then requests the profile. The success callback copies the profile into the
 * "use_myPersona" preferences, fills the qualification grid and loads the ID document image and
 * the avatar. It also makes both images open full-size in OriImageActivity. The callback reads the
 * view fields, so initViews has to run before getPersonalData. A failed request only closes the
 * progress dialog and shows the server message.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.adapeter.CheckDataAdapter;
import com.weltelix.kangzhidoctor.application.util.BitmapUtil;
import com.weltelix.kangzhidoctor.entity.DoctorBean;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.interfaces.DoctorApi;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.activity.OriImageActivity;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 审核提交资料详情
 */
public class CheckInputDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Grid of qualification certificate images; its adapter is created only when the profile
     * request succeeds.
     */
    private GridView zigezheng;//资格证

    private CheckDataAdapter dataAdapter;
    private ImageView imgAvatar;
    private ImageView headIc;//证件图片


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_input_data);
        // The id comes from the login preferences; when none is stored, the empty string is sent
        // as the user id.
        SharedPreferences preferences = getSharedPreferences("log_Id_Name", 0);
        String userID = preferences.getString("use_Id", "");

        // Views are bound first because the asynchronous callback dereferences zigezheng, headIc
        // and imgAvatar.
        initViews();
        getPersonalData(userID);
    }

    private void initViews() {
        zigezheng = (GridView) findViewById(R.id.zigezheng);
        headIc = (ImageView) findViewById(R.id.head_ic);
        imgAvatar = (ImageView) findViewById(R.id.img_avatar);

        // The title bar ids come from the com.telvevio.skin.doctor R class, not this package's
        // R.
        TextView titleReturn = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        titleReturn.setText("返回");
        titleReturn.setOnClickListener(this);
        findViewById(com.telvevio.skin.doctor.R.id.title_imageView1).setOnClickListener(this);
        TextView titleName = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        titleName.setText("医生认证");
    }

    //个人信息
    private void getPersonalData(String userid) {
        // Both onSuccess and onFail close this dialog, so it is dismissed whichever way the
        // request ends.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(CheckInputDataActivity.this, "正在加载信息,请稍等...");
        RetrofitUtils.newCreateApi(DoctorApi.class).getPeople(userid,
                new RetrofitUtils.AbstractContextCallback<DoctorBean>(this) {
                    @Override
                    public void onSuccess(final DoctorBean result) {
                        ProgressDialogUtils.Close(dialog);
                        // Caches the profile locally; apply updates the in-memory preferences at
                        // once and writes the file asynchronously.
                        SharedPreferences personalInfo = getSharedPreferences("use_myPersona", MODE_PRIVATE);

                        SharedPreferences.Editor editor_persona = personalInfo.edit();
                        editor_persona.putString("id", result.getId());
                        editor_persona.putString("tel", result.getTel());
                        editor_persona.putString("name", result.getName());
                        editor_persona.putString("username", result.getYishengname());
                        editor_persona.putString("thumb", result.getTouxiang());
                        // Sex codes map "1" to 男 and "2" to 女; any other value, including null, is
                        // stored as 保密.
                        editor_persona.putString("sex", "1".equals(result.getSex()) ? "男" : "2".equals(result.getSex()) ? "女"
                                : "保密");
                        editor_persona.putString("keshi", result.getKeshiName());
                        editor_persona.putString("jieshao", result.getJieshao());
                        editor_persona.putString("yiyuan", result.getYiyuanName());
                        editor_persona.putString("shanchang", result.getShanchanglingyu());
                        // Both thumb and yuantouxiang receive the same avatar value.
                        editor_persona.putString("yuantouxiang", result.getTouxiang());
                        editor_persona.putString("zhicheng", result.getHangyezhichengName());
                        // Province and city are joined directly, e.g. "广东" and "深圳" give "广东深圳"; a
                        // null part is appended as the text "null".
                        editor_persona.putString("diqu", result.getShengName() + result.getShiName());
                        editor_persona.apply();

                        // The qualification image field is a comma-separated list, e.g.
                        // "a.jpg,b.jpg" gives two grid items; a null value gives an empty grid.
                        String idPath = result.getYishengzigeimg();
                        // Arrays.asList returns a fixed-size list backed by the split array, so
                        // items cannot be added to or removed from it.
                        List<String> list = idPath == null ? new ArrayList<String>() : Arrays.asList(idPath.split(","));
                        //资格证
                        dataAdapter = new CheckDataAdapter(CheckInputDataActivity.this, list);
                        zigezheng.setAdapter(dataAdapter);

                        //加载证件图片
                        Utils.loadImage(headIc,
                                result.getShengfengzhen1(), R.drawable.none_pic);

                        //查看证件大图
                        headIc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The viewer takes a list of URLs plus a start index; this list
                                // holds only the ID image, so position 0 selects it.
                                ArrayList<String> list = new ArrayList<>();
                                list.add(result.getShengfengzhen1());
                                Intent intent = new Intent(CheckInputDataActivity.this, OriImageActivity.class);
                                intent.putExtra("url", list);
                                intent.putExtra("position", 0);
                                startActivity(intent);
                            }
                        });

                        //加载头像
                        File sdcard = Environment.getExternalStorageDirectory();
                        // Fallback avatar file in the kangzhitouxiang folder on external storage.
                        File myimage = new File(sdcard + "/kangzhitouxiang/", "a.jpg");
                        //医生用户头像
                        if ("".equals(result.getTouxiang())) {
                            // If the local file is also missing, the view keeps whatever image the
                            // layout gave it.
                            if (myimage.exists()) {
                                Bitmap bitmap = BitmapUtil.decodeBitmap(Uri.fromFile(myimage), 60, 60);
                                imgAvatar.setImageBitmap(bitmap);
                            }
                        } else {
                            // Server avatars pass through getRealImagePath before loading, with
                            // none_pic as the placeholder.
                            Utils.loadImage(imgAvatar, getRealImagePath(result.getTouxiang()),
                                    R.drawable.none_pic, true);
                        }

                        //查看大头像
                        imgAvatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<String> list1 = new ArrayList<>();
                                // The full-size viewer gets the raw avatar value, not the
                                // getRealImagePath result used for the small image.
                                list1.add(result.getTouxiang());
                                Intent intent = new Intent(CheckInputDataActivity.this, OriImageActivity.class);
                                intent.putExtra("url", list1);
                                intent.putExtra("position", 0);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ProgressDialogUtils.Close(dialog);
                        // The dialog is dismissed before the server message is shown.
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the title text and the title image close the screen.
        if (id == com.telvevio.skin.doctor.R.id.title_return
                || id == com.telvevio.skin.doctor.R.id.title_imageView1) {
            finish();
        }
    }

}
