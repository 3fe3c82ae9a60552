/*
 * Supplies fragments for the deals pager: position 0 is RedeemDealFragment and every other
 * position is MyDealsListFragment. Tab titles and the page count come from the dealstab string
 * array.
 */
package com.paytm.merchants.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.paytm.merchants.R;
import com.paytm.merchants.fragments.deals.MyDealsListFragment;
import com.paytm.merchants.fragments.deals.RedeemDealFragment;

public class DealsPagerAdapter extends BasePagerAdapter {

	public final String[] titles;
	
	public DealsPagerAdapter(Context context, FragmentManager fragmentManager) {
		super(fragmentManager);
		titles = context.getResources().getStringArray(R.array.dealstab);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		
		// Only position 0 is tested, so any position past 1 also gets MyDealsListFragment.
		if (position == 0) {
			return RedeemDealFragment.newInstance(0);
		} else {
			return MyDealsListFragment.newInstance(1);
		}
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
	@Override
	public int getItemPosition(Object object) {
	    // Causes adapter to reload all Fragments when
	    // notifyDataSetChanged is called
	    return POSITION_NONE;
	}
}
