/*
 * Lets the user add a friend by typing an account or scanning a QR code, invite others, or show
 * their own QR code. onCreate reads userid from the "log_Id_Name" preferences and the displayed
 * account from "use_myPersona", then initView binds the title bar, the input and the tiles to
 * onClick. The confirm button and the scanner result from onActivityResult both lead into
 * addFriend. addFriend posts userid, the account and form, then opens FirstInpuiryActivity with
 * the returned hid. showDialog(0) leads to onCreateDialog, which builds a dialog and fills its
 * image from a qrcode request made with the same userid.
 */
package com.weltelix.kangzhidoctor.wenzhen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.activity.MySixthInviteActivity;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.AddFriend;
import com.weltelix.kangzhidoctor.model.SdQrcode;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.weltelix.kangzhidoctor.wenzhen.zxing.decoding.MipcaActivityCapture;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 添加好友页面
 */
public class AddBuddyActivity extends BaseActivity implements View.OnClickListener{

	/**显示自己二维码的按钮*/
	private ImageView two_dimension_xiao;
	
	private LinearLayout rl_add_buddy_ficking;
	
	private LinearLayout rl_add_buddy_ficking_yaoqing;
	
	private ImageView add_buddy_yaoqing_image;
	
	/**标题*/
	private TextView title_name;
	/**返回按钮*/
	private TextView title_return;
	/**医生的ID*/
	private TextView wenzhen_my_id;
	/**确认添加按钮*/
	private Button yes_button;
	/**获取输入的ID值*/
	private EditText edt_yisheng_id;
	
	private String username;
	/**二维码*/
	private ImageView add_buddy_ficking_img1;
	/**扫描二维码*/
	private static final int SCANNIN_GREQUEST_CODE = 1;
	
	protected static final String TAG = "AddBuddyActivity";
	
	private ImageView title_imageView1;
	
	private String use_myPersona;
	
	private String zhanghao;
	
	SharedPreferences preferences;
	SharedPreferences personaPreferences;
	private String userid, userName;
	
