/*
 * Declares the Retrofit 1 REST interface the doctor app uses to reach its backend. Each abstract
 * method maps one HTTP GET or POST path, and its annotations bind the arguments to query strings,
 * url-encoded form fields or multipart parts. Retrofit builds the implementation at runtime
 * through a RestAdapter, which also supplies the endpoint that every path here is appended to.
 * Methods that end with a Callback return void, run asynchronously and hand the parsed model to
 * success or the error to failure. The few that return a model block the calling thread until the
 * reply is parsed. The interface holds no state of its own.
 */
package com.weltelix.kangzhidoctor.interfaces;

import com.weltelix.kangzhidoctor.entity.BaseBean;
import com.weltelix.kangzhidoctor.entity.OrderDistributionDayBean;
import com.weltelix.kangzhidoctor.entity.OrderDistrivutionMonthBean;
import com.weltelix.kangzhidoctor.find.bean.DatorShengFenModel;
import com.weltelix.kangzhidoctor.find.bean.MyInformationList;
import com.weltelix.kangzhidoctor.find.bean.PrescriptionInfo;
import com.weltelix.kangzhidoctor.find.bean.SystemNotification;
import com.weltelix.kangzhidoctor.model.Ad;
import com.weltelix.kangzhidoctor.model.AdHuizhen;
import com.weltelix.kangzhidoctor.model.AddFriend;
import com.weltelix.kangzhidoctor.model.AllBankMondel;
import com.weltelix.kangzhidoctor.model.AllWenTiModel;
import com.weltelix.kangzhidoctor.model.AnsweAskId;
import com.weltelix.kangzhidoctor.model.AnswersPicModel;
import com.weltelix.kangzhidoctor.model.ArticleComment;
import com.weltelix.kangzhidoctor.model.AsklistBean;
import com.weltelix.kangzhidoctor.model.BannderBankCardMondel;
import com.weltelix.kangzhidoctor.model.BaseMd;
import com.weltelix.kangzhidoctor.model.BaseMondel;
import com.weltelix.kangzhidoctor.model.BillstDetails;
import com.weltelix.kangzhidoctor.model.BingLiBean;
import com.weltelix.kangzhidoctor.model.BrowseRecords;
import com.weltelix.kangzhidoctor.model.CallAgainModel;
import com.weltelix.kangzhidoctor.model.ChaKanWentiModel;
import com.weltelix.kangzhidoctor.model.ChatMembers;
import com.weltelix.kangzhidoctor.model.ChatMessage;
import com.weltelix.kangzhidoctor.model.ChatMsgEntity;
import com.weltelix.kangzhidoctor.model.Clinic;
import com.weltelix.kangzhidoctor.model.ClinicList;
import com.weltelix.kangzhidoctor.model.DatorPicture;
import com.weltelix.kangzhidoctor.model.DeleteMsgModel;
import com.weltelix.kangzhidoctor.model.Docstart;
import com.weltelix.kangzhidoctor.model.DocterBillModel;
import com.weltelix.kangzhidoctor.model.DoctorDetail;
import com.weltelix.kangzhidoctor.model.EdtDator;
import com.weltelix.kangzhidoctor.model.FromeFlag;
import com.weltelix.kangzhidoctor.model.GetBingliInfoModel;
import com.weltelix.kangzhidoctor.model.GetExpetsModel;
import com.weltelix.kangzhidoctor.model.GetHuiZhenServiceDataModel;
import com.weltelix.kangzhidoctor.model.GetJiFenMallModel;
import com.weltelix.kangzhidoctor.model.GetJiFenmingxiModel;
import com.weltelix.kangzhidoctor.model.GetTimeModel;
import com.weltelix.kangzhidoctor.model.GetZiXunListModel;
import com.weltelix.kangzhidoctor.model.HistoryModel;
import com.weltelix.kangzhidoctor.model.HistoryType;
import com.weltelix.kangzhidoctor.model.HuiBingliInfo;
import com.weltelix.kangzhidoctor.model.HuizhenOrder;
import com.weltelix.kangzhidoctor.model.KaiyaoOrder;
import com.weltelix.kangzhidoctor.model.KeshiModel;
import com.weltelix.kangzhidoctor.model.LatestOrder;
import com.weltelix.kangzhidoctor.model.MedicalRecords;
import com.weltelix.kangzhidoctor.model.MoreOrder;
import com.weltelix.kangzhidoctor.model.QiangdaList;
import com.weltelix.kangzhidoctor.model.Redtip;
import com.weltelix.kangzhidoctor.model.Registered;
import com.weltelix.kangzhidoctor.model.ReserveContent;
import com.weltelix.kangzhidoctor.model.SdQrcode;
import com.weltelix.kangzhidoctor.model.SeeDator;
import com.weltelix.kangzhidoctor.model.SendBingLiModel;
import com.weltelix.kangzhidoctor.model.SendCodeModel;
import com.weltelix.kangzhidoctor.model.SendMsgModel;
import com.weltelix.kangzhidoctor.model.SendPictureModel;
import com.weltelix.kangzhidoctor.model.SendPrescriptionModel;
import com.weltelix.kangzhidoctor.model.SettlementModel;
import com.weltelix.kangzhidoctor.model.ShouFeiManager;
import com.weltelix.kangzhidoctor.model.SignStatus;
import com.weltelix.kangzhidoctor.model.UnreadMenzhen;
import com.weltelix.kangzhidoctor.model.UserInfo;
import com.weltelix.kangzhidoctor.model.VideoDetails;
import com.weltelix.kangzhidoctor.model.ZhenDuanBean;
import com.weltelix.kangzhidoctor.model.ZiDingYiPriceManager;
import com.weltelix.kangzhidoctor.model.ZiXunFWModel;
import com.weltelix.kangzhidoctor.model.ZiXunTimeModel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Several paths are bound by more than one method: updateBl by two edtCases overloads,
 * upload_askpic by async and sync forms, and historyList by three methods that differ only in
 * callback type. For these, the same server reply is parsed into whichever class the chosen method
 * names.
 */
