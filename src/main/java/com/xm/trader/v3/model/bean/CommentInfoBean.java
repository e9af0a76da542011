/*
 * Holds the news-list reply as a list of items, each with a title, creation time, image and HTML
 * body, read through getters only.
 */
package com.xm.trader.v3.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻列表 (ashx/GetNewsList.ashx): {"data":[{"newstitle","createtime","mobileImg","newsMobileContent"}]}
 */
public class CommentInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so one item can travel through Java serialization on its own. All four fields
     * are Strings, while the outer CommentInfoBean is not serializable.
     */
    public static class DataBean implements Serializable {

        private String createtime;
        private String newstitle;
        private String newsMobileContent;//HTML正文
        private String mobileImg;

        public String getCreatetime() {
            return createtime;
        }

        public String getNewstitle() {
            return newstitle;
        }

        public String getNewsMobileContent() {
            return newsMobileContent;
        }

        public String getMobileImg() {
            return mobileImg;
        }
    }
}
