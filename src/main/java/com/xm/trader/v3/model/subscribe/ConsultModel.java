/*
 * Wraps Retrofit calls for calendar, news, broadcast, agreement, application and user-profile
 * endpoints. Each call runs asynchronously with enqueue and reports through its own single-method
 * listener interface. Where an endpoint needs them, the stored username and password are read from
 * App preferences and sent as request fields. Each response body, which Retrofit leaves null for a
 * non-success response, is logged and returned with the caller's arguments so the caller can match
 * it to its request. Failure handling differs: the first three methods call the listener with a
 * null body, and the rest only print a line.
 */
package com.xm.trader.v3.model.subscribe;

import com.xm.trader.v3.adapter.information.subinfoadapter.UtilInfo.UtilInfo;
import com.xm.trader.v3.base.BaseModel;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.AgreementInfoBean;
import com.xm.trader.v3.model.bean.ApplyAdeptInfoBean;
import com.xm.trader.v3.model.bean.ApplyInfoBean;
import com.xm.trader.v3.model.bean.CalendarInfoBean;
import com.xm.trader.v3.model.bean.CommentInfoBean;
import com.xm.trader.v3.model.bean.MobileBroadcastInfoBean;
import com.xm.trader.v3.model.bean.MobileBroadcastInfoDetailBean;
import com.xm.trader.v3.model.bean.PicData;
import com.xm.trader.v3.model.bean.UserInfoBean;
import com.xm.trader.v3.model.bean.UserInfoIndexBean;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.NetUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state; every method builds a fresh service with NetUtils.createService and enqueues
 * exactly one call.
 */
public class ConsultModel implements BaseModel {
    /**
     * Base URLs handed to NetUtils.createService: calenderUrl is used only by updateUserPic,
     * calenderNewUrl only by getConsultData, newsURL only by getCommonData, and broadcastUrl by
     * every other request here.
     */
    public static final String calenderUrl = "http://203.0.113.10:8096/";
    public static final String calenderNewUrl = "http://api.markets.wallstreetcn.com/";
    public static final String newsURL = "http://news.example/";
    public static final String broadcastUrl = "http://203.0.113.10:8097";

    public ConsultModel() {

    }

    /**
     * Requests calendar entries and always calls the listener once, whether the request succeeds
     * or fails.
     */
    public void getConsultData(String time, final String action, final int position, final OnLoadCompleteListener listener) {
        // Both query bounds are derived from the same time string by UtilInfo helpers. Only these
        // derived values go to the server, while the raw time is what the listener gets back.
        final String startTime = UtilInfo.Format02(time);
        final String endTime = UtilInfo.Format02AddOne(time);
        // The third query argument is an empty string on every call.
        Call<CalendarInfoBean> call = NetUtils.createService(ApiService.class,calenderNewUrl).getNewDateTimeInfoList(startTime, endTime, "");
        call.enqueue(new Callback<CalendarInfoBean>() {
            @Override
            public void onResponse(Call<CalendarInfoBean> call, Response<CalendarInfoBean> response) {
                CalendarInfoBean infoBean = response.body();
                LogUtils.e("SONGLILI",String.valueOf(infoBean));
                // time is not declared final but is never reassigned, so the anonymous callback
                // may capture it.
                listener.onLoadComplete(time, action, position, infoBean);
            }

            @Override
            public void onFailure(Call<CalendarInfoBean> call, Throwable t) {
                // Failure reports the same arguments with a null bean. Because a non-success
                // response also yields a null body, listeners must null-check on every call.
                listener.onLoadComplete(time, action, position, null);
            }
        });
    }

    public interface OnLoadCompleteListener {
        void onLoadComplete(String time, String action, int position, CalendarInfoBean infoBean);
    }

