package com.xm.trader.v3.model.bean.common;

import com.xm.trader.v3.model.bean.TempBean;

/**
 * 极光推送的 EXTRA_EXTRA: 一条订阅消息, 格式同 TempBean
 */
public class SubMsgFromJPush extends TempBean {
}
