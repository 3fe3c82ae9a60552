/*
 * Overrides both setSelection forms so that picking the position already selected still reaches
 * the OnItemSelectedListener; other positions go through the Spinner's own reporting.
 */
package com.paytm.merchants.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that calls onItemSelected also when the already selected item is chosen again
 * (a plain Spinner stays silent then).
 */
public class NDSpinner extends AppCompatSpinner {

    public NDSpinner(Context context) {
        super(context);
    }

    public NDSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        // Read before super.setSelection, which changes the selected position: with position 2
        // selected, setSelection(2) reports 2, while setSelection(3) is left to the Spinner.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected) {
            reportSameSelection(position);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected) {
            reportSameSelection(position);
        }
    }

    private void reportSameSelection(int position) {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null) {
            // Uses the listener currently set on the spinner; with none set, choosing the same
            // item again stays silent.
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
