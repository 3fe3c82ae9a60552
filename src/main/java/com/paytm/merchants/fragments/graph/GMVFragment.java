/*
 * Shows a merchant's sales (tab 0, as rupee amounts) or order counts (any other tab) as a bar
 * chart of time buckets, with a donut pie that breaks one bucket down by category. Creating the
 * view calls selectedSpinnerPositionAction, which fetches that period's aggregated JSON through
 * Volley. The success listener parses it into mBuckets, builds the bars with setBarData, and fills
 * the summary texts and the pie from the last bucket. Tapping a bar goes through onValueSelected
 * and refills the same texts and pie for that bucket. The calendar popup reloads the data as
 * daily, weekly or monthly periods, and the index field stops a repeated choice from fetching
 * again.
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
import com.paytm.merchants.models.graph.CategoryBucket;
import com.paytm.merchants.models.graph.GMVResponse;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;

/**
 * @description this class will show Bar and Pie Chart data from server
 */

public class GMVFragment extends Fragment implements OnChartValueSelectedListener {

    // Bar Graph Chart
    public BarChart mChart;
    //pi chart
    public PieChart mPieChart;

    /**
     * Buckets behind the bars. A bar's x index equals its position in this list, and
     * onValueSelected relies on that to find the bucket for a tapped bar. Each successful response
     * replaces it with the parsed list.
     */
    public ArrayList<Bucket> mBuckets;
    public ArrayList<Bucket> mBucketsPieChart;

    public LayoutInflater mLayoutInflater;

    /**
     * 0 selects sales amounts from the price fields. Any other value selects order counts from
     * doc_count, and this choice applies to the URL, bars, pie and labels alike.
     */
    public int mTabID;

    public TextView mTxvTotalSales, mTxvTotalSalesAmount;
    public Spinner spinner;
    public ProgressBar mProgressDialog;

    /**
     * Period (0, 1 or 2) last requested. -1 means none, so the next selectedSpinnerPositionAction
     * call always fetches. A failed request resets it to -1.
     */
    public int index = -1;
    /**
     * Opaque ARGB color applied to the left y-axis grid lines in initBarGraph.
     */
    public int graphGridColor = 0xffebebeb;
    /**
     * Period used for the date caption when a bar is tapped. The popup menu sets it to 0, 1 or 2
     * before reloading.
     */
    public int monthCheckPosition = 0;
    public TextView textAmountValueDate;
    public LinearLayout pieChartParamsLayout;
    /**
     * Initial period read from the arguments, defaulting to 0.
     */
    public int spinnerPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Tab id will retrieve in this block
        mTabID = getArguments().getInt("tab_id");
        // Arguments are expected from newInstance. With no bundle, getArguments() returns null and
        // these reads throw.
        spinnerPosition =  getArguments().getInt("spinnerPosition",0);
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the items already in the menu, so only menu_graph's items show while this
        // fragment supplies the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_graph, menu);
        String[] data = getResources().getStringArray(R.array.array_graph_type);
        MenuItem mMenuItemCalender;
        mMenuItemCalender = menu.findItem(R.id.action_calender);
        // The calendar item gets a custom action view, so the click listener goes on that frame.
        // Taps on a custom action view do not reach onOptionsItemSelected.
        MenuItemCompat.setActionView(mMenuItemCalender, R.layout.action_calender_icon);
        FrameLayout menuItemCalender = (FrameLayout) MenuItemCompat.getActionView(mMenuItemCalender);
        final ImageView calenderIcon = (ImageView) menuItemCalender.findViewById(R.id.calenderIcon);

        menuItemCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The popup is anchored on the icon inside the action view.
                showSelectedDatePopUpMenu(calenderIcon);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gmv, container, false);
        // Inflater kept for building the pie legend rows in setPieChartDataFillMethod.
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mChart = (BarChart) v.findViewById(R.id.chart1);

        mPieChart = (PieChart) v.findViewById(R.id.chart2);
        mTxvTotalSalesAmount = (TextView) v.findViewById(R.id.txvTotalSalesAmount);
        textAmountValueDate = (TextView) v.findViewById(R.id.textAmountValueDate);
        pieChartParamsLayout = (LinearLayout) v.findViewById(R.id.pieChartParamsLayout);
        mProgressDialog = (ProgressBar) v.findViewById(R.id.progress);

        // The caption period starts equal to the period about to be loaded.
        monthCheckPosition = spinnerPosition;
        // Both charts must be configured before any data arrives from the request started below.
        initBarGraph();
        initPieChart();

        // Must exist before selectedSpinnerPositionAction, which calls clear() on it.
        mBuckets  = new ArrayList<Bucket>();
        // A new view has no data yet, so the range is always loaded here.
        index = -1;
        selectedSpinnerPositionAction(spinnerPosition);
        return v;
    }

    /**
     * Configures the bar chart once. This fragment receives bar selections, values are drawn above
     * the bars, zoom and scaling are off, and only the left axis shows, with rupee-formatted
     * labels.
     */
    private void initBarGraph() {
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");
        // if more than 10 entries are displayed in the chart, no values will be
        // drawn
        mChart.setMaxVisibleValueCount(10);
        // no zooming or scaling
        mChart.setPinchZoom(false);
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);
        mChart.setDrawGridBackground(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        YAxis leftAxis = mChart.getAxisLeft();

        leftAxis.setDrawGridLines(true);
        // Passing true forces exactly four labels, spaced evenly between the axis minimum and
        // maximum.
        leftAxis.setLabelCount(4, true);
        leftAxis.setGridColor(graphGridColor);
        leftAxis.setValueFormatter(new MyValueFormatter());
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setEnabled(true);
    }

    /**
     * Labels the bar chart's left axis by dropping the fraction and passing the whole number to
     * Utils.NumberIntoRupeesFormat, so 2500.75 is formatted from "2500". It is an inner class
     * because it needs the fragment's context.
     */
    public class MyValueFormatter implements YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, YAxis axis) {
            return Utils.NumberIntoRupeesFormat(String.valueOf((int) value),getContext());
        }
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }


    /**
     * Builds pie slices from one bucket's category breakdown, where count is the bucket total.
     * Each category whose share of count is under 5 percent is summed into one trailing "other"
     * slice. The rest keep their order and get consecutive x indexes k that match their labels in
     * xVals.
     */
    private void setPieData(ArrayList<CategoryBucket> categoryBuckets, int count) {

        ArrayList<Entry> yVals1 = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        if(mTabID == 0 ) {
            float e = 0;
            int k = 0;
            for (CategoryBucket bucket : categoryBuckets) {
                // Sales tab slices use each category's price sum, parsed from its string form.
                float val = Float.parseFloat(bucket.category_L1_price_sum.value_as_string);
                // slices under 5% are merged into "other"
                if ((long) val * 100L / count < 5L) {
                    e = e + val;
                } else {
                    xVals.add(bucket.name);
                    yVals1.add(new BarEntry(val, k));
                    k++;
                }
            }
            // The "other" slice is added only when the merged amounts sum above zero.
            if(e>0) {
                xVals.add(getResources().getString(R.string.other_text));
                yVals1.add(new BarEntry(e, k));

            }
        }else{
            // Orders tab: slices use doc_count, with the same 5 percent rule in int arithmetic.
            // For example, 4 orders out of 100 gives 4 and is merged.
            int e = 0;
            int k = 0;
            for (CategoryBucket bucket : categoryBuckets) {
                float val = bucket.doc_count;
                if (bucket.doc_count*100/count < 5) {
                    e = (e + bucket.doc_count);
                } else {
                    xVals.add(bucket.name);
                    yVals1.add(new BarEntry(val, k));
                    k++;
                }
            }
            if(e!=0) {
                xVals.add(getResources().getString(R.string.other_text));
                yVals1.add(new BarEntry(e, k));
            }

        }
        setPieChartDataFillMethod(yVals1, xVals);
    }

    /**
     * Colors go to the pie data set in this order, so the first slice gets pie_chart_color_4, the
     * second pie_chart_color_5, and so on.
     */
    private ArrayList<Integer> getPieChartColor() {
        ArrayList<Integer> colorList = new ArrayList<>();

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
     * Sets up the donut. Values are drawn as percentages of the pie total, and the hole and its
     * translucent white ring share a 61 percent radius. Center text is enabled for the total set
     * later, and touch rotation is allowed.
     */
    private void initPieChart() {
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                if (entry == null)
                    return;
                entry.getXIndex();
            }

            @Override
            public void onNothingSelected() {
            }
        });
        mPieChart.setUsePercentValues(true);
        mPieChart.setDescription("");
        mPieChart.setExtraOffsets(5f, 10f, 5f, 5f);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColorTransparent(true);
        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);
        mPieChart.setHoleRadius(61f);
        mPieChart.setTransparentCircleRadius(61f);
        mPieChart.setDrawCenterText(true);
        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(true);
    }

    /**
     * Replaces the pie's data with the given slices and labels, then rebuilds the custom legend
     * rows under it. xVals and yVals1 pair by index. Empty lists give an empty pie, which the
     * empty-response path relies on.
     */
    private void setPieChartDataFillMethod(ArrayList<Entry> yVals1, ArrayList<String> xVals) {
        mPieChart.setDrawSliceText(false);
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSelectionShift(5f);
        mPieChart.setDrawSliceText(false);
        dataSet.setColors(getPieChartColor());
        // PercentFormatter appends " %" to the values that setUsePercentValues in initPieChart
        // makes relative to the total.
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);


        mPieChart.setData(data);

        // The legend is read after setData because the chart fills its colors and labels from the
        // new data.
        Legend legend = mPieChart.getLegend();
        int[] col = legend.getColors();
        // Old rows are removed first, so rows from a previous bucket don't pile up.
        pieChartParamsLayout.removeAllViews();
        // Builds one row per legend color: a 20 by 20 pixel swatch in that color plus the matching
        // label. The bound stops one short of the legend's color count, so the final legend entry
        // gets no row.
        for(int i=0;i<legend.getColors().length-1;i++){
            View pieCharParams = mLayoutInflater.inflate(R.layout.pie_chart_layout_attributes, null);
            LinearLayout viewColor=(LinearLayout) pieCharParams.findViewById(R.id.viewBackground);
            TextView textItem=(TextView) pieCharParams.findViewById(R.id.txtValueItem);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            LinearLayout newLayout = new LinearLayout(getContext());
            newLayout.setLayoutParams(params);
            newLayout.setOrientation(LinearLayout.HORIZONTAL);
            newLayout.setBackgroundColor(col[i]);
            viewColor.addView(newLayout);
            textItem.setText(legend.getLabel(i));
            pieChartParamsLayout.addView(pieCharParams);
        }
        // The built-in legend is hidden; the rows built above take its place.
        legend.setEnabled(false);
        // Clears any slice highlight left from the previous data.
        mPieChart.highlightValues(null);

        mPieChart.invalidate();
        mPieChart.invalidate();
        mPieChart.notifyDataSetChanged();
        mPieChart.notifyDataSetChanged();
        mPieChart.setVisibility(View.VISIBLE);
        mPieChart.animateY(1400);
    }

    /**
     * Builds one bar per bucket at x index i, labelled by the period selectedPositon. Periods 0
     * and 1 label a bar "today" when its key is less than a day old; otherwise the label is the
     * last two characters of key_as_string plus Utils.getMonth of it. Period 2 uses the month
     * only.
     */
    private void setBarData(ArrayList<Bucket> mBuckets,int selectedPositon) {

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        if (mTabID == 0) {
            for (int i = 0; i < mBuckets.size(); i++) {
                switch (selectedPositon){
                    case 0:
                        // Subtracts the key, a millisecond timestamp, from now and truncates to
                        // whole days. A key 36 hours old gives 129,600,000 / 86,400,000 = 1 and
                        // gets a dated label; one 20 hours old gives 0 and shows "today".
                        int days =(int) ((System.currentTimeMillis() - mBuckets.get(i).key) / (1000 * 60 * 60 * 24));
                        if(days==0){
                            xVals.add(getResources().getString(R.string.today));
                        }else{
                            // For a key_as_string ending in "07", this yields "07 " followed by
                            // the month text. Because of Math.max, strings shorter than two
                            // characters are used whole.
                            xVals.add(mBuckets.get(i).key_as_string.substring(
                                    Math.max(mBuckets.get(i).key_as_string.length() - 2, 0))
                                    + " " + Utils.getMonth(mBuckets.get(i).key_as_string));
                        }
                        break;
                    // Weekly labels are built the same way as daily ones.
                    case 1:
                        int days1 =(int) ((System.currentTimeMillis() - mBuckets.get(i).key) / (1000 * 60 * 60 * 24));
                        if(mBuckets.size()-i==1){
                            if(days1==0){
                                xVals.add(getResources().getString(R.string.today));
                            }else{
                                xVals.add(mBuckets.get(i).key_as_string.substring(
                                        Math.max(mBuckets.get(i).key_as_string.length() - 2, 0))
                                        + " " + Utils.getMonth(mBuckets.get(i).key_as_string));
                            }
                        }else{
                            if(days1==0){
                                xVals.add(getResources().getString(R.string.today));
                            }else{
                                xVals.add(mBuckets.get(i).key_as_string.substring(
                                        Math.max(mBuckets.get(i).key_as_string.length() - 2, 0))
                                        + " " + Utils.getMonth(mBuckets.get(i).key_as_string));
                            }
                        }
                        break;
                    case 2:
                        xVals.add(Utils.getMonth(mBuckets.get(i).key_as_string));
                        break;
                }

                // Sales bars: the height is the bucket's price sum parsed from its string form. A
                // non-numeric string throws NumberFormatException, which onResponse catches.
                float uSum =(float) Float.parseFloat(mBuckets.get(i).price_distribution.value_as_string);
                BarEntry entry = new BarEntry(uSum, i);
                yVals1.add(entry);
            }
        } else {
            for (int i = 0; i < mBuckets.size(); i++) {

                switch (selectedPositon){
                    case 0:
                        int days =(int) ((System.currentTimeMillis() - mBuckets.get(i).key) / (1000 * 60 * 60 * 24));
                        if(days==0){
                            xVals.add(getResources().getString(R.string.today));
                        }else{
                            xVals.add(mBuckets.get(i).key_as_string.substring(
                                    Math.max(mBuckets.get(i).key_as_string.length() - 2, 0))
                                    + " " + Utils.getMonth(mBuckets.get(i).key_as_string));
                        }
                        break;
                    case 1:
                        int days1 =(int) ((System.currentTimeMillis() - mBuckets.get(i).key) / (1000 * 60 * 60 * 24));
                        if(mBuckets.size()-i==1){
                            if(days1==0){
                                xVals.add(getResources().getString(R.string.today));
                            }else{
                                xVals.add(mBuckets.get(i).key_as_string.substring(
                                        Math.max(mBuckets.get(i).key_as_string.length() - 2, 0))
                                        + " " + Utils.getMonth(mBuckets.get(i).key_as_string));
                            }
                        }else{
                            if(days1==0){
                                xVals.add(getResources().getString(R.string.today));
                            }else{
                                xVals.add(mBuckets.get(i).key_as_string.substring(
                                        Math.max(mBuckets.get(i).key_as_string.length() - 2, 0))
                                        + " " + Utils.getMonth(mBuckets.get(i).key_as_string));
                            }
                        }
                        break;
                    case 2:
                        xVals.add(Utils.getMonth(mBuckets.get(i).key_as_string));
                        break;
                }
                // Orders bars: the height is the bucket's order count.
                BarEntry entry = new BarEntry(mBuckets.get(i).doc_count, i);
                yVals1.add(entry);
            }
        }
        BarDataSet set1;
        set1 = new BarDataSet(yVals1, "DataSet");
        // Gap between bars, as a percentage of each bar's slot.
        set1.setBarSpacePercent(35f);
        set1.setColors(new int[]{getResources().getColor(R.color.paytm_blue)});

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        // Labels in xVals pair with bars by x index.
        BarData data = new BarData(xVals, dataSets);
        data.setValueFormatter(new StringValueFormatter());
        data.setValueTextSize(10f);

        mChart.setData(data);
        // There is a single data set, so the legend is hidden.
        mChart.getLegend().setEnabled(false);
        mChart.setVisibility(View.VISIBLE);
        mChart.animateY(500);

    }


    /**
     * The argument keys here must match those read in onCreate. tabID picks sales (0) or orders,
     * and spinnerPosition picks the first period to load.
     */
    public static GMVFragment newInstance(int tabID,int spinnerPosition) {
        GMVFragment graphFragment = new GMVFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", tabID);

        bundle.putInt("spinnerPosition",spinnerPosition);
        graphFragment.setArguments(bundle);
        return graphFragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

        if (e == null || e.getXIndex() >= mBuckets.size())
            return;
        int position = e.getXIndex();
        Bucket bucket = mBuckets.get(position); // selected bar
        if (mTabID == 0) {
            mTxvTotalSalesAmount.setText(getResources().getString(R.string.curr) + Utils.formatNumber(bucket.price_distribution.value));
            // The caption period comes from monthCheckPosition, which the popup sets together with
            // each request.
            showDateTextData(bucket.key_as_string, monthCheckPosition);
            mPieChart.setCenterText(generateCenterSpannableText(getResources().getString(R.string.curr)+Utils.formatNumber(bucket.price_distribution.value)));

            // The bucket total is the denominator for the 5 percent "other" rule in setPieData.
            setPieData(bucket.category_L1_distribution.buckets, (bucket.price_distribution.value));
        } else {
            mTxvTotalSalesAmount.setText(Utils.formatNumber(String.valueOf(bucket.doc_count)));
            showDateTextData(bucket.key_as_string, monthCheckPosition);
            mPieChart.setCenterText(generateCenterSpannableText(String.valueOf(Utils.formatNumber(bucket.doc_count))));
            setPieData(bucket.category_L1_distribution.buckets, (bucket.doc_count));
        }
    }

    /**
     * Builds the pie center text as the amount, a newline, then "total sales" or "total orders"
     * depending on the tab. The amount is enlarged 1.2 times, and the label is gray. Spans start
     * at amount.length()+1 to skip the newline.
     */
    private SpannableString generateCenterSpannableText(String amount) {
        String totalLabel=(mTabID == 0) ?
                getResources().getString(R.string.total_sales):
                getResources().getString(R.string.total_orders);

       SpannableString s = new SpannableString(amount+"\n"+totalLabel);

        s.setSpan(new RelativeSizeSpan(1.2f), 0, amount.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), amount.length()+1, s.length(), 0);

        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_color)), amount.length()+1, s.length(), 0);
        return s;
    }

    /**
     * Writes the caption in parentheses. Periods 0 and 1 give the daily or weekly word, the last
     * two characters of the key and its month. Any other value gives the monthly word and the
     * month only.
     */
    private void showDateTextData(String key_as_string,int monthCheckPosition ) {
        if(monthCheckPosition ==0){
            String dateText = "( " + getResources().getString(R.string.selection_daily) + " " + key_as_string.substring(Math.max(key_as_string.length() - 2, 0))
                    + " " + Utils.getMonth(key_as_string) + " )";
            textAmountValueDate.setText(dateText);
        }else if(monthCheckPosition ==1){
            String dateText = "( " + getResources().getString(R.string.selection_weekly) + " " + key_as_string.substring(Math.max(key_as_string.length() - 2, 0))
                    + " " + Utils.getMonth(key_as_string) + " )";
            textAmountValueDate.setText(dateText);
        }else{
            String dateText = "( " + getResources().getString(R.string.selection_monthaly) + " "+  Utils.getMonth(key_as_string) + " )";
            textAmountValueDate.setText(dateText);
        }
    }


    @Override
    public void onNothingSelected() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The search item is consumed by returning true and does nothing else here; every other
        // item goes to the superclass.
        switch (item.getItemId()) {

            case R.id.action_search_order:

                return true;

            default:
                break;
        }
        if (item.getItemId() != R.id.action_search_order) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * Starts an asynchronous request for the period's data from the sales or orders URL, and
     * Volley delivers the result to the listeners on the main thread. The period is captured so
     * the response is drawn with the labels of the period that was requested.
     */
    private void getGMVData(final int selectedPositon) {
        Log.e("GMV",mTabID+" loaddate");
        String URL = (mTabID == 0) ?
                    UrlBuilder.getTotalSalesGraphURL(selectedPositon,getActivity()) :
                    UrlBuilder.getTotalOrdersGraphURL(selectedPositon,getActivity());

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The fragment may have been detached while the request ran. Touching its views or
                // resources then would fail, so the response is dropped.
                if (getActivity() == null || !(isAdded()))
                    return;
                mProgressDialog.setVisibility(View.GONE);
                if (response != null) {
                    try {
                        mChart.invalidate();
                        mChart.notifyDataSetChanged();
                        Gson gson = new Gson();
                        // The response is JSON mapped onto GMVResponse, and the bars come from
                        // aggregations.by_date.buckets. A parse failure or a missing field throws
                        // and is caught below.
                        GMVResponse gmvResonse = gson.fromJson(response.toString(), GMVResponse.class);
                        mBuckets = gmvResonse.aggregations.by_date.buckets;
                        if (mTabID == 0) {
                            setBarData(mBuckets,selectedPositon);
                        } else {
                            setBarData(mBuckets,selectedPositon);
                        }

                        mChart.invalidate();

                        // Highlights the rightmost visible bar; the texts and pie below are filled
                        // from the last bucket.
                        mChart.highlightValue(mChart.getHighestVisibleXIndex(), 0);

                        Bucket lastBucket;

                        // With no buckets, the texts and center are blanked and the pie gets an
                        // empty data set instead.
                        if (!mBuckets.isEmpty()) {
                             lastBucket = mBuckets.get(mBuckets.size() - 1);
                            if (mTabID == 0) {
                                mTxvTotalSalesAmount.setText(getResources().getString(R.string.curr)+Utils.formatNumber(lastBucket.price_distribution.value));
                                showDateTextData(lastBucket.key_as_string,selectedPositon);
                                mPieChart.setCenterText(generateCenterSpannableText(getResources().getString(R.string.curr)+Utils.formatNumber(lastBucket.price_distribution.value)));
                                setPieData(lastBucket.category_L1_distribution.buckets, (lastBucket.price_distribution.value));
                            }else{
                                mTxvTotalSalesAmount.setText(String.valueOf(Utils.formatNumber(lastBucket.doc_count)));
                                showDateTextData(lastBucket.key_as_string,selectedPositon);
                                mPieChart.setCenterText(generateCenterSpannableText(String.valueOf(Utils.formatNumber(lastBucket.doc_count))));
                                setPieData(lastBucket.category_L1_distribution.buckets, (lastBucket.doc_count));
                            }
                        }else{
                            ArrayList<Entry> dataempty = new ArrayList<>();
                            ArrayList<String> xVals = new ArrayList<>();
                            mPieChart.setCenterText("");
                            mTxvTotalSalesAmount.setText("");
                            textAmountValueDate.setText("");
                            setPieChartDataFillMethod(dataempty,xVals);

                        }
                    } catch (Exception e) {
                        // Any exception from parsing or drawing is only printed; the progress bar
                        // is already hidden by then.
                        e.printStackTrace();
                    }
                }
            }

        };

        // StringRequest takes the activity, the URL and both listeners, and the request starts
        // once it is added to the shared queue below.
        StringRequest stringRequest =  new StringRequest(getActivity()
                ,URL,success,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hides the progress bar and lets the same range be requested again; the
                        // charts keep their previous data.
                        mProgressDialog.setVisibility(View.GONE);
                        index = -1;
                    }

                });
        VolleyWrapper.getRequestQueue().add(stringRequest);

    }

    /**
     * Fetches data for a period unless it is the one already recorded in index. The progress bar
     * shows until a listener hides it. mBuckets is replaced by an empty list, so tapping an old
     * bar meanwhile fails the size check in onValueSelected and is ignored. index is set right
     * after queuing, so picking the same period again before the reply does nothing.
     */
    private void selectedSpinnerPositionAction(int position) {

        if (index != position) {
            mProgressDialog.setVisibility(View.VISIBLE);
            mBuckets.clear();
            mBuckets  = new ArrayList<Bucket>();
            getGMVData(position);
            index = position;
        }

    }

    /**
     * Shows a popup of the three period names from array_graph_type, anchored on the given view.
     * Choosing one stores it as the caption period and loads it.
     */
    public void showSelectedDatePopUpMenu(View menuItemCalender) {
        String[] data = getResources().getStringArray(R.array.array_graph_type);
        PopupMenu popupMenu = new PopupMenu(getActivity(), menuItemCalender);
        // Item ids pos1 to pos3 map to periods 0 to 2 in the click listener.
        popupMenu.getMenu().add(1, R.id.pos1, 1, data[0]);
        popupMenu.getMenu().add(1, R.id.pos2, 2, data[1]);
        popupMenu.getMenu().add(1, R.id.pos3, 3, data[2]);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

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


}
