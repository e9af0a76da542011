/*
 * Public fields m_id, m_name, m_parentID and m_order; only m_name is a String.
 */
package com.xm.trader.v3.model.bean;

public class Markets {
    public int m_id;
    public String m_name;
    public int m_parentID;
    public int m_order;
}
