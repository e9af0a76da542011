/*
 * Landscape screen showing a live quote for the single market product passed in the intent, above
 * a tab strip holding five chart fragments. onCreate registers a receiver for market broadcasts,
 * reads the product, asks PriceConnector to push data for that product's index, and then builds
 * the views; initData has to run first because every later step reads marketBean or the color it
 * chooses. Each broadcast whose first byte is 2 is decoded, and its first record refreshes the
 * price header, rounded to the product's precision. getMarketBean and getDataParse give callers
 * holding this activity access to the product and to a DataParse instance.
 */
package com.xm.trader.v3.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.market.KLineChartAdapter;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.mychart.bean.DataParse;
import com.xm.trader.v3.service.market.PriceConnector;
import com.xm.trader.v3.ui.fragment.market_detail.DayKLineFragment;
import com.xm.trader.v3.ui.fragment.market_detail.MinSelectFragment;
import com.xm.trader.v3.ui.fragment.market_detail.MinutesFragment;
import com.xm.trader.v3.ui.fragment.market_detail.MonthKLineFragment;
import com.xm.trader.v3.ui.fragment.market_detail.WeekKLineFragment;
import com.xm.trader.v3.ui.widget.ForbidScrollViewPager;
import com.xm.trader.v3.ui.widget.PagerSlidingTabStrip;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.MarketDataUtils;
import com.xm.trader.v3.util.MyToast;

import java.util.ArrayList;
import java.util.List;

