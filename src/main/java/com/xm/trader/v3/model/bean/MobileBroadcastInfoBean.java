/*
 * Holds the trade-broadcast list reply, whose data is an array of arrays of posts. Each post
 * carries its id, author, content, flags and image addresses as strings.
 */
package com.xm.trader.v3.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 交易广播列表 (action=brlist): {"code":0,"data":[[{...}]]}, data is a list of lists
 */
public class MobileBroadcastInfoBean {

    /**
     * Callers index twice, as data.get(i).get(j). Either level can be empty, so both sizes need
     * checking.
     */
    private List<List<DataBean>> data;

    public List<List<DataBean>> getData() {
        return data;
    }

    /**
     * Serializable so one post can be passed on through Java serialization; every field is a
     * String.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String time;
        private String title;
        private String avater;
        private String nickname;
        private String content;
        private String isdigest;//"1" 精选
        private String msgType;//"2" 广告, "3"/"4" 分析师
        /**
         * Splitting on commas gives one element per address, but an empty string still splits into
         * one empty element.
         */
        private String figure;//逗号分隔的图片地址
        private String userid;

        public String getId() {
            return id;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getAvater() {
            return avater;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getIsdigest() {
            return isdigest;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getFigure() {
            return figure;
        }

        public String getUserid() {
            return userid;
        }
    }
}
