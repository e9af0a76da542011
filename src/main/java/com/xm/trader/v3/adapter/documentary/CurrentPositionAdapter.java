/*
 * Shows open trading positions. Each row reads a list of string cells from a position record,
 * looks up the product's market entry through App, and shows the time, product, direction, lots,
 * open price, last price and a computed floating profit. While binding, it also collects the
 * distinct market indexes of bound rows into a comma-separated string that getSb returns. The list
 * is the one handed to the constructor, so caller and adapter share it; add, addAll and removeAll
 * change it and refresh every row. A CurrentPositionEvent is posted on the EventBus when the row
 * bound sits at the position stored by add.
 */
package com.xm.trader.v3.adapter.documentary;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.eventbus.CurrentPositionEvent;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.CurrentPositionBean;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.MarketDataUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CurrentPositionAdapter extends RecyclerView.Adapter<CurrentPositionAdapter.ViewHolder> {
    private static final String TAG = "CurrentPositionAdapter";
    /**
     * This is the caller's list, not a copy, so changes made on either side show after the next
     * notify.
     */
    private List<CurrentPositionBean.DataBean> currentPositionDataList;
    private String uid;
    /**
     * The string grows only during binding, so it holds just the indexes of rows bound so far;
     * removeAll does not reset it.
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * Only add sets this, to the list size after the add; addAll and removeAll leave it unchanged.
     */
    private int size;

    public CurrentPositionAdapter(List<CurrentPositionBean.DataBean> currentPositionDataList, String uid) {
        this.currentPositionDataList = currentPositionDataList;
        this.uid = uid;
    }

    /**
     * 跟盘市场ID
     */
    public String getSb() {
        return sb.toString();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_position, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Cells used: 2 product code, 3 direction ("1" is buy), 4 open price, 5 lots, 8 time, 14
        // contract multiplier, and 16, which is shown in brackets beside the profit.
        CurrentPositionBean.DataBean dataBean = currentPositionDataList.get(position);

        List<String> cell = dataBean.getCell();

        holder.mTradeTime.setText(cell.get(8));  //时间

        String mpcode = cell.get(2);//产品编号

        holder.mTradeId.setText(mpcode);
        LogUtils.e(this, "产品码" + mpcode);

        //获取产品
        MarketBean marketBeanByMpcode = App.getMarketBeanByMpcode(mpcode);
        // -1 means no market entry was found and keeps the row out of sb.
        int index = -1;
        //行情存在的判断
        if (marketBeanByMpcode != null) {

            index = marketBeanByMpcode.getIndex();
            // Writes the found index back onto the record held in the shared list.
            dataBean.setIndex(index);

        } else {
            LogUtils.e("CurrentPositionAdapter","marketBeanByMpcode == null , 获取到的MarketBean为空");
        }

        // 按逗号分隔的完整ID比较，避免部分匹配
        if (!("," + sb + ",").contains("," + index + ",") && index != -1) {
            // The first index goes in without a leading comma. For example, with sb "3,12" and
            // index 1, the text ",3,12," has no ",1,", so sb becomes "3,12,1"; index 12 would be
            // skipped.
            sb.append(sb.length() == 0 ? index : "," + index);
        }
        //设置产品名
        String mpnameByMpcode = App.getMpnameByMpcode(mpcode);   //产品名字
        //产品名为空时显示产品编号
        String str = "".equals(mpnameByMpcode) ? mpcode : mpnameByMpcode;
        holder.mTradeMerpName.setText(str);


        //设置买卖指令
        //tradeType
        if (cell.get(3).equals("1")) {
            holder.mPositionType.setText("买");
            holder.mPositionType.setBackgroundColor(CommonUtils.getColor(R.color.color_market_increase));
        } else {
            holder.mPositionType.setText("卖");
            holder.mPositionType.setBackgroundColor(CommonUtils.getColor(R.color.color_market_decrease));
        }

        //设置手数
        String rs = "" + cell.get(5);
        holder.mPositionNumber.setText(rs);   //手数

        //持仓价

        String poprice = cell.get(4);    //持仓价
        double openPrice = Double.parseDouble(poprice);
        //保留小数位
        String s = MarketDataUtils.roundByScale(openPrice, 4);
        holder.mPositionPrice.setText(s);

        //当前价
        float fLastPrice = dataBean.getfLastPrice();
        // The last price comes from the record's float field and is shown unrounded after a tab.
        holder.mCurrentPrice.setText("\t" + fLastPrice + "");

        //浮动盈亏
        String profit = getProfitLoss(cell,fLastPrice);
        // String.format uses the default locale, which can write a comma as the decimal separator.
        // Switching it to a dot lets the prefix checks below work, while the row still shows the
        // original text.
        String profitText = profit.replace(',', '.');
        // "-3.50" gets the decrease colour, "3.50" the increase colour and "0.00" black. A value
        // such as "0.05" also starts with "0.0" and so stays black.
        if (profitText.contains("-") && !profitText.startsWith("0.0")) {
            holder.mProfit.setTextColor(CommonUtils.getColor(R.color.color_market_decrease));
        } else if (!profitText.startsWith("0.0")) {
            holder.mProfit.setTextColor(CommonUtils.getColor(R.color.color_market_increase));
        } else {
            holder.mProfit.setTextColor(CommonUtils.getColor(R.color.color_black));
        }

        holder.mProfit.setText("\t" + profit + "(" + cell.get(16) + ")");

        // Posts only when the bound position equals the size that add last stored.
        if (size == position) {
            EventBus.getDefault().post(new CurrentPositionEvent());
        }
    }

    //计算浮动盈亏
    private String getProfitLoss(List<String> d, float fLastPrice) {
        // The cells are parsed on every bind; text that is not a number makes Double.parseDouble
        // throw NumberFormatException out of onBindViewHolder.
        double ttj = Double.parseDouble(d.get(4));      //持仓价
        double tslChiseCount = Double.parseDouble(d.get(5));  //持仓手数
        double mul = Double.parseDouble(d.get(14));      //合约值
        // For example, last 105, open 100, 2 lots and multiplier 10 give (105-100)*2*10 = 100.
        double profit = (fLastPrice - ttj) * tslChiseCount * mul;  //浮动盈亏
        // Any direction other than "1" counts as a sell, which gains when the price falls, so the
        // example above becomes -100.
        if (!"1".equals(d.get(3))) {
            profit = -profit;
        }
        // Rounds to cents: 12.346 becomes 1234.6, which rounds to 1235, giving 12.35.
        profit = Math.round(profit * 100) / 100.0;
        // %.2f always writes two decimals, so 100 becomes "100.00".
        return String.format("%.2f",profit);
    }

    @Override
    public int getItemCount() {
        return currentPositionDataList == null ? 0 : currentPositionDataList.size();

    }

    public boolean add(CurrentPositionBean.DataBean dataBean) {
        boolean b = false;
        // The adapter notifies and records size only when the add succeeds.
        if (b = currentPositionDataList.add(dataBean)) {
            notifyDataSetChanged();
            size = currentPositionDataList.size();
        }
        return b;
    }

    /**
     * Unlike add, this returns nothing and does not update size.
     */
    public void addAll(List<CurrentPositionBean.DataBean> dataBeanList) {
        currentPositionDataList.addAll(dataBeanList);
        notifyDataSetChanged();
    }

    public boolean removeAll() {
        currentPositionDataList.clear();
        notifyDataSetChanged();
        return true;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTradeTime;
        private TextView mTradeMerpName;
        private TextView mTradeId;
        private TextView mPositionPrice;
        private TextView mPositionType;
        private TextView mPositionNumber;
        private TextView mProfit;
        private TextView mCurrentPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            mTradeMerpName = (TextView) itemView.findViewById(R.id.tradeMerpName);
            mTradeTime = (TextView) itemView.findViewById(R.id.tradeTime);
            mTradeId = (TextView) itemView.findViewById(R.id.tradeId);
            mPositionType = (TextView) itemView.findViewById(R.id.positionType);
            mPositionNumber = (TextView) itemView.findViewById(R.id.positionNumber);
            mPositionPrice = (TextView) itemView.findViewById(R.id.positionPrice);
            mProfit = (TextView) itemView.findViewById(R.id.profit);
            mCurrentPrice = (TextView) itemView.findViewById(R.id.current_price);
        }
    }
}
