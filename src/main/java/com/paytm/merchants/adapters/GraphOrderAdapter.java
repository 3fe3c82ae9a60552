/*
 * Backs a graph pager whose tab count and titles come from a string array resource. Each page is a
 * GMVFragment built from a page argument and the spinner position given when the adapter was
 * created.
 */
package com.paytm.merchants.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.paytm.merchants.R;
import com.paytm.merchants.fragments.graph.GMVFragment;

public class GraphOrderAdapter extends BasePagerAdapter {

    public final String[] titles;

    public int spinnerPosition=0;


    public GraphOrderAdapter(final Context context, final FragmentManager fm, int spinnerPosition) {
        super(fm);
        titles = context.getResources().getStringArray(R.array.graphordertab);
        this.spinnerPosition=spinnerPosition;

    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(final int position) {
        // Position 0 passes 0 and every other position passes 1, so with three titles positions 1
        // and 2 build the same kind of fragment.
        if (position==0)
            return GMVFragment.newInstance(0,spinnerPosition);
        else
            return GMVFragment.newInstance(1,spinnerPosition);
    }

}
