// Stand-in for MPAndroidChart 2.x's PieDataSet (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** Pie slices; the selection shift is how far a selected slice moves out, in dp. */
public class PieDataSet extends DataSet<Entry> {

    private float selectionShift = 18f;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Stored only: this stub's PieChart never shifts a slice out.
     */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
