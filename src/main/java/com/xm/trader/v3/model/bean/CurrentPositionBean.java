/*
 * Holds current positions as rows of raw string cells addressed by position. Each row also has two
 * client-side slots, for the quote index and the latest price.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 当前持仓 (ajaxhandler/inter.ashx): {"data":[{"cell":[...]}]}
 */
public class CurrentPositionBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 2 产品代码, 3 方向("1"买), 4 持仓价, 5 手数, 8 时间, 14 合约值, 16 盈亏后括号内文字
         */
        private List<String> cell;
        /**
         * These two are not in the reply. Both stay 0 until setIndex and setfLastPrice are called,
         * so any read before that gives 0.
         */
        private int index;//行情索引(客户端设置)
        private float fLastPrice;//最新价(客户端设置)

        public List<String> getCell() {
            return cell;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public float getfLastPrice() {
            return fLastPrice;
        }

        public void setfLastPrice(float fLastPrice) {
            this.fLastPrice = fLastPrice;
        }
    }
}
