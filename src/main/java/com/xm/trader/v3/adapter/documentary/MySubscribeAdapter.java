package com.xm.trader.v3.adapter.documentary;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.db.dao.ReadSubMsgDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MySubscriberBean;
import com.xm.trader.v3.ui.activity.documentary.AnalystsActivity;
import com.xm.trader.v3.ui.activity.documentary.SubMsgActivity;
import com.xm.trader.v3.util.Constants;
import com.xm.trader.v3.util.LogUtils;

/**
 * Rows come straight from the shared App.mSubscribeDataList, not from a list owned by this
 * adapter. Any change to that list needs a notify on this adapter.
 */
public class MySubscribeAdapter extends RecyclerView.Adapter<MySubscribeAdapter.ViewHolder> {

    private Context mContext;

    public MySubscribeAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mysubscribe, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MySubscriberBean.DataBean dataBean = App.mSubscribeDataList.get(position);
        LogUtils.e("订阅列表", dataBean.toString());
        holder.mUsername.setText(dataBean.getBeSubName());
        // LevelNum must be an integer string, or parseInt throws.
        holder.mRatingBar.setProgress(Integer.parseInt(dataBean.getLevelNum()));

        Glide.with(App.context)
                .load(dataBean.getAvatarx())
                .crossFade(500)
                .skipMemoryCache(true)
                .override(60, 60)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.mUerPic);

        holder.mDiffDate.setText(dataBean.getDiffDate() + "天后到期");//订阅到期日期
        // Unread count of the subscription, set by MySubscribePresenter from the counts per muid.
        int unreadCount = dataBean.getUnReadCount();

        // Zero shows the empty bubble with no text; any other count is shown on the full bubble.
        if (unreadCount == 0) {

            holder.tv_push_msg_count.setBackgroundResource(R.mipmap.ic_bubble_none);
            holder.tv_push_msg_count.setText("");
        } else {
            holder.tv_push_msg_count.setText("" + unreadCount);
            holder.tv_push_msg_count.setBackgroundResource(R.mipmap.ic_bubble);
        }
    }

    @Override
    public int getItemCount() {
        // A null shared list counts as empty.
        return App.mSubscribeDataList == null ? 0 : App.mSubscribeDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_username)
        TextView mUsername;
        @BindView(R.id.tb_ratingbar)
        RatingBar mRatingBar;
        @BindView(R.id.tv_diffDate)
        TextView mDiffDate;
        @BindView(R.id.img_headImage)
        ImageView mUerPic;

        @BindView(R.id.tv_push_msg_count)
        TextView tv_push_msg_count;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Tapping the bubble first stores the current time in milliseconds as the read time of
            // this subscription's muid via ReadSubMsgDao, then opens the messages. mContext must be
            // a MainActivity, or the cast throws.
            tv_push_msg_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    MySubscriberBean.DataBean dataBean = App.mSubscribeDataList.get(getAdapterPosition());
                    String beSubscriberId = dataBean.getBeSubscriberId();
                    ReadSubMsgDao.updateDate(dataBean.getMuid(),System.currentTimeMillis()+"");

                    ((MainActivity) mContext).startActivity(new Intent(App.context, SubMsgActivity.class).putExtra("from", Constants.fromSubList).putExtra("BeSubscriberId",beSubscriberId));
                }
            });

            // Tapping the row opens AnalystsActivity with from=1002 and only the BeSubscriberId.
            // The ranking list uses 1000 and passes the whole bean.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ((MainActivity) mContext).startActivity(new Intent(App.context, AnalystsActivity.class).putExtra("from", Constants.fromSubList).putExtra("BeSubscriberId", App.mSubscribeDataList.get(getAdapterPosition()).getBeSubscriberId()));
                }
            });
        }
    }
}
