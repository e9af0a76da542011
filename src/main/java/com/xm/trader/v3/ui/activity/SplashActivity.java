/*
 * Shows a splash screen that first makes sure storage, phone-state and coarse-location permissions
 * are granted, then either opens the login screen after a delay or replays a remembered login.
 * When permissions are missing, onCreate asks for them through AndPermission, using listeners
 * built in the instance initializer at the end of the class; a permanent denial detours through
 * the system settings screen and comes back in onActivityResult. Once permitted, initViewAndData
 * schedules handler messages and, for a remembered user, fires user-info and subscription requests
 * and sends a login command built from stored credentials. onSuccess stores account data,
 * registers a push tag and compares the local login.json MD5 with the one the server reports,
 * downloading a fresh copy through the presenter when they differ; the download result arrives in
 * saveLoginJson. Both the success and failure paths end by opening MainActivity and finishing this
 * activity.
 */
package com.xm.trader.v3.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BaseActivity;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.CommonData;
import com.xm.trader.v3.model.bean.LoginResult;
import com.xm.trader.v3.model.bean.MuserItem;
import com.xm.trader.v3.model.bean.ProductListBean;
import com.xm.trader.v3.model.bean.UserInfoBean;
import com.xm.trader.v3.presenter.ConsultPresenter;
import com.xm.trader.v3.presenter.MySubscribePresenter;
import com.xm.trader.v3.presenter.UpdateLoginJsonPresenter;
import com.xm.trader.v3.ui.view.IgetUserInfoView;
import com.xm.trader.v3.ui.view.MySubscriberView;
import com.xm.trader.v3.ui.view.UpdateLoginJsonView;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.Constants;
import com.xm.trader.v3.util.JsonUtil;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.Md5Util;
import com.xm.trader.v3.util.NetUtils;
import com.xm.trader.v3.util.OpenOrCloseJPushUtils;
import com.xm.trader.v3.util.OperateDiskFile;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements UpdateLoginJsonView,MySubscriberView,IgetUserInfoView {

    @BindView(R.id.rl_root_splash)
    RelativeLayout rootView;

    /**
     * Message codes understood by mHandler; only their being distinct matters.
     */
    private final int CHANGE_BACKGROUND = 0;
    private final int GOTO_LOGIN = 1;

    /**
     * REQUEST_CODE_PERMISSION tags the runtime request and is checked in onSucceed;
     * REQUEST_CODE_SETTING tags the settings screen and is matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;
    private static final int REQUEST_CODE_SETTING = 300;

    /**
     * Both are assigned in the instance initializer at the end of the class, which runs while the
     * object is constructed, so they are already non-null when onCreate hands them to
     * AndPermission.
     */
    private RationaleListener rationaleListener;
    private PermissionListener listener;
    private UpdateLoginJsonPresenter updateLoginJsonPresenter;
    /**
     * Set in onSuccess before any download is started; saveLoginJson writes into it, so that
     * callback depends on onSuccess having run first.
     */
    private File loginJsonFile;

    /**
     * Receives the delayed messages posted in initViewAndData; onDestroy clears its queue so a
     * pending GOTO_LOGIN cannot open the login screen after this activity is gone.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_BACKGROUND:
                    rootView.setBackgroundResource(R.mipmap.splash2);
                    break;
                case GOTO_LOGIN:
                    startLoginUI();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//锁定竖屏
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // All three permissions must be held; if any one is missing, all three are requested
        // together.
        if (AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            //开始初始化数据
            initViewAndData();
        } else {
            // The outcome is delivered to listener: onSucceed starts initViewAndData, onFailed
            // either offers the settings dialog or closes the activity.
            AndPermission.with(this)
                    .requestCode(REQUEST_CODE_PERMISSION)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                    .rationale(rationaleListener)
                    .callback(listener)
                    .send();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // On return from settings the permissions are checked again, because the user may or
            // may not have granted them there; the result code itself is not used.
            case REQUEST_CODE_SETTING:
                Toast.makeText(this, "用户从设置回来了", Toast.LENGTH_LONG).show();
                if (AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    //开始初始化数据
                    initViewAndData();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public BasePresenter getBasePresenter() {
        // No presenter is given to the base class; the presenters this screen uses are created
        // directly in initViewAndData.
        return null;
    }

    /**
     * In both branches the background switches to splash2 after 1 s; for a user who is not logged
     * in, the login screen opens at 2 s, so the second image shows for about one second. A
     * logged-in user gets no GOTO_LOGIN message, and navigation comes from onSuccess or onError
     * instead.
     */
    private void initViewAndData() {
        // Must exist before onLogin sends the request, because onSuccess calls loadLoginJSon on
        // it.
        updateLoginJsonPresenter = new UpdateLoginJsonPresenter(this);
        LogUtils.e(this, "Splash初始化了...");
        LogUtils.e(this, "检查网络..." + NetUtils.getNetWorkState(this));
        mHandler.sendEmptyMessageDelayed(CHANGE_BACKGROUND, 1000);
        if (CommonUtils.getBoolean(this, "isLogin", false)) {
            // These two requests report back asynchronously to getUserInfo and getSubscriberData;
            // they run alongside the login and do not decide where the app navigates.
            new ConsultPresenter(this).getUserInfo("account",new HashMap<>());
            new MySubscribePresenter(this).loadMySubscriberData();
            onLogin();

        } else {
            mHandler.sendEmptyMessageDelayed(GOTO_LOGIN, 2000);
        }

    }

    /**
     * Username and password come from App properties and fall back to "error" when absent; the
     * command is serialized to JSON and sent with startRequest, and the reply arrives in onSuccess
     * or onError.
     */
    private void onLogin() {
        CommonData<LoginData> loginData = new CommonData<>();
        loginData.para = new LoginData();
        loginData.cmd = Constants.LOGIN_CMD;
        loginData.para.username = App.getProp("username", "error");
        loginData.para.device = Build.MODEL;
        loginData.para.os = Build.VERSION.RELEASE;
        loginData.para.version = Constants.getASVersionName();
        loginData.para.password = App.getProp("password", "error");
        startRequest(JsonUtil.toJsonString(loginData));
    }

    /**
     * Serialized field by field into the para part of the login command; machineType and userType
     * are always sent as 1.
     */
    public class LoginData {
        public String device;
        public int machineType = 1;
        public String os;
        public String username;
        public int userType = 1;
        public String version;
        public String password;
    }
    @Override
    protected void onMsgReceive(String data) {
        super.onMsgReceive(data);
    }

    @Override
    protected void onSuccess(String str) {
        // isLogin is stored before the reply is parsed, so the next launch attempts an automatic
        // login even if parsing below fails.
        super.onSuccess(str);
        stopService();
        try {

            CommonUtils.putBoolean(this,"isLogin",true);

            // para is read as text and parsed a second time, so it may arrive either as a nested
            // object or as a JSON-encoded string.
            JSONObject reslut = new JSONObject(str);
            int uid = reslut.optInt("UID");
            String para = reslut.optString("para");
            JSONObject jsonObject = new JSONObject(para);
            // Wrapped in its own try so that a missing MuserList or a malformed entry is only
            // logged and the rest of the login still runs. Only entries whose investtype is "2"
            // are stored; if several match, the last one's account and password win, and an empty
            // password is replaced by a fixed default.
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("MuserList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = (JSONObject) jsonArray.opt(i);
                    MuserItem item = new MuserItem();
                    item.investtype = obj.getString("investtype");
                    if (item.investtype.equals("2")) {
                        item.account = obj.getString("account");
                        App.setProp("tradusername", item.account);
                        item.pwd = obj.getString("pwd");
                        if(item.pwd.equals("")){
                            App.setProp("mpassword", "123456");
                        }else {
                            App.setProp("mpassword",item.pwd);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            App.setLoginPara(para);
            // The parsed LoginResult supplies the MD5 and URL used below for the login.json check.
            App.loginResult = new Gson().fromJson(para, LoginResult.class);

            //识别用户类别
            String tag = "NMID";
            // The push tag defaults to "NMID"; for usertype 1 it becomes "NMA" plus the UID, so a
            // UID of 42 yields "NMA42". Exactly one tag is registered.
            if (jsonObject.optInt("usertype") == 1) {
                tag = "NMA" + uid;
            }
            Set<String> set = new HashSet<>();
            set.add(tag);

            OpenOrCloseJPushUtils.addJpush(set);

            loginJsonFile = new File(getApplication().getFileStreamPath("login.json").toString());
            // The cached file is reused only when it is non-empty and its MD5 string equals the
            // server's exactly; otherwise a new copy is downloaded and saveLoginJson takes over
            // navigation.
            if (loginJsonFile.exists() && loginJsonFile.length() > 0) {
                String md5 = Md5Util.fileMD5(loginJsonFile.toString());
                if (md5.equals(App.loginResult.MD5)) {
                    App.parseMarketData();
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    LogUtils.e("App.loginResult.URL : "+App.loginResult.URL);
                    updateLoginJsonPresenter.loadLoginJSon(App.loginResult.URL, "login.json");
                }
            } else {
                LogUtils.e("App.loginResult.URL : "+App.loginResult.URL);
                updateLoginJsonPresenter.loadLoginJSon(App.loginResult.URL, "login.json");
            }

        } catch (JSONException e) {
            // A reply that cannot be parsed still leads to MainActivity, using whatever market
            // data is cached locally, after a "login failed" toast.
            e.printStackTrace();
            App.parseMarketData();
            showToast("登录失败!");
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void saveLoginJson(ResponseBody responseBody) {
        // A non-null body is written over loginJsonFile and the market data is re-parsed only if
        // that write succeeds, but MainActivity opens either way; a null body is only logged and
        // the activity stays on screen.
        if (responseBody != null) {
            boolean b = OperateDiskFile.writeResponseBodyToDisk(loginJsonFile, responseBody);
            if (b) {
                App.parseMarketData();
            }
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            LogUtils.e("Login.json数据下载失败");
        }
    }

    @Override
    protected void onError(String msg, int erroCode) {
        super.onError(msg, erroCode);
        // A failed login still continues into MainActivity with locally parsed market data, after
        // stopping the service and showing a "login failed" toast.
        stopService();
        App.parseMarketData();
        showToast("登录失败!");
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startLoginUI() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing keeps the splash out of the back stack, so pressing back on the login screen
        // does not return here.
        finish();
    }
    private HashMap<String, String> parseProductList(ProductListBean productListBean) {
        // Builds a map from product id to name; if an id repeats, the later name replaces the
        // earlier one.
        HashMap<String, String> mProductlist = new HashMap<>();
        List<ProductListBean.DataBean> data = productListBean.getData();
        for (int i = 0; i < data.size(); i++) {
            mProductlist.put(data.get(i).getId(), data.get(i).getName());
        }
        return mProductlist;
    }

    @Override
    public void getSubscriberData() {

    }

    @Override
    public void getUserInfo(UserInfoBean info, String action, Map<String, String> parms) {
        // Stores the received user info globally; action and parms are not used here.
        App.userInfoBean = info;
    }

    //权限回调

    {
//初始化监听
        rationaleListener = new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {

                AlertDialog.build(SplashActivity.this)
                        .setTitle("友好提醒")
                        .setMessage("您已拒绝过该权限，没有该权限无法为您提供服务，请把权限赐给我吧！")
                        .setPositiveButton("好，给你", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                rationale.resume();
                            }
                        })
                        .setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rationale.cancel();
                            }
                        }).create().show();
            }
        };

        listener = new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                LogUtils.e("Spalsh", "权限申请成功");
                // Only the request made in onCreate starts initialization; other request codes are
                // ignored.
                if (requestCode == REQUEST_CODE_PERMISSION) {
                    initViewAndData();
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // Permissions denied with "don't ask again" can only be granted in system
                // settings, so a settings dialog tagged REQUEST_CODE_SETTING is shown and its
                // result comes back in onActivityResult; an ordinary denial closes the activity.
                if (AndPermission.hasAlwaysDeniedPermission(SplashActivity.this, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(SplashActivity.this, REQUEST_CODE_SETTING)
                            .show();
                } else {
                    finish();
                }
            }
        };
    }

}
