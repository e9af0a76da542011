// Stand-in for MPAndroidChart 2.2.x animation.ChartAnimator: no animation engine here, the phases stay at 1
// (every point is shown at once).
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    public float getPhaseX() {
        return 1f;
    }
}