public interface WelteLixApi {
    /**
     * 通知消息
     * @param from 1:快问快答，2:视频会诊
     * @param callback
     */
    @GET("/app//kzapi/ad")
    void tongzhiList(@Query("from") int from, Callback<SystemNotification> callback);

    /**
     * 我的精选患者
     *
     * @param yid
     * @param callback
     */
    @GET("/app/kzindex/newChatlist")
    void myHuanzhe(@Query("yid") String yid, @Query("page") int page, Callback<MyInformationList> callback);

    /**
     * Day-level counterpart of myOrderDistributionMonth with the same doctorId and date query
     * pair, but the reply is wrapped in BaseBean around a List of OrderDistributionDayBean. The
     * Java argument yid goes out under the name doctorId.
     */
    @GET("/da/dac/v1/godd")
    void myOrderDistribution(@Query("doctorId") String yid, @Query("date") String date, Callback<BaseBean<List<OrderDistributionDayBean>>> callback);


    //根据医生id和日期拿到订单
    @GET("/da/dac/v1/godm")
    void myOrderDistributionMonth(@Query("doctorId") String yid, @Query("date") String date, Callback<BaseBean<OrderDistrivutionMonthBean>> callback);

    //根据医生id拿到他的二维码

    @GET("/app/kzwenzheng/qrcode")
    void qrcode(@Query("yid") String yid, Callback<SdQrcode> callback);

    /**
     * 视频会诊-推荐图片广告
     *
     * @param callback
     */
    @GET("/app/kzhz/propagandaimage")
    void huizhen_recommend(Callback<AdHuizhen> callback);

    /**
     * 资讯首页-推荐
     * 已废弃
     *
     * @param callback
     */
    @Deprecated
    @GET("/app/kzindex/zixun_recommend")
    void zixun_recommend(Callback<Ad> callback);

    /**
     * 广告图
     * 请求位置：1:合作屏内，2:合作屏外五个推荐文章
     * 1是开始首页下面六个图片
     *
     * @param from
     * @param callback 返回类型视后台要求而定
     */
    @GET("/app/kzapi/ad")
    void ad(@Query("from") int from, @Query("position") int ppsition, Callback<Ad> callback);

    /**
     * 我的主页
     *
     * @param callback
     */
    @GET("/app/kzapi/docstart")
    void getDocstart(@Query("doctor_id") String doctor_id, Callback<Docstart> callback);

    /**
     * 获取个人咨询列表
     * 获取个人问题列表API
     * 需要判断，使用另一个返回值
     *
     * @param doctor_id
     * @param page      第几页
     * @param limit     条数每页
     * @param callback
     */
    @GET("/app/kzindex/personalask")
    void getPersonalask(@Query("doctor_id") String doctor_id, @Query("page") String page, @Query("limit") String limit, Callback<AsklistBean> callback);

    /**
     * 获取我的病例的资讯列表
     * 获取病例API
     * 需要判断，使用另一个返回值
     *
     * @param doctorid 医生的id
     * @param page     第几页
     */
    @GET("/app/kzindex/personalbingli")
    void getPersonalbingli(@Query("doctorid") String doctorid, @Query("page") String page, Callback<BingLiBean> callback);

    /**
     * 资讯列表
     *
     * @param type_id
     * @param callback
     */
    @Deprecated
    @GET("/app/kzindex/zixun_lists")
    void getZiXunList(@Query("catid") int type_id, @Query("page") int page, Callback<GetZiXunListModel> callback);

    /**
     * 资讯列表
     *
     * @param docID
     * @param callback
     */
    @Deprecated
    @GET("/app/kzindex/ask_list")
    void answerslist(@Query("doctor_id") String docID, @Query("page") int page, @Query("limit") int limit, Callback<GetZiXunListModel> callback);

    /**
     * Parsed into the same GetZiXunListModel as the two deprecated lists above, but page comes
     * first and doctorid second. Retrofit binds by annotation, so only the caller's argument order
     * has to match this signature.
     */
    @Deprecated
    @GET("/app/kzindex/bingliList")
    void getbinglilist(@Query("page") int page, @Query("doctorid") String doctorid, Callback<GetZiXunListModel> callback);

    /**
     * 个人中心医馆以及科室
     *
     * @param callback
     */
    @GET("/app/kzyisheng/keshito")
    void keshi(Callback<KeshiModel> callback);

