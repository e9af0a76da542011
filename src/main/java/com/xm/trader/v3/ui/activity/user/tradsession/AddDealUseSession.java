/*
 * Shows the order-confirmation, close-position and result dialogs for a trading screen and sends
 * orders through the TradSessionManager singleton. setBuyAndSellDialog and setPingCangDialog each
 * build a dialog and keep its TextViews in fields. On confirm they hand off to an order action
 * that reads the quantity and prices back from those views, checks them and calls invokeAddOrder.
 * Each order callback reports its outcome with setTishiDialog, or with setPingTishiDialog after a
 * successful close. The isPingCang flag is shared state: setPingCangDialog sets it, the market
 * branch of setBuyAndSellDialog clears it, and it picks the title and success dialog the market
 * action shows.
 */
package com.xm.trader.v3.ui.activity.user.tradsession;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.activity.user.TradingActivity;
import com.xm.trader.v3.ui.widget.ToastUtils;
import com.xm.trader.v3.util.tradutil.TradSessionManager;

/**
 * <p/>
 * 描述:弹框显示的类
 */
public class AddDealUseSession {
    /**
     * Quantity of the last order; each order action overwrites it with the number parsed from
     * numberTv before checking it.
     */
    public double mNumber = 1;
    public double mZSPrice; //止损价格
    /**
     * Prompt text of the last result; each order callback fills it from the failure reason or the
     * success string and then passes it to setTishiDialog.
     */
    private String msg = "";
    /**
     * Confirmation dialog from setBuyAndSellDialog or setPingCangDialog; each call replaces it,
     * and the cancel and confirm listeners read this field when clicked.
     */
    private AlertDialog alertDialog;
    private LinearLayout cancel;
    private LinearLayout ensure;
    private TextView typeTv;
    private TextView codeTv;
    /**
     * priceTv and numberTv are filled by both dialog builders and read later by the order actions,
     * so an action parses whichever dialog set them last.
     */
    private TextView priceTv;
    private TextView numberTv;
    private TextView priceZ;
    private RelativeLayout rel_zhisun;
    public double mCurrentPrice = 0; //下单价格

