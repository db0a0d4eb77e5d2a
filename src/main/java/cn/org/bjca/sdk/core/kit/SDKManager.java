/*
 * Entry point for certificate, signing and QR operations. Public methods initialize AppPreferences
 * first, then run layered checks in a fixed order: runtime permissions (missing ones launch
 * PermissionActivity with request code 101), then certificate presence, then stamp presence for
 * signing. Internally 1005 means every check passed, and any other check code goes back to the
 * caller unchanged. Signing calls then start an activity for result (2010 for signing, 2011 for QR
 * auth, 2012 for QR signing) and return 0, or return 1003 when an argument is null or empty.
 */
package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.activity.CertMainActivity;
import cn.org.bjca.sdk.core.activity.QrOAuthActivity;
import cn.org.bjca.sdk.core.activity.QrSignActivity;
import cn.org.bjca.sdk.core.activity.SignDataActivity;
import cn.org.bjca.sdk.core.entity.RequstBean;
import cn.org.bjca.sdk.core.entity.UserBean;
import cn.org.bjca.sdk.core.manage.DataStoreManager;
import cn.org.bjca.sdk.core.manage.CertManager;
import cn.org.bjca.sdk.core.manage.AppPreferences;
import cn.org.bjca.sdk.core.manage.StampChecker;
import cn.org.bjca.sdk.core.manage.provider.SignProvider;
import cn.org.bjca.sdk.core.permission.PermissionActivity;
import cn.org.bjca.sdk.core.permission.PermissionsChecker;
import cn.org.bjca.sdk.core.utils.DeviceUtils;
import cn.org.bjca.sdk.core.utils.ToastUtils;
import cn.org.bjca.sdk.core.utils.LogUtils;
import cn.org.bjca.sdk.core.values.ConstantParams;
import cn.org.bjca.sdk.core.values.ConstantValue;
import cn.org.bjca.sdk.core.values.GlobalValue;
import cn.org.bjca.sdk.core.values.UserHint;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SDKManager implements SdkInterface {
	/**
	 * 100 ids pass; 101 are refused with code 1006 before any activity starts.
	 */
	private static final int SIGN_BATCH_MAX_NUM = 100;
	/**
	 * Builds the shared header map and hands it to CertManager; the sign entry is a single space.
	 */
	private void initHeader(Context context, String id) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("clientType", "android");
		paramsMap.put("clientVersion", UserHint.USER_SDK_VERSION);
		paramsMap.put("sign", " ");
		paramsMap.put("clientId", id);
		paramsMap.put("deviceId", DeviceUtils.getDeviceId(context));
		CertManager.setExtraParams(paramsMap);
	}
	private void initLocalData(Context context) {
		AppPreferences.init(context);
	}
	@Override
	public void startDoctor(Context context, String id) {
		initLocalData(context);
		startUrl(context, id, 0);
	}
	@Override
	public int signBatch(Activity context, String id,List<String> dataIds) {
		return signBatch(context, id, dataIds, ConstantParams.SignObject.DOCTOR);
	}
	/**
	 * Returns checkCanSign's code: 1004 after a permission request, 1001 with no certificate, 1005
	 * when both pass. QrOAuthActivity gets the text as qrText.
	 */
	@Override
	public int qrOauth(Activity context, String id,String text) {
		int value = checkCanSign(context);
		initHeader(context, id);
		Intent intent = new Intent(context, QrOAuthActivity.class);
		intent.putExtra("qrText", text);
		context.startActivityForResult(intent, 2011);
		return value;
	}

	/**
	 * Example: a valid id with 150 ids and all checks passing shows the count toast and returns
	 * 1006. An empty id list is treated like a null one and returns 1003.
	 */
	private int signBatch(Activity context, String id,List<String> dataIds, ConstantParams.SignObject signObject) {
		initLocalData(context);
		int value = checkCanSignP7(context);
		if(value != 1005){
			return value;
		}
		if (context != null && dataIds != null && dataIds.size() > 0 && !TextUtils.isEmpty(id)) {
			if(dataIds.size() > SIGN_BATCH_MAX_NUM){
				ToastUtils.showToast(context, String.format(UserHint.USER_COUNT_MORE,String.valueOf(SIGN_BATCH_MAX_NUM)));
				return 1006;
			}
			// existsCert has already turned away a null strategy, so the open id comes from a
			// strategy that reported a certificate.
			RequstBean requstBean = new RequstBean();
			requstBean.setClientId(id);
			requstBean.setDeviceId(DeviceUtils.getDeviceId(context));
			requstBean.setOpenId(CertManager.getCertStrategy(context).getOpenId(context));
			requstBean.setSignDataIdList(dataIds);
			Intent intent = new Intent();
			intent.setClass(context, SignDataActivity.class);
			intent.putExtra("clientId", id);
			intent.putExtra("signObject", signObject);
			intent.putExtra("signType", ConstantValue.SignType.Batch);
			intent.putExtra("batchRequstBean", requstBean);
			context.startActivityForResult(intent, 2010);
			return 0;
		} else {
			ToastUtils.showToast(context, UserHint.USER_NULL_PARAM);
			return 1003;
		}
	}

	/**
	 * An empty id shows a toast and returns without launching. Otherwise the client id, log id,
	 * app id and headers are set before CertMainActivity starts with the page passed as indexpage.
	 */
	@Override
	public void startUrl(Context context, String id, int model) {
		initLocalData(context);
		if (TextUtils.isEmpty(id)) {
			ToastUtils.showToast(context, UserHint.USER_NULL_CLIENTID);
			return;
		}
		GlobalValue.getIntance().init(context);
		GlobalValue.getIntance().setClientId(id);
		// Out-of-range pages fall back to 0; for example, model 5 opens page 0.
		if (model != 0 && model != 1 && model != 2 && model != 3) {
			model = 0;
		}
		LogUtils.setClientId(id);
		CertManager.setAppId(id);
		initHeader(context, id);
		Intent intent = new Intent(context, CertMainActivity.class);
		intent.putExtra("indexpage", model);
		context.startActivity(intent);
	}

	@Override
	public int signRecipe(Activity context, String id,String dataId) {
		return signData(context,id, dataId, ConstantParams.SignObject.DOCTOR);
	}
	/**
	 * Same checks and codes as batch signing, without the count limit. The single dataId is
	 * wrapped in a one-element list, so SignDataActivity receives the batch request shape.
	 */
	private int signData(Activity context, String id,String dataId, ConstantParams.SignObject signObject) {
		initLocalData(context);
		int value = checkCanSignP7(context);
		if(value != 1005){
			return value;
		}
		if (context != null && !TextUtils.isEmpty(dataId) && !TextUtils.isEmpty(id)) {
			GlobalValue.getIntance().init(context);
			GlobalValue.getIntance().setClientId(id);
			initHeader(context, id);

			RequstBean requstBean = new RequstBean();
			requstBean.setClientId(id);
			requstBean.setDeviceId(DeviceUtils.getDeviceId(context));
			requstBean.setOpenId(CertManager.getCertStrategy(context).getOpenId(context));
			List<String> dataIds = new ArrayList<String>();
			dataIds.add(dataId);
			requstBean.setSignDataIdList(dataIds);
			Intent intent = new Intent();
			intent.setClass(context, SignDataActivity.class);
			intent.putExtra("clientId", id);
			intent.putExtra("signObject", signObject);
			intent.putExtra("signType", ConstantValue.SignType.Batch);
			intent.putExtra("batchRequstBean", requstBean);
			context.startActivityForResult(intent, 2010);
			return 0;
		} else {
			ToastUtils.showToast(context, UserHint.USER_NULL_PARAM);
			return 1003;
		}
	}

	/**
	 * Passes on 1004 or 1001 from checkCanSign, returns 1002 with a toast when no stamp is found,
	 * and returns 1005 only when permissions, certificate and stamp are all present.
	 */
	private int checkCanSignP7(Activity context) {
		initLocalData(context);
		int value = checkCanSign(context);
		if(value != 1005){
			return value;
		}
		if (!StampChecker.hasStamp(context)) {
			ToastUtils.showToast(context, UserHint.USER_NOT_STAMP);
			return 1002;
		}
		return 1005;
	}
	/**
	 * Permissions are confirmed before existsCert runs, so the permission check inside existsCert
	 * does not start a second request.
	 */
	private int checkCanSign(Activity context) {
		initLocalData(context);
		if (checkPermissions(context)) {
			PermissionActivity.startActivityForResult(context, 101,PermissionsChecker.PERMISSIONS);
			return 1004;
		} else {
			boolean existsCert = existsCert(context);
			if (existsCert) {
				return 1005;
			} else {
				ToastUtils.showToast(context, UserHint.USER_NOT_CERT);
				return 1001;
			}
		}
	}
	/**
	 * True means permissions are missing; callers launch the permission request on true.
	 */
	private boolean checkPermissions(Activity context) {
		PermissionsChecker checker = new PermissionsChecker(context);
		boolean lacksPermissions = checker.lacksPermissions(PermissionsChecker.PERMISSIONS);
		return lacksPermissions;
	}
	/**
	 * With an Activity context and missing permissions, this starts the request and returns false
	 * even if a certificate exists. Non-Activity contexts skip the permission check, and a null
	 * strategy also gives false.
	 */
	@Override
	public boolean existsCert(Context context) {
		initLocalData(context);
		if (context instanceof Activity && checkPermissions((Activity) context)) {
			PermissionActivity.startActivityForResult((Activity) context, 101, PermissionsChecker.PERMISSIONS);
			return false;
		}
		SignProvider signProvider = CertManager.getCertStrategy(context);
		if (signProvider == null) {
			return false;
		}
		boolean hasCert = signProvider.hasCert(context);
		return hasCert;
	}
	
	/**
	 * After the sign checks pass, QrSignActivity receives the data as qrData.
	 */
	@Override
	public int qrSignRecipe(Activity context, String id,String data) {
		initLocalData(context);
		int value = checkCanSignP7(context);
		if(value != 1005){
			return value;
		}
		if (context != null && !TextUtils.isEmpty(data) && !TextUtils.isEmpty(id)) {
			GlobalValue.getIntance().init(context);
			GlobalValue.getIntance().setClientId(id);
			initHeader(context, id);
			Intent intent = new Intent();
			intent.setClass(context, QrSignActivity.class);
			intent.putExtra("clientId", id);
			intent.putExtra("qrData", data);
			context.startActivityForResult(intent, 2012);
			return 0;
		} else {
			ToastUtils.showToast(context, UserHint.USER_NULL_PARAM);
			return 1003;
		}
	}

	/**
	 * Returns the stamp from signP7Data only when the engine verifies it against the current open
	 * id using UTF-8. It returns null when the interface, strategy or open id is missing, when
	 * verification fails, or when the engine throws.
	 */
	@Override
	public String verifyStamp(Context context, String signP7Data) {
		initLocalData(context);
		WSecurityEnginePackage.init(context.getApplicationContext());
		WSecXAppInterface appInterface = WSecurityEnginePackage.constainer.loadWSecXAppInterface();
		SignProvider signProvider = CertManager.getCertStrategy(context);
		if (appInterface != null && signProvider != null) {
			String openId = signProvider.getOpenId(context);
			if (openId == null) {
				return null;
			}
			try {
				boolean verifyEleStamp = appInterface.verifyEleStamp(openId, signP7Data, "UTF-8");
				if (verifyEleStamp) {
					return appInterface.getSignEleStamp(signP7Data);
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Clears user, data and bindings in that order. Any exception is logged and gives false, but
	 * earlier steps stay applied: a failure in clearAllData leaves the user cleared and the
	 * bindings intact.
	 */
	@Override
	public boolean clearCert(Context context) {
		initLocalData(context);
		try {
			DataStoreManager.clearUser(context.getApplicationContext());
			DataStoreManager.clearAllData(context.getApplicationContext());
			DataStoreManager.clearAllBind(context.getApplicationContext());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logError("clearCert()", e);
		}
		return false;
	}
	
	/**
	 * Returns null after a permission request or when no certificate exists; otherwise it returns
	 * the strategy's user info.
	 */
	@Override
	public UserBean getCertUser(Context context) {
		initLocalData(context);
		if (context instanceof Activity && checkPermissions((Activity) context)) {
			PermissionActivity.startActivityForResult((Activity) context, 101, PermissionsChecker.PERMISSIONS);
			return null;
		}
		if(!existsCert(context)){
			return null;
		}
		SignProvider signProvider = CertManager.getCertStrategy(context);
		return signProvider.getUserInfo(context);
	}

	/**
	 * Removes the value kept under the savePin preference key.
	 */
	@Override
	public boolean clearPin(Context context) {
		initLocalData(context);
		AppPreferences.removeValue("savePin");
		return false;
	}

}
