/*
 * Supplies three return tabs, each a ReturnsListFragment filtered by a fixed status string, with
 * titles from the returntab string array and icons from two parallel arrays indexed by tab
 * position.
 */
package com.paytm.merchants.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.paytm.merchants.R;
import com.paytm.merchants.fragments.returns.ReturnsListFragment;
import com.paytm.merchants.widget.PagerSlideTabStrip;

public class ReturnsPagerAdapter extends BasePagerAdapter
        implements PagerSlideTabStrip.IconTabProvider {

  public final String[] titles;

	public int icon[] = {R.drawable.ic_approved, R.drawable.ic_picked, R.drawable.ic_returned};
  /**
   * Selector drawables used by the tab strip for each page, in the same order as icon.
   */
  public int[] SWITCH_ICONS = {
          R.drawable.selector_tab_returns_1, R.drawable.selector_tab_returns_2,
          R.drawable.selector_tab_returns_3
  };

  public ReturnsPagerAdapter(Context ctx, FragmentManager fm) {
    super(fm);
    this.titles = ctx.getResources().getStringArray(R.array.returntab);
  }

  @Override public int getCount() {
    return titles.length;
  }

  @Override public int getIconId(int index) {
    return icon[index];
  }

  /**
   * Positions 0, 1 and 2 map to the status strings 26, 27 and 103; any other position returns
   * null.
   */
  @Override public Fragment getItem(int i) {
    if (i == 0) {
      return ReturnsListFragment.newInstance("26");
    }
    else if (i == 1) {
      return ReturnsListFragment.newInstance("27");
    }
    else if (i == 2) {
      return ReturnsListFragment.newInstance("103");
    }
    return null;
  }

  @Override public int getPageIconResId(int position) {
    return SWITCH_ICONS[position];
  }

  @Override public CharSequence getPageTitle(int position) {
    return titles[position];
  }
}