    /**
     * 个人医馆以及科室编辑
     *
     * @param keshi          科室id
     * @param IndustryTitle  职位
     * @param ktel           医生联系电话
     * @param Begoodat       擅长
     * @param Introduction   医生介绍
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/kzyisheng/info")
    void personalInformation(@Field("doctorID") String doctorID, @Field("hospitalID") String hospitalID, @Field("name") String name, @Field("keshi") String keshi, @Field("IndustryTitle") String IndustryTitle, @Field("ktel") String ktel, @Field("Begoodat") String Begoodat, @Field("Introduction") String Introduction, Callback<Registered> callback);

    /**
     * 上传资质照片
     *
     * @param files         图片
     */
    @Multipart
    @POST("/app/kzyisheng/industryimg")
    DatorPicture submitpictures(@Part("doctorID") String doctorID, @PartMap Map<String, TypedFile> files);

    /*上传医生身份证*/

    @Multipart
    @POST("/app/kzyisheng/yishengHead")
    DatorShengFenModel shenfenzheng(@Part("id") String uid, @PartMap Map<String, TypedFile> files);

    @GET("/app/kzyisheng/billdetails")
    @Deprecated
    void billDeatils(@Query("uid") String uid, Callback<DocterBillModel> callback);

    /**
     * year is a String, so the caller decides its format and nothing in this declaration checks
     * it.
     */
    @GET("/app/kzyisheng/billstatistics")
    @Deprecated
    void myBillst(@Query("uid") String uid, @Query("year") String year, Callback<BillstDetails> callback);

    /**
     * The Java parameter named doctor_id is sent as the tel form field, so callers must pass the
     * phone number in that first position.
     */
    @FormUrlEncoded
    @POST("/app/kzyisheng/reg")
    void regit(@Field("tel") String doctor_id, @Field("password") String password, Callback<Registered> callback);

    /**
     * Changes a price through the query string of a GET. The int type is always encoded, while a
     * null price String is left out of the URL by Retrofit 1.
     */
    @GET("/app/kzyisheng/modify")
    void zidingyiprice(@Query("uid") String uid, @Query("type") int type, @Query("price") String price, Callback<ZiDingYiPriceManager> callback);

    /**
     * Sends the uid argument under the query name yid, whereas getQiangdaHisTory sends its
     * argument as uid. Both parse into QiangdaList, so one consumer can handle either reply.
     */
    @GET("/app/kzyisheng/qiangda")
    void getQiangda(@Query("yid") String uid, Callback<QiangdaList> callback);

    /**
     * History form of the call above on a separate path, keyed by the uid query name.
     */
    @GET("/app/kzyisheng/history")
    void getQiangdaHisTory(@Query("uid") String uid, Callback<QiangdaList> callback);

    /**
     * Uses the moneyNew path. openOrClose likewise targets a New path, modifyNew, alongside the
     * older modify path used by zidingyiprice.
     */
    @GET("/app/kzyisheng/moneyNew")
    void shoufeiguanli(@Query("uid") String uid, Callback<ShouFeiManager> callback);

    /**
     * The Bjyinghengka path sits beside the Bdyinghengka and Thyinghengka paths used below, and
     * all three are keyed by uid.
     */
    @GET("/app/kzyisheng/Bjyinghengka")
    void settlement(@Query("uid") String uid, Callback<SettlementModel> callback);

    /**
     * type is primitive and is therefore always encoded; for example, 2 is sent as type=2. content
     * is free text, and the reply is only the generic BaseMondel.
     */
    @FormUrlEncoded
    @POST("/app/kzyisheng/billphone")
    void setTimes(@Field("uid") String uid, @Field("type") int type, @Field("content") String content, Callback<BaseMondel> callback);

    /*私聊问题我的回答*/

    @GET("/app/kzwenzheng/qiangda")
    void viesToAnswerFirst(@Query("page") int page, Callback<AllWenTiModel> callback);

    /*问题向我提问已经抢答的问题*/
    @GET("/app/kzwenzheng/yijiejue")
    void resolvedWenti(@Query("page") int page, @Query("yid") String yid, Callback<AllWenTiModel> callback);

    /*问题向我提问没有抢答的问题*/
    @GET("/app/kzwenzheng/weijiejue")
    void notresolvedWenti(@Query("page") int page, @Query("yid") String yid, Callback<AllWenTiModel> callback);

    /*全部向总的咨询总数字*/
    @GET("/app/kzwenzheng/wenti")
    void allWenti(@Query("page") int page, @Query("yid") String yid, Callback<AllWenTiModel> callback);

    /*查看与某个患者与我问答的信息列表*/
    @GET("/app/kzwenzheng/asknswer")
    void questionAndAnswermessagelist(@Query("ask_id") long ask_id, @Query("uid") String uid, Callback<ChatMsgEntity> callback);

    /*某段时间内发出提问的图文信息列表*/
    @GET("/app/kzwenzheng/ask")
    void questionmessagelist(@Query("ask_id") long ask_id, @Query("uid") String uid, Callback<ChaKanWentiModel> callback);


