/*
 * Full-width popup that inflates the agreement layout, sets the given text in its content view and
 * wires the agree button, which sends message 0 to the handler and closes the popup.
 */
package com.xm.trader.v3.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xm.trader.v3.R;

/**
 * 协议弹窗: 显示协议内容, 点"同意"后给handler发消息并关闭
 */
public class PopMenuAgreement extends PopupWindow {

    public PopMenuAgreement(Activity context, String agreement, final Handler handler) {
        super(context);
        View view = context.getLayoutInflater().inflate(R.layout.popup_agreement, null);
        ((TextView) view.findViewById(R.id.tv_agreement_content)).setText(agreement);
        view.findViewById(R.id.btn_agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(0);
                // Only the agree button sends a message; closing by an outside touch or back sends
                // none, so the caller can treat message 0 as consent.
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
