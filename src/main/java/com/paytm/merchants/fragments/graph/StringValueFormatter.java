/*
 * Turns each chart data value into a label by rounding it to the nearest whole number and handing
 * that to Utils.formatNumber.
 */
package com.paytm.merchants.fragments.graph;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.paytm.merchants.utils.Utils;

public class StringValueFormatter implements ValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
        // Math.round rounds halves up, so 2.5f becomes 3 before formatting.
        return ""+ Utils.formatNumber(Math.round(value));
    }
}
