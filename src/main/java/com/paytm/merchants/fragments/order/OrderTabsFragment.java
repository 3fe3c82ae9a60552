/*
 * Hosts the orders screen: a ViewPager filled by OrderPagerAdapter and linked to a tab strip,
 * opening at the page that newInstance stored in a static field. onCreateView reads the
 * notification-cancel flag from the arguments, builds the pager, then starts a chain of showcase
 * hints. Each hint's click listener moves the pager to the next page and shows the next hint,
 * ending back on page 0. tabID holds a comma-separated ID list for the current page and is
 * rewritten whenever a page is selected.
 */
package com.paytm.merchants.fragments.order;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.paytm.merchants.R;
import com.paytm.merchants.adapters.OrderPagerAdapter;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.PagerSlideTabStrip;

public class OrderTabsFragment extends Fragment {

    public static final String TAG = OrderTabsFragment.class.getSimpleName();

    /**
     * Static, so newInstance can set it before the fragment exists, and the value carries over to
     * later instances; initComponents reads it as the starting page.
     */
    public static int tabPos = 0;

    public OrderPagerAdapter mOrderPagerAdapter;
    public ViewPager mViewPager;
    public PagerSlideTabStrip mOrderTab;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    /**
     * First set in initComponents: "6,8" when opened from a notification cancel, otherwise the
     * same list page 0 uses.
     */
    public String tabID = null;
    /**
     * Must be read before initComponents runs, because both the adapter and the first tabID depend
     * on it.
     */
    public boolean isFromNotificationCancel = false;

    private void initComponents(View view) {
        try {
            mOrderTab = view.findViewById(R.id.tabs);
            mViewPager = view.findViewById(R.id.pager);

            mOrderPagerAdapter = new OrderPagerAdapter(getActivity(), getChildFragmentManager(), isFromNotificationCancel);

            mViewPager.setAdapter(mOrderPagerAdapter);
            // Keeps the start page inside 0..count-1; with 4 pages and tabPos 5 the pager stays on
            // page 0.
            if (tabPos < mOrderPagerAdapter.getCount()) {
                mViewPager.setCurrentItem(tabPos);
            }
            // The strip is linked after the adapter is set, so the tabs come from the adapter's
            // pages.
            mOrderTab.setViewPager(mViewPager);
            AnalyticsHelper.logScreen("Screenviews for Orders");
            if(isFromNotificationCancel){
                tabID = "6,8";
            }else {
                tabID = "2,5,13,23";
            }
            // A limit equal to the page count keeps every page alive, so switching tabs does not
            // rebuild them.
            mViewPager.setOffscreenPageLimit(mOrderPagerAdapter.getCount());
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {

                    // Only pages 0 to 3 are mapped; any other index leaves tabID unchanged and
                    // logs no event. Once page 0 is selected, the notification-cancel list "6,8"
                    // is replaced by "2,5,13,23".
                    switch(i) {
                        case 0:
                            tabID = "2,5,13,23";  // New Orders
                            AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_orders_tab_clicked","seller_panel_orders_tab_name","New Orders");
                            break;
                        case 1:
                            tabID = "25";  // To Ship
                            AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_orders_tab_clicked","seller_panel_orders_tab_name","To Ship");
                            break;
                        case 2:
                            tabID = "15";  // In Transit
                            AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_orders_tab_clicked","seller_panel_orders_tab_name","In Transit");
                            break;
                        case 3:
                            tabID = "16,17,18,118,119";  // Completed
                            AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_orders_tab_clicked","seller_panel_orders_tab_name","Completed");
                            break;
                    }



                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        } catch (Exception e) {
            // Any failure during setup is only printed, so the view is still returned, possibly
            // partly set up.
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_tabs, container, false);
        // Read here, ahead of initComponents, which builds the adapter from this flag.
        isFromNotificationCancel = getArguments().getBoolean("isFromNotificationCancel");

        initComponents(view);
        // Must follow initComponents, since the showcase listeners drive mViewPager.
        showOrderShowcase(view);

            // Consume back key presses on this view
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Only the down event of the back key is consumed; returning false leaves
                    // every other key to normal handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            Toast.makeText(getActivity(), "Back Pressed", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    }

                    return false;
                }
            });

        return view;
    }


    /**
     * Stores the start page in the static tabPos rather than in the fragment's arguments.
     */
    public static OrderTabsFragment newInstance(int pos) {
        tabPos = pos;
        return new OrderTabsFragment();
    }

    private void showOrderShowcase(View view) {
        try {
            // No hint is shown when the fragment is detached or its activity is closing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // The chain indexes this array from 0 to 3, one title per hint, so it needs at least
            // four entries.
            String[] sTitles = getResources().getStringArray(R.array.catalogtabs);
            if (isAdded()) {
                final View showcaseView = view.findViewById(R.id.showcase0);

                // The first hint anchors on showcase0 and, when clicked, hands the root view and
                // titles to the next listener. The last argument rises from 1L to 4L along the
                // chain.
                Utils.displayShowcase(getActivity(), showcaseView, sTitles[0], getString(R.string.show_case_order_1),
                        new ShowcaseTabOneListener(this, view, sTitles), 1L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