    /**
     * Loads one page of news items for date and type. pageIndex, pageSize, position and isRefresh
     * are not interpreted here, only echoed back to the listener.
     */
    public void getCommonData(final String date, final String type, final int pageIndex, final int pageSize,final int position,final boolean isRefresh, final OnLoadCompleteCommonListener listener) {
        Call<CommentInfoBean> call = NetUtils.createService(ApiService.class,newsURL).getCommonDataList(date,type,pageIndex,pageSize);
        call.enqueue(new Callback<CommentInfoBean>() {
            @Override
            public void onResponse(Call<CommentInfoBean> call, Response<CommentInfoBean> response) {
                CommentInfoBean infoBean = response.body();
                LogUtils.e("SONGLILI",String.valueOf(infoBean));
                listener.OnLoadCompleteCommon(infoBean, date, type, pageIndex, pageSize,position,isRefresh);
            }

            @Override
            public void onFailure(Call<CommentInfoBean> call, Throwable t) {
                System.out.println("00000000000");
                // Failure echoes every argument unchanged with a null bean, just as the success
                // path does with the body.
                listener.OnLoadCompleteCommon(null, date, type, pageIndex, pageSize,position,isRefresh);
            }
        });
    }

    public interface OnLoadCompleteCommonListener {
        /**
         * Arguments arrive by position: the second parameter receives the date and the third
         * receives the type passed to getCommonData, whatever the parameter names suggest.
         */
        void OnLoadCompleteCommon(CommentInfoBean infoBean, String type, String hotOrNot,int pageIndex,int pageSize,int position,boolean isRefresh);
    }


    /**
     * Credentials are attached only when action is exactly "brlist"; otherwise account and pwd are
     * sent as null. action must be non-null, since equals is called on it.
     */
    public void getBroadcastData(final String action, final String newsid,final int position,final boolean isRefresh, final OnLoadBroadcastListener listener) {
        String account = null;
        String pwd = null;
        if(action.equals("brlist")){
            account = CommonUtils.getString(App.context, "username", "error");
            pwd = CommonUtils.getString(App.context, "password", "error");
        }
        Call<MobileBroadcastInfoBean> call = NetUtils.createService(ApiService.class,broadcastUrl).getBroadcastData(account,pwd,action,newsid);
        call.enqueue(new Callback<MobileBroadcastInfoBean>() {
            @Override
            public void onResponse(Call<MobileBroadcastInfoBean> call, Response<MobileBroadcastInfoBean> response) {
                MobileBroadcastInfoBean infoBean = response.body();
                LogUtils.e("SONGLILI",String.valueOf(infoBean));
                // newsid, position and isRefresh are echoed so the listener can place the result;
                // on failure the same values come back with a null bean.
                listener.OnLoadBroadcastListener(infoBean, action,newsid,position,isRefresh);
            }

            @Override
            public void onFailure(Call<MobileBroadcastInfoBean> call, Throwable t) {
                System.out.println("-1 error");
                listener.OnLoadBroadcastListener(null, action,newsid,position,isRefresh);
            }
        });
    }

    public interface OnLoadBroadcastListener {
        void OnLoadBroadcastListener(MobileBroadcastInfoBean infoBean, String action,String newsid,int newsListPosition,boolean isRefresh);
    }

    /**
     * The detail request always sends null account and pwd, whatever the action.
     */
    public void getBroadcastDataDetail(final String action, final String newsid,final int position,final boolean isRefresh, final OnLoadBroadcastDetailListener listener) {
        String account = null;
        String pwd = null;
        Call<MobileBroadcastInfoDetailBean> call = NetUtils.createService(ApiService.class,broadcastUrl).getBroadcastDataDetail(account,pwd,action,newsid);
        call.enqueue(new Callback<MobileBroadcastInfoDetailBean>() {
            @Override
            public void onResponse(Call<MobileBroadcastInfoDetailBean> call, Response<MobileBroadcastInfoDetailBean> response) {
                MobileBroadcastInfoDetailBean infoBean = response.body();
                LogUtils.e("SONGLILI",String.valueOf(infoBean));
                listener.OnLoadBroadcastDetailListener(infoBean, action,newsid,position,isRefresh);
            }

            @Override
            public void onFailure(Call<MobileBroadcastInfoDetailBean> call, Throwable t) {
                // Failure only prints to standard output, and the listener is called only from
                // onResponse. The same holds for every later method in this class.
                System.out.println("-1 error");
            }
        });
    }

    public interface OnLoadBroadcastDetailListener {
        void OnLoadBroadcastDetailListener(MobileBroadcastInfoDetailBean infoBean, String action,String newsid,int newsListPosition,boolean isRefresh);
    }

