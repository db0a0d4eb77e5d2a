/*
 * Shows the signed-in doctor's profile page. When the view is created it reads the stored id and
 * name, fetches the profile through the Retrofit DoctorApi, caches every field in the
 * "use_myPersona" preferences and fills the name, account, invite-code and avatar views. At the
 * same time an AsyncTask asks the QR-code endpoint for an invite link, which the share popup reads
 * later. A "com.person" broadcast reruns the profile fetch, and a connectivity receiver registered
 * on the first resume may log in again. Every tappable row routes through onClick, which starts
 * the matching activity, opens the dialer or shows the share popup.
 */
package com.weltelix.kangzhidoctor.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BannerWapActivity;
import com.weltelix.kangzhidoctor.activity.ChargeManageActivity;
import com.weltelix.kangzhidoctor.activity.HelpActivity;
import com.weltelix.kangzhidoctor.activity.MyFifthEnshrineMainActivity;
import com.weltelix.kangzhidoctor.activity.MyJiFenMallActivity;
import com.weltelix.kangzhidoctor.activity.MyProductBillActivity;
import com.weltelix.kangzhidoctor.activity.MyThirdlyCheckTwoActivity;
import com.weltelix.kangzhidoctor.activity.MyWendaActivity;
import com.weltelix.kangzhidoctor.activity.MybingliListActivity;
import com.weltelix.kangzhidoctor.activity.PersonalActivity;
import com.weltelix.kangzhidoctor.activity.SettingActivity;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.listener.UploadDataListener;
import com.weltelix.kangzhidoctor.application.network.RequestTask;
import com.weltelix.kangzhidoctor.application.util.BitmapUtil;
import com.weltelix.kangzhidoctor.application.util.ImageUtil;
import com.weltelix.kangzhidoctor.entity.DoctorBean;
import com.weltelix.kangzhidoctor.find.activity.MyInformationActivity;
import com.weltelix.kangzhidoctor.info.CustomInfo;
import com.weltelix.kangzhidoctor.interfaces.DoctorApi;
import com.weltelix.kangzhidoctor.model.User;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.views.SharePop;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.Objects;

import org.json.JSONObject;

/**
 * The fragment itself acts as the click listener for every row and receives the UploadDataListener
 * callbacks for avatar upload and request results.
 */
public class MyFragment extends Fragment implements UploadDataListener {
	private Receiver receiver;
	private ProgressDialog dialog;
	private FragmentActivity acti;
	private static final String SHARE_SUFFIX_TEXT = "我现在使用汇大夫皮肤云医APP,在手机上就能轻松回访和管理患者,还有海量病历和论文讲座等着你,你也下载试试吧(注册时请输入邀请码 ";
	private SharedPreferences logIdname;
	private String use_Id;
	private String useName;
	private TextView tvNumber;
	private TextView tvName;
	private ImageView mPhotoImage;
	/**
	 * Invite page link, written by ApplyBiz on a background thread only when the server answers
	 * status "10000". It stays null if that request fails, so onClick supplies a default.
	 */
	private String url;
	private RelativeLayout layout;
	private TextView codeTx;
	/**
	 * Set to this in onAttach so the anonymous connectivity receiver and RequestTask can reach the
	 * fragment instance.
	 */
	private MyFragment myFragment;
	private TextView phoneTv;
	private String touxiang;
	/**
	 * Reset to true on every attach so onResume registers netWorkReceiver once per attach, pairing
	 * with the single unregister in onDestroy.
	 */
	private boolean isFirst;

