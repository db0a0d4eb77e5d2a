/*
 * Helpers for the calling app: copying a bundled package from assets to internal storage and
 * opening the system installer on it, checking whether a package is installed, and turning the
 * Intent returned by the signing activity into a ResultEntity. installAPK drives writeStreamToFile
 * and then start. onSuccess reads extras under the MSSPConst key names, which match the names
 * CommonSigner writes, and picks the ResultEntity subclass from the request code.
 */
package cn.org.bjca.signet.sdk;

import static cn.org.bjca.signet.sdk.MSSPConst.*;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import cn.org.bjca.signet.helper.bean.OCRInfoBean;
import cn.org.bjca.signet.helper.bean.SignDataInfos;
import cn.org.bjca.signet.helper.bean.SignDataReturnInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class APPUtils {

	/**
	 * CN:安装电子签章组件APK
	 * English: Install electronic signature components APK
	 * @param mContext
	 */
	public static void installAPK(final Context mContext) {
		// The asset is read as Signet.ap and written out as Signet.apk; open throws IOException
		// when the asset is missing, and the catch below only prints it.
		AssetManager am = mContext.getAssets();
		try {
			InputStream is = am.open("Signet.ap");
			if (is == null) {
				Log.v("TAG", "no file");
				return;
			}
			File f = mContext.getFilesDir();
			if (!f.exists()) {
				f.mkdir();
			}
			File f1 = new File(f, "Signet.apk");
			// createNewFile returns false for an existing file, and FileOutputStream then
			// overwrites it, so an earlier copy is replaced.
			f1.createNewFile();
			writeStreamToFile(is, f1);
			// Readable by everyone so the package installer, which runs as another app, can read
			// it from this app's private files directory.
			f1.setReadable(true, false);
			start(mContext, f1.getAbsolutePath());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, then flushes and closes the output. Every
	 * exception is printed and swallowed, so callers get no signal of a failed or short write. The
	 * input stream is closed in every case.
	 */
	public static void writeStreamToFile(InputStream is, File file) {
		// 先读取大文件的数据
		OutputStream os = null;
		try {
			try {
				os = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				try {
					int bytesRead = 0;
					byte[] buffer = new byte[1024];
					while ((bytesRead = is.read(buffer)) != -1) {
						os.write(buffer, 0, bytesRead);
					}
					os.flush();
				} finally {
					os.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses a file Uri with the package-archive MIME type; FLAG_ACTIVITY_NEW_TASK lets a
	 * non-Activity context start the installer.
	 */
	public static void start(Context context, String strPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(strPath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * CN:判断相应的包名是否已经安装，根据包名做判断
	 * English: The package name of the judgment has been installed, according to the package name of the judgment
	 * @Title: isPkgInstalled 
	 * @param mContext
	 * @param pkgName
	 * @return boolean
	 */
	public static boolean isPkgInstalled(Context mContext, String pkgName) {
		// Null or empty names return false without a lookup; NameNotFoundException, thrown for a
		// package that is not installed, also maps to false.
		if (pkgName == null || "".equals(pkgName)) {
			return false;
		}
		try {
			PackageManager pm = mContext.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
			if (info == null) {
				return false;
			}
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * CN:验证，返回成功解析data中的信息
	 * English: Verification, return to the success of analytical information in the data
	 * @Title: onSuccess 
	 * @param data
	 * @return ResultEntity
	 */
	public static ResultEntity onSuccess(Intent data) {
		// Returns 1010 as SignImgEntity, 1014 and 1016 as UserEntity, 1015 as OCRInfoBean, and
		// anything else as the base ResultEntity. Any exception while reading, such as a non-List
		// value under signDatas, makes it return null, which MessageControler treats as nothing to
		// dispatch.
		String Cert = "";
		String SignId = "";
		String ResultCode = "";
		String metaInfo = "";
		String errMsg = "";
		String UserName = "";
		String UserPhoneNumber = "";
		String IdCardNumber = "";
		String userPin = "";
		ResultEntity result = null;
		String ocrName = "";
		String ocrCardNumber = "";
		String ocrPeriod = "";
		String ocrRequestId = "";
		List<SignDataInfos> signDatas = null;
		List<SignDataReturnInfo> signDataReturnInfos = null;
		// A null Intent gives code 0 and an empty base ResultEntity with no fields set.
		int requestCode = data != null ? data.getIntExtra(SIGNET_REQUEST, 0) : 0;
		if (requestCode == 1010) {
			result = new SignImgEntity();
		}else if(requestCode == 1014 || requestCode == 1016) {
			result = new UserEntity();
		}else if(requestCode == 1015){
			result = new OCRInfoBean();
		}else {
			result = new ResultEntity();
		}

		try {
			if (data != null) {
				ResultCode = data.getStringExtra(SIGNET_RESULT_CODE);
				SignId = data.getStringExtra(SIGNET_SIGNID);
				Cert = data.getStringExtra(SIGNET_CERT);
				String MssPID = data.getStringExtra(SIGNET_MSSP_ID);
				userPin = data.getStringExtra(SIGNET_USERPIN);
				metaInfo = data.getStringExtra(SIGNET_SIGNDATA);
				errMsg = data.getStringExtra(SIGNET_RESULT_MSG);
				signDatas = (List<SignDataInfos>) data.getSerializableExtra(SIGNET_SIGNDATAS);

				// Each SignDataInfos becomes a SignDataReturnInfo that shares the single top-level
				// cert; a null or empty list leaves signDataReturnInfos null, so setSignDatas gets
				// null rather than an empty list.
				if(signDatas != null && signDatas.size() > 0 ){
					signDataReturnInfos = new ArrayList<>();
					for(int i = 0; i < signDatas.size(); i++){
						SignDataInfos signDataInfos = signDatas.get(i);
						SignDataReturnInfo info = new SignDataReturnInfo();

						info.setBusinessId(signDataInfos.getBusinessId());
						info.setCert(Cert);
						info.setSignature(signDataInfos.getSignature());
						info.setSignDataJobID(signDataInfos.getSignDataJobID());

						signDataReturnInfos.add(info);
					}
				}

				// For other codes these three locals stay empty and are never placed on the
				// result.
				if (requestCode == 1014 || requestCode == 1016) {
					UserName = data.getStringExtra(SIGNET_RESULT_NAME);
					UserPhoneNumber = data.getStringExtra(SIGNET_RESULT_PHONE);
					IdCardNumber = data.getStringExtra(SIGNET_RESULT_IDNUMBER);
				}

				result.setRequestCode(requestCode);
				result.setStatus(ResultCode);
				result.setSignId(SignId);// 数字签名
				result.setMsspID(MssPID);
				result.setCert(Cert);// 证书
				result.setSignData(metaInfo);
				result.setMsg(errMsg);
				result.setSignDatas(signDataReturnInfos);
				result.setUserPin(userPin);

				// These casts match the subclasses chosen above for the same codes.
				if(requestCode == 1014 || requestCode == 1016) {
					((UserEntity)result).setUserName(UserName);// 用户姓名
					((UserEntity)result).setUserPhoneNumber(UserPhoneNumber);// 手机号
					((UserEntity)result).setUserIdCardNumber(IdCardNumber);// 身份证号码
				}else if(requestCode == 1015){
					// The OCR extras use literal key names and no MSSPConst constants.
					ocrName = data.getStringExtra("ocrName");
					ocrCardNumber = data.getStringExtra("ocrCardNumber");
					ocrPeriod = data.getStringExtra("ocrPeriod");
					ocrRequestId = data.getStringExtra("ocrRequestId");

					((OCRInfoBean)result).setOcrName(ocrName);
					((OCRInfoBean)result).setOcrCardNumber(ocrCardNumber);
					((OCRInfoBean)result).setOcrPeriod(ocrPeriod);
					((OCRInfoBean)result).setOcrRequestId(ocrRequestId);
				}
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
}
