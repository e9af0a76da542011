// Stand-in for MPAndroidChart 2.2.x components.ComponentBase: enabled flag, text size/colour and offsets of
// axes, legend and limit lines.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected float mXOffset = Utils.convertDpToPixel(5f);
    protected float mYOffset = Utils.convertDpToPixel(5f);
    protected float mTextSize = Utils.convertDpToPixel(10f);
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
    /** Size in dp. */
    public void setTextSize(float size) { mTextSize = Utils.convertDpToPixel(size); }
    public float getTextSize() { return mTextSize; }
    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
    public float getXOffset() { return mXOffset; }
    public float getYOffset() { return mYOffset; }
}
