// Stand-in for MPAndroidChart (not served): an axis or label that can be switched off.
package com.github.mikephil.charting.components;

public class AxisBase {
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
