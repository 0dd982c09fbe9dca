// Stand-in for MPAndroidChart (not served): an axis or label that can be switched off. The
// stand-in chart draws no axes or labels, so the setting has nothing to act on.
package com.github.mikephil.charting.components;

public class AxisBase {
    public void setEnabled(boolean enabled) {
    }
}
