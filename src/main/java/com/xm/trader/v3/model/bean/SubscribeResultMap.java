/*
 * Builds the parameter map for a subscribe or an unsubscribe request, with account and pwd taken
 * from CommonUtils.getString when an instance is created. The two-argument constructor sets what
 * the unsubscribe map needs, including scribletype "4". The Builder path fills every subscribe
 * field with a default when it is missing. Each Generate method writes its keys into the
 * instance's subscribeOptions map and returns that same map, whose values are Objects so the int
 * period fits.
 */
package com.xm.trader.v3.model.bean;

import com.xm.trader.v3.global.App;
import com.xm.trader.v3.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：订阅/ 续订 实体类
 *
 */

public class SubscribeResultMap {

    @Override
    public String toString() {
        return "subscribeOptions=" + subscribeOptions;
    }

    private Map<String, Object> subscribeOptions = new HashMap<>();

    /**
     * Field initializers run before either constructor body, so both values are fetched once per
     * instance; later changes are not picked up.
     */
    private String account = CommonUtils.getString(App.context,"username","error");
    private String pwd = CommonUtils.getString(App.context,"password","error");
    private String paytype;
    private String paytouserid;
    private String money;
    private String mtype;
    private int period;
    private String scribletype;
    private String muid;

    /**
     * Only paytouserid, muid and scribletype are set here. paytype, money and mtype stay null and
     * period stays 0, and those are exactly the fields the subscribe map adds.
     */
    public SubscribeResultMap(String paytouserid,String muid) {
        this.paytouserid = paytouserid;
        this.scribletype = "4";
        this.muid = muid;
    }


    public Map<String, Object> GenerateUnsubscribeRequestMap() {
        subscribeOptions.put("account",this.account);
        subscribeOptions.put("pwd",this.pwd);
        subscribeOptions.put("muid",this.muid);
        subscribeOptions.put("paytouserid",this.paytouserid);
        subscribeOptions.put("scribletype",this.scribletype);
        return subscribeOptions;
    }

    public static class Builder{
        private String paytype;
        private String paytouserid;
        private String money;
        private String mtype;
        private int period;
        private String scribletype;
        private String muid;

        public Builder setPaytype(String paytype) {
            this.paytype = paytype;
            return this;
        }

        public Builder setMtype(String mtype) {
            this.mtype = mtype;
            return this;
        }

        public Builder setPeriod(int period) {
            this.period = period;
            return this;
        }

        public Builder setScribletype(String scribletype) {
            this.scribletype = scribletype;
            return this;
        }

        public Builder setMuid(String muid) {
            this.muid = muid;
            return this;
        }

        public Builder setMoney(String money) {
            this.money = money;
            return this;
        }

        public Builder setPaytouserid(String paytouserid) {
            this.paytouserid = paytouserid;
            return this;
        }

        public SubscribeResultMap build(){
            return new SubscribeResultMap(this);
        }
    }


    public SubscribeResultMap(Builder builder){
        this.paytouserid = builder.paytouserid == null ? "" : builder.paytouserid;
        this.paytype = builder.paytype == null ? "10" : builder.paytype;
        this.mtype = builder.mtype == null ? "1" : builder.mtype;
        // 0 is treated as unset, so a period of 0 cannot be requested: making no setPeriod call,
        // or calling setPeriod(0), gives 1, while setPeriod(3) gives 3.
        this.period = builder.period == 0 ? 1 : builder.period;
        this.scribletype = builder.scribletype == null ? "1" : builder.scribletype;
        this.muid = builder.muid == null ? "1" : builder.muid;
        this.money = builder.money == null ? "1" : builder.money;
        this.subscribeOptions = new HashMap<>();
    }



    /**
     * Writes nine keys, four more than the unsubscribe map; period goes in as a boxed Integer.
     */
    public Map<String, Object> GenerateSubscribeRequestMap() {
        subscribeOptions.put("account",this.account);
        subscribeOptions.put("money",this.money);
        subscribeOptions.put("mtype",this.mtype);
        subscribeOptions.put("muid",this.muid);
        subscribeOptions.put("paytouserid",this.paytouserid);
        subscribeOptions.put("paytype",this.paytype);
        subscribeOptions.put("period",this.period);
        subscribeOptions.put("pwd",this.pwd);
        subscribeOptions.put("scribletype",this.scribletype);
        return subscribeOptions;
    }
}
