/*
 * Lets the user edit their nickname. The screen starts with the current name from the "nick"
 * intent extra and shows a clear icon while the field has non-blank text. On save it sends the new
 * name, together with the cached sex, through ConsultPresenter. The presenter reports back through
 * modifyUserInfo, which updates the cached user info and closes the screen on success.
 */
package com.xm.trader.v3.ui.activity.user.personl;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.base.BaseSimpleActivity;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.PicData;
import com.xm.trader.v3.model.bean.UserInfoBean;
import com.xm.trader.v3.presenter.ConsultPresenter;
import com.xm.trader.v3.ui.view.ImodifyUserInfoView;

import java.util.Map;

public class NickModifyActivity extends BaseSimpleActivity implements ImodifyUserInfoView {
    @BindView(R.id.nick_edt)
    EditText mNickEdt;
    @BindView(R.id.del_img)
    ImageView mDelImg;
    /**
     * Nickname the screen opened with; save compares against it to skip unchanged names.
     */
    private String mNickName;

    @Override
    public BasePresenter getBasePresenter() {
        return new ConsultPresenter(this);
    }

    @Override
    protected int getTvFillStatusId() {
        return R.id.tv_fill_status;
    }

    @Override
    protected void init() {
        mNickName = getIntent().getStringExtra("nick");
        mNickEdt.setText(mNickName);
        // The watcher is added after setText, so filling in the initial name does not run it. The
        // clear icon keeps its layout visibility until the first edit.
        onBindListener();
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_nick_modify_layout;
    }

    private void onBindListener() {
        mNickEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nick = mNickEdt.getText().toString().trim();
                // The text is trimmed, so a field holding only spaces hides the icon too.
                mDelImg.setVisibility(TextUtils.isEmpty(nick) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void changeNick(String nick) {
        // The current sex is copied so the modify request carries it unchanged alongside the new
        // nickname.
        String sex = App.userInfoBean.getData().getSex();
        UserInfoBean.DataBean userInfo = new UserInfoBean.DataBean();
        userInfo.setNickName(nick);
        userInfo.setSex(sex);
        ((ConsultPresenter) basePresenter).modifyUserInfo("modify",userInfo);
    }

    @OnClick({R.id.btn_back, R.id.tv_save,R.id.del_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.tv_save:
                String mTargetNick = mNickEdt.getText().toString().trim();
                // The text is trimmed before comparing: if the screen opened with "Tom" and the
                // field reads " Tom ", nothing is sent.
                if (!mTargetNick.isEmpty() && !mTargetNick.equals(mNickName)) changeNick(mTargetNick);
                break;

            case R.id.del_img:
                mNickEdt.setText("");
                break;
        }
    }

    @Override
    public void updateUserPic(PicData info, String action, Map<String, String> params) {

    }

    @Override
    public void modifyUserInfo(UserInfoBean info, String action, Map<String, String> params) {
        if (info == null || info.getCode() != 0){
            Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
        }else{
            // On success, the nickname from the request params' "nickname" entry is stored in the
            // shared user info, so other screens reading it see the new name.
            App.userInfoBean.getData().setNickName(params.get("nickname"));
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
