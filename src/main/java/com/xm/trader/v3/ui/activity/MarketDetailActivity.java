/*
 * Shows the live quote for one instrument, taken from the intent as a MarketBean, with a header, a
 * five-level buy and sell book and five chart pages in a pager. init registers two broadcast
 * receivers, loads the instrument, subscribes through PriceConnector and builds the views, in that
 * order. Price broadcasts of types 2, 3 and 4 update the header and the book, but only for pushes
 * whose mapID matches the instrument's index. Chart broadcasts fill the shared DataParse, whose
 * base value is set from the close price of each full snapshot. The add button toggles the
 * instrument in OptionalDao and App.optionals and rotates to show the result.
 */
package com.xm.trader.v3.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.market.KLineChartAdapter;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.base.BaseSimpleActivity;
import com.xm.trader.v3.db.dao.OptionalDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.mychart.bean.DataParse;
import com.xm.trader.v3.service.market.PriceConnector;
import com.xm.trader.v3.ui.activity.adddeal.AddDealActivity;
import com.xm.trader.v3.ui.fragment.market_detail.DayKLineFragment;
import com.xm.trader.v3.ui.fragment.market_detail.KChartBaseFragment;
import com.xm.trader.v3.ui.fragment.market_detail.MinSelectFragment;
import com.xm.trader.v3.ui.fragment.market_detail.MinutesFragment;
import com.xm.trader.v3.ui.fragment.market_detail.MonthKLineFragment;
import com.xm.trader.v3.ui.fragment.market_detail.WeekKLineFragment;
import com.xm.trader.v3.ui.widget.ForbidScrollViewPager;
import com.xm.trader.v3.ui.widget.KLinePopupWindow;
import com.xm.trader.v3.ui.widget.PagerSlidingTabStrip;
import com.xm.trader.v3.ui.widget.ToastUtils;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.MarketDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the popup's checked-change callback so the interval radio buttons in KLinePopupWindow
 * can drive the fifth chart page.
 */
