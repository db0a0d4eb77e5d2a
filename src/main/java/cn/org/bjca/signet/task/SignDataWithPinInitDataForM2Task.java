/*
 * Asks the server for the data to sign under a sign-data group and, once it arrives, starts the
 * signing task with it. doInBackground checks the network and posts the token and group id to
 * m2/signinit. onPostExecute then either launches SignDataWithPinForM2Task or shows an error
 * toast. The result travels from the background step to the UI step through the response and
 * mErrMsg fields.
 */
package cn.org.bjca.signet.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.org.bjca.signet.SignetConfig;
import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.helper.bean.UserSignInitRequest;
import cn.org.bjca.signet.helper.bean.UserSignInitResponse;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.HTTPUtils;

public class SignDataWithPinInitDataForM2Task extends
		AsyncTask<Void, Void, Boolean> {

	private UserSignInitResponse response;
	// stays empty when the network is unavailable
	private String mErrMsg = "";
	private ProgressDialog mProgressDialog;

	private Context mContext;
	private String mToken;
	private String mSignDataGroupId;
	private String mUserPin;
	private String mUserMsspID;

	public SignDataWithPinInitDataForM2Task(Context mContext, String mToken,
			String mSignDataGroupId, String mUserPin, String mUserMsspID) {
		this.mContext = mContext;
		this.mToken = mToken;
		this.mSignDataGroupId = mSignDataGroupId;
		this.mUserPin = mUserPin;
		this.mUserMsspID = mUserMsspID;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = DialogUtils.showProcessDialog(mContext, "请稍后...");
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		// Returning here leaves mErrMsg empty, which onPostExecute shows as the
		// network-unavailable message.
		if (!HTTPUtils.netWorkAvaliable(SignetConfig.getSignetConfigInfo("SERVICE_URL").replace("/MSSPServer/m/", ""))) {
			return false;
		}

		try {

			UserSignInitRequest request = new UserSignInitRequest();
			request.setAccessToken(mToken);
			request.setVersion("2.0");
			request.setSignDataGroupId(mSignDataGroupId);

			response = HTTPUtils.postRequest("m2/signinit", request,
					UserSignInitResponse.class);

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
			// The response's algorithm policy and data type fill the last two constructor
			// arguments. The signing task starts from the UI thread only after this request
			// succeeds.
			new SignDataWithPinForM2Task(mContext, mUserPin, mUserMsspID,
					mToken, response, mSignDataGroupId, response.getAlgoPolicy(), response.getDataType()).execute(new Void[] { null });
		} else {
			if ("".equals(mErrMsg)) {
				Toast.makeText(mContext,
						"当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, mErrMsg, Toast.LENGTH_SHORT)
						.show();
			}
		}
		super.onPostExecute(result);
	}

}
