/*
 * Read-only holder for the net-value chart reply. It has a status code and dated points, exposed
 * through getters only, so the fields are filled solely by the JSON mapping.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 净值曲线 (action=netchart): {"code":0,"data":[{"PointDate","PointData"}]}
 */
public class ChartBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The field names keep the capitalised JSON keys, so renaming them would break name-based
         * mapping.
         */
        private String PointDate;
        private double PointData;//净值比例, 1.0 为基准

        public String getPointDate() {
            return PointDate;
        }

        public double getPointData() {
            return PointData;
        }
    }
}
