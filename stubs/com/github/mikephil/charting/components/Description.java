// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart). The code sets
// no description text, so there is nothing to draw.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {}
