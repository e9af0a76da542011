/*
 * Coin balance reply. data is one object, not a list, and coin is a double, so fractional balances
 * like 120.5 survive mapping.
 */
package com.xm.trader.v3.model.bean;

/**
 * 我的货币 (action=mycoin): {"code":0,"data":{"coin":120.5}}, 呼啸币余额
 */
public class UserCoinBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private double coin;

        public double getCoin() {
            return coin;
        }
    }
}