    @Multipart
    @POST("/app/kzwenzheng/addmsg")
    void sendmsgliaotian(@Part("type") int type, @Part("userid") String userid, @Part("content") String content, @Part("image") TypedFile image, @Part("aid") long aid, Callback<SendMsgModel> callback);

    /*全部患者进入好友信息列表*/
    @GET("/app/kzwenzheng/friendinformation")
    void addfriendsUserInfo(@Query("hid") String hid, @Query("uid") String uid, Callback<UserInfo> callback);

    /*全部患者成为好友请求列表*/
    @GET("/app/kzwenzheng/addfriends")
    void addfriends(@Query("userid") String userid, @Query("touid") String touid, @Query("form") int form, Callback<AddFriend> callback);

    /*将消息标为已读*/
    @GET("/app/kzwenzheng/answerreply")
    void answerreply(@Query("ask_id") long ask_id, @Query("userid") String userid, Callback<AnsweAskId> callback);


    /**
     * zhuangtai is a primitive int, so the query always carries a value, and the reply is parsed
     * into ZiXunFWModel.
     */
    @GET("/app/kzyisheng/Fwzixun")
    void ancifwJieShao(@Query("zhuangtai") int  zhuangtai, Callback<ZiXunFWModel> callback);

    /**
     * Takes the same seven query values as bannderBankCard but hits Thyinghengka instead of
     * Bdyinghengka. Both calls are GETs, so card number and shenfenzheng travel URL-encoded in the
     * query, and both parse into BannderBankCardMondel.
     */
    @GET("/app/kzyisheng/Thyinghengka")
    void edtBankCard(@Query("uid") String uid, @Query("name") String name, @Query("kahao") String kahao,
                          @Query("yinheng") String yinheng, @Query("kaihuheng") String kaihuheng, @Query("shenfenzheng") String shenfenzheng,
                          @Query("img") String img, Callback<BannderBankCardMondel> callback);

    /**
     * open is an int flag sent together with type and price. The reply reuses
     * BannderBankCardMondel, so it is parsed by the same model as the bank-card calls.
     */
    @GET("/app/kzyisheng/modifyNew")
    void openOrClose(@Query("uid") String uid, @Query("type") int type, @Query("open") int open, @Query("price") String price, Callback<BannderBankCardMondel> callback);

    /**
     * img is a String, so this call uploads no file and only a text value goes into the query.
     * Every other field is URL-encoded into the request line as well.
     */
    @GET("/app/kzyisheng/Bdyinghengka")
    void bannderBankCard(@Query("uid") String uid, @Query("name") String name, @Query("kahao") String kahao,
                                      @Query("yinheng") String yinheng, @Query("kaihuheng") String kaihuheng, @Query("shenfenzheng") String shenfenzheng,
                                      @Query("img") String img, Callback<BannderBankCardMondel> callback);

    //查询可选的银行列表
    @GET("/app/kzyisheng/Suoshuyinheng")
    void allBank(Callback<AllBankMondel> callback);

    /**
     * Takes no arguments and reuses KeshiModel as its reply type, the same class that keshi parses
     * into.
     */
    @GET("/app/kzBingli/bcdata")
    void bingChengDetail(Callback<KeshiModel> callback);

    /**
     * bid is a long, so record ids beyond the int range are passed unchanged.
     */
    @GET("/app/kzBingli/browsebingli")
    void browsRrecords(@Query("bid") long bid, Callback<BrowseRecords> callback);

    /**
     * Identifies the image to drop by its URL string together with the course id bcid, both sent
     * as url-encoded form fields.
     */
    @FormUrlEncoded
    @POST("/app/kzBingli/removebcimg")
    void removebcimg(@Field("bcid") long bcid, @Field("imgurl") String imgurl, Callback<?> callback);

    /**
     * 修改病历 textonly
     */
    @FormUrlEncoded
    @POST("/app/kzBingli/updateBl/")
    void edtCases(@FieldMap Map<String, String> map, Callback<EdtDator> callback);

    /**
     * Field-by-field overload of the map version on the same updateBl path, where bid selects the
     * record. The primitive kid, sex and Allergichistory are always encoded, but String fields
     * left null are not sent. With the map form, the caller chooses exactly which keys appear.
     */
    @FormUrlEncoded
    @POST("/app/kzBingli/updateBl/")
    void edtCases(@Field("bid") long bid, @Field("kid") int kid, @Field("shijian") String shijian, @Field("name") String name, @Field("sex") int sex,
                  @Field("age") String age, @Field("Hospitalizationnumber") String Hospitalizationnumber, @Field("tel") String tel, @Field("Allergichistory") int Allergichistory,
                  @Field("gmsjieshao") String gmsjieshao, @Field("diagnosis") String diagnosis, @Field("Basiccondition") String Basiccondition, @Field("yid") String yid, Callback<EdtDator> callback);

    /*首次创建病历 进行的类*/
    @FormUrlEncoded
    @POST("/app/kzBingli/createBl/")
    void createtCases(@Field("kid") int kid, @Field("shijian") String shijian, @Field("name") String name, @Field("sex") int sex,
                      @Field("age") String age, @Field("Hospitalizationnumber") String Hospitalizationnumber, @Field("tel") String tel, @Field("Allergichistory") int Allergichistory,
                      @Field("gmsjieshao") String gmsjieshao, @Field("diagnosis") String diagnosis, @Field("Basiccondition") String Basiccondition, @Field("yid") String yid, Callback<SeeDator> callback);

