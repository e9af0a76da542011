/*
 * Holds the agreement reply: a data list whose items each carry one content text; only getters
 * exist, so the fields are filled by a parser that matches their names.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 专家认证协议内容 (action=analystapplytext): {"data":[{"content"}]}
 */
public class AgreementInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String content;//协议文本

        public String getContent() {
            return content;
        }
    }
}
