/*
 * Lets a user change the password. It checks the typed current password against the MD5 stored
 * under "password", validates the new and confirm fields, and sends the old and new MD5 values
 * with the stored username to ModifyPwdPresenter. The server reply comes back through
 * getModifyPwdData, which stores the new MD5 and closes the screen only when the message is
 * "success". mNewPwdMd5 carries the hash from the request to that callback.
 */
package com.xm.trader.v3.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BaseActivity;
import com.xm.trader.v3.model.bean.ModifyPwdBean;
import com.xm.trader.v3.presenter.ModifyPwdPresenter;
import com.xm.trader.v3.ui.view.ModifyPwdView;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.Md5Util;
import com.xm.trader.v3.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdActivity extends BaseActivity implements ModifyPwdView {

    @BindView(R.id.ensure_pwd)
    EditText mEnsurePwd;
    @BindView(R.id.current_pwd)
    EditText mCurrentPwd;
    @BindView(R.id.new_pwd)
    EditText mNewPwd;
    @BindView(R.id.submit_pwd)
    Button mSubmitPwd;

    /**
     * Reused for every request; the same three keys are overwritten each time, so no stale entry
     * is left behind.
     */
    private Map<String, String> map = new HashMap<>();
    //新密码MD5，修改成功后保存
    private String mNewPwdMd5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        // Pressing the keyboard's done action in the confirm field submits just as the button
        // does; any other action returns false, so the editor keeps its default handling.
        mEnsurePwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    modifyPwd();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public ModifyPwdPresenter getBasePresenter() {
        return new ModifyPwdPresenter();
    }

    @OnClick(R.id.submit_pwd)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_pwd:
                modifyPwd();
                break;
            default:
                break;
        }
    }

    // 修改密码方法
    private void modifyPwd() {
        String mEnsurePwdText = ViewUtil.getText(mEnsurePwd);
        // Falls back to the literal "error" when nothing is stored under the key.
        String mOldPwdMd5 = CommonUtils.getString(ModifyPwdActivity.this, "password", "error");// 保存下来的密码

        String mNewPwdText = ViewUtil.getText(mNewPwd);

        // Checks run in this order: both new fields are filled, the current password's hash
        // matches, new equals confirm, and the new hash differs from the old one; the first check
        // that fails shows its toast and nothing is sent. Example: a correct current password with
        // new "a1" and confirm "a2" shows the mismatch toast.
        if (!TextUtils.isEmpty(mEnsurePwdText) && !TextUtils.isEmpty(mNewPwdText)) {   // 新密码与确认密码不能为空
            // 获取输入的密码MD5加密
            String mOldPwdMd5Input = Md5Util.MD5Encode(ViewUtil.getText(mCurrentPwd));
            // 新密码MD5加密
            mNewPwdMd5 = Md5Util.MD5Encode(mEnsurePwdText);

            if (!mOldPwdMd5.equals(mOldPwdMd5Input)) {
                Toast.makeText(this, "密码输入错误", Toast.LENGTH_SHORT).show();
            } else {
                if (mEnsurePwdText.equals(mNewPwdText)) {
                    //验证新密码是否与原密码一致
                    if (mNewPwdMd5.equals(mOldPwdMd5)) {
                        Toast.makeText(ModifyPwdActivity.this, "新密码与原密码不能一致", Toast.LENGTH_SHORT).show();
                    } else {
                        // The request sends the stored hash as pwd rather than the freshly hashed
                        // input; the two are equal here because of the check above.
                        map.put("uname", CommonUtils.getString(ModifyPwdActivity.this, "username", "error"));
                        //新旧密码传进去验证
                        map.put("pwd", mOldPwdMd5);
                        // mNewPwdMd5 was hashed from the confirm text, which equals the new text
                        // at this point.
                        map.put("newpwd", mNewPwdMd5);
                        ((ModifyPwdPresenter) basePresenter).loadModifyPwd(map);
                    }
                } else {
                    Toast.makeText(ModifyPwdActivity.this, "新密码与确认密码不一致", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(ModifyPwdActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any message other than "success" leaves the stored password and the screen unchanged and
     * shows nothing to the user.
     */
    @Override
    public void getModifyPwdData(ModifyPwdBean modifyPwdBean) {
        if (modifyPwdBean.getMsg().equals("success")) {
            // 将新密码保存起来
            CommonUtils.putString(ModifyPwdActivity.this, "password", mNewPwdMd5);
            showToast("密码修改成功");
            finish();
        }
    }
}
