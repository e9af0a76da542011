/*
 * Lists completed trades. Each record is a list of string cells read by position, which the binder
 * turns into time, trade id, product name and code, price, quantity, a coloured profit and the
 * direction. Rows come from an internal list that only addAll and removeAll change, and each
 * refreshes the whole list.
 */
package com.xm.trader.v3.adapter.documentary;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xm.trader.v3.R;
import com.xm.trader.v3.model.bean.ComplexHistoryBean;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.MarketDataUtils;

import java.util.ArrayList;
import java.util.List;

public class DealHistoryAdapter extends RecyclerView.Adapter<DealHistoryAdapter.ViewHolder> {

    private List<ComplexHistoryBean.DataBean> dataList = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deal_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Cells used: 1 trade id, 2 product code, 3 time, 4 direction, 5 quantity, 6 price, 10
        // profit, and 18 for the Base64-encoded product name.
        List<String> cell = dataList.get(position).getCell();

        holder.mTradeTime.setText(cell.get(3));  //交易时间
        holder.mTradeId.setText("ID:" + cell.get(1));  //交易id
        String merpNamebase64 = cell.get(18);  //交易名称
        // The name is decoded from Base64 and turned into text with the platform's default
        // charset; input that is not valid Base64 makes Base64.decode throw
        // IllegalArgumentException.
        holder.mTradeMerpName.setText(new String(Base64.decode(merpNamebase64.getBytes(), Base64.DEFAULT)));
        String productCode = cell.get(2);

        holder.mTradeMerpId.setText(productCode);  //产品编号

        //保留小数位
        holder.mPositionPrice.setText(MarketDataUtils.roundByScale(Double.parseDouble(cell.get(6)), 4));

        holder.mTradeNumber.setText(cell.get(5));  //交易数量

        String profit = cell.get(10);   //利润
        // When the profit starts with "0.0", the layout's default colour is restored.
        if (profit.contains("-") && !profit.startsWith("0.0")) {   //盈亏
            holder.mProfit.setTextColor(CommonUtils.getColor(R.color.color_market_decrease));
        } else if (!profit.startsWith("0.0")) {
            holder.mProfit.setTextColor(CommonUtils.getColor(R.color.color_market_increase));
        } else {
            holder.mProfit.setTextColor(holder.defaultProfitColors);
        }

        // The shown value is rounded only after the colour has been chosen from the unrounded
        // text.
        holder.mProfit.setText(MarketDataUtils.roundByScale(Double.parseDouble(profit), 4));

        String tradeType = cell.get(4);   //交易方向
        // Any value other than "1" is shown as a sell.
        if (tradeType.equals("1")) {   //方向
            holder.mTradeType.setText("买");
            holder.mTradeType.setBackgroundColor(CommonUtils.getColor(R.color.color_market_increase));
        } else {
            holder.mTradeType.setText("卖");
            holder.mTradeType.setBackgroundColor(CommonUtils.getColor(R.color.color_market_decrease));
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public boolean addAll(List<ComplexHistoryBean.DataBean> dataBeanList) {
        boolean b = false;
        // Returns List.addAll's result, so an empty input gives false and triggers no refresh.
        if (b = this.dataList.addAll(dataBeanList)) {
            notifyDataSetChanged();
        }
        return b;
    }

    public boolean removeAll() {

        dataList.clear();
        notifyDataSetChanged();
        return true;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tradeTime)
        TextView mTradeTime;
        @BindView(R.id.tradeId)
        TextView mTradeId;
        @BindView(R.id.tradeMerpName)
        TextView mTradeMerpName;
        @BindView(R.id.tradeMerpId)
        TextView mTradeMerpId;
        @BindView(R.id.positionPrice)
        TextView mPositionPrice;
        @BindView(R.id.tradeNumber)
        TextView mTradeNumber;
        @BindView(R.id.profit)
        TextView mProfit;
        @BindView(R.id.tradeType)
        TextView mTradeType;
        /**
         * Captured in the constructor before any bind, so it holds the layout's own colours. A
         * recycled holder that last showed a coloured profit can return to them.
         */
        ColorStateList defaultProfitColors;

        public ViewHolder(View itemView) {
            super(itemView);
            // This has to run before getTextColors, because it is what fills mProfit.
            ButterKnife.bind(this, itemView);
            defaultProfitColors = mProfit.getTextColors();
        }
    }
}
