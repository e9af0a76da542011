/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit generates the
 * implementation, builds each request from the annotations, and hands the response to the Retrofit
 * instance's converter to produce the named bean. Methods returning Call are run by the caller
 * with execute or enqueue. Methods returning an rx Observable need an RxJava call adapter on that
 * Retrofit instance and send nothing until subscribed. Most paths are relative to the base URL,
 * and many endpoints share one handler script told apart only by an action query value, which is
 * either fixed in the path or supplied by the caller.
 */
package com.xm.trader.v3.util;

import com.xm.trader.v3.model.bean.AgreementInfoBean;
import com.xm.trader.v3.model.bean.AnalystsPageBean;
import com.xm.trader.v3.model.bean.ApplyAdeptInfoBean;
import com.xm.trader.v3.model.bean.ApplyInfoBean;
import com.xm.trader.v3.model.bean.AuthorizeHistoryBean;
import com.xm.trader.v3.model.bean.CalendarInfoBean;
import com.xm.trader.v3.model.bean.ChartBean;
import com.xm.trader.v3.model.bean.CheckUpdateVersionBean;
import com.xm.trader.v3.model.bean.CommentInfoBean;
import com.xm.trader.v3.model.bean.CommentResultBean;
import com.xm.trader.v3.model.bean.ComplexHistoryBean;
import com.xm.trader.v3.model.bean.CurrentPositionBean;
import com.xm.trader.v3.model.bean.LiveInfoBean;
import com.xm.trader.v3.model.bean.MarketViewBean;
import com.xm.trader.v3.model.bean.MobileBroadcastInfoBean;
import com.xm.trader.v3.model.bean.MobileBroadcastInfoDetailBean;
import com.xm.trader.v3.model.bean.ModifyPwdBean;
import com.xm.trader.v3.model.bean.MySubscriberBean;
import com.xm.trader.v3.model.bean.PicData;
import com.xm.trader.v3.model.bean.ProductListBean;
import com.xm.trader.v3.model.bean.ProtocolBean;
import com.xm.trader.v3.model.bean.RankBean;
import com.xm.trader.v3.model.bean.Reply;
import com.xm.trader.v3.model.bean.SearchResultBean;
import com.xm.trader.v3.model.bean.SimpleHistoryBean;
import com.xm.trader.v3.model.bean.SubMsgBeanTemp;
import com.xm.trader.v3.model.bean.SubscribeResultBean;
import com.xm.trader.v3.model.bean.UnReadListBean;
import com.xm.trader.v3.model.bean.UserCoinBean;
import com.xm.trader.v3.model.bean.UserInfoBean;
import com.xm.trader.v3.model.bean.UserInfoIndexBean;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {
    /**
     * 检查更新版本
     */
    @GET("{path1}")
    Call<CheckUpdateVersionBean> getCheckUpdateVersionBean(@Path("path1") String path);
    /**
     * 获取首页滚动消息
     */
    @FormUrlEncoded
    @POST("querytrademessage")
    Observable<SubMsgBeanTemp> getSubMsgJson(@FieldMap Map<String, String> map);
    /**
     * 根据账号订阅信息
     */
    @FormUrlEncoded
    @POST("/ajax/DataHandler.ashx?action=subscrib")
    Observable<SubscribeResultBean> getSubscribeResult(@FieldMap Map<String, Object> map);
    /**
     * 获取用户未读消息列表
     */
    @FormUrlEncoded
    @POST("queryUnreadMessageCountPerUser")
    Observable<UnReadListBean> getUnReadListJson(@Field("UserID") String userID, @Field("Time") String time);
    /**
     * 更新文件
     */
    @GET("{path}")
    Observable<ResponseBody> getUpdateJSon(@Path("path") String path);
    /**
     * 下载DB文件
     */
    @GET("{filename}")
    Call<ResponseBody> getDBFile(@Path("filename") String fileName);

    /**
     * GET方式获取全世界的经济数据
     */
    @GET("ashx/GetCjrlNews.ashx")
    Call<CalendarInfoBean> getDateTimeInfoList(@Query("time") String time, @Query("action") String action);
    /**
     * GET方式获取全世界的经济数据（新版本）
     */
    @GET("v1/calendar.json")
    Call<CalendarInfoBean> getNewDateTimeInfoList(@Query("start") String startTime, @Query("end") String endTime, @Query("callback") String callback);
    /**
     * 获取评论列表
     */
    @GET("ashx/GetNewsList.ashx")
    Call<CommentInfoBean> getCommonDataList(@Query("date") String data, @Query("type") String type, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);
    /**
     * 获取直播列表
     */
    @GET("ashx/GetLiveNewsList.ashx")
    Call<LiveInfoBean> getLiveInfoList(@Query("date") String date, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);
    /**
     * 服务协议
     */
    @GET("ajax/DataHandler.ashx?action=servicetext")
    Observable<ProtocolBean> getProtocolJson();
    /**
     * 产品列表
     */
    @GET("ajax/DataHandler.ashx?action=getproductlist")
    Observable<ProductListBean> getProductListJson();
    /**
     * 排行榜
     */
    @GET("ajax/DataHandler.ashx?action=getrank")
    Observable<RankBean> getRankJson(@QueryMap Map<String, String> params);
    /**
     * 获取我的订阅列表
     */
    @FormUrlEncoded
    @POST("ajax/DataHandler.ashx?action=mysubscrib")
    Observable<MySubscriberBean> getMySubscribeJson(@Field("account") String account, @Field("pwd") String pwd);
    /**
     * 搜索
     */
    @FormUrlEncoded
    @POST("ajax/DataHandler.ashx?action=subscribsearch")
    Observable<SearchResultBean> getSearchResultJson(@FieldMap Map<String, String> params);
    /**
     * 获取分析师页面信息
     */
    @FormUrlEncoded
    @POST("ajax/datahandler.ashx?action=space")
    Observable<AnalystsPageBean> getAnalystsPageJson(@Query("uid") String analystsUid, @Field("uname") String uname, @Field("pwd") String pwd, @Field("uid") String uid);
    /**
     * 获取图表数据
     */
    @GET("ajax/datahandler.ashx?action=netchart")
    Observable<ChartBean> getChartJson(@Query("uid") String uid, @Query("bdate") String bdate, @Query("edate") String edate);
    /**
     * 获取评论数据
     */
    @GET("ajax/datahandler.ashx?action=replies")
    Observable<Reply> getCommentJson(@QueryMap Map<String, String> map);
    /**
     * 发布评论
     */
    @FormUrlEncoded
    @POST("ajax/datahandler.ashx?action=reply")
    Observable<CommentResultBean> sendCommentJson(@FieldMap Map<String, String> map);
    /**
     * 获取图文直播
     */
    @GET("ajax/datahandler.ashx?action=articles")
    Observable<MarketViewBean> getMarketViewJson(@QueryMap Map<String, String> map);
    /**
     * 获取当前持仓信息
     */
    @GET("ajaxhandler/inter.ashx")
    Observable<CurrentPositionBean> getCurrentPositionJson(@QueryMap Map<String, String> map);
    /**
     * 获取授权历史信息
     */
    @GET("ajax/DataHandler.ashx?action=serviceorderdesc&limit=0&dtstart=&dtend=")
    Observable<AuthorizeHistoryBean> getAuthorizeHistoryJson(@QueryMap Map<String, String> map);
    /**
     * 获取历史交易信息
     */
    @GET("ajax/datahandler.ashx")
    Call<SimpleHistoryBean> getSimpleHistoryJson(@QueryMap Map<String, String> map);
    /**
     * 获取历史交易信息
     */
    @GET("ajaxhandler/inter.ashx")
    Observable<ComplexHistoryBean> getComplexHistoryJson(@QueryMap Map<String, String> map);

    //////////////////////////////////////////////我的主页接口///////////////////////////////////////////////////
    /**
     * 提交基本信息
     */
    @GET("ajax/DataHandler.ashx")
    Call<UserInfoBean> modifyUserInfo(@Query("action") String action, @QueryMap Map<String, String> map);
    /**
     * 获取公司协议内容
     */
    @GET("ajax/DataHandler.ashx")
    Call<AgreementInfoBean> getAgreementInfo(@Query("action") String action);
    /**
     * 获取用户个人信息
     */
    @GET("ajax/DataHandler.ashx")
    Call<UserInfoBean> getUserInfo(@Query("action") String action, @QueryMap Map<String, String> map);
    /**
     * 获取用户个人主页界面的汇总数据(用于UI展示)
     */
    @GET("ajax/DataHandler.ashx")
    Call<UserInfoIndexBean> getUserInfoIndexView(@Query("action") String action, @QueryMap Map<String, String> map);
    /**
     * 获取用户的呼啸币余额(我的货币)
     */
    @GET("ajax/DataHandler.ashx")
    Call<UserCoinBean> getUserCoin(@Query("action") String action, @QueryMap Map<String, String> map);
    /**
     * 更换头像
     */
    @Headers("Accept: application/json")
    @Multipart
    @POST("ashx/uploadImg.ashx")
    Call<PicData> updateUserPic(@Query("action") String action, @QueryMap Map<String, String> map, @Part("fsource\"; filename=\"fsource") RequestBody file);
    /**
     * 修改密码接口
     */
    @FormUrlEncoded
    @POST("ajax/DataHandler.ashx?action=changepwd")
    Observable<ModifyPwdBean> getModifyPwdJson(@FieldMap Map<String, String> map);

    //////////////////////////////////////////////专家认证接口///////////////////////////////////////////////////
    /**
     * 获取申请专家认证信息
     */
    @GET("ajax/DataHandler.ashx")
    Call<ApplyAdeptInfoBean> applyAdeptInfo(@Query("action") String action);

    /**
     * 提交专家认证信息
     */
    @GET("ajax/DataHandler.ashx")
    Call<ApplyInfoBean> submitRightNow(@Query("account") String account, @Query("pwd") String pwd, @Query("action") String action,
                                       @Query("realname") String realname, @Query("zzlx") String zzlx, @Query("special") String special, @Query("remark") String remark);

    //////////////////////////////////////////////资讯类接口///////////////////////////////////////////////////
    /**
     * 新闻详情页面
     */
    @POST("ajax/mobile_broadcast.ashx")
    Call<MobileBroadcastInfoDetailBean> getBroadcastDataDetail(@Query("account") String account,
                                                               @Query("pwd") String pwd,
                                                               @Query("action") String action,
                                                               @Query("newsid") String id);
    /**
     * 新闻列表
     */
    @POST("ajax/mobile_broadcast.ashx")
    Call<MobileBroadcastInfoBean> getBroadcastData(@Query("account") String account,
                                                   @Query("pwd") String pwd,
                                                   @Query("action") String action,
                                                   @Query("newsid") String id);

}
