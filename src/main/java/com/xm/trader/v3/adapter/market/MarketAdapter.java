/*
 * Serves the three market pages (recommend, whole, optional) to a ViewPager and listens to that
 * same pager's page changes. Each page is built from the entry of list at its position. sb always
 * points at the StringBuilder owned by the showing page's list adapter, so it holds that page's
 * comma-separated row indices. When scrolling comes to rest, a non-empty sb is formatted into
 * Constant.json and sent through the shared PriceConnector, with push enabled. While the pager is
 * dragged or settling, push is turned off.
 */
package com.xm.trader.v3.adapter.market;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.service.market.PriceConnector;
import com.xm.trader.v3.ui.fragment.market.OptionalPage;
import com.xm.trader.v3.ui.fragment.market.RecommendPage;
import com.xm.trader.v3.ui.fragment.market.WholePage;

import java.util.List;

public class MarketAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private Context mContext;

	public List<Object> list;
	public RecommendPage recommendPage;
	public WholePage wholePage;
	public OptionalPage optionalPage;
	public ViewPager viewPager;
	//标题栏
	private String[] titles = {"推荐","全部","自选"};

	/**
	 * Singleton from getInstance, so the push flag set here is the same one other users of the
	 * connector see.
	 */
	private PriceConnector priceConnector;
	//当前页面的行情编号
	private StringBuilder sb;

	/**
	 * Returns the live builder and not a copy, so appends made later by the page adapter show up
	 * here.
	 */
	public StringBuilder getSb() {
		return sb;
	}

	public MarketAdapter(Context mContext,List<Object> list, ViewPager viewPager) {
		this.mContext = mContext;
		this.list = list;
		this.viewPager = viewPager;
		priceConnector = PriceConnector.getInstance();
		
		//ViewPager切换页面的监听事件
		viewPager.addOnPageChangeListener(this);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	//判断是否由对象生成页面
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// The casts depend on list order: entries 0 and 2 must be List<MarketBean> and entry 1 a
		// List<Object>. Any other order throws ClassCastException here.
		switch (position) {
		//推荐页面
		case 0:
			recommendPage = new RecommendPage((List<MarketBean>)list.get(position), mContext);
			view = recommendPage.view;
			// Only the recommend page seeds sb when it is created; the whole and optional pages
			// set it only through onPageSelected.
			sb = recommendPage.getRecommendAdapter().getSb();
			break;
		//全部页面
		case 1:
			wholePage = new WholePage((List<Object>)list.get(position), mContext);
			view = wholePage.mListView;
			break;
		case 2:
			//自选页面
			optionalPage = new OptionalPage((List<MarketBean>)list.get(position), mContext, viewPager);
			view = optionalPage.view;
			break;
		default:
			break;
		}
		//添加页面数据
		container.addView(view);
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object returned by instantiateItem is the view itself, which is why isViewFromObject
		// compares by identity and this cast holds.
		container.removeView((View)object);
	}

	//此方法用来显示tab上的名字
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		// 手指没有在滑动
		case ViewPager.SCROLL_STATE_IDLE:
			// An empty sb means no rows have been bound yet, so nothing is sent. For example, sb
			// "3,7" is sent as String.format(Constant.json, "3,7").
			if (sb.length() > 0) {
				priceConnector.setPushData(true);
				priceConnector.sendJsonToServer(String.format(Constant.json, sb));
			}
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			priceConnector.setPushData(false);
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			priceConnector.setPushData(false);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Each case reads the page field assigned in instantiateItem, so that position must have
		// been instantiated before it is selected.
		switch (position) {
		case 0:
			sb = recommendPage.getRecommendAdapter().getSb();
			break;
		case 1:
			sb = wholePage.getWholeAdapter().getSb();
			break;
		case 2:
			sb = optionalPage.getOptionalAdapter().getSb();
			break;
		default:
			break;
		}
	}
}
