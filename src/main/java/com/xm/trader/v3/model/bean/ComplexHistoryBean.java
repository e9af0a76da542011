package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 历史成交 (ajaxhandler/inter.ashx): {"data":[{"cell":[...]}]}
 */
public class ComplexHistoryBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 1 id, 2 产品代码, 3 时间, 4 方向("1"买), 5 数量, 6 价格, 10 盈亏, 18 产品名称(Base64)
         */
        private List<String> cell;

        public List<String> getCell() {
            return cell;
        }
    }
}
