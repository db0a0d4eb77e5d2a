/*
 * Runs HttpTool.getResponse in the background with param[0] as the URL and param[1] as the body.
 * It then passes the reply and the action given at construction to the listener's requestCompleted
 * on the UI thread.
 */
package com.weltelix.kangzhidoctor.application.network;

import android.os.AsyncTask;

import com.weltelix.kangzhidoctor.application.listener.UploadDataListener;

public class RequestTask extends AsyncTask<String, Void, String> {

	private UploadDataListener mListener;
	private String mAction;

	public RequestTask(UploadDataListener listener, String action) {
		mListener = listener;
		mAction = action;
	}

	protected String doInBackground(String... param){
		String result;
		try {
			result=HttpTool.getResponse(param[0], param[1]);
		} catch (Exception e) {
			// Exceptions and null (non-200) replies both become this same fixed message.
			result = "请确认网络连接状况";
			return result;
		}
		if (result == null) {

			result = "请确认网络连接状况";
		}
		return result;
	}
	
	protected void onPostExecute(final String result) {
		mListener.requestCompleted(result,mAction);
	}
	
}