    /**
     * Shows a one-button message dialog with title tishi and body msg; the button only dismisses
     * it, and the dialog is held locally, so the alertDialog field is left unchanged.
     */
    public void setTishiDialog(String tishi, final String msg, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.dialog_deal_tishi_tab);
        Window window = alertDialog.getWindow();
        TextView msgTishi = (TextView) window.findViewById(R.id.msg_tishi);
        TextView msgText = (TextView) window.findViewById(R.id.msg_text);
        msgTishi.setText(tishi);
        msgText.setText(msg);
        LinearLayout msgbtn = (LinearLayout) window.findViewById(R.id.dia_msg);
        msgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Routes the confirm click by currentItem: 0 sends a market order, 1 and 3 a pending order, 2
     * a stop-loss order, and any other value sends nothing and only closes the dialog. price,
     * number and lossprice are shown as given and parsed only on confirm.
     */
    public void setBuyAndSellDialog(final int currentItem, final String code, String price, String number,
                                    String lossprice, final boolean isBuy, final boolean isMtoggleBtn,
                                    final Context context) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.dialog_add_deal_tab);
        Window window = alertDialog.getWindow();
        typeTv = (TextView) window.findViewById(R.id.dia_type);
        codeTv = (TextView) window.findViewById(R.id.dia_code);
        priceTv = (TextView) window.findViewById(R.id.dia_price);
        numberTv = (TextView) window.findViewById(R.id.dia_number);
        priceZ = (TextView) window.findViewById(R.id.dia_zhisunprice);
        rel_zhisun = (RelativeLayout) window.findViewById(R.id.rel_zhisun);
        typeTv.setText(isBuy ? context.getString(R.string.bt_trade_buy) : context.getString(R.string.bt_trade_sell));
        codeTv.setText(code);
        priceTv.setText(price);
        // The stop-loss price row is visible only for currentItem 2, the one branch whose action
        // can read priceZ; currentItem 1, for example, hides it.
        rel_zhisun.setVisibility(currentItem == 2 ? View.VISIBLE : View.GONE);
        priceZ.setText(lossprice);
        numberTv.setText(number);

        cancel = (LinearLayout) window.findViewById(R.id.dia_cancel);
        ensure = (LinearLayout) window.findViewById(R.id.dia_ensure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (currentItem) {
                    case 0://市价
                        // Clears a true value that an earlier setPingCangDialog may have left, so
                        // this market order gets the open-order title and success dialog rather
                        // than the close-position ones.
                        isPingCang = false;
                        onTradShiJiaAction(code, isBuy, isPingCang, context);
                        break;
                    case 1://限价//止盈
                    case 3:
                        onTradGuaDanAction(isBuy, context);
                        break;

                    case 2://止损
                        onTradZhiSunAction(isBuy, isMtoggleBtn, context);
                        break;
                }
                // The dialog closes on every confirm, including when a check fails and only a
                // toast is shown.
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 市价交易
     */
    private void onTradShiJiaAction(String code, boolean isBuy, final boolean isPingCang, final Context context) {
        // Quantity and price are parsed from the dialog's TextViews and each must be above zero,
        // or only a toast appears. The code comes from the parameter rather than codeTv, which
        // setPingCangDialog does not fill.
        mNumber = Double.valueOf(numberTv.getText().toString());
        if (mNumber <= 0) {
            new ToastUtils(context, R.layout.layout_toast_optional_add, context.getResources().getString(R.string.error_trade_number)).show();
        } else {
            double  price= Double.valueOf(priceTv.getText().toString());
            if (price <= 0) {
                new ToastUtils(context, R.layout.layout_toast_optional_add, "下单追价必须大于0").show();
            } else {
                TradSessionManager.getInstance().invokeAddOrder(code, isBuy, mNumber, price, new TradSessionManager.InvokeCallback<Void>() {
                    @Override
                    public void onInvokeResult(TradSessionManager.InvokeResult<Void> result) {
                        // On failure the prompt is chosen by reason (I/O error, timeout or server
                        // message), with a failed-close title when isPingCang is set; a successful
                        // close opens setPingTishiDialog, any other success a plain message.
                        if (!result.succeeded) {
                            if (result.reason == TradSessionManager.Reason.IO_FAILED) {
                                msg = context.getResources().getString(R.string.prompt_io_failed);
                            }
                            if (result.reason == TradSessionManager.Reason.TIMED_OUT) {
                                msg = context.getResources().getString(R.string.prompt_timeout);
                            }
                            if (result.reason == TradSessionManager.Reason.OTHER_MESSAGE) {
                                msg = result.message;
                            }
                            setTishiDialog(isPingCang ? "平仓交易失败" : context.getResources().getString(R.string.label_adddeal), msg, context);
                        } else {
                            if (isPingCang) {
                                setPingTishiDialog("平仓订单成功", context);
                            } else {
                                setTishiDialog(context.getResources().getString(R.string.label_adddeal), context.getResources().getString(R.string.prompt_success), context);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 止盈挂单
     */
    private void onTradGuaDanAction(final boolean isBuy, final Context context) {
        // Pending order for currentItem 1 and 3: the same quantity and price checks as the market
        // action, but the code is read from codeTv and the stop price argument is null.
        mNumber = Double.valueOf(numberTv.getText().toString());
        if (mNumber <= 0) {
            new ToastUtils(context, R.layout.layout_toast_optional_add, context.getResources().getString(R.string.error_trade_number)).show();
        } else {
            mCurrentPrice = Double.valueOf(priceTv.getText().toString());
            if (mCurrentPrice <= 0) {
                new ToastUtils(context, R.layout.layout_toast_optional_add, "下单价格需大于0").show();
            } else {
                TradSessionManager.getInstance().invokeAddOrder(codeTv.getText().toString(), isBuy, mNumber, mCurrentPrice, null, new TradSessionManager.InvokeCallback<Void>() {
                    @Override
                    public void onInvokeResult(TradSessionManager.InvokeResult<Void> result) {
                        // Here success and failure share one result dialog; only msg differs.
                        if (!result.succeeded) {
                            if (result.reason == TradSessionManager.Reason.IO_FAILED) {
                                msg = context.getResources().getString(R.string.prompt_io_failed);
                            }
                            if (result.reason == TradSessionManager.Reason.TIMED_OUT) {
                                msg = context.getResources().getString(R.string.prompt_timeout);
                            }
                            if (result.reason == TradSessionManager.Reason.OTHER_MESSAGE) {
                                msg = result.message;
                            }
                        } else {
                            msg = context.getResources().getString(R.string.prompt_success);
                        }
                        setTishiDialog(context.getResources().getString(R.string.label_adddeal), msg, context);

                    }
                });
            }
        }
    }

    /**
     * 止损挂单
     */
    private void onTradZhiSunAction(final boolean isBuy, final boolean isMtoggleBtn, final Context context) {
        // After the quantity check, the order and stop prices are chosen by isMtoggleBtn, and both
        // must be above zero before invokeAddOrder is reached.
        mNumber = Double.valueOf(numberTv.getText().toString());
        if (mNumber <= 0) {
            new ToastUtils(context, R.layout.layout_toast_optional_add, context.getResources().getString(R.string.error_trade_number)).show();
        } else {
            // With the toggle on, the stop price equals the order price and priceZ is ignored;
            // with it off, priceZ is parsed. Price 10.5 with stop text 9.8 sends 10.5/10.5 when on
            // and 10.5/9.8 when off.
            if (isMtoggleBtn) {
                mCurrentPrice = Double.valueOf(priceTv.getText().toString());
                mZSPrice = mCurrentPrice;
                if (mCurrentPrice <= 0) {
                    new ToastUtils(context, R.layout.layout_toast_optional_add, "下单价格需大于0").show();
                    return;
                }
                if (mZSPrice <= 0) {
                    new ToastUtils(context, R.layout.layout_toast_optional_add, "止损价格需大于0").show();
                    return;
                }

            } else {
                mCurrentPrice = Double.valueOf(priceTv.getText().toString());
                mZSPrice = Double.valueOf(priceZ.getText().toString());
                if (mCurrentPrice <= 0) {
                    new ToastUtils(context, R.layout.layout_toast_optional_add, "下单价格需大于0").show();
                    return;
                }
                if (mZSPrice <= 0) {
                    new ToastUtils(context, R.layout.layout_toast_optional_add, "止损价格需大于0").show();
                    return;
                }

            }

            TradSessionManager.getInstance().invokeAddOrder(codeTv.getText().toString(), isBuy, mNumber, mCurrentPrice, mZSPrice, new TradSessionManager.InvokeCallback<Void>() {
                @Override
                public void onInvokeResult(TradSessionManager.InvokeResult<Void> result) {
                    if (!result.succeeded) {
                        if (result.reason == TradSessionManager.Reason.IO_FAILED) {
                            msg = context.getResources().getString(R.string.prompt_io_failed);
                        }
                        if (result.reason == TradSessionManager.Reason.TIMED_OUT) {
                            msg = context.getResources().getString(R.string.prompt_timeout);
                        }
                        if (result.reason == TradSessionManager.Reason.OTHER_MESSAGE) {
                            msg = result.message;
                        }
                    } else {
                        msg = context.getResources().getString(R.string.prompt_success);
                    }
                    setTishiDialog(context.getResources().getString(R.string.label_adddeal), msg, context);
                }
            });
        }
    }


    //平仓弹框
    public void setPingCangDialog(String name, final String code, String price, String number
            , boolean isBuy, final Context context) {
        // Set first so that confirm passes true to the market action, which then uses the
        // close-position title and success dialog.
        isPingCang = true;
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.dialog_pingcang_tab);
        Window window = alertDialog.getWindow();
        TextView nameTv = (TextView) window.findViewById(R.id.name);
        priceTv = (TextView) window.findViewById(R.id.price);
        numberTv = (TextView) window.findViewById(R.id.number);
        // A close sends the opposite side: isBuy true gives isBuyOrSell false, which is passed on
        // as the order's isBuy.
        final boolean isBuyOrSell = isBuy ? false : true;
        nameTv.setText(name);
        priceTv.setText(price);
        numberTv.setText(number);

        cancel = (LinearLayout) window.findViewById(R.id.dia_cancel);
        ensure = (LinearLayout) window.findViewById(R.id.dia_ensure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close goes out as a market order for the shown code, price and number, with
                // the same quantity and price checks.
                onTradShiJiaAction(code, isBuyOrSell, isPingCang, context);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Set by setPingCangDialog and cleared by the market branch of setBuyAndSellDialog; the value
     * at click time is passed to onTradShiJiaAction.
     */
    private boolean isPingCang = false;
    //平仓提示信息
    public void setPingTishiDialog(String tishi, final Context context) {
        // context must be a TradingActivity: the confirm button casts it, and any other context
        // throws ClassCastException there.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.dialog_ping_tishi_tab);
        Window window = alertDialog.getWindow();
        TextView msgTishi = (TextView) window.findViewById(R.id.msg_tishi);
        msgTishi.setText(tishi);
        LinearLayout cancelbtn = (LinearLayout) window.findViewById(R.id.dia_cancel);
        LinearLayout checkbtn = (LinearLayout) window.findViewById(R.id.dia_ensure);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        checkbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm moves the activity's pager to page 2, checks the history tab, turns the
                // history view blue and gives the position view the bottom-tab background.
                alertDialog.dismiss();
                ((TradingActivity)context).getmViewPager().setCurrentItem(2);
                ((TradingActivity)context).getHistoryTab().setChecked(true);
                ((TradingActivity)context).getHistoryView().setBackgroundResource(R.color.color_blue);
                ((TradingActivity)context).getPositionView().setBackgroundResource(R.color.bottom_tabs_bg);
            }
        });
    }

}
