/*
 * A toggle image button for the watchlist: each click flips the stored state, swaps the icon
 * through setOpt, and then reports the new state to the registered listener, if there is one.
 */
package com.xm.trader.v3.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.xm.trader.v3.R;

/**
 * 自选开关按钮: 未加入自选显示"+", 已加入显示"-";
 * 点击切换状态并通知 {@link OnAddChangeListener}
 */
public class SwitchImageButton extends ImageButton implements View.OnClickListener {

    /**
     * False until setOpt is first called; within this class the icon is set only through setOpt,
     * so callers call it once to show an initial icon.
     */
    private boolean isOpt;
    private OnAddChangeListener onAddChangeListener;

    public SwitchImageButton(Context context) {
        super(context);
        // Each constructor makes the button its own click listener, so a later outside call to
        // setOnClickListener would replace the toggle behaviour.
        setOnClickListener(this);
    }

    public SwitchImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public SwitchImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    /**
     * 设置是否已加入自选, 同时更新图标
     */
    public void setOpt(boolean isOpt) {
        this.isOpt = isOpt;
        setImageResource(isOpt ? R.mipmap.tradjian : R.mipmap.tradadd);
    }

    public void setOnAddChangeListener(OnAddChangeListener onAddChangeListener) {
        this.onAddChangeListener = onAddChangeListener;
    }

    @Override
    public void onClick(View v) {
        // The state is flipped before notifying, so the listener gets the new value: starting from
        // false, a click sets true, shows the icon for true and calls addChange(true).
        setOpt(!isOpt);
        if (onAddChangeListener != null) {
            onAddChangeListener.addChange(isOpt);
        }
    }

    public interface OnAddChangeListener {
        /**
         * @param isOpt 切换后的状态: true 加入自选, false 取消自选
         */
        void addChange(boolean isOpt);
    }
}
