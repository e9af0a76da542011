/*
 * Holds one page of authorization history as a list of order rows. Field names keep the JSON keys'
 * capitals, since only getters exist and values arrive by name. Price and OperNumber stay as text
 * and must be parsed before any arithmetic, while IsBuy and OrderType are int codes that read 0
 * when absent, and for IsBuy that is the same as buy.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 授权历史 (action=serviceorderdesc): {"data":[{"AddDate","OrderID","PName",...}]}
 */
public class AuthorizeHistoryBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String AddDate;//yyyy-MM-ddTHH:mm:ss
        private String OrderID;//订单号
        private String PName;//商品简称
        private String PCode;//商品代码
        private String Price;//操作价格
        private String OperNumber;//数量
        private int IsBuy;//0 买, 1 卖
        private int OrderType;//1 市价, 2 挂单, 3 止损, 4 撤单
        private String Remark;

        public String getAddDate() {
            return AddDate;
        }

        public String getOrderID() {
            return OrderID;
        }

        public String getPName() {
            return PName;
        }

        public String getPCode() {
            return PCode;
        }

        public String getPrice() {
            return Price;
        }

        public String getOperNumber() {
            return OperNumber;
        }

        public int getIsBuy() {
            return IsBuy;
        }

        public int getOrderType() {
            return OrderType;
        }

        public String getRemark() {
            return Remark;
        }
    }
}