    /**
     * Sends only action, without credentials, and returns the body together with that action.
     */
    public void getAgreementInfo(final String action, final OnLoadAgreementListener listener) {
        Call<AgreementInfoBean> call = NetUtils.createService(ApiService.class,broadcastUrl).getAgreementInfo(action);
        call.enqueue(new Callback<AgreementInfoBean>() {
            @Override
            public void onResponse(Call<AgreementInfoBean> call, Response<AgreementInfoBean> response) {
                AgreementInfoBean infoBean = response.body();
                LogUtils.e("SONGLILI",String.valueOf(infoBean));
                listener.OnLoadAgreementListener(infoBean, action);
            }

            @Override
            public void onFailure(Call<AgreementInfoBean> call, Throwable t) {
                System.out.println("-1 error");
            }
        });
    }

    public interface OnLoadAgreementListener {
        void OnLoadAgreementListener(AgreementInfoBean infoBean, String action);
    }

    /**
     * Submits a form made of the stored username and password plus the caller's realname, zzlx,
     * special and remark, along with action. Every form value is echoed back to the listener.
     */
    public void submitRightNow(final String action, final String realname,final String zzlx,
                               final String special, final String remark,final OnLoadSubmitRightNowListener listener) {
        // A missing preference becomes the literal "error" here, whereas the user-info methods
        // below fall back to an empty string via App.getProp.
        final String account = CommonUtils.getString(App.context, "username", "error");
        final String pwd = CommonUtils.getString(App.context, "password", "error");
        Call<ApplyInfoBean> call = NetUtils.createService(ApiService.class,broadcastUrl).submitRightNow(account,pwd,action,realname,zzlx,special,remark);
        call.enqueue(new Callback<ApplyInfoBean>() {
            @Override
            public void onResponse(Call<ApplyInfoBean> call, Response<ApplyInfoBean> response) {
                ApplyInfoBean infoBean = response.body();
                LogUtils.e("SONGLILI",String.valueOf(infoBean));
                listener.OnLoadSubmitRightNowListener(infoBean, action,realname,zzlx,special,remark);
            }

            @Override
            public void onFailure(Call<ApplyInfoBean> call, Throwable t) {
                System.out.println("-1 error");
            }
        });
    }

    public interface OnLoadSubmitRightNowListener {
        void OnLoadSubmitRightNowListener(ApplyInfoBean infoBean, String action,String realname,String zzlx,String special,String remark);
    }

    /**
     * Like getAgreementInfo, this sends only action and no credentials.
     */
    public void applyAdeptInfo(final String action,final OnLoadApplyAdeptInfoListener listener) {
        Call<ApplyAdeptInfoBean> call = NetUtils.createService(ApiService.class,broadcastUrl).applyAdeptInfo(action);
        call.enqueue(new Callback<ApplyAdeptInfoBean>() {
            @Override
            public void onResponse(Call<ApplyAdeptInfoBean> call, Response<ApplyAdeptInfoBean> response) {
                ApplyAdeptInfoBean infoBean = response.body();
                LogUtils.e("SONGLILI",String.valueOf(infoBean));
                listener.OnLoadApplyAdeptInfoListener(infoBean, action);
            }

            @Override
            public void onFailure(Call<ApplyAdeptInfoBean> call, Throwable t) {
                System.out.println("-1 error");
            }
        });
    }

    public interface OnLoadApplyAdeptInfoListener {
        void OnLoadApplyAdeptInfoListener(ApplyAdeptInfoBean infoBean, String action);
    }

