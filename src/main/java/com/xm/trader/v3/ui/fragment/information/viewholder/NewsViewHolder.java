/*
 * Shows one trading news item as a row with its title, formatted creation time and image, and
 * opens NewsActivity for that item when the row is tapped. setData stores the bound item in dataR,
 * and the click listener set in the constructor reads it, so a tap sends whichever item was most
 * recently bound to this holder.
 */
package com.xm.trader.v3.ui.fragment.information.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.information.subinfoadapter.UtilInfo.UtilInfo;
import com.xm.trader.v3.model.bean.CommentInfoBean;
import com.xm.trader.v3.ui.activity.NewsActivity;

/**
 * A special {@link BaseViewHolder} for displaying an array of information.
 * 交易快讯
 */
public class NewsViewHolder extends BaseViewHolder<CommentInfoBean.DataBean> implements View.OnClickListener {

    private TextView tvContent;
    private TextView tvTime;
    private ImageView ivPic;
    private Context context;
    /**
     * Rewritten on every setData, so a recycled row opens the story it now shows.
     */
    private CommentInfoBean.DataBean dataR;
    public NewsViewHolder(ViewGroup parent,Context context) {
        super(parent,R.layout.item_news_recycler1);
        this.context = context;
        ivPic = $(R.id.iv_pic);
        tvContent = $(R.id.tv_content);
        tvTime = $(R.id.tv_time);
        itemView.setOnClickListener(this);
    }

    @Override
    public void setData(CommentInfoBean.DataBean data) {
        String time = UtilInfo.StringDateFormat03(data.getCreatetime());
        dataR=data;
        tvContent.setText(data.getNewstitle());
        tvTime.setText(time);
        // The last cache settings win, so this 130 by 130 image is kept in neither the memory nor
        // the disk cache.
        Glide.with(context)
                .load(data.getMobileImg())
                .crossFade(200)
                .override(130, 130)
                .thumbnail(0.90f)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true)//跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不要在disk缓存中缓存to这张图片
                .into(ivPic);
    }

    @Override
    public void onClick(View v) {
        // Uses the row view's own context rather than the context passed to the constructor.
        Intent intent=new Intent(itemView.getContext(), NewsActivity.class);
        intent.putExtra("CommentInfoBean.DataBean",dataR);
        itemView.getContext().startActivity(intent);
    }
}
