/*
 * Backs a tabbed pager whose tab count and titles come from the catalogtoplowtab string array,
 * with a SellingFragment on every page.
 */
package com.paytm.merchants.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.paytm.merchants.R;
import com.paytm.merchants.fragments.catalog.SellingFragment;

public class CatalogSellingAdapter extends BasePagerAdapter {

	public final String[] titles;
	
	public CatalogSellingAdapter(Context context, FragmentManager manager) {
		
		super(manager);
		titles = context.getResources().getStringArray(R.array.catalogtoplowtab);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {

		// Every position, including 0, gets a SellingFragment created with argument 0.
		if (position == 0) {
			return SellingFragment.newInstance(0);
		} else {
			return SellingFragment.newInstance(0);
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
