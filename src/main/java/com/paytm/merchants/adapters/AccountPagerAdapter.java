/*
 * Supplies the account screen's pager with one fragment per title in the account_tab string array,
 * along with tab titles and two sets of tab icons for the tab strip. Positions 0, 1 and 2 create
 * the personal-detail, bank-detail and logo-and-signature fragments, and any other position yields
 * null. setMsg stores a lead stage and asks the pager to refresh.
 */
package com.paytm.merchants.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.paytm.merchants.R;
import com.paytm.merchants.fragments.account.BankDetailFragment;
import com.paytm.merchants.fragments.account.LogoAndSignatureFragment;
import com.paytm.merchants.fragments.account.PersonalDetailFragment;
import com.paytm.merchants.models.account.LeadStage;
import com.paytm.merchants.widget.PagerSlideTabStrip;

public class AccountPagerAdapter extends BasePagerAdapter implements PagerSlideTabStrip.IconTabProvider {

    public final String[] titles;

    /**
     * Plain tab icons, indexed by page position and returned by getIconId.
     */
    public int icon[] = {R.drawable.ic_personal_details, R.drawable.ic_kyc_details};
    public LeadStage leadStage;


    /**
     * Selector drawables per tab, indexed by page position and returned by getPageIconResId.
     */
    public int[] SWITCH_ICONS = {R.drawable.selector_tab_profile_1,
            R.drawable.selector_tab_profile_2,R.drawable.selector_tab_profile_3};


    public AccountPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        // The page count follows this array's length, so every title added here needs a matching
        // branch in getItem and an entry in each icon array.
        titles = context.getResources().getStringArray(R.array.account_tab);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
            fragment = PersonalDetailFragment.newInstance();
        } else if (position == 1) {
            fragment = BankDetailFragment.newInstance();
        }
        else if (position == 2) {
            fragment = LogoAndSignatureFragment.newInstance();
        }


        return fragment;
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
    public int getPageIconResId(int position) {
        return SWITCH_ICONS[position];
    }


    public void setMsg(LeadStage leadStage) {
        // notifyDataSetChanged makes the pager re-query its count and items. By itself it does not
        // recreate fragments that were already created.
        this.leadStage = leadStage;
        notifyDataSetChanged();
    }

}
