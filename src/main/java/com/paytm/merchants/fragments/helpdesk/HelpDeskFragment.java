/*
 * Shows the help desk categories in a list and opens the ticket history screen. onCreateView
 * inflates the layout, and initComponents binds the list, the progress bar and the ticket-history
 * frame and creates an empty itemList. fatchHelpDeskCategory posts a request with an OAuth header.
 * On success loadHelpDeskCategory appends the categories, attaches a new adapter and reveals the
 * list. On failure a new request is sent if Utils.isNetworkEnabled reports a network. The
 * ticket-history click forwards the token field, while the request and the adapter use the token
 * passed in as a parameter.
 */
package com.paytm.merchants.fragments.helpdesk;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.helpdesk.TicketHistoryActivity;
import com.paytm.merchants.adapters.HelpDeskCategoryAdapter;
import com.paytm.merchants.models.helpdesk.HelpDeskCategory;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpDeskFragment extends Fragment {
    public RecyclerView mRecyclerView;
    public ProgressBar mProgressBar;
    public HelpDeskCategoryAdapter helpDeskCategoryAdapter;
    public List<HelpDeskCategory> itemList;
    public FrameLayout layotTicketHistory;
    public LinearLayoutManager mLayoutManager;
    public Gson gson;
    public String token;

    /**
     * Fetches help desk categories from the API using Volley; retries while the network is available.
     */
    private void fatchHelpDeskCategory(final String token) {
        String API_URL = UrlBuilder.getAPI_SUPPORTS_CATEGORY(getActivity());
        final Response.Listener<HelpDeskCategory[]> responseListener = new Response.Listener<HelpDeskCategory[]>(){
            @Override
            public void onResponse(HelpDeskCategory[] response) {
                try {
                    Log.e("TAG", "category loaded");
                    loadHelpDeskCategory(response, token);
                    mProgressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // With no network the error is only printed, and the progress bar keeps its state.
                if(Utils.isNetworkEnabled(getActivity()))
                    fatchHelpDeskCategory(token);
            }
        };
        // The anonymous subclass adds two headers: a JSON content type and an OAuth authorization
        // built from the token parameter.
        final GsonRequest<HelpDeskCategory[]> getRequest = new GsonRequest<HelpDeskCategory[]>( getActivity(), Request.Method.POST, API_URL, HelpDeskCategory[].class, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                try{
                    headers.put("Authorization", "OAuth " + token);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return headers;
            }
        };
        // Each attempt waits 15000 ms. With Volley's default single retry and multiplier of 1, the
        // retry gets 15000 + 15000 × 1 = 30000 ms, and only then does errorListener run.
        getRequest.setRetryPolicy( new DefaultRetryPolicy( 15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ) );
        VolleyWrapper.getRequestQueue().add(getRequest);
    }

    /**
     * Initializes the views and the ticket history click handler.
     */
    private void initComponents(View root) {
        try {
            gson = new Gson();
            mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
            layotTicketHistory = (FrameLayout) root.findViewById(R.id.layout_ticket_history);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mProgressBar = (ProgressBar) root.findViewById(R.id.progress);
            // A new empty list is made each time the view is created, so a retained instance does
            // not carry old categories into a new view.
            itemList = new ArrayList<>();
            mRecyclerView.setAdapter(helpDeskCategoryAdapter);
            layotTicketHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the token field under the extra key "token".
                    startActivity(new Intent(getActivity(), TicketHistoryActivity.class).putExtra("token", token));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load category data.
     */
    private void loadHelpDeskCategory(HelpDeskCategory[] response, String token) {
        try {
            // Once data arrives, hides the progress bar and reveals the list and the
            // ticket-history frame.
            mProgressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            layotTicketHistory.setVisibility(View.VISIBLE);
            // Appends rather than replaces: two successful loads of 3 categories each leave 6
            // entries.
            itemList.addAll(Arrays.asList(response));
            // A new adapter is built on every load, binding the current itemList and the token
            // passed in.
            helpDeskCategoryAdapter = new HelpDeskCategoryAdapter(getActivity(), itemList, token);
            mRecyclerView.setAdapter(helpDeskCategoryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HelpDeskFragment newInstance() {
        HelpDeskFragment topColoredFragment = new HelpDeskFragment();

        return topColoredFragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu, so this screen shows no options.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_hepl_desk, container, false);
        initComponents(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the fragment instance across configuration changes. onCreateView still runs again,
        // and initComponents rebinds the views and resets the list.
        setRetainInstance(true);
        // Needed for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);
    }
}
