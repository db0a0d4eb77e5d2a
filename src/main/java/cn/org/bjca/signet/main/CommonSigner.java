/*
 * Builds the Intent that ends a signing session and returns it to the activity that started
 * MSSPMainActivity, and opens the numeric keyboard that starts a signing step. showSignDialog uses
 * the request code to choose which response objects and callback name KeyBoardUtils receives.
 * signDataBack and signDataBackForM2 look up a stored certificate by algorithm, crypto type and
 * user id, then delegate to msspBack or msspBackForM2 with result code 0000. Every back method
 * casts the held context to MSSPMainActivity, sets the result and finishes it, so the context
 * given to the constructor must be that activity.
 */
package cn.org.bjca.signet.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.helper.bean.AddSignDataJobResponse;
import cn.org.bjca.signet.helper.bean.SignDataInfos;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.helper.bean.UserSignInitResponse;
import cn.org.bjca.signet.keyboard.KeyBoardUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class CommonSigner {
	/**
	 * Must be an MSSPMainActivity: showSignDialog casts it to Activity and every back method casts
	 * it to MSSPMainActivity, so any other Context throws ClassCastException.
	 */
	private Context context;

	public CommonSigner(Context context){
		this.context=context;
	}

	/**
	 * cert is never read here. Codes 1035 and 1038 pass the init response and jobId, 1036 passes
	 * the job response data instead, and any other code passes userGetSignDataResponse with an
	 * empty jobId and callback name userSignData; e.g. requestCode 1036 sends null for
	 * userSignInitResponse and data last.
	 */
	public void showSignDialog (String signId, UserGetSignDataResponse userGetSignDataResponse,
								String cert, WebView wView, String msspId, int requestCode, String jobId,
								UserSignInitResponse userSignInitResponse, AddSignDataJobResponse data) {

			if (1035 == requestCode || 1038 == requestCode) {
				KeyBoardUtils.showNumKeyBoard(signId, wView, (Activity) context, null, msspId, requestCode,
						"userSignDataFinish", jobId, userSignInitResponse, null);
			} else if (1036 == requestCode) {
				KeyBoardUtils.showNumKeyBoard(signId, wView, (Activity) context, null, msspId, requestCode,
						"userSignDataFinish", jobId, null, data);
			} else {
				KeyBoardUtils.showNumKeyBoard(signId, wView, (Activity) context, userGetSignDataResponse,
						msspId, requestCode, "userSignData", "", null, null);
			}
	}

	/**
	 * Writes extras under requestCode, signData, cert, resultCode and signId, the same names
	 * APPUtils.onSuccess reads through MSSPConst; requestCode also becomes the activity result
	 * code instead of RESULT_OK. resultCode must not be null because equalsIgnoreCase is called on
	 * it, and only E0003 and E0001 add an errMsg, so the reader gets null for every other code.
	 */
	public void msspBack(String signData, String cert, String signId, String resultCode,
						 int requestCode){
		Intent intent =new Intent();
		intent.putExtra("requestCode",requestCode);
		intent.putExtra("signData",signData);
		intent.putExtra("cert",cert);
		intent.putExtra("resultCode",resultCode);
		intent.putExtra("signId",signId);

		if(resultCode.equalsIgnoreCase("E0003")){
			intent.putExtra("errMsg", "您尚未注册");
		}

		if(resultCode.equalsIgnoreCase("E0001")){
			intent.putExtra("errMsg", "签名错误");
		}

		((MSSPMainActivity)context).setResult(requestCode, intent);
		((MSSPMainActivity)context).finish();
	}

	/**
	 * Batch form of msspBack: the list goes under signDatas through a Serializable cast, which
	 * throws ClassCastException if the List implementation is not Serializable; it also adds
	 * userPin and maps E0007 and E0008 to their own errMsg.
	 */
	public void msspBackForM2(List<SignDataInfos> signDatas , String cert, String signId, String userPin, String resultCode,
			int requestCode){
		Intent intent =new Intent();
		intent.putExtra("requestCode",requestCode);
		intent.putExtra("signDatas",(Serializable) signDatas);
		intent.putExtra("cert",cert);
		intent.putExtra("resultCode",resultCode);
		intent.putExtra("signId",signId);
		intent.putExtra("userPin",userPin);

		if(resultCode.equalsIgnoreCase("E0003")){
			intent.putExtra("errMsg", "您尚未注册");
		}

		if(resultCode.equalsIgnoreCase("E0001")){
			intent.putExtra("errMsg", "签名错误");
		}

		if(resultCode.equalsIgnoreCase("E0007")){
			intent.putExtra("errMsg", "二维码格式错误");
		}

		if(resultCode.equalsIgnoreCase("E0008")){
			intent.putExtra("errMsg", "二维码权限错误");
		}

		((MSSPMainActivity)context).setResult(requestCode, intent);
		((MSSPMainActivity)context).finish();
	}

	/**
	 * Unlike msspBack it sets no resultCode extra, only errMsg for 0000 or E0005, so the receiver
	 * learns the outcome only from errMsg.
	 */
	public void setSignBack(String signImgCode, String resultCode,
							int requestCode) {
		Intent intent = new Intent();
		intent.putExtra("signImgCode", signImgCode);
		intent.putExtra("requestCode", requestCode);
		if (resultCode.equalsIgnoreCase("0000")) {
			intent.putExtra("errMsg", "操作成功");
		}
		if (resultCode.equalsIgnoreCase("E0005")) {
			intent.putExtra("errMsg", "签名设置失败");
		}
		((MSSPMainActivity) context).setResult(requestCode, intent);
		((MSSPMainActivity) context).finish();
	}

	/**
	 * Picks the certificate key: an algorithm containing rsa in any case with cryptoType AUTH
	 * reads RSA_LOGIN_CERT plus USER_ID, e.g. algorithm SHA256withRSA, cryptoType auth and USER_ID
	 * u1 give key RSA_LOGIN_CERTu1; any other cryptoType uses the SIGN key. rsa is tested before
	 * sm2, and an algorithm containing neither leaves cert empty while still reporting 0000.
	 */
	public void signDataBack(String USER_ID,int requestCode,
			String algorithm, String signData, String cryptoType, String signId) {
		String cert = "";
		if (algorithm.toLowerCase(Locale.getDefault()).contains("rsa")) {
			if (cryptoType.equalsIgnoreCase("AUTH")) {
				cert = DeviceStore.getCipherInfo(context, "RSA_LOGIN_CERT"+USER_ID);
			} else {
				cert = DeviceStore.getCipherInfo(context, "RSA_SIGN_CERT"+USER_ID);
			}
		} else if (algorithm.toLowerCase(Locale.getDefault()).contains("sm2")) {
			if (cryptoType.equalsIgnoreCase("AUTH")) {
				cert = DeviceStore.getCipherInfo(context, "SM2_LOGIN_CERT"+USER_ID);
			} else {
				cert = DeviceStore.getCipherInfo(context, "SM2_SIGN_CERT"+USER_ID);
			}
		}

		msspBack(signData, cert, signId, "0000",requestCode);
	}

	/**
	 * Same certificate key choice as signDataBack, but it returns the batch list and userPin
	 * through msspBackForM2.
	 */
	public void signDataBackForM2(String USER_ID,int requestCode,
			String algorithm, List<SignDataInfos> signDatas, String cryptoType, String signId, String userPin) {
		String cert = "";
		if (algorithm.toLowerCase(Locale.getDefault()).contains("rsa")) {
			if (cryptoType.equalsIgnoreCase("AUTH")) {
				cert = DeviceStore.getCipherInfo(context, "RSA_LOGIN_CERT"+USER_ID);
			} else {
				cert = DeviceStore.getCipherInfo(context, "RSA_SIGN_CERT"+USER_ID);
			}
		} else if (algorithm.toLowerCase(Locale.getDefault()).contains("sm2")) {
			if (cryptoType.equalsIgnoreCase("AUTH")) {
				cert = DeviceStore.getCipherInfo(context, "SM2_LOGIN_CERT"+USER_ID);
			} else {
				cert = DeviceStore.getCipherInfo(context, "SM2_SIGN_CERT"+USER_ID);
			}
		}

		msspBackForM2(signDatas, cert, signId, userPin, "0000",requestCode);
	}
}
