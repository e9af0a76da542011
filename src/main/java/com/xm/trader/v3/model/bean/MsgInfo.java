/*
 * Pairs a title string with a value string. The two-argument constructor is the only one, so both
 * values must be given at creation, and the setters can replace either later.
 */
package com.xm.trader.v3.model.bean;

public class MsgInfo {
    private String titleString;
    private String valueString;

    public String getTitleString() {
        return titleString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public MsgInfo(String titleString,String valueString){
        this.titleString = titleString;
        this.valueString= valueString;
    }
}
