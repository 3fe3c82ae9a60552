// Stand-in for MPAndroidChart 2.x's XAxis (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * The x axis: where its labels go, and the least space between two labels, in characters (labels
 * that would come closer are skipped).
 */
public class XAxis extends AxisBase {

    /**
     * Only TOP and BOTTOM exist in this stub; MPAndroidChart's enum also has BOTH_SIDED,
     * TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private int spaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}
