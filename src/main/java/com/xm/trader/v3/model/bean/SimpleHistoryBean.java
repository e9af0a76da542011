/*
 * Plain data holder for a list of historical deals: a response with an int Code, a Msg string and
 * a list of entries. Each entry is a flat record of two Strings, a set of int codes and a set of
 * double prices and amounts, with meanings noted in the field comments where known. There is no
 * logic beyond getters and setters, and unlike the ranking beans nothing here is Parcelable.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 功能：历史成交实体类
 *
 */

public class SimpleHistoryBean {

    private int Code;
    private String Msg;
    /**
     * The getter returns this list itself, so callers that change it change this object.
     */
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One history row. Primitive fields start at 0 or 0.0, so until a setter runs, an unset field
     * cannot be told apart from a real zero. This matters for ModeType, MakerType, UDType and
     * ohectype, where 0 is itself a meaningful code.
     */
    public static class DataBean {

        private int oheid;
        private int oheuiid;
        private int ohedoid;
        private String ohemcode;
        /**
         * The time is kept as text, so ordering rows by it depends on the text format rather than
         * on a parsed date.
         */
        private String ohedealtime;
        private int ohetype;
        /**
         * Stored as a double, so sums of several values can carry binary rounding error; round
         * before display or equality comparison.
         */
        private double ohenumber;
        private double oheprice;//委交价
        private double oheoddnum;
        private double ohedealcost;
        private int oheAdverse;
        private double oheProfit;
        private double oheNBalance;
        private int ModeType;//止盈止损方式(金额、盈亏比、价格限制、0 不存在按产品种类生成随机方式[ModeType])
        private int MakerType;//平仓方式(平仓订单类别、 0 市价、1 限价)[MakerType]
        private int UDType;//未触及方向;UD 类型、属性(0 向上、1 向下)
        private double oheLossP;//止损价格
        private double oheProfitP; //止盈价格
        private double oheBTPrice;
        private int ohectype;//交易方式(0为实盘网络、1为实盘STP、、2为实盘ECN)

        public int getOheid() {
            return oheid;
        }

        public void setOheid(int oheid) {
            this.oheid = oheid;
        }


        public int getOhedoid() {
            return ohedoid;
        }

        public void setOhedoid(int ohedoid) {
            this.ohedoid = ohedoid;
        }

        public String getOhemcode() {
            return ohemcode;
        }

        public void setOhemcode(String ohemcode) {
            this.ohemcode = ohemcode;
        }

        public String getOhedealtime() {
            return ohedealtime;
        }

        public void setOhedealtime(String ohedealtime) {
            this.ohedealtime = ohedealtime;
        }

        public int getOhetype() {
            return ohetype;
        }

        public void setOhetype(int ohetype) {
            this.ohetype = ohetype;
        }

        public double getOhenumber() {
            return ohenumber;
        }

        public void setOhenumber(double ohenumber) {
            this.ohenumber = ohenumber;
        }

        public double getOheprice() {
            return oheprice;
        }

        public void setOheprice(double oheprice) {
            this.oheprice = oheprice;
        }

        public double getOheoddnum() {
            return oheoddnum;
        }

        public void setOheoddnum(double oheoddnum) {
            this.oheoddnum = oheoddnum;
        }

        public double getOhedealcost() {
            return ohedealcost;
        }

        public void setOhedealcost(double ohedealcost) {
            this.ohedealcost = ohedealcost;
        }

        public int getOheAdverse() {
            return oheAdverse;
        }

        public void setOheAdverse(int oheAdverse) {
            this.oheAdverse = oheAdverse;
        }

        public double getOheProfit() {
            return oheProfit;
        }

        public void setOheProfit(double oheProfit) {
            this.oheProfit = oheProfit;
        }

        public double getOheNBalance() {
            return oheNBalance;
        }

        public void setOheNBalance(double oheNBalance) {
            this.oheNBalance = oheNBalance;
        }

        public int getModeType() {
            return ModeType;
        }

        public void setModeType(int ModeType) {
            this.ModeType = ModeType;
        }

        public int getMakerType() {
            return MakerType;
        }

        public void setMakerType(int MakerType) {
            this.MakerType = MakerType;
        }

        public int getUDType() {
            return UDType;
        }

        public void setUDType(int UDType) {
            this.UDType = UDType;
        }

        public double getOheLossP() {
            return oheLossP;
        }

        public void setOheLossP(double oheLossP) {
            this.oheLossP = oheLossP;
        }

        public double getOheProfitP() {
            return oheProfitP;
        }

        public void setOheProfitP(double oheProfitP) {
            this.oheProfitP = oheProfitP;
        }

        public double getOheBTPrice() {
            return oheBTPrice;
        }

        public void setOheBTPrice(double oheBTPrice) {
            this.oheBTPrice = oheBTPrice;
        }

        public int getOhectype() {
            return ohectype;
        }

        public void setOhectype(int ohectype) {
            this.ohectype = ohectype;
        }

        public int getOheuiid() {
            return oheuiid;
        }

        public void setOheuiid(int oheuiid) {
            this.oheuiid = oheuiid;
        }


    }
}