    /**
     * Adds the stored username under "uname" to the caller's own map before sending. The caller's
     * map is therefore changed, and the same instance comes back through the listener, so params
     * must be non-null and mutable.
     */
    public void getUserInfo(final String action,final Map<String,String> params,final OnLoadGetUserInfoListener listener) {
        params.put("uname", App.getProp("username", ""));
        Call<UserInfoBean> call = NetUtils.createService(ApiService.class,broadcastUrl).getUserInfo(action,params);
        call.enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean infoBean = response.body();
                LogUtils.e("SONGLILI",String.valueOf(infoBean));
                listener.OnLoadGetUserInfoListener(infoBean,action,params);
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                System.out.println("-1 error");
            }
        });
    }

    public interface OnLoadGetUserInfoListener {
        void OnLoadGetUserInfoListener(UserInfoBean infoBean,String action,Map<String,String> params);
    }

    /**
     * Uploads the image at imagePath as a raw octet-stream body together with the stored uname and
     * pwd, sent to calenderUrl rather than broadcastUrl.
     */
    public void updateUserPic(final String action, final String imagePath, final OnLoadPicDataListener listener) {
        final Map<String,String> params = new HashMap<>();
        params.put("uname", App.getProp("username", ""));
        params.put("pwd", App.getProp("password", ""));
        final File file = new File(imagePath);
        // OkHttp reads the file when the request body is written, not here, so a missing or
        // unreadable path shows up as a call failure rather than an exception at this point.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The try covers only building and enqueueing the call; anything thrown later, during the
        // request or in the callbacks, does not reach this catch.
        try {
            Call<PicData> call = NetUtils.createService(ApiService.class,calenderUrl).updateUserPic(action,params,requestFile);

            call.enqueue(new Callback<PicData>() {
                @Override
                public void onResponse(Call<PicData> call, Response<PicData> response) {
                    PicData infoBean = response.body();
                    LogUtils.e("SONGLILI",String.valueOf(infoBean));
                    listener.OnLoadPicDataListener(infoBean,action,params);
                }

                @Override
                public void onFailure(Call<PicData> call, Throwable t) {
                    System.out.println("-1 error");
                }
            });
        } catch (Exception e) {
            System.out.println("错误信息:"+e);
            e.printStackTrace();
        }


    }

    public interface OnLoadPicDataListener {
        void OnLoadPicDataListener(PicData infoBean,String action,Map<String,String> params);
    }

    /**
     * Reuses OnLoadGetUserInfoListener, so a listener shared with getUserInfo must tell the two
     * apart by action or params. userinfo must be non-null, and the map passed back holds uname,
     * pwd, nickname and sex.
     */
    public void modifyUserInfo(final String action,final UserInfoBean.DataBean userinfo,final OnLoadGetUserInfoListener listener) {
        // params is not declared final but is never reassigned, so the callback may capture it.
        Map<String,String> params = new HashMap<>();
        params.put("uname", App.getProp("username", ""));
        params.put("pwd", App.getProp("password", ""));
        params.put("nickname", userinfo.getNickName());
        params.put("sex", userinfo.getSex());
        Call<UserInfoBean> call = NetUtils.createService(ApiService.class,broadcastUrl).modifyUserInfo(action,params);
        call.enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean infoBean = response.body();
                LogUtils.e("SONGLILI",String.valueOf(infoBean));
                listener.OnLoadGetUserInfoListener(infoBean,action,params);
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                System.out.println("-1 error");
            }
        });
    }

    public void getUserInfoIndexView (final String action, final OnLoadGetUserInfoIndexListener listener) {
        final Map<String,String> params = new HashMap<>();
        // This endpoint takes the username under "account", unlike the "uname" key used by the
        // other user-info requests.
        params.put("account", App.getProp("username", ""));
        params.put("pwd", App.getProp("password", ""));
        Call<UserInfoIndexBean> call = NetUtils.createService(ApiService.class,broadcastUrl).getUserInfoIndexView(action,params);
        call.enqueue(new Callback<UserInfoIndexBean>() {
            @Override
            public void onResponse(Call<UserInfoIndexBean> call, Response<UserInfoIndexBean> response) {
                UserInfoIndexBean infoBean = response.body();
                LogUtils.e("SONGLILI",String.valueOf(infoBean));
                // The map returned to the listener is the one sent, holding account and pwd.
                listener.OnLoadGetUserInfoIndexListener(infoBean,action,params);
            }

            @Override
            public void onFailure(Call<UserInfoIndexBean> call, Throwable t) {
                System.out.println("-1 error");
            }
        });
    }

    public interface OnLoadGetUserInfoIndexListener {
        void OnLoadGetUserInfoIndexListener(UserInfoIndexBean infoBean,String action,Map<String,String> params);
    }

}
