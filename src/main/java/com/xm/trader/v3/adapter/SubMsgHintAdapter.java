/*
 * Shows subscribed entries in a RecyclerView, one row each with name, round avatar, speciality,
 * star level and a push-hint toggle whose state is read from ReadSubMsgDao by the item's muid. A
 * toggle click flips that state and passes the new value to OpenOrCloseJPushUtils. The list
 * changes only through add, addAll, remove and removeAll, and mReceiver is registered on
 * construction and follows the RecyclerView through attach and detach.
 */
package com.xm.trader.v3.adapter;

import android.content.Context;
import android.database.Cursor;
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
import com.xm.trader.v3.R;
import com.xm.trader.v3.db.dao.ReadSubMsgDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MySubscriberBean;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.OpenOrCloseJPushUtils;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class SubMsgHintAdapter extends RecyclerView.Adapter<SubMsgHintAdapter.ViewHolder> {
    private static final String TAG = "SubMsgHintAdapter";

    private final Context mContext;
    private ArrayList<MySubscriberBean.DataBean> dataList = new ArrayList<>();
    private final SubscribeListReceiver mReceiver = new SubscribeListReceiver(this);

    public SubMsgHintAdapter(Context context) {
        LogUtils.e(" mSubscribeDataList.size()" + App.mSubscribeDataList.size());
        this.mContext = context;
        // The subscription list's broadcast rebinds every row, so each toggle re-reads its hint
        // from the database.
        mReceiver.register();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with parent but attachToRoot false, so it takes its layout params
        // from the RecyclerView, which then adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_msg_hint, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binds one row from dataList. The avatar is loaded at 60 by 60 pixels, cropped to a circle,
     * preceded by a 0.3-scale thumbnail, skipped in the memory cache and cached on disk as the
     * transformed result. The level string goes through Integer.parseInt, so a non-numeric level
     * throws NumberFormatException.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //名字
        holder.home_page_gsgd_name.setText(dataList.get(position).getBeSubName());
        //头像
        Glide.with(mContext)
                .load(dataList.get(position).getAvatarx())
                .placeholder(R.mipmap.ic_load_user_pic)
                .error(R.mipmap.ic_load_failed)
                .bitmapTransform(new CropCircleTransformation(Glide.get(App.context).getBitmapPool()))
                .crossFade(500)
                .skipMemoryCache(true)
                .override(60, 60)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.homepage_gsgd_avater_img);
        //特长
        String mGoodAt = App.productListMap.get(dataList.get(position).getSpeciality());
        // An unknown speciality code hides the label with INVISIBLE, which keeps its space; the
        // other branch must set VISIBLE again because the holder may be recycled.
        if (mGoodAt == null) {
            holder.goodat.setVisibility(View.INVISIBLE);
        } else {
            holder.goodat.setVisibility(View.VISIBLE);
            holder.goodat.setText("擅长：" + mGoodAt);
        }
        //等级
        holder.level_star.setProgress(Integer.parseInt(dataList.get(position).getLevelNum()));
        String muid = dataList.get(position).getMuid();
        LogUtils.e(TAG, App.mSubscribeId.toString());
        // Reads the stored hint for this muid; if several rows come back the last one wins, and
        // with no row the default 0 shows the toggle off.
        Cursor cursor = ReadSubMsgDao.query(muid);
        int isHintFromDB = 0;
        while (cursor.moveToNext()) {
            isHintFromDB = cursor.getInt(cursor.getColumnIndex("hint"));
        }
        //关闭游标节省资源
        cursor.close();
        // Any nonzero hint shows as on.
        if (isHintFromDB == 0) {
            holder.singleTogglebutton.setToggleOff();
        } else {
            holder.singleTogglebutton.setToggleOn();
        }
    }

    /**
     * add and addAll notify only when the list changed; addAll of an empty list returns false and
     * redraws nothing.
     */
    public boolean add(MySubscriberBean.DataBean dataBean) {
        boolean rs = false;
        if (dataList.add(dataBean)) {
            notifyDataSetChanged();
            rs = true;
        }
        return rs;
    }

    public boolean addAll(List<MySubscriberBean.DataBean> beanList) {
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
    public boolean remove(MySubscriberBean.DataBean dataBean) {
        boolean rs = false;
        if (dataList.remove(dataBean)) {
            notifyDataSetChanged();
            rs = true;
        }
        return rs;
    }

    public boolean removeAll() {
        dataList.clear();
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The receiver learns which RecyclerView shows this adapter, and is detached from it again
        // below.
        mReceiver.attach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mReceiver.detach(recyclerView);
    }

    /**
     * Inner rather than static because the click listener reads the adapter's dataList.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.analyst_name)
        TextView home_page_gsgd_name;
        @BindView(R.id.analyst_avater_img)
        ImageView homepage_gsgd_avater_img;
        //等级
        @BindView(R.id.tb_ratingbar)
        RatingBar level_star;
        //推送
        @BindView(R.id.single_togglebutton)
        ToggleButton singleTogglebutton;
        //擅长
        @BindView(R.id.tv_goodat)
        TextView goodat;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            singleTogglebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the row no longer maps to an adapter item, for example
                    // just after a remove; using it as an index would throw.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    MySubscriberBean.DataBean dataBean = dataList.get(position);
                    String muid = dataBean.getMuid();
                    Cursor cursor = ReadSubMsgDao.query(muid);
                    int isHintFromDB = 0;
                    while (cursor.moveToNext()) {
                        isHintFromDB = cursor.getInt(cursor.getColumnIndex("hint"));
                    }
                    //关闭游标节省资源
                    cursor.close();
                    // Flips the stored hint, so 0 gives 1 and 1 gives 0; the toggle below shows
                    // the new state, since a nonzero old hint turns it off.
                    int newHint = Math.abs(isHintFromDB - 1);
                    if (isHintFromDB != 0) {
                        singleTogglebutton.setToggleOff();
                    } else {
                        singleTogglebutton.setToggleOn();
                    }
                    OpenOrCloseJPushUtils.openOrCloseJpush(muid, newHint);
                }
            });
        }
    }
}
