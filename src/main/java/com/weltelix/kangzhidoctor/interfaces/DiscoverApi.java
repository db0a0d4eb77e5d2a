/*
 * Declares the discovery calls: paged lists of asks, case records and articles, a single case
 * lookup, circle and recommendation feeds, favorites, comments and replies, and one SMS code
 * request. Paged calls take pageNo and pageSize and return an OutPage inside BaseBean. Every call
 * delivers its reply to a trailing Callback except saveBingli, which blocks and returns the reply.
 */
package com.weltelix.kangzhidoctor.interfaces;

import com.weltelix.kangzhidoctor.entity.BaseBean;
import com.weltelix.kangzhidoctor.entity.BingLiVo;
import com.weltelix.kangzhidoctor.entity.DoctorAskVo;
import com.weltelix.kangzhidoctor.entity.NewArticleBean;
import com.weltelix.kangzhidoctor.entity.OutPage;
import com.weltelix.kangzhidoctor.entity.QuanZiBean;
import com.weltelix.kangzhidoctor.entity.TeachingBean;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;

public interface DiscoverApi {

	@GET("/da/dafc/v1/al")
    void getAskList(@Query("doctorId")String doctorId,
                    @Query("pageNo")int page,
                    @Query("pageSize")int pageSize,
                    Callback<BaseBean<OutPage<DoctorAskVo>>> call);

	/**
	 * images is a single string part, not a file part.
	 */
	@Multipart
	@POST("/da/dafc/v1/ais")
    void askInfoSave(@Part("doctorId")String doctorId,
                     @Part("title")String title,
                     @Part("content")String content,
                     @Part("images")String images,
                     Callback<BaseBean<String>> call);

	@GET("/da/dafc/v1/bll")
    void bingliList(@Query("doctorId")String doctorId,
                    @Query("pageNo")int page,
                    @Query("pageSize")int pageSize,
                    Callback<BaseBean<OutPage<BingLiVo>>> call);

	/**
	 * Fetches one case by id, also passing yid.
	 */
	@GET("/da/dafc/v1/gbli")
    void getBingli(@Query("id")String bingliId,
                   @Query("yid")String yid,
                   Callback<BaseBean<BingLiVo>> call);

	/**
	 * The only blocking call here. The whole BingLiVo is serialized as the body, so the call must
	 * run off the main thread.
	 */
	@POST("/da/dafc/v1/sbl")
    BaseBean<String> saveBingli(@Body BingLiVo biVo);
	
	/**
	 * Both getCircleList overloads hit the same path. This one adds three count queries, and the
	 * other sends none.
	 */
	@GET("/da/dafc/v1/getquanzi")
    void getCircleList(@Query("zixunNum")int zixunNum,
                       @Query("lunwenNum")int lunwenNum,
                       @Query("shipinNum")int shipinNum,
                       Callback<BaseBean<List<QuanZiBean>>> call);
	
	@GET("/da/dafc/v1/getquanzi")
    void getCircleList(Callback<BaseBean<List<QuanZiBean>>> call);
	
	/**
	 * The parameter spelled doctord still goes out as the doctorId query.
	 */
	@GET("/da/dafc/v1/gal")
    void getArticleList(@Query("cateId")String cateId,
                        @Query("type")String type,
                        @Query("pageNo")int pageNo,
                        @Query("pageSize")int pageSize,
                        @Query("doctorId")String doctord,
                        Callback<BaseBean<OutPage<NewArticleBean>>> call);

	@GET("/da/dafc/v1/zxr")
    void ziXunRecommend(Callback<BaseBean<List<NewArticleBean>>> call);

	@GET("/da/dafc/v1/gdav")
    void getDocAndVideo(@Query("doctorId")String doctorId,
                              @Query("pNum")int pNum,
                              Callback<BaseBean<TeachingBean>> call);

	/**
	 * All four values ride in the query string of a GET.
	 */
	@GET("/da/dafc/v1/uf")
    void updateFavorite(@Query("articleId")String articleId,
                          @Query("doctorId")String doctorId,
                          @Query("type")String type,
                          @Query("category")String category,
                          Callback<BaseBean<String>> call);

	/**
	 * The comment text goes in the URL query here, while saveCommentReply sends its text as a
	 * multipart part.
	 */
	@GET("/da/dafc/v1/acd")
    void articleCommentDo(@Query("articleId")String articleId,
                            @Query("doctorId")String doctorId,
                            @Query("content")String content,
                            @Query("category")String category,
                            Callback<BaseBean<String>> call);

	@Multipart
	@POST("/da/dafc/v1/cr")
    void saveCommentReply(@Part("articleId")String articleId,
                          @Part("doctorId")String doctorId,
                          @Part("content")String content,
                          @Part("articleCommentId")String articleCommentId,
                          @Part("category") String category,
                          Callback<BaseBean<String>> call);

	/**
	 * Uses the /pf prefix and reads the reply as a plain String instead of a BaseBean.
	 */
	@Multipart
	@POST("/pf/hzoc/ssms")
    void sendBingliCode(@Part("phone")String phone,Callback<String> call);

}
