/*
 * Shows market-view posts, each with an avatar, the author name with the title, a time and a text
 * that starts collapsed to two lines and expands on tap. One avatar URL, given to the constructor,
 * is used for every row; without it, each row falls back to a fixed image. Posts live in an
 * internal list that add, addAll, remove and removeAll change, and each of them refreshes the
 * whole list. Each holder keeps its own expand flag, which its click listeners toggle and binding
 * resets.
 */
package com.xm.trader.v3.adapter.documentary;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MarketViewBean;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MarketViewAdapter extends RecyclerView.Adapter<MarketViewAdapter.ViewHolder> {

    /**
     * This is null when the no-argument constructor is used, and then every row gets the default
     * image.
     */
    private String avatar;
    private List<MarketViewBean.DataBean> dataList = new ArrayList<>();

    public MarketViewAdapter() {
    }

    public MarketViewAdapter(String avatar) {
        // 用户头像
        this.avatar = avatar;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All rows share the same avatar. When it is null, the default is set as the view's
        // background rather than loaded as its image.
        if(avatar!=null){
            // 用户头像
            Glide.with(App.context)
                    .load(avatar)
                    .placeholder(R.mipmap.ic_load_user_pic)
                    .error(R.mipmap.ic_load_failed)
                    .bitmapTransform(new CropCircleTransformation(Glide.get(App.context).getBitmapPool()))
                    .crossFade(200)
                    .skipMemoryCache(false)
                    .override(60, 60)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.img_user_pic);
        }else{
            // 无头像使用默认图像
            holder.img_user_pic.setBackgroundResource(R.mipmap.username);
        }
        // The author name and the title go on separate lines of the same TextView.
        MarketViewBean.DataBean dataBean = dataList.get(position);
        //  标题
        holder.tv_user_name.setText(dataBean.getCreatorname() + "\n" + dataBean.getTitle());
        // 时间
        holder.tv_date_time.setText(dataBean.getCreatetime().replaceAll("T" ,  " "));
        // 文字内容
        holder.content_text.setText(dataBean.getContent());
        // 每次绑定恢复为收起状态
        holder.isExpand = false;
        // These three calls match the collapse branch of ExpandClick, so the reset flag and the
        // view agree.
        holder.content_text.setEllipsize(TextUtils.TruncateAt.END);
        holder.content_text.setMaxLines(2);
        holder.mExpand.setText("[展开]");
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Returns List.add's result and refreshes only when it is true.
     */
    public boolean add(MarketViewBean.DataBean dataBean) {
        boolean b = false;
        if (b = dataList.add(dataBean)) {
            notifyDataSetChanged();
        }
        return b;
    }

    public boolean addAll(List<MarketViewBean.DataBean> dataBeanList) {
        boolean b = false;
        if (b = dataList.addAll(dataBeanList)) {
            notifyDataSetChanged();
        }
        return b;
    }

    /**
     * Removes the first element equal to the argument; nothing is refreshed when none matches.
     */
    public boolean remove(MarketViewBean.DataBean dataBean) {
        boolean b = false;
        if (b = dataList.remove(dataBean)) {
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
        /**
         * The expand state belongs to the holder, not the post, so bind resets it to collapsed
         * for each post the holder shows.
         */
        boolean isExpand = false;

        TextView mExpand;
        ImageView img_user_pic;
        ImageView img_view;
        TextView tv_user_name;
        TextView tv_date_time;
        TextView content_text;
        public ViewHolder(View itemView) {
            super(itemView);
            mExpand = (TextView) itemView.findViewById(R.id.expand);
            img_user_pic = (ImageView) itemView.findViewById(R.id.img_user_pic);
            img_view = (ImageView) itemView.findViewById(R.id.img_view);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_date_time = (TextView) itemView.findViewById(R.id.tv_date_time);
            content_text = (TextView) itemView.findViewById(R.id.content_text);
            // Two separate listener instances both toggle the same holder flag. A tap on
            // content_text goes to its own listener, not also to the row's, so each tap toggles
            // the flag once.
            itemView.setOnClickListener(new ExpandClick());
            content_text.setOnClickListener(new ExpandClick());
        }

        class ExpandClick implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // Expanding lifts the ellipsis and allows up to 100 lines, so text longer than
                // that is still cut off.
                if(!isExpand){
                    content_text.setEllipsize(null);
                    content_text.setMaxLines(100);
                    mExpand.setText("[收起]");
                }else {
                    content_text.setEllipsize(TextUtils.TruncateAt.END);// 超出部分省略，以省略号为结尾
                    content_text.setMaxLines(2);// 设置最大显示行数
                    mExpand.setText("[展开]");
                }
                // The flag flips after the views change, so the next tap takes the other branch.
                isExpand = !isExpand;
            }
        }
    }
}
