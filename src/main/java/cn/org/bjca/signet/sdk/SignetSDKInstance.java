/*
 * Turns each public request into an explicit intent for MSSPMainActivity that carries the request
 * code and the shared appId, then starts it so the result can return by request code. All callers
 * share one static singleton and one static appId, so the last getInstance(context, ...) or
 * setAppId call decides the appId for every later request. The certificate and user queries read
 * DeviceStore directly and return at once. The PIN-signing path runs AutoLoginTask in the
 * background instead of opening the screen.
 */
package cn.org.bjca.signet.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.org.bjca.signet.CertType;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.SignetConfig;
import cn.org.bjca.signet.core.SignDataUtil;
import cn.org.bjca.signet.helper.bean.ParamUserRef;
import cn.org.bjca.signet.helper.utils.JSONUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.main.MSSPMainActivity;
import cn.org.bjca.signet.task.AutoLoginTask;
import cn.org.bjca.signet.task.CrashCheckTask;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The signet SDK's entry. Each request opens MSSPMainActivity with its request code and extras; the screen's
 * result comes back to the caller's onActivityResult, where MessageControler.messageHandle hands it to the
 * caller's SignetCallBack. Signing with a known PIN runs without the screen and calls signDataCallBack itself.
 */
public class SignetSDKInstance {

	private static SignetSDKInstance instance;

	/**
	 * Static, not per instance: each request copies whatever value this holds when request() runs.
	 */
	private static String appId;

	/**
	 * The SDK for a caller: the app id it acts for and the address of the signet service (kept as the plain
	 * preference KEY_SERV_URL that SignetConfig reads, and loaded). Each call also sends a crash log left by an
	 * earlier run.
	 */
	public static synchronized SignetSDKInstance getInstance(Context context, String appId, String servURL) {
		if (instance == null) {
			instance = new SignetSDKInstance();
		}
		// Overwritten on every call, even with null, so the latest caller's appId wins.
		SignetSDKInstance.appId = appId;
		// A null address keeps the one stored earlier; the store has to come before
		// SignetConfig.init so that init sees the new address.
		if (servURL != null) {
			DeviceStore.setPlainInfo(context, "KEY_SERV_URL", servURL);
		}
		SignetConfig.init(context);
		// Runs in the background on every call, so calling getInstance repeatedly starts one check
		// task each time.
		new CrashCheckTask(context).execute((Void) null);
		return instance;
	}

	/** The SDK as the web page's "Android" bridge object (MSSPUtil, for the user msspID). */
	public static synchronized SignetSDKInstance getInstance(String msspID) {
		if (instance == null) {
			instance = new SignetSDKInstance();
		}
		return instance;
	}

	public static void setAppId(String id) {
		appId = id;
	}

	/** Registers (activates) this device for a user with the activation code the service gave: request 1005. */
	public void regiest(Context context, String activeCode) {
		Intent intent = request(context, 1005);
		intent.putExtra(MSSPConst.ACTIVE_CODE, activeCode);
		start(context, intent, 1005);
	}

	/** Finds a user registered before by name and identity card and brings the keys to this device: request 1007. */
	public void findBackUser(Context context, String name, String idCardNumber) {
		Intent intent = request(context, 1007);
		intent.putExtra(MSSPConst.USER_NAME, name);
		intent.putExtra(MSSPConst.ID_CARD_TYPE, "SF");
		intent.putExtra(MSSPConst.ID_CARD_NUMBER, idCardNumber);
		start(context, intent, 1007);
	}

	/** Signs one signing job after the user confirms it (PIN on the signet keyboard, as the policy asks): request 1001. */
	public void signData(Context context, String msspId, String signJobId) {
		Intent intent = request(context, 1001);
		intent.putExtra("mssp_id", msspId);
		intent.putExtra(MSSPConst.SIGN_JOB_ID, signJobId);
		start(context, intent, 1001);
	}

	/** Signs a document of the signet service with the user's signature image after the PIN is typed: request 1009. */
	public void signDocu(Context context, String msspId, String docuId) {
		Intent intent = request(context, 1009);
		intent.putExtra("mssp_id", msspId);
		intent.putExtra(MSSPConst.DOCU_ID, docuId);
		start(context, intent, 1009);
	}

	/** Signs a signing group after the user types the PIN on the signet keyboard; the PIN comes back too: request 1038. */
	public void signDataAndReturnPin(Context context, String msspId, String signDataGroupId) {
		Intent intent = request(context, 1038);
		intent.putExtra("mssp_id", msspId);
		intent.putExtra(MSSPConst.SIGN_GROUP_ID, signDataGroupId);
		start(context, intent, 1038);
	}

	/**
	 * Signs a signing group with a PIN the caller remembered, without the screen (request 1039): AutoLoginTask
	 * logs the user in again and goes on to sign; the result goes to the caller's signDataCallBack.
	 */
	public void signDataWithPin(Context context, String msspId, String signDataGroupId, String pin) {
		// Both inits run first because this path never opens MSSPMainActivity.
		SignetConfig.init(context);
		SignDataUtil.initSignet(context);
		new AutoLoginTask(context, msspId, signDataGroupId, pin, 1039, appId).execute((Void) null);
	}

	/** The user's certificates (base64) that this device holds: one kind, or every kind for ALL_CERT. */
	public Map<CertType, String> getUserCert(Context context, String msspId, CertType type) {
		SignDataUtil.initSignet(context);
		Map<CertType, String> certs = new EnumMap<CertType, String>(CertType.class);
		for (CertType each : CertType.values()) {
			// ALL_CERT only selects and is never a key; a null type matches nothing, so the map
			// comes back empty.
			if (each != CertType.ALL_CERT && (type == CertType.ALL_CERT || type == each)) {
				// Stored under the kind's name followed by the msspId; for example, a kind named X
				// with msspId u1 is stored under Xu1. Empty entries are left out.
				String cert = DeviceStore.getCipherInfo(context, each.name() + msspId);
				if (!StringUtils.isEmpty(cert)) {
					certs.put(each, cert);
				}
			}
		}
		return certs;
	}

	/** The users registered on this device: msspID to name. */
	public Map<String, String> getUserList(Context context) {
		SignDataUtil.initSignet(context);
		Map<String, String> users = new LinkedHashMap<String, String>();
		String list = DeviceStore.getCipherInfo(context, "KEY_USER_LIST");
		// Entries are joined by "&&". Pieces that do not start with "{" after trimming are
		// skipped, such as the empty piece in "{...}&&&&{...}".
		for (String entry : list.split("&&")) {
			if (entry.trim().startsWith("{")) {
				ParamUserRef user = JSONUtils.JSON2Object(entry, ParamUserRef.class);
				// The LinkedHashMap keeps the stored order; a repeated msspID replaces the name
				// but keeps its first position.
				users.put(user.getMsspID(), user.getName());
			}
		}
		return users;
	}

	private Intent request(Context context, int requestCode) {
		Intent intent = new Intent(context, MSSPMainActivity.class);
		intent.putExtra(MSSPConst.SIGNET_REQUEST_CODE, requestCode);
		intent.putExtra(MSSPConst.APP_ID, appId);
		return intent;
	}

	private void start(Context context, Intent intent, int requestCode) {
		// From an activity, the result comes back to that activity's onActivityResult under
		// requestCode. From any other context, the screen needs FLAG_ACTIVITY_NEW_TASK, and no
		// result is returned to the caller.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
