/*
 * Collects the query parameters for a ranking request and turns them into a String-to-String map.
 * A Builder gathers optional values, and the RankMap constructor replaces each missing one with a
 * default: orderby "1", type "2", size "10", page "1", ordertype "1", and an empty string for
 * proid and star. proid and star are static, so all RankMap instances share one value of each, and
 * the latest constructor, setter or FilterRankMap call sets it for every instance. GenerateMap
 * copies the current values into the instance's options map and returns that same map.
 */
package com.xm.trader.v3.model.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：排行榜实体类
 *
 */

public class RankMap {

    @Override
    public String toString() {
        return "RankMap{" +
                "ordertype(排序方式)0.asc ；1.desc（默认） =【" + ordertype + '】' +
                ", orderby(排序字段) 1.收益（默认）；2.胜率；3.净值；4.人气（被订阅数）=【" + orderby + '】' +
                ", type(用户类型) 2.高手跟单（默认）；3.程序化交易 = 【" + type + '】' +
                ", size(返回记录数) = 【" + size + '】' +
                ", page(页码)= 【" + page + '】' +
                ", proid(品种ID、可为空 产品种类)=【" + proid + '】' +
                ", star(等级) 1、2、3、4、5、可为空 =【" + star + '】' +
                '}';
    }

    private String orderby;//排序字段 1.收益（默认）；2.胜率；3.净值；4.人气（被订阅数）
    private String type;//用户类型 2.高手跟单（默认）；3.程序化交易
    private String size;//返回记录数 当前默认10 个
    private String page;//页码
    private String ordertype;//排序规则 0.asc ；1.desc（默认）

    private static String proid;//品种ID 可为空 产品种类
    private static String star;//等级  1、2、3、4、5可为空


    public String getOrderby() {
        return orderby;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public String getPage() {
        return page;
    }

    public String getProid() {
        return proid;
    }

    public String getSize() {
        return size;
    }

    public String getStar() {
        return star;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns to the first page of 10 results and keeps the sort and filter values. Call
     * GenerateMap again afterwards, because the options map is not updated here.
     */
    public void ResetRankMap(){
        this.size = "10";
        this.page = "1";
    }

    /**
     * Zero means no filter and becomes an empty string; any other number becomes its decimal text,
     * so FilterRankMap(3, 0) gives proid "3" and star "".
     */
    public void FilterRankMap(int proid,int star){
        this.proid = proid == 0 ? "" : proid+"";
        this.star = star == 0 ? "" : star+"";
    }

    /**
     * Reused across calls: GenerateMap overwrites its seven keys in place, so a caller still
     * holding the returned map sees later changes. setOptions swaps in another map, which
     * GenerateMap then fills instead.
     */
    Map<String,String> options = new HashMap<>();
    public Map<String, String> GenerateMap() {
        options.put("orderby",this.orderby);
        options.put("type",this.type);
        options.put("size",this.size);
        options.put("page",this.page);
        options.put("ordertype",this.ordertype);
        options.put("proid",this.proid);
        options.put("star",this.star);
        return options;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setProid(String proid) {
        RankMap.proid = proid;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStar(String star) {
        RankMap.star = star;
    }

    public void setType(String type) {
        this.type = type;
    }


    public static class Builder{
        private String orderby;//排序字段 1.收益（默认）；2.胜率；3.净值；4.人气（被订阅数）
        private String type;//用户类型 2.高手跟单（默认）；3.程序化交易
        private String size;//返回记录数 当前默认10 个
        private String page;//页码
        private String ordertype;//排序规则 0.asc ；1.desc（默认）

        private String proid;//品种ID 可为空 产品种类
        private String star;//等级  1、2、3、4、5可为空

        public Builder setOrderby(String orderby) {
            this.orderby = orderby;
            return this;
        }

        public Builder setOrdertype(String ordertype) {
            this.ordertype = ordertype;
            return this;
        }

        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        public Builder setProid(String proid) {
            this.proid = proid;
            return this;
        }

        public Builder setSize(String size) {
            this.size = size;
            return this;
        }

        public Builder setStar(String star) {
            this.star = star;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public RankMap build(){
            return new RankMap(this);
        }
    }


    /**
     * Defaults apply only where the Builder value is null; an empty string passed to a setter is
     * kept as is. Writing proid and star here also changes them for every existing RankMap.
     */
    public RankMap(Builder builder){
        this.orderby = builder.orderby == null ? "1" : builder.orderby;
        this.type = builder.type == null ? "2" : builder.type;
        this.size = builder.size == null ? "10" : builder.size;
        this.page = builder.page == null ? "1" : builder.page;
        this.ordertype = builder.ordertype == null ? "1" : builder.ordertype;
        this.proid = builder.proid == null ? "" : builder.proid;
        this.star = builder.star == null ? "" : builder.star;
    }
}
