// Stand-in for MPAndroidChart 2.x's YAxis (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/** A y axis: how many labels it shows and how their values are written. */
public class YAxis extends AxisBase {

    private int labelCount = 6;
    private boolean forceLabels;
    private YAxisValueFormatter valueFormatter;

    /** With force set, exactly count evenly spaced labels are drawn, from 0 to the top. */
    public void setLabelCount(int count, boolean force) {
        // The count is kept as given, even 0 or negative, unlike MPAndroidChart, which clamps it
        // to between 2 and 25.
        labelCount = count;
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Null when none was set. */
    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** The label text for a value: the set formatter's, else the value with at most one decimal. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return new DecimalFormat("#.#").format(value);
    }
}
