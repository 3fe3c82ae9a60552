/*
 * Hosts a tabbed catalogue screen: a ViewPager filled by CatalogPagerAdapter is bound to a
 * PagerSlideTabStrip, and each page selection is logged to analytics and stored in the static
 * tabID. newInstance writes the starting tab into static fields that initComponents reads when the
 * view is built, so all instances share one starting tab. onCreateView reads the add-product
 * preference that the options menu uses, then builds the pager and starts a three-step showcase
 * that moves the pager across tabs. The fragment listens on the Otto bus from onAttach to
 * onDestroy, so a RefreshCatalogEvent can switch it to the third tab.
 */
package com.paytm.merchants.fragments.catalog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.addproductcatalog.SelectProductCategoryActivity;
import com.paytm.merchants.activities.search.SearchCatalogActivity;
import com.paytm.merchants.adapters.CatalogPagerAdapter;
import com.paytm.merchants.models.event.RefreshCatalogEvent;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.PagerSlideTabStrip;
import com.squareup.otto.Subscribe;

public class CatalogTabFragment extends Fragment
{

    public static final String TAG = CatalogTabFragment.class.getSimpleName();
    /**
     * Starting tab requested by newInstance; being static, it persists across instances until the
     * next newInstance call.
     */
    public static int tabPos = 0;
    /**
     * Tab last selected or requested, read when logging the add-product click so the event carries
     * the tab name from Utils.tabAnalyticsStatus.
     */
    public static int tabID = 0;
    public ViewPager mViewPager;
    /**
     * Passed to CatalogPagerAdapter as it stands; nothing in this class changes it from 0.
     */
    public int item_pos = 0;
    public PagerSlideTabStrip mCatalogTab;
    /**
     * Loaded from the show_add_product_catalog preference (default false) in onCreateView and used
     * to show or hide the add-product menu item.
     */
    public boolean isShowAddProduct;


    /**
     * Any exception while building the pager is printed and swallowed, leaving the view without a
     * working pager.
     */
    private void initComponents(View view)
    {
        try
        {
            mCatalogTab = (PagerSlideTabStrip) view.findViewById(R.id.tabs);
            mViewPager = (ViewPager) view.findViewById(R.id.pager);

            CatalogPagerAdapter adapter = new CatalogPagerAdapter(getActivity(), getChildFragmentManager(), item_pos);

            mViewPager.setAdapter(adapter);
            mCatalogTab.setViewPager(mViewPager);
            // Page 0 is the pager's default, so a move is made only for other tabs; for example
            // newInstance(2) opens on the third tab.
            if (tabPos != 0)
                mViewPager.setCurrentItem(tabPos);

            // Setting the off-screen limit to the adapter's page count keeps every tab's page
            // alive, so switching tabs doesn't rebuild them.
            mViewPager.setOffscreenPageLimit(adapter.getCount());
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                }

                @Override
                public void onPageSelected(int position)
                {
                    // Positions 0, 1 and 2 map to In Stock, Out of Stock and Non Live Product; any
                    // other position leaves tabID unchanged and logs nothing.
                    switch (position)
                    {
                        case 0:
                            tabID = 0;

                            AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_catalogue_tab_clicked",
                                    "seller_panel_catalogue_tab_name", "In Stock");
                            break;
                        case 1:
                            tabID = 1;

                            AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_catalogue_tab_clicked",
                                    "seller_panel_catalogue_tab_name", "Out of Stock");
                            break;

                        case 2:
                            tabID = 2;

                            AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_catalogue_tab_clicked",
                                    "seller_panel_catalogue_tab_name", "Non Live Product");
                            break;

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {

                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Sets both statics before creating the fragment; nothing goes into its arguments, so the tab
     * choice lives only in these shared fields.
     */
    public static CatalogTabFragment newInstance(int tabPos)
    {
        CatalogTabFragment.tabPos = tabPos;
        tabID = tabPos;
        return new CatalogTabFragment();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Registration lets answerRefreshEventCall receive bus events; onDestroy undoes it.
        Utils.getOttoBusInstance().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);

        AnalyticsHelper.logScreen("Screenviews for Catalogue");
    }

    @Override
    public void setMenuVisibility(final boolean visible)
    {
        super.setMenuVisibility(visible);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items already in the menu, so only catalog_menu's items are
        // shown.
        menu.clear();
        inflater.inflate(R.menu.catalog_menu, menu);
        // Visibility follows isShowAddProduct, which stays false until onCreateView reads the
        // preference.
        menu.findItem(R.id.action_add_product).setVisible(isShowAddProduct);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_catalog_tab, container, false);
        isShowAddProduct = AppSharedPreference.getBoolean("show_add_product_catalog", false, getActivity());
        initComponents(view);
        // Runs after initComponents because its click handlers move mViewPager.
        showCatalogShowCase(view);
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        Utils.getOttoBusInstance().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Logs the click with the current tab's name derived from tabID, then opens category
            // selection with isFirstScreen set to true.
            case R.id.action_add_product:
                Intent i;
                AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_catalogue_add_product_clicked",
                        "seller_panel_catalogue_tab_name", Utils.tabAnalyticsStatus(tabID));

                i = new Intent(getActivity(), SelectProductCategoryActivity.class);
                i.putExtra("isFirstScreen", true);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case R.id.action_search_catalog:
                AnalyticsHelper.setAnalyticsDataEvent(getContext(), "seller_panel_catalogue_search_icon_clicked");
                Intent intent = new Intent(getActivity(), SearchCatalogActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the two handled items as consumed; other ids go to the superclass.
        return true;
    }

    // Walks the user through the three tabs, one showcase after another
    private void  showCatalogShowCase(final View view) {
        try {
            // Skips the walkthrough when the fragment is not attached, since getResources and
            // getString need a host.
            if (isAdded()) {

                // The array needs at least three entries, one title per tab showcase.
                final String[] title = getResources().getStringArray(R.array.catalog_tab_new);

                // Each click moves the pager to the next tab before showing that tab's showcase;
                // clicking the third one returns the pager to tab 0.
                Utils.displayShowcase(getActivity(), view.findViewById(R.id.showcase1), title[0], getString(R.string.show_case_catalog_1), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(1);
                        Utils.displayShowcase(getActivity(), view.findViewById(R.id.showcase2), title[1], getString(R.string.show_case_catalog_2), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mViewPager.setCurrentItem(2);
                                Utils.displayShowcaseClose(getActivity(), view.findViewById(R.id.showcase3), title[2], getString(R.string.show_case_catalog_3), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mViewPager.setCurrentItem(0);
                                    }
                                }, 7L);
                            }
                        }, 6L);
                    }
                }, 5L);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void answerRefreshEventCall(final RefreshCatalogEvent eventCall) {
        // Events with fromInQC false switch to the third tab (logged as Non Live Product); events
        // with fromInQC true leave the pager where it is.
        if(!eventCall.fromInQC) {
            mViewPager.setCurrentItem(2);
        }
    }

}
