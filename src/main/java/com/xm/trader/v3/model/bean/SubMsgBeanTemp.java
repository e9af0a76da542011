package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 订阅消息 (querytrademessage): {"data":["{cmd:...,para:...}", ...]}
 * Each item is a string; SubMsgAdapter re-quotes it and parses it into TempBean.
 */
public class SubMsgBeanTemp {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
