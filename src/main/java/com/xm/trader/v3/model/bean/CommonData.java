/*
 * Generic envelope pairing UID, SID and cmd with a payload of type T.
 */
package com.xm.trader.v3.model.bean;

public class CommonData<T> {
    public int UID;
    public int SID;
    public int cmd;
    public T para;
}
