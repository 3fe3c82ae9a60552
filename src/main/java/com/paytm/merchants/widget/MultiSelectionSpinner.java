/*
 * Keeps the choice in a boolean array parallel to the item list, while the spinner itself only
 * ever holds a one-entry adapter with the text to show. setItems fills the array and the text;
 * performClick opens a multi-choice dialog whose ticks write straight into the array; OK or back
 * both end in onCancel, which rebuilds the text and passes the array to the listener. setItems
 * must come before any of the other calls.
 */
package com.paytm.merchants.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Spinner that lets the user tick several items in a dialog. It shows the chosen items joined
 * with ", ", or allText when none is chosen. getSelectedItems() is null until setItems is called.
 */
public class MultiSelectionSpinner extends AppCompatSpinner implements
        DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    private List<String> items;
    /**
     * Index i is item i. The dialog and the listener get this array itself, not a copy.
     */
    private boolean[] selected;
    private String allText;
    private MultiSpinnerListener listener;

    public MultiSelectionSpinner(Context context) {
        this(context, null);
    }

    /**
     * Dialog mode, so a long press does not open the drop-down list of the shown text; taps open
     * the multi-choice dialog through performClick.
     */
    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, androidx.appcompat.R.attr.spinnerStyle, android.widget.Spinner.MODE_DIALOG);
    }

    public void setItems(List<String> items, String allText, MultiSpinnerListener listener) {
        setItems(items, allText, listener, null, null);
    }

    /**
     * Items found in preselected start ticked; selectedText is shown for them until the user
     * changes the choice.
     */
    public void setItems(List<String> items, String allText, MultiSpinnerListener listener,
                         String selectedText, Set<String> preselected) {
        this.items = items;
        this.allText = allText;
        this.listener = listener;
        // A fresh array drops any earlier choice, even when the same items are set again.
        selected = new boolean[items.size()];
        boolean anySelected = false;
        for (int i = 0; i < items.size(); i++) {
            // A null preselected ticks nothing; a value listed twice in items has both entries
            // ticked.
            if (preselected != null && preselected.contains(items.get(i))) {
                selected[i] = true;
                anySelected = true;
            }
        }
        // With preselected {A, B} and selectedText "2 chosen", the spinner shows "2 chosen"; with
        // selectedText null it shows "A, B".
        if (anySelected && selectedText != null) {
            showText(selectedText);
        } else {
            showText(getSelectedText());
        }
    }

    /**
     * The chosen items in list order; empty when none is chosen, null before setItems.
     */
    public Set<String> getSelectedItems() {
        if (items == null) {
            return null;
        }
        // LinkedHashSet keeps list order; equal item strings collapse into a single entry.
        Set<String> selectedItems = new LinkedHashSet<String>();
        for (int i = 0; i < items.size(); i++) {
            if (selected[i]) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    @Override
    public boolean performClick() {
        // Before setItems a tap does nothing, but still counts as handled.
        if (items == null) {
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMultiChoiceItems(items.toArray(new CharSequence[items.size()]), selected, this);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling instead of dismissing sends OK through onCancel, the same path as
                // back or a tap outside, so both report the choice.
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(this);
        builder.show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Ticks take effect at once, so closing with back keeps them as well.
        selected[which] = isChecked;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        showText(getSelectedText());
        if (listener != null) {
            listener.onItemsSelected(selected);
        }
    }

    private String getSelectedText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (selected[i]) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(items.get(i));
            }
        }
        // With nothing ticked allText is shown; with B and C ticked the text is "B, C".
        if (text.length() == 0) {
            return allText;
        }
        return text.toString();
    }

    private void showText(String text) {
        // A new one-entry adapter each time makes the spinner show exactly this string.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, new String[]{text});
        setAdapter(adapter);
    }
}
