/*
 * Feeds a multi-select dialog list of filter names, keeping checked state in myChecked keyed by
 * position rather than in the row widgets. Tapping either the checkbox or the row flips the map
 * entry through toggleChecked, and getCheckedItemPositions and getCheckedItems read the map back
 * in ascending position order.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.paytm.merchants.R;
import com.paytm.merchants.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;

public class RefineDialogListAdapter extends ArrayAdapter<String> {

	public ArrayList<String> filterList;
	public View row;
	/**
	 * Seeded with false for positions 0 to size minus one; both getters loop over exactly those
	 * keys.
	 */
	public HashMap<Integer, Boolean> myChecked = new HashMap<Integer, Boolean>();
	public Context context;

	public RefineDialogListAdapter(Context ctx, ArrayList<String> filterList) {

		super(ctx, R.layout.list_item_notification_dialog, filterList);

		this.filterList = filterList;
		this.context = ctx;

		for (int i = 0; i < filterList.size(); i++) {
			myChecked.put(i, false);
		}
	}

	public ArrayList<Integer> getCheckedItemPositions() {
		ArrayList<Integer> checkedItemPositions = new ArrayList<Integer>();

		// For example, with three filters and positions 0 and 2 toggled on, this returns [0, 2]
		// and getCheckedItems returns the first and third names.
		for (int i = 0; i < myChecked.size(); i++) {
			if (myChecked.get(i)) {
				checkedItemPositions.add(i);
			}
		}
		return checkedItemPositions;
	}

	public ArrayList<String> getCheckedItems() {

		ArrayList<String> checkedItems = new ArrayList<String>();
		for (int i = 0; i < myChecked.size(); i++) {
			if (myChecked.get(i)) {
				checkedItems.add(filterList.get(i));
			}
		}
		return checkedItems;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		row = view;

		if (view == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.list_item_notification_dialog, parent, false);
		}

		final TextView txtView = (TextView) row.findViewById(R.id.refineNameText);
		final CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkBox);
		// Boolean.TRUE.equals treats a missing entry as unchecked, and setting the state on every
		// bind stops a reused row from keeping the previous position's check.
		checkBox.setChecked(Boolean.TRUE.equals(myChecked.get(position)));

		checkBox.setOncheckListener(new CheckBox.OnCheckListener() {
			@Override
			public void onCheck(CheckBox checkBox, boolean isChecked) {
				toggleChecked(position);
			}
		});

		txtView.setText(filterList.get(position));

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleChecked(position);
				if (checkBox.isCheck()) {

					checkBox.setChecked(false);
				}
				else {

					checkBox.setChecked(true);
				}
			}
		});

		return row;
	}

	public void toggleChecked(int position) {
		// Unboxing requires an entry for position; notifyDataSetChanged then rebinds the rows from
		// the updated map.
		if (myChecked.get(position)) {
			myChecked.put(position, false);
		}
		else {
			myChecked.put(position, true);
		}
		notifyDataSetChanged();
	}
}
