/*
 * Base for popups that inflate a subclass-chosen layout, bind its views and dim the host activity
 * while shown. The constructor runs initView, which calls the subclass's getLayoutId and
 * initListener before any subclass constructor body or field initializer runs, so a subclass field
 * given an initializer would overwrite what was set there.
 */
package com.xm.trader.v3.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

public abstract class BasePopupWindow extends PopupWindow {
    protected Activity context;
    protected View rootView;
    protected View.OnClickListener itemsOnClick;

    public BasePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        this.context = context;
        this.itemsOnClick = itemsOnClick;
        initView(context);

    }

    /**
     * 获取对应的layout
     *
     * @return 布局资源id
     */
    protected abstract int getLayoutId();

    private void initView(final Activity context) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        // ButterKnife binds the subclass's annotated fields here, before initListener, so
        // listeners registered there find their views non-null.
        rootView = layoutInflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);

        initListener();

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);

        setTouchable(true);

        // Fully transparent ARGB colour, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);

        setBackgroundDrawable(dw);

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full window opacity when the popup closes, undoing any dimming applied
                // through backgroundAlpha.
                backgroundAlpha(context, 1f);

            }
        });
    }

    /**
     * Sets the host window's alpha, e.g. 0.8f while a subclass popup is shown and 1f on dismiss,
     * where 1f means fully opaque.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }



    protected abstract void initListener();

}
