/*
 * Shows a modal loading dialog built in code, a spinner followed by a text label whose text is the
 * fragment's tag, so the caller passes the message as the tag argument of show; a null tag leaves
 * the label empty.
 */
package com.xm.trader.v3.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框; show(manager, msg) 的 tag 即显示的文字
 */
public class CatLoadingView extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, e.g. 32 px at density 2, used around the content and as the gap between
        // spinner and text.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(getActivity()));
        TextView text = new TextView(getActivity());
        text.setPadding(padding, 0, 0, 0);
        text.setText(getTag());
        content.addView(text);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(content);
        return dialog;
    }
}
