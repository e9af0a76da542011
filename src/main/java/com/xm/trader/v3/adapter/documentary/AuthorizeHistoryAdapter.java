/*
 * Shows order records in a RecyclerView, one row per AuthorizeHistoryBean.DataBean with time,
 * order id, product name and code, price, quantity, a buy or sell label, an order-type icon and a
 * remark. The remark starts collapsed to two lines, and each row's holder toggles it open and shut
 * through its isExpand flag. The list changes only through add, addAll, remove and removeAll, each
 * ending in notifyDataSetChanged.
 */
package com.xm.trader.v3.adapter.documentary;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.AuthorizeHistoryBean;
import com.xm.trader.v3.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthorizeHistoryAdapter extends RecyclerView.Adapter<AuthorizeHistoryAdapter.ViewHolder> {


    private List<AuthorizeHistoryBean.DataBean> dataList = new ArrayList<>();
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_authorize_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The add date has every T replaced by a space, so a value shaped like yyyy-MM-ddTHH:mm:ss
        // shows as yyyy-MM-dd HH:mm:ss; as a regex, T matches only that letter.
        AuthorizeHistoryBean.DataBean dataBean = dataList.get(position);
        //交易时间
        holder.mTradeTime.setText(dataBean.getAddDate().replaceAll("T", " "));
        //订单号
        holder.mTradeId.setText("ID:" + dataBean.getOrderID());
        //商品简称
        holder.mTradeMerpName.setText(dataBean.getPName());
        //商品代码
        holder.mTradeMerpId.setText(dataBean.getPCode());
        //操作价格
        holder.mPositionPrice.setText(dataBean.getPrice());
        //数量
        holder.mTradeNumber.setText("" + dataBean.getOperNumber());
        //（0是买,1是卖)
        if (dataBean.getIsBuy() == 0) {
            // Each branch sets both the label and the background colour, so a recycled row never
            // keeps the other side's colour; any isBuy other than 0 shows as sell.
            holder.mTradeType.setText("买");
            int colorRed = CommonUtils.getColor(R.color.color_market_increase);
            holder.mTradeType.setBackgroundColor(colorRed);
        } else {
            holder.mTradeType.setText("卖");
            int colorGreen = CommonUtils.getColor(R.color.color_market_decrease);
            holder.mTradeType.setBackgroundColor(colorGreen);
        }
        int orderType = dataBean.getOrderType();
        // Order types 1 to 4 pick an icon; any other value sets no background here.
        if (orderType == 1) {
            //市价
            holder.tv_trade_status_img.setBackgroundResource(R.mipmap.shijia);
        } else if (orderType == 2) {
            //挂单
            holder.tv_trade_status_img.setBackgroundResource(R.mipmap.guadan);
        } else  if (orderType == 3) {
            //止损
            holder.tv_trade_status_img.setBackgroundResource(R.mipmap.zhisun);
        }else  if (orderType == 4) {
            //撤单
            holder.tv_trade_status_img.setBackgroundResource(R.mipmap.chedan);
        }
        holder.tvRemark.setText(dataBean.getRemark());
        // Every bind resets the remark to collapsed because a recycled holder may still be
        // expanded from its previous row; isExpand, line limit, label and icon must change
        // together.
        holder.isExpand = false;
        holder.tvRemark.setEllipsize(TextUtils.TruncateAt.END);
        holder.tvRemark.setMaxLines(2);
        holder.tvRemarkShow.setText("交易理由[展开]");
        holder.changeDrawableRightIcon(R.mipmap.ic_triangle_hide);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Notifies only when the list changed, which ArrayList.add always does, so it returns true.
     */
    public boolean add(AuthorizeHistoryBean.DataBean dataBean) {
        boolean rs = false;
        if (dataList.add(dataBean)) {
            notifyDataSetChanged();
            rs = true;
        }
        return rs;
    }

    public boolean addAll(List<AuthorizeHistoryBean.DataBean> beanList) {
        boolean rs = false;
        if (dataList.addAll(beanList)) {
            notifyDataSetChanged();
            rs = true;
        }
        return rs;
    }


    /**
     * Removes the first element equal to dataBean; with no match it returns false and nothing is
     * redrawn.
     */
    public boolean remove(AuthorizeHistoryBean.DataBean dataBean) {
        boolean rs = false;
        if (dataList.remove(dataBean)) {
            notifyDataSetChanged();
            rs = true;
        }
        return rs;
    }

    /**
     * Always notifies and returns true, even when the list was already empty.
     */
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
        @BindView(R.id.tradeType)
        TextView mTradeType;
        @BindView(R.id.tv_trade_status_img)
        ImageView tv_trade_status_img;
        @BindView(R.id.tv_remark_show)
        TextView tvRemarkShow;
        @BindView(R.id.tv_remark)
        TextView tvRemark;


        /**
         * Both ExpandClick listeners of this holder read and flip this one flag, so tapping either
         * the remark or its label toggles the same state.
         */
        boolean isExpand = false;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            tvRemark.setOnClickListener(new ExpandClick());
            tvRemarkShow.setOnClickListener(new ExpandClick());
        }

        private void changeDrawableRightIcon(int id) {
            Drawable drawableRight = ContextCompat.getDrawable(App.context, id);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // from its minimum size, and the drawable goes only in the right slot.
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            tvRemarkShow.setCompoundDrawables(null, null, drawableRight, null);
        }

        class ExpandClick implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // Expanding removes the ellipsis and raises the limit to 100 lines; collapsing
                // restores two lines with an end ellipsis, the same state onBindViewHolder sets.
                if (!isExpand) {
                    tvRemark.setEllipsize(null);
                    tvRemark.setMaxLines(100);
                    tvRemarkShow.setText("交易理由[收起]");
                    changeDrawableRightIcon(R.mipmap.ic_triangle_normal);
                } else {
                    tvRemark.setEllipsize(TextUtils.TruncateAt.END);
                    tvRemark.setMaxLines(2);
                    tvRemarkShow.setText("交易理由[展开]");
                    changeDrawableRightIcon(R.mipmap.ic_triangle_hide);
                }
                // The flag flips after the views change, so the branch above always acts on the
                // state from before the tap.
                isExpand = !isExpand;
            }
        }
    }
}
