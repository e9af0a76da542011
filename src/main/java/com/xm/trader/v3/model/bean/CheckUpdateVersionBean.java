/*
 * Carries the update-check reply as a list of version entries. Each entry has a number, display
 * name, update kind, message and candidate download addresses, all read through getters.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 检测更新: {"data":[{"version_code","version_name","update_type","update_msg","update_url":[...]}]}
 */
public class CheckUpdateVersionBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * As a String, this needs Integer.parseInt before it can be compared with a local version
         * code, and that call throws NumberFormatException on non-digit text.
         */
        private String version_code;//服务器版本号(整数文本)
        private String version_name;
        private String update_type;//包含"紧急更新"时强制升级
        private String update_msg;
        private List<String> update_url;//供随机选择的下载地址

        public String getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getUpdate_type() {
            return update_type;
        }

        public String getUpdate_msg() {
            return update_msg;
        }

        public List<String> getUpdate_url() {
            return update_url;
        }
    }
}
