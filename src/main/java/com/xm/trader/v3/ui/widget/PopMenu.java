/*
 * Full-width dropdown list of strings in a focusable popup; picking row i sends an empty message
 * whose what is i to the caller's Handler and closes the popup, so the caller tells choices apart
 * by message.what in list order.
 */
package com.xm.trader.v3.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.xm.trader.v3.adapter.PopMenuAdapter;

import java.util.ArrayList;

/**
 * 下拉选择菜单: 点击第i项后 handler.sendEmptyMessage(i) 并关闭
 */
public class PopMenu extends PopupWindow implements AdapterView.OnItemClickListener {

    private Handler handler;

    public PopMenu(Activity context, ArrayList<String> items, Handler handler) {
        super(context);
        this.handler = handler;

        ListView listView = new ListView(context);
        listView.setAdapter(new PopMenuAdapter(context, items));
        listView.setOnItemClickListener(this);

        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // 有背景才能点外部或返回键关闭
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the row index, e.g. the third row sends what = 2.
        handler.sendEmptyMessage(position);
        dismiss();
    }
}
