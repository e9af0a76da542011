/*
 * Shows the signed-in user's profile page: simulated-trading balance, nickname, username, a round
 * avatar and the status of the trader application, and sends each tap to the matching screen.
 * initView and onResume read shared App state, and only when App.netState is true do they fill the
 * profile and run checkStateQuery. checkStateQuery either sets the status from the stored user
 * type or asks ConsultPresenter, whose answer comes back through getUserInfoIndexView. The static
 * stateTrader and avatar_flag live across fragment instances: stateTrader decides whether the
 * apply-trader tap opens anything, and avatar_flag, set by setAvatar, makes the next onResume
 * reload the avatar. Logout goes through a two-button MyDialogFragment whose confirm button calls
 * sure.
 */
package com.xm.trader.v3.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BaseFragment;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.db.dao.ReadSubMsgDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MySubscriberBean;
import com.xm.trader.v3.model.bean.UserInfoBean;
import com.xm.trader.v3.model.bean.UserInfoIndexBean;
import com.xm.trader.v3.model.tradbean.TradUserInfo;
import com.xm.trader.v3.presenter.ConsultPresenter;
import com.xm.trader.v3.ui.activity.LoginActivity;
import com.xm.trader.v3.ui.activity.user.ApplytTraderActivity;
import com.xm.trader.v3.ui.activity.user.CurrencyActivity;
import com.xm.trader.v3.ui.activity.user.PersonalActivity;
import com.xm.trader.v3.ui.activity.user.SettingActivity;
import com.xm.trader.v3.ui.activity.user.SubMsgHintActivity;
import com.xm.trader.v3.ui.activity.user.TradingActivity;
import com.xm.trader.v3.ui.fragment.utilFragment.MyDialogFragment;
import com.xm.trader.v3.ui.view.IgetUserInfoIndexView;
import com.xm.trader.v3.ui.widget.ToastUtils;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.tradutil.TradSessionManager;

import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 个人
 */
