/*
 * Base for fragment pagers: unless overridden it returns no fragment and a count of zero, and it
 * adds getIconId, which returns 0 unless a subclass supplies an icon.
 */
package com.paytm.merchants.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class BasePagerAdapter extends FragmentPagerAdapter {
    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    public int getIconId(int position) {
        return 0;
    }

}
