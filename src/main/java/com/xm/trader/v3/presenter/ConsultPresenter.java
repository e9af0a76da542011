/*
 * Serves several separate view interfaces from one presenter over a single ConsultModel. Each
 * constructor stores exactly one view and leaves the other five view fields null. Every loading
 * method calls the model with an anonymous listener, and that listener forwards the bean and the
 * echoed request values to one particular view field. An instance can therefore only run the
 * methods whose view matches the constructor it was built with.
 */
package com.xm.trader.v3.presenter;

import com.xm.trader.v3.base.BasePresenter;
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
import com.xm.trader.v3.model.subscribe.ConsultModel;
import com.xm.trader.v3.ui.fragment.information.NewsFragment;
import com.xm.trader.v3.ui.view.IConsultMvpDetailView;
import com.xm.trader.v3.ui.view.IConsultMvpView;
import com.xm.trader.v3.ui.view.IgetAgreementView;
import com.xm.trader.v3.ui.view.IgetUserInfoIndexView;
import com.xm.trader.v3.ui.view.IgetUserInfoView;
import com.xm.trader.v3.ui.view.ImodifyUserInfoView;

import java.util.Map;

public class ConsultPresenter extends BasePresenter<ConsultModel, NewsFragment> {

    private static final String TAG = "ConsultPresenter";

    /**
     * Receives calendar, paged comment and broadcast list results. Set only by the IConsultMvpView
     * constructor.
     */
    private IConsultMvpView iconsultmvpview;

    /**
     * Receives broadcast detail results only. Set only by the IConsultMvpDetailView constructor.
     */
    private IConsultMvpDetailView iconsultMvpDetailView;

    /**
     * Target of the three agreement-related methods: agreement info, immediate submission and
     * adept application info.
     */
    private IgetAgreementView getAgreementView;

    private IgetUserInfoView getUserInfoView;

    /**
     * Shared by modifyUserInfo and updateUserPic, so both need an instance built with an
     * ImodifyUserInfoView.
     */
    private ImodifyUserInfoView modifyUserInfoView;

    private IgetUserInfoIndexView getUserInfoIndexView;

    /**
     * Sets only the list view. Methods that report to any other view field must not be called on
     * an instance built this way, because that field stays null.
     */
    public ConsultPresenter(IConsultMvpView iconsultmvpview) {
        this.iconsultmvpview = iconsultmvpview;
    }

    public ConsultPresenter(IConsultMvpDetailView iconsultMvpDetailView) {
        this.iconsultMvpDetailView = iconsultMvpDetailView;
    }

    public ConsultPresenter(IgetAgreementView getAgreementView) {
        this.getAgreementView = getAgreementView;
    }

    public ConsultPresenter(IgetUserInfoView getUserInfoView) {
        this.getUserInfoView = getUserInfoView;
    }

    public ConsultPresenter(ImodifyUserInfoView modifyUserInfoView) {
        this.modifyUserInfoView = modifyUserInfoView;
    }

    public ConsultPresenter(IgetUserInfoIndexView getUserInfoIndexView) {
        this.getUserInfoIndexView = getUserInfoIndexView;
    }

    @Override
    public ConsultModel createModel() {
        return new ConsultModel();
    }

