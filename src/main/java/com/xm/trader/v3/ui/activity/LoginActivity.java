/*
 * Signs a user in and loads market data before opening MainActivity. onLogin checks the two fields
 * and sends a login command with a password hash: a new hash of the typed text, or a stored hash
 * while the field still holds remembered placeholders. onSuccess stores the returned UID, account
 * settings and login parameters, starts the subscription and user-info requests, and registers
 * push tags. It then compares the local login.json with the server's MD5: a match opens the main
 * screen at once, otherwise UpdateLoginJsonPresenter downloads the file and saveLoginJson writes
 * it and finishes the same way.
 */
package com.xm.trader.v3.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BaseActivity;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.db.dao.ReadSubMsgDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.CommonData;
import com.xm.trader.v3.model.bean.LoginResult;
import com.xm.trader.v3.model.bean.Markets;
import com.xm.trader.v3.model.bean.MuserItem;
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
import com.xm.trader.v3.util.OperateDiskFile;
import com.xm.trader.v3.util.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面，分为两个阶段
 * 第一阶段发送验证用户名和密码请求。
 * 第二阶段，如果第一阶段显示账号和密码验证通过，那就去查看本地的login.json文件。
 * 如果该文件不存在，或者它的MD5值和服务器发来的MD5值不一致，那就去重新下载login.json。
 * 然后跳转到主界面
 */
public class LoginActivity extends BaseActivity implements UpdateLoginJsonView, MySubscriberView,IgetUserInfoView {

    @BindView(R.id.et_username)
    EditText mUserName;
    @BindView(R.id.et_pwd)
    EditText mPassWord;
    @BindView(R.id.btn_login)
    Button mLogin;
    @BindView(R.id.btn_register)
    Button mRegister;
    @BindView(R.id.btn_forget_pwd)
    Button mForgetPsw;
    /**
     * Raw text of the password field at the last login attempt; its length is what onSuccess
     * stores when the remember box is checked.
     */
    private String mTruePassWord;
    /**
     * Hash sent with the login request and kept as the "password" property after a successful
     * login.
     */
    private String mPasswordMd5;
    @BindView(R.id.cb_remember_pwd)
    CheckBox mRememberPwd;
    /**
     * Number of placeholder characters shown in the password field; nonzero means the field still
     * holds them, so onLogin sends the stored hash instead of hashing the text. Any edit to the
     * field resets it to 0.
     */
    private int truePassWordlength;
    /**
     * Trimmed field values from the last onLogin call; they stay null until then, and they are
     * what onSaveInstanceState writes.
     */
    private String mUserNameStr;
    private String mPassWordStr;

