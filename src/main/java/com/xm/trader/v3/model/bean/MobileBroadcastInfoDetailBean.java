/*
 * Holds the broadcast detail reply: a status code and a list of detail entries. Each entry has a
 * title, author name and avatar, time, content and image addresses, all as strings.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 交易广播详情 (action=brdetail): {"code":0,"data":[{"title","avater","nickname","time","content","figure"}]}
 */
public class MobileBroadcastInfoDetailBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        /**
         * The avater spelling matches the JSON key, so correcting it would leave the field
         * unfilled.
         */
        private String avater;
        private String nickname;
        private String time;
        private String content;
        private String figure;//逗号分隔的图片地址

        public String getTitle() {
            return title;
        }

        public String getAvater() {
            return avater;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getFigure() {
            return figure;
        }
    }
}
