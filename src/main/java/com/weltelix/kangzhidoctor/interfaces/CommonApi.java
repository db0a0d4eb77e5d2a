/*
 * Uploads files either one at a time with a path part or as a prebuilt multipart body. Each has a
 * blocking form that returns the reply and an asynchronous form that takes a callback.
 */
package com.weltelix.kangzhidoctor.interfaces;

import com.weltelix.kangzhidoctor.entity.BaseBean;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

public interface CommonApi {

	@Multipart
	@POST("/file/uploadFile")
    BaseBean<String> updateFile(@Part("file")TypedFile file,@Part("path")String path);

	/**
	 * The caller builds every part of the multipart body itself.
	 */
	@POST("/file/uploadFiles")
    BaseBean<String> updateFiles(@Body MultipartTypedOutput multipart);

	@Multipart
	@POST("/file/uploadFile")
    void updateFile(@Part("file")TypedFile file,@Part("path")String path,Callback<BaseBean<String>> call);

	@POST("/file/uploadFiles")
    void updateFiles(@Body MultipartTypedOutput multipart,Callback<BaseBean<String>> call);

}
