package com.xm.trader.v3.ui.fragment.information.viewholder;

import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.information.subinfoadapter.UtilInfo.UtilInfo;
import com.xm.trader.v3.model.bean.LiveInfoBean;
import com.xm.trader.v3.ui.widget.ExpandableTextViewSelf;

/**
 * A special {@link BaseViewHolder} for displaying an array of information.
 *
 * 市场直播
 */
public class LiveViewHolder extends BaseViewHolder<LiveInfoBean.DataBean> {

    private TextView                    tvTime;
    private ExpandableTextViewSelf      tvContent;

    public LiveViewHolder(ViewGroup parent) {
        super(parent,R.layout.item_live_recycler);

        tvTime = $(R.id.tv_time);
        tvContent = $(R.id.expand_text_view);
    }

    @Override
    public void setData(LiveInfoBean.DataBean data) {
        tvTime.setText(UtilInfo.StringDateFormat_01(data.getLivetime()));
        // A new SparseBooleanArray is passed on every bind, so nothing is shared through it
        // between binds. The expand entry is keyed by the adapter data position.
        tvContent.setText(data.getLiveContent(), new SparseBooleanArray(),getDataPosition());

    }
}
