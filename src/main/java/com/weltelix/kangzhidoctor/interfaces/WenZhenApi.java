/*
 * Requests one page of history orders by type and yid and returns a bare List rather than an
 * OutPage wrapper, through an asynchronous callback.
 */
package com.weltelix.kangzhidoctor.interfaces;

import com.weltelix.kangzhidoctor.entity.BaseBean;
import com.weltelix.kangzhidoctor.entity.HistoryOrder;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface WenZhenApi {
	
	@GET("/da/dawz/v1/ghl")
	void getHistoryList(@Query("type") String type, @Query("yid") String yid,
                        @Query("pageNo") int pageNo, @Query("pageSize") int size,
                        Callback<BaseBean<List<HistoryOrder>>> call);
	
}
