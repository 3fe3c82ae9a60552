/*
 * toggle flips a single flag and requests a new layout; onMeasure then lets LinearLayout measure
 * as usual and overrides only the height, using the flag.
 */
package com.paytm.merchants.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that can be collapsed to zero height and expanded again. It starts collapsed.
 * While collapsed its children are still measured and laid out (only clipped away), so layout
 * listeners on them keep firing. isExpanded() reports the new state right after toggle().
 */
public class ExpandableLinearLayout extends LinearLayout {

    /**
     * False on creation, so a new layout has zero height until the first toggle.
     */
    private boolean expanded = false;

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        expanded = !expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!expanded) {
            // The width and the children's measurements from super.onMeasure are kept; only this
            // layout's own height is forced to 0.
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }
}
