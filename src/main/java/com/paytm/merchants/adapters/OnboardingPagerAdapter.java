/*
 * Supplies a fixed set of four onboarding pages, each an OnBoardingFragment created with its own
 * index from 0 to 3.
 */
package com.paytm.merchants.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.paytm.merchants.fragments.OnBoardingFragment;

public class OnboardingPagerAdapter extends BasePagerAdapter {
    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return OnBoardingFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 4;
    }
}
