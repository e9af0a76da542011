/*
 * A RecyclerView adapter lists ranked analysts. Each row shows a name (nickname, or user name when
 * the nickname is empty), a round avatar, a photo fetched by the analyst's id, a fee, trading
 * stats, a speciality looked up in App.productListMap, a star level, and a subscribed state read
 * from App.mSubscribeId. Tapping a row opens AnalystsActivity with that row's bean, and the
 * subscribe button opens SubscribeConfirmActivity with the payment details. A
 * SubscribeListReceiver is registered in the constructor and attached to and detached from the
 * list view with the adapter. Changes to dataList go through add, addAll, remove and removeAll,
 * which call notifyDataSetChanged.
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
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.SubscribeListReceiver;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.RankBean;
import com.xm.trader.v3.ui.activity.documentary.AnalystsActivity;
import com.xm.trader.v3.ui.activity.documentary.SubscribeConfirmActivity;
import com.xm.trader.v3.util.Constants;
import com.xm.trader.v3.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 大师榜adapter
 */
public class MasterRankAdapter extends RecyclerView.Adapter<MasterRankAdapter.ViewHolder> {
    /**
     * 数据 list
     */
    private ArrayList<RankBean.DataBean> dataList;

    /**
     * An inner class, not a static one, so its click listener can read the outer dataList.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rb_subscribe)
        RadioButton subscribe;
        @BindView(R.id.subscribed_img)
        ImageView hasSubscribed;
        @BindView(R.id.analyst_avater_img)
        ImageView homepage_gsgd_avater_img;
        @BindView(R.id.analyst_name)
        TextView home_page_gsgd_name;
        @BindView(R.id.tv_goodat)
        TextView goodat;
        @BindView(R.id.sub_fee)
        TextView sub_fee;

        @BindView(R.id.tb_ratingbar)
        RatingBar level_star;
        @BindView(R.id.tv_sumprofit)
        TextView tv_sumprofit;
        @BindView(R.id.tv_maxretracement)
        TextView tv_maxretracement;
        @BindView(R.id.master_analyst_photo)
        ImageView master_analyst_photo;
        @BindView(R.id.tv_dealnum)
        TextView tv_dealnum;
        @BindView(R.id.tv_winrate)
        TextView tv_winrate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(App.context, AnalystsActivity.class);
                    // The activity is started from the application context, which needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("from", Constants.fromRank);
                    // getAdapterPosition is read at click time, so the bean matches the row's
                    // current position and not its position when it was bound.
                    intent.putExtra("RankDataBean", dataList.get(getAdapterPosition()));
                    App.context.startActivity(intent);
                }
            });
        }
    }

    private final Context mContext;
    /**
     * Built with this adapter so that the receiver can act on it when the subscription list
     * changes.
     */
    private final SubscribeListReceiver mSubscribeReceiver = new SubscribeListReceiver(this);