	private BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = null;
			if (cm != null) {
				ni = cm.getActiveNetworkInfo();
			}
			// Both a missing ConnectivityManager and no active network fall through to the "check
			// network" toast.
			if (ni != null
					&& ni.isAvailable()) {// 当前网络是连接的
				// A new login is sent only when the session is marked logged in but holds no
				// token. The credentials come from BaseApplication.sp, and with no stored account
				// nothing is sent.
				if (User.getUser().isLogin
						&& User.getUser().token == null) {
					String account = BaseApplication.sp
							.getString("account", null);// 用户名
					if (account!=null) {
						String password = BaseApplication.sp.getString(
								"password", null);// 密码
						// "KB_login" is the request name that comes back through requestCompleted
						// when this task finishes.
						new RequestTask(myFragment, "KB_login")
								.execute(getRequestPairForLogin(),
										getBodyForLogin(account, password));
					}
				}
			} else { // 当前网络未连接
				Toast.makeText(context.getApplicationContext(), "请检查网络是否连接",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// acti is the Context for every Intent and for registering netWorkReceiver, so it must
		// stay set until onDestroy unregisters that receiver.
		acti = getActivity();
		myFragment = this;
		isFirst = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Puts the extra "Yuan"=1 on the host activity's launching intent, so anything that reads
		// that intent afterwards sees it.
		Objects.requireNonNull(getActivity()).getIntent().putExtra("Yuan", 1);
		View view = inflater.inflate(
				R.layout.function_personal_fragment_fourthly_layout, container,
				false);
		findViews(view);

		mNetwork();
		// Runs in parallel with the profile fetch. Its result is read only when the invite row is
		// tapped.
		new ApplyBiz().execute("http://www.health-app.example/app/kzapi/qrcode");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.person");
		receiver = new Receiver();
		// Registered here and unregistered in onDestroyView, so this receiver follows the view
		// lifecycle, unlike netWorkReceiver.
		Objects.requireNonNull(myFragment.getActivity()).registerReceiver(receiver, filter);
		// is_yizhu 为 1 时隐藏收费项
		String is_yizhu = getActivity().getSharedPreferences("log_Id_Name", getActivity().MODE_PRIVATE).getString("is_yizhu", "");
		if ("1".equals(is_yizhu)){
			view.findViewById(R.id.rl_my_shoufei).setVisibility(View.GONE);
			view.findViewById(R.id.rl_my_shoufei_v).setVisibility(View.GONE);
		}
		return view;
	}

	private void mNetwork() {
		// Called from onCreateView and from Receiver.onReceive, both on the main thread, so
		// runOnUiThread runs the Runnable immediately.
		Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				logIdname = Objects.requireNonNull(getActivity()).getSharedPreferences("log_Id_Name",
						0);
				// Without stored login data both values are empty, and getPersonInfo is then
				// called with an empty id.
				use_Id = logIdname.getString("use_Id", "");
				useName = logIdname.getString("use_Name", "");
				getPersonInfo(use_Id);
			}
		});
	}

	private void findViews(View view) {
		codeTx = (TextView) view.findViewById(R.id.code_tx);
		phoneTv = (TextView) view.findViewById(R.id.custom_phone_tx);
		// The same CustomInfo phone number is shown here and dialed by the
		// custom_phone_linearlayout branch of onClick.
		phoneTv.setText(CustomInfo.getInstance(getContext()).customPhone);
		((TextView) view.findViewById(R.id.title_name)).setText("我的");
		view.findViewById(R.id.function_toxiang_imagView_relativeLayout)
				.setOnClickListener(this);
		tvName = (TextView) view.findViewById(R.id.personal_name_textView1);
		tvNumber = (TextView) view.findViewById(R.id.personal_zhanghao_tv2);
		mPhotoImage = (ImageView) view.findViewById(R.id.image_toxiang_imageView);
		view.findViewById(R.id.set_linearlayout).setOnClickListener(this);
		view.findViewById(R.id.rl_my_bill).setOnClickListener(this);
		view.findViewById(R.id.rl_my_experience_product).setOnClickListener(this);
		view.findViewById(R.id.rl_my_mall).setOnClickListener(this);
		view.findViewById(R.id.rl_my_shoufei).setOnClickListener(this);
		view.findViewById(R.id.rl_my_message).setOnClickListener(this);
		view.findViewById(R.id.rl_my_message_huanzhe).setOnClickListener(this);
		view.findViewById(R.id.my_collect_linearlayout).setOnClickListener(this);
		view.findViewById(R.id.invite_peer_linearlayout).setOnClickListener(this);
		view.findViewById(R.id.custom_phone_linearlayout).setOnClickListener(this);
		view.findViewById(R.id.my_jifen_mall).setOnClickListener(this);
		view.findViewById(R.id.personal_next_ImageVIew1).setOnClickListener(this);
		view.findViewById(R.id.rl_my_bingli).setOnClickListener(this);
		view.findViewById(R.id.rl_my_wenda).setOnClickListener(this);
		view.findViewById(R.id.help_ll).setOnClickListener(this);

		layout = (RelativeLayout) view
				.findViewById(R.id.overlay_imageview_id_relativalayout);
		// Tapping the overlay only hides it (see its case in onClick).
		layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click, and each case sets either a target class or an action and
		// data before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.function_toxiang_imagView_relativeLayout:
			intent.setClass(acti, PersonalActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;

		// The arrow next to the name opens the same PersonalActivity screen as tapping the avatar,
		// with flag 1.
		case R.id.personal_next_ImageVIew1:
			intent.setClass(acti, PersonalActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;
		case R.id.rl_my_shoufei:
			intent.setClass(acti, ChargeManageActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_my_bill:
			intent.setClass(acti,MyThirdlyCheckTwoActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_my_experience_product:
			intent.setClass(acti, MyProductBillActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_my_mall:
			intent.setClass(acti, BannerWapActivity.class);
			// BannerWapActivity receives the page address with useName as the yishengname query
			// parameter.
			intent.putExtra("url","http://www.health-app.example/center_java/appDoctorAndroid/fenrunIndex.jsp?yishengname="+useName);
			intent.putExtra("name","商城经验");
			startActivity(intent);
			break;
		case R.id.rl_my_message:
			intent.setClass(acti, MyInformationActivity.class);
			intent.putExtra("intent_from","notification");
			startActivity(intent);
			break;
		case R.id.rl_my_message_huanzhe:
			intent.setClass(acti, MyInformationActivity.class);
			intent.putExtra("intent_from","setting");
			startActivity(intent);
			break;
		case R.id.set_linearlayout:
			intent.setClass(acti, SettingActivity.class);
			intent.putExtra("flag", 2);
			startActivity(intent);
			break;
		case R.id.my_collect_linearlayout:
			intent.setClass(acti, MyFifthEnshrineMainActivity.class);
			startActivity(intent);
			break;
		case R.id.custom_phone_linearlayout:
			intent.setData(Uri.parse("tel:" + CustomInfo.getInstance(getContext()).customPhone));
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is needed.
			intent.setAction(Intent.ACTION_DIAL);
			startActivity(intent);
			break;
		case R.id.invite_peer_linearlayout:
			String title="我现在使用汇大夫皮肤云医APP,在手机上就能轻松回访和管理患者,还有海量病历和论文讲座等着你,你也下载试试吧(注册时请输入邀请码 "+ useName +"):" + url + "?docid="+use_Id;
			if(url==null){
				url="http://www.health-app.example/kzwap/invitePage";
			}
			// The share link is the invite page plus the doctor id; for example, use_Id "37"
			// appends "?docid=37".
			String shareUrl=url+"?docid="+use_Id;
			SharePop pop = new SharePop(myFragment.getActivity(), "我现在使用汇大夫皮肤云医APP,在手机上就能轻松回访和管理患者,还有海量病历和论文讲座等着你,你也下载试试吧(注册时请输入邀请码 ",title,shareUrl, "http://www.health-app.example/attached/User/bot.jpg", "邀请同行");
			// tvName serves only as the anchor view that supplies the window for the popup, which
			// is placed at the bottom.
			pop.showAtLocation(tvName, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.my_jifen_mall:
			intent.setClass(acti, MyJiFenMallActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_my_bingli:
			intent.setClass(acti, MybingliListActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_my_wenda:
			intent.setClass(acti, MyWendaActivity.class);
			startActivity(intent);
			break;
		case R.id.help_ll:
			intent.setClass(acti, HelpActivity.class);
			startActivity(intent); 
			break;
		case R.id.overlay_imageview_id_relativalayout:
			layout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 次方法直接获取了图片的显示路径
	 */
	@Override
	public void uploadPictureProcess(String str, String url) {
		// str must hold two colon-separated parts: index 0 is decoded as a local image file, and
		// index 1 is saved as "photoPath". Without a colon, split[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] split = str.split(":");
		Bitmap bitmap = BitmapFactory.decodeFile(split[0]);
		// The rounded avatar is kept on the shared User singleton so other screens can show it.
		User.getUser().photo = ImageUtil.toRoundBitmap(bitmap);
		BaseApplication.sp.edit().putString("photoPath", split[1]).apply();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResume() {
		// The receiver is registered in onResume but removed only in onDestroy. The flag stops
		// later resumes from registering it a second time.
		if (isFirst){
			IntentFilter itf = new IntentFilter();
			itf.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			acti.registerReceiver(netWorkReceiver, itf);
			isFirst = false;
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		// Pairs with the single registration done on the first onResume.
		acti.unregisterReceiver(netWorkReceiver);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check and reset make a repeated onDestroyView skip a second unregister of the
		// same receiver.
		if (receiver != null) {
			Objects.requireNonNull(myFragment.getActivity()).unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Reacts only to "com.person", rereading the stored id and name and fetching the profile
	 * again.
	 */
	class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.person".equals(action)) {
				mNetwork();
			}
		}
	}

	@Override
	public void requestCompleted(String requestName, String response) {

	}

	protected String getRequestPairForLogin() {
		return null;
	}

	protected String getBodyForLogin(String account, String password) {
		return null;
	}

	private void getPersonInfo(String id) {
		// The callback is built with getContext(), so the success handler runs only while the
		// fragment still has a context to reach its preferences and views.
		RetrofitUtils.newCreateApi(DoctorApi.class).getPeople(id, new RetrofitUtils.AbstractContextCallback<DoctorBean>(getContext()) {
			@Override
			public void onSuccess(DoctorBean response) {
				SharedPreferences personalInfoSp = getContext().getSharedPreferences(
						"use_myPersona", 0);
				SharedPreferences.Editor edit = personalInfoSp.edit();
				edit.putString("id",response.getId());
				edit.putString("tel",response.getTel());
				edit.putString("name",response.getName());
				edit.putString("username",response.getYishengname());
				edit.putString("thumb",response.getTouxiang());
				// Maps the sex code to text: "1" gives 男, "2" gives 女, and any other value, null
				// included, gives 保密.
				edit.putString("sex",
						"1".equals(response.getSex()) ? "男" : "2".equals(response.getSex()) ? "女" : "保密");
				edit.putString("keshiname",response.getKeshiName());
				edit.putString("jieshao",response.getJieshao());
				edit.putString("yiyuanname",response.getYiyuanName());
				edit.putString("shanchang",response.getShanchanglingyu());
				edit.putString("yuantouxiang",response.getTouxiang());
				edit.putString("zhichengname",response.getHangyezhichengName());
				edit.putString("diqu",
						response.getShengName() + response.getShiName());
				edit.apply();

				// A local avatar file in external storage, used only when the server has no
				// avatar.
				File localFile = new File(
						Environment.getExternalStorageDirectory()
								+ "/kangzhitouxiang/", "a.jpg");
				// An empty avatar string shows the local file scaled to 60x60 if it exists. A null
				// avatar takes the else branch, because "".equals(null) is false.
				if ("".equals(response.getTouxiang())) {
					if (localFile.exists()) {
						Bitmap bm = BitmapUtil.decodeBitmap(Uri.fromFile(localFile),
								60, 60);
						mPhotoImage.setImageBitmap(bm);
					}
				} else {
					// yuantouxiang was just written from response.getTouxiang(). apply() updates
					// the in-memory preferences at once, so this reads the same value.
					String yuantouxiang = personalInfoSp
							.getString("yuantouxiang", "");
					// When the raw avatar key is already in the memory or disk cache, it is shown
					// first. The load that follows then replaces it from the resolved path.
					if (!TextUtils.isEmpty(yuantouxiang)
							&& (ImageLoader.getInstance().getMemoryCache()
							.keys().contains(yuantouxiang) || ImageLoader
							.getInstance().getDiskCache().get(yuantouxiang) != null)) {
						Utils.loadImage(mPhotoImage, yuantouxiang,
								R.drawable.moren_icon_doctor);
					}
					Utils.loadImage(mPhotoImage,
							Utils.getRealImagePath(response.getTouxiang()),
							R.drawable.moren_icon_doctor);
				}
				if (!"".equals(response.getName()) || !"".equals(response.getName())) {
					tvName.setText(response.getName());
					// The account text and the invite code both come from yishengname, so the
					// invite code is the doctor's user name.
					tvNumber.setText(response.getYishengname());
					codeTx.setText("邀请码:" + response.getYishengname());
				}
			}

			@Override
			public void onFail(int errorNumber, String errorMsg) {

			}
		});
	}

	/**
	 * Fetches the invite link with a blocking OkHttp call on the AsyncTask worker thread. It
	 * returns the status string, which is empty if an exception occurs before the status is read.
	 */
	class ApplyBiz extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String status="";
			try {
				Request build = new Request.Builder().get().url(params[0])
						.build();
				// A new OkHttpClient is created on each run, so no connection pool is shared with
				// other requests.
				OkHttpClient client = new OkHttpClient();
				Response execute = client.newCall(build).execute();
				String string = execute.body().string();
				JSONObject job = new JSONObject(string);
				status = job.getString("status");
				if ("10000".equals(status)){
					JSONObject data = job.getJSONObject("data");
					url = data.getString("url");
				}
			} catch (Exception e) {
				// Network, I/O and JSON errors are only printed, and url keeps its previous value.
				e.printStackTrace();
			}
			return status;
		}
	}

}
