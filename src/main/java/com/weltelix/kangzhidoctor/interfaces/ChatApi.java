/*
 * Declares three multipart POST calls that each send one chat item, a text title plus a file part,
 * and deliver the server's BaseBean<String> reply to an asynchronous callback.
 */
package com.weltelix.kangzhidoctor.interfaces;

import com.weltelix.kangzhidoctor.entity.BaseBean;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface ChatApi {

	/**
	 * Java names differ from wire names here: orderSn goes out as askId and content as title.
	 */
	@Multipart
	@POST("/c/ccc/v1/sendmessages")
    void addChatMessage(@Part("hId")String hId,
                        @Part("uid")String uid,
                        @Part("touId")String touId,
                        @Part("type")String type,
                        @Part("askId")String orderSn,
                        @Part("from")String from,
                        @Part("title")String content,
                        @Part("file") TypedFile file,
                        Callback<BaseBean<String>> call);

    /**
     * hId is sent under the part name doctorId, and content under title.
     */
    @Multipart
    @POST("/c/ccc/v1/chatinfos")
    void addChatInfo(@Part("orderSn")String orderSn,
                     @Part("groupId")String groupId,
                     @Part("doctorId")String hId,
                     @Part("type")String type,
                     @Part("title")String content,
                     @Part("from")String from,
                     @Part("file") TypedFile file,
                     Callback<BaseBean<String>> call);
	
	/**
	 * Unlike addChatMessage, the user id part is spelled uId here, and the title parameter keeps
	 * its wire name.
	 */
	@Multipart
	@POST("/c/ccc/v1/chatmessages")
    void addClinicChatMessage(@Part("clinicOrderSn")String clinicOrderSn,
                              @Part("chatroomId")String chatroomId,
                              @Part("type")String type,
                              @Part("uId")String uId,
                              @Part("doctorId")String doctorId,
                              @Part("title")String title,
                              @Part("file") TypedFile file,
                              Callback<BaseBean<String>> call);
	
}
