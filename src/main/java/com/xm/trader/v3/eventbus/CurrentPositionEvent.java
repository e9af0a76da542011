package com.xm.trader.v3.eventbus;

/**
 * 当前持仓列表需要行情时发出的事件 (无内容), CurrentPositionFragment 收到后订阅报价
 */
public class CurrentPositionEvent {
}