public class TranMarketActivity extends AppCompatActivity {
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.tv_mpName)
    TextView tvMpName;
    @BindView(R.id.tv_mpCode)
    TextView tvMpCode;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_tolerance_size)
    TextView tvToleranceSize;
    @BindView(R.id.tv_tolerance_percent)
    TextView tvTolerancePer;
    @BindView(R.id.tv_highest)
    TextView tvHighest;
    @BindView(R.id.tv_lowest)
    TextView tvLowest;
    @BindView(R.id.tv_amp)
    TextView tvAmp;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.slidingTab)
    PagerSlidingTabStrip slidingTab;
    @BindView(R.id.vp_tans_kView)
    ForbidScrollViewPager mViewPager;
    /**
     * color is the header background chosen from the sign of the change range, and scale is the
     * number of decimal places used when prices are shown; both are set in initData.
     */
    private int color;
    private MarketBean marketBean;
    private List<Fragment> fragments;
    private KLineChartAdapter lineChartAdapter;
    private PriceReceiver priceReceiver;
    private DataParse dataParse;
    private int scale;

    public MarketBean getMarketBean() {
        return marketBean;
    }

    public DataParse getDataParse() {
        return dataParse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_market_detail_trans);
        ButterKnife.bind(this);

        //注册广播
        priceReceiver = new PriceReceiver();
        // Listens for the market broadcast action; onDestroy unregisters this same receiver.
        CommonUtils.registerOwnReceiver(this, priceReceiver, new IntentFilter("com.xm.trader.v3.market_broad"));

        // Must precede connectServer and initView, since both of them dereference marketBean.
        initData();

        connectServer();

        initView();

    }

    private void initView() {
        llDetail.setBackgroundColor(color);
        // A name containing a space is split, with the first word used as the name and the second
        // shown before the code in full-width parentheses; "Gold XAU" with code "AU01" becomes
        // "Gold" and "XAU（AU01）". Words after the second are dropped.
        if (marketBean.getMpname().contains(" ")) {
            String[] sArr = marketBean.getMpname().split(" ");
            tvMpName.setText(sArr[0]);
            tvMpCode.setText(String.format(sArr[1] + "（%s）", marketBean.getMpcode()));
        } else {
            tvMpName.setText(marketBean.getMpname());
            tvMpCode.setText(marketBean.getMpcode());
        }

        fragments = new ArrayList<>();
        fragments.add(new MinutesFragment());
        fragments.add(new DayKLineFragment());
        fragments.add(new WeekKLineFragment());
        fragments.add(new MonthKLineFragment());
        fragments.add(new MinSelectFragment());

        lineChartAdapter = new KLineChartAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(lineChartAdapter);
        // Setting the offscreen limit to the fragment count keeps all five pages alive, so
        // switching tabs does not rebuild their charts.
        mViewPager.setOffscreenPageLimit(fragments.size());
        slidingTab.setViewPager(mViewPager);
        slidingTab.setTextSize((int) CommonUtils.getDimens(R.dimen.tab_text_detail));
    }

    private void initData() {
        marketBean = (MarketBean) getIntent().getSerializableExtra(Constant.MARKER);
        scale = marketBean.getPrecision();
        // A "-" anywhere in the change range selects the decrease color; any other value selects
        // the increase color.
        color = marketBean.getChange_range().contains("-") ? CommonUtils.getColor(R.color.color_market_decrease) : CommonUtils.getColor(R.color.color_market_increase);
        dataParse = new DataParse();
    }

    @OnClick({R.id.btn_refresh, R.id.btn_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh:
                // The refresh button only shows a toast; it requests no data.
                MyToast.showToast(this, "开始刷新了..");
                break;
            case R.id.btn_close:
                finish();
                break;
        }
    }

    private void connectServer() {
        // Turns on data push and then sends the subscription request, with the product index
        // filled into the Constant.json template.
        PriceConnector.getInstance().setPushData(true);
        PriceConnector.getInstance().sendJsonToServer(String.format(Constant.json, marketBean.getIndex()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset ensure the receiver is unregistered only once.
        if (priceReceiver != null) {
            //注销广播
            unregisterReceiver(priceReceiver);
            priceReceiver = null;
        }
    }

    class PriceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first byte of the payload identifies the packet type; missing or empty payloads
            // and any type other than 2 are ignored, and for type 2 only the first decoded record
            // is shown.
            byte[] bytes = intent.getByteArrayExtra("data");
            if (bytes == null || bytes.length == 0) {
                return;
            }
            switch (bytes[0]) {
                case 2:
                    refreshDetail(MarketDataUtils.analysisData2(bytes).get(0));
                    break;
            }
        }
    }

    /**
     * 更新行情的详情部分
     *
     * @param dataType2 数据源
     */
    public void refreshDetail(MarketDataUtils.DataType2 dataType2) {
        tvPrice.setText(MarketDataUtils.roundByScale(dataType2.fLatestPrice, scale));
        // The change is the latest price minus the previous close; with latest 105.5, close 100
        // and scale 1 it shows "5.5". The percentage and amplitude are derived by MarketDataUtils
        // from the same prices.
        float toleranceSize = dataType2.fLatestPrice - dataType2.fClosePrice;
        tvToleranceSize.setText(MarketDataUtils.roundByScale(toleranceSize,scale));
        String range = MarketDataUtils.getPercent(dataType2.fLatestPrice, dataType2.fClosePrice);
        tvTolerancePer.setText(range);

        tvHighest.setText(String.format(CommonUtils.getString(R.string.highest), MarketDataUtils.roundByScale(dataType2.fHighestPrice, scale)));
        tvLowest.setText(String.format(CommonUtils.getString(R.string.lowest), MarketDataUtils.roundByScale(dataType2.fLowestPrice, scale)));
        String per = MarketDataUtils.getAmplitude(dataType2.fHighestPrice, dataType2.fLowestPrice, dataType2.fClosePrice);
        tvAmp.setText(String.format(CommonUtils.getString(R.string.amplitude), per));
        tvOpen.setText(String.format(CommonUtils.getString(R.string.open), MarketDataUtils.roundByScale(dataType2.fOpenPrice, scale)));
        tvClose.setText(String.format(CommonUtils.getString(R.string.close), MarketDataUtils.roundByScale(dataType2.fClosePrice, scale)));
        // Volume is rounded to zero decimal places, whatever the product's precision.
        tvTotal.setText(String.format(CommonUtils.getString(R.string.total), MarketDataUtils.roundByScale(dataType2.fVolume, 0)));

    }
}
