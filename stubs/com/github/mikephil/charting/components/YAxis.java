// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart): the left or right
// value axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {}
