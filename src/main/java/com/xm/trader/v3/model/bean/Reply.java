/*
 * Holds a page of comments, each with the author's name and id, the text, an avatar address and a
 * creation time, all as strings.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 评论列表 (action=replies): {"data":[{"UserName","UserID","Content","Avatar","CreateDate"}]}
 */
public class Reply {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Unlike most reply beans, this item has setters for four fields, so client code can fill or
     * edit it; UserID has only a getter.
     */
    public static class DataBean {

        /**
         * The capitalised names match the JSON keys, so renaming a field would leave it null after
         * mapping.
         */
        private String UserName;
        private String UserID;
        private String Content;
        private String Avatar;
        private String CreateDate;//yyyy-MM-ddTHH:mm:ss

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserID() {
            return UserID;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }
    }
}