    /**
     * bcid and bid go out as long parts. Each map entry becomes an extra file part named by its
     * key, so the server receives as many files as the map holds, and none when it is empty.
     */
    @Multipart
    @POST("/app/kzBingli/updateBc/")
    void edtACourse(@Part("bcid") long bcid, @Part("bid") long bid, @Part("btype") int btype, @Part("times") String times, @Part("descriptions") String descriptions,
                    @PartMap Map<String, TypedFile> files, Callback<EdtDator> callback);

    /**
     * @param bid 删除整个病例的
     */
    @GET("/app/kzBingli/removeBl")
    void deleteBingLi(@Query("bid") long bid, Callback<DeleteMsgModel> callback);

    /**
     * @param bcid 删除整个病程的
     */
    @GET("/app/kzBingli/removeCourse")
    void deleteBingCheng(@Query("bcid") long bcid, Callback<DeleteMsgModel> callback);

    /**
     * Sends no parameters, so the request is identical on every call.
     */
    @GET("/app/kzBingli/diagnosis")
    void diagnosis(Callback<ZhenDuanBean> callback);

    /**
     * page is a String here, unlike the int page of most list calls, so the caller formats it; for
     * example, "1" for the first page.
     */
    @GET("/app/kzBingli/medicalrecord")
    void caseHistor(@Query("yid") String yid, @Query("page") String page, Callback<MedicalRecords> callback);

    /**
     * page and limit are ints and are always sent. With page 2 and limit 10, the query becomes
     * page=2&limit=10 followed by yid, in declared parameter order.
     */
    @GET("/app/kzhz/expertList")
    void getexpetslist(@Query("page") int page, @Query("limit") int limit, @Query("yid") String yid, Callback<GetExpetsModel> callback);

    /**
     * 重要
     */
    @Deprecated
    @GET("/app/kzhz/createOrder")
    void getcreateOrder(@Query("self_uid") String self_uid, @Query("other_uid") String other_uid,
                        @Query("end_time") String end_time, @Query("price") String price,
                        @Query("type") String type, @Query("bid") String bid, Callback<HuizhenOrder> callback);

    /**
     * Reuses GetExpetsModel, as getexpetslist and getduihuanjilulist do. The String is_finish
     * filter is omitted from the query when null.
     */
    @GET("/app/kzhz/hzbingli")
    void getHuizhenlist(@Query("page") int page, @Query("doctorid") String doctorid, @Query("is_finish") String is_finish, Callback<GetExpetsModel> callback);

    /**
     * 会诊加减号
     *
     * @param doctorid
     * @param callback
     */
    @GET("/app/kzhz/redtip")
    void getRedtip(@Query("doctorid") String doctorid, Callback<Redtip> callback);

    /**
     * 我发出去的会诊
     */
    @GET("/app/kzhz/myhuizhen")
    void getMySendBingLilist(@Query("page") int page, @Query("limit") int limit, @Query("doctor_id") String doctor_id, @Query("is_finish") String is_finish, Callback<SendBingLiModel> callback);

    /**
     * The int type is always sent with doctorId, and the reply is parsed into ZiXunTimeModel.
     */
    @GET("/app/kzask/selectTime")
    void getTimes(@Query("doctorId") String doctorId, @Query("type") int type, Callback<ZiXunTimeModel> callback);

    /*咨询图文 申请HX*/
    @GET("/app/kzask/register")
    void getYuyue(@Query("id") String id, Callback<ReserveContent> callback);

    /**
     * Asynchronous form of the upload that the next method performs synchronously. Both send
     * doctor_id and one image part to upload_askpic and parse AnswersPicModel.
     */
    @Multipart
    @POST("/app/kzindex/upload_askpic")
    void sendmsgtuwen(@Part("doctor_id") String doctor_id, @Part("pic") TypedFile pic, Callback<AnswersPicModel> callback);

    /**
     * Returns the model directly, so Retrofit runs the request on the calling thread and blocks
     * until the reply arrives. On Android it must be called off the main thread, and a network or
     * HTTP failure is thrown as a RetrofitError rather than delivered to a callback.
     */
    @Multipart
    @POST("/app/kzindex/upload_askpic")
    AnswersPicModel sendmsgtuwen(@Part("doctor_id") String doctor_id, @Part("pic") TypedFile pic);

    /*发送病历验证码*/
    @GET("/app/kzhz/sendBingliCode")
    void sendcode(@Query("phone") String phone, RetrofitUtils.ActivityCallback<SendCodeModel> callback);


    /*发送图片到对话*/
    @Multipart
    @POST("/app/kzindex/uploadimg")
    void sendmsgPicture(@Part("yid") String yid, @Part("pic") TypedFile pic, Callback<SendPictureModel> callback);

    /**
     * Sends title, content and images as query parameters of a GET, so long text is URL-encoded
     * into the request line. The reply shares AnswersPicModel with the picture upload.
     */
    @Deprecated
    @GET("/app/kzindex/ask_info_save")
    void sendAnswers(@Query("doctor_id") String doctor_id, @Query("title") String title, @Query("content") String content, @Query("images") String images, Callback<AnswersPicModel> callback);

