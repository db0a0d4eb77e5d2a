/*
 * Signs each data item of a sign-init response on the device with a PIN-protected key and reports
 * the signatures to the server, as an Android AsyncTask. onPreExecute shows a progress dialog.
 * doInBackground checks the network and the PIN, calls SignDataUtil.signDataFinish, computes a
 * hash and an RSA or SM2 signature for each item, and posts the items to m2/signdatafinish.
 * onPostExecute closes the dialog, then either calls back the context or shows a toast. The
 * background step hands its outcome to the UI step through the Boolean result, mErrMsg and the
 * response field.
 */
package cn.org.bjca.signet.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.org.bjca.mssp.clientalg.util.ASymUtil;
import cn.org.bjca.mssp.clientalg.util.CipherUtil;
import cn.org.bjca.mssp.clientalg.util.EncodeUtil;
import cn.org.bjca.mssp.clientalg.util.SEMSM2Util;
import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.signet.SignetConfig;
import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.core.SignDataUtil;
import cn.org.bjca.signet.helper.bean.SignDataInfos;
import cn.org.bjca.signet.helper.bean.SignDataReturnInfo;
import cn.org.bjca.signet.helper.bean.UserSignInitDataFinishRequest;
import cn.org.bjca.signet.helper.bean.UserSignInitDataFinishResponse;
import cn.org.bjca.signet.helper.bean.UserSignInitResponse;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.HTTPUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.sdk.ResultEntity;
import cn.org.bjca.signet.sdk.SignetCallBack;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SignDataWithPinForM2Task extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Supplies the data items to sign; their signatures are written back into these same item
	 * objects, which are then posted.
	 */
	private UserSignInitResponse mSignInitBean;
	// stays empty when the network is unavailable
	private String mErrMsg = "";
	private ProgressDialog mProgressDialog;

	private String mToken = null;
	private Context activity = null;
	private String mUserPin;
	private String msspID;
	/**
	 * Filled by SignDataUtil.signDataFinish in the background step and read on the UI thread to
	 * build the callback result.
	 */
	private List<SignDataInfos> response;
	private String signDataGroupId;
	
	private String mAlgoPolicy;
	private String mSignType;
	
	/**
	 * The mSignType argument decides which key pair is used: "AUTH" selects the login keys,
	 * anything else selects the sign keys. The data type of the sign-init response decides how the
	 * data is hashed: "CLEAR_DATA" is hashed here, any other type is taken as already prepared.
	 */
	public SignDataWithPinForM2Task(Context activity, String mUserPin,
			String userMsspId, String mToken,
			UserSignInitResponse mSignInitBean, final String signDataGroupId,
			String mAlgoPolicy, String mSignType) {
		this.mToken = mToken;
		this.mSignInitBean = mSignInitBean;
		this.activity = activity;
		this.mUserPin = mUserPin;
		this.msspID = userMsspId;
		this.signDataGroupId = signDataGroupId;

		this.mAlgoPolicy = mAlgoPolicy;
		this.mSignType = mSignType;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = DialogUtils.showProcessDialog(activity, "签名中...");
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		// The network is probed at the configured service URL with "/MSSPServer/m/" removed;
		// returning here leaves mErrMsg empty, which onPostExecute reads as a network failure.
		if (!HTTPUtils.netWorkAvaliable(SignetConfig.getSignetConfigInfo("SERVICE_URL").replace("/MSSPServer/m/", ""))) {
			return false;
		}

		try {

			if (StringUtils.isEmpty(mUserPin)) {
				mErrMsg = "请输入6-12位口令";
				return false;
			}

			// Runs before any local signing, and its list, not the locally signed items, is what
			// the callback later reports.
			response = SignDataUtil.signDataFinish(mSignInitBean.getSignDataInfos(),
					msspID, mSignInitBean.getDataType(), mSignInitBean.getAlgoPolicy(),
					mSignInitBean.getSignType(), mUserPin, signDataGroupId, mToken);

			String ERROR_MESSAGE = "Algo Param Error";

			for (int i = 0; i < mSignInitBean.getSignDataInfos().size(); ++i) {

				final SignDataInfos curBean = mSignInitBean.getSignDataInfos()
						.get(i);

				String rsa_cert_b64 = "";
				String sm2_cert_b64 = "";

				String signedRSAPubKeyContainer = "";
				String signedSM2PubKeyContainer = "";
				
				// The comparison ignores case, so "auth" also selects the login certificates and
				// key containers.
				if (mSignType.equalsIgnoreCase("AUTH")) {
					
					rsa_cert_b64 = SignDataUtil.sigCalc.getProperty("RSA_LOGIN_CERT" + msspID);
					sm2_cert_b64 = SignDataUtil.sigCalc.getProperty("SM2_LOGIN_CERT" + msspID);
					
					signedRSAPubKeyContainer = "KEY_LOGIN_RSA" + msspID;
                    signedSM2PubKeyContainer = "KEY_LOGIN_SM2" + msspID;
					
				} else {
					
					rsa_cert_b64 = SignDataUtil.sigCalc.getProperty("RSA_SIGN_CERT" + msspID);
					sm2_cert_b64 = SignDataUtil.sigCalc.getProperty("SM2_SIGN_CERT" + msspID);
					
					signedRSAPubKeyContainer = "KEY_SIGN_RSA" + msspID;
                    signedSM2PubKeyContainer = "KEY_SIGN_SM2" + msspID;
				}
				
				byte[] random32 = SymKeyUtil.GenRandomKey(32);

				byte[] clientDataHash = null;
				if("CLEAR_DATA".equalsIgnoreCase(mSignInitBean.getDataType())) {
					
					random32 = SymKeyUtil.GenRandomKey(32);
					
					// The checks run in order, so a policy containing both "sha1" and "sm3" hashes
					// with SHA1; a policy matching none of the three throws "Algo Param Error".
					if(mAlgoPolicy.toLowerCase(Locale.getDefault()).contains("sha1")) {
						
						clientDataHash = CipherUtil.hash("SHA1", StringUtils.base64Decode(curBean.getData()));
						
					} else if(mAlgoPolicy.toLowerCase(Locale.getDefault()).contains("sha256")) {
						
						clientDataHash = CipherUtil.hash("SHA256", StringUtils.base64Decode(curBean.getData()));
						
					} else if(mAlgoPolicy.toLowerCase(Locale.getDefault()).contains("sm3")) {

						try {
							// The SM3 digest uses the public key from the SM2 certificate chosen
							// above, so the login or sign certificate must be stored for this
							// msspID.
							final CertificateFactory cf = CertificateFactory.getInstance("X509", "MSSP");
							final Certificate cert = cf.generateCertificate(new ByteArrayInputStream(StringUtils.base64Decode(sm2_cert_b64)));
							final PublicKey sm2PubKey = cert.getPublicKey();

							clientDataHash = SEMSM2Util.sm3ForSM2(sm2PubKey, StringUtils.base64Decode(curBean.getData()));
						} catch (final Exception e) {
							throw new SignetException(e.getMessage());
						}
						
					} else {
						throw new SignetException(ERROR_MESSAGE);
					}
					
				} else {
					// Any data type other than CLEAR_DATA is only base64-decoded and used as the
					// prepared value.
					clientDataHash = StringUtils.base64Decode(curBean.getData());
				}

				if (mAlgoPolicy.toLowerCase(Locale.getDefault()).contains("sm2")) {
					SEMSM2Util.calckG(random32);
				}
				try {

					// Any policy without "rsa" falls into the SM2 branch below.
					if (mAlgoPolicy.toLowerCase(Locale.getDefault()).contains("rsa")) {

						final byte[] rsaCertBytes = EncodeUtil.base64Decode(rsa_cert_b64);
						final PublicKey rsaPubKey = ((X509Certificate) CertificateFactory.getInstance("X.509", "MSSP")
								.generateCertificate(new ByteArrayInputStream(rsaCertBytes))).getPublicKey();
						final byte[] rsaSecret = SignDataUtil.sigCalc.regainClientSecret(mUserPin, signedRSAPubKeyContainer);

						// the digest is taken from the tail of the prepared data
						if (mAlgoPolicy.toLowerCase(Locale.getDefault()).contains("sha1")) {
							final byte[] sha1Hash = new byte[20];
							// Only the last 20 bytes are signed, for example bytes 15 to 34 of a
							// 35-byte prepared value; a value shorter than 20 bytes throws, and
							// the catch below turns that into a SignetException.
							System.arraycopy(clientDataHash, clientDataHash.length - 20, sha1Hash, 0, 20);
							curBean.setSignature(EncodeUtil.base64Encode(ASymUtil.semSign("SHA1withRSA", rsaSecret,
									rsaPubKey.getEncoded(), sha1Hash)));
						}
						// This check is independent of the SHA1 one, so a policy naming both ends
						// with the SHA256 signature; if it names neither, the item gets no
						// signature.
						if (mAlgoPolicy.toLowerCase(Locale.getDefault()).contains("sha256")) {
							final byte[] sha256Hash = new byte[32];
							System.arraycopy(clientDataHash, clientDataHash.length - 32, sha256Hash, 0, 32);
							curBean.setSignature(EncodeUtil.base64Encode(ASymUtil.semSign("SHA256withRSA", rsaSecret,
									rsaPubKey.getEncoded(), sha256Hash)));
						}

					} else {

						String signature = "";

						final byte[] sm2Secret = SignDataUtil.sigCalc.regainClientSecret(mUserPin, signedSM2PubKeyContainer);
						// Uses the item's base64-decoded sign parameter together with the secret
						// recovered from the PIN; the call returns three byte arrays.
						final byte[][] sm2Signature = SEMSM2Util.semsign2(EncodeUtil.base64Decode(curBean.getSignParame()), sm2Secret, clientDataHash);

						EncodeUtil.base64Encode(sm2Secret);

						final String Rs = EncodeUtil.base64Encode(sm2Signature[0]);
						final String Ss = EncodeUtil.base64Encode(sm2Signature[1]);
						final String Hashs = EncodeUtil.base64Encode(sm2Signature[2]);

						// Stored as three base64 parts joined by ';', in the order returned.
						signature = Rs + ";" + Ss + ";" + Hashs;
						curBean.setSignature(signature);
					}

				} catch (Exception e) {
					// Wrapping every failure as a SignetException lets the outer catch store its
					// message for the toast.
					throw new SignetException(e.getMessage());
				}
			}

			// The request carries the same item objects that received signatures above; the
			// server's response is not read.
			UserSignInitDataFinishRequest request = new UserSignInitDataFinishRequest();
			request.setAccessToken(mToken);
			request.setVersion("2.0");
			request.setSignDataGroupId(signDataGroupId);
			request.setSignDataInfos(mSignInitBean.getSignDataInfos());
			final UserSignInitDataFinishResponse response = HTTPUtils
					.postRequest("m2/signdatafinish", request,
							UserSignInitDataFinishResponse.class);

			return true;
		} catch (SignetException e) {

			mErrMsg = e.getMessage();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		DialogUtils.closeProcessDialog(mProgressDialog);
		if (result) {
			// The cast requires the Context passed to the constructor to implement SignetCallBack.
			SignetCallBack c2 = ((SignetCallBack) activity);
			List<SignDataReturnInfo> returnSignData = null;
			if (response != null) {
				if (response.size() > 0) {
					// The list stays null when signDataFinish returned null or an empty list, so
					// the callback then receives null sign data.
					returnSignData = new ArrayList<>();
				}
				for (int i = 0; i < response.size(); i++) {
					SignDataInfos bean = response.get(i);
					SignDataReturnInfo returnInfo = new SignDataReturnInfo();
					returnInfo.setBusinessId(bean.getBusinessId());
					returnInfo.setSignature(bean.getSignature());
					returnInfo.setSignDataJobID(bean.getSignDataJobID());
					returnSignData.add(returnInfo);
				}
			}

			ResultEntity r = new ResultEntity();
			r.setSignId(signDataGroupId);
			r.setSignDatas(returnSignData);
			r.setMsg("SUCCESS");
			r.setRequestCode(1039);
			r.setStatus("0000");
			c2.signDataCallBack(r);
		} else {
			// An empty message means the network check failed, since every other failure path sets
			// mErrMsg.
			if ("".equals(mErrMsg)) {
				Toast.makeText(activity,
						"当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, mErrMsg, Toast.LENGTH_SHORT)
						.show();
			}
		}
		super.onPostExecute(result);
	}

}
