/*
 * Holds the product-list reply as id and name pairs. Both are strings, so ids must be parsed
 * before they can be used as numbers.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 产品列表 (action=getproductlist): {"data":[{"id","name"}]}
 */
public class ProductListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