    /**
     * 会诊病历信息
     */

    @GET("/app/kzhz/bingliInfo")
    void bingliInfo(@Query("order_sn") String orderid, @Query("yid") String yid, Callback<HuiBingliInfo> callback);

    /**
     * 视频会诊处方详情
     *
     * @param yid
     * @param callback
     */
    @GET("/app/kzindex/apply")
    void getapply(@Query("yid") String yid, Callback<PrescriptionInfo> callback);

    /**
     * @param docid
     * @param callback 会诊选择本服务费等等
     */
    @GET("/app/kzhz/hzservice")
    void getHuiZhenServicedata(@Query("uid") String docid, Callback<GetHuiZhenServiceDataModel> callback);

    /**
     * 会诊医生初始化设置价格
     *
     * @param docid    设置价格的医生id
     * @param price_yy
     */
    @GET("/app/kzhz/updatehzservice")
    void saveHuiZhenInfo(@Query("uid") String docid, @Query("first") int price_wt, @Query("end") int price_yy,
                         @Query("twprice") String then_twnumber_price, @Query("spprice") String then_spnumber_price,
                         Callback<GetHuiZhenServiceDataModel> callback);

    /**
     *
     * 快问提倒计时
     * @param orderid 不传返回0，传id返回剩余秒数
     * @param callback
     */
    @GET("/app/kzask/judgePhone")
    void judgePhone(@Query("orderid") String orderid, Callback<CallAgainModel> callback);

    /**
     * status is a String form field, and Retrofit 1 leaves it out of the body when it is null.
     */
    @FormUrlEncoded
    @POST("/app/kzclinic/clinic_users")
    void clinicUsers(@Field("doctor_id") String doctor_id,@Field("status") String status, Callback<ClinicList> callback);

    /**
     * Looks the record up by order_sn alone, with no doctor id in the request.
     */
    @GET("/app/kzindex/get_clinicinfo")
    void getClinicinfo(@Query("order_sn") String order_sn, Callback<Clinic> callback);

    /**
     * Posts the clinic order number under the field name clinic_order_sn. The callback parameter
     * is named back but is bound like any other Callback.
     */
    @FormUrlEncoded
    @POST("/app/kzclinic/get_chat_members")
    void getChatMebers(@Field("clinic_order_sn") String clinic_order_sn, Callback<ChatMembers> back);

    /**
     * Needs doctor_id, chatroom_id and order_sn together as form fields. The reply uses the same
     * ChatMessage model as the chat-history calls below, so one model serves them all.
     */
    @FormUrlEncoded
    @POST("/app/kzclinic/docchatmessage")
    void getChatMassge(@Field("doctor_id") String doctor_id,@Field("chatroom_id") String chatroom_id,@Field("order_sn") String order_sn,
                       Callback<ChatMessage> back);

    /**
     * GET form returning ChatMessage, keyed only by askid.
     */
    @GET("/app/kzask/asktalk_info")
    void chatmsglist(@Query("askid") String askid, Callback<ChatMessage> back);

    /**
     * Posts only doctor_id and parses the reply into UnreadMenzhen.
     */
    @FormUrlEncoded
    @POST("/app/kzclinic/get_patient_recordstatus")
    void getMenzhengAllUnread(@Field("doctor_id") String doctor_id, Callback<UnreadMenzhen> back);


    /**
     * Sends addtime with hid and doctor_id. The kzhz counterpart below takes the same addtime and
     * doctor_id but uses group_id in place of hid.
     */
    @FormUrlEncoded
    @POST("/app/kzindex/chatinfo")
    void getChatInfo(@Field("hid") String hid, @Field("addtime") String addtime, @Field("doctor_id") String doctor_id,
                     Callback<ChatMessage> back);

    /**
     * Differs from getChatInfo only in its kzhz path and in sending group_id, and parses the same
     * ChatMessage model.
     */
    @FormUrlEncoded
    @POST("/app/kzhz/chatinfo")
    void getHuizhenChatInfo(@Field("group_id") String group_id, @Field("addtime") String addtime, @Field("doctor_id") String doctor_id,
                            Callback<ChatMessage> back);

    /**
     * Keyed by doctor_id and order_sn without addtime, and again parsed into ChatMessage.
     */
    @FormUrlEncoded
    @POST("/app/kzhz/chat_records")
    void getchatRecords(@Field("doctor_id") String doctor_id, @Field("order_sn") String order_sn, Callback<ChatMessage> back);

    /**
     * 会诊获取视频时间
     *
     * @param doctor_id
     * @param type      3
     * @param callback
     */
    @GET("/app/video/get_time")
    void get_huizhen_time(@Query("doctor_id") String doctor_id, @Query("type") int type, Callback<GetTimeModel> callback);

    /**
     * 会诊保存视频时间
     *
     * @param callback
     */
    @GET("/app/video/set_time")
    void set_huizhen_time(@Query("doctor_id") String doctor_id, @Query("type") int type, @Query("monday") String monday
            , @Query("tuesday") String thesday, @Query("wednesday") String wednesday, @Query("thursday") String thursday, @Query("friday") String friday
            , @Query("saturday") String saturday, @Query("sunday") String sunday, Callback<GetTimeModel> callback);

