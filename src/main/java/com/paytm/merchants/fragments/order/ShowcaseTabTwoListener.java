/*
 * Handles a click on the second hint: it moves the pager to page 2 and shows the third hint,
 * anchored on showcase2 with titles[2]. It reads the fragment, root view and titles from the tab
 * one listener and passes itself to the next listener.
 */
package com.paytm.merchants.fragments.order;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.paytm.merchants.R;
import com.paytm.merchants.utils.Utils;

public class ShowcaseTabTwoListener implements View.OnClickListener {

    protected final ShowcaseTabOneListener tabOneListener;

    public ShowcaseTabTwoListener(ShowcaseTabOneListener tabOneListener) {
        this.tabOneListener = tabOneListener;
    }

    @Override
    public void onClick(View view) {
        tabOneListener.fragment.mViewPager.setCurrentItem(2);
        final FragmentActivity activity = tabOneListener.fragment.getActivity();
        final View showCaseView = tabOneListener.view.findViewById(R.id.showcase2);
        Utils.displayShowcase(activity, showCaseView, tabOneListener.titles[2], tabOneListener.fragment.getString(R.string.show_case_order_3),
                new ShowcaseTabThreeListener(this), 3L);
    }
}
