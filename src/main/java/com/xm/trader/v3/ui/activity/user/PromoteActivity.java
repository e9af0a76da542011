/*
 * Shows a referral text and copies it to the system clipboard when the promote button is pressed,
 * then confirms with a dialog from AddDealUseSession. The screen has no presenter and does no
 * setup in init, so all of its behaviour is in the two click handlers.
 */
package com.xm.trader.v3.ui.activity.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.base.BaseSimpleActivity;
import com.xm.trader.v3.ui.activity.user.tradsession.AddDealUseSession;

//推荐页面
public class PromoteActivity extends BaseSimpleActivity {

    @BindView(R.id.recommend)
    TextView mRecommend;
    @BindView(R.id.btn_promote)
    Button btn_promote;

    /**
     * Used only to show the confirmation dialog after copying.
     */
    private AddDealUseSession addDealUseSession=new AddDealUseSession();

    @Override
    public BasePresenter getBasePresenter() {
        // No presenter; this screen talks to no model.
        return null;
    }

    @Override
    protected int getTvFillStatusId() {
        return R.id.tv_fill_status;
    }

    @Override
    protected void init() {

    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_promote;
    }

    /**
     * Butter Knife wires both ids to this handler; back closes the screen.
     */
    @OnClick({R.id.btn_back, R.id.btn_promote})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_promote:
                setCopy();
                break;
        }
    }

    public void setCopy() {
        // setText replaces the clipboard content with the plain text currently in mRecommend.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(mRecommend.getText().toString());
        addDealUseSession.setTishiDialog("温馨提示","已成功复制到剪贴板",this);
    }
}
