/*
 * Shows analyst search results as rows, each with a name, a round avatar, a speciality, and either
 * a subscribe button or a subscribed mark. Rows come from dataList, which add and addAll fill and
 * removeAll clears; every change redraws the whole list. Tapping a row opens the analyst detail
 * screen, and tapping the button opens the subscribe confirmation. Both screens are started for a
 * result through mContext, which must therefore be a SearchAcitivty. Subscription state is read
 * from App.mSubscribeId at bind time, so a row changes only when it is bound again.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.RankBean;
import com.xm.trader.v3.ui.activity.documentary.AnalystsActivity;
import com.xm.trader.v3.ui.activity.documentary.SearchAcitivty;
import com.xm.trader.v3.ui.activity.documentary.SubscribeConfirmActivity;
import com.xm.trader.v3.util.Constants;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 分析师点击搜索展示分析师信息
 */

public class RecommendMasterAdapter extends RecyclerView.Adapter<RecommendMasterAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Created empty and only changed in place, so the shown methods never see it null.
     */
    private ArrayList<RankBean.DataBean> dataList = new ArrayList<RankBean.DataBean>();

    public RecommendMasterAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecommendMasterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_analyst_search, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The nickname wins; a null or empty nickname falls back to the user name. The subscribe
        // click below uses the same rule.
        if (TextUtils.isEmpty(dataList.get(position).getNick_name())) {
            holder.analyst_name.setText(dataList.get(position).getUser_name());
        } else {
            holder.analyst_name.setText(dataList.get(position).getNick_name());
        }
        // The avatar skips the memory cache, is decoded at 60 by 60 and cropped to a circle, and
        // only that transformed result is cached on disk. A 30 percent thumbnail shows first, with
        // the placeholder and error images covering loading and failure.
        Glide.with(mContext)
                .load(dataList.get(position).getAvatar())
                .placeholder(R.mipmap.ic_load_user_pic)
                .error(R.mipmap.ic_load_failed)
                .bitmapTransform(new CropCircleTransformation(Glide.get(App.context).getBitmapPool()))
                .crossFade(500)
                .skipMemoryCache(true)
                .override(60, 60)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.analyst_avater_img);
        // The speciality code is looked up in App.productListMap; an unknown code gives null.
        String mGoodAt = App.productListMap.get(dataList.get(position).getSpeciality());
        if (mGoodAt == null) {
            // INVISIBLE rather than GONE keeps the row's height the same when no speciality is
            // shown.
            holder.goodat.setVisibility(View.INVISIBLE);
        } else {
            holder.goodat.setText("擅长：" + mGoodAt);
            holder.goodat.setVisibility(View.VISIBLE);
        }
        // The id is trimmed before the lookup so surrounding spaces do not make a subscribed
        // analyst look unsubscribed.
        if (App.mSubscribeId.contains(dataList.get(position).getId().trim())){
            // 已经订阅
            holder.rb_subscribe.setVisibility(View.GONE);
            holder.subscribed_img.setVisibility(View.VISIBLE);
        } else {
            // 未订阅
            holder.subscribed_img.setVisibility(View.GONE);
            holder.rb_subscribe.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * ArrayList.add returns true, so this always redraws and returns true.
     */
    public boolean add(RankBean.DataBean dataBean) {
        if (dataList.add(dataBean)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * ArrayList.addAll returns false only for an empty list, in which case nothing is redrawn.
     */
    public boolean addAll(ArrayList<RankBean.DataBean> dataList) {
        if (this.dataList.addAll(dataList)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }


    /**
     * An index outside 0 to size minus 1 throws from ArrayList.remove.
     */
    public boolean remove(int position) {
        if (dataList.remove(position) != null) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Always redraws and returns true, even when the list was already empty.
     */
    public boolean removeAll() {
        dataList.clear();
        notifyDataSetChanged();
        return true;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rb_subscribe)
        RadioButton rb_subscribe;
        @BindView(R.id.subscribed_img)
        ImageView subscribed_img;
        @BindView(R.id.analyst_avater_img)
        ImageView analyst_avater_img;
        @BindView(R.id.analyst_name)
        TextView analyst_name;
        @BindView(R.id.tv_goodat)
        TextView goodat;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before the listeners are set, because rb_subscribe stays null until bound.
            ButterKnife.bind(this, itemView);
            // 分析师点击进入分析详情
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the row was removed, or the data changed and layout has
                    // not yet run; returning here keeps dataList.get from receiving -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(mContext, AnalystsActivity.class);
                    // The whole bean travels in the Intent, so RankBean.DataBean must be
                    // Serializable or Parcelable.
                    intent.putExtra("RankDataBean", dataList.get(getAdapterPosition()));
                    intent.putExtra("from", Constants.fromRank); // 分析师信息来自直接输入搜索
                    ((SearchAcitivty) mContext).startActivityForResult(intent, SearchAcitivty.REQUEST_CODE_SUBSCRIBER);
                }
            });
            // 分析师订阅界面处理
            rb_subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The confirmation screen receives the display name, price, payee id and muid
                    // of the row's analyst.
                    Intent intent = new Intent(mContext, SubscribeConfirmActivity.class);
                    if (TextUtils.isEmpty(dataList.get(getAdapterPosition()).getNick_name())) {
                        intent.putExtra("username", dataList.get(getAdapterPosition()).getUser_name());
                    } else {
                        intent.putExtra("username", dataList.get(getAdapterPosition()).getNick_name());
                    }
                    intent.putExtra("submoney", dataList.get(getAdapterPosition()).getSubmoney());
                    intent.putExtra("paytouserid", dataList.get(getAdapterPosition()).getId());
                    intent.putExtra("muid", dataList.get(getAdapterPosition()).getMuid());
                    ((SearchAcitivty) mContext).startActivityForResult(intent, SearchAcitivty.REQUEST_CODE_SUBSCRIBER);
                }
            });
        }

    }
}
