package com.xm.trader.v3.presenter;

import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MySubscriberBean;
import com.xm.trader.v3.model.bean.ProductListBean;
import com.xm.trader.v3.model.bean.UnReadListBean;
import com.xm.trader.v3.model.subscribe.MySubscribeModel;
import com.xm.trader.v3.ui.view.MySubscriberView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observer;

/**
 * Loads subscription data as a fixed chain: subscriptions, then product names, then unread counts.
 * Each step starts from the previous onCompleted and fills shared lists and maps on App.
 */
public class MySubscribePresenter {
    private  MySubscribeModel mySubscribeModel;
    private MySubscriberView mySubscriberView;

    public MySubscribePresenter(MySubscriberView mySubscriberView) {
        mySubscribeModel = new MySubscribeModel();
        this.mySubscriberView = mySubscriberView;
    }
    public void loadMySubscriberData(){
        mySubscribeModel.getMySubscriberData(new Observer<MySubscriberBean>() {
            @Override
            public void onCompleted() {
                // The product load starts here, so it begins only after the subscription list is
                // stored. An error in this step stops the chain.
                loadProductListData();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MySubscriberBean mySubscriberBean) {
                // The global list and ids are replaced rather than appended to, so repeated loads
                // do not duplicate entries.
                App.mSubscribeDataList.clear();
                App.mSubscribeDataList.addAll(mySubscriberBean.getData());
                App.mSubscribeId.clear();
                for (MySubscriberBean.DataBean dataBean : App.mSubscribeDataList) {
                    App.mSubscribeId.add(dataBean.getBeSubscriberId());
                }
            }
        });
    }
    public void loadProductListData(){
        mySubscribeModel.getProductListData(new Observer<ProductListBean>() {
            @Override
            public void onCompleted() {
                // Unread counts load only after the product map is in place.
                loadUnReadListData();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ProductListBean productListBean) {
                // The product map is replaced as a whole, not merged with the previous one.
                App.productListMap = parseProductList(productListBean);
            }
        });
    }
    public void loadUnReadListData(){
        mySubscribeModel.getUnReadListData(new Observer<UnReadListBean>() {
            @Override
            public void onCompleted() {

                // The view is notified only after all three steps complete. A failure in any step
                // means this call is never reached.
                mySubscriberView.getSubscriberData();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(UnReadListBean unReadListBean) {
                // A null or empty counts list skips the map update, the per-subscription counts
                // and the sort.
                if ((unReadListBean.getCounts() != null) && !unReadListBean.getCounts().isEmpty()){
                    // counts holds pairs of (muid, unread count)
                    List<Integer> counts = unReadListBean.getCounts();
                    // counts alternates muid and count. Stopping at size - 2 drops a trailing
                    // unpaired value, so [7, 3, 9] stores only 7 -> 3.
                    for (int i = 0; i <= counts.size() - 2; i = i + 2) {
                        int muid = counts.get(i);
                        int unReadCount = counts.get(i + 1);
                        // The map is not cleared first. A muid missing from this response keeps
                        // its count from an earlier load.
                        App.UnReadListMap.put(muid,unReadCount);
                    }
                    for (MySubscriberBean.DataBean dataBean : App.mSubscribeDataList) {
                        // muid is parsed to int to match the map keys. A non-numeric muid throws
                        // NumberFormatException. A muid not asked about (its push is off) counts 0.
                        Integer unReadCount = App.UnReadListMap.get(Integer.parseInt(dataBean.getMuid()));
                        dataBean.setUnReadCount(unReadCount == null ? 0 : unReadCount);
                    }
                    // The list is sorted by DataBean's natural order only after the unread counts
                    // are set.
                    Collections.sort(App.mSubscribeDataList);
                }


            }
        });
    }
    //将产品列表数据封装到map中，方便取
    private HashMap<String, String> parseProductList(ProductListBean productListBean) {
        HashMap<String, String> mProductlist = new HashMap<>();
        List<ProductListBean.DataBean> data = productListBean.getData();
        for (int i = 0; i < data.size(); i++) {
            // If an id appears twice, the later name overwrites the earlier one.
            mProductlist.put(data.get(i).getId(), data.get(i).getName());
        }
        return mProductlist;
    }
}
