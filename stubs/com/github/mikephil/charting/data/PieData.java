// Stand-in for MPAndroidChart 2.x's PieData (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

/** Pie data: slice labels and the one data set. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }
}
