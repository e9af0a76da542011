package com.xm.trader.v3.base;

/**
 * Des Model层需要实现此接口意味着该类为Model
 */

public interface BaseModel {
}
