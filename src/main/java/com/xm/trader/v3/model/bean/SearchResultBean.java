/*
 * Holds analyst search results. Each entry carries a user id, user type, nickname and real name as
 * strings.
 */
package com.xm.trader.v3.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索分析师 (action=subscribsearch): {"data":[{"id","user_type","nick_name","user_name"}]}
 */
public class SearchResultBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so one result can be passed whole through Java serialization; all its fields
     * are Strings.
     */
    public static class DataBean implements Serializable {

        private String id;//用户id
        private String user_type;//"3" 程序化
        private String nick_name;
        private String user_name;//真实姓名

        public String getId() {
            return id;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
