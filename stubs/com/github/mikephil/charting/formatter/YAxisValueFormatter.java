// Stand-in for MPAndroidChart 2.x's YAxisValueFormatter (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/** Turns a y-axis label value into its text. */
public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
