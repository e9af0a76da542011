/*
 * Shows the subscribed analyst list from App.mSubscribeDataList and a master switch for push
 * messages. The switch state lives in App.allTogglebutton. init draws the toggle and shows or
 * hides the list from that flag. Each tap flips the flag, saves it under the "allTogglebutton" key
 * through CommonUtils, and resumes or stops JPush to match.
 */
package com.xm.trader.v3.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.SubMsgHintAdapter;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.base.BaseSimpleActivity;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.util.CommonUtils;
import com.zcw.togglebutton.ToggleButton;

public class SubMsgHintActivity extends BaseSimpleActivity {


    @BindView(R.id.rv_rerecyclerview)
    PullLoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.all_togglebutton)
    ToggleButton allTogglebutton;//开关
    @BindView(R.id.tv_analyst_subed)
    TextView analystSubed;

    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    @Override
    protected int getTvFillStatusId() {
        return R.id.tv_fill_status;
    }

    @Override
    protected void init() {
        // Both pull-down refresh and load-more are off, so the list shows only what
        // App.mSubscribeDataList held when the screen opened.
        mRecyclerView.setLinearLayout();
        mRecyclerView.setPullRefreshEnable(false);//关闭下拉刷新
        mRecyclerView.setPushRefreshEnable(false);
        SubMsgHintAdapter adapter = new SubMsgHintAdapter(this);

        adapter.addAll(App.mSubscribeDataList);
        mRecyclerView.setAdapter(adapter);

        // The first drawing follows the stored flag; when it is off, the list and its heading are
        // set to GONE.
        if (App.allTogglebutton) {
            allTogglebutton.setToggleOn();
            mRecyclerView.setVisibility(View.VISIBLE);
            analystSubed.setVisibility(View.VISIBLE);
        } else {
            allTogglebutton.setToggleOff();
            mRecyclerView.setVisibility(View.GONE);
            analystSubed.setVisibility(View.GONE);
        }

        allTogglebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared flag is flipped first, so the saved value and the branch below both
                // use the new state.
                App.allTogglebutton = !App.allTogglebutton;
                CommonUtils.putBoolean(SubMsgHintActivity.this, "allTogglebutton", App.allTogglebutton);
                if (App.allTogglebutton) {
                    allTogglebutton.setToggleOn();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    analystSubed.setVisibility(View.VISIBLE);

                   // resumePush and stopPush act on the app's JPush service as a whole, not only
                   // on the listed analysts.
                   JPushInterface.resumePush(SubMsgHintActivity.this);
                } else {
                    allTogglebutton.setToggleOff();
                    mRecyclerView.setVisibility(View.GONE);
                    analystSubed.setVisibility(View.GONE);
                    JPushInterface.stopPush(SubMsgHintActivity.this);

                }


            }
        });
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_sub_msg_hint;
    }

    /**
     * Only the back button is bound here; it closes the screen.
     */
    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }


}
