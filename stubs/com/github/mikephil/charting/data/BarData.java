// Stand-in for MPAndroidChart 2.x's BarData (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** Bar data: x labels and one or more bar data sets. */
public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
