/*
 * Builds a merchant home dashboard that loads new orders, out-of-stock catalog items, a payment
 * summary, four bar charts and an order summary comparing the current period with the previous
 * one. onCreateView binds the views and queues Volley requests. Each callback checks isAdded,
 * parses JSON (mostly with Gson) and then fills a RecyclerView adapter, a chart or an empty-state
 * layout. Fields such as mBuckets, dashboardData, paymentsHomeList, checkPaymentData and the
 * summary range texts carry state between getData, the request callbacks and the rendering
 * methods. The fragment is registered on the Otto bus in onCreate and a broadcast receiver in
 * onCreateView, and both are removed in onDestroy.
 */
package com.paytm.merchants.fragments.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.google.gson.Gson;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.expresscheckout.OrderDetailMarkHandoverActivity;
import com.paytm.merchants.activities.graph.GraphCatalogActivity;
import com.paytm.merchants.activities.graph.GraphOrderActivity;
import com.paytm.merchants.activities.graph.GraphReturnCancelActivity;
import com.paytm.merchants.activities.notification.NotificationActivity;
import com.paytm.merchants.adapters.HomeBusinessTipsAdapter;
import com.paytm.merchants.adapters.HomeCatalogAdapter;
import com.paytm.merchants.adapters.HomeOrdersAdapter;
import com.paytm.merchants.adapters.HomePaymentAdapter;
import com.paytm.merchants.database.PaytmSellerDB;
import com.paytm.merchants.fragments.graph.StringValueFormatter;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.Notification.Notification;
import com.paytm.merchants.models.Notification.NotificationUpdate;
import com.paytm.merchants.models.ctalog.CatalogItem;
import com.paytm.merchants.models.dashboard.HomeOrderCatalogModel;
import com.paytm.merchants.models.dashboard.OrderResponse;
import com.paytm.merchants.models.dashboard.PaymentData;
import com.paytm.merchants.models.dashboard.PaymentResponse;
import com.paytm.merchants.models.event.TimeChooser;
import com.paytm.merchants.models.graph.Bucket;
import com.paytm.merchants.models.graph.GMVResponse;
import com.paytm.merchants.models.order.Items.Items;
import com.paytm.merchants.models.order.OrderItems;
import com.paytm.merchants.models.response.CatalogResponse;
import com.paytm.merchants.models.response.NewMerchantAccountInfo;
import com.paytm.merchants.models.response.Warehouse;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the one click handler for every view that onCreateView wires with
 * setOnClickListener(this); onClick picks the action from the clicked view's id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * mChart and salesChart are filled by setBarData, and returnsChart and cancelChart by
     * setBarDataNew. All four are configured once in initBarGraph, before any data arrives.
     */
    public BarChart mChart, salesChart, returnsChart, cancelChart;
    /**
     * Holds the buckets from the most recent graph response. Each of the four graph callbacks
     * overwrites it and passes it straight to a chart builder, so between responses it reflects
     * whichever request finished last.
     */
    public ArrayList<Bucket> mBuckets;
    public Spinner spinnerBS;
    /**
     * Last spinner position acted on. It starts at 2 so it matches setSelection(2, false) and the
     * initial getData(2); the selection listener then ignores a callback for a position that is
     * already loaded.
     */
    public int index = 2;
    public LinearLayout layoutNewOrders, layoutSales, layoutReturns, layoutCancel, mainNewOrdersLayout,
            mainSalesLinearLayout, mainReturnsLayout, mainCancelLinearLayout, noBusinessTipsLinearLayout,
            noBusinessGraphLinearLayout, noNewOrdersLinearLayout, noOutOfStockLinearLayout, noPaymentDetailsLinearLayout,
            newOrdersHeaderLayout, catalogHeaderLayout, paymentHeaderLayout, layoutOverallGraph;
    public CardView expressCheckoutCardView, cardNewOrder, cardPayment, cardOutOfStock, businessTipsCardView;
    public Button btnSubmitExpressCode;
    public ProgressDialog progressDialog;
    public EditText edtExpressCode;
    public ImageView clearFieldImage;
    public RecyclerView recyclerViewBusinessTipsHome;
    public LinearLayoutManager mLayoutManager;
    public RecyclerView recyclerViewNewOrdersHome;
    public LinearLayoutManager mLayoutManagerOrders;
    public RecyclerView recyclerViewCatalogHome;
    public LinearLayoutManager mLayoutManagerCatalog;
    public RecyclerView recyclerViewPaymentHome;
    public LinearLayoutManager mLayoutManagerPayment;
    public TextView unreadCountText, updateStockStatusText, txtOutOfStock, txtSeeAllCatalog;
    public TextView txtSeeAllOrder, txtStatusOrders, processOrderStatusText, txtNewOrder;
    public TextView lastMonthPaymentStatusText;
    /**
     * Created and registered in registerBroadcastReceiver and unregistered in onDestroy; any
     * change to one of these must be matched in the other.
     */
    public MyReceiver myBusinessTipsMsgsReceiver;
    /**
     * Rebuilt from the notification database by setMessageListData, which clears it first so
     * entries never pile up across broadcasts.
     */
    public List<Notification> businessTipsList = new ArrayList<>();
    /**
     * Each entry is "label%s₹ amount%s" followed by a digit (1 after the paid amount, 3 after the
     * in-process amount). doAfterGetNewPaymentData clears and refills it; doAfterGetPaidAmount and
     * getUnPaidData append to it.
     */
    public List<String> paymentsHomeList = new ArrayList<>();
    public ProgressBar progressBarOrders, progressBarCatalog, progressBarPayments, progressBarOrdersGraph, progressBarSalesGraph, progressBarReturnsGraph, progressBarCancelGraph;
    /**
     * Parsed from the "user_info_json" preference in onCreateView, and only element 0 is read. It
     * stays null if the preference is empty or parsing fails, and both readers catch the resulting
     * exception.
     */
    public NewMerchantAccountInfo merchantAccountInfoArray[];
    /**
     * Current-period totals. getOrderData replaces this object and dashboardDataCompare with fresh
     * ones on every response, so totals never carry over between spinner periods.
     */
    public DashboardData dashboardData = null;
    public DashboardData dashboardDataCompare = null;
    /**
     * Sentinel compared with exact float equality in setData: a Data whose per equals this value
     * has its percentage view hidden, and any other value is shown.
     */
    public final float CONS = -1.0987654f;
    /**
     * Written by getData for the selected period and read by setData for every summary tile.
     * getData therefore has to run before the order summary response renders, which it does
     * because getOrderData is queued from inside getData.
     */
    public String businessSummaryRange = "";
    public String businessSummaryTimePeriodText = "";
    /**
     * Last unread count applied to the badge. onCreateOptionsMenu seeds it from the database and
     * updateUnreadNotificationCount overwrites it.
     */
    public int unread_count_number = 0;
    /**
     * Period last passed to getData (0, 1 or 2). The graph screens receive it as
     * "spinnerSelectedPosition" so they open on the same period.
     */
    public int spinnerPosition = 0;
    /**
     * Payment display state: 0 by default, 1 when doAfterGetPaidAmount sums a zero paid total, and
     * 2 when setPaymentdataResponse should show the empty-payment layout instead of the list.
     */
    public int checkPaymentData = 0;

    /**
     * ARGB color used for the left-axis grid lines of all four charts in initBarGraph.
     */
    public int graphGridColor = 0xffebebeb;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments and sets no Bundle; all data is loaded over the network after the view is
     * created.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Orders notifications newest first by their "date" strings. A null date or a date that fails
     * to parse makes the pair compare as equal, so those entries keep no defined position.
     */
    public static Comparator<Notification> compareNotificationList = new Comparator<Notification>() {

        @Override
        public int compare(Notification listModel, Notification t1) {
            if ((null != listModel.date) && (null != t1.date)) {
                String dateFormat = "yyyy-MM-dd HH:mm:ss";
                // A new formatter is made on each comparison. The pattern expects text like
                // "yyyy-MM-dd HH:mm:ss", and parse reads from the start of the string, ignoring
                // any trailing characters.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
                Date d1 = null;
                Date d2 = null;

                try {
                    d1 = simpleDateFormat.parse(listModel.date);
                    d2 = simpleDateFormat.parse(t1.date);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (d1 == null || d2 == null) return 0;
                // Comparing d2 with d1 instead of d1 with d2 reverses the natural order, so the
                // later date sorts first.
                return d2.compareTo(d1);
            } else
                return 0;
        }
    };

    /**
     * Sorts the given list in place, so callers must pass a mutable list. setMessageListData calls
     * Utils.sortedNotificationsList, not this method.
     */
    public static void sortedNotificationsList(List<Notification> list) {
        Collections.sort(list, compareNotificationList);
    }

    /**
     * Values for one summary tile, rendered by setData. per is the percentage change from the
     * comparison period, data is the display text, and reverse flips the arrow colors so that a
     * rise is shown in red (used for cancellations and returns).
     */
    public class Data {
        public String title = null;
        public float per = 0.0f;
        public String data = null;
        public int color;
        public boolean reverse;

        /**
         * reverse is not a constructor argument; it defaults to false and createOrderUI sets it
         * after construction where needed.
         */
        public Data(String title, float per, String data, int color) {
            this.title = title;
            this.per = per;
            this.data = data;
            this.color = color;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.getOttoBusInstance().register(this);
        setRetainInstance(true);
        AnalyticsHelper.logScreen("Screenview for Home");
        // The merchant id is read from preferences with a null default, so the logged text ends in
        // "null" when no id is stored.
        AnalyticsHelper.logEvent("Login", "MID", "Tracking MID for logged in users : MID = " + AppSharedPreference.getString("merchant_id", null, getActivity()));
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
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Undoes the two registrations made in onCreate and onCreateView: the bus here and the
     * receiver through the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.getOttoBusInstance().unregister(this);
        getActivity().unregisterReceiver(myBusinessTipsMsgsReceiver);
    }

    /**
     * Clearing the menu before inflating prevents items from the host activity or an earlier call
     * from showing up twice.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_home, menu);
        // The initial badge number comes straight from the database count. Later changes arrive
        // through UpdateNotificationCount.
        unread_count_number = PaytmSellerDB.getInstance(getContext()).getNotificationCount();
        final MenuItem item = menu.findItem(R.id.notification_icon);
        // Replacing the item with a custom action view means taps reach the FrameLayout listener
        // below, not onOptionsItemSelected.
        MenuItemCompat.setActionView(item, R.layout.action_bar_notification_icon);
        FrameLayout notification = (FrameLayout) MenuItemCompat.getActionView(item);
        // unreadCountText is set only here. Until the menu exists, updateUnreadNotificationCount
        // only records the number and returns early.
        unreadCountText = (TextView) notification.findViewById(R.id.hotlist_hot);
        updateUnreadNotificationCount(unread_count_number);
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notificationActivity = new Intent(getActivity(), NotificationActivity.class);
                // Started through the activity with request code 1, so the result goes to the
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(notificationActivity, 1);
                // Mark every stored notification as read off the main thread
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<Notification> listnotification = PaytmSellerDB.getInstance(getContext()).getAllNotifications();
                        // Each stored notification is read, given readStatus 1 and written back
                        // one at a time on this background thread.
                        for (int i = 0; i < listnotification.size(); i++) {
                            Notification notification1 = listnotification.get(i);
                            notification1.readStatus = 1;
                            PaytmSellerDB.getInstance(getContext()).updateNotification(notification1);
                        }
                    }
                });
                t.start();
            }
        });
    }

    /**
     * Binds every view, wires the listeners, configures the charts and starts the dashboard
     * requests. The permission preferences then decide which of the order, catalog and payment
     * cards stay visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerViewBusinessTipsHome = (RecyclerView) rootview.findViewById(R.id.recyclerViewBusinessTipsHome);
        // All four lists scroll horizontally. setHasFixedSize tells RecyclerView that adapter
        // changes do not change its own size, which spares it a layout pass.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewBusinessTipsHome.setHasFixedSize(true);
        recyclerViewBusinessTipsHome.setLayoutManager(mLayoutManager);
        setHasOptionsMenu(true);
        // Shown by getSubmitExpressCodeRequest while the pickup code is being posted, and
        // dismissed in both of its callbacks.
        progressDialog = Utils.creatingProgressDialog(getActivity(), null, null);

        edtExpressCode = (EditText) rootview.findViewById(R.id.edtExpressCode);
        clearFieldImage = (ImageView) rootview.findViewById(R.id.clearFieldImage);
        btnSubmitExpressCode = (Button) rootview.findViewById(R.id.btnSubmitExpressCode);
        expressCheckoutCardView = (CardView) rootview.findViewById(R.id.expressCheckoutCardView);
        businessTipsCardView = (CardView) rootview.findViewById(R.id.businessTipsCardView);
        cardNewOrder = (CardView) rootview.findViewById(R.id.cardNewOrder);
        cardOutOfStock = (CardView) rootview.findViewById(R.id.cardOutOfStock);
        cardPayment = (CardView) rootview.findViewById(R.id.cardPayment);

        txtNewOrder = (TextView) rootview.findViewById(R.id.txtNewOrder);
        txtSeeAllOrder = (TextView) rootview.findViewById(R.id.txtSeeAllOrder);
        txtStatusOrders = (TextView) rootview.findViewById(R.id.txtStatusOrders);
        processOrderStatusText = (TextView) rootview.findViewById(R.id.processOrderStatusText);
        progressBarOrders = (ProgressBar) rootview.findViewById(R.id.progressBarOrders);
        recyclerViewNewOrdersHome = (RecyclerView) rootview.findViewById(R.id.recyclerViewNewOrdersHome);
        mLayoutManagerOrders = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewNewOrdersHome.setHasFixedSize(true);
        recyclerViewNewOrdersHome.setLayoutManager(mLayoutManagerOrders);

        txtOutOfStock = (TextView) rootview.findViewById(R.id.txtOutOfStock);
        txtSeeAllCatalog = (TextView) rootview.findViewById(R.id.txtSeeAllCatalog);
        updateStockStatusText = (TextView) rootview.findViewById(R.id.updateStockStatusText);
        progressBarCatalog = (ProgressBar) rootview.findViewById(R.id.progressBarCatalog);
        recyclerViewCatalogHome = (RecyclerView) rootview.findViewById(R.id.recyclerViewCatalogHome);
        mLayoutManagerCatalog = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewCatalogHome.setHasFixedSize(true);
        recyclerViewCatalogHome.setLayoutManager(mLayoutManagerCatalog);

        recyclerViewPaymentHome = (RecyclerView) rootview.findViewById(R.id.recyclerViewPaymentHome);
        lastMonthPaymentStatusText = (TextView) rootview.findViewById(R.id.lastMonthPaymentStatusText);
        progressBarPayments = (ProgressBar) rootview.findViewById(R.id.progressBarPayments);
        mLayoutManagerPayment = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPaymentHome.setHasFixedSize(true);
        recyclerViewPaymentHome.setLayoutManager(mLayoutManagerPayment);

        spinnerBS = (Spinner) rootview.findViewById(R.id.spinnerBS);
        layoutNewOrders = rootview.findViewById(R.id.layoutNewOrders);
        mChart = rootview.findViewById(R.id.chart1);
        progressBarOrdersGraph = (ProgressBar) rootview.findViewById(R.id.progressBarOrdersGraph);
        layoutSales = rootview.findViewById(R.id.layoutSales);
        salesChart = rootview.findViewById(R.id.chart2);
        progressBarSalesGraph = (ProgressBar) rootview.findViewById(R.id.progressBarSalesGraph);
        layoutReturns = rootview.findViewById(R.id.layoutReturns);
        returnsChart = rootview.findViewById(R.id.chart3);
        progressBarReturnsGraph = (ProgressBar) rootview.findViewById(R.id.progressBarReturnsGraph);
        layoutCancel = rootview.findViewById(R.id.layoutCancel);
        cancelChart = rootview.findViewById(R.id.chart4);
        progressBarCancelGraph = (ProgressBar) rootview.findViewById(R.id.progressBarCancelGraph);

        mainNewOrdersLayout = rootview.findViewById(R.id.mainNewOrdersLayout);
        mainSalesLinearLayout = rootview.findViewById(R.id.mainSalesLinearLayout);
        mainReturnsLayout = rootview.findViewById(R.id.mainReturnsLayout);
        mainCancelLinearLayout = rootview.findViewById(R.id.mainCancelLinearLayout);

        noBusinessTipsLinearLayout = rootview.findViewById(R.id.noBusinessTipsLinearLayout);
        noNewOrdersLinearLayout = rootview.findViewById(R.id.noNewOrdersLinearLayout);
        noOutOfStockLinearLayout = rootview.findViewById(R.id.noOutOfStockLinearLayout);
        noPaymentDetailsLinearLayout = rootview.findViewById(R.id.noPaymentDetailsLinearLayout);
        noBusinessGraphLinearLayout = rootview.findViewById(R.id.noBusinessGraphLinearLayout);

        newOrdersHeaderLayout = rootview.findViewById(R.id.newOrdersHeaderLayout);
        catalogHeaderLayout = rootview.findViewById(R.id.catalogHeaderLayout);
        paymentHeaderLayout = rootview.findViewById(R.id.paymentHeaderLayout);
        layoutOverallGraph = rootview.findViewById(R.id.layoutOrdersOrSales);

        rootview.findViewById(R.id.frmTopSelling).setOnClickListener(this);
        btnSubmitExpressCode.setOnClickListener(this);
        mainNewOrdersLayout.setOnClickListener(this);
        mainSalesLinearLayout.setOnClickListener(this);
        mainReturnsLayout.setOnClickListener(this);
        mainCancelLinearLayout.setOnClickListener(this);
        txtSeeAllOrder.setOnClickListener(this);
        txtSeeAllCatalog.setOnClickListener(this);
        mChart.setOnClickListener(this);
        salesChart.setOnClickListener(this);
        returnsChart.setOnClickListener(this);
        cancelChart.setOnClickListener(this);
        newOrdersHeaderLayout.setOnClickListener(this);
        catalogHeaderLayout.setOnClickListener(this);
        paymentHeaderLayout.setOnClickListener(this);
        clearFieldImage.setOnClickListener(this);
        mBuckets = new ArrayList<>();
        // Uses the graph type string array as spinner items; the drop-down rows are re-aligned to
        // left and vertically centered after the superclass builds them.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_1, getResources().getStringArray(R.array.array_graph_type)) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_drop_down);
        spinnerBS.setAdapter(adapter);
        // Passing false skips the selection animation. index is already 2, so the listener's first
        // callback for this position does not call getData a second time after the getData(2)
        // below.
        spinnerBS.setSelection(2, false);
        spinnerBS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only a different period triggers new requests; index is updated after getData so
                // a repeat selection of the same item is ignored.
                if (index != i) {
                    getData(i);
                    index = i;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Offer an update when the remote version code is newer than this build
        String versionCode = GTMLoader.getInstance(getActivity().getApplicationContext()).getVERSION_CODE();
        // Both values come from GTMLoader. The numeric comparison below treats a remote version
        // code above 48 as newer, and a null or empty code skips the check.
        String versionName = GTMLoader.getInstance(getActivity().getApplicationContext()).getVERSION_NAME();
        if (Utils.isNetworkEnabled(getActivity())) {
            if (versionCode != null && !versionCode.equals("")
                    && Integer.parseInt(versionCode) > 48) {
                long later_update_time = AppSharedPreference.getLong("later_update", 0L, getActivity());
                long daysDiff = 0;
                // On the first newer-version launch, the current time is stored under
                // "later_update" and the dialog is shown once. Later launches measure whole days
                // from that stored time.
                if (later_update_time == 0) {
                    later_update_time = System.currentTimeMillis();
                    AppSharedPreference.putLong("later_update", later_update_time, getActivity());
                    Utils.showUpdateDialog(getResources().getString(R.string.update_heading) + " " + versionName + " " + getResources().getString(R.string.update_reamining), getResources().getString(R.string.update_body), getActivity());
                }
                // Integer division by one day in milliseconds truncates: a stored time 47 hours
                // ago gives 1 and no dialog, while 50 hours ago gives 2 and the dialog is shown.
                // The stored time is not updated here, so after two days the dialog appears on
                // every later onCreateView.
                daysDiff = (System.currentTimeMillis() - later_update_time) / 86400000L;
                if (daysDiff >= 2) {
                    Utils.showUpdateDialog(getResources().getString(R.string.update_heading) + " " + versionName + " " + getResources().getString(R.string.update_reamining), getResources().getString(R.string.update_body), getActivity());
                }
            }
        }

        try {
            Gson gson = new Gson();
            String jsonInput = AppSharedPreference.getString("user_info_json", "", getActivity());
            // Reads the account JSON that getMerchantInfo saved earlier. Gson returns null for the
            // empty default, and parse errors are caught below, so merchantAccountInfoArray may be
            // null after this block.
            merchantAccountInfoArray = gson.fromJson(jsonInput, NewMerchantAccountInfo[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setExpressCheckLayout needs the array parsed just above. The order, catalog and payment
        // requests then run in parallel. initBarGraph runs before getData(2) so the charts are
        // configured before any graph data can arrive.
        setExpressCheckLayout();
        getOrdersListRequest();
        getCatalogsListRequest();
        getPaymentDataRequest();
        initBarGraph();
        getData(2);
        registerBroadcastReceiver();

        edtExpressCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text. Clearing the field from
                // onClick fires this watcher and hides the icon again.
                if (s.length() == 0) {
                    clearFieldImage.setVisibility(View.GONE);
                } else {
                    clearFieldImage.setVisibility(View.VISIBLE);
                }
            }
        });

        AppSharedPreference.getBoolean("new_features", false, getContext());

        // Each flag is written as true by getUserPermissionInfo when the matching permission is
        // present. A flag that was never written reads as false and hides its card.
        boolean order = AppSharedPreference.getBoolean("show_orders", false, getContext());
        boolean catalog = AppSharedPreference.getBoolean("show_catalogue", false, getContext());
        boolean payment = AppSharedPreference.getBoolean("show_payments", false, getContext());

        if (!order) {
            cardNewOrder.setVisibility(View.GONE);
        }

        if (!catalog) {
            cardOutOfStock.setVisibility(View.GONE);
        }

        if (!payment) {
            cardPayment.setVisibility(View.GONE);
        }

        return rootview;
    }

    /**
     * Makes the express checkout card visible when any warehouse of the first account has type 4;
     * otherwise the card keeps the visibility set by the layout. A null array, an empty array or a
     * null warehouse list throws inside the try and is only logged.
     */
    private void setExpressCheckLayout() {
        try {
            final List<Warehouse> warehouseList = merchantAccountInfoArray[0].warehouse;
            for (int i = 0; i < warehouseList.size(); i++) {
                final Warehouse warehouse = warehouseList.get(i);
                if (warehouse.type == 4) {
                    expressCheckoutCardView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each chart and its container layout lead to the same destination after logging the same
     * analytics event. GraphOrderActivity gets tab 1 for orders and 0 for sales;
     * GraphReturnCancelActivity gets tab 0 for returns and 1 for cancellations.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmitExpressCode:
                getSubmitExpressCodeRequest();
                break;
            case R.id.mainNewOrdersLayout:
                AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_homescreen_graph_clicked", "seller_panel_homescreen_graph_label", "New Orders");
                moveToGraphActivity(1);
                break;
            case R.id.mainSalesLinearLayout:
                AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_homescreen_graph_clicked", "seller_panel_homescreen_graph_label", "Sales");
                moveToGraphActivity(0);
                break;
            case R.id.mainCancelLinearLayout:
                AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_homescreen_graph_clicked", "seller_panel_homescreen_graph_label", "Cancellations");
                moveToGraphReturnCancelActivity(1);
                break;
            case R.id.mainReturnsLayout:
                AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_homescreen_graph_clicked", "seller_panel_homescreen_graph_label", "Returns");
                moveToGraphReturnCancelActivity(0);
                break;
            case R.id.txtSeeAllOrder:
                AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_homescreen_see_all_clicked", "seller_panel_section_name", "New Orders");
                ((NewHomeActivity) getActivity()).selectItem(1, false, 0);
                break;
            case R.id.txtSeeAllCatalog:
                AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_homescreen_see_all_clicked", "seller_panel_section_name", "Out of Stock");
                ((NewHomeActivity) getActivity()).selectItem(2, false, 1);
                break;
            case R.id.chart1:
                AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_homescreen_graph_clicked", "seller_panel_homescreen_graph_label", "New Orders");
                moveToGraphActivity(1);
                break;
            case R.id.chart2:
                AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_homescreen_graph_clicked", "seller_panel_homescreen_graph_label", "Sales");
                moveToGraphActivity(0);
                break;
            case R.id.chart3:
                AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_homescreen_graph_clicked", "seller_panel_homescreen_graph_label", "Returns");
                moveToGraphReturnCancelActivity(0);
                break;
            case R.id.chart4:
                AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_homescreen_graph_clicked", "seller_panel_homescreen_graph_label", "Cancellations");
                moveToGraphReturnCancelActivity(1);
                break;
            case R.id.newOrdersHeaderLayout:
                AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_homescreen_section_clicked", "seller_panel_section_name", "New Orders");
                ((NewHomeActivity) getActivity()).selectItem(1, false, 0);
                break;
            case R.id.catalogHeaderLayout:
                AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_homescreen_section_clicked", "seller_panel_section_name", "Out of Stock");
                ((NewHomeActivity) getActivity()).selectItem(2, false, 1);
                break;
            case R.id.paymentHeaderLayout:
                AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_homescreen_section_clicked", "seller_panel_section_name", "Payments");
                ((NewHomeActivity) getActivity()).selectItem(3, false, 0);
                break;
            case R.id.clearFieldImage:
                // Setting empty text fires afterTextChanged, which hides the clear icon itself.
                edtExpressCode.setText("");
                break;
            case R.id.frmTopSelling:
                AnalyticsHelper.setNewAnalyticsDataEvent(getContext(), "seller_panel_homescreen_top_selling_products_clicked", "seller_panel_section_name", "Out of Stock");
                startActivity(new Intent(getActivity(), GraphCatalogActivity.class));
                break;
        }
    }

    /**
     * Applies the same setup to all four charts: no bar shadows, values above the bars, no
     * description, zoom and scaling off, x labels at the bottom without vertical grid lines, a
     * left axis with horizontal grid lines and rupee-formatted labels, and no right axis.
     */
    private void initBarGraph() {

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");

        mChart.setMaxVisibleValueCount(10);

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
        // Passing true forces exactly four evenly spaced labels on the left axis instead of
        // letting the library pick rounded steps.
        leftAxis.setLabelCount(4, true);

        leftAxis.setGridColor(graphGridColor);
        leftAxis.setValueFormatter(new MyValueFormatter());

        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setEnabled(true);

        salesChart.setDrawBarShadow(false);
        salesChart.setDrawValueAboveBar(true);
        salesChart.setDescription("");

        salesChart.setMaxVisibleValueCount(10);

        salesChart.setPinchZoom(false);
        salesChart.setScaleXEnabled(false);
        salesChart.setScaleYEnabled(false);

        salesChart.setDrawGridBackground(false);

        XAxis salesXAxis = salesChart.getXAxis();
        salesXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        salesXAxis.setDrawGridLines(false);
        salesXAxis.setSpaceBetweenLabels(2);

        YAxis salesLeftAxis = salesChart.getAxisLeft();
        salesLeftAxis.setDrawGridLines(true);
        salesLeftAxis.setLabelCount(4, true);

        salesLeftAxis.setGridColor(graphGridColor);
        salesLeftAxis.setValueFormatter(new MyValueFormatter());

        salesChart.getAxisRight().setEnabled(false);
        salesChart.getAxisLeft().setEnabled(true);

        returnsChart.setDrawBarShadow(false);
        returnsChart.setDrawValueAboveBar(true);
        returnsChart.setDescription("");

        returnsChart.setMaxVisibleValueCount(10);

        returnsChart.setPinchZoom(false);
        returnsChart.setScaleXEnabled(false);
        returnsChart.setScaleYEnabled(false);

        returnsChart.setDrawGridBackground(false);

        XAxis returnsXAxis = returnsChart.getXAxis();
        returnsXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        returnsXAxis.setDrawGridLines(false);
        returnsXAxis.setSpaceBetweenLabels(2);

        YAxis returnsLeftAxis = returnsChart.getAxisLeft();
        returnsLeftAxis.setDrawGridLines(true);
        returnsLeftAxis.setLabelCount(4, true);

        returnsLeftAxis.setGridColor(graphGridColor);
        returnsLeftAxis.setValueFormatter(new MyValueFormatter());

        returnsChart.getAxisRight().setEnabled(false);
        returnsChart.getAxisLeft().setEnabled(true);

        cancelChart.setDrawBarShadow(false);
        cancelChart.setDrawValueAboveBar(true);
        cancelChart.setDescription("");

        cancelChart.setMaxVisibleValueCount(10);

        cancelChart.setPinchZoom(false);
        cancelChart.setScaleXEnabled(false);
        cancelChart.setScaleYEnabled(false);

        cancelChart.setDrawGridBackground(false);

        XAxis cancelXAxis = cancelChart.getXAxis();
        cancelXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        cancelXAxis.setDrawGridLines(false);
        cancelXAxis.setSpaceBetweenLabels(2);

        YAxis cancelLeftAxis = cancelChart.getAxisLeft();
        cancelLeftAxis.setDrawGridLines(true);
        cancelLeftAxis.setLabelCount(4, true);

        cancelLeftAxis.setGridColor(graphGridColor);
        cancelLeftAxis.setValueFormatter(new MyValueFormatter());

        cancelChart.getAxisRight().setEnabled(false);
        cancelChart.getAxisLeft().setEnabled(true);
    }

    /**
     * Builds the x labels and bars for the orders chart (chartIndex 0, bar height from doc_count)
     * or the sales chart (any other chartIndex, bar height parsed from
     * price_distribution.value_as_string). index picks the label style: 0 and 1 give day labels, 2
     * gives month labels.
     */
    private void setBarData(ArrayList<Bucket> bucketArrays, int index, int chartIndex) {
        ArrayList<String> xVals;
        xVals = new ArrayList<>();
        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        if (chartIndex == 0) {
            for (int i = 0; i < bucketArrays.size(); i++) {
                switch (index) {
                    case 0:
                        // Whole days between now and the bucket key in milliseconds, truncated
                        // toward zero. A key 5 hours old gives 0 and the "today" label; a key 30
                        // hours old gives 1 and a day label.
                        int dateDiff = (int) ((System.currentTimeMillis() - bucketArrays.get(i).key) / (1000 * 60 * 60 * 24));
                        if (dateDiff == 0) {
                            xVals.add(getResources().getString(R.string.today));
                        } else {
                            // The label is the last two characters of key_as_string (the whole
                            // string if it is shorter) plus Utils.getMonth of the same string. A
                            // key string ending in "07" becomes "07 " followed by that month text.
                            xVals.add(bucketArrays.get(i).key_as_string.substring(Math.max(bucketArrays.get(i).key_as_string.length() - 2, 0)) + " " + Utils.getMonth(bucketArrays.get(i).key_as_string));
                        }
                        break;
                    case 1:
                        int dateDiff1 = (int) ((System.currentTimeMillis() - bucketArrays.get(i).key) / (1000 * 60 * 60 * 24));
                        // Both branches build the same labels, so the last bucket is labelled
                        // exactly like the others for the weekly period.
                        if (bucketArrays.size() - i == 1) {
                            if (dateDiff1 == 0) {
                                xVals.add(getResources().getString(R.string.today));
                            } else {
                                xVals.add(bucketArrays.get(i).key_as_string.substring(Math.max(bucketArrays.get(i).key_as_string.length() - 2, 0)) + " " + Utils.getMonth(bucketArrays.get(i).key_as_string));
                            }
                        } else {
                            if (dateDiff1 == 0) {
                                xVals.add(getResources().getString(R.string.today));
                            } else {
                                xVals.add(bucketArrays.get(i).key_as_string.substring(Math.max(bucketArrays.get(i).key_as_string.length() - 2, 0)) + " " + Utils.getMonth(bucketArrays.get(i).key_as_string));
                            }
                        }
                        break;
                    case 2:
                        // Monthly periods label each bar only with Utils.getMonth's result for the
                        // bucket's key string.
                        xVals.add(Utils.getMonth(bucketArrays.get(i).key_as_string));
                        break;
                }
                float val = bucketArrays.get(i).doc_count;
                // The bucket's position i is the x index, which lines each bar up with the label
                // added at the same position in xVals.
                yVals1.add(new BarEntry(val, i));
            }
        } else {
            for (int i = 0; i < bucketArrays.size(); i++) {
                switch (index) {
                    case 0:
                        int dateDiff = (int) ((System.currentTimeMillis() - bucketArrays.get(i).key) / (1000 * 60 * 60 * 24));
                        if (dateDiff == 0) {
                            xVals.add(getResources().getString(R.string.today));
                        } else {
                            xVals.add(bucketArrays.get(i).key_as_string.substring(Math.max(bucketArrays.get(i).key_as_string.length() - 2, 0)) + " " + Utils.getMonth(bucketArrays.get(i).key_as_string));
                        }
                        break;
                    case 1:
                        int dateDiff1 = (int) ((System.currentTimeMillis() - bucketArrays.get(i).key) / (1000 * 60 * 60 * 24));
                        if (bucketArrays.size() - i == 1) {
                            if (dateDiff1 == 0) {
                                xVals.add(getResources().getString(R.string.today));
                            } else {
                                xVals.add(bucketArrays.get(i).key_as_string.substring(Math.max(bucketArrays.get(i).key_as_string.length() - 2, 0)) + " " + Utils.getMonth(bucketArrays.get(i).key_as_string));
                            }
                        } else {
                            if (dateDiff1 == 0) {
                                xVals.add(getResources().getString(R.string.today));
                            } else {
                                xVals.add(bucketArrays.get(i).key_as_string.substring(Math.max(bucketArrays.get(i).key_as_string.length() - 2, 0)) + " " + Utils.getMonth(bucketArrays.get(i).key_as_string));
                            }
                        }
                        break;
                    case 2:
                        xVals.add(Utils.getMonth(bucketArrays.get(i).key_as_string));
                        break;
                }
                // A null or non-numeric value_as_string throws here, before the chart's data is
                // replaced, so the sales chart keeps its previous bars and the caller's catch only
                // logs the error.
                float val = Float.parseFloat(bucketArrays.get(i).price_distribution.value_as_string);
                yVals1.add(new BarEntry(val, i));
            }
        }
        BarDataSet set1;
        set1 = new BarDataSet(yVals1, "DataSet");
        // Thirty percent of each bar's slot is left as the gap between bars.
        set1.setBarSpacePercent(30f);
        if (chartIndex == 0) {
            set1.setColors(new int[]{getResources().getColor(R.color.bar_home_purple_light)});
        } else {
            set1.setColors(new int[]{getResources().getColor(R.color.bar_home_sky_dark)});
        }
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(xVals, dataSets);
        data.setValueFormatter(new StringValueFormatter());
        // A value text size of 0 keeps the per-bar numbers from showing; the left axis labels
        // carry the scale instead.
        data.setValueTextSize(0f);
        if (chartIndex == 0) {
            mChart.setData(data);
            mChart.getLegend().setEnabled(false);
            mChart.setVisibility(View.VISIBLE);
            // Replays a 500 ms vertical growth animation each time new data is set.
            mChart.animateY(500);
        } else {
            salesChart.setData(data);
            salesChart.getLegend().setEnabled(false);
            salesChart.setVisibility(View.VISIBLE);
            salesChart.animateY(500);
        }
    }

    /**
     * Uses the same labeling rules as setBarData, but both of its charts take bar heights from
     * doc_count. chartIndex 0 fills returnsChart and any other value fills cancelChart, each with
     * its own color.
     */
    private void setBarDataNew(ArrayList<Bucket> bucketArrays, int index, int chartIndex) {
        ArrayList<String> xVals;
        xVals = new ArrayList<>();
        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        if (chartIndex == 0) {
            for (int i = 0; i < bucketArrays.size(); i++) {
                switch (index) {
                    case 0:
                        int dateDiff = (int) ((System.currentTimeMillis() - bucketArrays.get(i).key) / (1000 * 60 * 60 * 24));
                        if (dateDiff == 0) {
                            xVals.add(getResources().getString(R.string.today));
                        } else {
                            xVals.add(bucketArrays.get(i).key_as_string.substring(Math.max(bucketArrays.get(i).key_as_string.length() - 2, 0)) + " " + Utils.getMonth(bucketArrays.get(i).key_as_string));
                        }
                        break;
                    case 1:
                        int dateDiff1 = (int) ((System.currentTimeMillis() - bucketArrays.get(i).key) / (1000 * 60 * 60 * 24));
                        if (bucketArrays.size() - i == 1) {
                            if (dateDiff1 == 0) {
                                xVals.add(getResources().getString(R.string.today));
                            } else {
                                xVals.add(bucketArrays.get(i).key_as_string.substring(Math.max(bucketArrays.get(i).key_as_string.length() - 2, 0)) + " " + Utils.getMonth(bucketArrays.get(i).key_as_string));
                            }
                        } else {
                            if (dateDiff1 == 0) {
                                xVals.add(getResources().getString(R.string.today));
                            } else {
                                xVals.add(bucketArrays.get(i).key_as_string.substring(Math.max(bucketArrays.get(i).key_as_string.length() - 2, 0)) + " " + Utils.getMonth(bucketArrays.get(i).key_as_string));
                            }
                        }
                        break;
                    case 2:
                        xVals.add(Utils.getMonth(bucketArrays.get(i).key_as_string));
                        break;
                }
                float val = bucketArrays.get(i).doc_count;
                yVals1.add(new BarEntry(val, i));
            }
        } else {
            for (int i = 0; i < bucketArrays.size(); i++) {
                switch (index) {
                    case 0:
                        int dateDiff = (int) ((System.currentTimeMillis() - bucketArrays.get(i).key) / (1000 * 60 * 60 * 24));
                        if (dateDiff == 0) {
                            xVals.add(getResources().getString(R.string.today));
                        } else {
                            xVals.add(bucketArrays.get(i).key_as_string.substring(Math.max(bucketArrays.get(i).key_as_string.length() - 2, 0)) + " " + Utils.getMonth(bucketArrays.get(i).key_as_string));
                        }
                        break;
                    case 1:
                        int dateDiff1 = (int) ((System.currentTimeMillis() - bucketArrays.get(i).key) / (1000 * 60 * 60 * 24));
                        if (bucketArrays.size() - i == 1) {
                            if (dateDiff1 == 0) {
                                xVals.add(getResources().getString(R.string.today));
                            } else {
                                xVals.add(bucketArrays.get(i).key_as_string.substring(Math.max(bucketArrays.get(i).key_as_string.length() - 2, 0)) + " " + Utils.getMonth(bucketArrays.get(i).key_as_string));
                            }
                        } else {
                            if (dateDiff1 == 0) {
                                xVals.add(getResources().getString(R.string.today));
                            } else {
                                xVals.add(bucketArrays.get(i).key_as_string.substring(Math.max(bucketArrays.get(i).key_as_string.length() - 2, 0)) + " " + Utils.getMonth(bucketArrays.get(i).key_as_string));
                            }
                        }
                        break;
                    case 2:
                        xVals.add(Utils.getMonth(bucketArrays.get(i).key_as_string));
                        break;
                }
                float val = bucketArrays.get(i).doc_count;
                yVals1.add(new BarEntry(val, i));
            }
        }
        BarDataSet set1;
        set1 = new BarDataSet(yVals1, "DataSet");
        set1.setBarSpacePercent(30f);
        if (chartIndex == 0) {
            set1.setColors(new int[]{getResources().getColor(R.color.bar_home_red_dark)});
        } else {
            set1.setColors(new int[]{getResources().getColor(R.color.bar_home_orange)});
        }
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(xVals, dataSets);
        data.setValueFormatter(new StringValueFormatter());
        data.setValueTextSize(0f);
        if (chartIndex == 0) {
            returnsChart.setData(data);
            returnsChart.getLegend().setEnabled(false);
            returnsChart.setVisibility(View.VISIBLE);
            returnsChart.animateY(500);
        } else {
            cancelChart.setData(data);
            cancelChart.getLegend().setEnabled(false);
            cancelChart.setVisibility(View.VISIBLE);
            cancelChart.animateY(500);
        }
    }

    /**
     * mTabID 0 requests the returns graph and any other value requests the cancellations graph,
     * using UrlBuilder and the period index. The response parses the Gson GMVResponse buckets and
     * rebuilds the matching chart.
     */
    private void getReturnsAndCancelGraphData(final int index, final int mTabID, String lastMonth, String presentMonth, String duration) {
        AppSharedPreference.getString("merchant_id", "0", getActivity());
        String abc = null;
        if (mTabID == 0) {
            progressBarReturnsGraph.setVisibility(View.VISIBLE);
            abc = UrlBuilder.getReturnsGraphURL(index, getActivity());
        } else {
            progressBarCancelGraph.setVisibility(View.VISIBLE);
            abc = UrlBuilder.getCancelGraphURL(index, getActivity());
        }

        StringRequest stringRequest = new StringRequest(getActivity(), abc, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The response can arrive after the fragment has been detached. This guard keeps
                // the code from touching views or resources when there is no activity.
                if (getActivity() != null && isAdded()) {
                    // Whichever of the two requests answers first hides both progress bars.
                    progressBarReturnsGraph.setVisibility(View.GONE);
                    progressBarCancelGraph.setVisibility(View.GONE);
                    if (s != null) {
                        try {
                            Gson gson = new Gson();
                            GMVResponse gmvResponse = gson.fromJson(s, GMVResponse.class);
                            // A missing aggregations or by_date object throws inside the try, and
                            // the chart keeps whatever it showed before.
                            mBuckets = gmvResponse.aggregations.by_date.buckets;
                            if (mTabID == 0) {
                                returnsChart.setVisibility(View.VISIBLE);
                                // The chart is invalidated and told its data changed before
                                // setBarDataNew swaps in new data, then invalidated again so the
                                // new bars are drawn.
                                returnsChart.invalidate();
                                returnsChart.notifyDataSetChanged();
                                setBarDataNew(mBuckets, index, 0);
                                returnsChart.invalidate();
                            } else {
                                cancelChart.setVisibility(View.VISIBLE);
                                cancelChart.invalidate();
                                cancelChart.notifyDataSetChanged();
                                setBarDataNew(mBuckets, index, 1);
                                cancelChart.invalidate();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        });
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * mTabID 0 loads total orders into mChart and any other value loads total sales into
     * salesChart. Both go through setBarData with the same period index.
     */
    private void getOrdersAndSalesGraphData(final int index, final int mTabID) {
        String abc = null;
        if (mTabID == 0) {
            progressBarOrdersGraph.setVisibility(View.VISIBLE);
            abc = UrlBuilder.getTotalOrdersGraphURL(index, getActivity());
        } else {
            progressBarSalesGraph.setVisibility(View.VISIBLE);
            abc = UrlBuilder.getTotalSalesGraphURL(index, getActivity());
        }

        StringRequest stringRequest = new StringRequest(getActivity(), abc, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (getActivity() != null && isAdded()) {
                    progressBarSalesGraph.setVisibility(View.GONE);
                    progressBarOrdersGraph.setVisibility(View.GONE);
                    if (s != null) {
                        try {
                            Gson gson = new Gson();
                            GMVResponse gmvResponse = gson.fromJson(s, GMVResponse.class);
                            mBuckets = gmvResponse.aggregations.by_date.buckets;
                            if (mTabID == 0) {
                                // mChart is not made visible here; setBarData does that once the
                                // data is set.
                                mChart.invalidate();
                                mChart.notifyDataSetChanged();
                                setBarData(mBuckets, index, 0);
                                mChart.invalidate();
                            } else {
                                salesChart.setVisibility(View.VISIBLE);
                                salesChart.invalidate();
                                salesChart.notifyDataSetChanged();
                                setBarData(mBuckets, index, 1);
                                salesChart.invalidate();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        });
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Sets the summary texts and queues the order summary request, then the four graph requests,
     * for one period: 0 covers today against yesterday, 1 the last 7 days against the 7 before,
     * and 2 the last 30 days against the 30 before. Each date is taken from one Calendar that is
     * moved step by step, so the order of the add calls matters.
     */
    private void getData(int period) {
        spinnerPosition = period;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat simpleDateFormatGraph = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);

        if (period == 0) {
            Calendar calObj = Calendar.getInstance();
            // Adding 0 leaves the calendar at the current moment, so userToDate is today's date.
            calObj.add(Calendar.DATE, 0);
            String userToDate = simpleDateFormat.format(calObj.getTime());

            calObj.add(Calendar.DATE, 1);
            String userFromDate = simpleDateFormat.format(calObj.getTime());

            long doubleToDate = calObj.getTimeInMillis();

            calObj.add(Calendar.DATE, -2);
            String orderUserToDate = simpleDateFormat.format(calObj.getTime());

            long doubleFromDate = calObj.getTimeInMillis();

            businessSummaryRange = getString(R.string.today_text);
            businessSummaryTimePeriodText = getString(R.string.yesterday_text);
            // With today as day D this passes D+1 and D-1 for the request URL and D as the split
            // point, so buckets before D count as the comparison day.
            getOrderData(userFromDate, orderUserToDate, userToDate);
            getOrdersAndSalesGraphData(0, 0);
            getOrdersAndSalesGraphData(0, 1);
            // Both graph requests get the same millisecond bounds, as strings, and the granularity
            // word "day".
            getReturnsAndCancelGraphData(0, 0, doubleToDate + "", doubleFromDate + "", "day");
            getReturnsAndCancelGraphData(0, 1, doubleToDate + "", doubleFromDate + "", "day");
        } else if (period == 1) {
            // Walked through for day D: orderToDate is D+1, orderFromDate is D-6 and
            // orderUserToDate is D-13. Buckets from D-6 onward are the current week and earlier
            // ones the comparison week.
            Calendar calObj = Calendar.getInstance();
            String userToDate = simpleDateFormatGraph.format(calObj.getTime());
            calObj.add(Calendar.DATE, 1);

            String orderToDate = simpleDateFormat.format(calObj.getTime());
            long doubleToDate = calObj.getTimeInMillis();

            calObj.add(Calendar.DATE, -7);
            String orderFromDate = simpleDateFormat.format(calObj.getTime());
            String userFromDate = simpleDateFormatGraph.format(calObj.getTime());
            long doubleFromDate = calObj.getTimeInMillis();

            calObj.add(Calendar.DATE, -7);
            String orderUserToDate = simpleDateFormat.format(calObj.getTime());

            businessSummaryRange = getString(R.string.last_7_day);
            businessSummaryTimePeriodText = getString(R.string.previous_period_text);
            getOrderData(orderToDate, orderUserToDate, orderFromDate);
            getOrdersAndSalesGraphData(1, 0);
            getOrdersAndSalesGraphData(1, 1);
            getReturnsAndCancelGraphData(1, 0, doubleToDate + "", doubleFromDate + "", "week");
            getReturnsAndCancelGraphData(1, 1, doubleToDate + "", doubleFromDate + "", "week");
        } else if (period == 2) {
            // Same steps with 30-day moves: orderToDate is D+1, orderFromDate is D-29 (start of
            // the current period) and orderUserToDate is D-59 (start of the comparison period).
            Calendar calObj = Calendar.getInstance();
            String userToDate = simpleDateFormatGraph.format(calObj.getTime());
            calObj.add(Calendar.DATE, 1);
            String orderToDate = simpleDateFormat.format(calObj.getTime());
            long doubleToDate = calObj.getTimeInMillis();

            calObj.add(Calendar.DATE, -30);
            String orderFromDate = simpleDateFormat.format(calObj.getTime());
            String userFromDate = simpleDateFormatGraph.format(calObj.getTime());
            long doubleFromDate = calObj.getTimeInMillis();

            calObj.add(Calendar.DATE, -30);
            String orderUserToDate = simpleDateFormat.format(calObj.getTime());

            businessSummaryRange = getString(R.string.last_30_day);
            businessSummaryTimePeriodText = getString(R.string.previous_period_text);
            getOrderData(orderToDate, orderUserToDate, orderFromDate);
            getOrdersAndSalesGraphData(2, 0);
            getOrdersAndSalesGraphData(2, 1);
            getReturnsAndCancelGraphData(2, 0, doubleToDate + "", doubleFromDate + "", "month");
            getReturnsAndCancelGraphData(2, 1, doubleToDate + "", doubleFromDate + "", "month");
        }
    }

    /**
     * Totals for one period, filled by createOrderData. The constructor is private, but as an
     * inner class it can still be created by HomeFragment, and each instance holds a reference to
     * the fragment.
     */
    public class DashboardData {
        public int totalOrder = 0;
        public float totalSales = 0;

        public int pendingAcc = 0;
        public int pendingShip = 0;
        public int returns = 0;
        public int userCancel = 0;
        public int cancel = 0;

        private DashboardData() {
        }
    }

    /**
     * nextDate and compareDateFrom go to UrlBuilder.getDashboardOrderUrl to form the request.
     * currentDateFrom is the split point: each bucket dated before it goes into the comparison
     * totals.
     */
    private void getOrderData(final String nextDate, final String compareDateFrom, final String currentDateFrom) {
        String orderURL = UrlBuilder.getDashboardOrderUrl(getActivity(), nextDate, compareDateFrom);
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getActivity() != null && isAdded()) {
                }
            }
        };

        Response.Listener<OrderResponse> listener = new Response.Listener<OrderResponse>() {
            @Override
            public void onResponse(OrderResponse response) {
                if (getActivity() != null && isAdded()) {
                    if (response != null) {
                        try {
                            if (response.aggregations != null & response.aggregations.byDate != null) {
                                if (response.aggregations.byDate.buckets != null) {
                                    // Split the buckets into the current period and the comparison period
                                    ArrayList<com.paytm.merchants.models.dashboard.Bucket> currentBucket = new ArrayList<com.paytm.merchants.models.dashboard.Bucket>();
                                    ArrayList<com.paytm.merchants.models.dashboard.Bucket> compareBucket = new ArrayList<com.paytm.merchants.models.dashboard.Bucket>();
                                    for (com.paytm.merchants.models.dashboard.Bucket b : response.aggregations.byDate.buckets) {
                                        // A bucket dated before currentDateFrom goes to
                                        // compareBucket. A bucket on or after it, or one whose
                                        // date fails to parse (isDateLess returns false), goes to
                                        // currentBucket.
                                        boolean isCompareDateList = isDateLess(b.key_as_string, currentDateFrom);
                                        if (!isCompareDateList)
                                            currentBucket.add(b);
                                        else
                                            compareBucket.add(b);
                                    }
                                    // New objects are created on every response so totals start
                                    // from zero for each spinner period.
                                    dashboardData = new DashboardData();
                                    dashboardDataCompare = new DashboardData();
                                    createOrderData(currentBucket, dashboardData);
                                    createOrderData(compareBucket, dashboardDataCompare);
                                    // The tiles are filled before the emptiness check. With no
                                    // buckets they show zero values and 0% while the graph area is
                                    // swapped for the empty layout.
                                    createOrderUI(dashboardData, dashboardDataCompare, false);

                                    if (response.aggregations.byDate.buckets.isEmpty()) {
                                        noBusinessGraphLinearLayout.setVisibility(View.VISIBLE);
                                        layoutOverallGraph.setVisibility(View.GONE);
                                    } else {
                                        noBusinessGraphLinearLayout.setVisibility(View.GONE);
                                        layoutOverallGraph.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        GsonRequest<OrderResponse> stringRequest = new GsonRequest(getActivity(), orderURL, OrderResponse.class, listener, errorListener);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Adds each bucket's doc_count to totalOrder and its price_distribution.value to totalSales,
     * then adds the counts from the item status sub-buckets into pendingAcc, returns, cancel and
     * pendingShip according to each sub-bucket's key. Keys not listed add nothing.
     */
    private void createOrderData(ArrayList<com.paytm.merchants.models.dashboard.Bucket> buckets, DashboardData data) {
        for (com.paytm.merchants.models.dashboard.Bucket b : buckets) {

            data.totalOrder += b.doc_count;
            if (b.price_distribution != null)
                data.totalSales += b.price_distribution.value;

            if (b.item_status_distribution != null) {
                if (b.item_status_distribution.buckets != null) {
                    // Tally item counts by status key
                    for (com.paytm.merchants.models.dashboard.Bucket b1 : b.item_status_distribution.buckets) {
                        if (b1.key == 2L) {
                            data.pendingAcc += b1.doc_count;
                        } else if (b1.key == 16L || b1.key == 17L || b1.key == 18L) {
                            data.returns += b1.doc_count;
                        } else if (b1.key == 6L || b1.key == 8L) {
                            data.cancel += b1.doc_count;
                        } else if (b1.key == 25L || b1.key == 23L || b1.key == 5L || b1.key == 13L) {
                            data.pendingShip += b1.doc_count;
                        }
                    }
                    // The running pendingAcc total is added after each bucket's sub-buckets. For
                    // example, bucket one with key 2 count 3 and key 5 count 4 gives pendingAcc 3
                    // and pendingShip 7; a second bucket with key 2 count 1 then gives pendingAcc
                    // 4 and pendingShip 11.
                    data.pendingShip += data.pendingAcc;
                }
            }
        }
    }

    /**
     * Returns the percentage change from compare to current. For current 15 and compare 10, (15 -
     * 10) * 100 / 10 = 50, which is passed to Utils.round with 2. When compare is 0, the result is
     * current * 100: current 3 gives 300, and current 0 gives 0.
     */
    public float getPer(float current, float compare) {
        float per = 0;
        if (compare != 0)
            per = Utils.round(((current - compare) * 100) / compare, 2);
        else
            per = current * 100;
        return per;
    }

    /**
     * Fills the orders, sales, cancellations and returns tiles from the two totals objects. Only
     * totalOrder, totalSales, cancel and returns are read here.
     */
    private void createOrderUI(DashboardData current, DashboardData compare, boolean compareFlag) {
        Data newOrder = new Data(getString(R.string.orders), getPer(current.totalOrder, compare.totalOrder),
                current.totalOrder + "", getResources().getColor(R.color.black));
        setData(layoutNewOrders, newOrder);

        // Sales are truncated to whole rupees and prefixed with "₹". setData removes that prefix,
        // reformats the number and adds the prefix back.
        Data sales = new Data(getString(R.string.sales_text), getPer(current.totalSales, compare.totalSales),
                "₹" + Utils.formatNumber((int) current.totalSales), getResources().getColor(android.R.color.black));
        setData(layoutSales, sales);

        Data cancel = new Data(getString(R.string.cancelation), getPer(current.cancel, compare.cancel),
                current.cancel + "", getResources().getColor(android.R.color.black));
        // For cancellations and returns a rise is bad, so reverse makes setData use red for an
        // increase and green for a decrease.
        cancel.reverse = true;
        setData(layoutCancel, cancel);

        Data returns = new Data(getString(R.string.returns), getPer(current.returns, compare.returns),
                current.returns + "", getResources().getColor(android.R.color.black));
        returns.reverse = true;
        setData(layoutReturns, returns);
    }

    /**
     * Looks up five child views by id inside the given tile view, so every tile layout passed in
     * must contain all five ids. The range texts come from the fields that getData set.
     */
    public void setData(View view, Data data) {

        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtPercentage = (TextView) view.findViewById(R.id.txtPercentage);
        TextView txtDataValue = (TextView) view.findViewById(R.id.txtDataValue);
        TextView txtDataRange = (TextView) view.findViewById(R.id.txtDataRange);
        TextView txtTimePeriod = (TextView) view.findViewById(R.id.txtTimePeriod);

        if (data.title != null) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(data.title);
        } else txtTitle.setVisibility(View.GONE);

        if (data.data != null) {
            txtDataValue.setVisibility(View.VISIBLE);
            // The tile's title is compared with the sales string to decide on the rupee prefix;
            // this reads data.title, so data must have a title whenever it has data.
            if (data.title.equalsIgnoreCase(getString(R.string.sales_text)))
                txtDataValue.setText("₹" + Utils.NumberIntoRupeesFormat(data.data.replace("₹", ""), getContext()));
            else txtDataValue.setText(Utils.NumberIntoRupeesFormat(data.data, getContext()));
        } else txtDataValue.setVisibility(View.GONE);


        txtDataRange.setText(businessSummaryRange);
        txtTimePeriod.setText(businessSummaryTimePeriodText);

        // Only the CONS sentinel hides the percentage. Every other value, including 0, is shown.
        if (data.per != CONS) {
            txtPercentage.setVisibility(View.VISIBLE);
            if (data.per != 0.0 && data.per != 0) {
                // A positive change shows a green up arrow, or a red up arrow for reverse tiles.
                // For example, returns rising from 10 to 15 give 50.0% next to a red up arrow.
                if (data.per > 0) {
                    if (String.valueOf(data.per).equals(0.0) || String.valueOf(data.per).equals(0))
                        data.per = 0.0f;
                    txtPercentage.setText(data.per + "%");
                    Drawable img = getActivity().getResources().getDrawable(R.drawable.nt_green_up_arrow);
                    txtPercentage.setTextColor(getResources().getColor(R.color.green_payment_status));
                    if (data.reverse) {
                        img = getActivity().getResources().getDrawable(R.drawable.nt_red_up_arrow);
                        txtPercentage.setTextColor(getResources().getColor(R.color.header_red));
                    }
                    // setCompoundDrawables draws the drawable using its own bounds, so 20 by 20
                    // pixel bounds are set first; with empty bounds the icon would not show.
                    img.setBounds(0, 0, 20, 20);
                    txtPercentage.setCompoundDrawables(img, null, null, null);
                } else {
                    if (String.valueOf(data.per).equals(0.0) || String.valueOf(data.per).equals(0))
                        data.per = 0.0f;
                    // Negative changes are shown as their magnitude with a down arrow: -12.5 is
                    // displayed as "12.5%", red by default and green for reverse tiles.
                    txtPercentage.setText(data.per * (-1) + "%");
                    Drawable img = getActivity().getResources().getDrawable(R.drawable.nt_red_down_arrow);
                    txtPercentage.setTextColor(getResources().getColor(R.color.header_red));

                    if (data.reverse) {
                        img = getActivity().getResources().getDrawable(R.drawable.nt_green_down_arrow);
                        txtPercentage.setTextColor(getResources().getColor(R.color.green_payment_status));
                    }

                    img.setBounds(0, 0, 20, 20);
                    txtPercentage.setCompoundDrawables(img, null, null, null);
                }
            } else {
                if (String.valueOf(data.per).equals(0.0) || String.valueOf(data.per).equals(0))
                    data.per = 0.0f;
                // Zero change is rendered as bold, large, black text through Html.fromHtml and any
                // arrow icon is removed.
                txtPercentage.setText(Html.fromHtml("<b><font color=\"black\"><big>" + data.per + "%</big></font></b> "));
                txtPercentage.setCompoundDrawables(null, null, null, null);
            }
        } else {
            txtPercentage.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the date in s1 is strictly earlier than the date in s2, compared as
     * "yyyy-MM-dd". Equal dates and any parse failure return false.
     */
    private boolean isDateLess(String s1, String s2) {
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        try {
            Date d1 = simpleDateFormat.parse(s1);
            Date d2 = simpleDateFormat.parse(s2);

            if (d1.compareTo(d2) < 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reloads the business tips from the notification database, keeping only entries with
     * notificationCategory 1. It sorts them with Utils.sortedNotificationsList and renders them.
     * MyReceiver calls this on every broadcast.
     */
    public void setMessageListData() {
        businessTipsList.clear();
        List<Notification> listnotification = PaytmSellerDB.getInstance(getContext()).getAllNotifications();
        for (int i = 0; i < listnotification.size(); i++) {
            int notifa = listnotification.get(i).notificationCategory;
            if (notifa == 1) {
                businessTipsList.add(listnotification.get(i));
            }
        }
        Utils.sortedNotificationsList(businessTipsList);
        doAfterFetchBusinessList(businessTipsList);
    }

    /**
     * Requests the new orders list with the status filter "2,5,13,23". answerTimeChangeEventCall
     * reuses this to refresh the orders list.
     */
    public void getOrdersListRequest() {
        String url = UrlBuilder.getOrderApiUrl(getActivity(), null, "2,5,13,23");
        fetchOrderList(url, true);
    }

    /**
     * Shows the orders spinner, then on success turns response.data into a list, sets the count in
     * the card title and builds the orders list. On a failure that has an HTTP body, it toasts
     * that body's "error" field.
     */
    public void fetchOrderList(final String url, final boolean isTrue) {
        progressBarOrders.setVisibility(View.VISIBLE);
        GsonRequest<OrderItems> stringRequest = new GsonRequest<OrderItems>(getActivity(), url, OrderItems.class,
                new Response.Listener<OrderItems>() {
                    @Override
                    public void onResponse(OrderItems response) {
                        if (getActivity() != null && isAdded()) {
                            try {
                                progressBarOrders.setVisibility(View.GONE);
                                if (response != null) {
                                    List<Items> orderItemsResponse;
                                    // The array is copied into a new ArrayList so the list handed
                                    // on is mutable. A null data array throws here and is only
                                    // logged, after the spinner has already been hidden.
                                    orderItemsResponse = new ArrayList<>(Arrays.asList(response.data));
                                    int count = response.count;
                                    setOrderCountUi(count);
                                    doAfterFetchOrderList(orderItemsResponse);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null && isAdded()) {
                    if (error.networkResponse != null) {
                        try {
                            progressBarOrders.setVisibility(View.GONE);
                            // The error body is decoded with the charset named in the response
                            // headers. A body that is not a JSON object throws and is only logged,
                            // with no toast shown.
                            String jsonString = new String(error.networkResponse.data,
                                    HttpHeaderParser.parseCharset(error.networkResponse.headers));
                            JSONObject jsonObject = new JSONObject(jsonString);
                            if (jsonObject.has("error")) {
                                String errorMessage = jsonObject.getString("error");
                                ToastUtils.showToast(getActivity(), errorMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Expects the response body to be a bare integer. Any other text fails Integer.parseInt and is
     * only logged, leaving the order title as it was.
     */
    private void getOrderListCount(String url) {
        StringRequest stringRequest = new StringRequest(getActivity(), url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && isAdded()) {
                            try {
                                int count = Integer.parseInt(response);
                                setOrderCountUi(count);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Parses the catalog response with Gson and shows its count in the card title and its products
     * in the list. With a null error listener, a failed request changes nothing on screen.
     */
    public void fetchCatalogList(final String url) {
        GsonRequest<CatalogItem> stringRequest = new GsonRequest<CatalogItem>(getActivity(), url, CatalogItem.class,
                new Response.Listener<CatalogItem>() {
                    @Override
                    public void onResponse(CatalogItem response) {
                        if (getActivity() != null && isAdded()) {
                            try {
                                progressBarCatalog.setVisibility(View.GONE);
                                if (response != null) {
                                    List<CatalogResponse> catalogResponse = response.products;
                                    int count = response.count;
                                    setCatalogCountUi(count);
                                    doAfterFetchCatalogList(catalogResponse);
                                } else {
                                    progressBarCatalog.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Sets a preference flag to true for each recognised permission name, ignoring case. Flags are
     * only ever written as true here, so a flag that is already true stays true. onCreateView
     * reads "show_orders", "show_catalogue" and "show_payments" to decide which cards to show.
     */
    private void getUserPermissionInfo() {
        StringRequest stringRequest = new StringRequest(getActivity(), UrlBuilder.getUserPermission(getActivity()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && isAdded()) {
                            try {
                                JSONObject accountDetail = new JSONObject(response);
                                JSONObject userDetails = accountDetail.getJSONObject("user");
                                JSONArray permissions = userDetails.getJSONArray("permissions");
                                for (int i = 0; i < permissions.length(); i++) {
                                    if (permissions.getString(i).equalsIgnoreCase("PROMOTION-SELLER-PAYTM-PARTICIPATED")) {
                                        AppSharedPreference.putBoolean("show_promotion", true, getActivity());
                                    }
                                    if (permissions.getString(i).equalsIgnoreCase("CATALOG-ADD-PRODUCT")) {
                                        AppSharedPreference.putBoolean("show_add_product_catalog", true, getActivity());
                                    }
                                    if (permissions.getString(i).equalsIgnoreCase("ORDER-TAB") || permissions.getString(i).equalsIgnoreCase("ORDER-TABV2")) {
                                        AppSharedPreference.putBoolean("show_orders", true, getActivity());
                                    }
                                    if (permissions.getString(i).equalsIgnoreCase("CATALOG-TAB")) {
                                        AppSharedPreference.putBoolean("show_catalogue", true, getActivity());
                                    }
                                    if (permissions.getString(i).equalsIgnoreCase("PAYMENTS-TAB") || permissions.getString(i).equalsIgnoreCase("PAYMENTS-TABV2")) {
                                        AppSharedPreference.putBoolean("show_payments", true, getActivity());
                                    }
                                    if (permissions.getString(i).equalsIgnoreCase("RETURNS-TAB") || permissions.getString(i).equalsIgnoreCase("RETURN-TAB")) {
                                        AppSharedPreference.putBoolean("show_returns", true, getActivity());
                                    }
                                    if (permissions.getString(i).equalsIgnoreCase("QR-CODE-TAB")) {
                                        AppSharedPreference.putBoolean("show_qrcode", true, getActivity());
                                    }
                                    if (permissions.getString(i).equalsIgnoreCase("API_PICKER_TASK_KEY")) {
                                        AppSharedPreference.putBoolean("show_picker_app", true, getActivity());
                                    }
                                    if (permissions.getString(i).equalsIgnoreCase("API_PICKER_TASK_MANAGEMENT_KEY")) {
                                        AppSharedPreference.putBoolean("show_picker_management", true, getActivity());
                                    }
                                    if (permissions.getString(i).equalsIgnoreCase("DEALS-REDEEM-SUBTAB")) {
                                        AppSharedPreference.putBoolean("DEALS-REDEEM-SUBTAB", true, getActivity());
                                    }
                                    if (permissions.getString(i).equalsIgnoreCase("DEALS-CREATE-SUBTAB")) {
                                        AppSharedPreference.putBoolean("DEALS-CREATE-SUBTAB", true, getActivity());
                                    }
                                }
                                // Stores 48 only after every permission was processed without a
                                // JSONException. From then on the check in updateMerchantInfo (48
                                // > saved code) is false, so the account fetch does not run again.
                                AppSharedPreference.putInt("app_version_code", 48, getContext());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Fetches the account JSON array, stores the first merchant's "lmd_enabled" value under
     * "lmd_address", and stores the whole response under "user_info_json" for onCreateView to
     * parse. It then fetches permissions.
     */
    private void getMerchantInfo() {
        StringRequest stringRequest = new StringRequest(getActivity(), UrlBuilder.getNewAccountDetailUrl(getActivity()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && isAdded()) {
                            try {
                                Log.d("ACTION_ACCOUNT_DETAIL", response + "");
                                JSONArray jsonArray = new JSONArray(response);
                                // A missing first element, "merchant" object or "lmd_enabled" key
                                // throws JSONException before anything is saved, so the permission
                                // fetch does not run either.
                                JSONObject merchant = jsonArray.getJSONObject(0).getJSONObject("merchant");
                                String lmd_enabled = merchant.getString("lmd_enabled");
                                AppSharedPreference.putString("lmd_address", lmd_enabled, getActivity());
                                AppSharedPreference.putString("user_info_json", response, getActivity());
                                // Permissions are requested only after the account response was
                                // saved, so the two fetches always run in this order.
                                getUserPermissionInfo();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Runs the account and permission fetch chain only when the network is available and the
     * stored "app_version_code" is below 48. getUserPermissionInfo writes 48 when it succeeds,
     * which stops later runs.
     */
    private void updateMerchantInfo() {
        int savedVersionCode = AppSharedPreference.getInt("app_version_code", 0, getContext());
        if (Utils.isNetworkEnabled(getActivity()) && 48 > savedVersionCode) {
            getMerchantInfo();
        }
    }

    /**
     * Like getOrderListCount, but the parsed integer goes into the out-of-stock title.
     */
    private void getCatalogListCount(String url) {
        StringRequest stringRequest = new StringRequest(getActivity(), url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && isAdded()) {
                            try {
                                int count = Integer.parseInt(response);
                                setCatalogCountUi(count);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * A zero count shows the plain label; a count of 5 shows the label followed by " (5)".
     */
    private void setCatalogCountUi(int count) {
        if (count == 0)
            txtOutOfStock.setText(getResources().getString(R.string.out_of_stock_text));
        else
            txtOutOfStock.setText(getResources().getString(R.string.out_of_stock_text) + " (" + count + ")");
    }

    /**
     * Same rule as setCatalogCountUi for the new orders title.
     */
    private void setOrderCountUi(int count) {
        if (count == 0) {
            txtNewOrder.setText(getResources().getString(R.string.new_order));
        } else {
            txtNewOrder.setText(getResources().getString(R.string.new_order) + " (" + count + ")");
        }
    }

    /**
     * Posts the pickup code only when the first account has exactly one warehouse of type 4. An
     * empty code or two or more such warehouses show a toast. With none, or when the account data
     * is missing, nothing happens at all.
     */
    private void getSubmitExpressCodeRequest() {
        Utils.hideKeyboard(getActivity());
        final String expressCode = edtExpressCode.getEditableText().toString();
        if (expressCode.equalsIgnoreCase("")) {
            ToastUtils.showToast(getActivity(), getString(R.string.enter_express_check_msg_text));
        } else {
            String shopId = "";
            int checkShopId = 0;
            // Count the express-checkout warehouses (type 4) and keep the last one's id
            try {
                List<Warehouse> warehouseIdMerchantMappingList = merchantAccountInfoArray[0].warehouse;
                for (int i = 0; i < warehouseIdMerchantMappingList.size(); i++) {
                    final Warehouse warehouseDetails = warehouseIdMerchantMappingList.get(i);
                    if (warehouseDetails.type == 4) {
                        checkShopId++;
                        shopId = warehouseDetails.warehouse_id;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // checkShopId counts the type-4 warehouses; shopId holds the id of the last one found,
            // which is the only one when the count is 1.
            if (checkShopId >= 2) {
                ToastUtils.showToast(getActivity(), getString(R.string.two_shop_mapped_msg_text));
            } else if (checkShopId == 1) {
                progressDialog.show();
                Map<String, String> params = new HashMap<>();
                params.put("pickup_code", expressCode);
                params.put("warehouse_id", shopId);

                StringRequest request = new StringRequest(getActivity(), Request.Method.POST, UrlBuilder.submitExpressPinCode(getContext()),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (getActivity() != null && isAdded()) {
                                    try {
                                        progressDialog.dismiss();
                                        // The body is compared with the exact text "Precondition
                                        // Failed" plus a newline, ignoring case. Any other body
                                        // containing "Error:" shows the invalid-state toast. Every
                                        // other body is treated as order data.
                                        if (response.equalsIgnoreCase("Precondition Failed\n")) {
                                            ToastUtils.showToast(getActivity(), getString(R.string.enter_correct_pickup_msg_text));
                                        } else if (response.contains("Error:")) {
                                            ToastUtils.showToast(getActivity(), "No Item in valid state");
                                        } else {
                                            Intent orderDetailMark = new Intent(getActivity(), OrderDetailMarkHandoverActivity.class);
                                            // The raw response text and the code entered are
                                            // passed on, and OrderDetailMarkHandoverActivity
                                            // parses them itself.
                                            orderDetailMark.putExtra("OrdersList", response.toString());
                                            orderDetailMark.putExtra("ExpressCode", expressCode);
                                            startActivity(orderDetailMark);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only closes the progress dialog and logs the error; the
                        // user gets no message.
                        progressDialog.dismiss();
                        error.printStackTrace();
                    }
                });
                // The pickup code and warehouse id are attached as POST parameters before the
                // request is queued.
                request.setParams(params);
                VolleyWrapper.getRequestQueue().add(request);
            }
        }
    }

    private void getCatalogsListRequest() {
        fetchCatalogList(UrlBuilder.getCatalogURL(getActivity(), 1));
    }

    /**
     * Uses the 30 days ending tomorrow as the payment window. At time T, settledBefore is T plus
     * one day and settledAfter is T minus 29 days, both in epoch milliseconds.
     */
    private void getPaymentDataRequest() {
        Calendar calObj = Calendar.getInstance();

        calObj.add(Calendar.DATE, 1);
        long settledBefore = calObj.getTime().getTime();
        long settledAfter = 0;

        calObj.add(Calendar.DATE, -30);
        settledAfter = calObj.getTime().getTime();

        getNewPaymentData(settledBefore, settledAfter);
    }

    /**
     * Reads TOTAL.balance from the unpaid payment response and appends it as an in-process entry.
     * A zero balance after a zero paid total (checkPaymentData 1) moves the state to 2, so
     * setPaymentdataResponse shows the empty layout.
     */
    private void getUnPaidData() {
        String unpaid = GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_DASHBOARD_UNPAID_PAYMENT();
        String url = UrlBuilder.getApiUrl(getActivity(), unpaid);
        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (getActivity() != null && isAdded()) {
                    try {
                        progressBarPayments.setVisibility(View.GONE);
                        if (s != null) {
                            JSONObject object = new JSONObject(s);
                            JSONObject total = object.getJSONObject("TOTAL");
                            String balance = total.getString("balance");

                            // The balance is parsed as a float and truncated to whole rupees, so
                            // "1234.9" is formatted from 1234.
                            String formattedAmount = Utils.formatNumber((int) ((Float.parseFloat(balance))));

                            if (checkPaymentData == 1 && (int) ((Float.parseFloat(balance))) == 0) {
                                checkPaymentData = 2;
                            }
                            String amount = getString(R.string.amount_in_process) + "%s" + "₹ " + formattedAmount + "%s3";

                            paymentsHomeList.add(amount);
                            setPaymentdataResponse();
                        }
                    } catch (Exception e) {
                        progressBarPayments.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }
        };
        StringRequest stringRequest = new StringRequest(getActivity(), url, listener, null);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Adds a page of 10 from offset 0 and the settled window to the payout summary path from
     * GTMLoader, then turns it into a full URL with UrlBuilder.getApiUrl. Any exception, such as
     * GTMLoader failing, is logged and no request is made.
     */
    private void getNewPaymentData(long settledBefore, long settledAfter) {
        try {
            String newApiPayout = GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_PAYOUT_SUMMARY();
            String url = newApiPayout + "?limit=10&offset=0&settled_before=" + settledBefore + "&settled_after=" + settledAfter;
            getPaymentHomeData(UrlBuilder.getApiUrl(getActivity(), url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getPaymentData(final long settledBefore, final long settledAfter) {
        try {
            String earnings = GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_DASHBOARD_PAID_PAYMENT();
            String url = earnings + "settled_before=" + settledBefore + "&settled_after=" + settledAfter;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums total_amount_paid over all responses and truncates the sum to whole rupees. A zero
     * result sets checkPaymentData to 1 before the paid entry is added and the unpaid request
     * starts. Exceptions are swallowed with no logging.
     */
    private void doAfterGetPaidAmount(PaymentResponse[] paymentResponses) {
        float totalAmount = 0;
        try {
            for (PaymentResponse p : paymentResponses) {
                totalAmount += p.total_amount_paid;
            }

            int bankAmount = (int) totalAmount;

            if (bankAmount == 0) {
                checkPaymentData = 1;
            }

            String finalValue = Utils.formatNumber(bankAmount);
            String amount = getString(R.string.payment_paid_amt_text) + "%s" + "₹ " + finalValue + "%s1";
            paymentsHomeList.add(amount);
            getUnPaidData();
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the payment list with two entries: the paid amount with marker 1 and the in-process
     * amount with marker 3, both truncated to whole rupees. For example, paid 2500.75 and unpaid 0
     * give "₹ " plus the formatted 2500 and "₹ " plus the formatted 0. Only when both are 0 does
     * the state become 2, which shows the empty layout.
     */
    private void doAfterGetNewPaymentData(PaymentData paidResponse) {
        try {
            float paidAmount = (float) paidResponse.paid_info.amount;
            float unpaidAmount = (float) paidResponse.unpaid_info.amount;

            int paidAmountInt = (int) paidAmount;
            int unpaidAmountInt = (int) unpaidAmount;

            paymentsHomeList.clear();
            checkPaymentData = 0;
            if (paidAmountInt == 0 && unpaidAmountInt == 0) {
                checkPaymentData = 2;
            }

            String amount = getString(R.string.payment_paid_amt_text) + "%s" + "₹ " + Utils.formatNumber(paidAmountInt) + "%s1";
            paymentsHomeList.add(amount);
            amount = getString(R.string.payment_in_process) + "%s" + "₹ " + Utils.formatNumber(unpaidAmountInt) + "%s3";
            paymentsHomeList.add(amount);
            setPaymentdataResponse();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the payment spinner as soon as any response arrives. It then parses the body into
     * PaymentData with Gson and renders it. A null error listener means a failed request leaves
     * the spinner showing.
     */
    private void getPaymentHomeData(final String url) {
        Log.d("paytm", "payment url : " + url);
        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() != null && isAdded()) {
                    progressBarPayments.setVisibility(View.GONE);
                    if (response != null) {
                        try {
                            Gson gson = new Gson();
                            PaymentData paidResponse = gson.fromJson(response, PaymentData.class);
                            doAfterGetNewPaymentData(paidResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        StringRequest stringRequest = new StringRequest(getActivity(), url, listener, null);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Called by the Otto bus for each posted NotificationUpdate. The badge is refreshed from the
     * database count only while the fragment is attached and its menu is visible.
     */
    @Subscribe
    public void UpdateNotificationCount(NotificationUpdate notificationUpdate) {
        try {
            if (getActivity() != null && isAdded() && isMenuVisible()) {
                updateUnreadNotificationCount(PaytmSellerDB.getInstance(getContext()).getNotificationCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A count of 0 makes the badge invisible, which keeps its space in the layout. Counts from 1
     * to 9 are shown as digits, and 10 or more (for example 12) as "9+".
     */
    public void updateUnreadNotificationCount(final int unread_count) {
        unread_count_number = unread_count;
        Log.e("TAG", "RECEIVE" + unread_count);
        if (unreadCountText == null)
            return;
        if (unread_count == 0) {
            unreadCountText.setVisibility(View.INVISIBLE);
        } else {
            unreadCountText.setVisibility(View.VISIBLE);
            unreadCountText.setText(unread_count >= 10 ? "9+" : Integer.toString(unread_count));
        }
    }

    /**
     * Called by the Otto bus for each TimeChooser event. The adapter is removed first so the old
     * orders disappear until the new list arrives.
     */
    @Subscribe
    public void answerTimeChangeEventCall(TimeChooser timeChooser) {
        Log.e("TAG", "CHOSER FILTER");
        recyclerViewNewOrdersHome.setAdapter(null);
        getOrdersListRequest();
    }

    /**
     * State 2 shows the empty layout and hides the list. Any other state builds a new
     * HomePaymentAdapter over the current paymentsHomeList on every call.
     */
    private void setPaymentdataResponse() {
        if (checkPaymentData == 2) {
            recyclerViewPaymentHome.setVisibility(View.GONE);
            noPaymentDetailsLinearLayout.setVisibility(View.VISIBLE);
            lastMonthPaymentStatusText.setVisibility(View.VISIBLE);
        } else {
            recyclerViewPaymentHome.setVisibility(View.VISIBLE);
            lastMonthPaymentStatusText.setVisibility(View.VISIBLE);
            noPaymentDetailsLinearLayout.setVisibility(View.GONE);
            HomePaymentAdapter paymentAdapter = new HomePaymentAdapter(getActivity(), paymentsHomeList);
            recyclerViewPaymentHome.setAdapter(paymentAdapter);
        }
    }

    /**
     * Reloads the business tips from the database whenever the "com.seller.BroadcastReceiver"
     * action is broadcast.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("On receive", "Broadcast message");
            setMessageListData();
        }
    }

    /**
     * Registered on the fragment's context for that single action. onDestroy unregisters it
     * through the activity.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.seller.BroadcastReceiver");
        myBusinessTipsMsgsReceiver = new MyReceiver();
        getContext().registerReceiver(myBusinessTipsMsgsReceiver, intentFilter);
    }

    /**
     * Shows the out-of-stock products with one extra entry at the end when the list is not empty;
     * 3 products make 4 entries. An empty list shows the empty layout and hides the list and both
     * links. A scroll listener is added in either case.
     */
    private void doAfterFetchCatalogList(List<CatalogResponse> catalogResponse) {

        if (!catalogResponse.isEmpty()) {
            noOutOfStockLinearLayout.setVisibility(View.GONE);
            recyclerViewCatalogHome.setVisibility(View.VISIBLE);
            txtSeeAllCatalog.setVisibility(View.VISIBLE);
            updateStockStatusText.setVisibility(View.VISIBLE);
            // One extra trailing entry (state 1) serves as the "see all" card
            List<HomeOrderCatalogModel> homeOrderCatalogModels = new ArrayList<>();
            for (int i = 0; i <= catalogResponse.size(); i++) {
                if (i < catalogResponse.size()) {
                    HomeOrderCatalogModel homeOrderCatalogModel = new HomeOrderCatalogModel();
                    homeOrderCatalogModel.state = 0;
                    homeOrderCatalogModel.catalog = catalogResponse.get(i);
                    homeOrderCatalogModels.add(homeOrderCatalogModel);
                } else {
                    HomeOrderCatalogModel homeOrderCatalogModel = new HomeOrderCatalogModel();
                    homeOrderCatalogModel.state = 1;
                    homeOrderCatalogModels.add(homeOrderCatalogModel);
                }
            }
            HomeCatalogAdapter catalogAdapter = new HomeCatalogAdapter(getActivity(), homeOrderCatalogModels);
            recyclerViewCatalogHome.setAdapter(catalogAdapter);
        } else {
            noOutOfStockLinearLayout.setVisibility(View.VISIBLE);
            recyclerViewCatalogHome.setVisibility(View.GONE);
            txtSeeAllCatalog.setVisibility(View.GONE);
            updateStockStatusText.setVisibility(View.GONE);
        }

        recyclerViewCatalogHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = mLayoutManagerCatalog.getChildCount();
                int totalItemCount = mLayoutManagerCatalog.getItemCount();
                int firstVisibleItemPosition = mLayoutManagerCatalog.findFirstVisibleItemPosition();

                // The end of the list is reached when the first visible position plus the visible
                // count equals the item count. With 4 items, first visible 1 and 3 visible, 1 + 3
                // = 4, so the header link is hidden and the last card's own "see all" text is
                // shown.
                if ((visibleItemCount + firstVisibleItemPosition) == totalItemCount) {
                    txtSeeAllCatalog.setVisibility(View.GONE);
                    // Only a last card that is currently bound has a view holder, so the card's
                    // text is updated only while it is on screen.
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(totalItemCount - 1);
                    if (viewHolder != null) {
                        ((TextView) viewHolder.itemView.findViewById(R.id.seeAllCardText)).setVisibility(View.VISIBLE);
                    }
                } else {
                    txtSeeAllCatalog.setVisibility(View.VISIBLE);
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(totalItemCount - 1);
                    if (viewHolder != null) {
                        ((TextView) viewHolder.itemView.findViewById(R.id.seeAllCardText)).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Same pattern as doAfterFetchCatalogList for new orders, except that the scroll listener is
     * added only when the list is not empty.
     */
    private void doAfterFetchOrderList(List<Items> orderItemsResponse) {
        if (!orderItemsResponse.isEmpty()) {
            noNewOrdersLinearLayout.setVisibility(View.GONE);
            recyclerViewNewOrdersHome.setVisibility(View.VISIBLE);
            txtSeeAllOrder.setVisibility(View.VISIBLE);
            processOrderStatusText.setVisibility(View.VISIBLE);

            List<HomeOrderCatalogModel> homeOrderCatalogModels = new ArrayList<>();
            for (int i = 0; i <= orderItemsResponse.size(); i++) {
                if (i < orderItemsResponse.size()) {
                    HomeOrderCatalogModel homeOrderCatalogModel = new HomeOrderCatalogModel();
                    homeOrderCatalogModel.state = 0;
                    homeOrderCatalogModel.order = orderItemsResponse.get(i);
                    homeOrderCatalogModels.add(homeOrderCatalogModel);
                } else {
                    HomeOrderCatalogModel homeOrderCatalogModel = new HomeOrderCatalogModel();
                    homeOrderCatalogModel.state = 1;
                    homeOrderCatalogModels.add(homeOrderCatalogModel);
                }
            }

            HomeOrdersAdapter homeOrdersAdapter = new HomeOrdersAdapter(getActivity(), homeOrderCatalogModels);
            recyclerViewNewOrdersHome.setAdapter(homeOrdersAdapter);

            recyclerViewNewOrdersHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = mLayoutManagerOrders.getChildCount();
                    int totalItemCount = mLayoutManagerOrders.getItemCount();
                    int firstVisibleItemPosition = mLayoutManagerOrders.findFirstVisibleItemPosition();

                    if ((visibleItemCount + firstVisibleItemPosition) == totalItemCount) {
                        txtSeeAllOrder.setVisibility(View.GONE);
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(totalItemCount - 1);
                        if (viewHolder != null) {
                            ((TextView) viewHolder.itemView.findViewById(R.id.seeAllCardText)).setVisibility(View.VISIBLE);
                        }
                    } else {
                        txtSeeAllOrder.setVisibility(View.VISIBLE);
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(totalItemCount - 1);
                        if (viewHolder != null) {
                            ((TextView) viewHolder.itemView.findViewById(R.id.seeAllCardText)).setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            noNewOrdersLinearLayout.setVisibility(View.VISIBLE);
            recyclerViewNewOrdersHome.setVisibility(View.GONE);
            txtSeeAllOrder.setVisibility(View.GONE);
            processOrderStatusText.setVisibility(View.GONE);
        }
    }

    /**
     * The no-tips layout is always hidden. With no tips the whole card is hidden; otherwise the
     * card shows a horizontal list of the tips.
     */
    private void doAfterFetchBusinessList(List<Notification> businessTipsList) {
        noBusinessTipsLinearLayout.setVisibility(View.GONE);
        if (businessTipsList.isEmpty()) {
            businessTipsCardView.setVisibility(View.GONE);
            recyclerViewBusinessTipsHome.setVisibility(View.GONE);
        } else {
            businessTipsCardView.setVisibility(View.VISIBLE);
            recyclerViewBusinessTipsHome.setVisibility(View.VISIBLE);
            // The adapter gets this fragment as its third argument along with the sorted tips.
            HomeBusinessTipsAdapter homeBusinessTipsAdapter = new HomeBusinessTipsAdapter(getActivity(), businessTipsList, this);
            recyclerViewBusinessTipsHome.setAdapter(homeBusinessTipsAdapter);
        }
    }

    /**
     * Opens the orders and sales graph screen on the given tab, passing the period last loaded by
     * getData so both screens match.
     */
    private void moveToGraphActivity(int tabPosition) {
        Intent intent = new Intent(getActivity(), GraphOrderActivity.class);
        intent.putExtra("spinnerSelectedPosition", spinnerPosition);
        intent.putExtra("selectedTab", tabPosition);
        startActivity(intent);
    }

    /**
     * Opens the returns and cancellations graph screen on the given tab, with the same period
     * extra.
     */
    private void moveToGraphReturnCancelActivity(int tabPosition) {
        Intent intent = new Intent(getActivity(), GraphReturnCancelActivity.class);
        intent.putExtra("spinnerSelectedPosition", spinnerPosition);
        intent.putExtra("selectedTab", tabPosition);
        startActivity(intent);
    }

    /**
     * Formats left-axis values by truncating them to int before the rupee formatting, so 1500.7 is
     * shown as the formatted form of "1500".
     */
    public class MyValueFormatter implements YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            return Utils.NumberIntoRupeesFormat(String.valueOf(((int) value)), getContext());
        }

    }

    /**
     * Shows a title-less, full-width dialog centered on screen; its yes button stores the
     * "new_features" flag and closes it.
     */
    private void showWhatsNewDialog() {
        final Dialog dialog = new Dialog(getContext());
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_new_features);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The dialog's current window attributes are copied first so only width, height and
        // gravity change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        // A transparent window background lets the dialog layout's own background and shape show
        // instead of the default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button yesButton = (Button) dialog.findViewById(R.id.yesButton);
        dialog.show();
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists the "new_features" flag as true, which onCreateView reads.
                AppSharedPreference.putBoolean("new_features", true, getContext());
                dialog.dismiss();
            }
        });
    }
}
