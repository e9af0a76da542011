/*
 * Drives the market quotes screen: a pager whose positions 0, 1 and 2 are treated as the
 * recommend, whole and optional pages, shown with a tab strip, an edit toggle and a search popup.
 * initView asks MarketPresenter to load the page list, then builds the adapter from mList as it
 * stands when loadData returns. A receiver registered in onCreate takes quote broadcasts, parses
 * their bytes with MarketDataUtils and writes prices into the beans of the page currently shown,
 * then refreshes that page. Page changes and the edit button keep the optional page's edit flag in
 * step with the top bars, and each page change sends the adapter's index string to PriceConnector.
 */
package com.xm.trader.v3.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.market.MarketAdapter;
import com.xm.trader.v3.base.BaseFragment;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.presenter.MarketPresenter;
import com.xm.trader.v3.service.market.PriceConnector;
import com.xm.trader.v3.ui.fragment.market.OptionalPage;
import com.xm.trader.v3.ui.view.IMarketView;
import com.xm.trader.v3.ui.widget.PagerSlidingTabStrip;
import com.xm.trader.v3.ui.widget.SearchPopupWindow;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.MarketDataUtils;
import com.xm.trader.v3.util.MyToast;

import java.util.List;
import java.util.Map;

/**
 * 行情界面
 */
