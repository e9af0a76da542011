/*
 * Drives a password-reset screen in two network round trips. The verify-code button sends the
 * phone number and starts a one-second countdown that disables that button, and the reply carries
 * a checksum the activity keeps. The change-password button validates the form and tests the typed
 * code against that checksum locally. It then sends the phone, password, code and checksum. Both
 * requests go through startRequest and both replies reach onRegisterSuccess, which tells them
 * apart by their cmd field; the countdown re-posts itself on a Handler, so its messages are
 * removed on back press and on success.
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
import com.xm.trader.v3.util.Utils;
import com.xm.trader.v3.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPskActivity extends BaseActivity {
    @BindView(R.id.change_psk_btn)
    Button change_psk_btn;
    @BindView(R.id.get_verify_code)
    TextView getVerifyCode;
    @BindView(R.id.password_edt)
    EditText forget_psk_1;// 密码
    @BindView(R.id.password_confirm_edt)
    EditText forget_psk_2;// 确认密码
    @BindView(R.id.phone_edt)
    EditText forget_phone;// 手机号
    @BindView(R.id.yanzhengma)
    EditText yanzhengma;
    /**
     * Checksum taken from the verify-code reply; it stays null until that reply arrives, so the
     * local code check and the reset request both depend on a successful code request first.
     */
    private String mCheckNum;
    // 倒计时时间
    public static int lastClickSeconds = 60;
    /**
     * Message code for one countdown tick; the countdown value lastClickSeconds is static, so
     * every instance of this activity shares it.
     */
    private static final int UPDATE_SECOND = 1001;
    /**
     * Created during field initialisation, so it is bound to the thread building the activity and
     * each tick can update the view directly.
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
     * Starting from 60, the first tick shows "(59s)" and keeps the button unclickable. Ticks
     * re-post every 1000 ms down to "(0s)". The tick that takes the value to -1 restores the
     * label, the enabled background and clickability, and stops re-posting.
     */
    private void enableGetVerifyCodeButton() {
        lastClickSeconds--;
        getVerifyCode.setText(lastClickSeconds < 0 ? "获取验证码" : String.valueOf("(" + lastClickSeconds + "s)"));
        getVerifyCode.setBackgroundResource(lastClickSeconds < 0 ? R.drawable.login_login_btn_selector : R.drawable.login_login_btn_disable);
        getVerifyCode.setClickable(lastClickSeconds < 0);
        if (lastClickSeconds < 0) {
            mHandler.removeMessages(UPDATE_SECOND);
        } else {
            mHandler.sendEmptyMessageDelayed(UPDATE_SECOND, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpsk);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    @OnClick({R.id.get_verify_code, R.id.change_psk_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verify_code://获取验证码
                //1.检查手机号是否为空
                if (TextUtils.isEmpty(ViewUtil.getText(forget_phone))) {
                    showToast(R.string.phone_not_be_empty);
                    return;
                }
                // Reset before the first tick so the countdown restarts from 59; the tick is sent
                // at once, so the button is disabled before the request is built.
                lastClickSeconds = 60;
                mHandler.sendEmptyMessage(UPDATE_SECOND);
                //2.将手机号转换成json数据
                CommonData<VerifyCode> verifyCodeCommonData = new CommonData<>();
                verifyCodeCommonData.cmd = Constants.MODIFY_PSW_VERIRYCODE_CMD;
                verifyCodeCommonData.para = new VerifyCode();
                verifyCodeCommonData.para.mobile = ViewUtil.getText(forget_phone);
                // The reply is handled in onRegisterSuccess, which stores the checksum needed by
                // the change-password branch.
                startRequest(JsonUtil.toJsonString(verifyCodeCommonData), NettyService.REGISTER_QEQUEST_TYPE);
                break;
            case R.id.change_psk_btn://修改密码
                String pwdEdt1 = ViewUtil.getText(forget_psk_1);
                String pwdEdt2 = ViewUtil.getText(forget_psk_2);
                String yanzhengmaEdt = ViewUtil.getText(yanzhengma);
                //1.检查输入密码
                if (TextUtils.isEmpty(pwdEdt1)) {
                    showToast(R.string.password_not_be_empty);
                    return;
                }
                // The phone is checked here as well because the user may have edited it after
                // requesting the code.
                if (TextUtils.isEmpty(forget_phone.getText().toString().trim())) {
                    showToast(R.string.phone_not_be_empty);
                    return;
                }
                if (TextUtils.isEmpty(yanzhengmaEdt)) {
                    showToast(R.string.verify_code_not_be_empty);
                    return;
                }
                //检查密码是否一致
                if (!pwdEdt1.equals(pwdEdt2)) {
                    showToast(R.string.password_not_equal);
                    return;
                }
                //用校验码检查验证码
                if (Utils.parseInt(ViewUtil.getText(yanzhengma) + mCheckNum) % 97 != 1) {
                    showToast("验证码错误,请重新输入验证码!");
                    return;
                }
                //2.将手机号、密码、验证码、校验码转换成json数据
                CommonData<ModifyPSW> modifyVerifyCodeCommonData = new CommonData<>();
                modifyVerifyCodeCommonData.cmd = Constants.MODIFY_PSW_CMD;
                modifyVerifyCodeCommonData.para = new ModifyPSW();
                modifyVerifyCodeCommonData.para.captcha = ViewUtil.getText(yanzhengma);
                modifyVerifyCodeCommonData.para.phoneNumber = ViewUtil.getText(forget_phone);
                modifyVerifyCodeCommonData.para.password = ViewUtil.getText(forget_psk_1);
                modifyVerifyCodeCommonData.para.checksum = mCheckNum;
                // A reply carrying MODIFY_PSW_CMD makes onRegisterSuccess close the screen.
                startRequest(JsonUtil.toJsonString(modifyVerifyCodeCommonData), NettyService.REGISTER_QEQUEST_TYPE);
                break;
        }
    }

    @Override
    protected void onRegisterSuccess(String jsonString) {
        super.onRegisterSuccess(jsonString);
        JSONObject jo;
        try {
            jo = new JSONObject(jsonString);
            //修改密码成功后cmd=205
            //获取验证码，cmd=204
            if (jo.optInt("cmd") == Constants.MODIFY_PSW_VERIRYCODE_CMD) {
                mCheckNum = jo.optJSONObject("para").optString("checksum");
            } else if (jo.optInt("cmd") == Constants.MODIFY_PSW_CMD) {
                showToast(R.string.password_modify_success);
                // Drops queued ticks so the handler does not keep updating the button after
                // finish.
                mHandler.removeMessages(UPDATE_SECOND);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRegisterError(String response, int errorCode) {
        super.onRegisterError(response, errorCode);
    }

    /**
     * Payload placed in CommonData.para for the verify-code request; only mobile is filled in.
     */
    private class VerifyCode {
        String mobile;
        String username;
    }

    /**
     * Payload for the password-change request; username is not filled in by this activity.
     */
    private class ModifyPSW {
        public String checksum;
        public String phoneNumber;
        public String captcha;
        public String username;
        public String password;
    }

    @Override
    public void onBackPressed() {
        // Removes queued ticks so the countdown stops when the user leaves by back.
        mHandler.removeMessages(UPDATE_SECOND);
        super.onBackPressed();
    }
}
