/*
 * Feeds the add-catalog pager with one page per title in the addcatalogtab array. Position 0
 * creates an AddCatalogDataFragment and every other position an AddVariantFragment, and each
 * receives the same search query passed to the constructor.
 */
package com.paytm.merchants.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.paytm.merchants.R;
import com.paytm.merchants.fragments.catalog.AddCatalogDataFragment;
import com.paytm.merchants.fragments.catalog.AddVariantFragment;

public class CatalogAddPagerAdapter extends FragmentPagerAdapter {

    public final String[] titles;
    public String query;

    public CatalogAddPagerAdapter(Context context, FragmentManager fm, String query) {
        super(fm);

        titles = context.getResources().getStringArray(R.array.addcatalogtab);

        // The query is read only when getItem creates a fragment, so changing it later does not
        // affect fragments already created.
        this.query = query;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
            fragment = AddCatalogDataFragment.newInstance(query);
        } else {
            fragment = AddVariantFragment.newInstance(query);
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


}
