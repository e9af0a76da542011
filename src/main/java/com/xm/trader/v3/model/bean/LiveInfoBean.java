/*
 * Holds the live-news reply as a list of entries, each with a time string and its content text,
 * read through getters with no conversion done here.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 直播列表 (ashx/GetLiveNewsList.ashx): {"data":[{"livetime","liveContent"}]}
 */
public class LiveInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String livetime;
        private String liveContent;

        public String getLivetime() {
            return livetime;
        }

        public String getLiveContent() {
            return liveContent;
        }
    }
}
