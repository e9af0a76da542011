/*
 * Fills a RecyclerView with one row per ranked analyst: name, avatar, fee, subscriber count,
 * drawdown, win rate, specialty, star level, a net-value line chart and a subscribe marker. Rows
 * come from dataList, which only add, addAll, remove and removeAll change, and each of them calls
 * notifyDataSetChanged. onBindViewHolder reads one DataBean, turns its chart points into line data
 * through getData, and reads the static App.productListMap and App.mSubscribeId. Tapping a row
 * opens AnalystsActivity with the bean. Tapping the marker of an analyst not yet subscribed opens
 * SubscribeConfirmActivity through SubscriberListener.
 */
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

import java.util.ArrayList;
import java.util.List;

public class StrategyRankAdapter extends RecyclerView.Adapter<StrategyRankAdapter.ViewHolder> {
    private final Context mContext;
    private ChartHelper chartHelper;
    private static final String TAG = StrategyRankAdapter.class.getSimpleName();
    /**
     * Backing list in display order. Bind positions and both click listeners index into it.
     */
    private ArrayList<RankBean.DataBean> dataList;

    public StrategyRankAdapter(Context context) {   //传入context
        dataList = new ArrayList<>();

        LogUtils.e(" mSubscribeDataList.size()" + App.mSubscribeDataList.size());

        this.mContext = context;
    }

    // The subscription list's broadcast rebinds every row, so the subscribed marker follows
    // changes to App.mSubscribeId.
    private final SubscribeListReceiver subscribeChangedReceiver = new SubscribeListReceiver(this);

    /**
     * The receiver is hooked to the RecyclerView only while this adapter is attached, and
     * onDetachedFromRecyclerView undoes it, so the two overrides must stay paired.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        subscribeChangedReceiver.attach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        subscribeChangedReceiver.detach(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_strategy_rank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        RankBean.DataBean dataBean = dataList.get(position);

        // Falls back to user_name when nick_name is null or empty. SubscriberListener applies the
        // same rule to the name it passes on.
        if (TextUtils.isEmpty(dataBean.getNick_name())) {
            holder.home_page_gsgd_name.setText(dataBean.getUser_name());
        } else {
            holder.home_page_gsgd_name.setText(dataBean.getNick_name());
        }

        //查看订阅中账号是否有该分析师,true就设置标志,并不对监听
        String analystId = dataBean.getId();

        //图表
        ArrayList<RankBean.DataBean.ChartdataBean> chartdataBeanList = dataBean.getChartdata();
        // The chart is a static preview, with touch, double-tap zoom and drag all turned off.
        holder.mChart.setTouchEnabled(false);
        holder.mChart.setDoubleTapToZoomEnabled(false);
        holder.mChart.setDragEnabled(false);
        MyMarkerView mv = new MyMarkerView(mContext, R.layout.mylinechartself);
        holder.mChart.setMarker(mv);
        holder.mChart.setDescription("");
        holder.mChart.setDescriptionPosition(900, 50);
        chartHelper = new ChartHelper();
        chartHelper.configMyChartSelf(holder.mChart);
        holder.mChart.setData(getData(chartdataBeanList));    //传入条目的数据
        // X轴
        XAxis xAxis = holder.mChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(Color.GRAY);

        // Y轴
        YAxis yAxisLeft = holder.mChart.getAxisLeft();
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxisLeft.setGridColor(Color.GRAY);
        yAxisLeft.setTextColor(Color.GRAY);
        //设置100线
        LimitLine hll1 = new LimitLine(100f, "");
        hll1.enableDashedLine(8f, 8f, 0f);
        hll1.setLineColor(Color.parseColor("#0080ff"));
        hll1.setTextColor(Color.parseColor("#0080ff"));
        hll1.setTextStyle(Paint.Style.STROKE);
        yAxisLeft.addLimitLine(hll1);

        // Loads the avatar at 60x60 and shows a 30% thumbnail first. skipMemoryCache together with
        // DiskCacheStrategy.RESULT keeps only the resized result, and only on disk.
        Glide.with(mContext)
                .load(dataBean.getAvatar())
                .placeholder(R.mipmap.ic_load_user_pic)
                .error(R.mipmap.ic_load_failed)
                .crossFade(500)
                .skipMemoryCache(true)
                .override(60, 60)   //设置加载的图片大小
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.homepage_gsgd_avater_img);

        String submoney = dataBean.getSubmoney();
        // submoney must be a numeric string, since null or non-numeric text makes parseDouble
        // throw. For example, "12.5" is shown as ￥12.50.
        String subMoney = String.format("%.2f", Double.parseDouble(submoney));
        holder.sub_fee.setText("￥" + subMoney);
        holder.sub_count.setText(dataBean.getSub_be_count());
        // Drawdown also goes through parseDouble, so "3.5" shows as 3.5%. Win rate is shown
        // exactly as received.
        holder.tv_maxretracement.setText("最大回撤：" + Double.parseDouble(dataList.get(position).getMaxretracement()) + "%");
        holder.tv_winrate.setText("胜率：" + dataList.get(position).getWinrate() + "%");
        String mGoodAt = App.productListMap.get(dataBean.getSpeciality());
        // Both branches set visibility because holders are recycled. INVISIBLE keeps the label's
        // space, so the row does not shift when the specialty has no entry in App.productListMap.
        if (mGoodAt == null) {
            holder.goodat.setVisibility(View.INVISIBLE);
        } else {
            holder.goodat.setVisibility(View.VISIBLE);
            holder.goodat.setText("擅长：" + mGoodAt);
        }
        // plevel must parse as an int, and that number becomes the RatingBar progress directly.
        holder.level_star.setProgress(Integer.parseInt(dataBean.getPlevel()));

        // The id is trimmed before the lookup, so an id with surrounding spaces still matches. A
        // null id throws here.
        boolean isSubscribed = App.mSubscribeId.contains(analystId.trim());
        if (isSubscribed) {
            holder.hasSubscribed.setImageResource(R.mipmap.ic_has_sub);
            // Clearing the listener matters for a recycled holder, which may still carry a
            // SubscriberListener from a row that was not subscribed.
            holder.hasSubscribed.setOnClickListener(null);
        } else {
            // The listener keeps this bind-time position. The row must be rebound after list
            // changes, which every mutator here requests through notifyDataSetChanged.
            holder.hasSubscribed.setOnClickListener(new SubscriberListener(position));
            holder.hasSubscribed.setImageResource(R.mipmap.ic_sub);
        }
    }

    /**
     * Returns true, and refreshes the list, only when the item was appended.
     */
    public boolean add(RankBean.DataBean t) {
        boolean res = false;
        if (dataList != null) {
            if (dataList.add(t)) {
                res = true;
                notifyDataSetChanged();
            }
        }
        return res;
    }

