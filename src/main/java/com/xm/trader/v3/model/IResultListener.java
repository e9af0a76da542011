package com.xm.trader.v3.model;

/**
 * @ClassName: IResultListener
 * @Description: 用于通知Model一层数据获取的结果
 */
public interface IResultListener<T> {
    void onSuccess(T result);

    /**
     * Failure carries only a message string, with no exception or code.
     */
    void onFail(String errorMsg);
}
