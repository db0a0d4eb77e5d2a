/*
 * Keeps small per-device strings in the app's default SharedPreferences, either as given or
 * encrypted with SignetEncode and stored as Base64 text. setCipherInfo and getCipherInfo are
 * inverses: bytes are encrypted then Base64-encoded on write, and decoded then decrypted on read.
 * Certificate and profile keys are built as a fixed prefix followed by the account, and
 * removeLocalInfo and localHasCert rely on those same prefixes. removeLocalInfo also rewrites the
 * encrypted "KEY_USER_LIST", a list of "{...}" entries each preceded by "&&". localHasCert reads
 * an encrypted policy count and the numbered policies to decide which plain certificate entries
 * must be non-empty.
 */
package cn.org.bjca.signet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.org.bjca.signet.core.SignetEncode;
import cn.org.bjca.signet.helper.bean.CertPolicy;
import cn.org.bjca.signet.helper.utils.JSONUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;

/**
 * 本地信息存储，明文或加密后保存在默认的SharedPreferences中
 */
public class DeviceStore {

	/**
	 * 获取明文信息
	 */
	public static String getPlainInfo(Context currCxt, String key) {
		// An absent key yields the empty-string default rather than null, so callers can test the
		// result with StringUtils.isEmpty without a null check.
		String strInfo = new String();
		SharedPreferences pps = PreferenceManager.getDefaultSharedPreferences(currCxt);
		strInfo = pps.getString(key, new String());
		return strInfo;
	}

	/**
	 * 设置明文信息
	 */
	public static void setPlainInfo(Context currCxt, String key, String value) {
		SharedPreferences pps = PreferenceManager.getDefaultSharedPreferences(currCxt);
		SharedPreferences.Editor sharedata = pps.edit();
		sharedata.putString(key, value);
		// commit writes the change synchronously; its boolean result is ignored here.
		sharedata.commit();
	}

