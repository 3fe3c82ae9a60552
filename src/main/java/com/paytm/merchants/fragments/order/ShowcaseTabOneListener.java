/*
 * Handles a click on the first showcase hint: it moves the pager to page 1, then shows the second
 * hint anchored on showcase1. It holds the fragment, root view and titles that every later
 * listener reads through its reference chain.
 */
package com.paytm.merchants.fragments.order;

import android.view.View;

import com.paytm.merchants.R;
import com.paytm.merchants.utils.Utils;

public class ShowcaseTabOneListener implements View.OnClickListener {

    protected final OrderTabsFragment fragment;

    /**
     * The fragment's root view; onClick's parameter shadows it, so the hint anchor is looked up
     * through this.view.
     */
    protected final View view;

    protected final String[] titles;

    public ShowcaseTabOneListener(OrderTabsFragment fragment, View view, String[] titles) {
        this.fragment = fragment;
        this.view = view;
        this.titles = titles;
    }

    @Override
    public void onClick(View view) {
        fragment.mViewPager.setCurrentItem(1);
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            Utils.displayShowcase(fragment.getActivity(), this.view.findViewById(R.id.showcase1), titles[1],
                    fragment.getString(R.string.show_case_order_2), new ShowcaseTabTwoListener(this), 2L);
        }
    }
}
