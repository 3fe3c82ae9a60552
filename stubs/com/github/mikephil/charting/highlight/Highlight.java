// Stand-in for MPAndroidChart 2.x's Highlight (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.highlight;

/** A highlighted value: its x-index and data set index. */
public class Highlight {

    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
