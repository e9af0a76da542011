/*
 * Maps the product catalogue into four parallel lists: trading-hour rules, category tags, markets
 * with their products, and tag-to-product relations. The lists link through numbers, not object
 * references. A product's OCTlist holds open/close-time indexes, and a relation's mpcodes holds
 * product index values, so callers join the lists by matching these numbers.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * login.json 产品目录 (由 MarketDataParse 用 Gson 解析)
 */
public class LoginBean {

    /**
     * Field names, including OCTDic and OTCT, must match the JSON keys exactly, because Gson maps
     * by field name here.
     */
    private List<OCTDicBean> OCTDic;//开收盘时间
    private List<TagsBean> tags;//分类
    private List<MarketlistBean> marketlist;//市场及产品
    private List<TagrelationBean> tagrelation;//分类与产品的关系

    public List<OCTDicBean> getOCTDic() {
        return OCTDic;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public List<MarketlistBean> getMarketlist() {
        return marketlist;
    }

    public List<TagrelationBean> getTagrelation() {
        return tagrelation;
    }

    /**
     * One trading-hours rule: index identifies it, week lists the open weekdays, and OTCT holds
     * the open/close pairs within a day.
     */
    public static class OCTDicBean {

        private int index;
        private List<Integer> week;//开市的星期
        private List<OTCTBean> OTCT;

        public int getIndex() {
            return index;
        }

        public List<Integer> getWeek() {
            return week;
        }

        public List<OTCTBean> getOTCT() {
            return OTCT;
        }

        public static class OTCTBean {

            private String opentime;//HH:MM, 负数为前一天
            private String closetime;

            public String getOpentime() {
                return opentime;
            }

            public String getClosetime() {
                return closetime;
            }
        }
    }

    /**
     * Used as a HashMap key by identity (no equals/hashCode).
     */
    public static class TagsBean {

        /**
         * With no equals/hashCode, two TagsBean objects with the same id are separate HashMap
         * keys, so a lookup must use the very instance parsed from the JSON.
         */
        private int id;
        private String name;
        private int parentID;//26 = 全部行情下的分类

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getParentID() {
            return parentID;
        }
    }

    /**
     * Products are grouped per market. A product's index field, not its position in merplist, is
     * what tag relations refer to.
     */
    public static class MarketlistBean {

        private int marketID;
        private List<MerplistBean> merplist;

        public int getMarketID() {
            return marketID;
        }

        public List<MerplistBean> getMerplist() {
            return merplist;
        }

        public static class MerplistBean {

            private int index;//行情索引
            private String mpname;
            private String mpcode;
            private List<Integer> OCTlist;//开收盘时间索引
            private int precision;//价格精度
            private double step;//价格步幅

            public int getIndex() {
                return index;
            }

            public String getMpname() {
                return mpname;
            }

            public String getMpcode() {
                return mpcode;
            }

            public List<Integer> getOCTlist() {
                return OCTlist;
            }

            public int getPrecision() {
                return precision;
            }

            public double getStep() {
                return step;
            }
        }
    }

    public static class TagrelationBean {

        private int id;//9 = 推荐
        private List<Integer> mpcodes;//产品的行情索引(index), 必须为Integer以便contains(int)

        public int getId() {
            return id;
        }

        public List<Integer> getMpcodes() {
            return mpcodes;
        }
    }
}
