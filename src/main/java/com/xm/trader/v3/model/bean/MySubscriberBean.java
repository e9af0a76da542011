/*
 * Holds a reply envelope with an int code, an int msg and a list of per-subscription records. Each
 * record carries names, ids, dates, fees and performance figures as strings, plus an unReadCount
 * that starts at 0. Records implement Comparable, so sorting a list of them puts the ones with
 * more unread messages first. Both the envelope and the records implement Serializable, and every
 * record field is a String or an int.
 */
package com.xm.trader.v3.model.bean;

import java.io.Serializable;
import java.util.List;

public class MySubscriberBean implements Serializable {

    private int code;
    private int msg;
    /**
     * Null until set; getData hands back the stored list itself, so sorting it in place also
     * reorders the records held here.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One subscription record; every data field except unReadCount is a String, so numeric values
     * such as fees and rates must be parsed by the caller, and blank or non-numeric text is stored
     * untouched.
     */
    public static class DataBean implements Serializable,Comparable<DataBean> {

        private String row_number;
        private String id;
        private String subName;
        private String account;
        /**
         * startDate, endDate and DiffDate are raw strings; DiffDate is stored as received and is
         * not computed from the two dates.
         */
        private String startDate;
        /**
         * bookfee and bookfeeNum are separate strings, and nothing here keeps them consistent with
         * each other.
         */
        private String bookfee;
        private String endDate;
        private String muid;
        /**
         * The validity flag is held as a String, so callers must compare its text instead of
         * reading a boolean.
         */
        private String isValid;
        private String beSubName;
        private String beBookNum;
        private String moniId;
        private String describe;
        private String investtype;
        /**
         * Field names mix styles (ModifyTime, USER_NAME, DiffDate); if a mapper fills fields by
         * name, each must match its key exactly, so do not normalise their spelling.
         */
        private String ModifyTime;
        private String bookfeeNum;
        private String USER_NAME;
        private String handCount;
        private String subscriberId;
        private String beSubscriberId;
        private String levelNum;
        private String user_type;
        /**
         * winrate, profitmargin, maxretracement, balance and networth are text; compare them only
         * after parsing, since string order ranks "9" above "10".
         */
        private String winrate;
        private String profitmargin;
        private String maxretracement;
        private String balance;
        private String avatar;
        private String speciality;
        /**
         * Stored apart from avatar, and neither getter falls back to the other when one is null.
         */
        private String avatarx;
        private String DiffDate;
        private String networth;
        /**
         * Starts at 0 for each new record, and compareTo reads only this field.
         */
        private int unReadCount = 0;//未读消息数


        public String getRow_number() {
            return row_number;
        }

        public void setRow_number(String row_number) {
            this.row_number = row_number;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSubscriberId() {
            return subscriberId;
        }

        public void setSubscriberId(String subscriberId) {
            this.subscriberId = subscriberId;
        }

        public String getHandCount() {
            return handCount;
        }

        public void setHandCount(String handCount) {
            this.handCount = handCount;
        }

        public String getSubName() {
            return subName;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSpeciality() {
            return speciality;
        }

        public void setSpeciality(String speciality) {
            this.speciality = speciality;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getBeSubscriberId() {
            return beSubscriberId;
        }

        public void setBeSubscriberId(String beSubscriberId) {
            this.beSubscriberId = beSubscriberId;
        }

        public String getAvatarx() {
            return avatarx;
        }

        public void setAvatarx(String avatarx) {
            this.avatarx = avatarx;
        }


        public String getLevelNum() {
            return levelNum;
        }

        public void setLevelNum(String levelNum) {
            this.levelNum = levelNum;
        }

        public String getBookfeeNum() {
            return bookfeeNum;
        }

        public void setBookfeeNum(String bookfeeNum) {
            this.bookfeeNum = bookfeeNum;
        }

        public String getBeSubName() {
            return beSubName;
        }

        public void setBeSubName(String beSubName) {
            this.beSubName = beSubName;
        }


        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getModifyTime() {
            return ModifyTime;
        }

        public void setModifyTime(String ModifyTime) {
            this.ModifyTime = ModifyTime;
        }

        public String getMuid() {
            return muid;
        }

        public void setMuid(String muid) {
            this.muid = muid;
        }


        public String getBeBookNum() {
            return beBookNum;
        }

        public void setBeBookNum(String beBookNum) {
            this.beBookNum = beBookNum;
        }

        public String getMoniId() {
            return moniId;
        }

        public void setMoniId(String moniId) {
            this.moniId = moniId;
        }

        public String getBookfee() {
            return bookfee;
        }

        public void setBookfee(String bookfee) {
            this.bookfee = bookfee;
        }


        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getInvesttype() {
            return investtype;
        }

        public void setInvesttype(String investtype) {
            this.investtype = investtype;
        }

        public String getIsValid() {
            return isValid;
        }

        public void setIsValid(String isValid) {
            this.isValid = isValid;
        }

        public String getDiffDate() {
            return DiffDate;
        }

        public void setDiffDate(String DiffDate) {
            this.DiffDate = DiffDate;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getProfitmargin() {
            return profitmargin;
        }

        public void setProfitmargin(String profitmargin) {
            this.profitmargin = profitmargin;
        }

        public String getWinrate() {
            return winrate;
        }

        public void setWinrate(String winrate) {
            this.winrate = winrate;
        }

        public String getNetworth() {
            return networth;
        }

        public void setNetworth(String networth) {
            this.networth = networth;
        }

        public String getMaxretracement() {
            return maxretracement;
        }

        public void setMaxretracement(String maxretracement) {
            this.maxretracement = maxretracement;
        }

        public int getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(int unReadCount) {
            this.unReadCount = unReadCount;
        }

        // 未读消息多的排在前面
        @Override
        public int compareTo(DataBean o) {
            // Compares with conditions rather than subtracting, so extreme counts cannot overflow.
            // Counts 5 and 2 give -1, so Collections.sort places the 5 first; equal counts give 0,
            // and because that sort is stable, tied records keep their earlier order. A sorted set
            // or map using this order treats records with equal counts as the same key and keeps
            // only one of them.
            return getUnReadCount() > o.getUnReadCount() ? -1 : (getUnReadCount() == o.getUnReadCount()) ? 0 : 1;
        }
    }
}
