// Stand-in for MPAndroidChart 2.2.x components.Legend: where the legend goes, its form, and custom colours and
// labels (otherwise the chart lists its data sets).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class Legend extends ComponentBase {

    public enum LegendForm { SQUARE, CIRCLE }

    public enum LegendPosition { BELOW_CHART_LEFT, BELOW_CHART_CENTER, ABOVE_CHART_LEFT }

    private int[] mColors;
    private String[] mLabels;
    private LegendForm mForm = LegendForm.SQUARE;
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private final float mFormSize = Utils.convertDpToPixel(8f);

    public void setCustom(int[] colors, String[] labels) {
        mColors = colors;
        mLabels = labels;
    }

    public void setCustom(List<Integer> colors, List<String> labels) {
        int[] c = new int[colors.size()];
        for (int i = 0; i < c.length; i++) c[i] = colors.get(i);
        setCustom(c, labels.toArray(new String[0]));
    }

    public boolean isCustom() { return mColors != null; }
    public int[] getColors() { return mColors; }
    public String[] getLabels() { return mLabels; }
    public void setForm(LegendForm form) { mForm = form; }
    public LegendForm getForm() { return mForm; }
    public void setPosition(LegendPosition pos) { mPosition = pos; }
    public LegendPosition getPosition() { return mPosition; }
    public float getFormSize() { return mFormSize; }

    /** Height the legend takes above or below the chart. */
    public float getHeight() {
        return mTextSize + 2 * mYOffset;
    }
}
