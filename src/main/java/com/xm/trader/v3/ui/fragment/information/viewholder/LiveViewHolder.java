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
    private static final SparseBooleanArray collapsedStatus = new SparseBooleanArray();

    public LiveViewHolder(ViewGroup parent) {
        super(parent,R.layout.item_live_recycler);

        tvTime = $(R.id.tv_time);
        tvContent = $(R.id.expand_text_view);
    }

    @Override
    public void setData(LiveInfoBean.DataBean data) {
        tvTime.setText(UtilInfo.StringDateFormat_01(data.getLivetime()));
        // One SparseBooleanArray is shared by all holders, so the state survives rebinds.
        // The expand entry is keyed by the item, so another date or a refresh starts collapsed.
        tvContent.setText(data.getLiveContent(), collapsedStatus, (data.getLivetime() + data.getLiveContent()).hashCode());

    }
}
