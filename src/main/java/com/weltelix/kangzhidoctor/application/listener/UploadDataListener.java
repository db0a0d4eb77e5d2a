/*
 * Callback contract used by RequestTask: requestCompleted receives the reply text or an error
 * message, plus the action string the task was built with.
 */
package com.weltelix.kangzhidoctor.application.listener;

import android.view.View;

import com.weltelix.kangzhidoctor.application.BaseApplication;

public interface UploadDataListener extends View.OnClickListener{
	
	public final static String requestPrefex=BaseApplication.ip+"app/kzyisheng/reg"+BaseApplication.androidMacId;
	
	public void requestCompleted(String out,String action);
	
	
	public void uploadPictureProcess(String filename, String string);

}