    public boolean addAll(List<RankBean.DataBean> dataBeanList) {
        boolean res = false;
        if (dataList.addAll(dataBeanList)) {
            res = true;
            notifyDataSetChanged();
        }
        return res;
    }

    /**
     * Matching uses equals, so the first equal bean is removed, and the list is refreshed only if
     * one was found.
     */
    public boolean remove(RankBean.DataBean rankBean) {
        boolean res = false;
        if (dataList.remove(rankBean)) {
            res = true;
            notifyDataSetChanged();

        }
        return res;
    }

    /**
     * Always returns true, even when the list was already empty.
     */
    public boolean removeAll() {
        dataList.clear();
        notifyDataSetChanged();
        return true;
    }

    /**
     * @param list 净值点
     * @return 折线图数据
     */
    private LineData getData(ArrayList<RankBean.DataBean.ChartdataBean> list) {
        // Builds three parallel lists, with one x label, one entry and one color per point, in the
        // same order. Each value is scaled by 100. Points above 100 are red, points below are
        // green, and a point equal to 100 adds nothing. Where neighbours cross 100, an extra entry
        // at 100 with an empty label goes after the first point, colored for the next point's
        // side. Example: 1.02 then 0.98 give (102,0) red, (100,1) green, (98,2) green, with labels
        // [date, "", date].
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        int pointIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            String pointDate = list.get(i).getPointDate();
            float data = (float) list.get(i).getPointData() * 100;
            if (i + 1 != list.size()) {
                float nextData = (float) list.get(i + 1).getPointData() * 100;
                if (data > 100 && nextData < 100) {
                    // Labels drop the first two characters of the date string, so each date must
                    // be at least two characters long.
                    xValues.add(pointDate.substring(2, pointDate.length()));
                    yValues.add(new Entry(data, pointIndex));
                    colors.add(Color.RED);
                    xValues.add("");
                    // The inserted 100 point takes the next index. The shared update after the
                    // if/else then moves past it.
                    pointIndex++;
                    yValues.add(new Entry(100, pointIndex));
                    colors.add(Color.GREEN);
                } else if (data < 100 && nextData > 100) {
                    xValues.add(pointDate.substring(2, pointDate.length()));
                    yValues.add(new Entry(data, pointIndex));
                    colors.add(Color.GREEN);
                    xValues.add("");
                    pointIndex++;
                    yValues.add(new Entry(100, pointIndex));
                    colors.add(Color.RED);
                } else {
                    if (data > 100) {
                        xValues.add(pointDate.substring(2, pointDate.length()));
                        yValues.add(new Entry(data, pointIndex));
                        colors.add(Color.RED);
                    } else if (data < 100) {
                        xValues.add(pointDate.substring(2, pointDate.length()));
                        yValues.add(new Entry(data, pointIndex));
                        colors.add(Color.GREEN);
                    }
                }
                // Resyncing with yValues.size() keeps x indices contiguous. The index advances by
                // two after an inserted 100 point, by one after a normal point, and not at all
                // when a value equal to 100 was skipped.
                pointIndex = yValues.size();
            } else {
                if (data > 100) {
                    xValues.add(pointDate.substring(2, pointDate.length()));
                    yValues.add(new Entry(data, pointIndex));
                    colors.add(Color.RED);
                } else if (data < 100) {
                    xValues.add(pointDate.substring(2, pointDate.length()));
                    yValues.add(new Entry(data, pointIndex));
                    colors.add(Color.GREEN);
                }
                // The last point has no neighbour to test for a crossing, so it is classified on
                // its own and the loop ends.
                break;
            }
        }

