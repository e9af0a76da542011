/*
 * Base for chart fragments on a market screen. On creation it takes the market bean, its code, its
 * price precision and the parsed chart data from the host activity. onCreateView returns a
 * LoadingPage whose background load calls the subclass's initData and whose success view comes
 * from getSuccessView; onResume and refresh restart that load. refreshGraphUI fills a row of
 * labels with one candle's values, rounded to the market's precision.
 */
package com.xm.trader.v3.ui.fragment.market_detail;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xm.trader.v3.R;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.mychart.bean.DataParse;
import com.xm.trader.v3.mychart.bean.KLineBean;
import com.xm.trader.v3.ui.activity.MarketDetailActivity;
import com.xm.trader.v3.ui.activity.TranMarketActivity;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.MarketDataUtils;
import com.xm.trader.v3.util.MyToast;

public abstract class KChartBaseFragment extends Fragment {
    protected LoadingPage loadingPage;
    protected View rootView;
    protected SQLiteDatabase db;
    /**
     * Decimal places taken from the market's precision; every price label is rounded to it.
     */
    protected int scale;
    protected DataParse dataParse;
    protected boolean isOffset;
    @BindView(R.id.open)
    TextView tvOpen;
    @BindView(R.id.high)
    TextView tvHigh;
    @BindView(R.id.range)
    TextView tvRange;
    @BindView(R.id.volume)
    TextView tvVolume;
    @BindView(R.id.close)
    TextView tvClose;
    @BindView(R.id.low)
    TextView tvLow;
    @BindView(R.id.diff)
    TextView tvDiff;
    @BindView(R.id.amplitude)
    TextView tvAmplitude;
    protected MarketBean marketBean;
    protected LinearLayout llGraph;
    protected String mpCode;
    /**
     * Opens TranMarketActivity with the current market bean stored in the extras under
     * Constant.MARKER.
     */
    protected View.OnClickListener graphClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyToast.showToast(getActivity(), "控件被点击了..");
            Intent intent = new Intent(getActivity(), TranMarketActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constant.MARKER, marketBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // In this branch llGraph stays null and no labels are bound, so refreshGraphUI can only be
        // used when the host is a MarketDetailActivity.
        if (activity instanceof TranMarketActivity) {
            marketBean = ((TranMarketActivity) activity).getMarketBean();
            mpCode = marketBean.getMpcode();
            scale = marketBean.getPrecision();
            dataParse = ((TranMarketActivity) activity).getDataParse();
        } else {
            marketBean = ((MarketDetailActivity) activity).getMarketBean();
            mpCode = marketBean.getMpcode();
            scale = marketBean.getPrecision();
            dataParse = ((MarketDetailActivity) activity).getDataParse();
            llGraph = ((MarketDetailActivity) activity).getLlGraph();
            // Binds the eight labels against the activity's graph row rather than the fragment's
            // own view, so they exist before onCreateView runs.
            ButterKnife.bind(this, llGraph);
        }
        LogUtils.e(this, "当前初始化");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is built once and kept. Its prepareData runs on a background thread, so
        // initData must not touch views; createSuccessView runs on the UI thread.
        if (loadingPage == null) {
            loadingPage = new LoadingPage(getActivity()) {
                @Override
                protected boolean prepareData() {
                    return initData();
                }

                @Override
                protected View createSuccessView() {
                    return getSuccessView();
                }
            };
        }
        return loadingPage;
    }

    /**
     * 刷新图表实时数据相关控件
     *
     * @param kLineBean 实时数据对象
     */
    protected void refreshGraphUI(KLineBean kLineBean) {
        // A null candle hides the row with INVISIBLE, which keeps its space in the layout.
        if (kLineBean == null) {
            llGraph.setVisibility(View.INVISIBLE);
        } else {
            llGraph.setVisibility(View.VISIBLE);
            tvOpen.setText("开 " + MarketDataUtils.roundByScale(kLineBean.open, scale));
            tvHigh.setText("高 " + MarketDataUtils.roundByScale(kLineBean.high, scale));
            tvRange.setText("幅 " + MarketDataUtils.getPercent(kLineBean.close, kLineBean.open));
            String volumeStr;
            // Volumes under 10000 show as whole lots. Larger ones are divided by 10000 and rounded
            // to two places, e.g. 25000 becomes 2.5 followed by 万手.
            if (kLineBean.vol < 10000) {
                volumeStr = MarketDataUtils.roundByScale(kLineBean.vol, 0) + "手";
            } else {
                volumeStr = MarketDataUtils.roundByScale(kLineBean.vol / 10000.0F, 2) + "万手";
            }
            tvVolume.setText("成交 " + volumeStr);
            tvClose.setText("收 " + MarketDataUtils.roundByScale(kLineBean.close, scale));
            tvLow.setText("低 " + MarketDataUtils.roundByScale(kLineBean.low, scale));
            // Raw change, e.g. open 10.00 and close 10.25 at scale 2 gives 0.25.
            tvDiff.setText("涨 " + MarketDataUtils.roundByScale(kLineBean.close - kLineBean.open, scale));
            tvAmplitude.setText("振幅 " + MarketDataUtils.getAmplitude(kLineBean.high, kLineBean.low, kLineBean.close));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume shows the loading view again and starts a new load that supersedes any load
        // still running.
        loadingPage.refresh();// 刷新页面
    }

    /**
     * 初始化数据和控件
     */
    protected abstract boolean initData();

    /**
     * 返回成功之后的View对象
     */
    protected abstract View getSuccessView();

    /**
     * 供外部调用，刷新页面
     */
    public void refresh() {
        // Must be called only after onCreateView, since loadingPage is created there.
        loadingPage.refresh();
    }
}