    public MasterRankAdapter(Context context) {
        LogUtils.e(" mSubscribeDataList.size()" + App.mSubscribeDataList.size());
        dataList = new ArrayList<>();
        mContext = context;
        /**
         * 监听订阅表是否有改动
         */
        // Rebinding every row re-reads App.mSubscribeId, so subscribe buttons follow the changed
        // list.
        mSubscribeReceiver.register();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The receiver is given the list view while it is attached, and it is taken away again in
        // onDetachedFromRecyclerView.
        mSubscribeReceiver.attach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mSubscribeReceiver.detach(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_master_rank, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the user
        // name.
        if (TextUtils.isEmpty(dataList.get(position).getNick_name())){
            holder.home_page_gsgd_name.setText(dataList.get(position).getUser_name());
        }else{
            holder.home_page_gsgd_name.setText(dataList.get(position).getNick_name());
        }

        // Crops the avatar to a circle at 60x60 and skips the memory cache. The disk cache keeps
        // the transformed result, and a 30% size thumbnail is shown first.
        Glide
                .with(this.mContext)
                .load(dataList.get(position).getAvatar())
                .placeholder(R.mipmap.ic_load_user_pic)
                .error(R.mipmap.ic_load_failed)
                .bitmapTransform(new CropCircleTransformation(Glide.get(App.context).getBitmapPool()))
                .crossFade(500)
                .skipMemoryCache(true)
                .override(60, 60)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.homepage_gsgd_avater_img);
        String id = dataList.get(position).getId();
        // The photo address is built from the analyst's id plus ".png".
        String url = "http://203.0.113.10:8097/exportimgs/" + id + ".png";
        Glide.with(this.mContext).
                load(url).
                placeholder(R.mipmap.ic_load).
                error(R.mipmap.ic_load_failed).
                skipMemoryCache(true).override(200, 134).
                thumbnail(0.1f).
                skipMemoryCache(true).
                diskCacheStrategy(DiskCacheStrategy.RESULT).
                into(holder.master_analyst_photo);

        String subMoney = dataList.get(position).getSubmoney();
        // Formats the fee with two decimals, so "30" becomes "30.00". A null value or a
        // non-numeric value throws.
        subMoney = String.format("%.2f",Double.parseDouble(subMoney));
        holder.sub_fee.setText("￥" + subMoney + "/月");
        holder.tv_sumprofit.setText(dataList.get(position).getSumprofit());
        // Parsing to double and back changes the text, e.g. "5" is shown as "5.0%".
        holder.tv_maxretracement.setText(Double.parseDouble(dataList.get(position).getMaxretracement()) + "%");
        holder.tv_winrate.setText(dataList.get(position).getWinrate() + "%");
        holder.tv_dealnum.setText(dataList.get(position).getDealnum());

        String mGoodAt = App.productListMap.get(dataList.get(position).getSpeciality());
        // A speciality that is not in the map hides the label with INVISIBLE, so the row keeps its
        // space.
        if (mGoodAt == null) {
            holder.goodat.setVisibility(View.INVISIBLE);
        } else {
            holder.goodat.setVisibility(View.VISIBLE);
            holder.goodat.setText("擅长：" + mGoodAt);
        }
        //等级评分
        holder.level_star.setProgress(Integer.parseInt(dataList.get(position).getPlevel()));
        //已订阅的分析师隐藏订阅按钮，显示已订阅标记
        if (App.mSubscribeId.contains(dataList.get(position).getId().trim())) {
            holder.subscribe.setVisibility(View.GONE);
            holder.hasSubscribed.setVisibility(View.VISIBLE);
        } else {
            holder.hasSubscribed.setVisibility(View.GONE);
            holder.subscribe.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind, and it captures the position from that bind.
        holder.subscribe.setOnClickListener(new SubscriberListener(position));
    }

    public boolean add(RankBean.DataBean data) {
        if (dataList.add(data)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public boolean addAll(List<RankBean.DataBean> data) {
        // If the given list is empty, ArrayList.addAll returns false, so no notification is sent
        // and the method returns false.
        if (dataList != null && dataList.addAll(data)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public boolean remove(RankBean.DataBean data) {
        if (dataList.remove(data)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Always returns true, even when the list was already empty.
     */
    public boolean removeAll() {
        dataList.clear();
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Opens the subscribe confirmation for the row whose position was captured when the row was
     * bound.
     */
    public class SubscriberListener implements View.OnClickListener {
        private int mPosition;

        SubscriberListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // No FLAG_ACTIVITY_NEW_TASK is added here, so mContext must be an Activity context for
            // this start to work.
            Intent intent = new Intent(mContext, SubscribeConfirmActivity.class);
            if (TextUtils.isEmpty(dataList.get(mPosition).getNick_name())) {
                intent.putExtra("username", dataList.get(mPosition).getUser_name());
            } else {
                intent.putExtra("username", dataList.get(mPosition).getNick_name());
            }
            // Sends the fee exactly as the server gave it, not the formatted value shown in the
            // row.
            intent.putExtra("submoney", dataList.get(mPosition).getSubmoney());
            intent.putExtra("paytouserid", dataList.get(mPosition).getId());
            intent.putExtra("muid", dataList.get(mPosition).getMuid());
            mContext.startActivity(intent);
        }
    }
}
