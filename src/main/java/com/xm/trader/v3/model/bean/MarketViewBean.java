/*
 * Holds the picture-and-text live reply as a list of posts, each with an author, title, creation
 * time and content, all plain strings.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 图文直播 (action=articles): {"data":[{"creatorname","title","createtime","content"}]}
 */
public class MarketViewBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String creatorname;
        private String title;
        /**
         * The literal T between date and time means a pattern like yyyy-MM-dd HH:mm:ss will not
         * parse this value as it is.
         */
        private String createtime;//yyyy-MM-ddTHH:mm:ss
        private String content;

        public String getCreatorname() {
            return creatorname;
        }

        public String getTitle() {
            return title;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getContent() {
            return content;
        }
    }
}