	/**弹出框的图片*/
		private ImageView iv;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activty_add_buddy);
		
		preferences = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
		userid = preferences.getString("use_Id", "");
		userName = preferences.getString("use_Name", "");
		
		// zhanghao has to be read before initView, because initView shows it in wenzhen_my_id.
		personaPreferences = getSharedPreferences("use_myPersona", MODE_PRIVATE);
		zhanghao = personaPreferences.getString("username", "");
		
		initView();
		
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		

		/**
		 * 标题布局的控件
		 */
		
		title_imageView1=(ImageView) findViewById(R.id.title_imageView1);
		title_imageView1.setOnClickListener(this);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("添加朋友");
		title_return=(TextView) findViewById(R.id.title_return);
		title_return.setText("返回");
		title_return.setOnClickListener(this);

		wenzhen_my_id=(TextView) findViewById(R.id.wenzhen_my_id);
		wenzhen_my_id.setText("我的ID："+zhanghao);
		yes_button=(Button) findViewById(R.id.yes_button);
		yes_button.setOnClickListener(this);
		
		
		
		two_dimension_xiao=(ImageView) findViewById(R.id.two_dimension_xiao);
		two_dimension_xiao.setOnClickListener(this);
		
		add_buddy_ficking_img1=(ImageView) findViewById(R.id.add_buddy_ficking_img3);
		add_buddy_ficking_img1.setOnClickListener(this);
		
		edt_yisheng_id=(EditText) findViewById(R.id.edt_yisheng_id);
	
		rl_add_buddy_ficking=(LinearLayout) findViewById(R.id.rl_add_buddy_ficking);
		rl_add_buddy_ficking.setOnClickListener(this);
		
		
		
		//邀请
	
		rl_add_buddy_ficking_yaoqing=(LinearLayout) findViewById(R.id.rl_add_buddy_ficking_yaoqing);
		rl_add_buddy_ficking_yaoqing.setOnClickListener(this);
		add_buddy_yaoqing_image=(ImageView) findViewById(R.id.add_buddy_yaoqing_image);
		add_buddy_yaoqing_image.setOnClickListener(this);
	
		
	}
	
	/**
	 * Set to 2 before every add request; no other value is assigned in the code shown.
	 */
	private int form;
	private void addFriend(final String friendAccount){
		form = 2;
		// success opens the next screen only when status is 10000, and any other status gives no
		// feedback. failure receives every RetrofitError, whether from the network, an HTTP error
		// or conversion, and shows the same "好友不存在" toast for all of them.
		RetrofitUtils.createApi(WelteLixApi.class).addfriends(userid, friendAccount, form, new RetrofitUtils.ActivityCallback<AddFriend>(this) {
			@Override
			public void success(AddFriend addFriend, Response response) {
				Log.i(TAG, "Response" + response);
				if(10000 == addFriend.status){
					Intent intent = new Intent(AddBuddyActivity.this, FirstInpuiryActivity.class);
					intent.putExtra("hid", addFriend.data.hid);
					startActivity(intent);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				showToast("好友不存在");
			}
		});
	}
	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both title-bar controls fall through to the same finish call.
		case R.id.title_return://返回
		case R.id.title_imageView1://返回
			this.finish();
			break;
		case R.id.two_dimension_xiao://显示自己的ID二维码
			// Activity calls onCreateDialog only the first time an id is shown and reuses that
			// dialog afterwards, so the qrcode request runs once for each activity instance.
			showDialog(0);
			break;
		case R.id.rl_add_buddy_ficking://扫描二维码
			Intent intent = new Intent();
			intent.setClass(this, MipcaActivityCapture.class);
			// CLEAR_TOP removes any activities above an existing scanner instance in the task
			// instead of stacking a second scanner.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			
			break;
		case R.id.add_buddy_yaoqing_image://邀请好友
		case R.id.rl_add_buddy_ficking_yaoqing://
			
			Intent intent1 = new Intent();
			intent1.setClass(this, MySixthInviteActivity.class);
			this.startActivity(intent1);
			break;
		case R.id.yes_button://确认输入的ID号
			String str =edt_yisheng_id.getText().toString();
			// An empty field stops here with a toast. The text is not trimmed, so input made only
			// of spaces still reaches addFriend.
			if(TextUtils.isEmpty(str)){
				Toast.makeText(
						AddBuddyActivity.this.getApplicationContext(),
						"请输入好友账号",
						Toast.LENGTH_SHORT).show();
				return;
			}
			addFriend(str);
			
			break;

		default:
			break;
		}

	}
	/**
	 * 获取扫描二维码的返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 
		switch (requestCode) { 
		case SCANNIN_GREQUEST_CODE: 
			// Only RESULT_OK is handled; a cancelled scan returns without a request.
			if (resultCode == RESULT_OK) { 
				Bundle bundle = data.getExtras(); 
				String scanResult = null;

				// If the result has no extras, scanResult stays null and addFriend is still called
				// with null.
				if (null != bundle) {
					scanResult = bundle.getString("result");
				}
				addFriend(scanResult);
			} 
			break; 
		} 
	} 
	@Override
	protected Dialog onCreateDialog(int id) {
		// 创建自定义的母版
		Dialog dialog = new Dialog(this);
		// 去掉主题标题
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// 为自定义模板设置布局
		dialog.setContentView(R.layout.my_code_layout);
		// Kept in a field so that the asynchronous success callback can reach the image view after
		// this method has returned.
		iv = (ImageView)dialog.findViewById(R.id.overlay_imageview_id);


		RetrofitUtils.createApi(WelteLixApi.class)
				.qrcode(userid, new RetrofitUtils.ActivityCallback<SdQrcode>(
						AddBuddyActivity.this) {

					@Override
					public void success(SdQrcode sd, Response arg1) {
						// Only 10000 loads the image; 30001 to 30003 show their own toasts, and
						// any other status shows nothing.
						if (10000 == sd.status) {
							ImageLoader.getInstance().displayImage(
									getRealImagePath(sd.data.qrcode), iv,
									DisplayOptions.getOption());
						} else if (30001 == sd.status) {
							Toast.makeText(AddBuddyActivity.this.getApplicationContext(),
									"参数异常", Toast.LENGTH_SHORT).show();
						} else if (30002 == sd.status) {
							Toast.makeText(AddBuddyActivity.this.getApplicationContext(),
									"请求的数据不存在", Toast.LENGTH_SHORT).show();
						} else if (30003 == sd.status) {
							Toast.makeText(AddBuddyActivity.this.getApplicationContext(),
									"操作无法完成", Toast.LENGTH_SHORT).show();
						}
					}
				});
		return dialog;
	}

	/**
	 * Encodes str as a 300 x 300 QR code and copies the matrix into an ARGB bitmap, with black
	 * pixels for set modules.
	 */
	public Bitmap Create2DCode(String str) throws WriterException {
		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.QR_CODE, 300, 300);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Row-major indexing: with a width of 300, module (x=5, y=2) goes to index
					// 2*300+5 = 605. Pixels that are not set keep the int default 0, which is
					// fully transparent.
					pixels[y * width + x] = 0xff000000;
				}

			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// The stride equals width because pixels holds exactly one row after another with no
		// padding.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
