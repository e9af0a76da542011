/*
 * Connects an AnalystsActivity's view fields to views found by id under a source view, and sends
 * clicks on four bar buttons to the activity's single onClick through debouncing listeners. The
 * constructor fills the target's fields and keeps the four clickable views in private fields.
 * unbind undoes this: it nulls the target's fields, detaches the four listeners and drops the
 * target. Because the target is nulled last, a binding can be unbound only once; a second call
 * throws IllegalStateException.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;
import com.xm.trader.v3.mychart.MyLineChartSelf;
import com.xm.trader.v3.ui.widget.CommonTitleBar;

public class AnalystsActivity_ViewBinding<T extends AnalystsActivity> implements Unbinder {
    /**
     * The activity being bound, kept so unbind can clear its fields; null after unbind, which
     * marks the binding as cleared.
     */
    protected T target;

    /**
     * Holds the bar_item3 view so unbind can detach its listener; the next three fields do the
     * same for bar_item1, bar_item2 and bar_item4, in that order.
     */
    private View view2131624097;

    private View view2131624096;

    private View view2131624094;

    private View view2131624095;

    @UiThread
    public AnalystsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A required lookup fails if the id is absent or the view has another type; the quoted
        // text names the field in that failure.
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.mLevel = Utils.findRequiredViewAsType(source, R.id.tb_ratingbar, "field 'mLevel'", RatingBar.class);
        target.register_time = Utils.findRequiredViewAsType(source, R.id.register_time, "field 'register_time'", TextView.class);
        target.skill = Utils.findRequiredViewAsType(source, R.id.skill, "field 'skill'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        target.dingyueshu = Utils.findRequiredViewAsType(source, R.id.dingyueshu, "field 'dingyueshu'", TextView.class);
        target.value_zhanghuquanyi = Utils.findRequiredViewAsType(source, R.id.value_zhanghuquanyi, "field 'value_zhanghuquanyi'", TextView.class);
        target.value_shenglv = Utils.findRequiredViewAsType(source, R.id.value_shenglv, "field 'value_shenglv'", TextView.class);
        target.value_leijilirun = Utils.findRequiredViewAsType(source, R.id.value_leijilirun, "field 'value_leijilirun'", TextView.class);
        target.value_lirunlv = Utils.findRequiredViewAsType(source, R.id.value_lirunlv, "field 'value_lirunlv'", TextView.class);
        target.value_zuidahuiche = Utils.findRequiredViewAsType(source, R.id.value_zuidahuiche, "field 'value_zuidahuiche'", TextView.class);
        target.value_zuidachengjiao = Utils.findRequiredViewAsType(source, R.id.value_zuidachengjiao, "field 'value_zuidachengjiao'", TextView.class);
        target.expand = Utils.findRequiredViewAsType(source, R.id.expand, "field 'expand'", TextView.class);
        target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", MyLineChartSelf.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_analysts_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mContinuousSub = Utils.findRequiredViewAsType(source, R.id.ll_continuous_sub, "field 'mContinuousSub'", LinearLayout.class);
        target.mHintMsg = Utils.findRequiredViewAsType(source, R.id.ll_hint_msg, "field 'mHintMsg'", LinearLayout.class);
        target.mHintMsgText = Utils.findRequiredViewAsType(source, R.id.ll_hint_msg_text, "field 'mHintMsgText'", TextView.class);
        target.mContinuousSubTv = Utils.findRequiredViewAsType(source, R.id.tv_continuous_sub, "field 'mContinuousSubTv'", TextView.class);
        // bar_item3 both fills a field and gets a listener, so it is found once as a plain View,
        // then cast, and the same object is stored and wired.
        view = Utils.findRequiredView(source, R.id.bar_item3, "field 'bar_item3' and method 'onClick'");
        target.bar_item3 = Utils.castView(view, R.id.bar_item3, "field 'bar_item3'", Button.class);
        view2131624097 = view;
        // The debouncing listener ignores clicks arriving in quick succession, so a rapid double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four bar buttons call the same onClick, which has to tell them apart by the
                // clicked view's id.
                target.onClick(p0);
            }
        });
        // bar_item1, bar_item2 and bar_item4 have no field in the activity; only their listeners
        // are bound, so the local reference is kept just for unbind.
        view = Utils.findRequiredView(source, R.id.bar_item1, "method 'onClick'");
        view2131624096 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bar_item2, "method 'onClick'");
        view2131624094 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bar_item4, "method 'onClick'");
        view2131624095 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears exactly the fields the constructor filled; bar_item3 is included because it was
        // cast into a field, while the other three buttons never were.
        target.head = null;
        target.name = null;
        target.mLevel = null;
        target.register_time = null;
        target.skill = null;
        target.desc = null;
        target.dingyueshu = null;
        target.value_zhanghuquanyi = null;
        target.value_shenglv = null;
        target.value_leijilirun = null;
        target.value_lirunlv = null;
        target.value_zuidahuiche = null;
        target.value_zuidachengjiao = null;
        target.expand = null;
        target.mChart = null;
        target.mTitleBar = null;
        target.mContinuousSub = null;
        target.mHintMsg = null;
        target.mHintMsgText = null;
        target.mContinuousSubTv = null;
        target.bar_item3 = null;

        // Removing the listeners drops the anonymous objects that capture target, so the views no
        // longer keep the activity reachable.
        view2131624097.setOnClickListener(null);
        view2131624097 = null;
        view2131624096.setOnClickListener(null);
        view2131624096 = null;
        view2131624094.setOnClickListener(null);
        view2131624094 = null;
        view2131624095.setOnClickListener(null);
        view2131624095 = null;

        this.target = null;
    }
}
