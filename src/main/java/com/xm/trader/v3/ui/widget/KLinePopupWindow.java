/*
 * Drop-down popup holding a RadioGroup whose selection changes reach an OnCheckedChangeListener
 * only while isCheck is true. Showing the popup dims the host window to 0.8 and sets isCheck;
 * clearCheck turns it off before clearing the group, so the change that clearing itself fires is
 * not forwarded.
 */
package com.xm.trader.v3.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.xm.trader.v3.R;

public class KLinePopupWindow extends BasePopupWindow {


    /**
     * Bound by ButterKnife inside the base constructor, before initListener attaches the change
     * listener to it.
     */
    @BindView(R.id.min_select_rg)
    RadioGroup mRadioGroup;

    private OnCheckedChangeListener onCheckedChangeListener;
    private boolean isCheck = false;

    public KLinePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, itemsOnClick);
        setAnimationStyle(R.style.anim_kline_pop);
    }

    @Override
    protected void initListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // isCheck blocks changes made before the first show or during clearCheck; a
                // setCheck call after a show is forwarded like a user tap.
                if (onCheckedChangeListener != null && isCheck) {
                    onCheckedChangeListener.onCheckedChange(checkedId);
                }
            }
        });

    }

    @Override
    public void showAsDropDown(View anchor,  int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff,yoff);
        backgroundAlpha(context, 0.8f);
        isCheck = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popview_kline;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(int checkId);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public void clearCheck() {
        isCheck = false;
        mRadioGroup.clearCheck();
    }

    public void setCheck(int checkedId) {
        mRadioGroup.check(checkedId);
    }
}
