/*
 * Shows a merchant's top-selling products for a chosen period, fetched over Volley and parsed with
 * Gson into GMVResponse. loadSellingData clears both row containers, bumps mLoadGeneration and
 * sends two requests: one fills the by-value list (or, on tabs other than 0, a low-selling list),
 * the other fills the units-sold list on tab 0 only. Each reply is rendered as a header row plus
 * at most five product rows. Replies are applied only while the fragment is attached and only if
 * their captured generation still matches, so choosing a new period from the calendar popup
 * discards late replies from the previous one.
 */
package com.paytm.merchants.fragments.catalog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.models.graph.Bucket;
import com.paytm.merchants.models.graph.GMVResponse;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * onCreate reads the tab from the "tab_id" argument, so instances must be built through
 * newInstance.
 */
public class SellingFragment extends Fragment {

    /**
     * Each load empties both containers before requesting, so rows from different periods never
     * mix.
     */
    public LinearLayout mLnrContainerByValue, mLnrContainerByUnits;
    public LayoutInflater mLayoutInflater;
    public ProgressBar mProgressDialog;
    public TextView mTxvByValue, mTxvByUnitSold, txtSelectedDurationDays;
    /**
     * mTabID is 0 for the top-selling tab; any other value switches the by-value list to the
     * low-selling renderer and leaves the units list unrendered.
     */
    public int mTabID, index = -1;
    /**
     * Incremented by each loadSellingData call. Every request copies the current value when sent,
     * and a reply whose copy differs belongs to an older load and is ignored.
     */
    private int mLoadGeneration;

