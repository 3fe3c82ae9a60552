/*
 * Supplies the two-tab promotions pager. Titles come from the promotionstab array, and both
 * positions build a PromotionsListFragment given position + 1, so the tabs are numbered 1 and 2.
 * Each fragment made by getItem is stored in frag, so getFragment can hand the latest instance
 * back to the host.
 */
package com.paytm.merchants.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.paytm.merchants.R;
import com.paytm.merchants.fragments.Promotions.PromotionsListFragment;
import com.paytm.merchants.widget.PagerSlideTabStrip;

public class PromotionsPagerAdapter extends BasePagerAdapter implements PagerSlideTabStrip.IconTabProvider {

    public String[] titles;
    public int[] SWITCH_ICONS = {
            R.drawable.selector_tab_promotion_1, R.drawable.selector_tab_promotion_2};
    /**
     * Holds at most two fragments; getFragment returns null for a position whose page getItem has
     * not built yet.
     */
    public Fragment[] frag = new Fragment[2];


    public PromotionsPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        // Titles are read once here, and getCount follows their number.
        titles = context.getResources().getStringArray(R.array.promotionstab);
    }

    @Override
    public int getCount() {
        return titles.length;
    }
    public Fragment getFragment(int position) {
        return frag[position];
    }

    @Override
    public int getIconId(int index) {
        return SWITCH_ICONS[index];
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 creates tab 1 and position 1 creates tab 2; each call replaces the fragment
        // stored for that position.
        if (position == 0) {
            frag[position] = PromotionsListFragment.newInstance(position + 1);
        } else if (position == 1) {
            frag[position] = PromotionsListFragment.newInstance(position + 1);


        }


        return frag[position];
    }

    @Override
    public int getPageIconResId(int position) {
        // Same selector drawables as getIconId, indexed by tab position.
        return SWITCH_ICONS[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


    // Forces pages to be recreated whenever the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
