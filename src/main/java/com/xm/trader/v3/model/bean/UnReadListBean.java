/*
 * counts is read in pairs: [12,3,15,0] means id 12 has 3 unread and id 15 has none.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 未读消息数 (queryUnreadMessageCountPerUser): {"counts":[muid,n,muid,n,...]}
 */
public class UnReadListBean {

    private List<Integer> counts;

    public List<Integer> getCounts() {
        return counts;
    }
}