    /**
     * Builds the top-selling URL for the period and queues a request. On a reply it renders
     * buckets into the by-value container. An empty body or missing nested fields makes the
     * parsing or the renderer throw, and the catch only logs it, so the list stays empty.
     */
    private void getGMVData(final int position) {
        String getTopSellingUrl;
        // Captured before sending so the callback can tell whether a newer load started meanwhile.
        final int generation = mLoadGeneration;
        if (mTabID == 0) {
            getTopSellingUrl = UrlBuilder.getTopSellingURL(position, getActivity());
        } else {
            getTopSellingUrl = UrlBuilder.getTopSellingURL(position, getActivity());
        }
        StringRequest request = new StringRequest(getActivity(), getTopSellingUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Replies can arrive after the fragment is detached. Touching views or
                        // resources then would fail, so such replies are dropped. Replies for an
                        // earlier load are dropped too.
                        if (getActivity() != null && isAdded() && generation == mLoadGeneration) {
                            // The first of the two replies hides the spinner even if the other
                            // request is still in flight.
                            mProgressDialog.setVisibility(View.GONE);
                            if (response != null) {
                                try {
                                    GMVResponse gmvResponse = new Gson().fromJson(response, GMVResponse.class);
                                    if (mTabID == 0) {
                                        setDataByValue(gmvResponse.aggregations.product_id_distribution.buckets, position);
                                    } else {
                                        setDataByValueLowSelling(gmvResponse.aggregations.product_id_distribution.buckets, position);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures only hide the spinner; nothing is rendered, so the cleared list
                        // stays empty.
                        if (getActivity() != null && isAdded()) {
                            mProgressDialog.setVisibility(View.GONE);
                        }
                    }
                });
        // Volley delivers the callbacks later on the main thread, so this method returns before
        // any row exists.
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * Same pattern as getGMVData, but only tab 0 renders the reply, into the units container; on
     * other tabs a reply just hides the spinner.
     */
    private void getTotalSalesData(final int position) {
        String getTotalSalesDocCountUrl;
        final int generation = mLoadGeneration;
        if (mTabID == 0) {
            getTotalSalesDocCountUrl = UrlBuilder.getTotalSalesDocCountURL(position, getActivity());
        } else {
            getTotalSalesDocCountUrl = UrlBuilder.getTotalSalesDocCountURL(position, getActivity());
        }
        StringRequest request = new StringRequest(getActivity(), getTotalSalesDocCountUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && isAdded() && generation == mLoadGeneration) {
                            mProgressDialog.setVisibility(View.GONE);
                            if (response != null) {
                                try {
                                    GMVResponse gmvResponse = new Gson().fromJson(response, GMVResponse.class);
                                    if (mTabID == 0) {
                                        setDataByUnits(gmvResponse.aggregations.product_id_distribution.buckets, position);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() != null && isAdded()) {
                            mProgressDialog.setVisibility(View.GONE);
                        }
                    }
                });
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * position indexes array_new_top_selling and must be within it (the popup passes 0 to 2). The
     * generation is bumped before clearing and requesting: if period 1 is chosen while period 0
     * replies are pending, the generation goes from 1 to 2, so those replies carry 1 and cannot
     * add rows to the freshly cleared containers.
     */
    private void loadSellingData(int position) {
        String[] arrayNewTopSelling = getResources().getStringArray(R.array.array_new_top_selling);
        txtSelectedDurationDays.setText(getResources().getString(R.string.top_selling_product_in_text) + " " + arrayNewTopSelling[position]);
        mProgressDialog.setVisibility(View.VISIBLE);
        mLoadGeneration++;
        mLnrContainerByUnits.removeAllViews();
        mLnrContainerByValue.removeAllViews();
        getGMVData(position);
        getTotalSalesData(position);
    }

    /**
     * Stores the tab under "tab_id", the key onCreate reads; without arguments getArguments()
     * would be null there.
     */
    public static SellingFragment newInstance(int position) {
        SellingFragment fragment = new SellingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds a grey header row with its divider hidden, then one row per bucket. index counts from 1
     * and the loop breaks when it reaches 6, so at most five rows appear; only the fifth hides its
     * divider, so with three buckets all three keep theirs. An empty list leaves just the header,
     * and a null list throws inside the caller's try.
     */
    private void setDataByUnits(final ArrayList<Bucket> buckets, int position) {
        View parent = mLayoutInflater.inflate(R.layout.layout_sku_sales, null);
        TextView txvSku1 = parent.findViewById(R.id.txvSku1);
        TextView txvSales1 = parent.findViewById(R.id.txvSales1);
        View viewEmpty = parent.findViewById(R.id.viewEmpty);
        txvSku1.setText(this.getResources().getString(R.string.sku_text));
        // The grey HTML text replaces the plain text set just above.
        txvSku1.setText(Html.fromHtml("<font color=#7f7f7f> " + this.getResources().getString(R.string.sku_text) + "</font>"));
        txvSales1.setText(Html.fromHtml("<font color=#7f7f7f> " + this.getResources().getString(R.string.units_sold) + "</font>"));
        viewEmpty.setVisibility(View.GONE);
        mLnrContainerByUnits.addView(parent);
        if (buckets.size() != 0) {
            int index = 0;
            for (Bucket bucket : buckets) {
                index++;
                if (index == 6) {
                    break;
                }
                // doc_count is the unit count for this product, formatted by Utils.formatNumber
                // and shown in black.
                String sales = "<font color=#000000>" + Utils.formatNumber(bucket.doc_count)+"</font>";
                String sku = bucket.name;
                parent = mLayoutInflater.inflate(R.layout.layout_sku_sales, null);
                TextView txvSku = parent.findViewById(R.id.txvSku1);
                TextView txvSales = parent.findViewById(R.id.txvSales1);
                View data5View = parent.findViewById(R.id.viewEmpty);
                TextView txtProductSku = parent.findViewById(R.id.txtProductSku);
                txvSku.setText(sku);
                txvSales.setText(Html.fromHtml(sales));
                txtProductSku.setVisibility(View.VISIBLE);
                txtProductSku.setText(bucket.sku);
                if (index == 5) {
                    data5View.setVisibility(View.GONE);
                } else {
                    data5View.setVisibility(View.VISIBLE);
                }
                mLnrContainerByUnits.addView(parent);
            }
        }
    }

    /**
     * Same row logic as setDataByUnits, but the second column shows each product's price sum with
     * a rupee sign under a sales header.
     */
    private void setDataByValue(final ArrayList<Bucket> buckets, int position) {
        View parent = mLayoutInflater.inflate(R.layout.layout_sku_sales, null);
        TextView txvSku = parent.findViewById(R.id.txvSku1);
        TextView txvSales = parent.findViewById(R.id.txvSales1);
        View viewEmpty = parent.findViewById(R.id.viewEmpty);
        txvSku.setText(this.getResources().getString(R.string.sku_text));
        txvSku.setText(Html.fromHtml("<font color=#7f7f7f> " + this.getResources().getString(R.string.sku_text) + "</font>"));
        txvSales.setText(Html.fromHtml("<font color=#7f7f7f> " + this.getResources().getString(R.string.sales_text) + "</font>"));
        viewEmpty.setVisibility(View.GONE);
        mLnrContainerByValue.addView(parent);
        if (buckets.size() != 0) {
            int index = 0;
            for (Bucket bucket : buckets) {
                index++;
                if (index == 6) {
                    break;
                }
                String sales = "<font color=#000000>" + "\u20B9" + Utils.formatNumber(bucket.product_id_price_sum.value);
                String sku = bucket.name;
                parent = mLayoutInflater.inflate(R.layout.layout_sku_sales, null);
                TextView txvSku1 = parent.findViewById(R.id.txvSku1);
                TextView txvSales1 = parent.findViewById(R.id.txvSales1);
                TextView txtProductSku = parent.findViewById(R.id.txtProductSku);
                txvSku1.setText(sku);
                txvSales1.setText(Html.fromHtml(sales));
                txtProductSku.setVisibility(View.VISIBLE);
                txtProductSku.setText(bucket.sku);
                View data5View = parent.findViewById(R.id.viewEmpty);
                if (index == 5) {
                    data5View.setVisibility(View.GONE);
                } else {
                    data5View.setVisibility(View.VISIBLE);
                }
                mLnrContainerByValue.addView(parent);
            }
        }
    }

    /**
     * Uses the sale-rate layout with an extra days-of-inventory column. Row names come from the
     * buckets, but the average-sale and inventory cells start empty and are filled by one extra
     * request per row, so up to five requests follow.
     */
    private void setDataByValueLowSelling(final ArrayList<Bucket> buckets, int position) {
        View parent = mLayoutInflater.inflate(R.layout.layout_sale_rate, null);
        TextView txvSku = parent.findViewById(R.id.txvSku1);
        TextView txvSales = parent.findViewById(R.id.txvSales1);
        View viewEmpty = parent.findViewById(R.id.viewEmpty);
        TextView txvDaysInventory = parent.findViewById(R.id.txvdaysInventory);
        txvSku.setText(this.getResources().getString(R.string.sku_text));
        txvSku.setText(Html.fromHtml("<font color=#7f7f7f> " + this.getResources().getString(R.string.sku_text) + "</font>"));
        txvSales.setText(Html.fromHtml("<font color=#7f7f7f> " + this.getResources().getString(R.string.avg_sale) + "</font>"));
        txvDaysInventory.setText(Html.fromHtml("<font color=#7f7f7f> " + this.getResources().getString(R.string.days_inventory) + "</font>"));
        viewEmpty.setVisibility(View.GONE);
        mLnrContainerByValue.addView(parent);
        if (buckets.size() != 0) {
            int index = 0;
            for (Bucket bucket : buckets) {
                index++;
                if (index == 6) {
                    break;
                }
                // Captured as final for the callback; the reply is expected to be a JSON object
                // keyed by this id as a string.
                final long product_id = bucket.key;
                String sku = bucket.name;
                parent = mLayoutInflater.inflate(R.layout.layout_sale_rate, null);
                TextView txvSku1 = parent.findViewById(R.id.txvSku1);
                final TextView txvSales1 = parent.findViewById(R.id.txvSales1);
                final TextView txvDaysInventory1 = parent.findViewById(R.id.txvdaysInventory);
                String getTopSellingProductUrl = UrlBuilder.getTopSellingProductURL(product_id, getActivity());
                StringRequest request = new StringRequest(getActivity(), getTopSellingProductUrl,
                        new com.android.volley.Response.Listener<String>() {
                            @Override public void onResponse(String response) {
                                if (getActivity() != null && isAdded()) {
                                    mProgressDialog.setVisibility(View.GONE);
                                    if (response != null) {
                                        try {
                                            JSONObject rootObj = new JSONObject(response);
                                            // If the reply has no entry for this product, both
                                            // cells stay blank.
                                            if (rootObj.has(String.valueOf(product_id))) {
                                                JSONObject productObj = rootObj.getJSONObject(String.valueOf(product_id));
                                                String averageSaleStr = productObj.getString("average_sale");
                                                // These reads throw JSONException if sale_rate or
                                                // stock is missing or not numeric. That jumps to the
                                                // catch, so neither the average sale nor the days
                                                // of inventory is set for this row.
                                                int saleRate = productObj.getInt("sale_rate");
                                                int stock = productObj.getInt("stock");
                                                // Only the integer part of average_sale is kept:
                                                // "1234.56" splits to "1234" and parses to 1234. A
                                                // non-numeric value throws NumberFormatException,
                                                // which the catch logs.
                                                int averageSale = Integer.parseInt(averageSaleStr.contains(".") ? averageSaleStr.split("\\.")[0] : averageSaleStr);
                                                txvSales1.setText("\u20B9" + Utils.formatNumber(averageSale));
                                                // Integer division: stock 45 and sale_rate 10 show
                                                // "4". A sale_rate of 0 throws ArithmeticException
                                                // here, after the average sale is already set, so
                                                // only this cell stays blank.
                                                txvDaysInventory1.setText(String.valueOf(stock / saleRate));
                                            }
                                        }
                                        catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (getActivity() != null && isAdded()) {
                                    mProgressDialog.setVisibility(View.GONE);
                                }
                            }
                        });
                // Queued before the row is attached; the callback runs later on the main thread,
                // when the row's views are already in the container.
                VolleyWrapper.getRequestQueue().add(request);
                txvSku1.setText(sku);
                View data5View = parent.findViewById(R.id.viewEmpty);
                if (index == 5) {
                    data5View.setVisibility(View.GONE);
                } else {
                    data5View.setVisibility(View.VISIBLE);
                }
                mLnrContainerByValue.addView(parent);
            }
        }
    }

    /**
     * On tab 1 hides the units heading, retitles the value heading and requests the list with
     * position -1. The generation is not bumped, so the reply passes the check as long as no load
     * starts meanwhile.
     */
    private void setVisibility() {
        if (mTabID == 1) {
            mTxvByUnitSold.setVisibility(View.GONE);
            mTxvByValue.setText(getResources().getString(R.string.high_selling_low_stock));
            getGMVData(-1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments, which newInstance always supplies.
        mTabID = getArguments().getInt("tab_id");
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only the items from menu_top_selling in this menu.
        menu.clear();
        inflater.inflate(R.menu.menu_top_selling, menu);
        MenuItem item = menu.findItem(R.id.action_calender);
        // An item with a custom action view does not route taps to onOptionsItemSelected, so the
        // listener below opens the period popup anchored on the icon.
        MenuItemCompat.setActionView(item, R.layout.action_calender_icon);
        FrameLayout notifCount = (FrameLayout) MenuItemCompat.getActionView(item);
        final ImageView calenderIcon = (ImageView) notifCount.findViewById(R.id.calenderIcon);
        notifCount.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showSelectedDatePopUpMenu(calenderIcon);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selling, container, false);
        mLnrContainerByValue = rootView.findViewById(R.id.lnrContainerByValue);
        mLnrContainerByUnits = rootView.findViewById(R.id.lnrContainerByUnits);
        mTxvByValue = rootView.findViewById(R.id.txvByValue);
        mTxvByUnitSold = rootView.findViewById(R.id.txvByUnitSold);
        txtSelectedDurationDays = rootView.findViewById(R.id.txtSelectedDurationDays);
        // Kept for building rows later; rows are inflated without a parent and then added to a
        // container.
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mProgressDialog = rootView.findViewById(R.id.progress);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item is consumed without any action.
        if (id == R.id.action_search_order) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load uses period 0 and runs only after the views above are bound, because
        // loadSellingData writes to them.
        loadSellingData(0);
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    /**
     * Needs at least three entries in array_new_top_selling. Items pos1 to pos3 map to positions 0
     * to 2, the same indexes loadSellingData uses for the heading text, so the label shown matches
     * the period requested.
     */
    public void showSelectedDatePopUpMenu(final View targetView) {
        String[] arrayNewTopSelling = getResources().getStringArray(R.array.array_new_top_selling);
        PopupMenu dropDownMenu = new PopupMenu(getActivity(), targetView);
        dropDownMenu.getMenu().add(1, R.id.pos1, 1, arrayNewTopSelling[0]);
        dropDownMenu.getMenu().add(1, R.id.pos2, 2, arrayNewTopSelling[1]);
        dropDownMenu.getMenu().add(1, R.id.pos3, 3, arrayNewTopSelling[2]);
        dropDownMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.pos1) {
                    loadSellingData(0);
                } else if (item.getItemId() == R.id.pos2) {
                    loadSellingData(1);
                } else if (item.getItemId() == R.id.pos3) {
                    loadSellingData(2);
                }
                // Returns true for every item, so the popup treats every click as handled.
                return true;
            }
        });
        dropDownMenu.show();
    }
}
