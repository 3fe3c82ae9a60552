/*
 * Drives a two-tab signup pager whose tab count and titles come from a string array resource. Tab
 * 0 builds a PAN card detail fragment and tab 1 a bank detail fragment. The tab strip reads plain
 * icons through getIconId and selector icons through getPageIconResId.
 */
package com.paytm.merchants.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.paytm.merchants.R;
import com.paytm.merchants.fragments.signup.NewBankDetailFragment;
import com.paytm.merchants.fragments.signup.NewPanCardDetailFragment;
import com.paytm.merchants.widget.PagerSlideTabStrip;

public class FinancialSignupPagerAdapter extends BasePagerAdapter implements PagerSlideTabStrip.IconTabProvider{

    public final String[] titles;

    /**
     * Index-aligned with titles; both icon arrays hold two entries, so a title array longer than
     * two throws ArrayIndexOutOfBoundsException here.
     */
    public int[] icon = new int[]{
            R.drawable.ic_personal_details, R.drawable.ic_kyc_details
    };
    public int SWITCH_ICONS[] = {R.drawable.selector_tab_profile_1, R.drawable.selector_tab_profile_2 };
    public FinancialSignupPagerAdapter(final Context context, final FragmentManager fm) {
        super(fm);
        titles = context.getResources().getStringArray(R.array.financial_signup_tab);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(final int position) {
        // Any position other than 0 or 1 returns null.
        if (position == 0) {
            return NewPanCardDetailFragment.newInstance();
        }else if(position == 1){
            return NewBankDetailFragment.newInstance();
        }

        return null;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

   @Override
    public int getIconId(int postion) {
        return icon[postion];
    }

    @Override
    public int getPageIconResId(int position) {
        return SWITCH_ICONS[position];
    }
}
