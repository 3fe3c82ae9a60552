/*
 * Hosts the Returns screen as a ViewPager of pages supplied by ReturnsPagerAdapter, with the pages
 * linked to a PagerSlideTabStrip. Every page is kept alive offscreen, so each page's fragment
 * keeps its loaded list. It also runs a three-step showcase in which each step's click moves the
 * pager to the page the next step describes. The chain ends by returning to page 0. onCreate
 * enables the options menu and logs the screen view, and onCreateView builds the pager and starts
 * the showcase.
 */
package com.paytm.merchants.fragments.returns;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.paytm.merchants.R;
import com.paytm.merchants.adapters.ReturnsPagerAdapter;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.PagerSlideTabStrip;

public class ReturnsTabFragment extends Fragment {

    public static final String TAG = ReturnsTabFragment.class.getSimpleName();
    public PagerSlideTabStrip mReturnTab;
    public ViewPager mViewPager;
    public ReturnsPagerAdapter mReturnPagerAdapter;
    public String tabID = null;
    public static int tabPos = 0;

    private void initComponents(View rootView) {
        try {

            mReturnTab = (PagerSlideTabStrip) rootView.findViewById(R.id.tabs);
            mViewPager = (ViewPager) rootView.findViewById(R.id.pager);

            // The child fragment manager ties the page fragments to this fragment's lifecycle
            // rather than the activity's.
            mReturnPagerAdapter = new ReturnsPagerAdapter(getActivity(),getChildFragmentManager());
            mViewPager.setAdapter(mReturnPagerAdapter);
            mReturnTab.setViewPager(mViewPager);
            // Setting the offscreen limit to the page count keeps every page created at once.
            // Switching tabs then never destroys a page's view or refetches its list.
            mViewPager.setOffscreenPageLimit(mReturnPagerAdapter.getCount());
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });





        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ReturnsTabFragment newInstance() {
        ReturnsTabFragment returnsTabFragment = new ReturnsTabFragment();
        return returnsTabFragment;
    }

    private void showReturnShowcase(final View view)
    {
        try {
            // The first three entries of returntab title the three showcase steps in order.
            final String[] title = getResources().getStringArray(R.array.returntab);
            if(isAdded()) {
                // Each step shows its showcase and, in the click handler, moves the pager and
                // starts the next step. The steps therefore run strictly one after another: page
                // 1, then page 2, then back to page 0 when the last one is closed.
                Utils.displayShowcase(getActivity(),view.findViewById(R.id.showcase1), title[0],
                        getString(R.string.show_case_return_1),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                mViewPager.setCurrentItem(1);

                                Utils.displayShowcase(getActivity(), view.findViewById(R.id.showcase2), title[1],
                                        getString(R.string.show_case_return_2),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                mViewPager.setCurrentItem(2);

                                                Utils.displayShowcaseClose(getActivity(), view.findViewById(R.id.showcase3), title[2],
                                                        getString(R.string.show_case_return_3),
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                mViewPager.setCurrentItem(0);


                                                            }
                                                        },
                                                        14L);
                                            }
                                        }
                                        , 13L);
                            }
                        }
                        , 12L);
            }




        }catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Logged once each time the fragment is created, not each time it becomes visible.
        AnalyticsHelper.logScreen("Screenviews for Returns");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_returns_tab, container, false);

        initComponents(rootView);
        // Runs after initComponents, because the click handlers use mViewPager and look up the
        // showcase views inside rootView.
        showReturnShowcase(rootView);


        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }




}
