/*
 * Binds a SubscribeConfirmActivity to its layout. The constructor finds five text views, a
 * checkbox and four buttons in the source view and stores them in the activity's fields. Each of
 * the four buttons gets a debouncing click listener that forwards to the activity's single
 * onClick. The binding keeps its own references to those four buttons so that unbind can detach
 * their listeners after nulling the activity's fields. unbind can run only once: it clears target
 * last, and a second call throws.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class SubscribeConfirmActivity_ViewBinding<T extends SubscribeConfirmActivity> implements Unbinder {
    /**
     * The activity whose fields are filled. It is set to null by unbind, and that null is how a
     * repeated unbind is detected.
     */
    protected T target;

    /**
     * These references to the four clickable views exist only so that unbind can remove their
     * listeners after the activity's own button fields have been nulled.
     */
    private View jianshaoView;
    private View addView;
    private View protocolView;
    private View ensureView;

    @UiThread
    public SubscribeConfirmActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The quoted description is used in the error raised when the id is missing from the
        // layout or the view has another type.
        target.mUsernameTV = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsernameTV'", TextView.class);
        target.mDaysTV = Utils.findRequiredViewAsType(source, R.id.days, "field 'mDaysTV'", TextView.class);
        target.mRateTV = Utils.findRequiredViewAsType(source, R.id.rate, "field 'mRateTV'", TextView.class);
        target.mTimeOutTV = Utils.findRequiredViewAsType(source, R.id.timeout, "field 'mTimeOutTV'", TextView.class);
        target.mMonthsTV = Utils.findRequiredViewAsType(source, R.id.month, "field 'mMonthsTV'", TextView.class);
        View view;
        // The lookup and the cast are separate steps so that the raw View can also be kept in
        // jianshaoView for unbind.
        view = Utils.findRequiredView(source, R.id.btn_reduce_month, "field 'mJianshao' and method 'onClick'");
        target.mJianshao = Utils.castView(view, R.id.btn_reduce_month, "field 'mJianshao'", Button.class);
        jianshaoView = view;
        // Butterknife's debouncing listener suppresses rapid repeat clicks, so a quick double tap
        // does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four buttons call the same onClick, so the activity must tell them apart by
                // v.getId().
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_add_month, "field 'mAdd' and method 'onClick'");
        target.mAdd = Utils.castView(view, R.id.btn_add_month, "field 'mAdd'", Button.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mTitleContext = Utils.findRequiredViewAsType(source, R.id.instructContext, "field 'mTitleContext'", TextView.class);
        target.mAllMoneyTV = Utils.findRequiredViewAsType(source, R.id.allMoney, "field 'mAllMoneyTV'", TextView.class);
        target.mIsAgreeCB = Utils.findRequiredViewAsType(source, R.id.isAgreeCB, "field 'mIsAgreeCB'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_Protocol, "field 'mProtocol' and method 'onClick'");
        target.mProtocol = Utils.castView(view, R.id.btn_Protocol, "field 'mProtocol'", Button.class);
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_ensure, "field 'mEnsure' and method 'onClick'");
        target.mEnsure = Utils.castView(view, R.id.btn_ensure, "field 'mEnsure'", Button.class);
        ensureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of dereferencing the null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUsernameTV = null;
        target.mDaysTV = null;
        target.mRateTV = null;
        target.mTimeOutTV = null;
        target.mMonthsTV = null;
        target.mJianshao = null;
        target.mAdd = null;
        target.mTitleContext = null;
        target.mAllMoneyTV = null;
        target.mIsAgreeCB = null;
        target.mProtocol = null;
        target.mEnsure = null;
        // Removing the listener drops the anonymous listener, which holds the final target
        // captured by the constructor.
        jianshaoView.setOnClickListener(null);
        jianshaoView = null;
        addView.setOnClickListener(null);
        addView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
        ensureView.setOnClickListener(null);
        ensureView = null;

        // Target is cleared last, after every field and listener, so that the guard above rejects
        // any later call.
        this.target = null;
    }
}
