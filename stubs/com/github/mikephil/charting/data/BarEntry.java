// Stand-in for MPAndroidChart 2.x's BarEntry (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

/** One bar: its height and its x-index. */
public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