    /*用于图文及时回复状态的调整*/
    @GET("/app/kzindex/changeReadStatus")
    void getChangeReadStatus(@Query("orderid") String orderid, Callback<BaseMd> back);

    /**
     * Both ids are Strings, so either one left null is dropped from the query rather than sent
     * empty.
     */
    @GET("/app/kzhz/doctorDetail")
    void getDoctorDetail(@Query("yid") String yid, @Query("self_uid") String self_uid, Callback<DoctorDetail> callback);

    /**
     * Single-uid GET in the integral path group, shared with the two calls that follow.
     */
    @GET("/app/integral/index")
    void getJiFenMallData(@Query("uid") String uid, Callback<GetJiFenMallModel> callback);

    /**
     * int page and limit are always sent; for example, page 1 and limit 20 gives page=1&limit=20
     * after uid.
     */
    @GET("/app/integral/myintegral")
    void getJiFenMingxiData(@Query("uid") String uid, @Query("page") int page, @Query("limit") int limit, Callback<GetJiFenmingxiModel> callback);

    /**
     * Paged by page only, with no limit, and parsed into GetExpetsModel rather than a model of its
     * own.
     */
    @GET("/app/integral/duiba")
    void getduihuanjilulist(@Query("uid") String uid, @Query("page") int page, Callback<GetExpetsModel> callback);

    /**
     * Only page is sent, and the reply reuses GetZiXunListModel like the older list calls.
     */
    @GET("/app/kzfound/paper")
    void getLunwenList(@Query("page") int page, Callback<GetZiXunListModel> callback);


    /**
     * Sends id, doctor_id and type as Strings to share_info_ok, and the reply is only the generic
     * BaseMondel.
     */
    @GET("/app/kzindex/share_info_ok")
    void shareSuccessGetStore(@Query("id") String id, @Query("doctor_id") String doctor_id, @Query("type") String type, Callback<BaseMondel> callback);

    /**
     * page and limit are Strings here rather than the ints other lists use. type is passed through
     * as given, so "2" is sent as type=2.
     */
    @GET("/app/kzindex/favorite")
    /**
     * @param type 用常量1 资讯 2文章 3律，4，问答常和，在这里方案是：常量+1
     */
    void getFavorite(@Query("type") String type, @Query("doctor_id") String doctor_id, @Query("page") String page, @Query("limit") String limit, Callback<GetZiXunListModel> callback);


    /**
     * Passes the doctor id under the query name doc_id rather than doctor_id, together with
     * order_sn and type, and parses BaseMd.
     */
    @GET("/app/video/videorecord")
    void getVideorecord(@Query("order_sn") String order_sn, @Query("doc_id") String doc_id, @Query("type") String type, Callback<BaseMd> callback);

    /**
     * Served under /app/doctor rather than the kz-prefixed groups used elsewhere, and keyed only
     * by order_sn.
     */
    @GET("/app/doctor/videodetail")
    void getVideodetail(@Query("order_sn") String order_sn, Callback<VideoDetails> callback);

    /**
     * All three values are Strings, including from, which tongzhiList and ad take as an int. A
     * null value here is left out of the query.
     */
    @GET("/app/kzhz/reback_jpush_video")
    void getReback_jpush_video(@Query("order_sn") String order_sn, @Query("uid") String uid, @Query("from") String from, Callback<BaseMondel> callback);


    /**
     * Posts five url-encoded text fields. head is a String, so no file is uploaded by this call,
     * and the reply is parsed as SendPrescriptionModel.
     */
    @FormUrlEncoded
    @POST("/app/kzindex/writecard")
    void writeCard(@Field("yid") String yid, @Field("head") String head, @Field("identify") String identify,
                   @Field("job") String job, @Field("signature") String signature, Callback<SendPrescriptionModel> callback);

    /**
     * Sends doctorid and userhid and parses the answer into FromeFlag.
     */
    @GET("/app/kzindex/judgeUser")
    void getjudgeUser(@Query("doctorid") String doctorid, @Query("userhid") String userhid, Callback<FromeFlag> callback);


    /**
     * Looks up by id and yid, and parses GetBingliInfoModel.
     */
    @GET("/app/kzindex/getbingliinfo")
    @Deprecated
    void getBingliInfo(@Query("id") String id, @Query("yid") String yid, Callback<GetBingliInfoModel> callback);

    /**
     * 已废弃
     *
     * @param doctor_id
     * @param talk_id
     * @param category
     * @param callback
     */
    @Deprecated
    @GET("/app/kzindex/article_comment_do")
    void getArticleCommentDo(@Query("doctor_id") String doctor_id, @Query("article_id") String talk_id, @Query("content") String category, @Query("category") String type, Callback<ArticleComment> callback);

    /**
     * 已废弃
     *
     * @param doctor_id
     * @param article_id
     * @param category
     * @param callback
     */
    @Deprecated
    @GET("/app/kzindex/save_comment_reply")
    void getSaveCommentReply(@Query("doctor_id") String doctor_id, @Query("article_id") String article_id, @Query("content") String content,
                             @Query("article_comment_id") String article_comment_id, @Query("category") String category, Callback<ArticleComment> callback);

