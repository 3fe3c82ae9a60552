/*
 * Handles a click on the third hint: it moves the pager to page 3 and shows the final hint,
 * anchored on showcase3, through displayShowcaseClose. It reaches the fragment, root view and
 * titles through the tab two and tab one listeners, and hands itself to the close listener.
 */
package com.paytm.merchants.fragments.order;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.paytm.merchants.R;
import com.paytm.merchants.utils.Utils;

public class ShowcaseTabThreeListener implements View.OnClickListener {
    protected final ShowcaseTabTwoListener tabTwoListener;

    public ShowcaseTabThreeListener(ShowcaseTabTwoListener tabTwoListener) {
        this.tabTwoListener = tabTwoListener;
    }

    @Override
    public void onClick(View view) {
        tabTwoListener.tabOneListener.fragment.mViewPager.setCurrentItem(3);
        final FragmentActivity activity = tabTwoListener.tabOneListener.fragment.getActivity();
        final View showCaseView = tabTwoListener.tabOneListener.view.findViewById(R.id.showcase3);

        Utils.displayShowcaseClose(activity, showCaseView, tabTwoListener.tabOneListener.titles[3],
                tabTwoListener.tabOneListener.fragment.getString(R.string.show_case_order_4),
                new ShowcaseCloseListener(this), 4L);
    }
}
