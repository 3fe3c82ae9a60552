// Stand-in for MPAndroidChart 2.x's ViewPortHandler (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.utils;

/** Handed to value formatters; this app's formatters don't read it, so it carries nothing. */
public class ViewPortHandler {
}
