/*
 * Binds one financial calendar entry to a row: a formatted local time, a star rating, the country
 * joined to the event title, the previous, forecast and actual values, and a country flag image.
 * The constructor looks up every view once, and setData rewrites all of them on each bind, so a
 * recycled row never keeps a value from its previous entry.
 */
package com.xm.trader.v3.ui.fragment.information.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.information.subinfoadapter.UtilInfo.UtilInfo;
import com.xm.trader.v3.model.bean.CalendarInfoBean;
import com.xm.trader.v3.ui.widget.MyRatingBar;

/**
 * A special {@link BaseViewHolder} for displaying an array of information.
 * 财经日历
 */
public class CalendarViewHolder extends BaseViewHolder<CalendarInfoBean.ResultsBean> {
    /**
     * Used only as the Glide request context when loading the flag.
     */
    private Context                         context;
    private ImageView                       ivCountry;
    private TextView                        tvTime;
    private MyRatingBar                     ratingBar;
    private TextView                        tvContent;
    private TextView                        value1;
    private TextView                        value2;
    private TextView                        value3;

    public CalendarViewHolder(ViewGroup parent, Context context) {
        super(parent,R.layout.item_calendar_recycler);
        this.context = context;
        ivCountry = $(R.id.iv_country);
        tvTime = $(R.id.tv_time);
        ratingBar = $(R.id.ratingBar);
        tvContent = $(R.id.tv_content);
        // value1, value2 and value3 hold the previous, forecast and actual figures, in that order.
        value1 = $(R.id.tv_last_value);
        value2 = $(R.id.tv_expected_value);
        value3 = $(R.id.tv_publish_value);
    }

    @Override
    public void setData(CalendarInfoBean.ResultsBean data) {
        tvTime.setText(UtilInfo.StringDateFormat_01(data.getLocalDateTime()));
        ratingBar.setProgress(data.getStars());
        // Country and title are joined with no separator.
        tvContent.setText(data.getCountry()+data.getTitle());
        // TextUtils.equals returns false for null, so the separate null test is what catches it;
        // null or "" shows "--". The forecast and actual values below follow the same rule.
        if(TextUtils.equals(data.getPrevious(),"")||data.getPrevious()==null){
            value1.setText("--");
        }else {
            value1.setText( data.getPrevious());
        }
        if(TextUtils.equals(data.getForecast(),"")||data.getForecast()==null){
            value2.setText("--");
        }else {
            value2.setText(data.getForecast());
        }
        if(TextUtils.equals(data.getActual(),"")||data.getActual()==null){
            value3.setText("--");
        }else {
            value3.setText(data.getActual());
        }
        // The later skipMemoryCache(true) and diskCacheStrategy(NONE) calls replace the earlier
        // false and RESULT settings, so each flag is fetched without caching and scaled to 130 by
        // 130.
        Glide.with(context)
                .load(data.getFlagUrl())
                .crossFade(200)
                .override(130, 130)
                .thumbnail(0.90f)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true)//跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不要在disk缓存中缓存to这张图片
                .into(ivCountry);
    }
}
