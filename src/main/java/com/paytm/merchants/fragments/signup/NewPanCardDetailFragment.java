/*
 * A bare fragment with no view of its own, created by newInstance without arguments, so its page
 * stays blank.
 */
package com.paytm.merchants.fragments.signup;

import androidx.fragment.app.Fragment;

/**
 * PAN card page of FinancialSignupPagerAdapter. That adapter is never created, so the page has no
 * content.
 */
public class NewPanCardDetailFragment extends Fragment {

    public static NewPanCardDetailFragment newInstance() {
        return new NewPanCardDetailFragment();
    }
}
