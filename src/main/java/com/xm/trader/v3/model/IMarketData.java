package com.xm.trader.v3.model;

/**
 * @ClassName: IMarketData
 * @Description: 定义Model接口
 */
public interface IMarketData {
    /**
     * Returns nothing, so results must be delivered some other way.
     */
    void getMarketData();
}
