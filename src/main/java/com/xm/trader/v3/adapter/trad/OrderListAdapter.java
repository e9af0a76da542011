/*
 * Lists open trade orders and lets the user cancel one. getView binds each TradOrderInfo to a row,
 * formats its prices with the precision of the matching MarketBean, and records bound order
 * indexes in sb, a comma-separated list read through getSb, from which the oldest index is dropped
 * when a recycled row shows a new order. Tapping the revoke text opens a confirmation dialog;
 * confirming calls TradSessionManager.invokeDeleteOrder, and its callback removes the order from
 * the shared list on success, refreshes the adapter, and shows a message dialog with the outcome
 * or failure reason.
 */
package com.xm.trader.v3.adapter.trad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BaseActivity;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.model.tradbean.TradOrderInfo;
import com.xm.trader.v3.ui.activity.user.TradingActivity;
import com.xm.trader.v3.ui.activity.user.tradsession.TradOrderStatusTransform;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.tradutil.MiscUtils;
import com.xm.trader.v3.util.tradutil.TradSessionManager;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    /**
     * The caller's list is used directly, so the removal done after a successful delete also
     * changes the caller's data.
     */
    private List<TradOrderInfo> list;
    private Context context;

    /**
     * One order index per inflated row, comma-separated, e.g. "3,4".
     */
    private StringBuffer sb = new StringBuffer();

    public StringBuffer getSb() {
        return sb;
    }

    private LayoutInflater inflater;

    public OrderListAdapter(List<TradOrderInfo> list, Context context) {
        this.list = list;
        this.context = context;
        // The context must be a TradingActivity, otherwise this cast throws ClassCastException.
        inflater = ((TradingActivity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public TradOrderInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final TradOrderInfo info = list.get(position);
        final ViewHolder helper;
        if (convertView == null) {
            // Passing the parent with attachToRoot false keeps the row's layout parameters without
            // adding it to the list yet.
            convertView = inflater.inflate(R.layout.item_trad_cancell_list, parent, false);
            helper = new ViewHolder();

            helper.orderTime = (TextView) convertView.findViewById(R.id.tv_cancell_time);
            helper.orderState = (TextView) convertView.findViewById(R.id.tv_cancell_state);
            helper.orderName = (TextView) convertView.findViewById(R.id.tv_cancell_name);
            helper.orderCode = (TextView) convertView.findViewById(R.id.tv_cancell_na);
            helper.orderID = (TextView) convertView.findViewById(R.id.tv_order_num);
            helper.orderNum = (TextView) convertView.findViewById(R.id.tv_cancell_num);
            helper.orderType = (TextView) convertView.findViewById(R.id.tv_cancell_type);

            helper.strikePrice = (TextView) convertView.findViewById(R.id.strike_price);
            helper.triggerPrice = (TextView) convertView.findViewById(R.id.trigger_price);
            helper.currentPrice = (TextView) convertView.findViewById(R.id.current_price);

            helper.revokeBt = (TextView) convertView.findViewById(R.id.bt_revoke);

            convertView.setTag(helper);

            // A new row always appends its index with no duplicate check; only the first entry has
            // no leading comma.
            sb.append(sb.length() == 0 ? info.index : "," + info.index);

        } else {
            helper = (ViewHolder) convertView.getTag();
            // A recycled row showing a new order replaces the oldest entry. The new index is
            // appended, then the first index and its comma are dropped.
            if (!("," + sb + ",").contains("," + info.index + ",")) {
                sb.append("," + info.index);
                // For example, "3,4" showing order 5 becomes "3,4,5" and then "4,5": the first
                // index and its comma are removed.
                sb.delete(0, sb.indexOf(",") + 1);
            }
        }

        helper.orderTime.setText(info.timeText);
        helper.orderState.setText(TradOrderStatusTransform.transformStatusToStr(context, info.modetype));
        helper.orderName.setText(info.mpname);
        helper.orderCode.setText(info.productCode);
        helper.orderID.setText(info.orderId + "");
        helper.orderNum.setText(MiscUtils.formatVolume2precision(context, info.number));
        // Buy orders show the buy label in red, sell orders the sell label in green.
        helper.orderType.setText(context.getResources().getString(info.isBuy ? R.string.iftorderinfo_buy : R.string.iftorderinfo_sale));
        helper.orderType.setTextColor(info.isBuy ? 0xffff0000 : 0xff00ff00);

        // The market entry is found by product name and is read only when the index is non-zero.
        MarketBean marketBean = App.searchMarketBean(info.mpname);
        // With index 0 the pattern is "%f", which prints six decimals; otherwise "%%.%df" with
        // precision 2 yields "%.2f", so 12.3456 prints as "12.35".
        String s = info.index == 0 ? "%f" : String.format("%%.%df", marketBean.getPrecision());
        helper.strikePrice.setText(String.format(s, info.price));
        helper.triggerPrice.setText(String.format(s, info.loss));
        helper.currentPrice.setText(String.format(s, info.newprice));
        // Underlines the revoke text and smooths its edges.
        helper.revokeBt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        helper.revokeBt.getPaint().setAntiAlias(true);
        // The position and orderId are captured at bind time. A successful delete removes the row
        // with that captured orderId.
        helper.revokeBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popDeleteOrderDialog(position,info.orderId);

            }
        });

        return convertView;
    }

    public void remove() {
    }

    class ViewHolder {
        private TextView orderTime;
        private TextView orderState;
        private TextView orderName;

        private TextView orderCode;
        private TextView orderID;

        private TextView orderNum;
        private TextView orderType;

        private TextView strikePrice;
        private TextView triggerPrice;
        private TextView currentPrice;

        private TextView revokeBt;
    }

    private void popDeleteOrderDialog(final int position, final int orderId) {

        // Only the OK button continues to the delete request; Cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.hint_delete_order));
        builder.setPositiveButton(context.getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDeleteOrderAction(position,orderId);
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    private void onDeleteOrderAction(final int position, final int orderId) {
        // The context is cast to Activity; the BaseActivity check only writes a log line.
        Activity activity = (Activity) context;
        if (activity instanceof BaseActivity) {
            LogUtils.e(this, "请稍候");
        }

        TradSessionManager.getInstance().invokeDeleteOrder(orderId,new TradSessionManager.InvokeCallback<Void>() {
            @Override
            public void onInvokeResult(TradSessionManager.InvokeResult<Void> result) {

                // If the failure reason is none of the three checked below, the message stays
                // empty.
                String msg = "";
                if (!result.succeeded) {
                    if (result.reason == TradSessionManager.Reason.IO_FAILED)
                        msg = context.getResources().getString(R.string.prompt_io_failed);
                    if (result.reason == TradSessionManager.Reason.TIMED_OUT)
                        msg =  context.getResources().getString(R.string.prompt_timeout);
                    if (result.reason == TradSessionManager.Reason.OTHER_MESSAGE)
                        msg = result.message;
                } else {
                    msg = context.getResources().getString(R.string.prompt_delete_order_success);
                    // On success, the row with the captured orderId is dropped from the shared list
                    // and the view is refreshed.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).orderId == orderId) {
                            // Only the first order with a matching id is removed; matching by id
                            // still finds the right row after earlier removals have shifted
                            // positions.
                            list.remove(i);
                            break;
                        }
                    }
                    // Redraws the list so the removed order disappears.
                    notifyDataSetChanged();
                }
                final android.support.v7.app.AlertDialog a = new android.support.v7.app.AlertDialog.Builder(context).create();
                // setContentView is called after show so the custom layout replaces the content
                // that the AlertDialog installs when shown.
                a.show();
                a.setContentView(R.layout.dialog_deal_tishi_tab);
                Window w = a.getWindow();
                TextView tishi = (TextView) w.findViewById(R.id.msg_tishi);
                TextView text = (TextView) w.findViewById(R.id.msg_text);
                // The title view is hidden, so only the result message appears.
                tishi.setVisibility(View.GONE);
                text.setText(msg);
                LinearLayout msgbtn = (LinearLayout) w.findViewById(R.id.dia_msg);
                // Tapping the message area closes the result dialog.
                msgbtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        a.dismiss();
                    }
                });

                if (result.succeeded) {
                }
            }
        });

    }

}
