/*
 * Shows one analyst's profile page. The intent extra "from" picks where the analyst's id, type and
 * names come from. The id is then passed to the presenter, which answers through getAnalystsData.
 * That callback stores the page bean, asks for chart data over the analyst's date range, fills the
 * shared App.dealHistory query map, fills the views and reads the push-hint flag from the local
 * database. getChartData then draws a net-value line, red above 100 and green below. The
 * subscribe, trade-info and chart code rely on fields that only getAnalystsData sets, so they only
 * have real values after the page data has arrived.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BaseActivity;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.db.dao.ReadSubMsgDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.AnalystsPageBean;
import com.xm.trader.v3.model.bean.ChartBean;
import com.xm.trader.v3.model.bean.MySubscriberBean;
import com.xm.trader.v3.model.bean.RankBean;
import com.xm.trader.v3.model.bean.SearchResultBean;
import com.xm.trader.v3.mychart.MyLineChartSelf;
import com.xm.trader.v3.mychart.MyMarkerView;
import com.xm.trader.v3.presenter.AnalystsPagePresenter;
import com.xm.trader.v3.ui.view.AnalystsView;
import com.xm.trader.v3.ui.widget.CommonTitleBar;
import com.xm.trader.v3.util.ChartHelper;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.Constants;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.MyYAxisValueFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AnalystsActivity extends BaseActivity implements AnalystsView {
    private static final String TAG = AnalystsActivity.class.getSimpleName();

    /**
     * Only one of these two is set, depending on which screen opened this page; the fromSubList
     * source sets neither.
     */
    private RankBean.DataBean rankDataBean;
    private SearchResultBean.DataBean searchResultBean;

    /**
     * These four are filled in initView from the source bean or the subscription list; with no
     * match in that list they stay null.
     */
    private String mUserType;
    private String analystsId;
    private String user_name;
    private String nick_name;

    /**
     * Tracks whether the self-description is shown in full (true) or cut to two lines (false); the
     * expand click listener flips it.
     */
    private boolean isExpand = false;
    /**
     * The request code for the trade-info screen.
     */
    private static final int SUBSCRIBER_OR_NOT = 1000;
    /**
     * Launch source read from the intent; it decides how initView reads its extras and which extra
     * onClick forwards.
     */
    private int from;
    @BindView(R.id.value_shenglv)
    TextView value_shenglv;
    @BindView(R.id.value_zhanghuquanyi)
    TextView value_zhanghuquanyi;
    @BindView(R.id.dingyueshu)
    TextView dingyueshu;
    @BindView(R.id.value_lirunlv)
    TextView value_lirunlv;
    @BindView(R.id.value_leijilirun)
    TextView value_leijilirun;
    @BindView(R.id.value_zuidahuiche)
    TextView value_zuidahuiche;
    @BindView(R.id.value_zuidachengjiao)
    TextView value_zuidachengjiao;
    @BindView(R.id.register_time)
    TextView register_time;

    @BindView(R.id.chart)
    MyLineChartSelf mChart;
    @BindView(R.id.title_analysts_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.bar_item3)
    Button bar_item3;

    @BindView(R.id.ll_continuous_sub)//续费
    LinearLayout mContinuousSub;
    @BindView(R.id.tv_continuous_sub)
    TextView mContinuousSubTv;

    @BindView(R.id.desc)
    TextView desc;//自述
    @BindView(R.id.skill)
    TextView skill;//擅长方向
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.tb_ratingbar)
    RatingBar mLevel;  //分析师等级
    @BindView(R.id.expand)
    TextView expand;
    @BindView(R.id.ll_hint_msg)
    LinearLayout mHintMsg;
    @BindView(R.id.ll_hint_msg_text)
    TextView mHintMsgText;

    @BindView(R.id.head)
    ImageView head;

    /**
     * muid and bookfee stay null until getAnalystsData receives a response with code 0.
     */
    private String muid;
    private String bookfee;

    private AnalystsPageBean.DataBean analystsPageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyst);
        ButterKnife.bind(this);

        // initView must run first, because it fills the id and names that the listeners from
        // initListener read.
        initView();
        initListener();
    }

    @Override
    public BasePresenter getBasePresenter() {
        // initView and getAnalystsData cast the presenter to AnalystsPagePresenter, so the object
        // returned here must stay of that type.
        return new AnalystsPagePresenter();
    }

    private void initView() {
        Intent intent = getIntent();
        // When the extra is missing, -1 matches no constant, so the final else branch reads a
        // RankDataBean just like the rank case.
        from = intent.getIntExtra("from", -1);
        if (from == Constants.fromRank) {
            rankDataBean = intent.getParcelableExtra("RankDataBean");
            mUserType = rankDataBean.getUser_type();
            analystsId = rankDataBean.getId();
            nick_name = rankDataBean.getNick_name();
            user_name = rankDataBean.getUser_name();
            // A user type of "3" hides the third bar button, so that section cannot be opened for
            // such users.
            if (rankDataBean.getUser_type().equals("3")) {
                bar_item3.setVisibility(View.GONE);
            }
        } else if (from == Constants.fromSearch) {
            searchResultBean = (SearchResultBean.DataBean) intent.getSerializableExtra("SearchResultBean");
            mUserType = searchResultBean.getUser_type();
            analystsId = searchResultBean.getId();
            if (searchResultBean.getUser_type().equals("3")) {
                bar_item3.setVisibility(View.GONE);
            }
            nick_name = searchResultBean.getNick_name();
            user_name = searchResultBean.getUser_name();
        } else if (from == Constants.fromSubList) {
            // Only the id comes from the intent here; the type and names are looked up in the
            // global subscription list, and the first matching entry wins.
            analystsId = intent.getStringExtra("BeSubscriberId");
            for (MySubscriberBean.DataBean item : App.mSubscribeDataList) {
                if (item.getBeSubscriberId().equals(analystsId)) {
                    mUserType = item.getUser_type();
                    nick_name = item.getBeSubName();//用户昵称
                    user_name = item.getAccount();//用户名
                    if (item.getUser_type().equals("3")) {
                        bar_item3.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        } else {
            rankDataBean = intent.getParcelableExtra("RankDataBean");
            mUserType = rankDataBean.getUser_type();
            analystsId = rankDataBean.getId();
            nick_name = rankDataBean.getNick_name();
            user_name = rankDataBean.getUser_name();
            if (rankDataBean.getUser_type().equals("3")) {
                bar_item3.setVisibility(View.GONE);
            }
        }
        ((AnalystsPagePresenter) basePresenter).loadAnalystsPageData(analystsId);
        // Analysts the user already subscribes to get the push-hint toggle and a renew label; all
        // others get a subscribe label with the toggle hidden.
        if (App.mSubscribeId.contains(analystsId)) {
            mHintMsg.setVisibility(View.VISIBLE);
            mContinuousSubTv.setText("我要续费");
        } else {
            mHintMsg.setVisibility(View.GONE);
            mContinuousSubTv.setText("我要订阅");
        }
    }

    private void initListener() {
        mContinuousSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnalystsActivity.this, SubscribeConfirmActivity.class);
                // The nickname is preferred, and the account name is used when the nickname is
                // null or empty.
                if (!TextUtils.isEmpty(nick_name)) {
                    intent.putExtra("username", nick_name);
                } else {
                    intent.putExtra("username", user_name);
                }
                // Fee and muid come from the loaded page data, so a tap before it arrives sends
                // null for both.
                intent.putExtra("submoney", bookfee);
                intent.putExtra("paytouserid", analystsId);
                intent.putExtra("muid", muid);
                startActivity(intent);
            }
        });

        mTitleBar.getmTopTitle().setText(R.string.trader_home_page_title);
        mTitleBar.getRightImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AnalystsActivity.this, CommentActivity.class).putExtra("BeSubscriberId", analystsId));
            }
        });
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding removes the ellipsis and allows up to 100 lines; collapsing goes back
                // to two lines ending in an ellipsis.
                if (!isExpand) {
                    desc.setEllipsize(null);
                    desc.setMaxLines(100);
                    ((TextView) v).setText("[收起]");
                } else {
                    desc.setEllipsize(TextUtils.TruncateAt.END);
                    desc.setMaxLines(2);
                    ((TextView) v).setText("[展开]");
                }
                isExpand = !isExpand;
            }
        });
    }

    /**
     * All four bar buttons open the same trade-info screen; only the "whichButton" index differs.
     */
    @OnClick({R.id.bar_item1, R.id.bar_item4, R.id.bar_item2, R.id.bar_item3})
    public void onClick(View v) {
        Intent intent = new Intent(this, AnalystsTradeInfoActivity.class);

        // The loaded page bean is forwarded only once getAnalystsData has stored it.
        if (analystsPageBean != null) {
            intent.putExtra("analystsPageBean", analystsPageBean);
        }
        // The same source data this page received is passed on, so the next screen can find the
        // analyst the same way.
        if (from == Constants.fromRank) {
            intent.putExtra("RankDataBean", rankDataBean);
        } else if (from == Constants.fromSearch) {
            intent.putExtra("SearchResultBean", searchResultBean);
        } else if (from == Constants.fromSubList) {
            intent.putExtra("BeSubscriberId", analystsId);
        } else {
            intent.putExtra("RankDataBean", rankDataBean);
        }
        intent.putExtra("from", from);
        // The mapping is bar_item1 to 2, bar_item2 to 0, bar_item3 to 3 and bar_item4 to 1, which
        // is not the button order.
        switch (v.getId()) {
            case R.id.bar_item1:
                intent.putExtra("whichButton", 2);
                break;
            case R.id.bar_item2:
                intent.putExtra("whichButton", 0);
                break;
            case R.id.bar_item3:
                intent.putExtra("whichButton", 3);
                break;
            case R.id.bar_item4:
                intent.putExtra("whichButton", 1);
                break;
        }
        startActivityForResult(intent, SUBSCRIBER_OR_NOT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored and this page stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SUBSCRIBER_OR_NOT:
                    String info = data.getStringExtra("data");
                    // A subscribe or cancel reported by the trade-info screen closes this page as
                    // well and passes RESULT_OK on to the screen that opened it.
                    if ("subscriber".equals(info) || "cancel".equals(info)) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requires analystsPageBean to be non-null; it is only called from getAnalystsData after that
     * field is set.
     */
    private void initData() {
        Glide.with(App.context)
                .load(analystsPageBean.getAvatar())
                .placeholder(R.mipmap.ic_load_user_pic)
                .error(R.mipmap.ic_load_failed)
                .bitmapTransform(new CropCircleTransformation(Glide.get(App.context).getBitmapPool()))
                .bitmapTransform(new RoundedCornersTransformation(Glide.get(App.context).getBitmapPool(), 30, 0))
                .crossFade(200) //淡入淡出时间
                .skipMemoryCache(false)
                .override(60, 60)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(head);
        String selfInfo = analystsPageBean.getSelfInfo();
        // Self-info, user name and speciality arrive Base64-encoded UTF-8 text. All three are
        // decoded only when self-info is non-empty, and a failure on one skips the ones after it.
        if (!TextUtils.isEmpty(selfInfo)) {
            try {
                byte[] basebyte = Base64.decode(selfInfo, Base64.NO_WRAP);
                String result = new String(basebyte, "UTF-8");
                desc.setText(result);
                basebyte = Base64.decode(analystsPageBean.getUserName(), Base64.NO_WRAP);
                result = new String(basebyte, "UTF-8");
                name.setText(result);
                basebyte = Base64.decode(analystsPageBean.getSpecial(), Base64.NO_WRAP);
                result = new String(basebyte, "UTF-8");
                skill.setText("擅长方向:" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // The level string becomes the rating bar's progress; a non-numeric value is caught
            // and the bar keeps its current progress.
            String role = analystsPageBean.getLevel();
            mLevel.setProgress(Integer.parseInt(role));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first matching subscription shows its modify time. Entries checked before the match
        // clear the text, and an empty list leaves it unchanged.
        for (MySubscriberBean.DataBean item : App.mSubscribeDataList) {
            if (item.getBeSubscriberId().equals(analystsId)) {
                register_time.setText(item.getModifyTime());
                break;
            } else {
                register_time.setText("");
            }
        }

        // Win rate, profit margin and max retracement get a percent suffix; the other figures are
        // shown as they come.
        value_shenglv.setText(analystsPageBean.getWinRate() + "%");
        value_zhanghuquanyi.setText("  " + analystsPageBean.getBalance());
        dingyueshu.setText(analystsPageBean.getSubscribeAmount() + "");
        value_lirunlv.setText(analystsPageBean.getProfitMargin() + "%");
        value_leijilirun.setText(analystsPageBean.getSumProfit() + "");
        value_zuidahuiche.setText(analystsPageBean.getMaxRetracement() + "%");
        value_zuidachengjiao.setText(analystsPageBean.getSumDealNum() + "");

    }

    @Override
    public void getAnalystsData(AnalystsPageBean analystsPageBean) {
        // Responses with a non-zero code are dropped, so the page stays empty and no chart is
        // requested.
        if (analystsPageBean.getCode() == 0) {
            this.analystsPageBean = analystsPageBean.getData();
            // The dates arrive as a date part, a "T" and a time part; only the part before "T" is
            // kept for the chart and history queries.
            String startDate = this.analystsPageBean.getStartDate().split("T")[0];//开始时间
            String endDate = this.analystsPageBean.getEndDate().split("T")[0];//结束时间
            LogUtils.e("startDate / endDate", startDate + " / " + endDate);
            ((AnalystsPagePresenter) basePresenter).loadChartData(analystsPageBean.getData().getUserID() + "", startDate, endDate);
            muid = analystsPageBean.getData().getMUID() + "";
            bookfee = String.valueOf(analystsPageBean.getData().getSubscribeFee());
            // App.dealHistory is a shared map of deal-history query parameters; every key is
            // overwritten here for this analyst.
            App.dealHistory.put("flag", "1");
            App.dealHistory.put("uid", muid);
            App.dealHistory.put("startdate", startDate);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            try {
                // The parsed end date is local midnight; adding 86,400,000 ms gives the next
                // calendar day. If parsing fails, the "enddate" key keeps its earlier value.
                long curTime = formatter.parse(endDate).getTime();
                // query end date is one day past the analyst's end date
                endDate = CommonUtils.formatDate(curTime + 24 * 3600 * 1000);
                App.dealHistory.put("enddate", endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            App.dealHistory.put("ohemcode", "");
            App.dealHistory.put("adverse", "");

            initData();

            // The hint flag for this muid is read from the local table. If several rows exist, the
            // last one read wins; with no row the hint stays 0.
            Cursor cursor = ReadSubMsgDao.query(muid);
            int hint = 0;
            while (cursor.moveToNext()) {
                hint = cursor.getInt(cursor.getColumnIndex("hint"));
            }
            cursor.close();
            // Hint 0 offers to turn push on, and any other value offers to turn it off;
            // OpenSubHintClick handles the toggle using the same muid and label.
            mHintMsgText.setText(hint == 0 ? "开启推送" : "关闭推送");
            mHintMsg.setOnClickListener(new OpenSubHintClick(this, muid, mHintMsgText));
        }
    }

    @Override
    public void getChartData(ChartBean chartBean) {
        // A null bean or a non-zero code leaves the chart without data.
        if (chartBean != null) {
            if (chartBean.getCode() == 0) {
                initChart(chartBean.getData());
            }
        }
    }

    private void initChart(List<ChartBean.DataBean> chartBean) {
        // The description shows the full start and end timestamps with "T" replaced by a space; it
        // needs analystsPageBean, which is set before the chart is requested.
        mChart.setDescription(analystsPageBean.getStartDate().replaceAll("T", " ") + " 至" + analystsPageBean.getEndDate().replaceAll("T", " "));

        mChart.setDescriptionPosition(900, 50);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(this, R.layout.mylinechartself);
        // set the marker to the chart
        mChart.setMarker(mv);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawLabels(true);//绘制标签  指x轴上的对应数值
        xAxis.setDrawGridLines(false);//不绘制Grid lines(网格线）
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(Color.GRAY);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawAxisLine(false);//不绘制y轴的线
        rightAxis.setDrawGridLines(true);//绘制Grid lines
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//标签在Y轴外显示
        rightAxis.setGridColor(Color.GRAY);
        rightAxis.setTextColor(Color.GRAY);
        // The right axis is the only one set up here. A dashed limit line at 100 marks the 100%
        // net-value baseline that getData uses for colouring.
        rightAxis.setValueFormatter(new MyYAxisValueFormatter(100, "######0.00"));
        LimitLine yLimitLine = new LimitLine(100, "");
        yLimitLine.enableDashedLine(5, 5, 0);
        yLimitLine.setLineColor(Color.parseColor("#0080ff"));
        yLimitLine.setTextStyle(Paint.Style.STROKE);
        rightAxis.addLimitLine(yLimitLine);
        // Shared chart settings from ChartHelper are applied after the axis setup and before the
        // data is set.
        new ChartHelper().configMyChartSelf(mChart);

        // set data
        mChart.setData(getData(chartBean));
    }

    /**
     * 获取数据
     */

    private LineData getData(List<ChartBean.DataBean> chartBean) {
        // Three lists grow together, one label, one entry and one colour per plotted point, and
        // the entry's x index must match its label's position.
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<Integer> colors = new ArrayList<>();
        int xLen = 0;
        for (int i = 0; i < chartBean.size(); i++) {
            String date = chartBean.get(i).getPointDate();
            // Point data is scaled by 100, so 1.05 plots as 105 and 0.95 as 95.
            float val0 = (float) chartBean.get(i).getPointData() * 100;
            // Each point is compared with the next one to see whether the line crosses the 100
            // baseline between them.
            if (i + 1 != chartBean.size()) {
                float val1 = (float) chartBean.get(i + 1).getPointData() * 100;
                // when the line crosses 100, insert an extra point at 100 so the colour switches there
                if (val0 > 100 && val1 < 100) {
                    xVals.add(date.substring(2, date.length()));
                    yVals.add(new Entry(val0, xLen++));
                    colors.add(Color.RED);
                    xVals.add("");
                    yVals.add(new Entry(100, xLen++));
                    colors.add(Color.GREEN);
                } else if (val0 < 100 && val1 > 100) {
                    xVals.add(date.substring(2, date.length()));
                    yVals.add(new Entry(val0, xLen++));
                    colors.add(Color.GREEN);
                    xVals.add("");
                    yVals.add(new Entry(100, xLen++));
                    colors.add(Color.RED);
                } else {
                    // Points exactly at 100 are neither red nor green and are skipped; strict
                    // comparisons also mean a neighbour at 100 never counts as a crossing.
                    if (val0 > 100) {
                        xVals.add(date.substring(2, date.length()));
                        yVals.add(new Entry(val0, xLen));
                        colors.add(Color.RED);
                    } else if (val0 < 100) {
                        xVals.add(date.substring(2, date.length()));
                        yVals.add(new Entry(val0, xLen));
                        colors.add(Color.GREEN);
                    }
                    // The index follows the number of labels added so far when no crossing point is inserted.
                    xLen = xVals.size();
                }
            } else {
                // The last point has no next value, so it is added without a crossing check and
                // the loop ends.
                if (val0 > 100) {
                    xVals.add(date.substring(2, date.length()));
                    yVals.add(new Entry(val0, xLen++));
                    colors.add(Color.RED);
                } else if (val0 < 100) {
                    xVals.add(date.substring(2, date.length()));
                    yVals.add(new Entry(val0, xLen++));
                    colors.add(Color.GREEN);
                }
                break;
            }
        }
        //create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, "净值(单位: %)");
        new ChartHelper().configLine(set1, colors);
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets
        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        data.setValueTextSize(9f);
        return data;
    }
}
