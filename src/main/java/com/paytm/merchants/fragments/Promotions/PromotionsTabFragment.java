/*
 * Hosts the promotions tab strip and ViewPager, whose pages come from PromotionsPagerAdapter. When
 * the view is built, it wires the adapter to the pager and tab strip, logs an analytics event when
 * page 0 or 1 is selected, and starts a two-step showcase walkthrough. It is registered on the
 * Otto bus from attach to detach. On a PromotionEvent it asks the pager adapter to refresh its
 * pages.
 */
package com.paytm.merchants.fragments.Promotions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.paytm.merchants.R;
import com.paytm.merchants.adapters.PromotionsPagerAdapter;
import com.paytm.merchants.models.Promotion.PromotionEvent;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.PagerSlideTabStrip;
import com.squareup.otto.Subscribe;

public class PromotionsTabFragment extends Fragment {
    public static final String TAG = PromotionsTabFragment.class.getSimpleName();

    public PagerSlideTabStrip mReturnTab;
    public ViewPager mViewPager;
    public PromotionsPagerAdapter mPromotionPagerAdapter;

    private void initComponents(View view) {
        try {
            mReturnTab = view.findViewById(R.id.tabs);
            mViewPager = view.findViewById(R.id.pager);

            // Uses the child fragment manager because the pages are fragments nested inside this
            // one.
            mPromotionPagerAdapter = new PromotionsPagerAdapter(getActivity(), getChildFragmentManager());
            mViewPager.setAdapter(mPromotionPagerAdapter);
            // The strip is attached after the pager has its adapter, because it needs the pages to
            // draw its tabs.
            mReturnTab.setViewPager(mViewPager);
            // Setting the limit to the page count keeps every page alive off screen, so swiping
            // between tabs does not destroy and rebuild the list pages.
            mViewPager.setOffscreenPageLimit(mPromotionPagerAdapter.getCount());
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Both tabs log the same event name and differ only in the tab-name value; any
                    // other position logs nothing.
                    switch (position) {
                        case 0:
                            AnalyticsHelper.setNewAnalyticsDataEvent(getContext(),
                                    "seller_panel_promotions_tab_clicked", "seller_panel_promotions_tab_name",
                                    "Promotions");
                            break;
                        case 1:
                            AnalyticsHelper.setNewAnalyticsDataEvent(getContext(),
                                    "seller_panel_promotions_tab_clicked", "seller_panel_promotions_tab_name",
                                    "Participated");
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PromotionsTabFragment newInstance() {
        return new PromotionsTabFragment();
    }

    /**
     * Shows a showcase on showcase1 with the first title. Its click handler moves the pager and
     * shows a second showcase on showcase2 with the second title, and closing that one returns the
     * pager to page 0.
     */
    private void showPromotionShowcase(View view) {
        try {
            // The array needs at least two entries, since both title[0] and title[1] are read.
            final String[] title = getResources().getStringArray(R.array
                    .promotionstab);
            // Skips the walkthrough when the fragment is not attached, because getActivity and
            // getString need a host.
            if (isAdded())
                Utils.displayShowcase(getActivity(), view.findViewById(R.id.showcase1),
                        title[0], getString(R.string.show_case_promotion),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mViewPager.setCurrentItem(2);
                                Utils.displayShowcaseClose(getActivity(),
                                        view.findViewById(R.id.showcase2),
                                        title[1], getString(R.string.show_case_participated),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mViewPager.setCurrentItem(0);
                                            }
                                        }, 18L);
                            }
                        }, 17L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void answerUpdateEvent(PromotionEvent event) {
        // Refreshes the pager adapter when a promotion event is posted on the bus.
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered on attach so the fragment can receive events before its view exists; onDetach
        // undoes this.
        Utils.getOttoBusInstance().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Logged once per fragment creation, not per tab change; tab changes are logged in
        // onPageSelected.
        AnalyticsHelper.logScreen("Screenviews for Promotions");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotions_tab, container, false);
        initComponents(view);
        showPromotionShowcase(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Utils.getOttoBusInstance().unregister(this);
    }
}
