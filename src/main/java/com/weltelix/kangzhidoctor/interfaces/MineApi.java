/*
 * Fetches bill statistics for a user and year, and bill details as a map of KzZhangDanVo values
 * keyed by string, both asynchronously.
 */
package com.weltelix.kangzhidoctor.interfaces;

import com.weltelix.kangzhidoctor.entity.BaseBean;
import com.weltelix.kangzhidoctor.entity.KzZhangDanVo;
import com.weltelix.kangzhidoctor.entity.MyExperienceVo;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface MineApi {

	/**
	 * year is sent as text.
	 */
	@GET("/da/dam/v1/gb")
    void getBillStatistics(@Query("uid")String uid,@Query("year")String year,Callback<BaseBean<MyExperienceVo>> call);

	@GET("/da/dam/v1/gbd")
    void getBillDetails(@Query("uid")String uid,Callback<BaseBean<Map<String, KzZhangDanVo>>> call);

}
