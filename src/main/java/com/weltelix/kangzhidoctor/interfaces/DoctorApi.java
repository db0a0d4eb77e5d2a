/*
 * Declares the doctor's account and profile calls: code request, login, registration, password
 * reset, profile read and update, remark, user phone, signature, chat templates and chat history.
 * login and getUserSign block and return their reply; the rest deliver it to a trailing Callback.
 */
package com.weltelix.kangzhidoctor.interfaces;

import com.weltelix.kangzhidoctor.entity.BaseBean;
import com.weltelix.kangzhidoctor.entity.ChatMessageBean;
import com.weltelix.kangzhidoctor.entity.DoctorBean;
import com.weltelix.kangzhidoctor.entity.EhealthChatTemplateVo;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DoctorApi {

	@GET("/da/dac/v1/phoneCode")
    void phoneCode(@Query("phone")String phone,
                   @Query("type")String type,
                   Callback<BaseBean<String>> call);
	
	/**
	 * A blocking call that must run off the main thread. Phone, password and code all go in the
	 * query string.
	 */
	@GET("/da/dac/v1/login")
    BaseBean<DoctorBean> login(@Query("phone") String phone,
                               @Query("password") String password,
                               @Query("code") String code);

	@Multipart
	@POST("/da/dac/v1/doctors")
    void register(@Part("rztype")String rztype,
                  @Part("phone")String phone,
                  @Part("code")String code,
                  @Part("password")String password,
                  @Part("aboutCode")String aboutCode,
                  Callback<BaseBean<String>> call);
	
	/**
	 * A PUT whose values travel as query parameters, not in a body.
	 */
	@PUT("/da/dac/v1/resetpassword")
    void resetPwd(@Query("phone") String phone,
                  @Query("code") String code,
                  @Query("password")String password,
                  Callback<BaseBean<String>> call);
	
	/**
	 * id replaces {id} in the path, so it becomes part of the URL itself.
	 */
	@GET("/da/dac/v1/doctors/{id}")
    void getPeople(@Path("id") String id,Callback<BaseBean<DoctorBean>> call);
	
	
	@GET("/da/dac/v1/gcp")
    void getCustomPhone(Callback<BaseBean<String>> call);

	/**
	 * The DoctorBean is serialized whole as the request body.
	 */
	@PUT("/da/dac/v1/doctors")
    void updateDoctor(@Body DoctorBean dVo,Callback<BaseBean<String>> call);

	@Multipart
	@POST("/da/dac/v1/ur")
    void updateReMark(@Part("remark")String remark,
                      @Part("touid")String touid,
                      @Part("uid")String uid,
                      Callback<BaseBean<String>> call);

	/**
	 * Served under /pf rather than /da like the other calls here.
	 */
	@GET("/pf/user/getUserTel")
    void getUserTel(@Query("uid")String uid,Callback<BaseBean<String>> call);

	/**
	 * Takes no parameters and blocks until the reply arrives.
	 */
	@GET("/da/dac/v1/getdocsign")
    BaseBean<String> getUserSign();

	@GET("/da/daac/gct")
    void getChatTemplate(@Query("doctorId")String doctorId,
                         Callback<BaseBean<List<EhealthChatTemplateVo>>> callback);

    @GET("/da/daac/fch")
    void findChatHistory(@Query("uid")String uid,@Query("touid")String touid,Callback<BaseBean<List<ChatMessageBean>>> callback);

}
