/*
 * Shows helpdesk ticket history in a vertical RecyclerView, filtered by a status chosen from a
 * spinner in the toolbar menu. onCreate reads the auth token from the launching intent and
 * prepares the list. Building the options menu installs the spinner, and a new selection there
 * calls fatchHelpDeskHistory, which POSTs the status filter with an OAuth header and hands the
 * parsed array to loadTicketList. mTicketList is refilled in place on each response, and index
 * remembers the last fetched spinner position so that choosing the same one again does not reload.
 */
package com.paytm.merchants.activities.helpdesk;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.TicketHistoryAdapter;
import com.paytm.merchants.models.helpdesk.TicketHistory;
import com.paytm.merchants.widget.NDSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TicketHistoryActivity extends AppCompatActivity {

    public RecyclerView mRecyclerView;
    public TicketHistoryAdapter mTicketHistoryAdapter;
    public ArrayList<TicketHistory> mTicketList;
    /**
     * Filled from the "token" intent extra in initComponents, and null there if the extra is
     * absent; it is sent as the OAuth credential on every history request.
     */
    public String tokenNo = "";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_history);
        initComponents();
    }


    private void initComponents() {
        try {
            Toolbar toolbar = findViewById(R.id.tool_bar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            tokenNo = getIntent().getStringExtra("token");

            mRecyclerView = findViewById(R.id.list_ticket_history);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            mTicketList = new ArrayList<>();
            // The list shows nothing on screen until loadTicketList sets an adapter on the
            // RecyclerView with the first response.
            mTicketHistoryAdapter = new TicketHistoryAdapter(getBaseContext(), mTicketList, tokenNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last spinner position whose history was fetched; starting at -1 means the spinner's first
     * reported selection, position 0, differs from it and triggers the initial load.
     */
    public int index = -1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ticket_history, menu);
        // The filter labels are sent to the server verbatim as the SelectedStatus value, so the
        // array order fixes which label each spinner position requests.
        final String[] arr = getResources().getStringArray(R.array.ticket_history_filter);
        NDSpinner actionView = (NDSpinner) MenuItemCompat.getActionView(menu.findItem(R.id.action_spinner));
        // The anonymous adapter only overrides the drop-down rows, to left-align and vertically
        // center their text; the collapsed spinner keeps the plain R.layout.spinner row.
        ArrayAdapter<String> aa = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner, arr) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View dropDownView = super.getDropDownView(position, convertView, parent);
                ((TextView) dropDownView).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                return dropDownView;
            }
        };
        aa.setDropDownViewResource(R.layout.spinner_drop_down);
        actionView.setGravity(Gravity.RIGHT);
        actionView.setAdapter(aa);
        actionView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reselecting the current filter sends nothing: choosing position 2 while index is
                // 2 is ignored, while moving from 2 to 0 fetches again and stores 0.
                if (position != index) {
                    String value = arr[position];
                    fatchHelpDeskHistory(value, tokenNo);
                    index = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call shows its own progress dialog, which whichever Volley callback fires dismisses; a
     * null response leaves the current list unchanged.
     */
    private void fatchHelpDeskHistory(String selectedOption, final String token) {
        final ProgressDialog progressDialog = new ProgressDialog(TicketHistoryActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        String url = UrlBuilder.getAPI_SUPPORTS_TICKET_HISTORY(this) + "&SelectedStatus=" + selectedOption + "&&caseno=";
        // Only spaces are encoded, so a status value "A B" becomes "A%20B"; other characters in
        // the label go into the query unchanged.
        url = url.replace(" ", "%20");
        GsonRequest<TicketHistory[]> request = new GsonRequest<TicketHistory[]>(this, Request.Method.POST, url, TicketHistory[].class, new Response.Listener<TicketHistory[]>() {
            @Override
            public void onResponse(TicketHistory[] response) {
                try {
                    progressDialog.dismiss();
                    if (response != null) {
                        loadTicketList(response,token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
            }
        }) {
            // Headers are built per request, sending the token captured at call time as "OAuth
            // <token>" alongside a JSON content type.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json");
                try {
                    header.put("Authorization", "OAuth " + token);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return header;
            }
        };
        // Raises the initial timeout to 10 seconds while keeping Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * The list is replaced rather than appended to, so switching filters shows only the latest
     * result, and a new adapter is set each time so the view rebinds to the refreshed list.
     */
    private void loadTicketList(TicketHistory[] tickets, String token) {
        try {
            mTicketList.clear();
            mTicketList.addAll(Arrays.asList(tickets));
            mTicketHistoryAdapter = new TicketHistoryAdapter(getBaseContext(), mTicketList, token);
            mRecyclerView.setAdapter(mTicketHistoryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
