/*
 * Supplies the catalog screen's tabs: titles from a string array, two icon sets per position, and
 * one CatalogListFragment per page. The fragment gets a tab id plus item_pos.
 */
package com.paytm.merchants.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.paytm.merchants.R;
import com.paytm.merchants.fragments.catalog.CatalogListFragment;
import com.paytm.merchants.widget.PagerSlideTabStrip;

public class CatalogPagerAdapter extends BasePagerAdapter implements PagerSlideTabStrip.IconTabProvider {
    public final String[] titles;
    /**
     * Both icon arrays are indexed by page position, while the page count comes from titles. They
     * need at least as many entries as the titles array.
     */
    public int[] icon = new int[]{R.drawable.ic_new_in_stock, R.drawable.ic_new_out_stock, R.drawable.ic_non_live_product};
    public int[] SWITCH_ICONS={R.drawable.selector_tab_catalog_1,R.drawable.selector_tab_catalog_2,R.drawable.selector_tab_catalog_3};
    public int item_pos;

    public CatalogPagerAdapter(Context context, FragmentManager fm, int _item_pos) {
        super(fm);
        titles = context.getResources().getStringArray(R.array.catalog_tab_new);
        item_pos = _item_pos;
    }


    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
    @Override
    public int getIconId(int position) {
        return icon[position];
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return CatalogListFragment.newInstance(0, item_pos);
        } else if (position == 1) {
            return CatalogListFragment.newInstance(1, item_pos);
        } else if (position == 2) {
            // The third page uses tab id 3, not 2. Positions past 2 return null.
            return CatalogListFragment.newInstance(3, item_pos);
        }
        return null;
    }

    @Override
    public int getPageIconResId(int position) {
        return SWITCH_ICONS[position];
    }
}
