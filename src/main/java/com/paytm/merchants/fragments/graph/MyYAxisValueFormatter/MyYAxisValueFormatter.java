/*
 * Formats chart Y-axis labels as thousands-grouped numbers with one decimal and a trailing dollar
 * sign, so 1234.56 is shown as "1,234.6 $".
 */
package com.paytm.merchants.fragments.graph.MyYAxisValueFormatter;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class MyYAxisValueFormatter implements YAxisValueFormatter {

    /**
     * Built once in the constructor and reused for every label.
     */
    public DecimalFormat mFormat;

    public MyYAxisValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0"); // use one decimal
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value) + " $"; // append a dollar-sign
    }
}
