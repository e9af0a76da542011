/*
 * Commodity screen with two fragment tabs in a pager and a search box that opens a result list
 * over them. Typing drives the TextWatcher callbacks. onTextChanged refills mList from
 * App.searchMarketsByString, then afterTextChanged shows or hides the result list, and isSearch
 * records which state it is in. The clear and negative controls close an open search; otherwise
 * they finish the screen with RESULT_CANCELED and an empty mpname extra, as the back key always
 * does. init must run after the views are bound, because it connects the watcher, the search
 * adapter and the pager that these callbacks use.
 */
package com.xm.trader.v3.ui.activity.adddeal;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.market.TradSearchAdapter;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.base.BaseSimpleActivity;
import com.xm.trader.v3.db.dao.OptionalDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.ui.fragment.traddeal.TradOptionalFragment;
import com.xm.trader.v3.ui.fragment.traddeal.TradPositionFragment;
import com.xm.trader.v3.ui.widget.ForbidScrollViewPager;
import com.xm.trader.v3.ui.widget.PagerSlidingTabStrip;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CommodityActivity extends BaseSimpleActivity implements ViewPager.OnPageChangeListener, TextWatcher {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.btn_clear)
    ImageButton btnClear;
    @BindView(R.id.trad_indicator)
    PagerSlidingTabStrip tradIndicator;
    @BindView(R.id.mViewPager)
    ForbidScrollViewPager mViewPager;
    @BindView(R.id.lv_trad_search)
    ListView lvTradSearch;
    @BindView(R.id.tv_none)
    TextView tvNone;
    /**
     * Created in init and exposed through getDao, so it is null until init has run.
     */
    private OptionalDao dao;
    /**
     * This list is passed to TradSearchAdapter in init. The search code only clears and refills
     * this same instance and then notifies the adapter.
     */
    private List<MarketBean> mList = new ArrayList<MarketBean>();
    private TradSearchAdapter tradSearchAdapter;
    /**
     * True while the search result list is showing. afterTextChanged sets it on the first edit and
     * clears it when the text becomes empty.
     */
    private boolean isSearch = false;

    /**
     * Tab titles indexed by page position. getPageTitle uses positions counted from fragments, so
     * both must stay the same length.
     */
    private String[] titles = {"自选商品", "持仓商品"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;


    public OptionalDao getDao() {
        return dao;
    }

    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    @Override
    protected int getTvFillStatusId() {
        return R.id.tv_fill_status;
    }

    @Override
    protected void init() {
        etSearch.addTextChangedListener(this);
        dao = new OptionalDao(this);
        tradSearchAdapter = new TradSearchAdapter(this, mList);
        lvTradSearch.setAdapter(tradSearchAdapter);
        fragmentManager = getSupportFragmentManager();
        // The order matters: onPageSelected and afterTextChanged cast position 0 to
        // TradOptionalFragment and position 1 to TradPositionFragment.
        fragments.add(new TradOptionalFragment());
        fragments.add(new TradPositionFragment());
        mViewPager.setAdapter(new TradAdapter());
        mViewPager.addOnPageChangeListener(this);
        tradIndicator.setViewPager(mViewPager);
        tradIndicator.setTextSize((int) CommonUtils.getDimens(R.dimen.tab_text));
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_commodity;
    }

    @OnClick({R.id.tv_negative, R.id.btn_clear})
    public void onClick(View view) {
        // Both ids behave the same way. While a search is open they clear the query; otherwise
        // they cancel the screen.
        switch (view.getId()) {
            case R.id.tv_negative:
            case R.id.btn_clear:
                if (isSearch) {
                    if (tvNone.getVisibility() == View.VISIBLE) {
                        tvNone.setVisibility(View.INVISIBLE);
                    }
                    // isSearch is still true here, so afterTextChanged skips its show step. It
                    // runs only its empty-text branch, which hides the list and the keyboard and
                    // refreshes the first tab.
                    etSearch.setText("");
                    isSearch = false;
                } else {
                    // The caller receives RESULT_CANCELED with mpname set to an empty string, the
                    // same result the back key gives.
                    Intent data = getIntent().putExtra("mpname", "");
                    setResult(RESULT_CANCELED, data);
                    finish();
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn = false;
        // Back always cancels and finishes, even while a search is open; every other key goes to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.e("退出");
            Intent data = getIntent().putExtra("mpname", "");
            setResult(RESULT_CANCELED, data);
            finish();
        } else {
            isReturn = super.onKeyDown(keyCode, event);
        }
        return isReturn;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes the tab that has just become visible; any position other than 0 or 1 does
        // nothing.
        switch (position) {
            case 0:
                TradOptionalFragment tradOptionalFragment = (TradOptionalFragment) fragments.get(position);
                tradOptionalFragment.notifyDataSetChanged();
                break;
            case 1:
                TradPositionFragment tradPositionFragment = (TradPositionFragment) fragments.get(position);
                tradPositionFragment.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty query hides the clear button and the no-result text, and empties the result
        // list.
        if (s.toString().equals("")) {
            btnClear.setVisibility(View.INVISIBLE);
            tvNone.setVisibility(View.INVISIBLE);
            mList.clear();
            tradSearchAdapter.notifyDataSetChanged();
        } else {
            btnClear.setVisibility(View.VISIBLE);
            mList.clear();
            mList.addAll(App.searchMarketsByString(s.toString()));
            // For example, a query that matches nothing leaves mList with size 0, so tvNone
            // becomes VISIBLE; any match hides it.
            tvNone.setVisibility(mList.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            tradSearchAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // onTextChanged has already refilled mList when this runs. The first edit after a closed
        // search shows the list and slides it from one list height above its place down to 0 over
        // 300 ms.
        if (!isSearch) {
            lvTradSearch.setVisibility(View.VISIBLE);
            //执行搜索动画
            ValueAnimator animator = ObjectAnimator.ofFloat(lvTradSearch, "translationY", -(lvTradSearch).getMeasuredHeight(), 0f);
            animator.setDuration(300);
            animator.start();
            etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            isSearch = true;
        }
        // This check runs after the block above. An edit that leaves the text empty while no
        // search is open therefore shows the list and then hides it again at once.
        if (s.length() == 0) {
            isSearch = false;
            lvTradSearch.setVisibility(View.INVISIBLE);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            TradOptionalFragment f = (TradOptionalFragment) fragments.get(0);
            f.notifyDataSetChanged();
        }
    }

    /**
     * Each page is a fragment's root view, not the fragment itself, which is why isViewFromObject
     * compares by identity with the view returned from instantiateItem.
     */
    class TradAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);
            // The fragment is added without a container. The pending transaction is then executed
            // at once so that getView can be used just below.
            if (!fragment.isAdded()) { // 如果fragment还没有added
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commit();

                fragmentManager.executePendingTransactions();
            }

            // A view can have only one parent, so a view the pager still holds is not added again.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView()); // 为viewpager增加布局
            }

            return fragment.getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached and the fragment stays added. A later instantiateItem for
            // this position skips the transaction and reattaches the same view.
            container.removeView((fragments.get(position).getView()));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
