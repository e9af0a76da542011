// Stand-in for MPAndroidChart 2.2.x components.XAxis: position of the x labels, the space kept between them,
// and the labels per x index (the chart data's x values).
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mSpaceBetweenLabels = 4;
    public List<String> mValues = new ArrayList<>();

    public XAxis() {
        mYOffset = mYOffset * 0.8f;
    }

    public void setPosition(XAxisPosition pos) { mPosition = pos; }
    public XAxisPosition getPosition() { return mPosition; }
    /** Space between two labels, in characters. */
    public void setSpaceBetweenLabels(int characters) { mSpaceBetweenLabels = characters; }
    public int getSpaceBetweenLabels() { return mSpaceBetweenLabels; }

    /** Label of each x index; null or empty means none. */
    public List<String> getValues() {
        return mValues;
    }
}