    private UpdateLoginJsonPresenter updateLoginJsonPresenter;
    /**
     * Target for the downloaded login.json; it is assigned in onSuccess before any download
     * starts, and saveLoginJson writes to it.
     */
    private File loginJsonFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ButterKnife.bind(this);
        updateLoginJsonPresenter = new UpdateLoginJsonPresenter(this);
        // Read before the fields are filled so the else branch below knows whether a remembered
        // password exists.
        truePassWordlength = CommonUtils.getInt(this, "truePassWordlength", 0);
        String passWord = "";
        // Restored state takes priority over remembered credentials, since it holds what the user
        // last submitted.
        if (savedInstanceState != null) {
            String username = savedInstanceState.getString("username");
            String password = savedInstanceState.getString("password");
            mUserName.setText(username);
            mPassWord.setText(password);
        } else if (truePassWordlength != 0) {
            // 记住密码时，用与真实密码等长的占位字符填充密码框
            StringBuilder sb = new StringBuilder();
            String username1 = CommonUtils.getString(this, "username", "");
            mUserName.setText(username1);
            // Example: a stored length of 6 gives the field "xxxxxx", so the field shows as many
            // characters as the real password without holding it.
            for (int i = 0; i < truePassWordlength; i++) {
                sb.append("x");
            }
            passWord = sb.toString();
            mPassWord.setText(passWord);
            // With no saved username, focus goes to the username box instead of the prefilled
            // password.
            if(username1.equals("")){
                mUserName.requestFocus();
            }
        }
        // One-element array so the anonymous listener can change the flag; a captured local must
        // be effectively final.
        final boolean[] fistGetFocus = {true};
        // passWord stays "" unless placeholders were written, so this also holds for an empty
        // field; it is false only when restored state put other text there.
        if (mPassWord.getText().toString().equals(passWord)) {
            mPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && fistGetFocus[0]) {
                        // Clears the placeholders the first time the field gains focus; this edit
                        // fires the text watcher, which drops truePassWordlength to 0, so the user
                        // must then type the real password.
                        mPassWord.setText("");
                        fistGetFocus[0] = false;
                    }
                }
            });
        }
        mPassWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action submits exactly like the login button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onLogin();
                    return true;
                }
                return false;
            }
        });
        // Added after the placeholders are set, so filling them in onCreate does not reset
        // truePassWordlength; any later change does.
        mPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                truePassWordlength = 0;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("username", mUserNameStr);
        outState.putString("password", mPassWordStr);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("username", mUserNameStr);
        outState.putString("password", mPassWordStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public BasePresenter getBasePresenter() {
        // No base presenter; this activity builds its own presenters directly.
        return null;
    }

    @OnClick({R.id.btn_login, R.id.btn_forget_pwd, R.id.btn_register})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_login:
                onLogin();
                break;
            case R.id.btn_forget_pwd:
                intent.setClass(this, ForgetPskActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_register:
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onMsgReceive(String msg) {
        super.onMsgReceive(msg);
    }

    @Override
    protected void onSuccess(String msg) {
        super.onSuccess(msg);
        stopService();
        try {
            // The login flag is set before the reply is parsed; a JSONException below sets it back
            // to false.
            CommonUtils.putBoolean(this, "isLogin", true);
            JPushInterface.resumePush(this);
            JSONObject reslut = new JSONObject(msg);
            int uid = reslut.optInt("UID");
            // Example: a 6-character password with the box checked stores 6, so the next launch
            // shows six placeholders; when placeholders were used, mTruePassWord has the same
            // length, so the value is kept. Unchecked stores 0 and the next launch shows an empty
            // field.
            if (mRememberPwd.isChecked()) {
                int length = mTruePassWord.length();
                CommonUtils.putInt(this,"truePassWordlength",length);
            } else {
                CommonUtils.putInt(this,"truePassWordlength",0);
            }
            App.setProp("UID", uid + "");
            App.setProp("username", mUserNameStr);
            App.setProp("password", mPasswordMd5);

            // 登录后，拉取订阅数据和用户信息
            MySubscribePresenter mysubcriberpresenter = new MySubscribePresenter(this);
            mysubcriberpresenter.loadMySubscriberData();
            ConsultPresenter consultPresenter = new ConsultPresenter(this);
            consultPresenter.getUserInfo("account",new HashMap<String, String>());
            // para is a JSON string nested inside the reply, so it is parsed a second time.
            String para = reslut.optString("para");
            LogUtils.e(para);
            JSONObject jsonObject = new JSONObject(para);
            // Separate try block: a missing or malformed MuserList is only logged, and login goes
            // on.
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("MuserList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = (JSONObject) jsonArray.opt(i);
                    MuserItem m = new MuserItem();
                    m.investtype = obj.getString("investtype");
                    // Only entries with investtype "2" set the trading account; if several match,
                    // the last one wins.
                    if (m.investtype.equals("2")) {
                        m.account = obj.getString("account");
                        App.setProp("tradusername",m.account);


                        m.pwd = obj.getString("pwd");
                        if(m.pwd.equals("")){
                            App.setProp("mpassword","123456");
                        }else{
                            App.setProp("mpassword", m.pwd);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            App.setLoginPara(para);
            // App.loginResult provides the URL and MD5 used in the login.json check below.
            App.loginResult = new Gson().fromJson(para,LoginResult.class);
            int usertype = jsonObject.optInt("usertype");
            App.setProp(App.USERTYPE, usertype + "");
            Set<String> tags = new HashSet<>();
            String tag = "NMID";
            // Example: usertype 1 with UID 42 gives the tag "NMA42"; any other usertype gets the
            // shared tag "NMID".
            if (usertype == 1) {
                tag = "NMA" + uid;
            }
            tags.add(tag);
            // Empty alias with a single tag; the callback only logs the result, so a failure here
            // does not stop login.
            JPushInterface.setAliasAndTags(this, "", tags, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    switch (i) {
                        case 0:
                            LogUtils.e("UpdateLoginJsonView", "Set tag and alias success");
                            break;
                        case 6002: // 注意交互逻辑 服务器未响应或者是进行等待
                            LogUtils.e("UpdateLoginJsonView", "Failed to set alias and tags due to timeout. Try again after 60s.");
                            break;
                        default:
                            LogUtils.e("UpdateLoginJsonView", "Failed with errorCode = " + i);
                    }
                }
            });

            loginJsonFile = new File(getApplication().getFileStreamPath("login.json").toString());      // 文件位置位于data/data/packagename/files/login.json
            if (!loginJsonFile.exists() || loginJsonFile.length() <= 0) {          // 要存下来的login.json文件不存在，或者文件存在长度为0。重新下载。
                showProgress("数据初始化中,请稍后...", false);
                LogUtils.e("App.loginResult.URL : " + App.loginResult.URL);
                updateLoginJsonPresenter.loadLoginJSon(App.loginResult.URL, "login.json");
            } else {          // 要存下来的login.json文件存在，且文件长度大于0
                // The file's MD5 is cached in preferences and computed from disk only when no
                // cached value exists, which is where an IOException can come from.
                String marketJsonFileMD5 = CommonUtils.getString(this, "loginjsonfilemd5", "");
                if (marketJsonFileMD5.equals("")) {
                    marketJsonFileMD5 = Md5Util.fileMD5(loginJsonFile.toString());               // 目前的login.json文件的MD5值
                    CommonUtils.putString(this, "loginjsonfilemd5", marketJsonFileMD5);
                }
                if (marketJsonFileMD5.equals(App.loginResult.MD5)) {  // 当前的login.json文件MD5值和服务器发来的值一致，说明服务器上的login.json文件没有更改过。
                    App.parseMarketData();
                    // finish removes the login screen from the back stack after MainActivity
                    // starts.
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    return;
                } else {        // 两个MD5值不一致。服务器的login.json文件被更改过。重新下载服务器上的新的login.json文件
                    showProgress("数据初始化中,请稍后...", false);
                    LogUtils.e("else App.loginResult.URL : " + App.loginResult.URL);
                    // The progress dialog stays visible until saveLoginJson dismisses it.
                    updateLoginJsonPresenter.loadLoginJSon(App.loginResult.URL, "login.json");

                    // The market time database is deleted alongside the re-download; the result is
                    // only logged.
                    boolean b= deleteDatabase(Constant.DB_Market_time);
                    LogUtils.e(LoginActivity.this, "market_time删除:" + b);
                }
            }
        } catch (JSONException e) {
            // Any JSON error in the reply marks the user as logged out and reports a failed login.
            e.printStackTrace();
            CommonUtils.putBoolean(this, "isLogin", false);
            dismissProgress();
            showToast("登录失败");
        } catch (IOException e) {
            // An I/O failure only hides the progress dialog; isLogin stays true and no message is
            // shown.
            e.printStackTrace();
            dismissProgress();
        }

    }

    /**
     * 获得服务器发过来的的login.json文件数据，如果有数据就执行存储操作。
     */
    @Override
    public void saveLoginJson(ResponseBody responseBody) {
        // A null body means nothing was downloaded: the activity stays open and only the progress
        // dialog is closed.
        if (responseBody != null) {
            boolean flag = OperateDiskFile.writeResponseBodyToDisk(loginJsonFile, responseBody);
            if (flag) {          // 存储完成后，解析数据
                // Same finishing path as the MD5-match branch in onSuccess.
                App.parseMarketData();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                LogUtils.e("Login.json数据保存失败");
                showToast("数据初始化失败");
            }
        } else {                         // 当服务器返回空时。文件无法被下载。
            LogUtils.e("Login.json数据下载失败");
        }
        // Runs on every outcome and closes the dialog that onSuccess showed.
        dismissProgress();
    }

    @Override
    protected void onError(String msg, int errorCode) {
        super.onError(msg, errorCode);
        // Like onSuccess, stops the service first, then resets the screen and reports failure.
        stopService();
        dismissProgress();
        showToast("登录失败");
    }

    private void onLogin() {
        mUserNameStr = mUserName.getText().toString().trim();
        // The trimmed values serve the emptiness checks and saved state; the password that is
        // hashed is read from the field again further down.
        mPassWordStr = mPassWord.getText().toString().trim();
        // Checks run in this order so that two empty fields get one combined message; otherwise
        // focus moves to the first empty field.
        if (TextUtils.isEmpty(mUserNameStr) && TextUtils.isEmpty(mPassWordStr)) {
            Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mUserNameStr)) {
            Toast.makeText(this, "用户名为空", Toast.LENGTH_SHORT).show();
            mUserName.requestFocus();
        } else if (TextUtils.isEmpty(mPassWordStr)) {
            Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();
            mPassWord.requestFocus();
        } else {

            showProgress(false);
            CommonData<LoginData> commonData = new CommonData<>();
            commonData.para = new LoginData();
            commonData.cmd = Constants.LOGIN_CMD;
            commonData.para.username = mUserNameStr;
            // Device model and OS release are taken from the platform build info.
            commonData.para.device = android.os.Build.MODEL;
            commonData.para.os = Build.VERSION.RELEASE;
            commonData.para.version = Constants.getASVersionName();
            mTruePassWord = ViewUtil.getText(mPassWord);
            // 密码框仍是占位字符时，使用已保存的密码MD5
            if (truePassWordlength != 0) {
                // If no hash was saved, the literal "error" is sent as the password hash.
                mPasswordMd5 = CommonUtils.getString(this, "password", "error");
            } else {
                mPasswordMd5 = Md5Util.MD5Encode(mTruePassWord);
            }
            commonData.para.password = mPasswordMd5;

            // Command, username, device details and hash go out as one JSON string built from
            // CommonData.
            startRequest(JsonUtil.toJsonString(commonData));
        }
    }

    private boolean parseLoginJson() {     // 解析下载的文件的逻辑
        // 读取下载的 login.json 文件
        String marketJson = OperateDiskFile.readFileFromDisk(getApplication().getFileStreamPath("login.json").toString());
        boolean ret = false;          // 读取不成功时的返回值
        if (marketJson != null) {
            try {
                JSONObject marketJsonJson = new JSONObject(marketJson);
                JSONArray tagsArray = marketJsonJson.getJSONArray("tags");
                // 解析市场各个分类
                for (int i = 0; i < tagsArray.length(); i++) {

                    JSONObject marketData = tagsArray.getJSONObject(i);
                    int parentID = marketData.getInt("parentID");
                    Markets mk = new Markets();
                    mk.m_parentID = parentID;
                    mk.m_id = marketData.getInt("id");
                    mk.m_order = marketData.getInt("order");
                    mk.m_name = marketData.getString("name");

                    if (App.m_markets.containsKey(mk.m_parentID)) {
                        App.m_markets.get(mk.m_parentID).add(mk);
                    } else {
                        ArrayList<Markets> mkts = new ArrayList<>();
                        mkts.add(mk);
                        App.m_markets.put(mk.m_parentID, mkts);
                    }
                }
                // 解析市场各个分类与商品 id 的映射关系
                JSONArray tagrelationArray = marketJsonJson.getJSONArray("tagrelation");
                for (int i = 0; i < tagrelationArray.length(); i++) {
                    int id = tagrelationArray.getJSONObject(i).getInt("id");
                    JSONArray mpcodesJsonArray = tagrelationArray.getJSONObject(i).getJSONArray("mpcodes");
                    ArrayList<Integer> mpcodes = new ArrayList<>();
                    for (int j = 0; j < mpcodesJsonArray.length(); j++) {
                        Object tt = mpcodesJsonArray.get(j);
                        String tmp = tt.toString();
                        int a = Integer.parseInt(tmp);
                        mpcodes.add(a);
                    }
                    App.m_tagToGoods.put(id, mpcodes);
                }
                JSONArray marketlistArray = marketJsonJson.getJSONArray("marketlist");
                for (int i = 0; i < marketlistArray.length(); i++) {
                }

                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public void getSubscriberData() {
        // Default read-message data is set up only when the subscription list is non-empty.
        if (!App.mSubscribeDataList.isEmpty()) {
            ReadSubMsgDao.initDeaultDate();
        }
    }

    @Override
    public void getUserInfo(UserInfoBean userInfoBean, String action,Map<String,String> map) {
        // Stores the fetched profile in App; action and map are not used here.
        App.userInfoBean = userInfoBean;
    }

    /**
     * Request body placed in CommonData.para and serialised by JsonUtil; machineType and userType
     * are always sent as 1.
     */
    public class LoginData {
        public String username;
        public String device;
        public String os;
        public String version;
        public int machineType = 1;
        public int userType = 1;
        public String password;
    }
}
