/*
 * Shows the subscription service agreement: onCreate asks ProtocolPresenter to load it, and the
 * getProtocolData callback puts the text into the screen.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BaseActivity;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.ProtocolBean;
import com.xm.trader.v3.presenter.ProtocolPresenter;
import com.xm.trader.v3.ui.view.ProtocolView;

public class ProtocolActivity extends BaseActivity implements ProtocolView {

    @BindView(R.id.tv_protocol_content)
    TextView mProtocolTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        ButterKnife.bind(this);
        ((ProtocolPresenter) basePresenter).loadProtocolData();
        // Sets the screen title to the service agreement heading.
        setTitle("订阅服务协议");
    }

    @Override
    public BasePresenter getBasePresenter() {
        return new ProtocolPresenter();
    }

    @Override
    public void getProtocolData(ProtocolBean protocolBean) {
        // Only a message containing "success" fills the view, and only the first data item's
        // content is used; any other reply leaves the text empty.
        if (protocolBean.getMsg().contains("success")) {
            mProtocolTV.setText(protocolBean.getData().get(0).getContent());
        }
    }
}