	/**
	 * 获取密文信息
	 */
	public static String getCipherInfo(Context currCxt, String key) {
		SignetEncode encAlg = new SignetEncode(currCxt);

		String strInfo = new String();
		SharedPreferences pps = PreferenceManager.getDefaultSharedPreferences(currCxt);
		strInfo = pps.getString(key, new String());
		// An absent key and a failed decryption both end at the final return of "", so a caller
		// cannot tell a missing value from one that could not be decrypted.
		if (!StringUtils.isEmpty(strInfo)) {
			byte[] base64allData = StringUtils.base64Decode(strInfo);

			// 解密
			byte[] decAllData;
			try {
				decAllData = encAlg.signetDecrypt(base64allData);
				// Decoding uses the platform default charset, matching value.getBytes() in
				// setCipherInfo, so text round-trips only while both sides use the same default.
				String strAllData = new String(decAllData);
				return strAllData;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return "";
	}

	/**
	 * 设置密文信息
	 */
	public static void setCipherInfo(Context currCxt, String key, String value) {
		SharedPreferences pps = PreferenceManager.getDefaultSharedPreferences(currCxt);
		SharedPreferences.Editor sharedata = pps.edit();

		byte[] cipherAllData = null;
		SignetEncode encAlg = new SignetEncode(currCxt);

		// Both branches store ciphertext; a null or empty value is stored as the encryption of an
		// empty string, which getCipherInfo later decrypts back to "".
		if (!StringUtils.isEmpty(value)) {
			try {
				cipherAllData = encAlg.signetEncrypt(value.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
			sharedata.putString(key, StringUtils.base64Encode(cipherAllData));
			sharedata.commit();
		} else {
			try {
				cipherAllData = encAlg.signetEncrypt("".getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
			sharedata.putString(key, StringUtils.base64Encode(cipherAllData));
			sharedata.commit();
		}
	}

	/*
	 * 移除个人信息
	 */
	public static void removeLocalInfo(String account, Context ctx) {
		SharedPreferences pps = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor sharedata = pps.edit();
		// Entries are overwritten with "" rather than removed; since getPlainInfo also returns ""
		// for absent keys, localHasCert treats a cleared certificate the same as one never stored.
		sharedata.putString("KEY_NO_CERT_FLAG", "");

		sharedata.putString("RSA_LOGIN_CERT" + account, "");
		sharedata.putString("RSA_SIGN_CERT" + account, "");
		sharedata.putString("SM2_LOGIN_CERT" + account, "");
		sharedata.putString("SM2_SIGN_CERT" + account, "");
		sharedata.putString("KEY_ACCESS_TOKEN" + account, "");
		sharedata.putString("KEY_USER_MOBILE" + account, "");
		sharedata.putString("KEY_USER_NAME" + account, "");

		// 得到本地存储的userList
		String oldList = DeviceStore.getCipherInfo(ctx, "KEY_USER_LIST");
		// With no stored list there is nothing to filter, so only the blanked entries are
		// committed.
		if ("".equals(oldList)) {
			sharedata.commit();
			return;
		}
		// Drops everything before the first "{", which removes the leading "&&" that the rebuild
		// below always writes; for example "&&{A}&&{B}" becomes "{A}&&{B}" and splits into two
		// entries.
		String storeOldList = oldList.substring(oldList.indexOf("{"), oldList.length());
		String[] userStr;
		if (storeOldList.contains("&&")) {
			userStr = storeOldList.split("&&");
		} else {
			userStr = new String[] { storeOldList };
		}
		for (int i = 0; i < userStr.length; i++) {
			// An entry is cleared only when it contains the account as a whole quoted string value.
			if (userStr[i].contains("\"" + account + "\"")) {
				userStr[i] = "";
			}
		}
		// Survivors are rejoined with "&&" before each one, so two survivors give "&&{A}&&{B}" and
		// none gives "", which is then stored as encrypted empty text.
		String newList = "";
		for (int i = 0; i < userStr.length; i++) {
			if (!StringUtils.isEmpty(userStr[i])) {
				newList = newList + "&&" + userStr[i];
			}
		}

		DeviceStore.setCipherInfo(ctx, "KEY_USER_LIST", newList);
		sharedata.commit();
	}

	/*
	 * 判断当前用户本地信息下是否存在证书
	 */
	public static boolean localHasCert(String account, Context ctx) {
		// Starts true and turns false at the first required certificate found empty.
		boolean hasCert = true;
		// 判断版本
		int version = 0;
		// Only accounts starting with "AU" that have a stored policy count use the per-policy
		// check; every other account falls back to requiring all four certificates. A non-numeric
		// count makes Integer.parseInt throw out of this method.
		if (account.startsWith("AU") && !StringUtils.isEmpty(DeviceStore.getCipherInfo(ctx, "CERT_POLICY_COUNT" + account))) {
			version = Integer.parseInt(DeviceStore.getCipherInfo(ctx, "CERT_POLICY_COUNT" + account));
		}
		if (version != 0) {
			// 需要校验的多算法多用途证书集合
			for (int i = 0; i < version; i++) {
				// Policies are numbered from 1, so a count of 2 reads "CERT_POLICY" + account +
				// "1" and then "…2".
				CertPolicy certPolicy = JSONUtils.JSON2Object(DeviceStore.getCipherInfo(ctx, "CERT_POLICY" + account + String.valueOf(i + 1)), CertPolicy.class);
				// Matching is case-insensitive; "SIGN" checks the *_SIGN_CERT entry and "AUTH" the
				// *_LOGIN_CERT entry, while any other algorithm or type is skipped and never sets
				// hasCert to false.
				if (certPolicy.getAlgoPolicy().equalsIgnoreCase("RSA")) {
					if (certPolicy.getSignType().equalsIgnoreCase("SIGN")) {
						if (StringUtils.isEmpty(DeviceStore.getPlainInfo(ctx, "RSA_SIGN_CERT" + account))) {
							hasCert = false;
							break;
						}
					} else if (certPolicy.getSignType().equalsIgnoreCase("AUTH")) {
						if (StringUtils.isEmpty(DeviceStore.getPlainInfo(ctx, "RSA_LOGIN_CERT" + account))) {
							hasCert = false;
							break;
						}
					}

				} else if (certPolicy.getAlgoPolicy().equalsIgnoreCase("SM2")) {
					if (certPolicy.getSignType().equalsIgnoreCase("SIGN")) {
						if (StringUtils.isEmpty(DeviceStore.getPlainInfo(ctx, "SM2_SIGN_CERT" + account))) {
							hasCert = false;
							break;
						}
					} else if (certPolicy.getSignType().equalsIgnoreCase("AUTH")) {
						if (StringUtils.isEmpty(DeviceStore.getPlainInfo(ctx, "SM2_LOGIN_CERT" + account))) {
							hasCert = false;
							break;
						}
					}
				}
			}
		} else {

			// 需要校验的多算法多用途证书集合 默认四个证书
			String RSA_SIGN_CERT = DeviceStore.getPlainInfo(ctx, "RSA_SIGN_CERT" + account);
			String SM2_SIGN_CERT = DeviceStore.getPlainInfo(ctx, "SM2_SIGN_CERT" + account);
			String RSA_LOGIN_CERT = DeviceStore.getPlainInfo(ctx, "RSA_LOGIN_CERT" + account);
			String SM2_LOGIN_CERT = DeviceStore.getPlainInfo(ctx, "SM2_LOGIN_CERT" + account);

			// Without a policy count, all four certificates must be present; any single empty one
			// makes the result false.
			if (StringUtils.isEmpty(RSA_SIGN_CERT) || StringUtils.isEmpty(SM2_SIGN_CERT) || StringUtils.isEmpty(RSA_LOGIN_CERT) || StringUtils.isEmpty(SM2_LOGIN_CERT)) {
				hasCert = false;
			}

		}

		return hasCert;
	}

	/*
	 * 获取应用对应的userPin
	 */
	public static String getUserPin(Context currCxt, String key) {
		// Reads the PIN exactly as getPlainInfo would, unencrypted, under whatever key the caller
		// passes, with "" when absent.
		String userPin = new String();
		SharedPreferences pps = PreferenceManager.getDefaultSharedPreferences(currCxt);
		userPin = pps.getString(key, new String());
		return userPin;
	}

	/*
	 * 设置应用对应的userPin
	 */
	public static void setUserPin(Context currCxt, String key, String value) {
		SharedPreferences pps = PreferenceManager.getDefaultSharedPreferences(currCxt);
		SharedPreferences.Editor sharedata = pps.edit();
		sharedata.putString(key, value);
		sharedata.commit();
	}

}