        // create a dataset and give it a type
        String title = "净值(单位: %)";
        LineDataSet lineDataSet = new LineDataSet(yValues, title);
        // create a data object with the datasets
        new ChartHelper().configLine(lineDataSet, colors);
        LineData lineData = new LineData(xValues);
        lineData.addDataSet(lineDataSet);
        //设置valueformatter
        lineData.setValueFormatter(new MyYAxisValueFormatter(lineData.getXValCount()));
        //设置数值被点击被支持
        lineData.setHighlightEnabled(true);
        //设置字体大小
        lineData.setValueTextSize(9f);
        return lineData;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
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

        @BindView(R.id.chart)
        MyLineChartSelf mChart;

        @BindView(R.id.sub_count)
        TextView sub_count;

        @BindView(R.id.tv_maxretracement)
        TextView tv_maxretracement;

        @BindView(R.id.tv_winrate)
        TextView tv_winrate;

        /**
         * ButterKnife.bind fills the annotated fields through the generated binding class. The
         * click listener is set once per holder, not once per bind, so it looks up its position
         * when the click happens.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(App.context, AnalystsActivity.class);
                    // The activity is started from App.context rather than from the clicked view's
                    // Activity, and this flag lets such a start proceed from a non-Activity
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("from", Constants.fromRank);    //来源标志
                    int position = getAdapterPosition();
                    // NO_POSITION occurs while the holder's item is being removed or the list
                    // awaits a layout, so the click is ignored then.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The whole bean travels as an extra, which means DataBean is Serializable or
                    // Parcelable.
                    intent.putExtra("RankDataBean", dataList.get(position));
                    App.context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Reads the name, fee, id and muid from dataList at mPosition as the list stands when the
     * click happens, then opens SubscribeConfirmActivity.
     */
    public class SubscriberListener implements View.OnClickListener {
        private int mPosition;

        SubscriberListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, SubscribeConfirmActivity.class);
            if (TextUtils.isEmpty(dataList.get(mPosition).getNick_name())) {
                intent.putExtra("username", dataList.get(mPosition).getUser_name());
            } else {
                intent.putExtra("username", dataList.get(mPosition).getNick_name());
            }

            intent.putExtra("submoney", dataList.get(mPosition).getSubmoney());
            // The analyst id is sent as paytouserid. It is the same id that onBindViewHolder
            // checks against App.mSubscribeId.
            intent.putExtra("paytouserid", dataList.get(mPosition).getId());
            intent.putExtra("muid", dataList.get(mPosition).getMuid());
            mContext.startActivity(intent);
        }
    }
}
