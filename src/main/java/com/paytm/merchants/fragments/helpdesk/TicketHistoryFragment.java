/*
 * Lists support tickets filtered by status, with pull-to-refresh, a status spinner in the action
 * bar and a button that opens the create-ticket screen. initComponents shows the progress bar,
 * disables pull-to-refresh and prepares an empty ticket list, and onViewCreated then starts the
 * first fetch with the status "All". fatchHelpDeskHistory posts a request carrying the merchant id
 * and any stored session cookie. On success it hides the progress bar, and loadTicketList replaces
 * the list and attaches a new adapter. On failure it prints the error and hides the progress bar.
 * The index field links the spinner to refreshes: it records the selected filter position, and
 * onRefresh fetches again with the status at that position.
 */
package com.paytm.merchants.fragments.helpdesk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.helpdesk.HelpDeskSupportActivity;
import com.paytm.merchants.adapters.TicketHistoryAdapter;
import com.paytm.merchants.models.helpdesk.TicketHistory;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.BackPressedFragment;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.NDSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TicketHistoryFragment extends Fragment implements  SwipeRefreshLayout.OnRefreshListener, BackPressedFragment {
    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public ProgressBar mProgressBar;
    public TicketHistoryAdapter mTicketHistoryAdapter;
    public ArrayList<TicketHistory> mTicketList;
    /**
     * Starts empty and is handed as the token to each adapter and to the create-ticket screen.
     */
    public String tokenNo = "";
    /**
     * Position of the current filter in the ticket_history_filter array; -1 until the spinner
     * reports its first selection.
     */
    public int index = -1;

    /**
     * Fetches the ticket history from the API using Volley.
     *
     * @param selectedStatus status filter sent as SelectedStatus
     */
    private void fatchHelpDeskHistory(final String selectedStatus) {
        // The first fetch turns pull-to-refresh on, since initComponents leaves it off, and each
        // fetch clears the swipe indicator as it starts.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        // The status goes in as a query parameter followed by an empty caseno, then every space in
        // the whole URL becomes %20, so a status of "A B" is sent as SelectedStatus=A%20B.
        String API_URL = UrlBuilder.getAPI_SUPPORTS_TICKET_HISTORY(getActivity()) + "&SelectedStatus="+selectedStatus + "&caseno=";
        API_URL = API_URL.replace(" ","%20");
        final Response.Listener<TicketHistory[]> responseListener = new Response.Listener<TicketHistory[]>(){
            @Override
            public void onResponse(TicketHistory[] response) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    // A null body leaves the current list as it is.
                    if(response!=null)
                        loadTicketList(response, tokenNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The list keeps its previous contents.
                mProgressBar.setVisibility(View.GONE);
            }
        };
        final GsonRequest<TicketHistory[]> getRequest = new GsonRequest<TicketHistory[]>( getActivity(), Request.Method.POST, API_URL, TicketHistory[].class, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("merchant_id", Utils.getMerchantId(getActivity()));
                String sid = AppSharedPreference.getString("ff.sid", null, getActivity());
                // The session cookie is added only when one is stored under ff.sid, in the form
                // ff.sid=value;.
                if (sid != null)
                    headers.put("Cookie", "ff.sid=" + sid + ";");
                return headers;
            }
        };
        // Each attempt gets 10000 ms. Volley's default single retry with multiplier 1 allows 10000
        // + 10000 × 1 = 20000 ms for the retry before errorListener runs.
        getRequest.setRetryPolicy( new DefaultRetryPolicy( 10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ) );
        VolleyWrapper.getRequestQueue().add(getRequest);
    }

    /**
     * Initializes the views, the pull-to-refresh and the create ticket click handler.
     */
    private void initComponents(View root) {
        try {
            mRecyclerView = (RecyclerView) root.findViewById(R.id.list_ticket_history);
            mProgressBar = (ProgressBar) root.findViewById(R.id.progress);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_view);
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.pull_color_1),
                    ContextCompat.getColor(getActivity(), R.color.pull_color_2));
            // Off until fatchHelpDeskHistory enables it, so no pull can start before the first
            // request.
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mProgressBar.setVisibility(View.VISIBLE);
            mTicketList = new ArrayList<>();
            // Built over the still-empty list; loadTicketList later swaps in a fresh adapter.
            mTicketHistoryAdapter = new TicketHistoryAdapter(getActivity(), mTicketList, tokenNo);
            root.findViewById(R.id.frmCreateTicket).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The analytics event is logged before the create-ticket screen is started
                    // with tokenNo.
                    AnalyticsHelper.setAnalyticsDataEvent(getActivity(), "seller_panel_support_create_ticket");
                    Intent m_in = new Intent(getActivity(), HelpDeskSupportActivity.class);
                    m_in.putExtra("token", tokenNo);
                    getActivity().startActivity(m_in);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the ticket list and rebinds the adapter.
     */
    private void loadTicketList(TicketHistory[] response, String token) {
        try {
            // Clear then addAll replaces the contents, so a 5-ticket result after a 3-ticket one
            // leaves exactly 5.
            mTicketList.clear();
            mTicketList.addAll(Arrays.asList(response));
            // A new adapter is attached on every load, binding the list and the token passed in.
            mTicketHistoryAdapter = new TicketHistoryAdapter(getActivity(), mTicketList, token);
            mRecyclerView.setAdapter(mTicketHistoryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TicketHistoryFragment newInstance() {

        TicketHistoryFragment topColoredFragment = new TicketHistoryFragment();

        return topColoredFragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_ticket_history, menu);
        // Read once here; the listener below indexes this same array by spinner position, so the
        // spinner entries and the fetched statuses line up.
        final String[] arr = getResources().getStringArray(R.array.ticket_history_filter);
        // The spinner is the action view of the menu item, so it exists only after this menu is
        // inflated.
        NDSpinner filterSpinner = (NDSpinner) MenuItemCompat.getActionView(menu.findItem(R.id.action_spinner));
        // Drop-down rows are aligned left and centred vertically, while the closed spinner is
        // right-aligned below.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner, arr) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_drop_down);
        filterSpinner.setGravity(Gravity.RIGHT);
        filterSpinner.setAdapter(adapter);
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback is the initial selection; only later changes reload the list
                if(index == -1) index = position;
                else if(position!= index){
                    // Example: the first callback at position 0 sets index to 0. Picking position
                    // 2 shows progress, fetches arr[2] and stores 2, and picking 2 again does
                    // nothing.
                    mProgressBar.setVisibility(View.VISIBLE);
                    fatchHelpDeskHistory(arr[position]);
                    index = position;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ticket_history, container, false);
        initComponents(root);
        return root;
    }

    @Override
    public void onPopBackStack() {
        // Pops the host activity's fragment back stack.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                final String[] arr = getResources().getStringArray(R.array.ticket_history_filter);
                // Before the spinner's first callback, index is -1, so a pull then fetches
                // nothing.
                if(index!= -1)
                    fatchHelpDeskHistory(arr[index]);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps this instance, and with it the index field, across configuration changes.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        AnalyticsHelper.logScreen("Screenviews for Seller Support");
        // The first load always asks for "All", independent of the spinner, whose first callback
        // only records its position.
        fatchHelpDeskHistory("All");
    }
}
