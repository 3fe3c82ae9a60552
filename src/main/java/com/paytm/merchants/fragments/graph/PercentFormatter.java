/*
 * Formats chart values as percentages by appending " %" to a DecimalFormat result, for both entry
 * values and y-axis labels.
 */
package com.paytm.merchants.fragments.graph;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Responsible for formatting the data into %
 */
public class PercentFormatter implements ValueFormatter, YAxisValueFormatter {

    public DecimalFormat mFormat;

    public PercentFormatter() {
        // With this pattern, 33.33 becomes "33.3 %", 1234.56 becomes "1,234.6 %" and 50 becomes
        // "50 %".
        mFormat = new DecimalFormat("###,###,###.#");
    }

    public PercentFormatter(DecimalFormat format) {
        this.mFormat = format;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
        return mFormat.format(value) + " %";
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value) + " %";
    }
}
