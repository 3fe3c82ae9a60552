/*
 * An empty fragment: it inflates no view and newInstance passes no arguments, so its page shows
 * nothing.
 */
package com.paytm.merchants.fragments.signup;

import androidx.fragment.app.Fragment;

/**
 * Bank details page of FinancialSignupPagerAdapter. That adapter is never created, so the page has
 * no content.
 */
public class NewBankDetailFragment extends Fragment {

    public static NewBankDetailFragment newInstance() {
        return new NewBankDetailFragment();
    }
}
