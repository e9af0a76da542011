package com.xm.trader.v3.base;

/**
 * Des 表示MVP架构中的V(即View视图),若某个类实现此接口，则意味着该类为View,方便记录开发
 */

public interface BaseMvpView {

}
