/*
 * Shows a bar chart of return counts (tab 0) or cancellation counts (any other tab) per period,
 * and a pie chart of reason shares for one chosen bar. onCreate reads the tab and starting period
 * from the arguments. onCreateView binds the views, configures both charts and starts a Volley
 * request whose response replaces mBuckets, rebuilds the bars and fills the pie, totals and date
 * caption from the last bucket. Tapping a bar re-fills those views from that bucket through
 * onValueSelected, and the calendar menu item opens a popup that requests another period. The
 * field index remembers the last requested period so that picking the same one again sends no
 * request.
 */
package com.paytm.merchants.fragments.graph;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.models.graph.Bucket;
import com.paytm.merchants.models.graph.GMVResponse;
import com.paytm.merchants.models.graph.ItemStateBucket;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;

/**
 * Registered as the bar chart's selection listener in initBarGraph; the pie chart gets its own
 * separate listener.
 */
public class ReturnGraphFragment extends Fragment implements OnChartValueSelectedListener {

    public LayoutInflater mLayoutInflater;
    public BarChart mChart;
    public PieChart mPieChart;
    /**
     * Shown in order: the total count of the selected bucket, the heading chosen by tab, and the
     * date caption written by showDateTextData.
     */
    public TextView mTxvTotalReturnsAndCancelAmount, txvStatusDis, textAmountValueDate;
    /**
     * Buckets of the latest response, where list position i is also the X index of bar i, which
     * lets onValueSelected map a tapped entry straight back to its bucket.
     */
    public ArrayList<Bucket> mBuckets;
    /**
     * 0 selects the returns URL, the state-18 reason distribution and the return strings; any
     * other value selects the cancellation counterparts.
     */
    public int mTabID;
    /**
     * index is the period last sent to the server; -1 means none, so the next
     * selectedSpinnerPositionAction call always fetches.
     */
    public int spinnerPosition, index = -1;
    public ProgressBar mProgressDialog;
    /**
     * ARGB colour int applied to the left axis grid lines in initBarGraph.
     */
    public int graphGridColor = -0x141415;
    /**
     * Period currently shown (0, 1 or 2), read by showDateTextData to pick the caption format; set
     * from spinnerPosition in onCreateView and by the popup.
     */
    public int monthCheckPosition = 0;
    public Spinner spinner;
    public LinearLayout pieChartParamsLayout;