public class MarketFragment extends BaseFragment implements IMarketView, ViewPager.OnPageChangeListener,
        SearchPopupWindow.OnOptionalDataChangeListener {

    /**
     * Set only by loadAllData; it is passed to MarketAdapter when initView builds the adapter.
     */
    private List<Object> mList;

    private MarketAdapter mAdapter;
    @BindView(R.id.market_viewPager)
    ViewPager mViewPager;

    @BindView(R.id.market_indicator)
    PagerSlidingTabStrip tabs;

    @BindView(R.id.tv_edit_market) //编辑
    TextView tvEdit;

    @BindView(R.id.btn_add_market)
    ImageButton btnAdd;

    @BindView(R.id.ll_top_normal)
    LinearLayout llTopNormal;

    @BindView(R.id.ll_top_drag_del)
    LinearLayout llTopDragDel;

    private SearchPopupWindow mPopupWindow;

    private MarketPresenter marketPresenter;

    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    private MarketReceiver marketReceiver;

    public MarketAdapter getmAdapter() {
        return mAdapter;
    }

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.fragment_market, null);
    }

    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // 视图只建一次(见BaseFragment), 切回本标签时沿用已建好的页面
        if (mAdapter != null) {
            return;
        }
        // Order matters here: loadData runs before the adapter is built, because the adapter is
        // constructed with whatever mList holds at that moment.
        marketPresenter = new MarketPresenter(this);
        marketPresenter.loadData();

        mAdapter = new MarketAdapter(context, mList, mViewPager);

        mViewPager.setAdapter(mAdapter);
        // With a limit of 3, every page within three positions of the current one stays created,
        // so positions 0 to 2 keep their views when the user moves between them.
        mViewPager.setOffscreenPageLimit(3);
        // Lets onPageSelected end edit mode and resend the index string on each page change.
        mViewPager.addOnPageChangeListener(this);

        tabs.setViewPager(mViewPager);
        //设置标题大小
        tabs.setTextSize((int) CommonUtils.getDimens(R.dimen.tab_text));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Leaving position 2 ends edit mode. If editing was on, notifyEditStateChange toggles the
        // page and setEdit(false) forces the flag off. The top bars are then reset even if editing
        // was already off, which is harmless because refreshUIByEditState only sets fixed values.
        if (position != 2) {
            //如果不是自选，设置编辑
            boolean edit = mAdapter.optionalPage.isEdit();
            if (edit) {
                mAdapter.optionalPage.notifyEditStateChange();
                mAdapter.optionalPage.setEdit(false);
            }
            refreshUIByEditState(false);
        }
        // tv_edit显示与隐藏
        tvEdit.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);

        //处理索引
        String json = String.format(Constant.json, mAdapter.getSb());
        // The JSON built from mAdapter.getSb() is sent on every page selection, whichever position
        // is chosen.
        PriceConnector.getInstance().sendJsonToServer(json);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void loadAllData(List<Object> datas) {
        // Only stores the reference; the list reaches the pager when initView constructs
        // MarketAdapter with it.
        mList = datas;
    }

    @Override
    public void loadError(String error) {
        MyToast.showToast(context, error);
    }

    /**
     * Both buttons are wired to this handler through MarketFragment_ViewBinding.
     */
    @OnClick({R.id.tv_edit_market, R.id.btn_add_market})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit_market:
                //编辑控件
                OptionalPage optionalPage = getmAdapter().optionalPage;
                //切换“编辑”与“完成”的状态
                optionalPage.notifyEditStateChange();

                // The flag is read after the toggle, so the label and bars show the new mode. When
                // the flag becomes true, the button reads 完成 and the drag-delete bar replaces the
                // normal bar.
                boolean isEdit = optionalPage.isEdit();
                refreshUIByEditState(isEdit);
                break;
            case R.id.btn_add_market:
                // The popup is created once and reused. This fragment is set as its listener, so
                // optionalDataChange runs when the optional list changes.
                if (mPopupWindow == null) {
                    mPopupWindow = new SearchPopupWindow(getActivity());
                    mPopupWindow.setOnOptionalDataChangeListener(this);
                }
                // The popup is anchored to the activity's main_root view, centred with no offset.
                mPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_root),
                        Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * true hides llTopNormal and shows llTopDragDel under the label 完成; false does the reverse
     * under 编辑. INVISIBLE keeps each hidden bar's space in the layout.
     */
    private void refreshUIByEditState(boolean isEdit) {
        tvEdit.setText(isEdit ? "完成" : "编辑");
        llTopNormal.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        llTopDragDel.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void optionalDataChange() {
        //刷新自选页面
        mAdapter.optionalPage.notifyDataSetChanged();

        //TODO 刷新自选索引
        StringBuilder sb = mAdapter.optionalPage.getOptionalAdapter().getSb();
        LogUtils.e(this, sb.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered in onCreate, not in initView, so it lasts from creation to
        // onDestroy across view rebuilds. It only receives the market_broad action.
        marketReceiver = new MarketReceiver();
        IntentFilter intentFilter = new IntentFilter("com.xm.trader.v3.market_broad");
        CommonUtils.registerOwnReceiver(getActivity(), marketReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the reset make a repeated onDestroy do nothing instead of
        // unregistering twice.
        if(marketReceiver != null) {
            getActivity().unregisterReceiver(marketReceiver);
            marketReceiver = null;
        }
    }

    /**
     * This is an inner class rather than a static one, so onReceive can reach mViewPager and
     * mAdapter of the enclosing fragment.
     */
    public class MarketReceiver extends BroadcastReceiver {
        public MarketReceiver(){
            LogUtils.e(this, "内部广播实例化..");
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // type chooses the parser. Only 2 and 4 are handled; any other value, including the -1
            // default when the extra is missing, changes nothing.
            int type = intent.getIntExtra("type", -1);
            byte[] bytes = intent.getByteArrayExtra("data");
            // 切到其他标签后页面视图已销毁, 不再刷新
            if (mViewPager == null) {
                return;
            }

            // 获得当前界面
            int index = mViewPager.getCurrentItem();
            // Only the page shown at that moment is updated, so beans on other pages keep their
            // old prices until a broadcast arrives while that page is visible. Type 2 records set
            // both the latest and the close price and mark the bean as having data.
            if (type == 2) {
                // 数据类型为0x02
                List<MarketDataUtils.DataType2> twoDatas = MarketDataUtils.analysisData2(bytes);
                switch (index) {
                    case 0:
                        // 推荐
                        for (MarketBean bean : App.recommends) {
                            // Each bean takes the first record with the same mapID, and later
                            // duplicates in the batch are skipped. For example, records for mapID
                            // 5 priced 10.0 and then 10.5 leave that bean at 10.0.
                            int mapID = bean.getIndex();
                            for (MarketDataUtils.DataType2 twoData : twoDatas) {
                                if(twoData.mapID == mapID) {
                                    bean.setNewest_price(twoData.fLatestPrice);
                                    bean.setfClosePrice(twoData.fClosePrice);
                                    bean.setGetData(true);
                                    break;
                                }
                            }
                        }
                        // 刷新数据
                        mAdapter.recommendPage.notifyDataSetChanged();
                        break;
                    case 1:
                        // 全部
                        Map<Integer, MarketBean> map = mAdapter.wholePage.getWholeAdapter().getMap();
                        // Here records form the outer loop. Each record updates the first map
                        // value with a matching index, in the map's iteration order, so a later
                        // duplicate record overwrites an earlier one. A record with no match
                        // changes nothing.
                        for (MarketDataUtils.DataType2 twoData : twoDatas) {
                            for (Map.Entry<Integer, MarketBean> entry : map.entrySet()) {
                                MarketBean bean = entry.getValue();
                                if(bean.getIndex() == twoData.mapID) {
                                    bean.setNewest_price(twoData.fLatestPrice);
                                    bean.setfClosePrice(twoData.fClosePrice);
                                    bean.setGetData(true);
                                    break;
                                }
                            }
                        }
                        LogUtils.e(this, "数据类型0x02解析完成");
                        // 刷新数据
                        mAdapter.wholePage.notifyDataSetChanged();
                        break;
                    case 2:
                        // 自选
                        for (MarketBean bean : App.optionals) {
                            int mapID = bean.getIndex();
                            for (MarketDataUtils.DataType2 twoData : twoDatas) {
                                if(twoData.mapID == mapID) {
                                    bean.setNewest_price(twoData.fLatestPrice);
                                    bean.setfClosePrice(twoData.fClosePrice);
                                    bean.setGetData(true);
                                    break;
                                }
                            }
                        }
                        mAdapter.optionalPage.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }

            }

            // Type 4 records carry only the latest price. That price is applied only to beans
            // already marked by a type 2 record, so a bean that has had no type 2 update keeps its
            // old price.
            if ( type == 4) {
                // 数据类型为0x04
                List<MarketDataUtils.DataType4> fourDatas = MarketDataUtils.analysisData4(bytes);
                switch (index) {
                    case 0:
                        // 推荐
                        for (MarketBean bean : App.recommends) {
                            // With beans in the outer loop, the first matching record for a bean
                            // wins, as in the type 2 case.
                            int mapID = bean.getIndex();
                            for (MarketDataUtils.DataType4 fourData : fourDatas) {
                                if(fourData.mapID == mapID && bean.isGetData()) {
                                    bean.setNewest_price(fourData.fLatestPrice);
                                    break;
                                }
                            }
                        }
                        // 刷新数据
                        mAdapter.recommendPage.notifyDataSetChanged();
                        break;
                    case 1:
                        // 全部
                        Map<Integer, MarketBean> map = mAdapter.wholePage.getWholeAdapter().getMap();
                        for (MarketDataUtils.DataType4 fourData : fourDatas) {
                            for (Map.Entry<Integer, MarketBean> entry : map.entrySet()) {
                                MarketBean bean = entry.getValue();
                                if(bean.getIndex() == fourData.mapID && bean.isGetData()) {
                                    bean.setNewest_price(fourData.fLatestPrice);
                                    break;
                                }
                            }
                        }
                        LogUtils.e(this, "数据类型0x04解析完成");
                        // 刷新数据
                        mAdapter.wholePage.notifyDataSetChanged();
                        break;
                    case 2:
                        // 自选
                        for (MarketDataUtils.DataType4 fourData : fourDatas) {
                            for (MarketBean bean : App.optionals) {
                                if(bean.getIndex() == fourData.mapID && bean.isGetData()) {
                                    bean.setNewest_price(fourData.fLatestPrice);
                                    break;
                                }
                            }
                        }
                        // 刷新数据
                        mAdapter.optionalPage.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
