// Stand-in for MPAndroidChart (not served): the x axis, its position and its label step (C).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private float granularity = 1f;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void C(float granularity) {
        this.granularity = granularity;
    }
}
