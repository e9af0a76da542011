/*
 * Shows a list of raw message strings as trade rows in a RecyclerView. Each string is kept as
 * given in dataList. onBindViewHolder quotes its keys, parses it with Gson into a command and a
 * payload, maps the command to a status label, and fills the row from one of two payload beans
 * depending on whether the payload mentions a remark. "成交" rows show a button that opens
 * AddDealActivity for the row's market code through the SubMsgActivity given as context. The
 * mutators edit dataList and redraw the whole list.
 */
package com.xm.trader.v3.adapter.documentary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.model.bean.SubMsgType1Bean;
import com.xm.trader.v3.model.bean.SubMsgType2Bean;
import com.xm.trader.v3.model.bean.TempBean;
import com.xm.trader.v3.ui.activity.adddeal.AddDealActivity;
import com.xm.trader.v3.ui.activity.documentary.SubMsgActivity;
import com.xm.trader.v3.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SubMsgAdapter extends RecyclerView.Adapter<SubMsgAdapter.ViewHolder> {

    private static final String TAG = "SubMsgAdapter";

    /**
     * Raw JSON strings in display order, where item n is row n. Only this class's mutators change
     * it, and each change they make is followed by notifyDataSetChanged.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Cast to SubMsgActivity when the button is tapped, so the adapter must be built with that
     * activity. A wrong type throws ClassCastException inside the listener, which is outside
     * onBindViewHolder's catch.
     */
    private Context mContext;

    public SubMsgAdapter (Context context) {
        this.mContext = context;
    }

    @Override
    public SubMsgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_sub_msg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SubMsgAdapter.ViewHolder holder, int position) {
        // A failure anywhere in parsing or decoding is logged and the row's views are cleared, so
        // a recycled holder shows no content from another row.
        try {
            //成功和取消
            String jsonStr = dataList.get(position);
            //把所有的由Gson解析的格式进行统一
            jsonStr = jsonStr.replaceAll("(\\{)([cmd]{3})(.*?)(para)", "$1\"$2\"$3\"$4\"");
            // The replaceAll above puts quotes around the three-letter key made of c, m and d that
            // follows a brace, and around the next "para". For example, {cmd:"add_doh",para:...}
            // becomes {"cmd":"add_doh","para":...}. A string whose key is already quoted does not
            // match and is parsed unchanged.
            TempBean tempBean = new Gson().fromJson(jsonStr, TempBean.class);
            String status = tempBean.getCmd();
            // Matching is by substring, in this order. Only "成交" rows get the red arrow and the
            // button; "撤销", "委托" and an unrecognised cmd (status "") all get the blue arrow.
            if (status.contains("add_orderhe")) {
                status = "成交";
            } else if (status.contains("del_order")) {
                status = "撤销";
            } else if (status.contains("add_doh")) {
                status = "委托";
            } else {
                status = "";
            }
            //成交和取消
            holder.tv_trade_status.setText(status);
            //箭头
            holder.tv_trade_status_img.setBackgroundResource(status.equals("成交") ? R.mipmap.ic_triangle_status_red : R.mipmap.ic_triangle_status_blue);
            //成交信息前的Json串
            String itemJson = tempBean.getPara();
            //如果是有remark的字段
            if (itemJson.contains("remark")) {
                // The remark test is a plain substring search on the payload text. The button's
                // visibility is set on every path because holders are recycled, and INVISIBLE
                // keeps its space in the row.
                final SubMsgType2Bean type2Bean = new Gson().fromJson(itemJson, SubMsgType2Bean.class);
                //跟单
                if (status.equals("成交")) {
                    holder.rb_documentary.setVisibility(View.VISIBLE);
                    holder.rb_documentary.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Runs at tap time. The market bean is looked up by mmcode, put in the
                            // extras as a Serializable under Constant.MARKER, and the deal screen
                            // is started with request code 0.
                            MarketBean marketBean = App.getMarketBeanByMpcode(type2Bean.getMmcode());
                            Intent intent = new Intent(App.context, AddDealActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(Constant.MARKER, marketBean);
                            intent.putExtras(bundle);
                            ((SubMsgActivity) mContext).startActivityForResult(intent, 0);
                        }
                    });
                } else {
                    holder.rb_documentary.setVisibility(View.INVISIBLE);
                }
                //订单号
                holder.tv_trade_id.setText("ID:" + type2Bean.getOrderid());
                //时间
                holder.tv_time.setText(type2Bean.getTime());
                //买卖
                if (type2Bean.getIsbuy() != 1) {
                    // Only isbuy == 1 is a buy, shown on red; any other value, 0 included, is a
                    // sell on green.
                    holder.tv_tradeType.setText("卖");
                    holder.tv_tradeType.setBackgroundColor(Color.GREEN);
                } else {
                    holder.tv_tradeType.setText("买");
                    holder.tv_tradeType.setBackgroundColor(Color.RED);
                }
                holder.tv_type.setText(type2Bean.getAdverse() == 0 ? "建仓" : "平仓");
                //code
                holder.tv_tradeMerpId.setText(type2Bean.getMmcode());
                //手数
                holder.trade_num.setText(type2Bean.getNumber() + "");
                //价格
                holder.tv_trade_price_value.setText(type2Bean.getPrice());
                //名称
                holder.tv_trade_name.setText(new String(Base64.decode(type2Bean.getPname().getBytes(), Base64.DEFAULT)).trim());
                //显示备注信息
                changeDrawableRightIcon(holder, R.mipmap.ic_triangle_normal, View.GONE);
                // These are made visible again because the other branch and the catch hide them on
                // a recycled holder.
                holder.tv_remark_show.setVisibility(View.VISIBLE);
                holder.tv_remark_divider.setVisibility(View.VISIBLE);
                // Decoded with the platform default charset, as is the name above. Malformed
                // Base64 throws IllegalArgumentException, and the catch then blanks the row.
                holder.tv_remark.setText(new String(Base64.decode(type2Bean.getRemark().getBytes(), Base64.DEFAULT)));
                // A one-element array lets the listener flip state it captured, since captured
                // locals must be effectively final. A fresh array is made on each bind, so a
                // rebound row starts collapsed, matching the GONE call above.
                final boolean[] isShow = {false};
                holder.tv_remark_show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trace: the first tap sees false, shows the remark with the hide arrow
                        // and sets true. The second tap hides it again with the normal arrow.
                        if (isShow[0]) {
                            changeDrawableRightIcon(holder, R.mipmap.ic_triangle_normal, View.GONE);
                        } else {
                            changeDrawableRightIcon(holder, R.mipmap.ic_triangle_hide, View.VISIBLE);
                        }
                        isShow[0] = !isShow[0];
                    }
                });
            } else {
                //没有备注的内容隐藏
                holder.tv_remark_divider.setVisibility(View.GONE);
                holder.tv_remark.setVisibility(View.GONE);
                holder.tv_remark_show.setVisibility(View.GONE);
                // This payload has no order id, so the id text is cleared below to remove a
                // recycled row's value.
                SubMsgType1Bean type1Bean = new Gson().fromJson(itemJson, SubMsgType1Bean.class);
                final String mmcode = type1Bean.getMmcode();
                //跟单
                if (status.equals("成交")) {
                    holder.rb_documentary.setVisibility(View.VISIBLE);
                    holder.rb_documentary.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MarketBean marketBean = App.getMarketBeanByMpcode(mmcode);
                            Intent intent = new Intent(App.context, AddDealActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(Constant.MARKER, marketBean);
                            intent.putExtras(bundle);
                            ((SubMsgActivity) mContext).startActivityForResult(intent, 0);
                        }
                    });
                } else {
                    holder.rb_documentary.setVisibility(View.INVISIBLE);
                }
                //没有订单号
                holder.tv_trade_id.setText("");
                holder.tv_type.setText(type1Bean.getAdverse() == 0 ? "建仓" : "平仓");
                holder.tv_time.setText(type1Bean.getTime());
                if (type1Bean.getIsbuy() != 1) {
                    holder.tv_tradeType.setText("卖");
                    holder.tv_tradeType.setBackgroundColor(Color.GREEN);
                }
                else {
                    holder.tv_tradeType.setText("买");
                    holder.tv_tradeType.setBackgroundColor(Color.RED);
                }
                holder.tv_tradeMerpId.setText(mmcode);
                holder.trade_num.setText(type1Bean.getNumber() + "");
                holder.tv_trade_price_value.setText(type1Bean.getPrice());
                //显示商品名称 如果不存在于Map集合中显示code，否则显示GBK的Base64解码后的字符串
                String mpname = App.getMpnameByMpcode(mmcode);
                byte[] decode = Base64.decode(type1Bean.getPname().getBytes(), Base64.DEFAULT);
                String s = new String(decode, "GBK");
                holder.tv_trade_name.setText(mpname.equals("") ? mmcode.trim() : s);
            }
        } catch (Exception e) {
            // getMessage may be null, and concatenating it onto "" hands the logger the string
            // "null" instead.
            LogUtils.e(TAG, "" + e.getMessage());
            holder.tv_trade_status.setText("");
            holder.tv_trade_id.setText("");
            holder.tv_time.setText("");
            holder.tv_tradeType.setText("");
            holder.tv_tradeType.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_type.setText("");
            holder.tv_tradeMerpId.setText("");
            holder.trade_num.setText("");
            holder.tv_trade_price_value.setText("");
            holder.tv_trade_name.setText("");
            holder.tv_remark.setText("");
            holder.tv_remark.setVisibility(View.GONE);
            holder.tv_remark_show.setVisibility(View.GONE);
            holder.tv_remark_divider.setVisibility(View.GONE);
            holder.rb_documentary.setOnClickListener(null);
            holder.rb_documentary.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 改变展示备注按钮的右边的图片
     */
    private void changeDrawableRightIcon(ViewHolder holder, int drawableId, final int visibility) {
        // setBounds is needed because setCompoundDrawables draws with the drawable's own bounds,
        // which are empty on a freshly loaded drawable, so without it no arrow would appear.
        Drawable drawableRight = ContextCompat.getDrawable(App.context, drawableId);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        holder.tv_remark_show.setCompoundDrawables(null, null, drawableRight, null);
        //展开或收起备注
        holder.tv_remark.setVisibility(visibility);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 添加
     */
    public boolean add(String str) {
        // ArrayList.add always returns true, so this redraws and returns true on every call; nulls
        // and duplicates are both accepted.
        if (dataList.add(str)) {
            notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 往头部添加数据
     */
    public void addFirst(String str) {
        // Inserting at index 0 shifts every existing row down by one, and the whole list is
        // redrawn.
        dataList.add(0, str);
        notifyDataSetChanged();
    }

    /**
     * 添加
     */
    public boolean addAll(List<String> strs) {
        // Returns false and skips the redraw only when strs is empty; a null list throws
        // NullPointerException.
        if (dataList.addAll(strs)) {
            notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除
     */
    public boolean remove(String str) {
        // Removes only the first string equal to str; returns false without redrawing when none
        // matches.
        if (dataList.remove(str)) {
            notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    /*删除所有*/
    public boolean removeAll() {
        dataList.clear();
        notifyDataSetChanged();

        return true;
    }

    /**
     * Its package-private fields are assigned by SubMsgAdapter$ViewHolder_ViewBinding, which
     * ButterKnife.bind creates for this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rb_documentary)
        RadioButton rb_documentary;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_tradeType)
        TextView tv_tradeType;
        @BindView(R.id.tv_trade_name)
        TextView tv_trade_name;
        @BindView(R.id.tv_type)
        TextView tv_type;
        @BindView(R.id.tv_trade_id)
        TextView tv_trade_id;
        @BindView(R.id.trade_num)
        TextView trade_num;
        @BindView(R.id.tv_remark)
        TextView tv_remark;
        @BindView(R.id.tv_remark_show)
        TextView tv_remark_show;
        @BindView(R.id.tv_tradeMerpId)
        TextView tv_tradeMerpId;
        @BindView(R.id.tv_remark_divider)
        View tv_remark_divider;
        @BindView(R.id.tv_trade_price_value)
        TextView tv_trade_price_value;
        @BindView(R.id.tv_trade_status)
        TextView tv_trade_status;
        @BindView(R.id.tv_trade_status_img)
        ImageView tv_trade_status_img;

        public ViewHolder(View v) {
            super(v);
            // Binding here means every field is set before onBindViewHolder runs; an id missing
            // from item_sub_msg throws at creation.
            ButterKnife.bind(this, v);
        }
    }
}
