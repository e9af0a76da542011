/*
 * Builds a centred, short toast from a caller's layout: the constructor inflates the layout,
 * writes the text into its tv_toast_msg view and configures the Toast, after which show displays
 * it and may be called again.
 */
package com.xm.trader.v3.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xm.trader.v3.R;

/**
 * 自定义布局的Toast: 布局中需有id为tv_toast_msg的TextView
 */
public class ToastUtils {

    private Toast toast;

    public ToastUtils(Context context, int layoutId, String text) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        // If the layout has no view with this id, findViewById returns null and setText throws a
        // NullPointerException.
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_toast_msg);
        tvMsg.setText(text);
        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void show() {
        toast.show();
    }
}
