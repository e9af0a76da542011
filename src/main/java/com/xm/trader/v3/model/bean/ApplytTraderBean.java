/*
 * Pairs an int id with a PopMenu and a CommonItemApplyView, keeping the references it is given so
 * a caller can reach both widgets through one object; it adds no logic beyond getters and setters.
 */
package com.xm.trader.v3.model.bean;

import com.xm.trader.v3.ui.widget.CommonItemApplyView;
import com.xm.trader.v3.ui.widget.PopMenu;

import java.io.Serializable;

public class ApplytTraderBean implements Serializable {
    private int id;
    private PopMenu popmenu;
    private CommonItemApplyView commonitemapplyview;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PopMenu getPopmenu() {
        return popmenu;
    }

    public void setPopmenu(PopMenu popmenu) {
        this.popmenu = popmenu;
    }

    public CommonItemApplyView getCommonitemapplyview() {
        return commonitemapplyview;
    }

    public void setCommonitemapplyview(CommonItemApplyView commonitemapplyview) {
        this.commonitemapplyview = commonitemapplyview;
    }
}
