/*
 * Subclass of AppCompatCheckBox that routes user toggles to a single listener: a tap goes through
 * toggle, which flips the state in the superclass and then reports the new value to the listener,
 * if one is set.
 */
package com.paytm.merchants.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box that reports taps on itself to an OnCheckListener. setChecked only changes the
 * state and does not call the listener, so code that sets the state itself (for example after
 * a row tap) is not told about its own change.
 */
public class CheckBox extends AppCompatCheckBox {

    public interface OnCheckListener {
        void onCheck(CheckBox view, boolean isChecked);
    }

    /**
     * Only one listener is kept; setting another replaces it, and setting null stops all reports.
     */
    private OnCheckListener onCheckListener;

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOncheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    /**
     * Returns the same value as isChecked.
     */
    public boolean isCheck() {
        return isChecked();
    }

    /**
     * Called when the user taps the box.
     */
    @Override
    public void toggle() {
        super.toggle();
        if (onCheckListener != null) {
            // isChecked is read after super.toggle, so the listener gets the new state: tapping an
            // unchecked box reports true.
            onCheckListener.onCheck(this, isChecked());
        }
    }
}
