/*
 * Hosts the payments screen: a ViewPager of three tabs from PaymentPagerAdapter, tied to a
 * PagerSlideTabStrip and opened on the tab held in the static tabPos. Later page changes log a
 * per-tab screen-view name through AnalyticsHelper. Once the view is built, a chain of showcase
 * hints walks through the three tabs; each hint's click listener moves the pager to the next tab
 * and shows the next hint, and the last returns the pager to the first tab.
 */
package com.paytm.merchants.fragments.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.search.SearchPaymentActivity;
import com.paytm.merchants.adapters.PaymentPagerAdapter;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.PagerSlideTabStrip;

/**
 * A simple {@link Fragment} subclass.
 */
public class PaymentFragment extends Fragment {

    public static final String TAG = PaymentFragment.class.getSimpleName();
    /**
     * Static, so it is shared by every instance: newInstance writes it and onViewCreated reads it,
     * and the latest call wins.
     */
    public static int tabPos = 0;
    public PagerSlideTabStrip tabs;
    public ViewPager pager;
    public int lastSelectedPos = -1;
    public boolean isCustomDialogShowing = false;
    public String mTabIdString;
    public boolean isSearchShow;
    public int selectedPage;

    public PaymentFragment() {
    }

    /**
     * Opens the search screen for payments, passing the tab id as the string extra "2".
     */
    private void searchAction() {

        Intent intent = new Intent(getActivity(), SearchPaymentActivity.class);
        mTabIdString = "2";
        intent.putExtra("tab_id", mTabIdString);
        startActivity(intent);

    }

    /**
     * Shows three hints in sequence, each started from the previous hint's click listener. It
     * needs the paymenttab array to have at least three titles. It runs only while the fragment is
     * attached, because it reads resources, and any exception is printed.
     */
    private void displayShowcase(final View leftItem, final View middleItem,
                                 final View rightItem) {
        try {

            if (isAdded()) {
                final String[] paymentTitles = getResources()
                        .getStringArray(R.array.paymenttab);
                Utils.displayShowcase(
                        getActivity(),
                        leftItem,
                        paymentTitles[0],
                        getString(R.string.show_case_payment_date_wise),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pager.setCurrentItem(1);
                                Utils.displayShowcase(
                                        getActivity(),
                                        middleItem,
                                        paymentTitles[1],
                                        getString(R.string.show_case_payment_inprocess_order),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                pager.setCurrentItem(2);
                                                Utils.displayShowcaseClose(
                                                        getActivity(),
                                                        rightItem,
                                                        paymentTitles[2],
                                                        getString(R.string.show_case_payment_order_wise),
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    View view) {
                                                                pager.setCurrentItem(0);
                                                            }
                                                        }, 15);

                                            }
                                        }, 10);

                            }
                        }, 9);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position is not put in an arguments Bundle; it is kept only in the static tabPos.
     */
    public static PaymentFragment newInstance(int position) {
        PaymentFragment fragment = new PaymentFragment();
        tabPos = position;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes instead of creating a new one.
        setRetainInstance(true);
        AnalyticsHelper.logScreen("Screenviews for Payments");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payment, container, false);
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabs = (PagerSlideTabStrip) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);
        // Uses the child fragment manager, so the tab fragments are owned by this fragment rather
        // than by the activity.
        PaymentPagerAdapter adapter = new PaymentPagerAdapter(getActivity(),
                getChildFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // Set after the adapter is attached, because the pager has no pages before that.
        pager.setCurrentItem(tabPos);

        // Added after the initial setCurrentItem, so the opening tab is not logged here; only
        // later page changes are.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                switch (position) {


                    case 0:
                        AnalyticsHelper.logScreen("Screenviews for Payments - Datewise");
                        break;
                    case 1:
                        AnalyticsHelper.logScreen("Screenviews for Payments - Inprocess Orders");
                        break;
                    case 2:
                        AnalyticsHelper.logScreen("Screenviews for Payments - Orderwise");
                        break;
                }


            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The three anchor views come from this fragment's layout, one for each tab's hint.
        displayShowcase(view.findViewById(R.id.showcaseLeft),
                view.findViewById(R.id.showcaseMiddle),
                view.findViewById(R.id.showcaseRight));

    }


}