public class UserFragment extends BaseFragment implements View.OnClickListener, MyDialogFragment.DialogClick, IgetUserInfoIndexView {
    @BindView(R.id.iv_header_image)
    ImageView userImageView;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_balance)
    TextView userBalance;
    @BindView(R.id.user_num)
    TextView userNum;
    @BindView(R.id.user_id)
    TextView userId;
    @BindView(R.id.btn_logout)
    Button mLogout;
    @BindView(R.id.user_set)
    RelativeLayout user_set;
    @BindView(R.id.my_user_currency)
    RelativeLayout serC_rlayout;
    @BindView(R.id.user_apply_trader_name)
    TextView isTraderName;//用于判断是显示已经申请成功，还是正在审核
    @BindView(R.id.rl_simulate_transaction)
    RelativeLayout rl_simulate_transaction;//模拟交易
    @BindView(R.id.rl_user_header)
    RelativeLayout rl_user_header;
    /**
     * Static, so it outlives this fragment; setAvatar raises it and onResume lowers it again after
     * reloading the picture.
     */
    public static boolean avatar_flag = false;
    /**
     * Written by checkStateQuery and getUserInfoIndexView; onClick opens the application screen
     * only while it is "0".
     */
    public static String stateTrader = "0";//0是没有申请过，1是已经申请，还在审核，2是申请成功
    /**
     * Built on the first logout tap and reused for every later tap.
     */
    private MyDialogFragment logoutDialog;

    @Override
    public BasePresenter getBasePresenter() {
        // The presenter gets this fragment as its view, so its results arrive in
        // getUserInfoIndexView.
        return new ConsultPresenter(this);
    }

    @Override
    protected void initView() {


        TradUserInfo userInfo = TradSessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // Balance is price plus loan, shown with two decimals: price 1000.5 and loan 200 show
            // "1200.50". With no session user the text is left as it was.
            double balance = userInfo.price + userInfo.loan;
            userBalance.setText(String.format("%.2f", balance));
        }
        if (App.netState) {


            checkStateQuery();

            // Reached only with App.netState true, and relies on App.userInfoBean being filled by
            // then.
            UserInfoBean.DataBean d = App.userInfoBean.getData();
            userName.setText(d.getNickName());
            // The username comes from App properties, with an empty string when none is stored.
            userId.setText(App.getProp("username", ""));
            // Round-cropped 130x130 avatar with user_normal shown on error. Each builder call sets
            // an option, so where skipMemoryCache and diskCacheStrategy are set twice the later
            // call is the one that applies.
            Glide.with(context)
                    .load(d.getAvatar())
                    .bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool()))
                    .error(R.mipmap.user_normal)//错误后的占位图
                    .crossFade(200)//渐变动画，参数为渐变的时间
                    .override(130, 130)
                    .thumbnail(0.9f)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)//缓存经过处理后的结果结果
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(userImageView);

        }

    }

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.fragment_user, null);
    }

    @Override
    @OnClick({R.id.rl_simulate_transaction, R.id.rl_user_header, R.id.user_apply_trader, R.id.my_user_currency, R.id.user_set
            , R.id.msg_inform, R.id.btn_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_simulate_transaction:

                // Simulated trading opens only when the trading session has a user; otherwise a
                // toast asks the user to log in again.
                TradUserInfo userInfo = TradSessionManager.getInstance().getUserInfo();
                if (userInfo != null) {

                    Intent intentTrad = new Intent();
                    intentTrad.setClass(getActivity(), TradingActivity.class);
                    startActivity(intentTrad);

                } else {
                    ToastUtils toast = new ToastUtils(getActivity(), R.layout.layout_toast_optional_add, "模拟交易已断开，请重新登录连接");
                    toast.show();
                }

                break;
            case R.id.rl_user_header:
                Intent intentPic = new Intent();
                intentPic.setClass(getActivity(), PersonalActivity.class);
                startActivity(intentPic);
                break;

            case R.id.user_apply_trader:
                // While the application is pending ("1") or approved ("2") this tap does nothing.
                if ("0".equals(stateTrader)) {
                    Intent intentApplyTrader = new Intent();
                    intentApplyTrader.setClass(getActivity(), ApplytTraderActivity.class);
                    startActivity(intentApplyTrader);
                }

                break;
            case R.id.my_user_currency:
                Intent intentCur = new Intent();
                intentCur.setClass(getActivity(), CurrencyActivity.class);
                startActivity(intentCur);
                break;
            case R.id.user_set:
                Intent intentSet = new Intent();
                intentSet.setClass(getActivity(), SettingActivity.class);
                startActivity(intentSet);
                break;
            case R.id.msg_inform:
                startActivity(new Intent(getContext(), SubMsgHintActivity.class));
                break;
            case R.id.btn_logout:
                // setDialogClick(this) routes the dialog's confirm button to sure.
                if (logoutDialog == null) {
                    logoutDialog = new MyDialogFragment();
                    logoutDialog.setDialogClick(this);
                    logoutDialog.setBtn_num(2);
                    logoutDialog.setBtnCloseString(getString(R.string.cancel));
                    logoutDialog.setBtnLookString(getString(R.string.button_ok));
                    logoutDialog.setReason(getString(R.string.isLogout));
                    logoutDialog.setTitle(getString(R.string.logout));
                }
                // Shown again on each tap under the tag "LOGOUT".
                logoutDialog.show(getActivity().getSupportFragmentManager(), "LOGOUT");


                break;
        }
    }

    /**
     * Asks the next onResume to reload the avatar.
     */
    public void setAvatar() {
        avatar_flag = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Name and trader status are refreshed on every resume; the avatar only when avatar_flag
        // is set.
        if (App.netState) {
            checkStateQuery();

            UserInfoBean.DataBean d = App.userInfoBean.getData();
            userName.setText(d.getNickName());

            if (avatar_flag) {
                // This load shows the username placeholder while loading and skips Glide's memory
                // cache.
                Glide.with(context)
                        .load(d.getAvatar())
                        .placeholder(R.mipmap.username)
                        .bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool()))
                        .crossFade(1000)
                        .skipMemoryCache(true)
                        .override(130, 130)
                        .thumbnail(0.9f)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)//缓存经过处理后的结果结果
                        .into(userImageView);
                // Cleared so later resumes keep the current picture.
                avatar_flag = false;
            }


        }


    }

    @Override
    public void sure() {
        // Logout: stores isLogin as false, opens LoginActivity, sets allTogglebutton to true,
        // deletes the read-message records of every subscription in App.mSubscribeDataList, then
        // finishes the host activity.
        boolean b = CommonUtils.putBoolean(getContext(), "isLogin", false);

        LogUtils.e(getActivity(), "注销" + b);
        startActivity(new Intent(getContext(), LoginActivity.class));
        CommonUtils.putBoolean(getContext(), "allTogglebutton", true);
        for (MySubscriberBean.DataBean dataBean : App.mSubscribeDataList) {
            ReadSubMsgDao.delete(dataBean.getMuid());
        }
        getActivity().finish();
    }

    public void checkStateQuery() {
        // Without a stored user type the default "error" matches neither branch and the status is
        // left unchanged.
        String userType = CommonUtils.getString(context, App.USERTYPE, "error");

        // Type "2" is taken as approved with no request; type "1" asks the server with the action
        // "analystapplyres".
        if ("2".equals(userType)) {

            isTraderName.setText("已经申请成功成为操盘手");
            stateTrader = "2";
        } else if ("1".equals(userType)) {
            ((ConsultPresenter) basePresenter).getUserInfoIndexView("analystapplyres");
        }

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void getUserInfoIndexView(UserInfoIndexBean info, String action, Map<String, String> params) {

        // Only code 0 is handled. Res "99" marks pending ("1"); res "0" marks approved ("2") and
        // saves USERTYPE as "2" through App.setProp; any other res resets stateTrader to "0" but
        // leaves the text as it was.
        if (info.getCode() == 0) {
            UserInfoIndexBean.DataBean dd = info.getData();
            String state = dd.getRes();
            if ("99".equals(state)) {
                isTraderName.setText("申请操盘手正在审核");
                stateTrader = "1";
            } else if ("0".equals(state)) {
                isTraderName.setText("已经申请成功成为操盘手");
                stateTrader = "2";
                App.setProp(App.USERTYPE,"2");
            } else {
                stateTrader = "0";
            }
        }

    }

}
