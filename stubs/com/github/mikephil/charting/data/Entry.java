// Stand-in for MPAndroidChart 2.x's Entry (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

/** One value at one x-index. */
public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    @Override
    public String toString() {
        return "Entry, xIndex: " + xIndex + " val: " + val;
    }
}
