// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart): when enabled, the
// chart draws each data set's label beside its colour.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {}
