/*
 * Shows a popup list whose rows come from NormalSpinerAdapter; callers set a listener, load items
 * with refreshData, then show it. A row tap closes the popup and reports the row's position to the
 * listener.
 */
package com.xm.trader.v3.ui.activity.user.tradsession;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.xm.trader.v3.adapter.trad.AbstractLightPopAdapter;
import com.xm.trader.v3.adapter.trad.NormalSpinerAdapter;

import java.util.List;

/**
 * 闪电下单的价格方式下拉框: 点选一项后回调 {@link AbstractLightPopAdapter.IOnItemSelectListener} 并关闭
 */
public class AddDealLightPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private NormalSpinerAdapter mAdapter;
    private AbstractLightPopAdapter.IOnItemSelectListener mItemSelectListener;

    public AddDealLightPopWindow(Context context) {
        super(context);
        ListView listView = new ListView(context);
        mAdapter = new NormalSpinerAdapter(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together with a background drawable let a touch outside
        // the list dismiss the popup; on older Android a null background stops that dismissal.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setItemListener(AbstractLightPopAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void refreshData(List<String> list, int selIndex) {
        mAdapter.refreshData(list, selIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first means the listener runs with the popup already closed; position is the
        // tapped row's index, so the third row reports 2. Without a listener the tap only closes
        // the popup.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(position);
        }
    }
}