    /**
     * id, type and category are all Strings sent in the query of a GET, and the reply is BaseMd.
     */
    @Deprecated
    @GET("/app/kzindex/article_store")
    void getArticleStore(@Query("doctor_id") String doctor_id, @Query("id") String id, @Query("type") String type, @Query("category") String category, Callback<BaseMd> callback);

    /**
     * Synchronous: it returns SendCodeModel directly, so it blocks the caller and throws
     * RetrofitError on failure. Every record field, including the free-text ones and images, goes
     * into the GET query, while the primitive sex, can_see_all and source are always present.
     */
    @Deprecated
    @GET("/app/kzindex/bingli_store")
    SendCodeModel saveBingliInfo(@Query("title") String title, @Query("name") String name, @Query("tel") String tel,
                                 @Query("sex") int sex, @Query("age") String age, @Query("bingshi") String bingshi,
                                 @Query("jiancha") String jiancha, @Query("zhiliao") String zhiliao, @Query("fuzhen") String fuzhen,
                                 @Query("doctor_id") String doctor_id, @Query("images") String images, @Query("can_see_all") int can_see_all,
                                 @Query("source") int source, @Query("orderid") String order_sn, @Query("phone_code") String phone_code);

    /**
     * Synchronous like saveBingliInfo and shares its first thirteen parameters, but it ends with
     * id instead of orderid and phone_code, and parses AnswersPicModel.
     */
    @Deprecated
    @GET("/app/kzindex/editbingli")
    AnswersPicModel editBingliInfo(@Query("title") String title, @Query("name") String name, @Query("tel") String tel,
                                   @Query("sex") int sex, @Query("age") String age, @Query("bingshi") String bingshi,
                                   @Query("jiancha") String jiancha, @Query("zhiliao") String zhiliao, @Query("fuzhen") String fuzhen,
                                   @Query("doctor_id") String doctor_id, @Query("images") String images, @Query("can_see_all") int can_see_all,
                                   @Query("source") int source, @Query("id") String id);


    /**
     * Posts doctor_id, illness_status_id and content as url-encoded form fields, and parses
     * BaseMd.
     */
    @FormUrlEncoded
    @POST("/app/kzclinic/illness_status_comment")
    void comment(@Field("doctor_id") String doctor_id, @Field("illness_status_id") String illness_status_id, @Field("content") String content, Callback<BaseMd> back);

    /**
     * Posts yid, orderid and content as form fields, and the reply is only the generic BaseMd.
     */
    @FormUrlEncoded
    @POST("/app/kzhz/saveTreatPlan")
    void saveTreatPlan(@Field("yid") String yid, @Field("orderid") String orderid, @Field("content") String content, Callback<BaseMd> back);

    /**
     * 开启会诊状态
     */
    @FormUrlEncoded
    @POST("/app/kzclinic/auth")
    void getApplySign(@Field("doctor_id") String doctor_id, Callback<SignStatus> callback);

    /**
     * 查询认证状态
     */
    @FormUrlEncoded
    @POST("/app/kzclinic/auhtstatus")
    void getSignStatus(@Field("doctor_id") String doctor_id, Callback<SignStatus> callback);

    /**
     * Paging is sent as Strings, with the Java parameter pageNumOnce bound to limit. The Java
     * order_sn goes out as clinic_order_sn.
     */
    @FormUrlEncoded
    @POST("/app/kzclinic/treatment_record")
    void getTreatmentHistoryData(@Field("uid") String uid, @Field("clinic_order_sn") String order_sn, @Field("page") String page, @Field("limit") String pageNumOnce
            , Callback<HistoryModel> callback);

    /**
     * 我的历史处方
     *
     * @param yid      医生id
     * @param page
     * @param supplier 类型
     * @param callback
     */
    @GET("/app/kzindex/historyList")
    void getHistoryList(@Query("yid") String yid,@Query("type") String supplier, @Query("page") String page, Callback<MoreOrder> callback);

    /**
     * Same path and parameters as getHistoryList; only the callback type differs. The variant the
     * caller picks decides whether the reply is parsed as MoreOrder or KaiyaoOrder.
     */
    @GET("/app/kzindex/historyList")
    void getHistoryListKaiyao(@Query("yid") String yid,@Query("type") String supplier, @Query("page") String page, Callback<KaiyaoOrder> callback);

    /**
     * Third binding of historyList, parsing into QiangdaList, the class also used by getQiangda
     * and getQiangdaHisTory.
     */
    @GET("/app/kzindex/historyList")
    void getHistoryListQingda(@Query("yid") String yid,@Query("type") String supplier, @Query("page") String page, Callback<QiangdaList> callback);

    /**
     * Sends yid and a version String, and parses the reply into HistoryType.
     */
    @GET("/app/kzindex/historyType")
    void getHistoryType(@Query("yid") String yid,@Query("version") String version, Callback<HistoryType> callback);


    /**
     * 求推订单
     * @param doctor_id 医生
     * @param callback
     */
    @GET("/app/kzindex/latestOrder")
    void getLatestOrder(@Query("doctor_id")String doctor_id,Callback<LatestOrder> callback);
}
