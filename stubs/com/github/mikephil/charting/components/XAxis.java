// Stand-in for MPAndroidChart (not served): the x axis, its position and its label step. The
// stand-in chart draws no axis, so neither setting has anything to act on.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    public void setPosition(XAxisPosition position) {
    }

    public void setGranularity(float granularity) {
    }
}
