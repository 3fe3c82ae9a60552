package com.paytm.merchants.fragments.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.MainActivity;
import com.paytm.merchants.activities.addproductcatalog.SelectProductCategoryActivity;
import com.paytm.merchants.activities.graph.GraphCatalogActivity;
import com.paytm.merchants.activities.graph.GraphOrderActivity;
import com.paytm.merchants.activities.notification.NotificationActivity;
import com.paytm.merchants.database.PaytmSellerDB;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.Notification.Notification;
import com.paytm.merchants.models.Notification.NotificationUpdate;
import com.paytm.merchants.models.dashboard.Bucket;
import com.paytm.merchants.models.dashboard.OrderResponse;
import com.paytm.merchants.models.dashboard.PaymentResponse;
import com.paytm.merchants.models.dashboard.RatingResponse;
import com.paytm.merchants.models.event.RefreshDashboardEvent;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.NDSpinner;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = DashboardFragment.class.getSimpleName();
    /**
     * Latest aggregates for the selected period, its comparison period and the 30-day pending
     * request; each response replaces the instance rather than adding to it, so totals from an
     * earlier range do not leak into a new one.
     */
    public DashboardData dashboardData = null;
    public DashboardData dashboardDataPending = null;
    public DashboardData dashboardDataCompare = null;
    /**
     * Suffix shown after every percentage in setData, such as the yesterday string for the today
     * range or "Last 7 days" for a custom week; it must be set before the order response arrives,
     * which getData and the date dialog do before requesting.
     */
    public String compareText;

    public FloatingActionButton mFab;

    /**
     * Plain accumulator for one period; createOrderData and createOrderDataPending add into its
     * counters with +=, so each instance must start from the zero defaults and be used for a
     * single bucket list.
     */
    public class DashboardData {
        public int totalOrder = 0;
        public float totalSales = 0;

        public int pendingAcc = 0;
        public int pendingShip = 0;

        public int returns = 0;

        public int userCancel = 0;
        public int cancel = 0;

        /**
         * Only this fragment creates instances, always freshly, which guarantees the zero starting
         * values the accumulators rely on.
         */
        private DashboardData() {
        }
    }

    public View progress;
    public TextView txtDate;
    public View layoutOrderSum1;
    public View layoutOrderSum2;
    public View layoutOrderStatus2;
    public View layoutOrderStatus3;
    public View layoutOrderStatus4;
    public View layoutPayment1;
    public View layoutPayment2;
    public View layoutStore1;
    public View layoutStore2;
    public View layoutStore3;
    public View layoutStore4;

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    public DashboardFragment() {
    }

    /**
     * One rendered metric row for setData: title, percentage change (or CONS to hide it),
     * preformatted value text and the value's text colour.
     */
    public class Data {
        public String title = null;
        public float per = 0;
        public String data = null;
        /**
         * When true, setData swaps the arrows so a rise shows the red up icon and a fall the green
         * down icon, used for cancellations and returns where an increase is bad.
         */
        public boolean reverse;
        public int color;

        public Data(String title, float per, String data, int color) {
            this.title = title;
            this.per = per;
            this.data = data;
            this.color = color;
        }

    }

    public interface DataFetchListener {
        void doAfterFetchData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration makes the @Subscribe methods below receive bus events; the matching
        // unregister happens in onDestroy.
        Utils.getOttoBusInstance().register(this);
    }

    /**
     * Percentage change from old to curr, passed to Utils.round with 2 as the precision argument;
     * e.g. curr 15, old 10 gives (15 - 10) * 100 / 10 = 50. With old 0 a division is impossible,
     * so the current value times 100 is returned instead, e.g. curr 3 gives 300.
     */
    public float getPer(float curr, float old) {
        if (old != 0) {
            return Utils.round(((float) (curr - old) * 100 / (float) old), 2);
        } else {
            return (float) curr * 100;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes. The loaded data survives rotation, and onCreate
        // and onDestroy run once per instance.
        setRetainInstance(true);

        // Logs the screen view and the merchant id read from shared preferences; if the preference
        // is absent the event text ends with "null".
        AnalyticsHelper.logScreen("Screenview for dashboard");
        AnalyticsHelper.logEvent("Login"
                , "MID"
                , "Tracking MID for logged in users : MID = " + AppSharedPreference.getString("merchant_id",null,getActivity())) ;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves the menu with only the dashboard items, without duplicates when
        // the options menu is rebuilt.
        menu.clear();
        inflater.inflate(R.menu.menu_dashboard, menu);

        String[] strArray = getResources().getStringArray(R.array.date_range);

        // Reads the unread count from the local database so the badge is correct as soon as the
        // menu appears, independent of any bus event.
        unread_count_number = PaytmSellerDB.getInstance(getContext()).getNotificationCount();
        MenuItem Notification_menuItem = menu.findItem(R.id.notification_icon);
        // Replaces the notification item's view with a custom layout so a count badge can sit over
        // the icon; the same view receives the click handler further down.
        MenuItemCompat.setActionView(Notification_menuItem,
                R.layout.action_bar_notification_icon);
        RelativeLayout notification_Count_view = (RelativeLayout) MenuItemCompat
                .getActionView(Notification_menuItem);
        // Once this is assigned, updateUnreadNotificationCount can draw the badge; before the menu
        // exists it stores the count and returns.
        unreadCountText = (TextView) notification_Count_view.findViewById(R.id.hotlist_hot);
        updateUnreadNotificationCount(unread_count_number);

        MenuItem item = menu.findItem(R.id.action_spinner);
        // The spinner is the action view declared for this menu item, so the menu resource must
        // give it an NDSpinner view or this cast fails.
        NDSpinner spinner = (NDSpinner) MenuItemCompat.getActionView(item);
        // Tints the spinner background white with SRC_ATOP so its arrow stays visible on the
        // toolbar.
        spinner.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        // Drop-down rows are right-aligned; the override casts each row to TextView, so
        // spinner_drop_down must have a TextView as its root.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner, strArray) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                return v;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_drop_down);
        // Matches the right-aligned drop-down rows.
        spinner.setGravity(Gravity.RIGHT);
        spinner.setAdapter(adapter);

        // Positions map to getData's ranges: 0 today, 1 last 7 days, 2 last 30 days, 3 the custom
        // date dialog. Because lastSelectedPos starts at -1, the spinner's initial selection
        // triggers the first order and payment fetch.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // the custom range (position 3) is reopened even when selected again
                if (position != lastSelectedPos || position == 3) {
                    // Recorded before fetching so a repeated selection of the same preset is
                    // ignored even if getData throws.
                    lastSelectedPos = position;
                    // Any exception from building dates or requests is only printed, leaving the
                    // previous figures on screen.
                    try {
                        getData(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                Log.d("paytm", "nothing");
            }

        });
        // Tapping the badge marks every stored notification as read before opening the
        // notification list.
        notification_Count_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Notification> notificationList = PaytmSellerDB.getInstance(getContext()).getAllNotifications();
                // Each notification is written back individually with readStatus 1; the badge
                // itself is not redrawn here and changes only when the count is refreshed.
                for (int i = 0; i < notificationList.size(); i++) {
                    Notification notification = notificationList.get(i);
                    notification.readStatus = 1;
                    PaytmSellerDB.getInstance(getContext()).updateNotification(notification);

                }
                Intent intent = new Intent(getActivity(), NotificationActivity.class);
                // Started through the host activity, so the result for request code 1 is delivered
                // to the activity's onActivityResult rather than to this fragment.
                getActivity().startActivityForResult(intent, 1);

            }
        });

    }

    /**
     * Stores the count and draws it on the menu badge. The count is kept even when the badge view
     * does not exist yet.
     */
    public void updateUnreadNotificationCount(final int size) {
        unread_count_number = size;
        Log.e("TAG", "RECEIVE" + size);
        // unreadCountText is null until onCreateOptionsMenu has run.
        if (unreadCountText == null)
            return;

        // View changes are posted to the UI thread so this method can be called from any thread,
        // including bus callbacks.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero hides the badge with INVISIBLE, which keeps its layout space; any other
                // count shows it, capped so 5 shows "5" while 99 or 120 show "99+".
                if (size == 0)
                    unreadCountText.setVisibility(View.INVISIBLE);
                else {
                    unreadCountText.setVisibility(View.VISIBLE);
                    unreadCountText.setText(size >= 99 ? "99+" : Integer.toString(size));
                }

            }
        });
    }


    /**
     * Totals one period's date buckets: doc_count into totalOrder and price_distribution.value
     * into totalSales, then sorts each nested status bucket by key: 2 into pendingAcc, 16 to 18
     * into returns, 6 and 8 into cancel, 25, 23, 5 and 13 into pendingShip. Other keys are counted
     * only in totalOrder.
     */
    private void createOrderData(ArrayList<Bucket> byDate, DashboardData data) {


        for (Bucket byDateBucket : byDate) {
            data.totalOrder += byDateBucket.doc_count;
            // Buckets without a price distribution add to the order count but not to sales.
            if (byDateBucket.price_distribution != null)
                data.totalSales += byDateBucket.price_distribution.value;

            // Status counts are gathered only when the nested distribution and its bucket list are
            // both present.
            if (byDateBucket.item_status_distribution != null && byDateBucket.item_status_distribution.buckets != null) {
                for (Bucket itemStatusBucket : byDateBucket.item_status_distribution.buckets) {
                    if (itemStatusBucket.key == 2) {
                        data.pendingAcc += itemStatusBucket.doc_count;
                    } else if (itemStatusBucket.key == 16 || itemStatusBucket.key == 17
                            || itemStatusBucket.key == 18) {
                        data.returns += itemStatusBucket.doc_count;
                    } else if (itemStatusBucket.key == 6 || itemStatusBucket.key == 8) {
                        data.cancel += itemStatusBucket.doc_count;
                    } else if (itemStatusBucket.key == 25 || itemStatusBucket.key == 23 || itemStatusBucket.key == 5 || itemStatusBucket.key == 13) {
                        data.pendingShip += itemStatusBucket.doc_count;

                    }


                }

                // The running pendingAcc total is folded into pendingShip after each date bucket's
                // statuses; e.g. a single bucket with key 2 count 3 and key 5 count 4 ends with
                // pendingAcc 3 and pendingShip 7.
                data.pendingShip += data.pendingAcc;
            }
        }


    }
    /**
     * Same totals as createOrderData for the pending request, except that key 2 goes into
     * pendingAcc and pendingShip at once and keys 25, 23, 5 and 13 are also tallied per key for
     * the debug log. One bucket with key 2 count 3 and key 13 count 2 ends with pendingAcc 3 and
     * pendingShip 5.
     */
    private void createOrderDataPending(ArrayList<Bucket> byDate, DashboardData data) {

        int key25=0;
        int key23=0;
        int key5=0;
        int key13=0;
        for (Bucket byDateBucket : byDate) {
            data.totalOrder += byDateBucket.doc_count;
            if (byDateBucket.price_distribution != null)
                data.totalSales += byDateBucket.price_distribution.value;

            if (byDateBucket.item_status_distribution != null && byDateBucket.item_status_distribution.buckets != null) {
                for (Bucket itemStatusBucket : byDateBucket.item_status_distribution.buckets) {
                    if (itemStatusBucket.key == 2) {
                        data.pendingAcc += itemStatusBucket.doc_count;
                        data.pendingShip += itemStatusBucket.doc_count;
                    } else if (itemStatusBucket.key == 16 || itemStatusBucket.key == 17
                            || itemStatusBucket.key == 18) {
                        data.returns += itemStatusBucket.doc_count;
                    } else if (itemStatusBucket.key == 6 || itemStatusBucket.key == 8) {
                        data.cancel += itemStatusBucket.doc_count;
                    }
                    // These checks run after and apart from the else-if chain above; their keys do
                    // not overlap with it, so each status bucket reaches pendingShip at most once.
                    if (itemStatusBucket.key == 25) {
                        key25+= itemStatusBucket.doc_count;
                        data.pendingShip +=itemStatusBucket.doc_count;
                    }
                    if (itemStatusBucket.key == 23) {
                        key23+= itemStatusBucket.doc_count;
                        data.pendingShip +=itemStatusBucket.doc_count;
                    }
                    if (itemStatusBucket.key == 5) {
                        key5+= itemStatusBucket.doc_count;
                        data.pendingShip +=itemStatusBucket.doc_count;
                    }
                    if (itemStatusBucket.key == 13) {
                        key13+= itemStatusBucket.doc_count;
                        data.pendingShip +=itemStatusBucket.doc_count;
                    }

                }

            }
        }
        // Per-key counts are only logged; they do not feed the dashboard values.
        Log.d("datakey25",""+key25);
        Log.d("datakey23",""+key23);
        Log.d("datakey5",""+key5);
        Log.d("datakey13",""+key13);
    }


    /**
     * Renders order rows. For the main request (pending false) it fills orders, sales,
     * cancellations and returns with percentage change against dataCompare and starts the pending
     * request; for the pending request it fills only the pending-shipment row, and dataCompare is
     * not read.
     */
    private void createOrderUI(DashboardData data, DashboardData dataCompare, boolean pending) {
        // Hidden here as well as in the response listeners, so the spinner disappears even if a
        // later step throws.
        progress.setVisibility(View.GONE);
        if (!pending) {
            // Example: 12 orders now against 8 before gives getPer 50 and the row reads "12" with
            // "50.0%" and the compare text.
            Data order = new Data(getString(R.string.total_orders), getPer(data.totalOrder, dataCompare.totalOrder), "" + data.totalOrder, getResources().getColor(R.color.black));
            setData(layoutOrderSum1, order);

            // Sales are truncated to a whole number before formatting, so 1234.9 shows as the
            // rupee sign followed by the formatted 1234.
            Data sales = new Data(getString(R.string.total_sales), getPer(data.totalSales, dataCompare.totalSales),
                    "\u20B9" + Utils.formatNumber((int) data.totalSales), getResources().getColor(android.R.color.black));
            setData(layoutOrderSum2, sales);

            // Each completed main order response triggers a fresh pending request, which always
            // covers the last 30 days whatever range is selected.
            getPendingData();

            Data cancel = new Data(getString(R.string.cancelation), getPer(data.cancel, dataCompare.cancel), "" + data.cancel, getResources().getColor(android.R.color.black));
            // Marked reverse so a rise in cancellations or returns shows as a red arrow.
            cancel.reverse = true;
            setData(layoutOrderStatus3, cancel);

            Data returns = new Data(getString(R.string.returns), getPer(data.returns, dataCompare.returns), "" + data.returns, getResources().getColor(android.R.color.black));
            returns.reverse = true;
            setData(layoutOrderStatus4, returns);
        } else {
            // CONS hides the percentage, since the pending count has no comparison period.
            Data pendingShip = new Data(getString(R.string.pending_ship), CONS, "" + data.pendingShip, getResources().getColor(android.R.color.black));
            setData(layoutOrderStatus2, pendingShip);
        }
    }

    /**
     * Fetches one catalog count and writes the raw response body as the row's value text with the
     * given title and colour.
     */
    private void getCatalogData(final String url, final View view, final String title, final int color) {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The response can arrive after the fragment is detached; touching views or
                // resources then would fail, so the callback stops.
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                if (response != null) {
                    try {
                        // A null per hides the percentage line, since catalog counts have no
                        // comparison.
                        setPaymentData(view, title, response, null, color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        // No error listener is passed, so a failed request leaves the row with its layout
        // defaults.
        StringRequest stringRequest = new StringRequest(getActivity(), url, responseListener, null);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Last spinner position acted on; -1 means nothing has been loaded for the current view yet.
     */
    public int lastSelectedPos = -1;
    // marks a value that has no comparison percentage
    public final float CONS = -1.0987654f;

    /**
     * Converts a spinner position into a current period and an equal earlier period, sets the date
     * label and compareText, then requests orders and paid amounts. Position 3 only opens the date
     * dialog, which performs its own requests.
     */
    private void getData(int position) {
        long endTimeL = 0, startTimeL = 0;
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat uiFormat = new SimpleDateFormat("dd MMM, yyyy");

        Calendar cal;
        if (position == 0) {
            // Today: with D as today, endTime is D, todayTime is D+1 and startTime is D-1.
            // getOrderData requests D-1 to D+1 and splits at D, so yesterday is compared with
            // today.
            cal = Calendar.getInstance();
            cal.add(Calendar.DATE, 0);

            String endTime = serverFormat.format(cal.getTime());

            cal.add(Calendar.DATE, 1);
            String todayTime = serverFormat.format(cal.getTime());

            cal.add(Calendar.DATE, -1 - 1);
            String startTime = serverFormat.format(cal.getTime());

            txtDate.setText(Html.fromHtml("<b><font color=\"black\">" + getString(R.string.today) + " |</font></b> "
                    + uiFormat.format(new Date())));
            compareText = getString(R.string.yesterday);
            getOrderData(todayTime, startTime, endTime);


        } else if (position == 1) {
            // Last 7 days: endTime is D+1, todayTime is D-6 and startTime is D-13. The request
            // spans D-13 to D+1 and splits at D-6, giving D-6 to D as current and D-13 to D-7 as
            // the comparison, seven days each.
            cal = Calendar.getInstance();
            cal.add(Calendar.DATE, 0);
            String dateTo = uiFormat.format(cal.getTime());
            cal.add(Calendar.DATE, 1);
            String endTime = serverFormat.format(cal.getTime());

            cal.add(Calendar.DATE, -7);
            String todayTime = serverFormat.format(cal.getTime());
            String dateFrom = uiFormat.format(cal.getTime());

            cal.add(Calendar.DATE, -7);
            String startTime = serverFormat.format(cal.getTime());

            txtDate.setText(Html.fromHtml(dateFrom + "<b> " + getString(R.string.to) + " </b>" + dateTo));
            compareText = getString(R.string.last_7_day);
            // Arguments are passed as (upper bound, lower bound, split date), matching
            // getOrderData's (today, startTime, endTime) parameters despite the local names.
            getOrderData(endTime, startTime, todayTime);

        } else if (position == 2) {
            // Last 30 days uses the same layout with 30-day steps: request D-59 to D+1, split at
            // D-29, so D-29 to D is current and D-59 to D-30 is compared.
            cal = Calendar.getInstance();
            cal.add(Calendar.DATE, 0);
            String dateTo = uiFormat.format(cal.getTime());
            cal.add(Calendar.DATE, 1);
            String endTime = serverFormat.format(cal.getTime());

            cal.add(Calendar.DATE, -30);
            String todayTime = serverFormat.format(cal.getTime());
            String dateFrom = uiFormat.format(cal.getTime());

            cal.add(Calendar.DATE, -30);
            String startTime = serverFormat.format(cal.getTime());

            txtDate.setText(Html.fromHtml(dateFrom + "<b> " + getString(R.string.to) + " </b>"
                    + dateTo));
            compareText = getString(R.string.last_30_day);
            getOrderData(endTime, startTime, todayTime);

        } else if (position == 3) {
            // The custom range is computed and fetched from the dialog's OK handler, not here.
            showDatePicker();
        }


        // Paid amounts use millisecond timestamps instead of date strings: from now back 1, 7 or
        // 30 days, keeping the current time of day at both ends.
        if (position != 3) {
            cal = Calendar.getInstance();
            cal.add(Calendar.DATE, 0);
            // Adding zero days leaves the calendar at the current instant, so endTimeL is now.
            endTimeL = cal.getTime().getTime();
            if (position == 0) {
                cal.add(Calendar.DATE, -1);
            } else if (position == 1) {
                cal.add(Calendar.DATE, -7);
            } else if (position == 2) {
                cal.add(Calendar.DATE, -30);
            }
            startTimeL = cal.getTime().getTime();


            // Only the current period is requested for payments; there is no comparison figure for
            // them.
            getPaymentData(endTimeL, startTimeL);
        }


    }

    /**
     * Requests order aggregations between today and startTime, then splits the returned date
     * buckets at endTime: dates strictly before it form the comparison period, the rest the
     * current one.
     */
    private void getOrderData(final String today, final String startTime, final String endTime) {
        progress.setVisibility(View.VISIBLE);
        // Only today and startTime go into the URL; endTime is used solely as the split point.
        String url = UrlBuilder.getDashboardOrderUrl(getActivity(), today, startTime);
        Response.Listener<OrderResponse> responseListener = new Response.Listener<OrderResponse>() {
            @Override
            public void onResponse(OrderResponse response) {

                if (getActivity() == null || !isAdded()) {
                    return;
                }

                try {
                    if (response != null && response.aggregations != null & response.aggregations.byDate != null
                            && response.aggregations.byDate.buckets != null) {

                        ArrayList<Bucket> currentByDate = new ArrayList<>();
                        ArrayList<Bucket> pastByDate = new ArrayList<>();
                        // Example for the 7-day range: a bucket dated D-7 is before the D-6 split
                        // and goes to pastByDate, while D-6 itself goes to currentByDate.
                        for (Bucket byDateBucket : response.aggregations.byDate.buckets) {
                            if (isDateLess(byDateBucket.key_as_string, endTime)) {
                                pastByDate.add(byDateBucket);
                            } else {
                                currentByDate.add(byDateBucket);
                            }
                        }

                        // Both accumulators are recreated for every response so the totals start
                        // from zero.
                        dashboardData = new DashboardData();
                        dashboardDataCompare = new DashboardData();
                        createOrderData(currentByDate, dashboardData);
                        createOrderData(pastByDate, dashboardDataCompare);

                        // createOrderUI also starts the pending request, so the pending row is
                        // refreshed after every successful order load.
                        createOrderUI(dashboardData, dashboardDataCompare, false);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when the response fails the null checks or an exception is caught, so
                // the progress indicator does not stay visible.
                progress.setVisibility(View.GONE);

            }
        };

        // On failure only the progress indicator is hidden; the previous figures stay on screen.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if (getActivity() == null || !isAdded()) {
                    return;
                }

                progress.setVisibility(View.GONE);
            }
        };

        progress.setVisibility(View.VISIBLE);
        GsonRequest<OrderResponse> orderRequest = new GsonRequest<>(getActivity(), url, OrderResponse.class, responseListener, errorListener);
        VolleyWrapper.getRequestQueue().add(orderRequest);

    }

    /**
     * Requests order aggregations for the pending-shipment row and totals every returned bucket as
     * one period through createOrderDataPending.
     */
    private void getOrderDataPending(final String today, final String startTime,final String endTime) {
        progress.setVisibility(View.VISIBLE);
        // Unlike getOrderData, the URL is built from today and endTime; with getPendingData's
        // arguments that is D+1 and D-29, the last 30 days. startTime is not read.
        String url = UrlBuilder.getDashboardOrderUrl(getActivity(), today, endTime);
        Response.Listener<OrderResponse> responseListener = new Response.Listener<OrderResponse>() {
            @Override
            public void onResponse(OrderResponse response) {

                if (getActivity() == null || !isAdded()) {
                    return;
                }

                try {
                    if (response != null && response.aggregations != null & response.aggregations.byDate != null
                            && response.aggregations.byDate.buckets != null) {

                        ArrayList<Bucket> currentByDate = new ArrayList<>();
                        // No split is made: every date bucket counts toward the pending totals.
                        for (Bucket byDateBucket : response.aggregations.byDate.buckets) {

                            currentByDate.add(byDateBucket);

                        }

                        dashboardDataPending = new DashboardData();


                        createOrderDataPending(currentByDate, dashboardDataPending);

                        // Rendering with pending true updates only the pending-shipment row.
                        createOrderUI(dashboardDataPending, dashboardDataCompare, true);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                progress.setVisibility(View.GONE);

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if (getActivity() == null || !isAdded()) {
                    return;
                }

                progress.setVisibility(View.GONE);
            }
        };

        progress.setVisibility(View.VISIBLE);
        GsonRequest<OrderResponse> orderRequest = new GsonRequest<>(getActivity(), url, OrderResponse.class, responseListener, errorListener);
        VolleyWrapper.getRequestQueue().add(orderRequest);

    }

    /**
     * True when the first yyyy-MM-dd date is strictly earlier than the second; equal dates return
     * false, so a bucket on the split date counts as current.
     */
    private boolean isDateLess(String string1, String string2) {
        try {
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = serverFormat.parse(string1);
            Date date2 = serverFormat.parse(string2);

            return date1.compareTo(date2) < 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure also returns false, which places that bucket in the current period.
        return false;
    }

    /**
     * Builds the 30-day window for the pending request: endTime D+1, todayTime D-29, startTime
     * D-59, where D is today.
     */
    private void getPendingData() {
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd");

        Calendar cal;

        cal = Calendar.getInstance();

        cal.add(Calendar.DATE, 0);
        cal.add(Calendar.DATE, 1);
        String endTime = serverFormat.format(cal.getTime());

        cal.add(Calendar.DATE, -30);
        String todayTime = serverFormat.format(cal.getTime());

        cal.add(Calendar.DATE, -30);
        String startTime = serverFormat.format(cal.getTime());

        // getOrderDataPending receives today = D+1, startTime = D-59 and endTime = D-29, and
        // builds its URL from the first and third.
        getOrderDataPending( endTime,startTime,todayTime);

    }
    /**
     * Fills a metric row: data text and colour, optional title, and a percentage line with an
     * arrow chosen from its sign and the reverse flag.
     */
    public void setData(View view, Data data) {
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);

        TextView txtData = (TextView) view.findViewById(R.id.txtData);
        TextView txtPer = (TextView) view.findViewById(R.id.txtPer);

        txtData.setTextColor(data.color);

        if (data.title != null) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(data.title);
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        // Exact float comparison works because CONS is the same constant stored into Data by
        // createOrderUI; any other value, including 0, shows the percentage line.
        if (data.per != CONS) {
            txtPer.setVisibility(View.VISIBLE);

            // Non-zero changes get an arrow; zero takes the else branch below, which shows the
            // value without an icon.
            if (data.per != 0d && data.per != 0) {
                if (data.per > 0) {

                    if(String.valueOf(data.per).equals(0.0) || String.valueOf(data.per).equals(0.0) )
                    {
                        data.per = 0;
                    }
                    // Example: per 50.0 with compareText for yesterday shows a bold "50.0%"
                    // followed by the small compare text.
                    txtPer.setText(Html.fromHtml("<b><font color=\"black\"><big>" + data.per + "%</big></font></b> <small>"
                            + compareText + "</small>"));
                    Drawable up = getActivity().getResources().getDrawable(R.drawable.up);
                    if (data.reverse) {
                        up = getActivity().getResources().getDrawable(R.drawable.ic_red_up);
                    }
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to 20 by 20 pixels first, otherwise the icon would not appear.
                    up.setBounds(0, 0, 20, 20);
                    txtPer.setCompoundDrawables(up, null, null, null);
                } else {

                    if(String.valueOf(data.per).equals(0.0) || String.valueOf(data.per).equals(0.0) )
                    {
                        data.per = 0;
                    }
                    // Negative changes are shown as their magnitude, direction being given by the
                    // arrow; e.g. per -12.5 shows "12.5%" with the down icon, or the green down
                    // icon when reverse is set.
                    txtPer.setText(Html.fromHtml("<b><font color=\"black\"><big>" + (data.per * -1) + "%</big></font></b> <small>"
                            + compareText + "</small>"));
                    Drawable down = getActivity().getResources().getDrawable(R.drawable.down);
                    if (data.reverse) {
                        down = getActivity().getResources().getDrawable(R.drawable.ic_green_down);
                    }
                    down.setBounds(0, 0, 20, 20);
                    txtPer.setCompoundDrawables(down, null, null, null);
                }

            } else {
                if(String.valueOf(data.per).equals(0.0) || String.valueOf(data.per).equals(0.0) )
                {
                    data.per = 0;
                }
                // Zero change renders as "0.0%" with the compare text and clears any arrow left
                // from an earlier render.
                txtPer.setText(Html.fromHtml("<b><font color=\"black\"><big>" + data.per + "%</big></font></b> <small>"
                        + compareText + "</small>"));
                txtPer.setCompoundDrawables(null, null, null, null);
            }


        } else {
            txtPer.setVisibility(View.GONE);
        }

        // A null value hides the data text rather than showing an empty string.
        if (data.data != null) {
            txtData.setVisibility(View.VISIBLE);
            txtData.setText(data.data);
        } else {
            txtData.setVisibility(View.GONE);
        }


    }

    /**
     * Fetches the seller's rating using an API path supplied by GTMLoader; only the first array
     * element is rendered, and an empty or null array shows the not-rated text.
     */
    private void getRatingData(final View view) {
        String url = UrlBuilder.getApiUrl(getActivity(), GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_RATING());
        Response.Listener<RatingResponse[]> responseListener = new Response.Listener<RatingResponse[]>() {
            @Override
            public void onResponse(RatingResponse[] response) {

                if (getActivity() == null || !isAdded()) {
                    return;
                }
                try {

                    if (response != null && response.length > 0) {
                        createRatingHeader(view, response[0]);
                    } else {
                        TextView txtCount = (TextView) view.findViewById(R.id.txtCount);
                        txtCount.setText(getString(R.string.not_rated));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };


        GsonRequest<RatingResponse[]> gsonRequest = new GsonRequest<>(getActivity(), url, RatingResponse[].class, responseListener, null);
        VolleyWrapper.getRequestQueue().add(gsonRequest);
    }

    /**
     * Fetches reviews and appends one inflated row per review to layoutReviews, also setting the
     * heading text.
     */
    private void getReviewData(final View view) {
        String url = UrlBuilder.getApiUrl(getActivity(), GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_REVIEWS());
        Response.Listener<RatingResponse[]> responseListener = new Response.Listener<RatingResponse[]>() {
            @Override
            public void onResponse(RatingResponse[] response) {

                if (getActivity() == null || !isAdded()) {
                    return;
                }
                try {


                    LinearLayout layoutReviews = (LinearLayout) view.findViewById(R.id.layoutReviews);


                    // With no reviews, the layout keeps the visibility defined in its XML.
                    if (response != null && response.length > 0) {

                        layoutReviews.setVisibility(View.VISIBLE);
                        TextView txtRatingHeading = (TextView) view.findViewById(R.id.txtRatingHeading);
                        txtRatingHeading.setText(getString(R.string.rating_and_review));

                        for (RatingResponse item : response) {
                            View v = null;
                            // Rows are inflated without a parent and then added, so the row
                            // layout's own layout parameters from XML are not applied.
                            LayoutInflater inflater = LayoutInflater.from(getActivity());
                            v = inflater.inflate(R.layout.list_item_review, null);
                            TextView txt = (TextView) v.findViewById(R.id.txt);
                            TextView txtDate = (TextView) v.findViewById(R.id.txtDate);
                            RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);

                            txt.setText(item.review);
                            // The star value comes from the model's getReviewRating method rather
                            // than a raw field.
                            ratingBar.setRating(item.getReviewRating());

                            // The creation time is reformatted for display through
                            // Utils.formatDate with the pattern "dd MMM yyyy".
                            String date = Utils.formatDate(item.created_at, "dd MMM yyyy");
                            txtDate.setText(date);

                            layoutReviews.addView(v);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };


        GsonRequest<RatingResponse[]> gsonRequest = new GsonRequest<>(getActivity(), url, RatingResponse[].class, responseListener, null);
        VolleyWrapper.getRequestQueue().add(gsonRequest);
    }

    /**
     * Fetches the unpaid balance and shows it in the first payment row.
     */
    private void getUnPaidData() {
        String api = GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_DASHBOARD_UNPAID_PAYMENT();
        String url = UrlBuilder.getApiUrl(getActivity(), api);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (getActivity() == null || !isAdded()) {
                    return;
                }

                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The body must be a JSON object whose TOTAL object holds a balance field;
                        // any other shape throws and is only printed, leaving the row unchanged.
                        jsonObject = jsonObject.getJSONObject("TOTAL");
                        String amount = jsonObject.getString("balance");

                        // The balance is parsed as a float and truncated, e.g. "1234.75" becomes
                        // 1234 before formatting.
                        amount = Utils.formatNumber((int) Float.parseFloat(amount));

                        // An empty per string keeps the percentage line visible but blank, whereas
                        // null would hide it.
                        setPaymentData(layoutPayment1, getString(R.string.outstanding), "\u20B9" + amount, "", getResources().getColor(android.R.color.black));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        StringRequest stringRequest = new StringRequest(getActivity(), url, responseListener, null);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Appends settled_before and settled_after millisecond values to the paid-payments API path
     * from GTMLoader and requests it; any exception while building the URL is only printed.
     */
    private void getPaymentData(long endTime, long startTime) {
        try {
            String api = GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_DASHBOARD_PAID_PAYMENT();
            api += "settled_before=" + endTime + "&settled_after=" + startTime;
            getPaymentData(UrlBuilder.getApiUrl(getActivity(), api));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the list of paid settlements; a null response is ignored and there is no error
     * listener.
     */
    private void getPaymentData(String url) {
        Response.Listener<PaymentResponse[]> responseListener = new Response.Listener<PaymentResponse[]>() {
            @Override
            public void onResponse(PaymentResponse[] response) {

                if (getActivity() == null || !isAdded()) {
                    return;
                }

                if (response != null) {
                    try {
                        doAfterGetPaidAmount(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        GsonRequest<PaymentResponse[]> gsonRequest = new GsonRequest<>(getActivity(), url, PaymentResponse[].class, responseListener, null);
        VolleyWrapper.getRequestQueue().add(gsonRequest);
    }

    /**
     * Sums total_amount_paid over all settlements, truncates to an integer and shows it in the
     * second payment row; an empty array shows 0. Exceptions are swallowed without logging.
     */
    private void doAfterGetPaidAmount(PaymentResponse[] responses) {

        try {
            String amount = "";

            float totalAmt = 0;
            for (PaymentResponse response : responses) {
                totalAmt += response.total_amount_paid;
            }
            // Example: settlements of 100.5 and 200.75 sum to 301.25, shown as the formatted 301.
            amount = Utils.formatNumber((int) totalAmt);
            setPaymentData(layoutPayment2, getString(R.string.recieved),
                    "\u20B9" + amount, "", getResources().getColor(R.color.tab_color));
        } catch (Exception e) {

        }


    }

    /**
     * Writes heading, value text and colour into a row; a null per hides the percentage line,
     * while a non-null one sets its text without changing its visibility.
     */
    private void setPaymentData(View view, String heading, String amount, String per, int color) {
        try {
            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            TextView txtData = (TextView) view.findViewById(R.id.txtData);
            TextView txtPer = (TextView) view.findViewById(R.id.txtPer);

            txtTitle.setText(heading);
            txtData.setText(amount);
            txtData.setTextColor(color);

            if (per != null) {
                txtPer.setText(per);
            } else {
                txtPer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the rating header: stars and numeric value from display_rating, a formatted sample
     * count, and one inflated row per entry in res.data appended to layoutRating.
     */
    private void createRatingHeader(View view, RatingResponse res) {

        try {
            if (res != null) {

                RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
                ratingBar.setRating(res.display_rating);
                ratingBar.setVisibility(View.VISIBLE);

                TextView txtOverallRating = (TextView) view.findViewById(R.id.txtOverallRating);
                txtOverallRating.setText("" + res.display_rating);
                txtOverallRating.setVisibility(View.VISIBLE);


                TextView txtCount = (TextView) view.findViewById(R.id.txtCount);

                String temp;
                // If the count string resource contains "%%s", which String.format would print
                // literally, it is turned into "%s" so the sample count is substituted.
                if (getActivity().getString(R.string.count).contains("%%s")) {
                    temp = getActivity().getString(R.string.count).replace("%%s", "%s");
                } else {
                    temp = getActivity().getString(R.string.count);
                }
                txtCount.setText(String.format(temp, res.sample_count));


                // A zero sample count hides the stars and number and replaces the count text with
                // the not-rated message, overriding the values just set.
                if (res.sample_count == 0) {
                    ratingBar.setVisibility(View.GONE);
                    txtOverallRating.setVisibility(View.GONE);
                    txtCount.setText(getString(R.string.not_rated));
                }


                LinearLayout layoutRating = (LinearLayout) view.findViewById(R.id.layoutRating);

                // Breakdown rows are appended to the existing layout, so they add to any rows
                // already present.
                if (res.data != null) {
                    for (RatingResponse.Data item : res.data) {
                        View v = null;
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        v = inflater.inflate(R.layout.layout_rating, null);
                        TextView txtRating = (TextView) v.findViewById(R.id.txtRating);
                        TextView txtRatingTitle = (TextView) v.findViewById(R.id.txtRatingTitle);

                        txtRating.setText(item.rating + "");
                        txtRatingTitle.setText(item.text);

                        layoutRating.addView(v);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes taps on dashboard cards: graph screens are opened directly, while metric rows log an
     * analytics event and switch sections through the host activity, which must be a MainActivity
     * for the casts to succeed.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.linOrderSummary:
                startActivity(new Intent(getActivity(), GraphOrderActivity.class));
                break;
            // Both order summary rows and the pending-shipment row call selectItem(2, false, 0).
            case R.id.layoutOrderSum1:
                AnalyticsHelper.logEvent("UI Actions", "Dashboard Order status", "Dashboard- Tap on Order Status");
                ((MainActivity) getActivity()).selectItem(2, false, 0);
                break;
            case R.id.layoutOrderSum2:
                AnalyticsHelper.logEvent("UI Actions", "Dashboard Order status", "Dashboard- Tap on Order Status");
                ((MainActivity) getActivity()).selectItem(2, false, 0);


                break;
            case R.id.layoutOrderStatus2:
                AnalyticsHelper.logEvent("UI Actions", "Dashboard Order status", "Dashboard- Tap on Order Status");
                ((MainActivity) getActivity()).selectItem(2, false, 0);


                break;
            // The cancellation and returns rows call selectItem(2, true, ...) with 3 and 4
            // respectively.
            case R.id.layoutOrderStatus3:
                AnalyticsHelper.logEvent("UI Actions", "Dashboard Order status", "Dashboard- Tap on Order Status");
                ((MainActivity) getActivity()).selectItem(2, true, 3);

                break;
            case R.id.layoutOrderStatus4:
                AnalyticsHelper.logEvent("UI Actions", "Dashboard Order status", "Dashboard- Tap on Order Status");
                ((MainActivity) getActivity()).selectItem(2, true, 4);

                break;


            // Each store row calls selectItem(3, false, ...) with its own index from 0 to 3.
            case R.id.layoutStore1:
                AnalyticsHelper.logEvent("UI Actions", "Dashboard Order status", "Dashboard- Tap on Order Status");
                ((MainActivity) getActivity()).selectItem(3,false,0);
                break;
            case R.id.layoutStore2:
                AnalyticsHelper.logEvent("UI Actions", "Dashboard Order status", "Dashboard- Tap on Order Status");
                ((MainActivity) getActivity()).selectItem(3,false,1);
                break;
            case R.id.layoutStore3:
                AnalyticsHelper.logEvent("UI Actions", "Dashboard Order status", "Dashboard- Tap on Order Status");
                ((MainActivity) getActivity()).selectItem(3,false,2);
                break;
            case R.id.layoutStore4:
                AnalyticsHelper.logEvent("UI Actions", "Dashboard Order status", "Dashboard- Tap on Order Status");
                ((MainActivity) getActivity()).selectItem(3,false,3);

                break;

            // The payment rows call selectItem(4, false, ...) with 1 for outstanding and 0 for
            // received, under a ratings analytics label.
            case R.id.layoutPayment1:
                AnalyticsHelper.logEvent("UI Actions", "Dashboard Overall Rating", "Dashboard- Tap on Ratings");
                ((MainActivity) getActivity()).selectItem(4,false,1);
                break;
            case R.id.layoutPayment2:
                AnalyticsHelper.logEvent("UI Actions", "Dashboard Overall Rating", "Dashboard- Tap on Ratings");
                ((MainActivity) getActivity()).selectItem(4,false,0);
                break;


            case R.id.cardStore:
                startActivity(new Intent(getActivity(), GraphCatalogActivity.class));
                break;
            // The add button opens product category selection flagged as the first screen, with a
            // right-to-left slide transition.
            case R.id.fab:
                AnalyticsHelper.logEvent("UI Actions", "Catalog Add product action", "Catalog (+) tap -add product");
                intent = new Intent(getActivity(), SelectProductCategoryActivity.class);
                intent.putExtra("isFirstScreen", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    /**
     * Inflates the dashboard, keeps references to every row for the fetch callbacks, wires click
     * handlers and starts the requests that do not depend on the date range. Order and payment
     * data are loaded later, when the options menu spinner reports its first selection.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // The row fields are needed by callbacks that arrive after this method returns, which is
        // why they are stored rather than looked up later.
        progress = view.findViewById(R.id.progress);

        txtDate = (TextView) view.findViewById(R.id.txtDate);
        layoutOrderSum1 = view.findViewById(R.id.layoutOrderSum1);
        layoutOrderSum2 = view.findViewById(R.id.layoutOrderSum2);
        layoutOrderStatus2 = view.findViewById(R.id.layoutOrderStatus2);
        layoutOrderStatus3 = view.findViewById(R.id.layoutOrderStatus3);
        layoutOrderStatus4 = view.findViewById(R.id.layoutOrderStatus4);

        layoutPayment1 = view.findViewById(R.id.layoutPayment1);
        layoutPayment2 = view.findViewById(R.id.layoutPayment2);


        layoutStore1 = view.findViewById(R.id.layoutStore1);
        layoutStore2 = view.findViewById(R.id.layoutStore2);
        layoutStore3 = view.findViewById(R.id.layoutStore3);
        layoutStore4 = view.findViewById(R.id.layoutStore4);



        mFab = (FloatingActionButton) view.findViewById(R.id.fab);
        mFab.setOnClickListener(this);
        // Enables onCreateOptionsMenu, which builds the spinner whose selection triggers getData.
        setHasOptionsMenu(true);
        // A retained fragment keeps lastSelectedPos across view recreation; resetting it lets the
        // spinner's initial selection reload data into the new views.
        lastSelectedPos = -1;

        // Ratings and reviews are written into the view passed here rather than into stored
        // fields.
        getRatingData(view);
        getReviewData(view);


        // Catalog count URLs for the type arguments 0, 1, 3 and 4, paired below with the four
        // store rows in that order.
        String storeAll = UrlBuilder.getCatalogCountUrl(getActivity(), 0);
        String storeOutOfStock = UrlBuilder.getCatalogCountUrl(getActivity(), 1);
        String storeQc = UrlBuilder.getCatalogCountUrl(getActivity(), 3);
        String storeQcRejected = UrlBuilder.getCatalogCountUrl(getActivity(), 4);


       getCatalogData(storeAll, layoutStore1, getString(R.string.title_instock), getResources().getColor(R.color.green_dark));
        getCatalogData(storeOutOfStock, layoutStore2, getString(R.string.title_out_of_stock),getResources().getColor(R.color.error_text_red));
        getCatalogData(storeQc, layoutStore3, getString(R.string.title_in_qc), getResources().getColor(android.R.color.black));
        getCatalogData(storeQcRejected, layoutStore4, getString(R.string.title_qc_rejected),getResources().getColor(R.color.error_text_red));

        view.findViewById(R.id.linOrderSummary).setOnClickListener(this);

        // order
        view.findViewById(R.id.layoutOrderSum1).setOnClickListener(this);
        view.findViewById(R.id.layoutOrderSum2).setOnClickListener(this);
        view.findViewById(R.id.layoutOrderStatus2).setOnClickListener(this);
        view.findViewById(R.id.layoutOrderStatus3).setOnClickListener(this);
        view.findViewById(R.id.layoutOrderStatus4).setOnClickListener(this);


        //store
        view.findViewById(R.id.layoutStore1).setOnClickListener(this);
        view.findViewById(R.id.layoutStore2).setOnClickListener(this);
        view.findViewById(R.id.layoutStore3).setOnClickListener(this);
        view.findViewById(R.id.layoutStore4).setOnClickListener(this);

        //payment
        view.findViewById(R.id.layoutPayment1).setOnClickListener(this);
        view.findViewById(R.id.layoutPayment2).setOnClickListener(this);



        view.findViewById(R.id.cardStore).setOnClickListener(this);

        // The outstanding balance is requested once per view and is not tied to the selected
        // range.
        getUnPaidData();

        // Version code and name come from GTMLoader and feed the update prompt below.
        String versionCode = GTMLoader.getInstance(getActivity().getApplicationContext()).getVERSION_CODE();

        String versionName = GTMLoader.getInstance(getActivity().getApplicationContext()).getVERSION_NAME();

        // offer the update dialog when a newer version is published
        if (Utils.isNetworkEnabled(getActivity()) && versionCode != null && !versionCode.equals("") && Integer.parseInt(versionCode) > 48) {
            // The "later_update" preference holds when the prompt was first shown; 0 means it has
            // not been shown yet.
            long lastTime = AppSharedPreference.getLong("later_update", 0, getActivity());
            // The first time, the current time is stored and the dialog shown; diff then computes
            // to 0, so it is not shown twice.
            if (lastTime == 0) {
                lastTime = System.currentTimeMillis();
                AppSharedPreference.putLong("later_update", lastTime, getActivity());

                String heading = getResources().getString(R.string.update_heading) + " " + versionName + " " + getResources().getString(R.string.update_reamining);
                String body = getResources().getString(R.string.update_body);
                Utils.showUpdateDialog(heading, body, getActivity());
            }
            // Whole days since the stored time, by integer division by 86,400,000 ms; e.g. 3.5
            // days gives 3.
            long milisec = System.currentTimeMillis() - lastTime;
            long diff = milisec / (24 * 60 * 60 * 1000);
            // Since the stored time is not updated here after the first showing, from two days on
            // the dialog appears each time this view is created.
            if (diff >= 2) {
                String heading = getResources().getString(R.string.update_heading) + " " + versionName + " " + getResources().getString(R.string.update_reamining);
                String body = getResources().getString(R.string.update_body);
                Utils.showUpdateDialog(heading, body, getActivity());
            }
        }



        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here rather than in onDetach matches the retained instance, whose
        // onDestroy runs once.
        Utils.getOttoBusInstance().unregister(this);
    }

    @Subscribe
    public void answerSearchEvent(RefreshDashboardEvent event) {
    }
    /**
     * Bus handler for notification updates; it rereads the count from the database rather than
     * trusting the event.
     */
    @Subscribe
    public void UpdateNotificationCount(NotificationUpdate notification) {
        try {
            // Skips the update when detached or while the fragment's menu is hidden, since the
            // badge then belongs to no visible toolbar.
            if (getActivity() == null || !isAdded() || !isMenuVisible())
                return;
            int tempcount = PaytmSellerDB.getInstance(getContext()).getNotificationCount();
            updateUnreadNotificationCount(tempcount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Badge text view, assigned in onCreateOptionsMenu; null before the menu is built.
     */
    public TextView unreadCountText;
    public int unread_count_number = 0;
    /**
     * The custom-range dialog, kept so showDatePicker can avoid opening a second one while it is
     * showing.
     */
    public AlertDialog dialog;


    /**
     * Shows a dialog with start and end date pickers; a valid choice sets the label and compare
     * text and requests orders and payments for the picked range and the equal period before it.
     */
    private void showDatePicker() {

        // A second selection of the custom position while the dialog is open does nothing.
        if (dialog==null||!dialog.isShowing()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            // create alert dialog
            alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_custom_date, null);


            // Set the custom layout as alert dialog view
            alert.setView(dialogView);

            // Get the custom alert dialog view widgets reference
            final DatePicker start = (DatePicker) dialogView.findViewById(R.id.dateStart);
            final DatePicker end = (DatePicker) dialogView.findViewById(R.id.dateEnd);

            Date currentTime = new Date(System.currentTimeMillis());
            // Neither picker allows a date after now.
            end.setMaxDate(currentTime.getTime());

            Calendar cal = Calendar.getInstance();
            // Day 0 of a month is rolled by the lenient Calendar to the last day of the previous
            // month, and that instant becomes both pickers' minimum.
            cal.set(2014, Calendar.APRIL, 0);
            start.setMinDate(cal.getTime().getTime());
            end.setMinDate(cal.getTime().getTime());
            start.setMaxDate(currentTime.getTime());


            // the positive button is wired in the show listener so an invalid range keeps the dialog open
            alert.setPositiveButton(getString(R.string.ok), null);


            // Created before the show listener is set so the listener can reach the dialog's
            // button.
            dialog = alert.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {

                    // The positive button exists only once the dialog is shown, so its handler is
                    // replaced here; that replacement bypasses the default dismissal.
                    Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Utils.isValidRange receives the end picker first and the start
                            // picker second.
                            boolean validRange = Utils.isValidRange(end, start);
                            if (validRange) {
                                {
                                    Calendar cal = Calendar.getInstance();
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
                                    SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    // startDate, the first picked day, becomes the split point
                                    // between comparison and current buckets.
                                    cal.setTime(Utils.getDateFromDatePicket(start));
                                    String startDate = serverFormat.format(cal.getTime());
                                    long startDatel = Utils.getDateFromDatePicket(start).getTime();

                                    cal.setTime(Utils.getDateFromDatePicket(end));
                                    // One day past the end date is used as the request's upper
                                    // bound, as the presets use tomorrow.
                                    cal.add(Calendar.DATE, 1);
                                    String endTime = serverFormat.format(cal.getTime());


                                    cal.setTime(Utils.getDateFromDatePicket(start));
                                    // Inclusive day count: start S and end S+6 give 6 whole days
                                    // apart, plus 1 is 7, so the comparison period starts at S-7.
                                    int range = (int) ((Utils.getDateFromDatePicket(end).getTime() - Utils.getDateFromDatePicket(start).getTime()) / (1000 * 60 * 60 * 24));
                                    range = range + 1;
                                    // step back by the range length to get the comparison period
                                    cal.add(Calendar.DATE, -range);

                                    long endDatel = Utils.getDateFromDatePicket(end).getTime();

                                    // todayTime is the comparison start, the request's lower
                                    // bound.
                                    String todayTime = serverFormat.format(cal.getTime());


                                    txtDate.setText(Html.fromHtml(sdf.format(Utils.getDateFromDatePicket(start)) + "<b> to </b>"
                                            + sdf.format(Utils.getDateFromDatePicket(end))));


                                    // Unlike the presets, this compare text is a literal English
                                    // string, e.g. "Last 7 days".
                                    compareText =  "Last " + Math.abs(range) + " days";


                                    // Same argument order as the presets: upper bound, lower
                                    // bound, split date. The request spans S-7 to S+7 and splits
                                    // at S.
                                    getOrderData(endTime, todayTime, startDate);
                                    // Payments for the picked range use the picker dates'
                                    // millisecond values as settled_before and settled_after.
                                    getPaymentData(endDatel, startDatel);

                                    // The dialog closes only on a valid range; an invalid one
                                    // shows a toast and leaves it open.
                                    dialog.cancel();
                                }
                            } else
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.date_range));
                        }
                    });
                }


            });
            dialog.setCancelable(true);
            // Taps outside do not dismiss the dialog, while back still cancels it because it stays
            // cancelable.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
