/*
 * Binds UserFragment's profile views (avatar, name, balance, number, id, trader label) and seven
 * clickable views, all of which forward clicks to the fragment's single onClick. Five of the
 * clickable views are also stored in fragment fields; the apply-trader and message entries are
 * click-only. Each clickable view is kept in a private field so unbind can strip its listener.
 * unbind may run once, and afterwards every bound fragment field is null.
 */
package com.xm.trader.v3.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
  protected T target;

  /**
   * These seven view holders, one per listener, exist only so unbind can reach the views again.
   */
  private View btnLogoutView;

  private View userSetView;

  private View myUserCurrencyView;

  private View rlSimulateTransactionView;

  private View rlUserHeaderView;

  private View userApplyTraderView;

  private View msgInformView;

  @UiThread
  public UserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These display-only views are found by id and type and get no listener; a missing id makes
    // binding fail at once.
    target.userImageView = Utils.findRequiredViewAsType(source, R.id.iv_header_image, "field 'userImageView'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userBalance = Utils.findRequiredViewAsType(source, R.id.user_balance, "field 'userBalance'", TextView.class);
    target.userNum = Utils.findRequiredViewAsType(source, R.id.user_num, "field 'userNum'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    // Logout is fetched once, cast to Button for mLogout and given a listener, so the field and
    // the handler share one view.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mLogout' and method 'onClick'");
    target.mLogout = Utils.castView(view, R.id.btn_logout, "field 'mLogout'", Button.class);
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_set, "field 'user_set' and method 'onClick'");
    target.user_set = Utils.castView(view, R.id.user_set, "field 'user_set'", RelativeLayout.class);
    userSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name serC_rlayout differs from the id my_user_currency; the description string
    // uses the field name, so an error points at the fragment field.
    view = Utils.findRequiredView(source, R.id.my_user_currency, "field 'serC_rlayout' and method 'onClick'");
    target.serC_rlayout = Utils.castView(view, R.id.my_user_currency, "field 'serC_rlayout'", RelativeLayout.class);
    myUserCurrencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // isTraderName only shows text; clicks for the apply-trader entry arrive through
    // user_apply_trader below, which has no field.
    target.isTraderName = Utils.findRequiredViewAsType(source, R.id.user_apply_trader_name, "field 'isTraderName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_simulate_transaction, "field 'rl_simulate_transaction' and method 'onClick'");
    target.rl_simulate_transaction = Utils.castView(view, R.id.rl_simulate_transaction, "field 'rl_simulate_transaction'", RelativeLayout.class);
    rlSimulateTransactionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_header, "field 'rl_user_header' and method 'onClick'");
    target.rl_user_header = Utils.castView(view, R.id.rl_user_header, "field 'rl_user_header'", RelativeLayout.class);
    rlUserHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only: the fragment gets no field for this view, so userApplyTraderView is the
    // binding's only reference to it.
    view = Utils.findRequiredView(source, R.id.user_apply_trader, "method 'onClick'");
    userApplyTraderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_inform, "method 'onClick'");
    msgInformView = view;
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
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImageView = null;
    target.userName = null;
    target.userBalance = null;
    target.userNum = null;
    target.userId = null;
    target.mLogout = null;
    target.user_set = null;
    target.serC_rlayout = null;
    target.isTraderName = null;
    target.rl_simulate_transaction = null;
    target.rl_user_header = null;

    // All seven listeners are detached; each anonymous listener holds target, so one left behind
    // would keep the fragment reachable from its old views.
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    userSetView.setOnClickListener(null);
    userSetView = null;
    myUserCurrencyView.setOnClickListener(null);
    myUserCurrencyView = null;
    rlSimulateTransactionView.setOnClickListener(null);
    rlSimulateTransactionView = null;
    rlUserHeaderView.setOnClickListener(null);
    rlUserHeaderView = null;
    userApplyTraderView.setOnClickListener(null);
    userApplyTraderView = null;
    msgInformView.setOnClickListener(null);
    msgInformView = null;

    this.target = null;
  }
}
