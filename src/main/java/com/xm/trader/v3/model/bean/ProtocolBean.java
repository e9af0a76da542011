/*
 * Holds the service-terms reply. msg reports the outcome, and data is a list whose entries each
 * carry one content text.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 服务协议 (action=servicetext): {"msg":"success","data":[{"content"}]}
 */
public class ProtocolBean {

    private String msg;
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
