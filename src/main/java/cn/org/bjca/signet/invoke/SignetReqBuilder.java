/*
 * Turns JSON or delimited strings from a caller into request JSON, and turns server response JSON
 * into stored properties, for a client key and certificate enrolment flow. All persistence, key
 * generation and signing is handed to an ISignet instance. State passes between calls only through
 * that instance's string properties, most of them keyed by a name followed by the current msspID
 * held under KEY_MSSP_ID. Two enrolment paths exist: userActive, userRequestCert and
 * setUserCertProperty work on a fixed set of RSA and SM2 keys, while userActive2, userRequestCert2
 * and setUserCertProperty2 follow a per-policy list stored by the two registration-response
 * handlers. In each path the calls must run in that order, because keys and a login random are
 * first written under TEMP_ names and the last step copies them to permanent names and then clears
 * them.
 */
package cn.org.bjca.signet.invoke;

import android.util.Log;

import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.core.ISignet;
import cn.org.bjca.signet.helper.bean.AppPolicy;
import cn.org.bjca.signet.helper.bean.CertParamRSA;
import cn.org.bjca.signet.helper.bean.CertParamSM2;
import cn.org.bjca.signet.helper.bean.CertPolicy;
import cn.org.bjca.signet.helper.bean.DeviceInfo;
import cn.org.bjca.signet.helper.bean.GetDeviceRequest;
import cn.org.bjca.signet.helper.bean.LoginRegistResponse;
import cn.org.bjca.signet.helper.bean.ParamBeanEncPin;
import cn.org.bjca.signet.helper.bean.ParamClientSign;
import cn.org.bjca.signet.helper.bean.ParamGenClientKey;
import cn.org.bjca.signet.helper.bean.ParamGenP10;
import cn.org.bjca.signet.helper.bean.ParamJobFinish;
import cn.org.bjca.signet.helper.bean.ParamSetProperty;
import cn.org.bjca.signet.helper.bean.ParamSetRegProperty;
import cn.org.bjca.signet.helper.bean.ParamUserActive;
import cn.org.bjca.signet.helper.bean.ParamUserActive2;
import cn.org.bjca.signet.helper.bean.ParamUserBaseInfo;
import cn.org.bjca.signet.helper.bean.ParamUserRef;
import cn.org.bjca.signet.helper.bean.ParamUserRegiest;
import cn.org.bjca.signet.helper.bean.ParamUserReqCert;
import cn.org.bjca.signet.helper.bean.RSAP10ParamBean;
import cn.org.bjca.signet.helper.bean.ReActiveRequest;
import cn.org.bjca.signet.helper.bean.RegWithAuthCodeResponse;
import cn.org.bjca.signet.helper.bean.RegWithUserAccountResponse;
import cn.org.bjca.signet.helper.bean.SM2P10ParamBean;
import cn.org.bjca.signet.helper.bean.UserActiveRequest;
import cn.org.bjca.signet.helper.bean.UserActiveRequest2;
import cn.org.bjca.signet.helper.bean.UserGetSignDocuListRequest;
import cn.org.bjca.signet.helper.bean.UserRegistRequest;
import cn.org.bjca.signet.helper.bean.UserReqCertRequest;
import cn.org.bjca.signet.helper.bean.UserReqCertRequest2;
import cn.org.bjca.signet.helper.bean.UserReqCertResponse;
import cn.org.bjca.signet.helper.bean.UserReqCertResponse2;
import cn.org.bjca.signet.helper.bean.WelcomeRequest;
import cn.org.bjca.signet.helper.utils.JSONUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  SignetReqBuilder
{
	/**
	 * Backing store and crypto engine for every operation. Almost every method dereferences it, so
	 * an instance built with the no-arg constructor throws NullPointerException on those calls.
	 */
	private ISignet isign = null;
		
	public SignetReqBuilder()
	{
		
	}
	
	/**
	 * Binds the builder to the ISignet whose properties and keys all later calls read and write.
	 */
	public SignetReqBuilder(ISignet signet)
	{
		isign = signet;
	}
	
	public SignetResult sign(String reqStr) {
		String sign = isign.sign("11", "22");
		return new SignetResult(sign);
	}
	
	/**
	 * Parses a registration response, records the user and makes them current, then caches each
	 * certificate policy from the embedded AppPolicy JSON. userActive2, userRequestCert2 and
	 * setUserCertProperty2 read these cached policies later. On success it returns
	 * "maxDeviceCount+flag", where the flag is "Y" if any policy's usePINPolicy equals USE_PIN,
	 * ignoring case, and "N" otherwise. For example, a maximum of 3 devices with one USE_PIN
	 * policy gives "3+Y".
	 */
	public SignetResult setregWithUserAccountResponse(String resp) throws SignetException{
		
		RegWithUserAccountResponse temp = JSONUtils.JSON2Object(resp, RegWithUserAccountResponse.class);
		String accessToken = temp.getAccessToken();
		String userName = temp.getName();
		String userMobile = temp.getMobile();
		String msspID = temp.getUserId();
		String policys = temp.getAppPolicy();
		ParamUserRef uu = new ParamUserRef();
		uu.setMsspID(msspID);
		uu.setName(userName);
		String listUser = isign.getProperty("KEY_USER_LIST");
		// Appends this user to the stored list, with "&&" as the separator between JSON entries.
		// If the list held "A", it becomes "A&&{...}".
		listUser = listUser+"&&"+JSONUtils.Object2JSON2(uu);
		isign.setProperty("KEY_USER_LIST", listUser);
		// An empty token, policy string or msspID returns code 2003, and none of the per-user
		// properties below are written.
		if(StringUtils.isEmpty(accessToken)||StringUtils.isEmpty(policys)||StringUtils.isEmpty(msspID)){
			return new SignetResult(2003, ":参数错误");
		}
		isign.setProperty("KEY_USER_NAME"+msspID, userName);
		isign.setProperty("KEY_ACCESS_TOKEN"+msspID, accessToken);
		isign.setProperty("KEY_USER_MOBILE"+msspID, userMobile);
		// Makes this msspID the current user, and later calls build their property keys from it.
		isign.setProperty("KEY_MSSP_ID", msspID);
		AppPolicy appPolicy = JSONUtils.JSON2Object(policys, AppPolicy.class);
		int maxDeviceCount = appPolicy.getMaxDeviceCount();
		List<CertPolicy> certPolicyList = appPolicy.getCertPolicys();
		// The policy count is stored so that later loops can visit ids "1" to count. This assumes
		// the policy ids are exactly those consecutive numbers.
		isign.setProperty("CERT_POLICY_COUNT"+msspID,  String.valueOf(certPolicyList.size()));
		String ischeck = "N";
		for(CertPolicy obj:certPolicyList){
			// A single USE_PIN policy is enough to set the flag, and later policies never reset it
			// to "N".
			if(obj.getUsePINPolicy().equalsIgnoreCase("USE_PIN")){
				ischeck = "Y";
			}
			// Each policy is stored as JSON under "CERT_POLICY" + msspID + id. For msspID "u1" and
			// id "2", the key is "CERT_POLICYu12".
			isign.setProperty("CERT_POLICY"+msspID+obj.getId(),
					JSONUtils.Object2JSON2(obj));
		}
		String ret = maxDeviceCount+"+"+ischeck;
		return new SignetResult(ret);
	}

	/**
	 * Same steps and return value as setregWithUserAccountResponse. The only difference is that
	 * the msspID comes from getMsspID of the auth-code response type.
	 */
	public SignetResult setRegwithAuthCodeResponse(String resp) throws SignetException{
		RegWithAuthCodeResponse temp = JSONUtils.JSON2Object(resp, RegWithAuthCodeResponse.class);
		String accessToken = temp.getAccessToken();
		String userName = temp.getName();
		String userMobile = temp.getMobile();
		String msspID = temp.getMsspID();
		String policys = temp.getAppPolicy();
		ParamUserRef uu = new ParamUserRef();
		uu.setMsspID(msspID);
		uu.setName(userName);
		String listUser = isign.getProperty("KEY_USER_LIST");
		listUser = listUser+"&&"+JSONUtils.Object2JSON2(uu);
		isign.setProperty("KEY_USER_LIST", listUser);
		if(StringUtils.isEmpty(accessToken)||StringUtils.isEmpty(policys)||StringUtils.isEmpty(msspID)){
			return new SignetResult(2003, ":参数错误");
		}
		isign.setProperty("KEY_USER_NAME"+msspID, userName);
		isign.setProperty("KEY_ACCESS_TOKEN"+msspID, accessToken);
		isign.setProperty("KEY_USER_MOBILE"+msspID, userMobile);
		isign.setProperty("KEY_MSSP_ID", msspID);
		AppPolicy appPolicy = JSONUtils.JSON2Object(policys, AppPolicy.class);
		int maxDeviceCount = appPolicy.getMaxDeviceCount();
		List<CertPolicy> certPolicyList = appPolicy.getCertPolicys();
		isign.setProperty("CERT_POLICY_COUNT"+msspID,  String.valueOf(certPolicyList.size()));
		String ischeck = "N";
		for(CertPolicy obj:certPolicyList){
			if(obj.getUsePINPolicy().equalsIgnoreCase("USE_PIN")){
				ischeck = "Y";
			}
			isign.setProperty("CERT_POLICY"+msspID+obj.getId(),
					JSONUtils.Object2JSON2(obj));
		}
		String ret = maxDeviceCount+"+"+ischeck;
		return new SignetResult(ret);
	}
	
	/**
	 * Builds the registration request JSON from the name, mobile and ID card number. If any of the
	 * three is empty, it returns code 2003 instead.
	 */
	public SignetResult userRegiest(String param) throws SignetException{
		ParamUserRegiest obj = JSONUtils.JSON2Object(param, ParamUserRegiest.class);
		String name = obj.getName();
		String mobile = obj.getMobile();
		String idCardNum = obj.getIdCardNum();
		if (StringUtils.isEmpty(name) || StringUtils.isEmpty(mobile)||StringUtils.isEmpty(idCardNum)) {
			return new SignetResult(2003, ":注册信息参数错误");
		}
		UserRegistRequest data = new UserRegistRequest();
		data.setName(name);
		data.setMobile(mobile);
		data.setDeviceInfo(isign.getDeviceInfo());
		data.setAppId(isign.getProperty("KEY_APP_ID"));
		Map<String, String> challenge = new HashMap<String, String>();
		// The ID card number goes into the challenge map under the key "SF", not into a field of
		// the request.
		challenge.put("SF", idCardNum);
		data.setChallengeRespList(challenge);
		return new SignetResult(JSONUtils.Object2JSON2(data));
	}
	
	/**
	 * Copies the input bean into a new one and puts the result of SymKeyUtil.encPin in place of
	 * the plain old PIN before serialising it. If encPin throws, the field is left as "error".
	 */
	public SignetResult userEncPin(String param){
		ParamBeanEncPin obj = JSONUtils.JSON2Object(param, ParamBeanEncPin.class);
		String otp = obj.getOtp();
		String newMobile = obj.getNewMobile();
		String ticket = obj.getTicket();
		String deviceid = obj.getDeviceId();
		String oldPin = obj.getOldPin();
		String encOldPin = "error";
		try {
			encOldPin = SymKeyUtil.encPin(oldPin);
		} catch (Exception e) {
		}
		ParamBeanEncPin resp = new ParamBeanEncPin();
		resp.setOtp(otp);
		resp.setNewMobile(newMobile);
		resp.setTicket(ticket);
		resp.setDeviceId(deviceid);
		resp.setOldPin(encOldPin);
		return new SignetResult(JSONUtils.Object2JSON2(resp));
	}

	/**
	 * Builds the version 2.0 activation request. For every cached policy of the current user, it
	 * creates a client key and adds that key's parameters to certParams, keyed by the policy id.
	 * It needs setregWithUserAccountResponse or setRegwithAuthCodeResponse to have stored
	 * CERT_POLICY_COUNT, or parseInt fails.
	 */
	public SignetResult userActive2(String param){
		ParamUserActive2 obj = JSONUtils.JSON2Object(param, ParamUserActive2.class);
		String pin = obj.getPin();
		String otp = obj.getOtp();
		String msspID = this.isign.getProperty("KEY_MSSP_ID");
		String accessToken = isign.getProperty("KEY_ACCESS_TOKEN"+msspID);
		String encPin = "";
		// An empty PIN is not encrypted, so encPin4Back stays "".
		if(!StringUtils.isEmpty(pin)){
			try {
				encPin = SymKeyUtil.encPin(pin);
			} catch (Exception e) {
			}
		}
		CertPolicy obj1 ;
		UserActiveRequest2 request = new UserActiveRequest2();
		request.setVersion("2.0");
		request.setAccessToken(accessToken);
		request.setEncPin4Back(encPin);
		// The policy ids are taken to be "1" to count, which matches the ids under which the
		// policies were cached.
		int count = Integer.parseInt(this.isign.getProperty("CERT_POLICY_COUNT"+msspID));
		Map<String,String> tmp = new HashMap<String,String>();
		for(int i = 0;i<count;i++){
			obj1 = JSONUtils.JSON2Object(this.isign.getProperty("CERT_POLICY"+msspID+String.valueOf(i+1)), CertPolicy.class);
			genParamsWithPolicy(otp,pin,msspID,tmp,obj1);
		}
		request.setCertParams(tmp);
		return new SignetResult(JSONUtils.Object2JSON2(request));
	}

	/**
	 * Generates one temporary client key for one policy and puts its base64-encoded JSON parameter
	 * bean into tmp under the policy id. AUTH policies use the TEMP_KEY_LOGIN_ key ids and SIGN
	 * policies use TEMP_KEY_SIGN_ ids, each suffixed with RSA or SM2 and the msspID. A policy with
	 * any other algorithm or sign type adds nothing to tmp.
	 */
	private void genParamsWithPolicy(String otp,String pin,String msspID,Map<String,String>tmp,CertPolicy obj1 ){
		String loginRandom = this.isign.getProperty("TEMP_KEY_LOGIN_RANDOM"+msspID);
		// The login random is created only once per msspID and is reused across policies and
		// calls. NO_PIN keys therefore all share it, and userRequestCert2 reads the same value
		// back to unlock them.
		if(StringUtils.isEmpty(loginRandom)){
			// Goes through this class's own generateRandom, so "16" is parsed to the length 16.
			loginRandom = generateRandom("16");
			isign.setProperty("TEMP_KEY_LOGIN_RANDOM"+msspID, loginRandom);
		}
		
		if(obj1.getAlgoPolicy().equalsIgnoreCase("RSA")){
			if(obj1.getSignType().equalsIgnoreCase("AUTH")){
				//认证
				if(obj1.getUsePINPolicy().equalsIgnoreCase("USE_PIN")){
					//使用用户PIN
				}else if(obj1.getUsePINPolicy().equalsIgnoreCase("NO_PIN")){
					// pin is a local copy of the argument, so replacing it here does not change
					// the PIN that the caller's loop passes for the next policy. USE_PIN keeps the
					// user's PIN, NO_PIN uses the login random, and any other policy uses "".
					pin = loginRandom;
				}else{
					pin = "";
				}
				String strRsaTemp = this.isign.generateClientKey("TEMP_KEY_LOGIN_RSA"+msspID, otp, pin, "rsa");
				CertParamRSA rsao = new CertParamRSA();
				rsao.setEncPin(strRsaTemp);
				tmp.put(obj1.getId(), StringUtils.base64Encode(JSONUtils.Object2JSON2(rsao).getBytes()));
			}else if(obj1.getSignType().equalsIgnoreCase("SIGN")){
				// 签名
				if(obj1.getUsePINPolicy().equalsIgnoreCase("USE_PIN")){
					//使用用户PIN
				}else if(obj1.getUsePINPolicy().equalsIgnoreCase("NO_PIN")){
					pin = loginRandom;
				}else{
					pin = "";
				}
				String strRsaTemp = this.isign.generateClientKey("TEMP_KEY_SIGN_RSA"+msspID, otp, pin, "rsa");
				CertParamRSA rsao = new CertParamRSA();
				rsao.setEncPin(strRsaTemp);
				tmp.put(obj1.getId(), StringUtils.base64Encode(JSONUtils.Object2JSON2(rsao).getBytes()));
			}
		}else if(obj1.getAlgoPolicy().equalsIgnoreCase("SM2")){
			if(obj1.getSignType().equalsIgnoreCase("AUTH")){
				//认证
				CertParamSM2 sm2 = new CertParamSM2();
				// Only the value derived by calculateG is sent. The 32-length random it came from
				// is not kept.
				String sm2Random = isign.generateRandom(32);
				String sm2Parame = isign.calculateG(sm2Random);
				sm2.setSm2Parame(sm2Parame);
				if(obj1.getUsePINPolicy().equalsIgnoreCase("USE_PIN")){
					//使用用户PIN
				}else if(obj1.getUsePINPolicy().equalsIgnoreCase("NO_PIN")){
					pin = loginRandom;
				}else{
					pin = "";
				}
				String strSm2Temp = this.isign.generateClientKey("TEMP_KEY_LOGIN_SM2"+msspID, otp, pin, "sm2");
				sm2.setSm2PubKey(strSm2Temp);
				tmp.put(obj1.getId(), StringUtils.base64Encode(JSONUtils.Object2JSON2(sm2).getBytes()));
			}else if(obj1.getSignType().equalsIgnoreCase("SIGN")){
				// 签名
				CertParamSM2 sm2 = new CertParamSM2();
				String sm2Random = isign.generateRandom(32);
				String sm2Parame = isign.calculateG(sm2Random);
				sm2.setSm2Parame(sm2Parame);
				if(obj1.getUsePINPolicy().equalsIgnoreCase("USE_PIN")){
					//使用用户PIN
				}else if(obj1.getUsePINPolicy().equalsIgnoreCase("NO_PIN")){
					pin = loginRandom;
				}else{
					pin = "";
				}
				String strSm2Temp = this.isign.generateClientKey("TEMP_KEY_SIGN_SM2"+msspID, otp, pin, "sm2");
				sm2.setSm2PubKey(strSm2Temp);
				tmp.put(obj1.getId(), StringUtils.base64Encode(JSONUtils.Object2JSON2(sm2).getBytes()));
			}
		}
	}
	
	/**
	 * Builds the fixed four-key activation request. The RSA and SM2 signing keys are protected by
	 * the user's PIN, and the RSA and SM2 login keys by a newly generated login random. It returns
	 * code 2003 if the PIN or OTP is empty, and code 2007 with the exception message if any step
	 * inside the try block throws.
	 */
	public SignetResult userActive(String param){
		ParamUserActive obj = JSONUtils.JSON2Object(param, ParamUserActive.class);
		String pin = obj.getPin();
		String otp = obj.getOtp();
		String accessToken = obj.getToken();
		String msspID = obj.getMsspID();
		String encPin = "error";
		// Encryption is attempted before the empty-field check, so it runs even when the method
		// then returns 2003.
		try {
			encPin = SymKeyUtil.encPin(pin);
		} catch (Exception e) {
		}
		if (StringUtils.isEmpty(pin)||StringUtils.isEmpty(otp) ) {
			return new SignetResult(2003, ":激活用户信息参数错误");
		}
		UserActiveRequest result = new UserActiveRequest();
		try{				
			result.setAccessToken(accessToken);
			// The access token and msspID are held under TEMP_ keys until setUserCertProperty
			// copies them to permanent keys.
			this.isign.setProperty("TEMP_KEY_ACCESSTOKEN"+msspID, accessToken);
			this.isign.setProperty("TEMP_KEY_MSSPID"+msspID, msspID);
			String strRsaTemp = this.isign.generateClientKey("TEMP_KEY_SIGN_RSA"+msspID, otp, pin, "rsa");
			result.setEncPin(StringUtils.base64Decode(strRsaTemp));
			String strSm2Temp = this.isign.generateClientKey("TEMP_KEY_SIGN_SM2"+msspID, otp, pin, "sm2");
			result.setSm2PubKey(StringUtils.base64Decode(strSm2Temp));
			String sm2Random = isign.generateRandom(32);
			String sm2Parame = isign.calculateG(sm2Random);
			result.setSm2Parame(sm2Parame);
			// A new login random is always generated and overwrites any stored one, unlike
			// genParamsWithPolicy, which reuses an existing value.
			String loginRandom = generateRandom("16");
			this.isign.setProperty("TEMP_KEY_LOGIN_RANDOM"+msspID, loginRandom);
			String strRsaTemp_login = this.isign.generateClientKey("TEMP_KEY_LOGIN_RSA"+msspID, otp, loginRandom, "rsa");
			result.setEncPin_login(StringUtils.base64Decode(strRsaTemp_login));
			String strSm2Temp_login = this.isign.generateClientKey("TEMP_KEY_LOGIN_SM2"+msspID, otp, loginRandom, "sm2");
			result.setSm2PubKey_login(StringUtils.base64Decode(strSm2Temp_login));
			String sm2Random_login = isign.generateRandom(32);
			String sm2Parame_login = isign.calculateG(sm2Random_login);
			result.setSm2Parame_login(sm2Parame_login);
			result.setEncPin4Back(encPin);
		}catch(Exception e){	
			return new SignetResult(2007, ":"+e.getMessage());
		}
		return new SignetResult(JSONUtils.Object2JSON2(result));
	}
	
	/**
	 * Builds the reactivation request from the current user's stored mobile, the device info and
	 * the app id. The param argument is not read.
	 */
	public SignetResult userReActive(String param){
		String mobile = isign.getProperty("KEY_USER_MOBILE"+isign.getProperty("KEY_MSSP_ID"));
		DeviceInfo deviceInfo = isign.getDeviceInfo();
		ReActiveRequest data = new ReActiveRequest();
		data.setMobile(mobile);
		data.setDeviceInfo(deviceInfo);
		data.setAppId(isign.getProperty("KEY_APP_ID"));
		return new SignetResult(JSONUtils.Object2JSON2(data));
	}
	
	/**
	 * Turns the server's per-policy certificate-request data into P10 requests, signed with the
	 * temporary keys made by userActive2. param must have the form "pin*json", split at the first
	 * literal '*'. For example, "1234*{...}" gives PIN "1234". A PIN that contains '*' splits in
	 * the wrong place, and input with no '*' throws ArrayIndexOutOfBoundsException.
	 */
	public SignetResult userRequestCert2(String param){
		String msspID = isign.getProperty("KEY_MSSP_ID");
		String[] arrParam =param.split("\\*");

		String pin = arrParam[0];
		String resultEnt = arrParam[1];
		String loginRandom = this.isign.getProperty("TEMP_KEY_LOGIN_RANDOM"+msspID);
		
		// mapIn maps each policy id to the JSON of that policy's request parameters. The ids are
		// the same "1" to count used when the keys were generated.
		Map<String,String> mapIn = JSONUtils.JSON2Object(resultEnt, Map.class);
		Map<String,String> mapOut = new HashMap<String,String>();
		int count = Integer.parseInt(this.isign.getProperty("CERT_POLICY_COUNT"+msspID));
		for(int i= 0;i<count;i++){			
			CertPolicy certPolicy = JSONUtils.JSON2Object(this.isign.getProperty("CERT_POLICY"+msspID+String.valueOf(i+1)), 
					CertPolicy.class);
			// The PIN rule is reset for each policy and matches genParamsWithPolicy: USE_PIN keeps
			// the user's PIN, NO_PIN uses the stored login random, and any other policy uses "". A
			// different PIN than the one used at activation would fail to unlock the key.
			String keyPin = pin;
			if(certPolicy.getAlgoPolicy().equalsIgnoreCase("RSA")){
				if(certPolicy.getSignType().equalsIgnoreCase("SIGN")){
					if(certPolicy.getUsePINPolicy().equalsIgnoreCase("USE_PIN")){
						//使用用户PIN
					}else if(certPolicy.getUsePINPolicy().equalsIgnoreCase("NO_PIN")){
						keyPin = loginRandom;
					}else{
						keyPin = "";
					}
					RSAP10ParamBean rsa = JSONUtils.JSON2Object(mapIn.get(String.valueOf(i+1)), RSAP10ParamBean.class);
					// The key id must be the same one that genParamsWithPolicy used for this
					// algorithm and sign type, here TEMP_KEY_SIGN_RSA for an RSA SIGN policy.
					String signature = isign.clientSign("TEMP_KEY_SIGN_RSA"+msspID, keyPin, rsa.getRsaSignAlg(),
							"TEXT", rsa.getRsaTBSCertReq(), rsa.getRsaServerSign(), rsa.getRsaPubKey());
					String strRSAP10 = isign.GenerateP10(rsa.getRsaSignAlg(), rsa.getRsaTBSCertReq(), signature);
					mapOut.put(String.valueOf(i+1), strRSAP10);
				}else if(certPolicy.getSignType().equalsIgnoreCase("AUTH")){
					if(certPolicy.getUsePINPolicy().equalsIgnoreCase("USE_PIN")){
						//使用用户PIN
					}else if(certPolicy.getUsePINPolicy().equalsIgnoreCase("NO_PIN")){
						keyPin = loginRandom;
					}else{
						keyPin = "";
					}
					RSAP10ParamBean rsa = JSONUtils.JSON2Object(mapIn.get(String.valueOf(i+1)), RSAP10ParamBean.class);
					String signature = isign.clientSign("TEMP_KEY_LOGIN_RSA"+msspID, keyPin, rsa.getRsaSignAlg(),
							"TEXT", rsa.getRsaTBSCertReq(), rsa.getRsaServerSign(), rsa.getRsaPubKey());
					String strRSAP10 = isign.GenerateP10(rsa.getRsaSignAlg(), rsa.getRsaTBSCertReq(), signature);

					mapOut.put(String.valueOf(i+1), strRSAP10);
				}
			}else if(certPolicy.getAlgoPolicy().equalsIgnoreCase("SM2")){
				if(certPolicy.getSignType().equalsIgnoreCase("SIGN")){
					if(certPolicy.getUsePINPolicy().equalsIgnoreCase("USE_PIN")){
						//使用用户PIN
					}else if(certPolicy.getUsePINPolicy().equalsIgnoreCase("NO_PIN")){
						keyPin = loginRandom;
					}else{
						keyPin = "";
					}
					SM2P10ParamBean sm2 = JSONUtils.JSON2Object(mapIn.get(String.valueOf(i+1)), SM2P10ParamBean.class);
					// SM2 always passes the fixed algorithm name "sm2" and the server's public
					// key, whereas RSA passes the server-chosen signing algorithm and its public
					// key.
					String signature = isign.clientSign("TEMP_KEY_SIGN_SM2"+msspID, keyPin, "sm2", 
							"TEXT", sm2.getSm2TBSCertReq(),
							sm2.getSm2ServerSign(), sm2.getSm2ServerPubKey());
					String strSm2P10 = isign.GenerateP10("sm2", sm2.getSm2TBSCertReq(), signature);
					mapOut.put(String.valueOf(i+1), strSm2P10);
				}else if(certPolicy.getSignType().equalsIgnoreCase("AUTH")){
					if(certPolicy.getUsePINPolicy().equalsIgnoreCase("USE_PIN")){
						//使用用户PIN
					}else if(certPolicy.getUsePINPolicy().equalsIgnoreCase("NO_PIN")){
						keyPin = loginRandom;
					}else{
						keyPin = "";
					}
					SM2P10ParamBean sm2 = JSONUtils.JSON2Object(mapIn.get(String.valueOf(i+1)), SM2P10ParamBean.class);
					String signature = isign.clientSign("TEMP_KEY_LOGIN_SM2"+msspID, keyPin, "sm2", 
							"TEXT", sm2.getSm2TBSCertReq(),
							sm2.getSm2ServerSign(), sm2.getSm2ServerPubKey());
					String strSm2P10 = isign.GenerateP10("sm2", sm2.getSm2TBSCertReq(), signature);
					mapOut.put(String.valueOf(i+1), strSm2P10);
				}
			}

		}
		// The P10 map is keyed by policy id, so the response's certificates can be matched back to
		// policies in setUserCertProperty2.
		UserReqCertRequest2 request = new UserReqCertRequest2();
		request.setVersion("2.0");
		request.setAccessToken(isign.getProperty("KEY_ACCESS_TOKEN"+msspID));
		request.setP10Map(mapOut);
		return new SignetResult(JSONUtils.Object2JSON2(request));
	}
	
	/**
	 * The fixed four-key counterpart of userRequestCert2, run after userActive. The signing keys
	 * are unlocked with the caller's PIN and the login keys with the login random that userActive
	 * stored. It also makes the given msspID current. Any exception returns code 2008 with the
	 * exception's text.
	 */
	public SignetResult userRequestCert(String param){
		ParamUserReqCert obj = JSONUtils.JSON2Object(param, ParamUserReqCert.class);
		String msspID = obj.getMsspID();
		String pin = obj.getPin();
		String RSASignAlg = obj.getRsaSignAlg();
		String RSATBSCertReq = obj.getRsaTBSCertReq();
		String RSAServerSign = obj.getRsaServerSign();
		String RSAPubKey = obj.getRsaPubKey();
		String SM2TBSCertReq = obj.getSm2TBSCertReq();
		String SM2ServerSign = obj.getSm2ServerSign();
		String SM2ServerPubKey = obj.getSm2ServerPubKey();
		String RSASignAlgLogin = obj.getRsaSignAlg_login();
		String RSATBSCertReqLogin = obj.getRsaTBSCertReq_login();
		String RSAServerSignLogin = obj.getRsaServerSign_login();
		String RSAPubKeyLogin = obj.getRsaPubKey_login();
		String SM2TBSCertReqLogin = obj.getSm2TBSCertReq_login();
		String SM2ServerSignLogin = obj.getSm2ServerSign_login();
		String SM2ServerPubKeyLogin = obj.getSm2ServerPubKey_login();
		UserReqCertRequest request = new UserReqCertRequest();
		isign.setProperty("KEY_MSSP_ID", msspID);
		try{
			// 签名
			String signature_auth = isign.clientSign("TEMP_KEY_SIGN_RSA"+msspID, pin, RSASignAlg,
					"TEXT", RSATBSCertReq, RSAServerSign, RSAPubKey);
			String strRSAP10_auth = isign.GenerateP10(RSASignAlg, RSATBSCertReq, signature_auth);
			String signature_auth2 = isign.clientSign("TEMP_KEY_SIGN_SM2"+msspID, pin, "sm2", 
					"TEXT", SM2TBSCertReq, SM2ServerSign, SM2ServerPubKey);
			String strSm2P10_auth = isign.GenerateP10("sm2", SM2TBSCertReq, signature_auth2);
			// The token is read from the TEMP_ key written by userActive, not from the permanent
			// per-user token.
			request.setAccessToken(isign.getProperty("TEMP_KEY_ACCESSTOKEN"+msspID));
			request.setRsaP10(strRSAP10_auth);
			request.setSm2P10(strSm2P10_auth);
			String random_login = this.isign.getProperty("TEMP_KEY_LOGIN_RANDOM"+msspID);
			// 认证
			String signature_login = isign.clientSign("TEMP_KEY_LOGIN_RSA"+msspID, random_login, RSASignAlgLogin,
					"TEXT", RSATBSCertReqLogin, RSAServerSignLogin, RSAPubKeyLogin);
			String strRSAP10_login = isign.GenerateP10(RSASignAlgLogin, RSATBSCertReqLogin, signature_login);
			String signature_login2 = isign.clientSign("TEMP_KEY_LOGIN_SM2"+msspID, random_login, "sm2", 
					"TEXT", SM2TBSCertReqLogin, SM2ServerSignLogin, SM2ServerPubKeyLogin);
			String strSm2P10_login = isign.GenerateP10("sm2", SM2TBSCertReqLogin, signature_login2);
			request.setRsaP10Login(strRSAP10_login);
			request.setSm2P10Login(strSm2P10_login);
		}catch(Exception e){	
			return new SignetResult(2008, ":"+e);
		}
		return new SignetResult(JSONUtils.Object2JSON2(request));
	}

	/**
	 * Builds a document-list request for the first page only: start 0, step 10 and an empty status
	 * filter. The token is read from the key with no msspID suffix.
	 */
	public SignetResult userGetUnsignedDocuList(String jsonString){
		UserGetSignDocuListRequest request = new UserGetSignDocuListRequest();
		request.setAccessToken(isign.getProperty("KEY_ACCESS_TOKEN"));
		request.setStart(0);
		request.setStep(10);
		request.setDocuStatus("");
		return new SignetResult(JSONUtils.Object2JSON2(request));
	}
	
	/**
	 * The request holds only the token stored under the unsuffixed KEY_ACCESS_TOKEN key.
	 */
	public SignetResult loadDeviceList(String jsonString){
		GetDeviceRequest getDeviceRequest = new GetDeviceRequest();
		getDeviceRequest.setAccessToken(isign.getProperty("KEY_ACCESS_TOKEN"));
		return new SignetResult(JSONUtils.Object2JSON2(getDeviceRequest));
	}
	
	public SignetResult getDocumentNumber(String param){
		WelcomeRequest data = new WelcomeRequest();
		data.setAccessToken(isign.getProperty("KEY_ACCESS_TOKEN"));
		return new SignetResult(JSONUtils.Object2JSON2(data));
	}
	
	/**
	 * Gathers the current user's mobile, name, fingerprint-check property, sign image, msspID and
	 * app id into one JSON object.
	 */
	public SignetResult getUserBaseInfo(String param){
		ParamUserBaseInfo obj = new ParamUserBaseInfo();
		obj.setUserMobile(isign.getProperty("KEY_USER_MOBILE"+isign.getProperty("KEY_MSSP_ID")));
		obj.setUserName(isign.getProperty("KEY_USER_NAME"+isign.getProperty("KEY_MSSP_ID")));
		String strImageBase64 = isign.getProperty("KEY_SIGN_IMAGE"+isign.getProperty("KEY_MSSP_ID"));
		Log.d("FingerFunc","get checkfinger property is "+isign.getProperty("bcheck_finger"));
		obj.setCheckFinger(isign.getProperty("bcheck_finger"));
		// A stored image is returned as a PNG data URI, and an empty image becomes null so no bare
		// prefix is sent.
		if(!StringUtils.isEmpty(strImageBase64)){
			obj.setUserSignImage("data:image/png;base64," + strImageBase64);
		}else{
			obj.setUserSignImage(null);
		}
		obj.setMsspID(isign.getProperty("KEY_MSSP_ID"));
		obj.setAppId(isign.getProperty("KEY_APP_ID"));
		return new SignetResult(JSONUtils.Object2JSON2(obj));
	}
	
	public SignetResult getUserDeviceInfo(String param){
		DeviceInfo data = isign.getDeviceInfo();
		return new SignetResult(JSONUtils.Object2JSON2(data));
	}
		
	/**
	 * Stores the registration properties and makes msspID the current user. Only the mobile and
	 * token are checked, and either being empty returns code 2003 without writing anything. The
	 * name and msspID are stored as given.
	 */
	public SignetResult setUserRegProperty(String param){
		ParamSetRegProperty obj = JSONUtils.JSON2Object(param, ParamSetRegProperty.class);
		String userName = obj.getName();
		String userMobile = obj.getMobile();
		String accessToken = obj.getAccessToken();
		String msspID = obj.getMsspID();
		if(StringUtils.isEmpty(userMobile)||StringUtils.isEmpty(accessToken)){
			return new SignetResult(2003, ":设置用户注册属性参数错误");
		}
		isign.setProperty("KEY_MSSP_ID", msspID);
		isign.setProperty("KEY_USER_NAME"+msspID, userName);
		isign.setProperty("KEY_USER_MOBILE"+msspID, userMobile);
		isign.setProperty("KEY_ACCESS_TOKEN"+msspID, accessToken);
		return new SignetResult(null);
	}
		
	/**
	 * The whole param string is the token, stored under the unsuffixed KEY_ACCESS_TOKEN key. An
	 * empty value returns code 2003.
	 */
	public SignetResult setUserReActiveProperty(String param){
		String app_Reg_Token = param.toString();
		if (StringUtils.isEmpty(app_Reg_Token)) {
			return new SignetResult(2003, "用户重激活参数错误");
		}
		isign.setProperty("KEY_ACCESS_TOKEN", app_Reg_Token);
		return new SignetResult(null);
	}
	
	/**
	 * Stores each certificate from the version 2 response under a per-user name chosen by the
	 * matching cached policy's algorithm and sign type. It then copies the TEMP_ keys and the
	 * login random to permanent keys and clears the TEMP_ entries. Because the TEMP_ values are
	 * emptied, it must run only once, after userRequestCert2.
	 */
	public SignetResult setUserCertProperty2(String param){
		UserReqCertResponse2 response2 = JSONUtils.JSON2Object(param, UserReqCertResponse2.class);
		response2.getMobile();
		Map<String,String> certMap = response2.getCerts();
		String msspID = isign.getProperty("KEY_MSSP_ID");
		// The loop runs over the number of returned certificates and assumes their keys are "1" to
		// n, matching the policy ids. A certificate map larger than the number of cached policies
		// reaches a policy that was never stored.
		int count = certMap.size();
		CertPolicy certPolicy;
		for(int i=0;i<count;i++){
			certPolicy = JSONUtils.JSON2Object(this.isign.getProperty("CERT_POLICY"+msspID+String.valueOf(i+1)), CertPolicy.class);
			if(certPolicy.getAlgoPolicy().equalsIgnoreCase("RSA")){
				if(certPolicy.getSignType().equalsIgnoreCase("SIGN")){//签名
					isign.setProperty("RSA_SIGN_CERT"+msspID, certMap.get(String.valueOf(i+1)));
				}else if(certPolicy.getSignType().equalsIgnoreCase("AUTH")){//认证
					isign.setProperty("RSA_LOGIN_CERT"+msspID, certMap.get(String.valueOf(i+1)));
				}
			}else if(certPolicy.getAlgoPolicy().equalsIgnoreCase("SM2")){
				if(certPolicy.getSignType().equalsIgnoreCase("SIGN")){//签名
					isign.setProperty("SM2_SIGN_CERT"+msspID, certMap.get(String.valueOf(i+1)));
				}else if(certPolicy.getSignType().equalsIgnoreCase("AUTH")){//认证
					isign.setProperty("SM2_LOGIN_CERT"+msspID, certMap.get(String.valueOf(i+1)));
				}
			}
		}
		// Each TEMP_ value is copied before it is cleared. Reversing these two groups of lines
		// would store empty keys.
		isign.setProperty("KEY_LOGIN_RANDOM"+msspID, this.isign.getProperty("TEMP_KEY_LOGIN_RANDOM"+msspID));
		this.isign.setProperty("KEY_SIGN_RSA"+msspID, this.isign.getProperty("TEMP_KEY_SIGN_RSA"+msspID));
		this.isign.setProperty("KEY_SIGN_SM2"+msspID, this.isign.getProperty("TEMP_KEY_SIGN_SM2"+msspID));
		this.isign.setProperty("KEY_LOGIN_RSA"+msspID, this.isign.getProperty("TEMP_KEY_LOGIN_RSA"+msspID));
		this.isign.setProperty("KEY_LOGIN_SM2"+msspID, this.isign.getProperty("TEMP_KEY_LOGIN_SM2"+msspID));
		this.isign.setProperty("TEMP_KEY_LOGIN_RANDOM"+msspID, "");
		this.isign.setProperty("TEMP_KEY_LOGIN_RSA"+msspID, "");
		this.isign.setProperty("TEMP_KEY_LOGIN_SM2"+msspID, "");
		this.isign.setProperty("TEMP_KEY_SIGN_RSA"+msspID, "");
		this.isign.setProperty("TEMP_KEY_SIGN_SM2"+msspID, "");
		return new SignetResult(null);
	}
	
	/**
	 * Stores the four certificates from the fixed-key path, promotes every TEMP_ value written by
	 * userActive, clears those values and adds the user to the stored list. If any certificate is
	 * empty it returns code 2003 before writing anything.
	 */
	public SignetResult setUserCertProperty(String param){
		UserReqCertResponse response = JSONUtils.JSON2Object(param, UserReqCertResponse.class);
		String strRSACERT = response.getRsaCert();
		String strSm2Cert = response.getSm2Cert();
		String strRSALogin = response.getRsaCertLogin();
		String strSm2Login = response.getSm2CertLogin();
		String mobile = response.getMobile();
		String msspID = response.getMsspID();
		if(StringUtils.isEmpty(strRSACERT)||StringUtils.isEmpty(strSm2Cert)||StringUtils.isEmpty(strRSALogin)||StringUtils.isEmpty(strSm2Login)){
			return new SignetResult(2003, ":设置用户证书属性参数错误");
		}
		isign.setProperty("KEY_MSSP_ID", msspID);
		isign.setProperty("RSA_SIGN_CERT"+msspID, strRSACERT);
		isign.setProperty("SM2_SIGN_CERT"+msspID, strSm2Cert);
		isign.setProperty("RSA_LOGIN_CERT"+msspID, strRSALogin);
		isign.setProperty("SM2_LOGIN_CERT"+msspID, strSm2Login);
		isign.setProperty("KEY_USER_MOBILE"+msspID, mobile);
		// All copies run before the blanking lines below, so the permanent keys receive the real
		// temporary values.
		this.isign.setProperty("KEY_LOGIN_RANDOM"+msspID, this.isign.getProperty("TEMP_KEY_LOGIN_RANDOM"+msspID));
		this.isign.setProperty("KEY_ACCESS_TOKEN"+msspID, this.isign.getProperty("TEMP_KEY_ACCESSTOKEN"+msspID));
		this.isign.setProperty("KEY_MSSP_ID"+msspID, this.isign.getProperty("TEMP_KEY_MSSPID"+msspID));
		this.isign.setProperty("KEY_SIGN_RSA"+msspID, this.isign.getProperty("TEMP_KEY_SIGN_RSA"+msspID));
		this.isign.setProperty("KEY_SIGN_SM2"+msspID, this.isign.getProperty("TEMP_KEY_SIGN_SM2"+msspID));
		this.isign.setProperty("KEY_LOGIN_RSA"+msspID, this.isign.getProperty("TEMP_KEY_LOGIN_RSA"+msspID));
		this.isign.setProperty("KEY_LOGIN_SM2"+msspID, this.isign.getProperty("TEMP_KEY_LOGIN_SM2"+msspID));
		this.isign.setProperty("TEMP_KEY_ACCESSTOKEN"+msspID, "");
		this.isign.setProperty("TEMP_KEY_LOGIN_RANDOM"+msspID, "");
		this.isign.setProperty("TEMP_KEY_MSSPID"+msspID, "");
		this.isign.setProperty("TEMP_KEY_LOGIN_RSA"+msspID, "");
		this.isign.setProperty("TEMP_KEY_LOGIN_SM2"+msspID, "");
		this.isign.setProperty("TEMP_KEY_SIGN_RSA"+msspID, "");
		this.isign.setProperty("TEMP_KEY_SIGN_SM2"+msspID, "");
		this.isign.setProperty("KEY_USER_ID", "user001");
		String userName = this.isign.getProperty("KEY_USER_NAME"+msspID);
		ParamUserRef uu = new ParamUserRef();
		uu.setMsspID(msspID);
		uu.setName(userName);
		String temp = this.isign.getProperty("KEY_USER_LIST");
		// Uses the same "&&"-separated format as the registration-response handlers, with the name
		// read back from the stored properties.
		temp = temp+"&&"+JSONUtils.Object2JSON2(uu);
		this.isign.setProperty("KEY_USER_LIST", temp);
		return new SignetResult(null);
	}
		
	/**
	 * Makes the logged-in msspID current and stores its token, name and sign image without any
	 * checks. Empty values are written as they are.
	 */
	public SignetResult setUserAutoLoginResponse(String param){
		LoginRegistResponse response = JSONUtils.JSON2Object(param, LoginRegistResponse.class);
		String strAccessToken = response.getAccessToken();
		String userName = response.getUserName();
		String sign_image = response.getSignImage();
		String msspID = response.getMsspID();
		isign.setProperty("KEY_MSSP_ID", msspID);
		isign.setProperty("KEY_ACCESS_TOKEN"+msspID, strAccessToken);
		isign.setProperty("KEY_USER_NAME"+msspID, userName);
		isign.setProperty("KEY_SIGN_IMAGE"+msspID, sign_image);
		return new SignetResult(null);
	}
	
	public SignetResult userDelDevice(String AccessToken){
		return new SignetResult(AccessToken);
	}
	
	public String getDeviceInfo(String param){
		return JSONUtils.Object2JSON2(this.isign.getDeviceInfo());
	}
	
	/**
	 * Blanks the unsuffixed key, certificate and login random properties, then the same set for
	 * the current msspID. KEY_MSSP_ID, KEY_USER_LIST, the user's name and mobile, and the cached
	 * policies are left as they are. It returns param unchanged.
	 */
	public SignetResult removeInfo(String param){
		isign.setProperty("KEY_ACCESS_TOKEN", "");
		isign.setProperty("KEY_CLIENT_RSA_RANDOM", "");
		isign.setProperty("KEY_CLIENT_SM2_RANDOM", "");
		isign.setProperty("KEY_LOGIN_RSA", "");
		isign.setProperty("KEY_LOGIN_SM2", "");
		isign.setProperty("KEY_SIGN_IMAGE", "");
		isign.setProperty("KEY_SIGN_RSA", "");
		isign.setProperty("KEY_SIGN_SM2", "");
		isign.setProperty("RSA_LOGIN_CERT", "");
		isign.setProperty("RSA_SIGN_CERT", "");
		isign.setProperty("SM2_LOGIN_CERT", "");
		isign.setProperty("SM2_SIGN_CERT", "");
		isign.setProperty("KEY_LOGIN_RANDOM", "");
		String msspID = isign.getProperty("KEY_MSSP_ID");
		isign.setProperty("KEY_ACCESS_TOKEN"+msspID, "");
		isign.setProperty("KEY_LOGIN_RSA"+msspID, "");
		isign.setProperty("KEY_LOGIN_SM2"+msspID, "");
		isign.setProperty("KEY_SIGN_IMAGE"+msspID, "");
		isign.setProperty("KEY_SIGN_RSA"+msspID, "");
		isign.setProperty("KEY_SIGN_SM2"+msspID, "");
		isign.setProperty("RSA_LOGIN_CERT"+msspID, "");
		isign.setProperty("RSA_SIGN_CERT"+msspID, "");
		isign.setProperty("SM2_LOGIN_CERT"+msspID, "");
		isign.setProperty("SM2_SIGN_CERT"+msspID, "");
		isign.setProperty("KEY_LOGIN_RANDOM"+msspID, "");
		return new SignetResult(param);
	}
	
	/**
	 * Parses a key/value JSON pair and stores it directly, with no key prefix or msspID suffix
	 * added.
	 */
	public void setProperty(String param){
		ParamSetProperty obj = JSONUtils.JSON2Object(param, ParamSetProperty.class);
		String key = obj.getKey();
		String value = obj.getValue();
		this.isign.setProperty(key, value);
	}
	
	/**
	 * Reads a property by its exact key, with no msspID suffix added.
	 */
	public String getProperty(String param){
		String key = param.toString();
		return isign.getProperty(key);
	}
	
	/**
	 * Unpacks the JSON parameters and forwards them to ISignet.generateClientKey. The activation
	 * methods make the same call with key ids such as TEMP_KEY_SIGN_RSA plus an msspID.
	 */
	public  String generateClientKey(String param){
		ParamGenClientKey obj = JSONUtils.JSON2Object(param, ParamGenClientKey.class);
		String keyid = obj.getKeyid();
		String otp = obj.getOtp();
		String pin = obj.getPin();
		String keyType = obj.getKeyType();
		return this.isign.generateClientKey(keyid, otp, pin, keyType);
	}

	/**
	 * Removes a key by writing "" to the property of that name.
	 */
	public void removeKey(String keyid){
		String key = keyid.toString();
		this.isign.setProperty(key,"");
	}
	
	/**
	 * param must be a decimal integer string, because parseInt throws NumberFormatException
	 * otherwise. For example, "16" asks ISignet for a length of 16.
	 */
	public String generateRandom(String param){
		int len = Integer.parseInt(param);
		return this.isign.generateRandom(len);
	}
	
   public String calculateG(String param){
		String random = param.toString();
		return this.isign.calculateG(random);
	}
	
   /**
    * Unpacks the seven JSON fields and passes them in the same order that userRequestCert uses:
    * key id, PIN, algorithm, data type, data, server signature and parameter.
    */
   public String clientSign(String param){
		ParamClientSign obj = JSONUtils.JSON2Object(param, ParamClientSign.class);
		String keyid = obj.getKeyid();
		String pin = obj.getPin();
		String algo = obj.getAlgo();
		String dataType = obj.getDataType();
		String data = obj.getData();
		String serverSignData = obj.getServerSignData();
		String params = obj.getParam();
		return this.isign.clientSign(keyid,pin,algo,dataType,data,serverSignData,params);
	}
	
	/**
	 * Combines an algorithm name, the to-be-signed request and a client signature into a P10, as
	 * the enrolment methods do after clientSign.
	 */
	public String GenerateP10(String param){
		ParamGenP10 obj = JSONUtils.JSON2Object(param, ParamGenP10.class);
		String algo = obj.getAlgo();
		String tbs = obj.getTbs();
		String cleintSign = obj.getSignature();
		return this.isign.GenerateP10(algo,tbs,cleintSign);
	}
		
	
	public  String  SignDocu(String DocuId) {
		DocuId.toString();
		return null;
	}

	public  String  scanQRCode(String Param){
		Param.toString();
		return null;
	}
	
	public  String  updataIcon(String Param) {
		Param.toString();
		return null;
	}

	
	public  String  setOnServerPush( String handler){
		handler.toString();
		return null;
	}
	
	public  String  setOnSMSMsg( String handler){
		handler.toString();
		return null;
	}
	
	public  String  setOnPause( String handler){
		handler.toString();
		return null;
	}
	
	public  String  setOnResume( String handler){
		handler.toString();
		return null;
	}
	
	public  String jobFinish(String param){
		ParamJobFinish obj = JSONUtils.JSON2Object(param, ParamJobFinish.class);
		obj.getJobId();
		obj.getResult();
		return null;
	}

	public  String enumerationKeyId(String keyId){
		return null;
	}

}
