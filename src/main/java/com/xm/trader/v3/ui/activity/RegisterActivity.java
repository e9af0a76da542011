/*
 * Runs the phone registration screen: the user asks for an SMS verification code, waits out a
 * 60-second cooldown on that link, then submits password, phone and code. Both requests go out
 * through startRequest as a CommonData JSON envelope whose cmd picks the operation, and replies
 * arrive in onRegisterMsgReceive, which dispatches on the same cmd. A successful code reply stores
 * a checksum that doRegister later joins with the typed code for a local modulo-97 check before
 * sending the registration, so a code must be requested before registering.
 */
package com.xm.trader.v3.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BaseActivity;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.CommonData;
import com.xm.trader.v3.service.NettyService;
import com.xm.trader.v3.util.Constants;
import com.xm.trader.v3.util.JsonUtil;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.Utils;
import com.xm.trader.v3.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    private static final String TAG = "RegisterActivity";
    private static final int UPDATE_SECOND = 1001;
    /**
     * Static, so the countdown value is shared by every instance and outlives the activity;
     * getVerifyCode resets it to 60 on each request.
     */
    public static int lastClickSeconds = 60;
    @BindView(R.id.register_btn)
    Button mRegisterBtn;
    @BindView(R.id.get_verify_code)
    TextView getVerifyCode;
    @BindView(R.id.password)
    EditText mPasswordEdt;
    @BindView(R.id.password_confirm)
    EditText mPasswordConfirmEdt;
    @BindView(R.id.phone_num)
    EditText mPhoneNumEdt;
    @BindView(R.id.yanzhengma)
    EditText mVerifyCodeEdt;
    /**
     * Stays null until a verification code reply with rst 0 arrives.
     */
    String mCheckSum;
    /**
     * Built with no looper argument, so it runs on the looper of the thread that constructs the
     * activity; it drives the once-per-second countdown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_SECOND:
                    enableGetVerifyCodeButton();
                    break;
            }
        }
    };

    /**
     * One countdown tick: after a reset to 60 the first tick shows (59s) at once and each later
     * tick comes a second apart. (0s) is still shown and rescheduled, and the tick that drops the
     * value to -1 restores the label, enabled background and clickability and stops scheduling,
     * about 60 seconds after the click.
     */
    private void enableGetVerifyCodeButton() {
        lastClickSeconds--;
        getVerifyCode.setText(lastClickSeconds < 0 ? "获取验证码" : String.valueOf("(" + lastClickSeconds + "s)"));
        getVerifyCode.setBackgroundResource(lastClickSeconds < 0 ? R.drawable.login_login_btn_selector :
                R.drawable.login_login_btn_disable);
        getVerifyCode.setClickable(lastClickSeconds < 0 ? true : false);
        if (lastClickSeconds < 0) {
            mHandler.removeMessages(UPDATE_SECOND);
        } else {
            mHandler.sendEmptyMessageDelayed(UPDATE_SECOND, 1000);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Pans the window rather than resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * No presenter is used; network work goes through startRequest and the register message
     * callback.
     */
    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    @OnClick({R.id.get_verify_code, R.id.register_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verify_code:
                getVerifyCode();
                break;
            case R.id.register_btn:
                doRegister();
                break;
        }
    }

    /**
     * An empty phone number only shows a toast; otherwise the countdown starts at once, before any
     * reply, and the request carries the phone number as its only parameter.
     */
    private void getVerifyCode() {
        if (TextUtils.isEmpty(ViewUtil.getText(mPhoneNumEdt))) {
            showToast(R.string.phone_not_be_empty);
        } else {
            lastClickSeconds = 60;
            mHandler.sendEmptyMessage(UPDATE_SECOND);
            CommonData<paraObject> commonData = new CommonData<>();
            commonData.cmd = Constants.GET_VERRIFY_CODE;
            commonData.para = new paraObject();
            commonData.para.phoneNumber = ViewUtil.getText(mPhoneNumEdt);
            startRequest(JsonUtil.toJsonString(commonData), NettyService.REGISTER_QEQUEST_TYPE);
        }
    }

    private void doRegister() {
        String password = ViewUtil.getText(mPasswordEdt);
        String phoneNum = ViewUtil.getText(mPhoneNumEdt);
        String verifyCode = ViewUtil.getText(mVerifyCodeEdt);

        // Checks run in this order and stop at the first failure, so one tap shows at most one
        // toast.
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.password_not_be_empty);
        } else if (TextUtils.isEmpty(phoneNum)) {
            showToast(R.string.phone_not_be_empty);
        } else if (TextUtils.isEmpty(verifyCode)) {
            showToast(R.string.verify_code_not_be_empty);
        } else if (!ViewUtil.getText(mPasswordEdt).equals(ViewUtil.getText(mPasswordConfirmEdt))) {
            showToast(R.string.password_not_equal);
        } else {
            LogUtils.e(TAG, "checking verify code");
            // The entered code followed by the server checksum must leave remainder 1 modulo 97
            String strResult = verifyCode + mCheckSum;
            // This joins strings, not numbers: code "12" and checksum "34" give "1234".
            int checkValue = Utils.parseInt(strResult);
            // If that is read as 1234, then 1234 % 97 = 70, so the error toast is shown and
            // nothing is sent.
            if ((checkValue % 97) != 1) {
                showToast("验证码错误,请重新输入验证码!");
            } else {
                showProgress(false);
                CommonData<RegistData> commonData = new CommonData<>();
                commonData.cmd = Constants.REGISTE_CMD;
                commonData.para = new RegistData();
                // The confirm field can be sent because the equality check above has already
                // passed; the phone number also serves as the username.
                commonData.para.password = ViewUtil.getText(mPasswordConfirmEdt);
                commonData.para.phoneNumber = ViewUtil.getText(mPhoneNumEdt);
                commonData.para.username = ViewUtil.getText(mPhoneNumEdt);
                commonData.para.EMail = "";
                commonData.para.captcha = ViewUtil.getText(mVerifyCodeEdt);
                commonData.para.checksum = mCheckSum;
                commonData.para.AgentID = "8888888";
                startRequest(JsonUtil.toJsonString(commonData), NettyService.REGISTER_QEQUEST_TYPE);
            }
        }
    }

    @Override
    protected void onRegisterMsgReceive(String msg) {
        super.onRegisterMsgReceive(msg);
        // The service is stopped on every reply, before parsing; an empty message is otherwise
        // ignored and leaves the progress indicator as it was. Replies with any other cmd are
        // dropped, and malformed JSON is only printed.
        stopService();
        if (!TextUtils.isEmpty(msg)) {
            dismissProgress();
            try {
                JSONObject result = new JSONObject(msg);
                if (result.optInt("cmd") == Constants.GET_VERRIFY_CODE) {
                    onGetVerifyCodeResponse(result);
                } else if (result.optInt("cmd") == Constants.REGISTE_CMD) {
                    onRegisterResponse(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    private void onGetVerifyCodeResponse(JSONObject result) {
        LogUtils.e("the VerifyCode Response is " + result.toString());
        // Only rst 0 stores the checksum that doRegister needs; each other listed code only shows
        // a toast, unlisted codes fall to the generic failure text, and the countdown keeps
        // running in every case.
        switch (result.optInt("rst")) {
            case 0:
                mCheckSum = result.optJSONObject("para").optString("checksum");
                break;
            case 1:
                showToast("错误命令代码");
                break;
            case 2:
                showToast("用户不存在!");
                break;
            case 3:
                showToast("用户不存在!");
                break;
            case 4:
                showToast("用户不存在!");
                break;
            case 5:
                showToast("余额不足!");
                break;
            case 6:
                showToast("市场代码错误!");
                break;
            case 7:
                showToast("没有查找到手机号!");
                break;
            case 8:
                showToast("验证码过期!");
                break;
            case 9:
                showToast("验证码不匹配!");
                break;
            case 10:
                showToast("验证码不正确!");
                break;
            case 11:
                showToast("手机号码不正确!");
                break;
            case 12:
                showToast("手机号已注册!");
                break;
            case 13:
                showToast("不能发广播消息!");
                break;
            case 14:
                showToast("申请正在审核中!");
                break;
            case 15:
                showToast("手机号码不正确!");
                break;
            case 16:
                showToast("消息服务器ID不正确!");
                break;
            case 17:
                showToast("用户名已注册!");
                break;
            case 18:
                showToast("邀请码不正确!");
                break;
            default:
                showToast("注册失败!");
        }
    }

    private void onRegisterResponse(JSONObject result) {
        // Success stops the countdown before finish so no tick stays queued to update views of a
        // closed screen; a failure keeps the screen open for another try.
        if (result.optInt("rst") == 0) {
            showToast(R.string.register_success);
            mHandler.removeMessages(UPDATE_SECOND);
            finish();
        } else {
            showToast(R.string.register_failed);
        }
        LogUtils.e("the register response is " + result.toString());
    }

    @Override
    public void onBackPressed() {
        // Drops the queued tick before leaving, for the same reason as on success.
        mHandler.removeMessages(UPDATE_SECOND);
        super.onBackPressed();
    }

    /**
     * Para payload of the verification code request.
     */
    public class paraObject {
        String phoneNumber;
    }

    /**
     * Para payload of the registration request, filled in by doRegister.
     */
    public class RegistData {
        public String password;
        public String username;
        public String EMail;
        public String phoneNumber;
        public String captcha;
        public String checksum;
        public String AgentID;
    }
}
