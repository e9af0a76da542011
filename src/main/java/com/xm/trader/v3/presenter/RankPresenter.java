/*
 * Loads ranking data over the network and passes it to the RankView given at construction. Both
 * public methods build the same request through loadRank and differ only in which callback gets
 * the result: getRankRequestData for the first load and load more, getRankRefreshData for
 * pull-to-refresh. pageIndex is passed back unchanged, so the view knows which page answered. A
 * failure delivers null instead of a bean.
 */
package com.xm.trader.v3.presenter;

import com.xm.trader.v3.model.bean.RankBean;
import com.xm.trader.v3.model.bean.RankMap;
import com.xm.trader.v3.ui.view.RankView;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.NetUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 排行榜. 使用者 (PagerAdapter, SearchAcitivty) 不 attach, 所以保存构造时传入的 View.
 * 出错时回调 null, 让列表停止加载状态.
 */
public class RankPresenter {

    private RankView rankView;

    public RankPresenter(RankView rankView) {
        this.rankView = rankView;
    }

    /** 首次加载 / 加载更多, 结果追加 */
    public void loadRankData(final int pageIndex, RankMap rankMap) {
        // pageIndex is final so the anonymous observer can capture it.
        loadRank(rankMap, new Observer<RankBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // null tells the view the page failed, so it can stop its loading state.
                rankView.getRankRequestData(pageIndex, null);
            }

            @Override
            public void onNext(RankBean rankBean) {
                rankView.getRankRequestData(pageIndex, rankBean);
            }
        });
    }

    /** 下拉刷新, 结果替换 */
    public void loadRankRefreshData(final int pageIndex, RankMap rankMap) {
        loadRank(rankMap, new Observer<RankBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On refresh failure the same page index comes back with null.
                rankView.getRankRefreshData(pageIndex, null);
            }

            @Override
            public void onNext(RankBean rankBean) {
                rankView.getRankRefreshData(pageIndex, rankBean);
            }
        });
    }

    private void loadRank(RankMap rankMap, Observer<RankBean> observer) {
        // A new service is created for each request, and the query comes from
        // rankMap.GenerateMap(). The work runs on the io scheduler and results are observed on the
        // main thread, so the RankView callbacks run on the UI thread.
        NetUtils.createService(ApiService.class, null)
                .getRankJson(rankMap.GenerateMap())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
