/*
 * Supplies the payment screen's tabbed pager. Tab titles come from the paymenttab string array,
 * and each position maps to a new fragment instance that is given that position. Position 0 gives
 * PaidAmountPaymentFragment, position 1 gives InprocessPaymentFragment, and every higher position
 * gives UnpaidOrdersPaymentFragment. The tab strip reads its icons through
 * PagerSlideTabStrip.IconTabProvider.
 */
package com.paytm.merchants.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.paytm.merchants.R;
import com.paytm.merchants.fragments.payment.InprocessPaymentFragment;
import com.paytm.merchants.fragments.payment.PaidAmountPaymentFragment;
import com.paytm.merchants.fragments.payment.UnpaidOrdersPaymentFragment;
import com.paytm.merchants.widget.PagerSlideTabStrip;

public class PaymentPagerAdapter extends BasePagerAdapter implements PagerSlideTabStrip.IconTabProvider {

    public final String[] titles;
    /**
     * Both icon arrays hold three entries, so paymenttab should have at most three titles to keep
     * the index lookups in range.
     */
    public int[] icon = {R.drawable.ic_date_wise, R.drawable.ic_date_wise, R.drawable.ic_order_wise};
    public int[] SWITCH_ICONS = {
            R.drawable.selector_tab_payment_1, R.drawable.selector_tab_payment_2, R.drawable.selector_tab_payment_3};


    public PaymentPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        // Titles are read once here, and getCount follows their number.
        titles = context.getResources().getStringArray(R.array.paymenttab);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public int getIconId(int index) {
        return icon[index];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        if (position == 0) {
            f = PaidAmountPaymentFragment.newInstance(position);
        } else if (position == 1) {
            f = InprocessPaymentFragment.newInstance(position);
        } else {
            f = UnpaidOrdersPaymentFragment.newInstance(position);
        }
        return f;
    }

    @Override
    public int getPageIconResId(int position) {
        return SWITCH_ICONS[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