    /**
     * The position travels to the model and comes back in the callback, so the view can tell which
     * request a CalendarInfoBean answers. The view receives the url, action and position reported
     * by the listener, not the captured parameters.
     */
    public void showViewQuery(String url, String action, final int Position) {
        model.getConsultData(url, action, Position, new ConsultModel.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(String url, String action, int position, CalendarInfoBean info) {
                iconsultmvpview.showViewQuery(url, action, position, info);
            }
        });
    }

    /**
     * All paging values and the isdetail flag are echoed back with the CommentInfoBean. The
     * listener gets the bean first, but the view receives it as the last argument, after the
     * echoed values.
     */
    public void showViewQueryByPage(String url, String action, final int pageIndex, final int pageCount, final int Position, final boolean isdetail) {
        model.getCommonData(url, action, pageIndex, pageCount, Position, isdetail, new ConsultModel.OnLoadCompleteCommonListener() {
            @Override
            public void OnLoadCompleteCommon(CommentInfoBean info, String url, String action, int pageIndex, int pageCount, int position, boolean isdetail) {
                iconsultmvpview.showViewQueryByPage(url, action, pageIndex, pageCount, position, isdetail, info);
            }
        });
    }

    /**
     * Loads the broadcast list for iconsultmvpview, echoing position and isdetail so the view can
     * match the result to its request.
     */
    public void showViewMobileBroadcast(String url, String action, final int position, final boolean isdetail) {
        model.getBroadcastData(url, action, position, isdetail, new ConsultModel.OnLoadBroadcastListener() {
            @Override
            public void OnLoadBroadcastListener(MobileBroadcastInfoBean info, String url, String action, int position, boolean isdetail) {
                iconsultmvpview.showViewMobileBroadcast(url, action, position, isdetail, info);
            }
        });
    }

    /**
     * Same request shape as the list call, but the detail bean goes to iconsultMvpDetailView, so
     * this needs the detail-view constructor.
     */
    public void showViewMobileBroadcastDetail(String url, String action, final int position, final boolean isdetail) {
        model.getBroadcastDataDetail(url, action, position, isdetail, new ConsultModel.OnLoadBroadcastDetailListener() {
            @Override
            public void OnLoadBroadcastDetailListener(MobileBroadcastInfoDetailBean info, String url, String action, int position, boolean isdetail) {
                iconsultMvpDetailView.showViewMobileBroadcastDetail(url, action, position, isdetail, info);
            }
        });
    }

    public void getAgreementInfo(String url) {
        model.getAgreementInfo(url, new ConsultModel.OnLoadAgreementListener() {
            @Override
            public void OnLoadAgreementListener(AgreementInfoBean info, String url) {
                getAgreementView.getAgreementInfo(info, url);
            }
        });
    }

    /**
     * Sends the applicant's name, phone number, account and bank number to the model. The
     * resulting ApplyInfoBean reaches getAgreementView with those same values echoed back.
     */
    public void submitRightNow(String url, String username, String phonenumber, String expertsaccount, String banknumber) {
        model.submitRightNow(url, username, phonenumber, expertsaccount, banknumber, new ConsultModel.OnLoadSubmitRightNowListener() {
            @Override
            public void OnLoadSubmitRightNowListener(ApplyInfoBean info, String url, String username, String phonenumber, String expertsaccount, String banknumber) {
                getAgreementView.submitRightNow(info, url, username, phonenumber, expertsaccount, banknumber);
            }
        });
    }

    public void applyAdeptInfo(String url) {
        model.applyAdeptInfo(url, new ConsultModel.OnLoadApplyAdeptInfoListener() {
            @Override
            public void OnLoadApplyAdeptInfoListener(ApplyAdeptInfoBean info, String url) {
                getAgreementView.applyAdeptInfo(info, url);
            }
        });
    }

    /**
     * The params map goes to the model, and the map echoed by the listener is what the view
     * receives along with the UserInfoBean.
     */
    public void getUserInfo(String url, Map<String, String> params) {
        model.getUserInfo(url, params, new ConsultModel.OnLoadGetUserInfoListener() {
            @Override
            public void OnLoadGetUserInfoListener(UserInfoBean info, String url, Map<String, String> params) {
                getUserInfoView.getUserInfo(info, url, params);
            }
        });
    }

    /**
     * Reuses the OnLoadGetUserInfoListener type from getUserInfo. The caller supplies a DataBean
     * rather than a map, so the params the view receives come only from the model's callback.
     */
    public void modifyUserInfo(String url, UserInfoBean.DataBean userinfo) {
        model.modifyUserInfo(url, userinfo, new ConsultModel.OnLoadGetUserInfoListener() {
            @Override
            public void OnLoadGetUserInfoListener(UserInfoBean info, String url, Map<String, String> params) {
                modifyUserInfoView.modifyUserInfo(info, url, params);
            }
        });
    }

    /**
     * Uploads the image at imagepath. The returned PicData goes to the same modify view as
     * modifyUserInfo.
     */
    public void updateUserPic(String url, String imagepath) {
        model.updateUserPic(url, imagepath, new ConsultModel.OnLoadPicDataListener() {
            @Override
            public void OnLoadPicDataListener(PicData info, String url, Map<String, String> params) {
                modifyUserInfoView.updateUserPic(info, url, params);
            }
        });
    }

    /**
     * Takes only a url. The params map passed to the view is whatever the model's callback
     * supplies.
     */
    public void getUserInfoIndexView(String url) {
        model.getUserInfoIndexView(url, new ConsultModel.OnLoadGetUserInfoIndexListener() {
            @Override
            public void OnLoadGetUserInfoIndexListener(UserInfoIndexBean info, String url, Map<String, String> params) {
                getUserInfoIndexView.getUserInfoIndexView(info, url, params);
            }
        });
    }
}
