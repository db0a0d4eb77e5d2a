/*
 * Base for the certificate providers. Subclasses supply the certificate, signing, activation, user
 * recovery and user info. This class builds hasCert on getCert, maps a certificate's signature
 * algorithm name to a numeric mode for signing, posts signed batches as JSON, and reads the
 * remembered PIN saved under the savePin preference. getSignAlgType reads the engine's constainer
 * field directly, so the WSecX engine must already be set up when it runs.
 */
package cn.org.bjca.sdk.core.manage.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.org.bjca.sdk.core.bean.PinRememberBean;
import cn.org.bjca.sdk.core.bean.SignedBatchBean;
import cn.org.bjca.sdk.core.entity.BusinessEntity;
import cn.org.bjca.sdk.core.entity.UserBean;
import cn.org.bjca.sdk.core.manage.AppPreferences;
import cn.org.bjca.sdk.core.utils.LogUtils;
import cn.org.bjca.sdk.core.utils.network.HttpAsyncTask;
import cn.org.bjca.sdk.core.utils.network.HttpResultListener;
import cn.org.bjca.signet.sdk.ResultEntity;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

public abstract class SignProvider {

	/**
	 * These names are compared case-insensitively by getAlgorithmType to choose the mode.
	 */
	public final String sha1RsaAlg = "SHA1WITHRSA";
	public final String sha256RsaAlg = "SHA256WITHRSA";
	public final String sm3Sm2Alg = "SM3WITHSM2";
	
	/**
	 * 本地数字证书
	 */
	public abstract String getCert(Context context); 
	
	/**
	 * 签名接口
	 */
	public abstract void signData(Context context,String signData);
	
	/**
	 * 获取证书中OpenId
	 */
	public abstract String getOpenId(Context context);
	
	/**
	 * 激活返回本地证书后处理方式
	 */
	public abstract void handleResult(Context context,ResultEntity resultEntity);

	/**
	 * 激活接口
	 */
	public abstract void register(Context context,BusinessEntity businessEntity);

	/**
	 * 向服务端提交签名数据
	 */
	public void uploadSignedBatch(String reqUrl, SignedBatchBean requestBean, HttpResultListener resultListener){
		Gson gson = new Gson();

		String postJson = null;
		try {
			// If serialization throws, the error is only logged and a null value is still sent
			// under the jsonMap key.
			postJson = gson.toJson(requestBean);
		} catch (Exception e) {
			Log.e("异常",e.getMessage());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsonMap",postJson);
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(3,reqUrl,params,resultListener);
		httpAsyncTask.execute();
	}

	/**
	 * 找回用户
	 */
	public abstract void findBackUser(Context context,BusinessEntity businessEntity);
	
	/**
	 * Returns false when getCert yields null or an empty string. An exception thrown by getCert
	 * (SignetProvider rethrows one) passes straight through.
	 */
	public boolean hasCert(Context context){
		if (TextUtils.isEmpty(getCert(context))){
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * 用户信息
	 */
	public abstract UserBean getUserInfo(Context context);
	
	protected int getSignAlgType(String certificateSign){
		
		// -1 marks a null or empty certificate. Otherwise the algorithm name read from the
		// certificate decides the mode.
		int algType = -1;
		
		if (!TextUtils.isEmpty(certificateSign)){
			WSecXAppInterface wSecXAppInterface = WSecurityEnginePackage.constainer.loadWSecXAppInterface();
			String sign_cert_sign_alg = (String)wSecXAppInterface.getCertInfo(certificateSign,3);
			algType = getAlgorithmType(sign_cert_sign_alg);
		}
		return algType;
	}

	public final int getAlgorithmType(String algType){
		// The mode defaults to 1, so any unrecognised name is treated like SHA1WITHRSA. For
		// example "sm3withsm2" matches the third case and gives 3. A null name throws
		// NullPointerException.
		int mode = 1;
		if(algType.equalsIgnoreCase(sha1RsaAlg)){
			mode = 1;
		} else if(algType.equalsIgnoreCase(sha256RsaAlg)){
			mode = 2;
		} else if(algType.equalsIgnoreCase(sm3Sm2Alg)){
			mode = 3;
		}
		return mode;
	}

	/**
	 * 读取记住的PIN码信息
	 */
	public PinRememberBean getPinRememberBean2() {

		Gson gson = new Gson();
		String savePinJson = AppPreferences.getValue("savePin",null);

		PinRememberBean pinRememberBean = null;

		try {
			// With no stored value, fromJson receives null and returns null. Malformed JSON is
			// logged and also yields null, so callers must handle a null bean.
			pinRememberBean = gson.fromJson(savePinJson,PinRememberBean.class);
		} catch (JsonSyntaxException e) {
			LogUtils.logException("getPinRememberBean()", e);
		}

		return pinRememberBean;

	}

}
