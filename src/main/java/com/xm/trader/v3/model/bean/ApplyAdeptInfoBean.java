/*
 * Holds the product-group reply as a list of id and name pairs; only getters exist, so field names
 * must match the JSON keys for values to arrive, and a missing id reads as 0.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 擅长品种分组 (action=specialproductgroup): {"data":[{"id":int,"pname"}]}
 */
public class ApplyAdeptInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;//分组id
        private String pname;//分组名称

        public int getId() {
            return id;
        }

        public String getPname() {
            return pname;
        }
    }
}
