// Stand-in for MPAndroidChart 2.x's ComponentBase (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

/** A part of a chart that can be turned off. */
public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