public class MarketDetailActivity extends BaseSimpleActivity implements KLinePopupWindow.OnCheckedChangeListener {

    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.btn_refresh) ImageButton btnRefresh;
    @BindView(R.id.btn_add) ImageButton btnAdd;
    @BindView(R.id.tv_mpName) TextView tvMpName;
    @BindView(R.id.tv_mpCode) TextView tvMpCode;
    /**
     * Holds the latest price text, written by both the full snapshot and the tick handler.
     */
    @BindView(R.id.tv_price) TextView fLatestPrice;
    @BindView(R.id.tv_tolerance_size) TextView tvToleranceSize;
    @BindView(R.id.tv_tolerance_percent) TextView tvTolerancePer;
    @BindView(R.id.ll_detail) LinearLayout llDetail;
    @BindView(R.id.tv_highest) TextView tvHighest;
    @BindView(R.id.tv_lowest) TextView tvLowest;
    @BindView(R.id.tv_amp) TextView tvAmp;
    @BindView(R.id.tv_open) TextView tvOpen;
    @BindView(R.id.tv_close) TextView tvClose;
    @BindView(R.id.tv_total) TextView tvTotal;
    @BindView(R.id.tv_buy) TextView tvBuy;
    @BindView(R.id.tv_sell) TextView tvSell;
    /**
     * Book rows are numbered from 01, and row 01 shows index 0 of the pushed volume and price
     * arrays, up to row 05 at index 4.
     */
    @BindView(R.id.tv_buy_volume01) TextView tvBuyVolume01;
    @BindView(R.id.tv_buy_price01) TextView tvBuyPrice01;
    @BindView(R.id.tv_buy_volume02) TextView tvBuyVolume02;
    @BindView(R.id.tv_buy_price02) TextView tvBuyPrice02;
    @BindView(R.id.tv_buy_volume03) TextView tvBuyVolume03;
    @BindView(R.id.tv_buy_price03) TextView tvBuyPrice03;
    @BindView(R.id.tv_buy_volume04) TextView tvBuyVolume04;
    @BindView(R.id.tv_buy_price04) TextView tvBuyPrice04;
    @BindView(R.id.tv_buy_volume05) TextView tvBuyVolume05;
    @BindView(R.id.tv_buy_price05) TextView tvBuyPrice05;
    @BindView(R.id.tv_sell_volume01) TextView tvSellVolume01;
    @BindView(R.id.tv_sell_price01) TextView tvSellPrice01;
    @BindView(R.id.tv_sell_volume02) TextView tvSellVolume02;
    @BindView(R.id.tv_sell_price02) TextView tvSellPrice02;
    @BindView(R.id.tv_sell_volume03) TextView tvSellVolume03;
    @BindView(R.id.tv_sell_price03) TextView tvSellPrice03;
    @BindView(R.id.tv_sell_volume04) TextView tvSellVolume04;
    @BindView(R.id.tv_sell_price04) TextView tvSellPrice04;
    @BindView(R.id.tv_sell_volume05) TextView tvSellVolume05;
    @BindView(R.id.tv_sell_price05) TextView tvSellPrice05;
    @BindView(R.id.slidingTab) PagerSlidingTabStrip slidingTab;
    @BindView(R.id.viewPager_k_chart) ForbidScrollViewPager mViewPager;
    @BindView(R.id.ll_graph) LinearLayout llGraph;

    /**
     * The instrument on show. Its index filters every push, and the refresh methods write the
     * close price and newest price back into it.
     */
    private MarketBean marketBean;
    private KLineChartAdapter lineChartAdapter;
    /**
     * The chart pages in a fixed order: 0 minutes, 1 day, 2 week, 3 month, 4 selectable minute
     * interval. The casts and the position checks below hard-code these indexes.
     */
    private List<Fragment> fragments;
    /**
     * The last tab's TextView. Its text shows the chosen minute interval and is reset when another
     * tab is selected.
     */
    private TextView minSelView;
    /**
     * Created on the first click of the interval tab and reused after that, so it may be null
     * before then.
     */
    private KLinePopupWindow popView;
    private PriceReceiver priceReceiver;
    private GraphReceiver graphReceiver;
    /**
     * The rounded close price from the last type-2 snapshot. It is null until the first snapshot
     * arrives.
     */
    public String closePrice;
    /**
     * Shared chart model. The receivers write into it, and getDataParse exposes it to other
     * components.
     */
    private DataParse dataParse;
    /**
     * Decimal places used when formatting every price, taken from the instrument's precision.
     */
    private int scale;
    /**
     * Chosen once, when the activity starts, from the sign of change_range. Later pushes never
     * change it.
     */
    private int color;
    /**
     * Whether the instrument is in the optional list. It decides whether the add button is shown
     * rotated and which branch optionalDataChange takes.
     */
    private boolean isOpt;
    private OptionalDao dao;

    /**
     * Exposes the graph container to other components.
     */
    public LinearLayout getLlGraph() {
        return llGraph;
    }

    public DataParse getDataParse() {
        return dataParse;
    }

    public MarketBean getMarketBean() {
        return marketBean;
    }

    /**
     * No presenter is used, so the base class receives null.
     */
    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    @Override
    protected int getTvFillStatusId() {
        return R.id.tv_fill_status;
    }

    /**
     * Sends the subscription again each time the activity returns to the foreground. It is skipped
     * while no instrument has been loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (marketBean != null) {
            connectServer();
        }

    }

    /**
     * Receivers are registered before connectServer, so replies to the subscription have a
     * receiver. initData must run before connectServer and initView, because both read marketBean,
     * and initView also reads color and isOpt.
     */
    @Override
    protected void init() {
        priceReceiver = new PriceReceiver();
        CommonUtils.registerOwnReceiver(this, priceReceiver, new IntentFilter("com.xm.trader.v3.market_broad"));
        graphReceiver = new GraphReceiver();
        CommonUtils.registerOwnReceiver(this, graphReceiver, new IntentFilter("com.xm.trader.v3.market_graph"));
        initData();
        connectServer();
        initView();
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_market_detail;
    }


    /**
     * The intent must carry a MarketBean under Constant.MARKER with a non-null change_range;
     * neither is checked here. A change_range such as "-0.52%" selects the decrease color, and
     * anything without a minus sign selects the increase color.
     */
    private void initData() {
        marketBean = (MarketBean) getIntent().getSerializableExtra(Constant.MARKER);
        scale = marketBean.getPrecision();
        color = marketBean.getChange_range().contains("-") ? CommonUtils.getColor(R.color.color_market_decrease)
                : CommonUtils.getColor(R.color.color_market_increase);
        dao = new OptionalDao(this);
        // Membership is looked up by the index as a string, so index 12 is queried as "12".
        isOpt = dao.query(marketBean.getIndex() + "");
        dataParse = new DataParse();
    }

    /**
     * A 45-degree rotation of the add button marks an instrument that is already optional;
     * optionalDataChange animates between 0 and 45 later on.
     */
    private void initView() {
        if (isOpt) {
            ValueAnimator animator = ObjectAnimator.ofFloat(btnAdd, "rotation", 45);
            animator.setDuration(300);
            animator.start();
        }

        // The header background and all ten book price columns share the one up or down color.
        llDetail.setBackgroundColor(color);
        tvBuyPrice01.setTextColor(color);
        tvBuyPrice02.setTextColor(color);
        tvBuyPrice03.setTextColor(color);
        tvBuyPrice04.setTextColor(color);
        tvBuyPrice05.setTextColor(color);
        tvSellPrice01.setTextColor(color);
        tvSellPrice02.setTextColor(color);
        tvSellPrice03.setTextColor(color);
        tvSellPrice04.setTextColor(color);
        tvSellPrice05.setTextColor(color);
        // A name with a space is split. A name "A B" with code "C" shows "A" as the name and
        // "B（C）" as the code line, with full-width parentheses. Only the first two parts are used.
        if (marketBean.getMpname().contains(" ")) {
            String[] sArr = marketBean.getMpname().split(" ");
            tvMpName.setText(sArr[0]);
            tvMpCode.setText(String.format(sArr[1] + "（%s）", marketBean.getMpcode()));
        } else {
            tvMpName.setText(marketBean.getMpname());
            tvMpCode.setText(marketBean.getMpcode());
        }

        // The insertion order must match the indexes used in onPageSelected, onCheckedChange and
        // onClick.
        fragments = new ArrayList<>();
        fragments.add(new MinutesFragment());
        fragments.add(new DayKLineFragment());
        fragments.add(new WeekKLineFragment());
        fragments.add(new MonthKLineFragment());
        fragments.add(new MinSelectFragment());
        lineChartAdapter = new KLineChartAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(lineChartAdapter);
        // A limit equal to the page count keeps all five fragments alive, so the stored instances
        // stay attached while the user switches tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 4 is left out because its refresh is driven by the interval popup.
                // Selecting any other page clears the popup's check and resets the last tab's
                // label.
                if (position != 4) {
                    if (popView != null) {
                        popView.clearCheck();
                    }
                    minSelView.setText("分钟");
                    // The current item is read instead of the position argument. If the current
                    // page's getState() returns true, the listener returns without asking for a
                    // refresh.
                    if (mViewPager.getCurrentItem() == 0) {
                        MinutesFragment f = (MinutesFragment) fragments.get(0);
                        if (f.getState()) {
                            return;
                        }
                    }
                    if (mViewPager.getCurrentItem() == 1) {
                        DayKLineFragment f = (DayKLineFragment) fragments.get(1);
                        if (f.getState()) {
                            return;
                        }
                    }
                    if (mViewPager.getCurrentItem() == 2) {
                        WeekKLineFragment f = (WeekKLineFragment) fragments.get(2);
                        if (f.getState()) {
                            return;
                        }
                    }
                    if (mViewPager.getCurrentItem() == 3) {
                        MonthKLineFragment f = (MonthKLineFragment) fragments.get(3);
                        if (f.getState()) {
                            return;
                        }
                    }
                    // Otherwise the selected page is refreshed through the shared
                    // KChartBaseFragment type, which all five pages are cast to.
                    KChartBaseFragment f = (KChartBaseFragment) fragments.get(position);
                    f.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slidingTab.setViewPager(mViewPager);
        slidingTab.setTextSize((int) CommonUtils.getDimens(R.dimen.tab_text_detail));
        initMinSelView();
    }


    /**
     * Takes the tab view at getCount() - 1, which is index 4, the interval page.
     * setCompoundDrawables draws only drawables that have bounds, so the bounds are set from the
     * drawable's minimum size first.
     */
    private void initMinSelView() {
        minSelView = (TextView) slidingTab.getTabContainer().getChildAt(lineChartAdapter.getCount() - 1);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.drop_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        minSelView.setPadding((int) CommonUtils.getDimens(R.dimen.dp5), 0, (int) CommonUtils.getDimens(R.dimen.dp5), 0);
        minSelView.setCompoundDrawables(null, null, drawable, null);
        minSelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once with the tab's width and this activity as its listener,
                // then shown under the tab on each click.
                if (popView == null) {
                    popView = new KLinePopupWindow(MarketDetailActivity.this, null);
                    popView.setWidth(minSelView.getWidth());
                    popView.setOnCheckedChangeListener(MarketDetailActivity.this);
                }
                popView.showAsDropDown(minSelView, 0, 0);
            }
        });
    }

    /**
     * The popup is dismissed first. If the interval page is showing and its getState() is true,
     * the radio matching the fragment's currentType is checked again and nothing is refreshed.
     * Otherwise the chosen radio sets the tab label and the interval, and the pager moves to page
     * 4.
     */
    @Override
    public void onCheckedChange(int checkedId) {
        MinSelectFragment f = (MinSelectFragment) fragments.get(4);
        popView.dismiss();
        if (f.getState() && mViewPager.getCurrentItem() == 4) {
            switch (f.currentType) {
                case M1:
                    popView.setCheck(R.id.rb_min1);
                    break;
                case M5:
                    popView.setCheck(R.id.rb_min5);
                    break;
                case M15:
                    popView.setCheck(R.id.rb_min15);
                    break;
                case M30:
                    popView.setCheck(R.id.rb_min30);
                    break;
                case M60:
                    popView.setCheck(R.id.rb_min60);
                    break;
            }
            return;
        }
        // Example: choosing rb_min15 sets the label "15分", calls refreshByType(M15) and then shows
        // page 4.
        String tab = null;
        switch (checkedId) {
            case R.id.rb_min1:
                tab = "1分";
                f.refreshByType(MinSelectFragment.Type.M1);
                break;
            case R.id.rb_min5:
                tab = "5分";
                f.refreshByType(MinSelectFragment.Type.M5);
                break;
            case R.id.rb_min15:
                tab = "15分";
                f.refreshByType(MinSelectFragment.Type.M15);
                break;
            case R.id.rb_min30:
                tab = "30分";
                f.refreshByType(MinSelectFragment.Type.M30);
                break;
            case R.id.rb_min60:
                tab = "60分";
                f.refreshByType(MinSelectFragment.Type.M60);
                break;
        }
        minSelView.setText(tab);
        mViewPager.setCurrentItem(4);
    }


    /**
     * The buy and sell areas share one branch. Both open AddDealActivity with the current
     * MarketBean, including any newest price written into it by refreshDetailData.
     */
    @OnClick({R.id.btn_back, R.id.btn_refresh, R.id.ll_buy, R.id.btn_add, R.id.ll_sell})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // A refresh is refused when the current page's getState() returns true. Otherwise the
            // subscription is sent again and the current page is refreshed.
            case R.id.btn_refresh:
                if (mViewPager.getCurrentItem() == 0) {
                    MinutesFragment f = (MinutesFragment) fragments.get(0);
                    if (f.getState()) {
                        return;
                    }
                }
                if (mViewPager.getCurrentItem() == 1) {
                    DayKLineFragment f = (DayKLineFragment) fragments.get(1);
                    if (f.getState()) {
                        return;
                    }
                }
                if (mViewPager.getCurrentItem() == 2) {
                    WeekKLineFragment f = (WeekKLineFragment) fragments.get(2);
                    if (f.getState()) {
                        return;
                    }
                }
                if (mViewPager.getCurrentItem() == 3) {
                    MonthKLineFragment f = (MonthKLineFragment) fragments.get(3);
                    if (f.getState()) {
                        return;
                    }
                }
                if (mViewPager.getCurrentItem() == 4) {
                    MinSelectFragment f = (MinSelectFragment) fragments.get(4);
                    if (f.getState()) {
                        return;
                    }
                }
                PriceConnector.getInstance().sendJsonToServer(String.format(Constant.json, marketBean.getIndex()));
                KChartBaseFragment f = (KChartBaseFragment) fragments.get(mViewPager.getCurrentItem());
                f.refresh();
                break;
            case R.id.ll_buy:
            case R.id.ll_sell:
                Intent intent = new Intent(this, AddDealActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constant.MARKER, marketBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_add:
                optionalDataChange();
                break;
        }
    }

    /**
     * Toggles watchlist membership. The database row and the rotation change only when the DAO
     * reports at least one affected row, and isOpt follows the database result.
     */
    private void optionalDataChange() {
        if (isOpt) {
            int result = dao.delete(marketBean.getIndex() + "");
            if (result > 0) {
                ValueAnimator animator = ObjectAnimator.ofFloat(btnAdd, "rotation", 0);
                animator.setDuration(300);
                animator.start();
                isOpt = false;
                new ToastUtils(MarketDetailActivity.this, R.layout.layout_toast_optional_add, "取消自选成功").show();
            }
            // Removes the first cached bean with the same index. Returning right after the removal
            // stops the for-each loop from going on over the changed collection.
            for (MarketBean bean : App.optionals) {
                if (bean.getIndex() == marketBean.getIndex()) {
                    App.optionals.remove(bean);
                    return;
                }
            }
            return;
        }

        // Insert succeeded when the DAO returns a positive value. The bean is then appended to
        // App.optionals.
        if (dao.insert(marketBean) > 0) {
            ValueAnimator animator = ObjectAnimator.ofFloat(btnAdd, "rotation", 45);
            animator.setDuration(300);
            animator.start();
            isOpt = true;
            new ToastUtils(MarketDetailActivity.this, R.layout.layout_toast_optional_add, "添加自选成功").show();
        }
        App.optionals.add(marketBean);
    }

    /**
     * The null checks skip a receiver that init never created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (priceReceiver != null) unregisterReceiver(priceReceiver);
        if (graphReceiver != null) unregisterReceiver(graphReceiver);
    }

    /**
     * 连接服务器
     */
    private void connectServer() {
        PriceConnector.getInstance().setPushData(true);
        PriceConnector.getInstance().sendJsonToServer(String.format(Constant.json, marketBean.getIndex()));
    }


    /**
     * Decodes price pushes by their "type" extra. A missing type defaults to -1 and is ignored.
     * Each handler uses only the first decoded record.
     */
    public class PriceReceiver extends BroadcastReceiver {

        public PriceReceiver() {
            LogUtils.e(this, "PriceReceiver实例化");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Type 2 is a full snapshot, type 3 the order book and type 4 a tick. Only the type-2
            // branch catches errors, and it resets the chart base value to 0 when decoding or
            // display fails.
            int type = intent.getIntExtra("type", -1);
            byte[] bytes = intent.getByteArrayExtra("data");
            switch (type) {
                case 2:
                    try {
                        List<MarketDataUtils.DataType2> dataType2 = MarketDataUtils.analysisData2(bytes);
                        refreshWholeData(dataType2.get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                        dataParse.setBaseValue(0);
                    }
                    break;
                case 3:
                    List<MarketDataUtils.DataType3> dataType3 = MarketDataUtils.analysisData3(bytes);
                    refreshArrayData(dataType3.get(0));
                    break;
                case 4:
                    List<MarketDataUtils.DataType4> dataType4 = MarketDataUtils.analysisData4(bytes);
                    refreshDetailData(dataType4.get(0));
                    break;
            }

        }
    }

    /**
     * Routes chart data into the shared DataParse. Type 0 is decoded as minute data into setList,
     * any positive type as day-style data into setdList, and negative types are ignored.
     */
    public class GraphReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", -1);
            byte[] bytes = intent.getByteArrayExtra("data");
            if (type == 0) {
                dataParse.setList(MarketDataUtils.analysisMinData(bytes));
            } else if (type > 0) {
                dataParse.setdList(MarketDataUtils.analysisDayData(bytes));
            }
        }
    }

    /**
     * 更新底部价格动态及价格表盘的具体数据
     *
     * @param dataType2
     */
    private void refreshWholeData(MarketDataUtils.DataType2 dataType2) {
        // A snapshot for another mapID is ignored. The change amount is latest minus close, so
        // latest 10.50 with close 10.20 gives 0.30, shown at scale decimals. The buy field shows
        // the best sell price and the sell field the best buy price, each array needing at least
        // five entries.
        if (dataType2.mapID == marketBean.getIndex()) {
            //最新价格
            fLatestPrice.setText(MarketDataUtils.roundByScale(dataType2.fLatestPrice, scale));
            //涨幅额
            float toleranceSize = dataType2.fLatestPrice - dataType2.fClosePrice;
            tvToleranceSize.setText(MarketDataUtils.roundByScale(toleranceSize, scale));
            //涨跌幅
            String range = MarketDataUtils.getPercent(dataType2.fLatestPrice, dataType2.fClosePrice);
            tvTolerancePer.setText(range);
            //最高
            tvHighest.setText(String.format(CommonUtils.getString(R.string.highest), MarketDataUtils.roundByScale(dataType2.fHighestPrice, scale)));
            //最低
            tvLowest.setText(String.format(CommonUtils.getString(R.string.lowest), MarketDataUtils.roundByScale(dataType2.fLowestPrice, scale)));
            //振幅
            String per = MarketDataUtils.getAmplitude(dataType2.fHighestPrice, dataType2.fLowestPrice, dataType2.fClosePrice);
            tvAmp.setText(String.format(CommonUtils.getString(R.string.amplitude), per));
            //开盘价
            tvOpen.setText(String.format(CommonUtils.getString(R.string.open), MarketDataUtils.roundByScale(dataType2.fOpenPrice, scale)));
            //收盘价
            tvClose.setText(String.format(CommonUtils.getString(R.string.close), MarketDataUtils.roundByScale(dataType2.fClosePrice, scale)));
            // The rounded string is kept and then parsed back for the chart. If roundByScale gives
            // "10.20" at scale 2, the base value becomes 10.2.
            closePrice = MarketDataUtils.roundByScale(dataType2.fClosePrice, scale);
            //总成交量
            tvTotal.setText(String.format(CommonUtils.getString(R.string.total), MarketDataUtils.roundByScale(dataType2.fVolume, 0)));

            // Storing the close price in the bean allows refreshDetailData to run, since that
            // method returns while the stored close is 0.
            marketBean.setfClosePrice(dataType2.fClosePrice);
            dataParse.setBaseValue(Float.parseFloat(closePrice));

            //买一价至买五价
            tvBuyPrice01.setText(MarketDataUtils.roundByScale(dataType2.fBuyPrice[0], scale));
            tvBuyPrice02.setText(MarketDataUtils.roundByScale(dataType2.fBuyPrice[1], scale));
            tvBuyPrice03.setText(MarketDataUtils.roundByScale(dataType2.fBuyPrice[2], scale));
            tvBuyPrice04.setText(MarketDataUtils.roundByScale(dataType2.fBuyPrice[3], scale));
            tvBuyPrice05.setText(MarketDataUtils.roundByScale(dataType2.fBuyPrice[4], scale));

            //买一量至买五量
            tvBuyVolume01.setText(MarketDataUtils.roundByScale(dataType2.fBuyVolume[0], 0));
            tvBuyVolume02.setText(MarketDataUtils.roundByScale(dataType2.fBuyVolume[1], 0));
            tvBuyVolume03.setText(MarketDataUtils.roundByScale(dataType2.fBuyVolume[2], 0));
            tvBuyVolume04.setText(MarketDataUtils.roundByScale(dataType2.fBuyVolume[3], 0));
            tvBuyVolume05.setText(MarketDataUtils.roundByScale(dataType2.fBuyVolume[4], 0));

            //卖一价至卖五价
            tvSellPrice01.setText(MarketDataUtils.roundByScale(dataType2.fSellPrice[0], scale));
            tvSellPrice02.setText(MarketDataUtils.roundByScale(dataType2.fSellPrice[1], scale));
            tvSellPrice03.setText(MarketDataUtils.roundByScale(dataType2.fSellPrice[2], scale));
            tvSellPrice04.setText(MarketDataUtils.roundByScale(dataType2.fSellPrice[3], scale));
            tvSellPrice05.setText(MarketDataUtils.roundByScale(dataType2.fSellPrice[4], scale));

            //卖一量至卖五量
            tvSellVolume01.setText(MarketDataUtils.roundByScale(dataType2.fSellVolume[0], 0));
            tvSellVolume02.setText(MarketDataUtils.roundByScale(dataType2.fSellVolume[1], 0));
            tvSellVolume03.setText(MarketDataUtils.roundByScale(dataType2.fSellVolume[2], 0));
            tvSellVolume04.setText(MarketDataUtils.roundByScale(dataType2.fSellVolume[3], 0));
            tvSellVolume05.setText(MarketDataUtils.roundByScale(dataType2.fSellVolume[4], 0));

            //买1
            tvBuy.setText((MarketDataUtils.roundByScale(dataType2.fSellPrice[0], scale)));
            //卖1
            tvSell.setText((MarketDataUtils.roundByScale(dataType2.fBuyPrice[0], scale)));
        }
    }

    /**
     * 更新动态刷新的底部数据
     *
     * @param dataType4
     */
    private void refreshDetailData(MarketDataUtils.DataType4 dataType4) {
        // Both conditions are evaluated because of the non-short-circuit |. The method returns for
        // another instrument, or when no snapshot has yet stored a close price.
        float closePrice = marketBean.getfClosePrice();
        if (dataType4.mapID != marketBean.getIndex() | closePrice == 0) {
            return;
        }
        //最新价格
        marketBean.setNewest_price(dataType4.fLatestPrice);
        // The newest price is written back into the bean so later readers, such as the deal screen
        // opened from the buy or sell area, get it.
        fLatestPrice.setText(MarketDataUtils.roundByScale(dataType4.fLatestPrice, scale));
        //涨幅额
        tvToleranceSize.setText(MarketDataUtils.roundByScale(dataType4.fLatestPrice - closePrice, scale));
        //涨跌幅
        tvTolerancePer.setText(marketBean.getChange_range());
        //成交量
        tvTotal.setText(String.format(CommonUtils.getString(R.string.total), MarketDataUtils.roundByScale(dataType4.fVolume, 0)));
    }

    /**
     * 更新动态刷新的底部数据
     *
     * @param dataType3
     */
    private void refreshArrayData(MarketDataUtils.DataType3 dataType3) {
        // Updates only the five-level book and the buy and sell fields, leaving the header
        // untouched. As in the full snapshot, the buy field takes sell level one and the sell
        // field takes buy level one.
        if (dataType3.mapID == marketBean.getIndex()) {
            //更新买卖盘的值
            //买一价
            tvBuyPrice01.setText(MarketDataUtils.roundByScale(dataType3.fBuyPrice[0], scale));
            //买二价
            tvBuyPrice02.setText(MarketDataUtils.roundByScale(dataType3.fBuyPrice[1], scale));
            //买三价
            tvBuyPrice03.setText(MarketDataUtils.roundByScale(dataType3.fBuyPrice[2], scale));
            //买四价
            tvBuyPrice04.setText(MarketDataUtils.roundByScale(dataType3.fBuyPrice[3], scale));
            //买五价
            tvBuyPrice05.setText(MarketDataUtils.roundByScale(dataType3.fBuyPrice[4], scale));

            //买一量
            tvBuyVolume01.setText(MarketDataUtils.roundByScale(dataType3.fBuyVolume[0], 0));
            //买二量
            tvBuyVolume02.setText(MarketDataUtils.roundByScale(dataType3.fBuyVolume[1], 0));
            //买三量
            tvBuyVolume03.setText(MarketDataUtils.roundByScale(dataType3.fBuyVolume[2], 0));
            //买四量
            tvBuyVolume04.setText(MarketDataUtils.roundByScale(dataType3.fBuyVolume[3], 0));
            //买五量
            tvBuyVolume05.setText(MarketDataUtils.roundByScale(dataType3.fBuyVolume[4], 0));


            //卖一价
            tvSellPrice01.setText(MarketDataUtils.roundByScale(dataType3.fSellPrice[0], scale));
            //卖二价
            tvSellPrice02.setText(MarketDataUtils.roundByScale(dataType3.fSellPrice[1], scale));
            //卖三价
            tvSellPrice03.setText(MarketDataUtils.roundByScale(dataType3.fSellPrice[2], scale));
            //卖四价
            tvSellPrice04.setText(MarketDataUtils.roundByScale(dataType3.fSellPrice[3], scale));
            //卖五价
            tvSellPrice05.setText(MarketDataUtils.roundByScale(dataType3.fSellPrice[4], scale));

            //卖一量
            tvSellVolume01.setText(MarketDataUtils.roundByScale(dataType3.fSellVolume[0], 0));
            //卖二量
            tvSellVolume02.setText(MarketDataUtils.roundByScale(dataType3.fSellVolume[1], 0));
            //卖三量
            tvSellVolume03.setText(MarketDataUtils.roundByScale(dataType3.fSellVolume[2], 0));
            //卖四量
            tvSellVolume04.setText(MarketDataUtils.roundByScale(dataType3.fSellVolume[3], 0));
            //卖五量
            tvSellVolume05.setText(MarketDataUtils.roundByScale(dataType3.fSellVolume[4], 0));

            //买1
            tvBuy.setText((MarketDataUtils.roundByScale(dataType3.fSellPrice[0], scale)));
            //卖1
            tvSell.setText((MarketDataUtils.roundByScale(dataType3.fBuyPrice[0], scale)));
        }
    }

}
