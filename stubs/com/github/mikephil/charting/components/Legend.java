// Stand-in for MPAndroidChart 2.x's Legend (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

import java.util.List;

/**
 * The legend's colors and labels, in parallel. A chart fills them from its data each time the
 * data is set or changes.
 */
public class Legend extends ComponentBase {

    private int[] colors = new int[0];
    private String[] labels = new String[0];

    /** Used by the charts. */
    public void setComputedColorsAndLabels(List<Integer> colors, List<String> labels) {
        this.colors = new int[colors.size()];
        for (int i = 0; i < this.colors.length; i++) {
            this.colors[i] = colors.get(i);
        }
        this.labels = labels.toArray(new String[0]);
    }

    public int[] getColors() {
        return colors;
    }

    public String getLabel(int index) {
        return labels[index];
    }
}
