/*
 * Shows a tools screen whose payout-calculator row opens PayoutCalculatorActivity. The fragment
 * registers itself as that row's click listener in onCreateView and routes clicks by view id in
 * onClick. It also joins the options menu only so that onCreateOptionsMenu can empty the host's
 * menu while it is shown.
 */
package com.paytm.merchants.fragments.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.tools.PayoutCalculatorActivity;

public class ToolsFragment extends Fragment implements View.OnClickListener {

    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";

    public static ToolsFragment newInstance() {
        ToolsFragment fragment = new ToolsFragment();
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Only the payout-calculator row is given this listener, so any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.rlt_payout_calculator:
                startActivity(new Intent(getActivity(), PayoutCalculatorActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools, container, false);

        view.findViewById(R.id.rlt_payout_calculator).setOnClickListener(this);
        // Consume clicks on the root so they don't reach views underneath
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);
        // Without this call onCreateOptionsMenu below would never run and the host's menu items
        // would stay visible.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after super removes every item the activity or other fragments added, so the
        // toolbar shows no menu entries while this fragment is on screen.
        menu.clear();
    }
}
