/*
 * Ends the showcase chain: clicking the last hint returns the pager to page 0, reaching the
 * fragment through the chain of listener references.
 */
package com.paytm.merchants.fragments.order;

import android.view.View;

public class ShowcaseCloseListener implements View.OnClickListener {

    private final ShowcaseTabThreeListener tabThreeListener;

    public ShowcaseCloseListener(ShowcaseTabThreeListener tabThreeListener) {
        this.tabThreeListener = tabThreeListener;
    }

    @Override
    public void onClick(View view) {
        tabThreeListener.tabTwoListener.tabOneListener.fragment.mViewPager.setCurrentItem(0);
    }

}
