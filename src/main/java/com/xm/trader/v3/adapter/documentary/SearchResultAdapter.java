/*
 * Lists analyst search results in a RecyclerView: each row shows a name and a subscribed mark, and
 * tapping a row opens the analyst page for that result. Rows come from dataList, which addAll and
 * removeAll change in place before redrawing every row. The subscribed mark is read from the
 * shared subscription id set in App at bind time. The click path needs the Context to be the
 * SearchAcitivty, since it casts to it and starts the analyst page through its
 * startActivityForResult, which throws ClassCastException for any other Context.
 */
package com.xm.trader.v3.adapter.documentary;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.SearchResultBean;
import com.xm.trader.v3.ui.activity.documentary.AnalystsActivity;
import com.xm.trader.v3.ui.activity.documentary.SearchAcitivty;
import com.xm.trader.v3.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析师搜索结果: 显示昵称(没有则用户名)和是否已订阅, 点击进入分析师主页
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<SearchResultBean.DataBean> dataList;

    public SearchResultAdapter(Context mContext, ArrayList<SearchResultBean.DataBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_analyst_search, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SearchResultBean.DataBean bean = dataList.get(position);
        // TextUtils.isEmpty covers both null and "", so a result whose nick name is "" shows its
        // user name instead.
        if (TextUtils.isEmpty(bean.getNick_name())) {
            holder.analyst_name.setText(bean.getUser_name());
        } else {
            holder.analyst_name.setText(bean.getNick_name());
        }
        // 搜索结果没有订阅价格和擅长品种, 订阅在分析师主页进行
        holder.rb_subscribe.setVisibility(View.GONE);
        holder.goodat.setVisibility(View.INVISIBLE);
        // The id is trimmed before the lookup, so an id arriving as " 42" still matches a stored
        // "42"; the mark reflects the set only as it was at this bind.
        holder.subscribed_img.setVisibility(App.mSubscribeId.contains(bean.getId().trim()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    public boolean addAll(List<SearchResultBean.DataBean> list) {
        // ArrayList.addAll returns false for an empty list, so nothing is redrawn in that case.
        if (dataList.addAll(list)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public boolean removeAll() {
        // Always returns true, even when the list was already empty.
        dataList.clear();
        notifyDataSetChanged();
        return true;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rb_subscribe)
        RadioButton rb_subscribe;
        @BindView(R.id.subscribed_img)
        ImageView subscribed_img;
        @BindView(R.id.analyst_name)
        TextView analyst_name;
        @BindView(R.id.tv_goodat)
        TextView goodat;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // 分析师点击进入分析详情
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder whose row has been removed but not yet laid out reports
                    // NO_POSITION; returning here avoids a get with index -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(mContext, AnalystsActivity.class);
                    // The bean object is put in as an extra, so SearchResultBean.DataBean has to
                    // be Serializable or Parcelable for this putExtra to apply.
                    intent.putExtra("SearchResultBean", dataList.get(getAdapterPosition()));
                    intent.putExtra("from", Constants.fromSearch); // 分析师信息来自搜索结果
                    ((SearchAcitivty) mContext).startActivityForResult(intent, SearchAcitivty.REQUEST_CODE_SUBSCRIBER);
                }
            });
        }
    }
}
