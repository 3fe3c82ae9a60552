/*
 * Shows one tab's promotions, grouped by product category, in a RecyclerView. When the view is
 * created, initComponents binds the widgets and hands an empty category list to the adapter, then
 * getPromotionData clears the item list and queues a Volley request for the promotions URL. The
 * response listener filters the parsed items by tab: tab 1 keeps unsubscribed promotions whose
 * participation deadline has not passed, and any other tab keeps subscribed ones. It then sorts
 * the kept items into the fixed category titles and shows a status text when no category has
 * items. The fragment is registered on the Otto bus only while its view exists.
 */
package com.paytm.merchants.fragments.Promotions;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.PromotionCategoryAdapter;
import com.paytm.merchants.models.Promotion.PromotionCategory;
import com.paytm.merchants.models.Promotion.PromotionItem;
import com.paytm.merchants.models.event.TimeChooser;
import com.paytm.merchants.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class PromotionsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;
    public ProgressBar mProgressBar;
    public int tabID;
    public TextView mTxtStatus, mTxtDateFrom;
    public Spinner mSpinnerFilter;
    public PromotionCategoryAdapter mPromotionCategoryAdapter;
    /**
     * Categories the adapter draws. The adapter is built around this same list, so the response
     * listener adds to it and then only needs notifyDataSetChanged. Only categories that received
     * at least one item are added.
     */
    public ArrayList<PromotionCategory> mPromotionCategories;
    /**
     * Items kept after the tab filter. It is cleared before each request, and the grouping loops
     * scan it in full once per category title.
     */
    public List<PromotionItem> mPromotionList;
    public int count = 0;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public AlertDialog mAlertDialog;
    public TimeChooser mTimeChooser = null;
    /**
     * Set to true when a request is queued and to false when its response reaches an attached
     * fragment.
     */
    public boolean loading = true;

    /**
     * Category titles, in display order. An item is grouped only when its categories string equals
     * one of these exactly, so an item with any other value is never shown.
     */
    public String[] category = {"Apparel", "Fashion Accessories", "Footwear", "Home & Kitchen",
            "Electronics", "Mobile & Accessories", "Automotive", "Sports & Health", "Baby, Kids & Toys",
            "Gifts & Sweets", "Books & Stationary", "Industrial Supplies"};

    private void getPromotionData(int i) {
        // Clearing first keeps items from an earlier response out of the new filtering and
        // grouping.
        mPromotionList.clear();
        loadPromotionList(UrlBuilder.getPromotionsListURL(getContext()), i);
    }

    private void initComponents(View view) {
        try {
            mRecyclerView = view.findViewById(R.id.recycler_list_items);
            mProgressBar = view.findViewById(R.id.progress);
            mTxtStatus = view.findViewById(R.id.txtMsg);
            mTxtDateFrom = view.findViewById(R.id.tvDateFrom);
            mSpinnerFilter = view.findViewById(R.id.spinnerFilter);

            mRecyclerView.setHasFixedSize(true);

            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);

            mSwipeRefreshLayout = view.findViewById(R.id.swipe_view);
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(),
                    R.color.pull_color_1), ContextCompat.getColor(getActivity(),
                    R.color.pull_color_2));
            // Pull-to-refresh starts disabled; among the shown methods only updateReturnList turns
            // it on.
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            // Reads the tab id that newInstance stored. It selects the filter branch in the
            // response listener and is also passed to the adapter.
            tabID = getArguments().getInt("tab_id");

            mPromotionCategories = new ArrayList<>();
            mPromotionList = new ArrayList<>();

            mPromotionCategoryAdapter = new PromotionCategoryAdapter(mPromotionCategories,
                    getActivity(), tabID);
            mRecyclerView.setAdapter(mPromotionCategoryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A promotion is still open if its deadline is now or later.
    private boolean isValidPromotion(String str) {
        // Rewrites an ISO timestamp such as "...T10:30:00.000Z" into "... 10:30:00" so it fits the
        // pattern below. Then it parses the value as UTC and compares it with the current instant.
        // A null string or a parse failure makes the promotion count as closed (false).
        try {
            str = str.replace("T", " ").replace(".000Z", "");
            SimpleDateFormat oldDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // The trailing Z that was stripped marks UTC, so the parser needs UTC to read the same
            // instant.
            oldDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = oldDateFormat.parse(str);
            // A result of 0 counts as open, so a deadline equal to the current moment still
            // passes.
            if (date.compareTo(Calendar.getInstance(TimeZone.getDefault()).getTime()) >= 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    private void loadPromotionList(String url, int i) {
        try {
            loading = true;
            // Shows the spinner and hides the empty-state text while the request is in flight; the
            // listener reverses both.
            mProgressBar.setVisibility(View.VISIBLE);
            mTxtStatus.setVisibility(View.GONE);
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response can arrive after the fragment has been detached; in that case
                    // no view or list is touched.
                    if (getActivity() != null && isAdded()) {
                        try {
                            loading = false;
                            mProgressBar.setVisibility(View.GONE);
                            JSONObject jsonObject = new JSONObject((response));
                            // The body must be a JSON object whose "promotion_calendar" value is
                            // an array of promotions. A missing key or malformed JSON throws into
                            // the catch below and leaves both lists unchanged.
                            PromotionItem[] list = new Gson().fromJson(jsonObject.getString("promotion_calendar"),
                                    PromotionItem[].class);
                            // Tab 1 lists promotions that are not yet joined and can still be
                            // joined; an expired deadline drops the item even though it is
                            // unsubscribed.
                            if (i == 1) {
                                for (int j = 0; j < list.length; j++) {
                                    if (!list[j].is_subscribed && isValidPromotion(list[j].participate_before)) {
                                        mPromotionList.add(list[j]);
                                    }
                                }

                                // For each title, every kept item is checked. The category's id
                                // ends up as the id of the last matching item: with Footwear items
                                // of id 5 and then 9, the category gets id 9 and holds both items.
                                for (int j = 0; j < category.length; j++) {
                                    PromotionCategory promotionCategory = new PromotionCategory();
                                    promotionCategory.title = category[j];
                                    for (int k = 0; k < mPromotionList.size(); k++) {
                                        PromotionItem promotionItem = mPromotionList.get(k);
                                        if (category[j].equals(promotionItem.categories)) {
                                            promotionCategory.id = promotionItem.id;
                                            promotionCategory.items.add(promotionItem);
                                        }
                                    }
                                    // Empty categories are skipped, so the status text below
                                    // appears exactly when no title matched any kept item.
                                    if (promotionCategory.items.size() > 0) {
                                        mPromotionCategories.add(promotionCategory);
                                    }
                                }
                            } else {
                                // Every other tab keeps subscribed promotions regardless of their
                                // deadline.
                                for (int j = 0; j < list.length; j++) {
                                    if (list[j].is_subscribed) {
                                        mPromotionList.add(list[j]);
                                    }
                                }

                                for (int j = 0; j < category.length; j++) {
                                    PromotionCategory promotionCategory = new PromotionCategory();
                                    promotionCategory.title = category[j];
                                    for (int k = 0; k < mPromotionList.size(); k++) {
                                        PromotionItem promotionItem = mPromotionList.get(k);
                                        if (category[j].equals(promotionItem.categories)) {
                                            promotionCategory.id = promotionItem.id;
                                            promotionCategory.items.add(promotionItem);
                                        }
                                    }
                                    if (promotionCategory.items.size() > 0) {
                                        mPromotionCategories.add(promotionCategory);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse failure, so the adapter and status text always
                        // reflect the current category list.
                        mPromotionCategoryAdapter.notifyDataSetChanged();
                        if (mPromotionCategories.size() == 0) {
                            mTxtStatus.setVisibility(View.VISIBLE);
                        } else {
                            mTxtStatus.setVisibility(View.GONE);
                        }

                    }
                }
            };

            // No error listener is passed here, so this method sets no error handling of its own.
            StringRequest strRequest = new StringRequest(getActivity(), url, listener, null);
            VolleyWrapper.getRequestQueue().add(strRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the index under "tab_id", the key that onCreate and initComponents read back.
     */
    public static PromotionsListFragment newInstance(int index) {
        PromotionsListFragment fragment = new PromotionsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stops the refresh spinner and enables pull-to-refresh. It adopts the given list when no
     * adapter exists yet and appends to the current list otherwise. Unlike the response listener,
     * it chooses the status text by item count rather than category count.
     */
    private void updateReturnList(List<PromotionItem> promotionItems) {
        try {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setRefreshing(false);

            if (mPromotionCategoryAdapter == null) {
                mPromotionList = promotionItems;
                mPromotionCategoryAdapter = new PromotionCategoryAdapter(mPromotionCategories, getActivity(), tabID);
                mRecyclerView.setAdapter(mPromotionCategoryAdapter);
            } else {
                mPromotionList.addAll(promotionItems);
                mPromotionCategoryAdapter.setList(mPromotionCategories);
                mPromotionCategoryAdapter.notifyDataSetChanged();
            }

            if (mPromotionList.size() == 0)
                mTxtStatus.setVisibility(View.VISIBLE);
            else
                mTxtStatus.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here as well as in initComponents, so tabID is set before the view is built.
        tabID = getArguments().getInt("tab_id");
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops any items already in the menu before the promotions menu is
        // inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_promotions, menu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotions_list,
                container, false);
        initComponents(view);
        return view;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated, so the bus holds this fragment only while
        // its view exists.
        Utils.getOttoBusInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Utils.getOttoBusInstance().register(this);
        // Resets the chooser each time a new view is created.
        mTimeChooser = null;

        // Loading starts only after the view and lists exist, because the listener writes into
        // both.
        getPromotionData(tabID);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
}
