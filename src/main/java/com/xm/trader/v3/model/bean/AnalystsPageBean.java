/*
 * Holds a reply envelope made of a numeric code, a message and one nested record of a person's
 * profile and trading figures, with plain getters, setters and toString. No accessor checks or
 * converts anything, so each value comes back exactly as stored. Field names keep their
 * capitalised spelling; if a reflection-based mapper fills this class by field name, renaming a
 * field changes which key it reads. Only the nested record implements Serializable, so that record
 * can be serialized on its own while the envelope cannot.
 */
package com.xm.trader.v3.model.bean;

import java.io.Serializable;

public class AnalystsPageBean {

    /**
     * The bean gives this value no meaning; callers compare it against whatever values they treat
     * as success.
     */
    private int Code;
    private String Msg;
    /**
     * Null until set or filled; toString then prints Data=null instead of failing.
     */
    private DataBean Data;

    @Override
    public String toString() {
        // Built by string concatenation, so a null field prints as the word null, and quoted
        // fields keep their quotes: a null Msg appears as Msg='null'.
        return "AnalystsPageBean{" +
                "Code=" + Code +
                ", Msg='" + Msg + '\'' +
                ", Data=" + Data +
                '}';
    }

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Per-person record whose fields are all int, double or String, so default Java serialization
     * covers every field without extra code.
     */
    public static class DataBean implements Serializable {

        private int UserID;
        private String UserName;
        private String Avatar;
        private String SelfInfo;
        /**
         * Money and count values are held as double, and nothing here rounds or scales them.
         */
        private double SubscribeFee;
        private int SubscribeAmount;
        private double Balance;
        private double SumProfit;
        /**
         * Ratios are stored unscaled as given; toString prints them through double concatenation,
         * so 0.5 prints as 0.5 and 50 prints as 50.0.
         */
        private double MaxRetracement;
        private double WinRate;
        private double ProfitMargin;
        private double SumDealNum;
        /**
         * Dates stay as the raw strings given, with no parsing or format check, so ordering them
         * as text is only right if the source uses a fixed, zero-padded format.
         */
        private String StartDate;
        private String EndDate;
        private String Level;
        private String Special;
        private int MUID;

        @Override
        public String toString() {
            return "DataBean{" +
                    "UserID=" + UserID +
                    ", UserName='" + UserName + '\'' +
                    ", Avatar='" + Avatar + '\'' +
                    ", SelfInfo='" + SelfInfo + '\'' +
                    ", SubscribeFee=" + SubscribeFee +
                    ", SubscribeAmount=" + SubscribeAmount +
                    ", Balance=" + Balance +
                    ", SumProfit=" + SumProfit +
                    ", MaxRetracement=" + MaxRetracement +
                    ", WinRate=" + WinRate +
                    ", ProfitMargin=" + ProfitMargin +
                    ", SumDealNum=" + SumDealNum +
                    ", StartDate='" + StartDate + '\'' +
                    ", EndDate='" + EndDate + '\'' +
                    ", Level='" + Level + '\'' +
                    ", Special='" + Special + '\'' +
                    ", MUID=" + MUID +
                    '}';
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        public String getSelfInfo() {
            return SelfInfo;
        }

        public void setSelfInfo(String SelfInfo) {
            this.SelfInfo = SelfInfo;
        }

        public double getSubscribeFee() {
            return SubscribeFee;
        }

        public void setSubscribeFee(double SubscribeFee) {
            this.SubscribeFee = SubscribeFee;
        }

        public int getSubscribeAmount() {
            return SubscribeAmount;
        }

        public void setSubscribeAmount(int SubscribeAmount) {
            this.SubscribeAmount = SubscribeAmount;
        }

        public double getBalance() {
            return Balance;
        }

        public void setBalance(double Balance) {
            this.Balance = Balance;
        }

        public double getSumProfit() {
            return SumProfit;
        }

        public void setSumProfit(double SumProfit) {
            this.SumProfit = SumProfit;
        }

        public double getMaxRetracement() {
            return MaxRetracement;
        }

        public void setMaxRetracement(double MaxRetracement) {
            this.MaxRetracement = MaxRetracement;
        }

        public double getWinRate() {
            return WinRate;
        }

        public void setWinRate(double WinRate) {
            this.WinRate = WinRate;
        }

        public double getProfitMargin() {
            return ProfitMargin;
        }

        public void setProfitMargin(double ProfitMargin) {
            this.ProfitMargin = ProfitMargin;
        }

        public double getSumDealNum() {
            return SumDealNum;
        }

        public void setSumDealNum(double SumDealNum) {
            this.SumDealNum = SumDealNum;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public String getLevel() {
            return Level;
        }

        public void setLevel(String Level) {
            this.Level = Level;
        }

        public String getSpecial() {
            return Special;
        }

        public void setSpecial(String Special) {
            this.Special = Special;
        }

        public int getMUID() {
            return MUID;
        }

        public void setMUID(int MUID) {
            this.MUID = MUID;
        }
    }
}
