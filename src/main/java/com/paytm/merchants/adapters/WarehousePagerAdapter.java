/*
 * Supplies the tabs of the warehouse screen. Titles and tab count come from one string-array
 * resource. Positions 0 and 1 each get a WarehouseListFragment created with that position as its
 * argument.
 */
package com.paytm.merchants.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.paytm.merchants.R;
import com.paytm.merchants.fragments.warehouse.WarehouseListFragment;

public class WarehousePagerAdapter extends FragmentPagerAdapter {

    public final String[] titles;

    public WarehousePagerAdapter(Context ctx, FragmentManager fragmentManager) {
        super(fragmentManager);
        // getCount and getPageTitle both read this one array, so the tab count and the titles
        // always match.
        titles = ctx.getResources().getStringArray(R.array.warehouse_tab);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return titles[pos];
    }

    @Override
    public Fragment getItem(int pos) {
        if (pos == 0) {
            return WarehouseListFragment.newInstance(0);
        } else if (pos == 1) {
            return WarehouseListFragment.newInstance(1);
        }
        return null;
    }
}
