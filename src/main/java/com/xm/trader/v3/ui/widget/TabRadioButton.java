/*
 * A RadioButton drawn as a tab: every constructor runs init, which removes the round check mark
 * and centres the text, while the checked state still works inside a RadioGroup.
 */
package com.xm.trader.v3.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * 标签样式的RadioButton: 不显示圆形按钮, 文字居中
 */
public class TabRadioButton extends RadioButton {

    public TabRadioButton(Context context) {
        super(context);
        init();
    }

    public TabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
    }
}
