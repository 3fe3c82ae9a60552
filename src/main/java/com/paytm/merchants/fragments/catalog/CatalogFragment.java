/*
 * Shows the catalog screen: a ViewPager of catalog pages with a tab strip, a floating add button,
 * and a menu for adding or searching products. newInstance stores the requested tab in a static
 * field. onViewCreated later reads it to choose the adapter's item position and the starting page,
 * so newInstance must run before the view is created. The fragment is on the Otto bus from
 * onAttach to onDestroy, and a refresh event not flagged fromInQC moves the pager to page 2. Page
 * changes and taps are reported through AnalyticsHelper, and a chained showcase tour starts once
 * the view is built.
 */
package com.paytm.merchants.fragments.catalog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.addproductcatalog.SelectProductCategoryActivity;
import com.paytm.merchants.activities.search.SearchCatalogActivity;
import com.paytm.merchants.adapters.CatalogPagerAdapter;
import com.paytm.merchants.models.event.BadgeCount;
import com.paytm.merchants.models.event.RefreshCatalogEvent;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.PagerSlideTabStrip;
import com.squareup.otto.Subscribe;

public class CatalogFragment extends Fragment {

    public static final String TAG = CatalogFragment.class.getSimpleName();

    public ViewPager pager;
    public PagerSlideTabStrip tabs;
    public FloatingActionButton mFab;
    /**
     * Passed to CatalogPagerAdapter. onViewCreated sets it to 0 for tabPos 2 and to 1 for tabPos
     * 3, and leaves it unchanged for any other tabPos.
     */
    public int item_pos = 0;
    /**
     * Static, so every instance shares it and it keeps the last value given to newInstance; it is
     * read in onViewCreated rather than kept in fragment arguments.
     */
    public static int tabPos = 0;

    // Walks the user through each tab in turn, one showcase after the other
    private void displayShowcase(final View view) {
        try {
            if (isAdded()) {
                // The four steps read their titles at indices 0 to 3, so the array needs at least
                // four entries.
                final String[] stringArray = getResources().getStringArray(R.array.catalogtab);
                // Each click handler moves the pager to the next page before showing the next
                // step, and the closing step's handler returns the pager to page 0.
                Utils.displayShowcase(getActivity(),view.findViewById(R.id.showcase1), stringArray[0], getString(R.string.show_case_catalog_1), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(1);
                        Utils.displayShowcase(getActivity(),view.findViewById(R.id.showcase2), stringArray[1], getString(R.string.show_case_catalog_2), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pager.setCurrentItem(2);
                                Utils.displayShowcase(getActivity(),view.findViewById(R.id.showcase3), stringArray[2], getString(R.string.show_case_catalog_3), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pager.setCurrentItem(3);
                                        Utils.displayShowcaseClose(getActivity(),view.findViewById(R.id.showcase4), stringArray[3], getString(R.string.show_case_catalog_4), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                pager.setCurrentItem(0);
                                            }
                                        }, 8);
                                    }
                                },7);
                            }
                        },6);
                    }
                },5);

            }
        } catch (Exception e) {
            // An exception while setting up the first step is only printed, and no tour is shown.
            e.printStackTrace();
        }
    }

    public static CatalogFragment newInstance(int tab_pos) {
        // Writes the shared static instead of the fragment's arguments, so the value applies to
        // whichever instance next runs onViewCreated.
        tabPos = tab_pos;
        return new CatalogFragment();
    }

    @Subscribe
    public void answerBadgeCountEventCall(BadgeCount event) {
        setBadge(event);
    }

    @Subscribe
    public void answerRefreshEventCall(RefreshCatalogEvent event) {
        // pager stays null until onViewCreated runs, so an event that arrives earlier is ignored;
        // page 2 is the page that the listener below logs as QC.
        if (!event.fromInQC && pager != null)
            pager.setCurrentItem(2);
    }

    private void setBadge(BadgeCount result) {
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Registration starts here, before any view exists, which is why the refresh handler
        // checks pager for null.
        Utils.getOttoBusInstance().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Logged here because the page listener is added only after the initial setCurrentItem, so
        // the starting page never reaches onPageSelected.
        AnalyticsHelper.logScreen("Screenviews for Catalog - Active"); // by default
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items already in the menu so that only the catalog_menu entries are shown.
        menu.clear();
        inflater.inflate(R.menu.catalog_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.getOttoBusInstance().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_product:
                AnalyticsHelper.logEvent("UI Actions", "Add CatalogItem From Menu", "Tap on Add CatalogItem from menu");
                Intent intent = new Intent(getActivity(), SelectProductCategoryActivity.class);
                // Same intent, extra and transition as the floating button's handler below.
                intent.putExtra("isFirstScreen", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            case R.id.action_search_catalog:
                AnalyticsHelper.logEvent("UI Actions", "Search Catalog", "Catalog landing page search button click");
                startActivity(new Intent(getActivity(), SearchCatalogActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
        }
        // Any other item id goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFab = (FloatingActionButton) view.findViewById(R.id.fab);
        tabs = (PagerSlideTabStrip) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);

        // Example: tabPos 2 gives item_pos 0 and starting page 2; tabPos 3 gives item_pos 1 and
        // also starting page 2; tabPos 0 or 1 keeps item_pos at 0 and starts on that page.
        if (tabPos == 2) {
            item_pos = 0;
        } else if (tabPos == 3) {
            item_pos = 1;
        }

        CatalogPagerAdapter adapter = new CatalogPagerAdapter(getActivity(), getChildFragmentManager(), item_pos);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        if (tabPos == 3)
            pager.setCurrentItem(tabPos - 1);
        else
            pager.setCurrentItem(tabPos);

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("UI Actions", "Catalog Add product action", "Catalog (+) tap -add product");
                Intent intent = new Intent(getActivity(), SelectProductCategoryActivity.class);
                intent.putExtra("isFirstScreen", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        // A limit equal to the page count keeps every page's fragment alive while another page is
        // shown, so switching tabs does not recreate them and reload their lists.
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 3 each log their own screen name; any other position logs
                // nothing.
                switch (position) {
                    case 0:
                        AnalyticsHelper.logScreen("Screenviews for Catalog - Active");
                        break;

                    case 1:
                        AnalyticsHelper.logScreen("Screenviews for Catalog - Out Of Stock");
                        break;

                    case 2:
                        AnalyticsHelper.logScreen("Screenviews for Catalog - QC");
                        break;

                    case 3:
                        AnalyticsHelper.logScreen("Screenviews for Catalog - Inactive");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs last so that pager is already assigned before the showcase click handlers call
        // setCurrentItem.
        displayShowcase(view);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
    }
}
