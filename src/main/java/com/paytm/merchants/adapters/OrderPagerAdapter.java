/*
 * Supplies the fragments, titles and icons for a tabbed order pager. getTabId maps each tab index
 * to a comma-separated id string, which becomes the argument of a new OrderListFragment. The
 * titles come from a string array resource and set the tab count. The icons come from a fixed
 * four-entry array indexed by the same position.
 */
package com.paytm.merchants.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.paytm.merchants.R;
import com.paytm.merchants.fragments.order.OrderListFragment;
import com.paytm.merchants.widget.PagerSlideTabStrip;

public class OrderPagerAdapter extends BasePagerAdapter implements
		PagerSlideTabStrip.IconTabProvider {

	public String[] titles;

	public int[] SWITCH_ICONS = { R.drawable.selector_tab_order_1,
			R.drawable.selector_tab_order_2, R.drawable.selector_tab_order_3,
			R.drawable.selector_tab_order_4, };

	/**
	 * This flag is set once in the constructor and changes only what tab 3 requests.
	 */
	public boolean isFromNotificationCancel = false;

	public OrderPagerAdapter(Context context, FragmentManager fm,
			boolean isFromNotificationCancle) {
		super(fm);

		this.titles = context.getResources().getStringArray(
				R.array.catalogtabs);
		this.isFromNotificationCancel = isFromNotificationCancle;
	}

	private String getTabId(int pos) {
		// Positions 0 to 3 have their own ids, and any other position falls back to the tab 0
		// string.
		switch (pos) {
		case 0:
			return "2,5,13,23";
		case 1:
			return "25";
		case 2:
			return "15";
		case 3:
			if (isFromNotificationCancel)
				return "6,8";
			else
				return "16,17,18,118,119";

		default:
			return "2,5,13,23";
		}
	}

	@Override
	public Fragment getItem(int pos) {

		return OrderListFragment.newInstance(getTabId(pos));
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		return titles[pos];
	}

	@Override
	public int getCount() {
		// The count follows the titles array, so both icon getters assume that array has no more
		// than four entries.
		return titles.length;
	}

	public int getIconId(int pos) {
		return SWITCH_ICONS[pos];
	}

	@Override
	public int getPageIconResId(int pos) {
		return SWITCH_ICONS[pos];
	}

}