    /**
     * Two-line centre text: line one is textVal enlarged 1.2 times, line two is the tab's total
     * label in normal gray. For textVal "120" the size span covers characters 0–3 and the style
     * and colour spans start at 4, just past the newline.
     */
    private SpannableString generateCenterSpannableText(String textVal) {
        SpannableString s;
        String color = mTabID == 0 ? getResources().getString(R.string.total_returns) : getResources().getString(R.string.total_cancel);

        s = new SpannableString(textVal + "\n" + color);
        s.setSpan(new RelativeSizeSpan(1.2f), 0, textVal.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), textVal.length() + 1, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_color)), textVal.length() + 1, s.length(), 0);
        return s;
    }

    /**
     * Nine colours in a fixed order; pie_chart_color_7 appears twice, so two slices can share that
     * colour.
     */
    private ArrayList<Integer> getPieChartColor() {

        ArrayList<Integer> colorList = new ArrayList<Integer>();
        colorList.add(getResources().getColor(R.color.pie_chart_color_4));
        colorList.add(getResources().getColor(R.color.pie_chart_color_5));
        colorList.add(getResources().getColor(R.color.pie_chart_color_3));
        colorList.add(getResources().getColor(R.color.pie_chart_color_7));
        colorList.add(getResources().getColor(R.color.pie_chart_color_8));
        colorList.add(getResources().getColor(R.color.pie_chart_color_2));

        colorList.add(getResources().getColor(R.color.pie_chart_color_9));
        colorList.add(getResources().getColor(R.color.pie_chart_color_7));
        colorList.add(getResources().getColor(R.color.pie_chart_color_10));

        return colorList;
    }

    /**
     * Picks the returns or cancel URL by mTabID, passing the period position to UrlBuilder, and
     * queues the request; both listeners run later on the response.
     */
    private void getReturnsCancelData(final int position) {
        Log.e("GMV", mTabID + " loaddate");
        String urlGmvAfterSell = null;

        if (mTabID == 0)
            urlGmvAfterSell = UrlBuilder.getReturnsGraphURL(position, getActivity());
        else
            urlGmvAfterSell = UrlBuilder.getCancelGraphURL(position, getActivity());

        Response.Listener<String> response = new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                // The response can arrive after the fragment was detached; without this guard the
                // getResources calls below would fail.
                if (getActivity() == null || !isAdded())
                    return;

                mProgressDialog.setVisibility(View.GONE);

                // On a null body the progress bar is hidden but the charts keep whatever they
                // showed.
                if (result != null) {
                    try {
                        mChart.invalidate();
                        mChart.notifyDataSetChanged();

                        // Missing nested fields in the JSON surface as exceptions that the catch
                        // below only prints.
                        GMVResponse response = new Gson().fromJson(result, GMVResponse.class);
                        mBuckets = response.aggregations.by_date.buckets;

                        // Both branches are the same call; setBarData branches on mTabID itself.
                        if (mTabID == 0)
                            setBarData(mBuckets, position);
                        else
                            setBarData(mBuckets, position);


                        mChart.invalidate();
                        // Marks the rightmost visible bar, the same bucket the pie and texts are
                        // filled from next.
                        mChart.highlightValue(mChart.getHighestVisibleXIndex(), 0);

                        //set pie chart data
                        if (!mBuckets.isEmpty()) {
                            // The last bucket, which is also the last bar in the chart.
                            Bucket highestBucket = mBuckets.get(mBuckets.size() - 1);

                            if (mTabID == 0) {
                                mTxvTotalReturnsAndCancelAmount.setText(String.valueOf(Utils.formatNumber( highestBucket.doc_count)));

                                showDateTextData(highestBucket.key_as_string, monthCheckPosition);

                                mPieChart.setCenterText(generateCenterSpannableText(String.valueOf(Utils.formatNumber( highestBucket.doc_count))));
                                // Tab 0 draws the state-18 reason buckets; the else branch uses
                                // state 8, with the bucket's doc_count as the total for
                                // percentages.
                                setPieData(highestBucket.item_state_18_reason_distribution.buckets, highestBucket.doc_count);
                            } else {
                                mTxvTotalReturnsAndCancelAmount.setText(String.valueOf(Utils.formatNumber( highestBucket.doc_count)));

                                showDateTextData(highestBucket.key_as_string, monthCheckPosition);

                                mPieChart.setCenterText(generateCenterSpannableText(String.valueOf(Utils.formatNumber( highestBucket.doc_count))));
                                setPieData(highestBucket.item_state_8_reason_distribution.buckets, highestBucket.doc_count);
                            }
                        } else {
                            // set graph blank
                            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                            // Empty lists give a pie with no slices and, through
                            // setPieChartDataFillMethod, clear the custom legend rows.
                            ArrayList<String> xVals = new ArrayList<String>();

                            mPieChart.setCenterText("");
                            mTxvTotalReturnsAndCancelAmount.setText("");
                            textAmountValueDate.setText("");
                            setPieChartDataFillMethod(yVals1, xVals);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Lets the same period be requested again.
                mProgressDialog.setVisibility(View.GONE);
                index = -1;
            }
        };

        // The request is built with the activity and added to the shared queue from VolleyWrapper;
        // the call returns before any listener runs.
        StringRequest stringRequest = new StringRequest(getActivity(), urlGmvAfterSell, response, errorListener);
        VolleyWrapper.getRequestQueue().add(stringRequest);

    }

    /**
     * Bar graph initialization
     */
    private void initBarGraph() {

        // The fragment receives bar taps through onValueSelected.
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.setDescription("");
        // The library draws value labels above bars only while the visible entry count stays below
        // this limit.
        mChart.setMaxVisibleValueCount(10);
        mChart.setPinchZoom(false);

        // Scaling is disabled, so every bar stays visible at its own X index.
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);
        mChart.setDrawGridBackground(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        // Forces exactly four evenly spaced labels, each passed through MyValueFormatter.
        leftAxis.setLabelCount(4, true);
        leftAxis.setGridColor(graphGridColor);
        leftAxis.setValueFormatter(new MyValueFormatter());

        // Only the left axis is shown; it is fetched again and explicitly enabled.
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis1 = mChart.getAxisLeft();
        leftAxis1.setEnabled(true);
    }

    /**
     * Pichart initialization
     */
    private void initPieChart() {

        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if (e == null)
                    return;
                int valueIndex = e.getXIndex();

            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Slices show percentages of the total, formatted by the PercentFormatter set in
        // setPieChartDataFillMethod.
        mPieChart.setUsePercentValues(true);
        mPieChart.setDescription("");
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColorTransparent(true);
        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);
        // Hole and transparent circle share one radius, so the chart draws as a ring around the
        // centre text.
        mPieChart.setHoleRadius(61f);
        mPieChart.setTransparentCircleRadius(61f);
        mPieChart.setDrawCenterText(true);
        mPieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mPieChart.setRotationEnabled(true);
    }

    /**
     * Packs the arguments that onCreate reads back: section_number becomes mTabID and
     * spinnerPosition the first period loaded.
     */
    public static ReturnGraphFragment newInstance(int section_number, int spinnerPosition) {
        ReturnGraphFragment fragment = new ReturnGraphFragment();
        Bundle args = new Bundle();
        args.putInt("tab_id", section_number);
        args.putInt("spinnerPosition", spinnerPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches only when the period differs from index. Example: with index 1, choosing 1 again
     * does nothing, while choosing 2 shows the spinner and sends a request. index is set before
     * the response arrives, so repeating the pick while loading does not send a second request.
     */
    private void selectedSpinnerPositionAction(final int position) {
        if (index != position) {
            mProgressDialog.setVisibility(View.VISIBLE);
            // The list is emptied right away, so until the response arrives onValueSelected's
            // bounds check rejects taps on the bars still on screen.
            mBuckets.clear();
            mBuckets = new ArrayList<>();
            getReturnsCancelData(position);
            index = position;
        }
    }

    /**
     * Builds one label and one BarEntry(doc_count, i) per bucket; both tab branches apply the same
     * rules. Position 2 labels with Utils.getMonth; positions 1 and 0 use the today string when
     * the bucket key is less than one day before now, else the last two characters of
     * key_as_string plus the month. Any other position adds entries without labels.
     */
    private void setBarData(ArrayList<Bucket> mBuckets, int position) {

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();


        if (mTabID == 0) {

            for (int i = 0; i < mBuckets.size(); i++) {

                if (position == 2) {//Month
                    xVals.add(Utils.getMonth(mBuckets.get(i).key_as_string));
                } else if (position == 1) { //week
                    long diff = System.currentTimeMillis() - mBuckets.get(i).key;
                    // Integer division truncates, so a key 10 hours old gives 0 (today) and one 36
                    // hours old gives 129,600,000 / 86,400,000 = 1.
                    diff = (diff / (24 * 60 * 60 * 1000));

                    // The last-bucket branch and the else branch produce the same label.
                    if (mBuckets.size() - i == 1) {

                        if (diff == 0)
                            xVals.add(getResources().getString(R.string.today));
                        else {
                            // Math.max keeps the start index at 0, so a key_as_string shorter than
                            // two characters is used whole.
                            xVals.add(mBuckets.get(i).key_as_string.substring(Math.max(mBuckets.get(i).key_as_string.length() - 2, 0)) + " " + Utils.getMonth(mBuckets.get(i).key_as_string));
                        }
                    } else {
                        if (diff == 0)
                            xVals.add(getResources().getString(R.string.today));
                        else
                            xVals.add(mBuckets.get(i). key_as_string.substring(Math.max(mBuckets.get(i). key_as_string.length() - 2, 0)) + " " + Utils.getMonth(mBuckets.get(i). key_as_string));
                    }

                } else if (position == 0) { //daily
                    long diff = System.currentTimeMillis() - mBuckets.get(i).key;
                    diff = (diff / (24 * 60 * 60 * 1000));
                    if (diff == 0)
                        xVals.add(getResources().getString(R.string.today));
                    else
                        xVals.add(mBuckets.get(i). key_as_string.substring(Math.max(mBuckets.get(i). key_as_string.length() - 2, 0)) + " " + Utils.getMonth(mBuckets.get(i). key_as_string));
                }
                // X index i ties this bar to mBuckets.get(i).
                float val = mBuckets.get(i).doc_count;
                yVals1.add(new BarEntry(val, i));
            }
        } else {

            for (int i = 0; i < mBuckets.size(); i++) {

                if (position == 2) {//Month

                    xVals.add(Utils.getMonth(mBuckets.get(i).key_as_string));

                } else if (position == 1) { //week

                    long diff = System.currentTimeMillis() - mBuckets.get(i).key;
                    diff = (diff / (24 * 60 * 60 * 1000));

                    if (mBuckets.size() - i == 1) {

                        if (diff == 0)
                            xVals.add(getResources().getString(R.string.today));
                        else
                            xVals.add(mBuckets.get(i). key_as_string.substring(Math.max(mBuckets.get(i). key_as_string.length() - 2, 0)) + " " + Utils.getMonth(mBuckets.get(i). key_as_string));
                    } else {

                        if (diff == 0)
                            xVals.add(getResources().getString(R.string.today));
                        else
                            xVals.add(mBuckets.get(i). key_as_string.substring(Math.max(mBuckets.get(i). key_as_string.length() - 2, 0)) + " " + Utils.getMonth(mBuckets.get(i). key_as_string));
                    }

                } else if (position == 0) { //daily

                    // Same whole-day test as the returns branch: a difference under 86,400,000 ms
                    // counts as today.
                    long diff = System.currentTimeMillis() - mBuckets.get(i).key;
                    diff = (diff / (24 * 60 * 60 * 1000));

                    if (diff == 0)
                        xVals.add(getResources().getString(R.string.today));
                    else
                        xVals.add(mBuckets.get(i). key_as_string.substring(Math.max(mBuckets.get(i). key_as_string.length() - 2, 0)) + " " + Utils.getMonth(mBuckets.get(i). key_as_string));

                }
                float val = mBuckets.get(i).doc_count;
                yVals1.add(new BarEntry(val, i));
            }
        }


        // Single data set in one colour, with 35% of each slot left as space between bars.
        BarDataSet set1 = new BarDataSet(yVals1, "DataSet");
        set1.setBarSpacePercent(35f);
        set1.setColors(new int[]{getResources().getColor(R.color.paytm_blue)});

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        // Value labels above bars use StringValueFormatter; the legend is hidden because there is
        // only one set.
        data.setValueFormatter(new StringValueFormatter());
        data.setValueTextSize(10f);

        mChart.setData(data);
        mChart.getLegend().setEnabled(false);
        mChart.setVisibility(View.VISIBLE);
        mChart.animateY(500);
    }

    /**
     * newInstance always sets arguments; getInt yields 0 for an absent key, so a missing tab means
     * returns and a missing period means 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabID = getArguments().getInt("tab_id");
        spinnerPosition = getArguments().getInt("spinnerPosition", 0);
        // Without this the system never calls onCreateOptionsMenu, and the calendar item never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu before menu_graph is inflated, so only this fragment's
        // items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_graph, menu);
        getResources().getStringArray(R.array.array_graph_type);
        final MenuItem item_mulchoiceforpie = menu.findItem(R.id.action_calender);
        // The calendar item gets a custom action view; a tap anywhere on that frame opens the
        // period popup anchored to its icon.
        MenuItemCompat.setActionView(item_mulchoiceforpie,
                R.layout.action_calender_icon);
        FrameLayout view = (FrameLayout) MenuItemCompat.getActionView(item_mulchoiceforpie);
        final ImageView calenderIcon = (ImageView) view
                .findViewById(R.id.calenderIcon);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectedDatePopUpMenu(calenderIcon);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_return_graph, container, false);
        // Kept for inflating the custom legend rows in setPieChartDataFillMethod.
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mChart = (BarChart) rootView.findViewById(R.id.chart1);
        mPieChart = (PieChart) rootView.findViewById(R.id.chart2);
        mTxvTotalReturnsAndCancelAmount = (TextView) rootView.findViewById(R.id.txvTotalReturnCancelAmount);
        txvStatusDis = (TextView) rootView.findViewById(R.id.txvStatusDis);
        textAmountValueDate = (TextView) rootView.findViewById(R.id.textAmountValueDate);
        pieChartParamsLayout = (LinearLayout) rootView.findViewById(R.id.pieChartParamsLayout);

        // Heading text follows the tab: return reasons for 0, cancellation reasons otherwise.
        if (mTabID == 0)
            txvStatusDis.setText(getString(R.string.return_reason_distribution));
        else
            txvStatusDis.setText(getString(R.string.cancellation_reason_distribution));

        mProgressDialog = (ProgressBar) rootView.findViewById(R.id.progress);

        // The caption format starts in step with the first period requested below.
        monthCheckPosition = spinnerPosition;

        // Both charts are configured before the first request, so the listeners are in place when
        // data arrives.
        initBarGraph();
        initPieChart();

        // selectedSpinnerPositionAction clears mBuckets, so the list must exist before it is
        // called.
        mBuckets = new ArrayList<>();
        // The views are new, so the period is loaded again even if it was requested before.
        index = -1;
        selectedSpinnerPositionAction(spinnerPosition);
        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_search_order is consumed with no action; other items go to the superclass.
        switch (item.getItemId()) {

            case R.id.action_search_order:
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles a bar tap by re-filling the total, date caption, pie centre and slices from the
     * tapped bucket, the same views the response fills from the last bucket.
     */
    @SuppressLint("NewApi")
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        Log.e("TAHR", "Selected");
        // The list can be empty or shorter than the drawn bars while a reload is pending, so
        // out-of-range indexes are ignored.
        if (e == null || e.getXIndex() >= mBuckets.size())
            return;

        int valueIndex = e.getXIndex();
        Bucket bucket = mBuckets.get(valueIndex);

        if (mTabID == 0) {
            mTxvTotalReturnsAndCancelAmount.setText(Utils.formatNumber(String.valueOf(bucket.doc_count)));

            showDateTextData(bucket.key_as_string, monthCheckPosition);
            mPieChart.setCenterText(generateCenterSpannableText(String.valueOf(Utils.formatNumber(bucket.doc_count))));
            // Same split as the response path: state-18 reasons for tab 0, state-8 reasons
            // otherwise.
            setPieData(bucket.item_state_18_reason_distribution.buckets, bucket.doc_count);

        } else {
            mTxvTotalReturnsAndCancelAmount.setText(Utils.formatNumber(String.valueOf(bucket.doc_count)));

            showDateTextData(bucket.key_as_string, monthCheckPosition);

            mPieChart.setCenterText(generateCenterSpannableText(String.valueOf(Utils.formatNumber(bucket.doc_count))));
            setPieData(bucket.item_state_8_reason_distribution.buckets, bucket.doc_count);
        }

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Only delegates to the superclass.
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Builds a three-item popup from array_graph_type entries 0 to 2, so that array needs at least
     * three strings. Each choice sets monthCheckPosition and then calls
     * selectedSpinnerPositionAction, which skips the request if that period is already loaded.
     */
    public void showSelectedDatePopUpMenu(View view) {

        String[] arrayCurrencySymbol = getResources().getStringArray(R.array.array_graph_type);
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);

        popupMenu.getMenu().add(Menu.FIRST, R.id.pos1, Menu.FIRST, arrayCurrencySymbol[0]);
        popupMenu.getMenu().add(Menu.FIRST, R.id.pos2, Menu.FIRST + 1, arrayCurrencySymbol[1]);
        popupMenu.getMenu().add(Menu.FIRST, R.id.pos3, Menu.FIRST + 1, arrayCurrencySymbol[2]);


        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // pos1, pos2 and pos3 map to periods 0, 1 and 2, the positions setBarData and
                // showDateTextData interpret.
                if (item.getItemId() == R.id.pos1) {
                    monthCheckPosition = 0;
                    selectedSpinnerPositionAction(0);
                } else if (item.getItemId() == R.id.pos2) {

                    monthCheckPosition = 1;
                    selectedSpinnerPositionAction(1);
                } else if (item.getItemId() == R.id.pos3) {
                    monthCheckPosition = 2;
                    selectedSpinnerPositionAction(2);
                }
                return true;
            }
        });
        popupMenu.show();
    }


    /**
     * Writes the caption in parentheses: periods 0 and 1 show the daily or weekly label, the last
     * two characters of date and the month, while any other value shows the monthly label and
     * month only.
     */
    private void showDateTextData(String date, int position) {
        Log.e("TAG", "ft " + position);
        if (position == 0) {

            // Example: a date ending in "07" at position 0 gives "( <daily label> 07 <month> )".
            String text = "( " + getResources().getString(R.string.selection_daily) + " " + date.substring(Math.max(date.length() - 2, 0)) + " " + Utils.getMonth(date) + " )";
            textAmountValueDate.setText(text);

        } else if (position == 1) {
            String text = "( " + getResources().getString(R.string.selection_weekly) + " " + date.substring(Math.max(date.length() - 2, 0)) + " " + Utils.getMonth(date) + " )";
            textAmountValueDate.setText(text);

        } else {
            String text = "( " + getResources().getString(R.string.selection_monthaly) + " " + Utils.getMonth(date) + " )";
            textAmountValueDate.setText(text);
        }
    }

    /**
     * Builds the pie from parallel lists, slice i using label i, and then swaps the library legend
     * for custom rows in pieChartParamsLayout.
     */
    private void setPieChartDataFillMethod(ArrayList<Entry> yVals1, ArrayList<String> xVals) {

        mPieChart.setDrawSliceText(false);
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        // A selected slice is pushed outward by 5 units.
        dataSet.setSelectionShift(5f);

        mPieChart.setDrawSliceText(false);
        // add a lot of colors
        dataSet.setColors(getPieChartColor());


        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);
        mPieChart.setData(data);


        // The legend is read after setData, so its colours and labels come from the new data set.
        Legend l = mPieChart.getLegend();

        int[] s = l.getColors();
        // Rows from the previous call are removed first; otherwise each reload would append a
        // duplicate set.
        pieChartParamsLayout.removeAllViews();

        // the legend's last entry is skipped
        for (int i = 0; i < l.getColors().length - 1; i++) {

            View customView = mLayoutInflater.inflate(R.layout.pie_chart_layout_attributes, null);
            LinearLayout viewBackground = (LinearLayout) customView.findViewById(R.id.viewBackground);
            TextView txtValueItem = (TextView) customView.findViewById(R.id.txtValueItem);

            // 20 x 20 pixel swatch filled with the legend colour at the same index as the label
            // beside it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);

            LinearLayout l1 = new LinearLayout(getContext());
            l1.setLayoutParams(lp);
            l1.setOrientation(LinearLayout.HORIZONTAL);
            l1.setBackgroundColor(s[i]);
            viewBackground.addView(l1);
            txtValueItem.setText(l.getLabel(i));

            pieChartParamsLayout.addView(customView);

        }

        // The built-in legend is hidden so only the custom rows show.
        l.setEnabled(false);
        // Clears any slice selection left from earlier data.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
        mPieChart.invalidate();
        mPieChart.notifyDataSetChanged();
        mPieChart.notifyDataSetChanged();
        mPieChart.setVisibility(View.VISIBLE);
        mPieChart.animateY(1400);
    }

    /**
     * Keeps reasons whose integer share is at least 5 percent as their own slices and adds the
     * rest into one "other" slice appended last. Example: with totalValues 200, a reason with 9
     * gives 9*100/200 = 4 and joins other, while 10 gives 5 and keeps its slice. With totalValues
     * 0 the integer division throws ArithmeticException.
     */
    private void setPieData(ArrayList<ItemStateBucket> itemStateBuckets, int totalValues) {

        // reasons below this share (in percent) are grouped as "other"
        float actualPercent = 5f;

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        if (mTabID == 0) {
            int index = 0;
            float otherCount = 0;
            for (ItemStateBucket itemStateBucket : itemStateBuckets) {


                float itemCount = itemStateBucket.doc_count;
                // Integer division truncates, so 9.99 percent counts as 9.
                int diff = itemStateBucket.doc_count * 100 / totalValues;
                if (diff < actualPercent) {
                    otherCount += itemCount;
                } else {
                    xVals.add(itemStateBucket.name);
                    yVals1.add(new BarEntry(itemCount, index));
                    // index counts only kept slices, so entry X indexes stay contiguous and match
                    // xVals positions.
                    index++;
                }

            }

            // The other slice appears only when something was grouped, and always sits last.
            if (otherCount > 0) {
                xVals.add(getResources().getString(R.string.other_text));
                yVals1.add(new BarEntry(otherCount, index));
            }
        } else {
            int index = 0;
            int otherCount = 0;
            for (ItemStateBucket itemStateBucket : itemStateBuckets) {


                int itemCount = itemStateBucket.doc_count;
                int diff = itemCount * 100 / totalValues;
                if (diff < actualPercent) {
                    otherCount += itemCount;
                } else {
                    xVals.add(itemStateBucket.name);
                    yVals1.add(new BarEntry(itemCount, index));
                    index++;
                }

            }

            // Same grouping rule as the returns branch, with an int accumulator.
            if (otherCount != 0) {
                xVals.add(getResources().getString(R.string.other_text));
                yVals1.add(new BarEntry(otherCount, index));
            }
        }

        setPieChartDataFillMethod(yVals1, xVals);
    }

    /**
     * Deselecting a bar leaves the texts and pie showing the last selection.
     */
    @Override
    public void onNothingSelected() {
        //Intentionally left Blank
    }


    public class MyValueFormatter implements YAxisValueFormatter {


        @Override
        public String getFormattedValue(float value, YAxis arg1) {
            return Utils.NumberIntoRupeesFormat(String.valueOf((int) value), getContext());

        }


    }


}
