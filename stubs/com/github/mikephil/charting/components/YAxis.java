// Stand-in for MPAndroidChart (not served): the value axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
