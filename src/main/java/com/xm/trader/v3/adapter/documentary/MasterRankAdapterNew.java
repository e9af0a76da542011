package com.xm.trader.v3.adapter.documentary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.SubscribeListReceiver;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.RankBean;
import com.xm.trader.v3.mychart.MyLineChartSelf;
import com.xm.trader.v3.mychart.MyMarkerView;
import com.xm.trader.v3.ui.activity.documentary.AnalystsActivity;
import com.xm.trader.v3.ui.activity.documentary.SubscribeConfirmActivity;
import com.xm.trader.v3.util.ChartHelper;
import com.xm.trader.v3.util.Constants;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.MyYAxisValueFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for the analyst ranking: name, avatar, fee, stats and a small net-value chart per
 * analyst. The subscribe icon is decided by App.mSubscribeId at bind time.
 */
public class MasterRankAdapterNew extends RecyclerView.Adapter<MasterRankAdapterNew.ViewHolder> {
    private static final String TAG = "StrategyRankAdapter";
    private final Context mContext;
    private ArrayList<RankBean.DataBean> dataList = new ArrayList<>();


    private ChartHelper chartHelper;

    private final SubscribeListReceiver mSubscribeReceiver = new SubscribeListReceiver(this);

    public MasterRankAdapterNew(Context context) {
        LogUtils.e(" mSubscribeDataList.size()" + App.mSubscribeDataList.size());
        mContext = context;
        // Any local broadcast with this action rebinds every row, so subscribe icons follow
        // changes to App.mSubscribeId without the list being reloaded.
        mSubscribeReceiver.register();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mSubscribeReceiver.attach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mSubscribeReceiver.detach(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_strategy_rank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final RankBean.DataBean dataBean = dataList.get(position);

        // The nickname wins; the user name is shown only when the nickname is null or empty.
        if (TextUtils.isEmpty(dataBean.getNick_name())) {
            holder.home_page_gsgd_name.setText(dataBean.getUser_name());
        } else {
            holder.home_page_gsgd_name.setText(dataBean.getNick_name());
        }

        String calcdate = dataBean.getCalcdate().split(" ")[0].replaceAll("/", "-");
        long startDate = 0;
        try {
            startDate = ((new SimpleDateFormat("yyyy/MM/dd hh:mm:ss").parse(dataBean.getCalcdate().replace(" 0:", " 00:").trim())).getTime() / 1000) - (3600 * 24 * 90);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date endDate = new java.util.Date(startDate * 1000);
            String endtime = formatter.format(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String id = dataBean.getId();
        final ArrayList<RankBean.DataBean.ChartdataBean> mChartData = dataBean.getChartdata();
        // The chart is display-only: touch and drag are off, so taps reach the row's click
        // listener instead.
        holder.mChart.setTouchEnabled(false);
        holder.mChart.setDoubleTapToZoomEnabled(false);//禁止双击放大
        holder.mChart.setDragEnabled(false);

        MyMarkerView mv = new MyMarkerView(mContext, R.layout.mylinechartself);
        holder.mChart.setMarker(mv);

        holder.mChart.setDescriptionPosition(900, 50);
        holder.mChart.setDescription("");
        chartHelper = new ChartHelper();
        chartHelper.configMyChartSelf(holder.mChart);
        holder.mChart.setData(getData(mChartData));
        XAxis xAxis = holder.mChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(Color.GRAY);

        YAxis leftAxis = holder.mChart.getAxisLeft();
        leftAxis.getLimitLines().clear();//重新绘制前清空限制线，防止重复添加
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setGridColor(Color.GRAY);
        leftAxis.setTextColor(Color.GRAY);
        // Dashed reference line at 100, the same level getData uses to split red from green. Chart
        // values are getPointData times 100, so a raw 1.05 plots at 105.
        LimitLine llXAxis = new LimitLine(100f, "");
        llXAxis.enableDashedLine(8f, 8f, 0f);
        llXAxis.setLineColor(Color.parseColor("#0080ff"));
        llXAxis.setTextColor(Color.parseColor("#0080ff"));
        llXAxis.setTextStyle(Paint.Style.STROKE);
        leftAxis.addLimitLine(llXAxis);
        Glide.with(mContext).load(dataBean.getAvatar())
                .placeholder(R.mipmap.ic_load_user_pic)
                .error(R.mipmap.ic_load_failed)
                .crossFade(500)
                .skipMemoryCache(true)
                .override(60, 60)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.homepage_gsgd_avater_img);

        String submoney = dataBean.getSubmoney();
        // submoney must parse as a double, or this throws. It is shown with two decimals, e.g.
        // "12.5" becomes "￥12.50". The default locale decides the decimal separator.
        String format = String.format("%.2f", Double.parseDouble(submoney));
        holder.sub_fee.setText("￥" + format);
        holder.sub_count.setText(dataBean.getSub_be_count());
        //最大回撤
        holder.tv_maxretracement.setText("最大回撤："+Double.parseDouble(dataList.get(position).getMaxretracement())+"%");//绑定对应的数据
        //胜率
        holder.tv_winrate.setText("胜率："+dataList.get(position).getWinrate()+"%");

        // Speciality codes are looked up in App.productListMap. An unknown code leaves the label
        // INVISIBLE, so it still takes up space in the layout.
        String goodat = App.productListMap.get(dataBean.getSpeciality());
        if (goodat == null){
            holder.goodat.setVisibility(View.INVISIBLE);
        }else {
            holder.goodat.setVisibility(View.VISIBLE);
            holder.goodat.setText("擅长：" + goodat);
        }

        // plevel must be an integer string, or parseInt throws.
        holder.level_star.setProgress(Integer.parseInt(dataBean.getPlevel()));

        // The id is trimmed before the lookup. Subscribed rows get no click listener; other rows
        // get a listener tied to this bind's position.
        if (App.mSubscribeId.contains(id.trim())) {
            //已经订阅
            holder.hasSubscribed.setImageResource(R.mipmap.ic_has_sub);
            holder.hasSubscribed.setOnClickListener(null);
        } else {
            holder.hasSubscribed.setOnClickListener(new SubscriberListener(position));
            holder.hasSubscribed.setImageResource(R.mipmap.ic_sub);
        }
    }

    private float getFinalData(ArrayList<RankBean.DataBean.ChartdataBean> chartdataBean) {

        float data = -10;

        try {
            data = (float) (chartdataBean.get(chartdataBean.size() - 1).getPointData());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Holder for one ranking row. Tapping anywhere on the row opens AnalystsActivity with the
     * row's bean.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.analyst_avater_img)
        ImageView homepage_gsgd_avater_img;
        @BindView(R.id.analyst_name)
        TextView home_page_gsgd_name;//名字
        @BindView(R.id.subscribed_img)
        ImageView hasSubscribed;//订阅图标
        @BindView(R.id.tv_goodat)
        TextView goodat;//擅长
        @BindView(R.id.sub_fee)
        TextView sub_fee;//费用
        @BindView(R.id.tb_ratingbar)
        RatingBar level_star;

        @BindView(R.id.chart)
        MyLineChartSelf mChart;
        @BindView(R.id.sub_count)
        TextView sub_count;//订阅数
        @BindView(R.id.tv_maxretracement)
        TextView tv_maxretracement;//最大回撤
        @BindView(R.id.tv_winrate)
        TextView tv_winrate;//胜率

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }

                    Intent intent = new Intent(App.context, AnalystsActivity.class);
                    // Needed because the activity is started from App.context rather than from an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("from", Constants.fromRank);


                    // The position is read at click time, so it follows inserts and removals made
                    // since the bind.
                    intent.putExtra("RankDataBean", dataList.get(getAdapterPosition()));
                    App.context.startActivity(intent);

                }
            });
        }
    }

    /**
     * Every mutator calls notifyDataSetChanged, which rebinds all rows and gives no item
     * animations.
     */
    public boolean add(RankBean.DataBean item) {
        if (dataList == null)
            return false;
        if (dataList.add(item)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Adding an empty list returns false and skips the refresh.
     */
    public boolean addAll(List<RankBean.DataBean> items) {

        if (dataList.addAll(items)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public boolean remove(RankBean.DataBean item) {
        if (dataList.remove(item)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Always reports true, even if the list was already empty.
     */
    public boolean removeAll() {
        dataList.clear();
        notifyDataSetChanged();
        return true;
    }

    /**
     * Builds the chart line from raw points, each scaled by 100. Points above 100 are red and
     * points below are green. When two neighbours cross 100 strictly, an extra point at exactly
     * 100 with a blank label is inserted so the colour changes on the reference line. For example,
     * 0.98 then 1.03 gives 98 green, 100 red, 103 red at x 0, 1, 2.
     */
    private LineData getData(ArrayList<RankBean.DataBean.ChartdataBean> list) {
        ArrayList<String> xValsLine = new ArrayList<>();
        ArrayList<Entry> yValsLine = new ArrayList<>();
        ArrayList<Integer> colorLine = new ArrayList<>();//每个点的颜色
        String dateCopy;
        float dataCopy;
        // count is the x index. It runs ahead of i by one for each inserted crossing point, so
        // labels, entries and colours stay aligned.
        int count = 0;


        for (int i = 0; i < list.size(); i++, count++) {
            dateCopy = list.get(i).getPointDate();
            dataCopy = (float) (list.get(i).getPointData()) * 100;
            // Every point but the last is compared with its successor. The last point is handled
            // in the else branch, which ends the loop.
            if (i + 1 != list.size()) {
                float dataCopy2 = (float) (list.get(i + 1).getPointData()) * 100;
                if (dataCopy > 100 && dataCopy2 < 100) {
                    //当前点>100 下一个点<100，插入一个100的过渡点
                    xValsLine.add(dateCopy.substring(2, dateCopy.length()));
                    yValsLine.add(new Entry(dataCopy, count));
                    colorLine.add(Color.RED);
                    xValsLine.add("");
                    count++;
                    yValsLine.add(new Entry(100, count));
                    colorLine.add(Color.GREEN);
                } else if (dataCopy < 100 && dataCopy2 > 100) {
                    //当前点<100 下一个点>100，插入一个100的过渡点
                    xValsLine.add(dateCopy.substring(2, dateCopy.length()));
                    yValsLine.add(new Entry(dataCopy, count));
                    colorLine.add(Color.GREEN);
                    xValsLine.add("");
                    count++;
                    yValsLine.add(new Entry(100, count));
                    colorLine.add(Color.RED);
                } else if (dataCopy > 100) {
                    //当前点>100
                    xValsLine.add(dateCopy.substring(2, dateCopy.length()));
                    yValsLine.add(new Entry(dataCopy, count));
                    colorLine.add(Color.RED);
                } else if (dataCopy <= 100) {
                    //当前点<100
                    xValsLine.add(dateCopy.substring(2, dateCopy.length()));
                    yValsLine.add(new Entry(dataCopy, count));
                    colorLine.add(Color.GREEN);
                }
            } else {
                if (dataCopy > 100) {
                    xValsLine.add(dateCopy.substring(2, dateCopy.length()));
                    yValsLine.add(new Entry(dataCopy, count));
                    colorLine.add(Color.RED);
                } else if (dataCopy < 100) {
                    xValsLine.add(dateCopy.substring(2, dateCopy.length()));
                    yValsLine.add(new Entry(dataCopy, count));
                    colorLine.add(Color.GREEN);
                }
                break;
            }
        }

        LineDataSet d = new LineDataSet(yValsLine, "净值(单位: %)");
        new ChartHelper().configLine(d, colorLine);
        LineData cd = new LineData(xValsLine);
        cd.addDataSet(d);
        // The formatter is given the label count including the inserted crossing points.
        cd.setValueFormatter(new MyYAxisValueFormatter(cd.getXValCount()));
        cd.setHighlightEnabled(true);
        cd.setValueTextSize(9);
        return cd;
    }

    /**
     * Opens SubscribeConfirmActivity for one row. It passes the display name (nickname first, else
     * user name), fee, id and muid.
     */
    public class SubscriberListener implements View.OnClickListener {

        /**
         * Fixed at bind time. A rebind sets a new listener or clears it, so the position matches
         * the row as last bound.
         */
        private int mPosition;

        SubscriberListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, SubscribeConfirmActivity.class);
            if (TextUtils.isEmpty(dataList.get(mPosition).getNick_name())) {
                intent.putExtra("username", dataList.get(mPosition).getUser_name());
            } else {
                intent.putExtra("username", dataList.get(mPosition).getNick_name());
            }
            intent.putExtra("submoney", dataList.get(mPosition).getSubmoney());
            intent.putExtra("paytouserid", dataList.get(mPosition).getId());
            intent.putExtra("muid", dataList.get(mPosition).getMuid());
            mContext.startActivity(intent);

        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
