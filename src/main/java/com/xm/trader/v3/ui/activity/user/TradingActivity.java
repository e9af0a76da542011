/*
 * Hosts a three-page trading screen for positions, cancelled orders and history. A RadioGroup of
 * tabs drives the pager. Each selection records the page index, moves the blue highlight to the
 * matching indicator view and jumps the pager without animation. The pager's page-selected
 * callback then asks the positions or order fragment to reload. The fragment list order must match
 * tab indices 0 to 2, because both the tab switch and the page callback depend on it.
 */
package com.xm.trader.v3.ui.activity.user;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.trad.TradingAdapter;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.base.BaseSimpleActivity;
import com.xm.trader.v3.ui.fragment.trad.HistoryFragment;
import com.xm.trader.v3.ui.fragment.trad.OrderListFragment;
import com.xm.trader.v3.ui.fragment.trad.PositionFragment;
import com.xm.trader.v3.ui.widget.ForbidScrollViewPager;
import com.xm.trader.v3.ui.widget.TabRadioButton;
import com.xm.trader.v3.util.LogUtils;

import java.util.ArrayList;

public class TradingActivity extends BaseSimpleActivity implements View.OnClickListener{
    @BindView(R.id.imBtn_back)
    ImageButton imBtnBack;
    @BindView(R.id.main_tabs)
    RadioGroup main_tabs;
    @BindView(R.id.view_position)
    View positionView;
    @BindView(R.id.view_cancel)
    View cancellView;
    @BindView(R.id.view_history)
    View historyView;
    @BindView(R.id.mViewPager)
    ForbidScrollViewPager mViewPager;
    /**
     * Pages in tab order; onPageSelected casts entries by index, so index 0 must stay a
     * PositionFragment and index 1 an OrderListFragment.
     */
    private ArrayList<Fragment> list = new ArrayList<>();
    /**
     * Last tab index chosen (0 positions, 1 cancelled, 2 history), passed to the pager after each
     * tab change.
     */
    private int currentIndex;

    public ForbidScrollViewPager getmViewPager() {
        return mViewPager;
    }

    public View getHistoryView() {
        return historyView;
    }

    public View getPositionView() {
        return positionView;
    }

    public TabRadioButton getHistoryTab() {
        return historyTab;
    }

    @BindView(R.id.tab_history)
    TabRadioButton historyTab;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public BasePresenter getBasePresenter() {
        // Returns no presenter; this activity makes no requests itself, and the fragments issue
        // their own.
        return null;
    }

    @Override
    protected int getTvFillStatusId() {
        return R.id.tv_fill_status;
    }

    @Override
    protected void init() {
        initView();
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_simulated_trading;
    }

    public void initView() {
        imBtnBack.setOnClickListener(this);
        // Positions is the starting tab, so its indicator is highlighted before any tab event
        // arrives.
        positionView.setBackgroundResource(R.color.color_blue);
        main_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.tab_position:// 持仓中
                        currentIndex = 0;
                        positionView.setBackgroundResource(R.color.color_blue);
                        cancellView.setBackgroundResource(R.color.bottom_tabs_bg);
                        historyView.setBackgroundResource(R.color.bottom_tabs_bg);
                        break;
                    case R.id.tab_cancelled:// 已撤销
                        currentIndex = 1;
                        positionView.setBackgroundResource(R.color.bottom_tabs_bg);
                        cancellView.setBackgroundResource(R.color.color_blue);
                        historyView.setBackgroundResource(R.color.bottom_tabs_bg);
                        break;
                    case R.id.tab_history:// 历史
                        currentIndex = 2;
                        positionView.setBackgroundResource(R.color.bottom_tabs_bg);
                        cancellView.setBackgroundResource(R.color.bottom_tabs_bg);
                        historyView.setBackgroundResource(R.color.color_blue);
                        break;
                }
                // For example, tapping the history tab sets currentIndex to 2 and shows page 2 at
                // once. An unrecognised id leaves currentIndex unchanged and re-shows the last
                // page.
                mViewPager.setCurrentItem(currentIndex, false);
            }
        });
        // Runs the listener above only if this tab was not already checked. This happens before
        // the adapter is set, so the pager has no pages at that moment.
        main_tabs.check(R.id.tab_position);

        list.add(new PositionFragment());
        list.add(new OrderListFragment());
        list.add(new HistoryFragment());

        mViewPager.setAdapter(new TradingAdapter(getSupportFragmentManager(), mViewPager, list));
        // A limit of 3 covers both pages other than the current one, so all three fragments stay
        // alive and keep their state while switching.
        mViewPager.setOffscreenPageLimit(3);// 设置多张页面被缓存
        // 界面滑动监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A tab tap reaches here through setCurrentItem when the page actually changes.
                // Positions and cancelled orders refresh on each visit, while history (position 2)
                // is not reloaded.
                switch (position) {
                    case 0:
                        PositionFragment p = (PositionFragment) list.get(position);
                        p.request();
                        break;
                    case 1:
                        OrderListFragment f = (OrderListFragment) list.get(position);
                        f.request();
                        f.reNotify();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imBtn_back:
                LogUtils.e("退出");
                finish();
                break;
            default:
                break;
        }
    }
}
