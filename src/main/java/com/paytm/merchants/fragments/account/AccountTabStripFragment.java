/*
 * Shows the merchant account screen as a tab strip over a ViewPager whose pages come from
 * AccountPagerAdapter. It logs one analytics screen view per selected tab and opens
 * KycDetailsActivity from a verify button. Lead-stage data reaches doAfterFetchDataAccount either
 * from the "reason" and "msg" arguments or from the network: fetchData reads sf_state and, when it
 * is nonzero, fetchDataAccount requests the lead stage. doAfterFetchDataAccount hands the stage to
 * the adapter, decides whether the button row shows and switches to the second tab. It also stores
 * rejeType and rejeMsg, which openKYC later reads and may rewrite.
 */
package com.paytm.merchants.fragments.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.account.KycDetailsActivity;
import com.paytm.merchants.adapters.AccountPagerAdapter;
import com.paytm.merchants.models.account.Data;
import com.paytm.merchants.models.account.LeadStage;
import com.paytm.merchants.models.login.ValidationLoginItem;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.widget.PagerSlideTabStrip;

public class AccountTabStripFragment extends Fragment {

    public static final String TAG = BankDetailFragment.class.getSimpleName();

    public AccountPagerAdapter adapter;
    public ViewPager pager;
    public Button mBtnVerify;
    public LinearLayout mLinButton;
    /**
     * Set by doAfterFetchDataAccount to the rejection reason and the lead stage; openKYC reads
     * both and may overwrite them before starting the KYC screen.
     */
    public String rejeType, rejeMsg;
    /**
     * Copied from the login validation response; only a nonzero value leads to the lead-stage
     * request.
     */
    public int sfState;
    public ProgressBar mProgressBar;

    public static AccountTabStripFragment newInstance() {
        AccountTabStripFragment fragment = new AccountTabStripFragment();

        return fragment;
    }


    public AccountTabStripFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance and its fields across configuration changes, though onViewCreated
        // still builds a new adapter each time the view is created.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        AnalyticsHelper.logScreen("Screenviews for My profile - Personal Details");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu drops every item that the host or other fragments added, so this
        // screen shows no option items.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_account_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PagerSlideTabStrip tabs = (PagerSlideTabStrip) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);
        mBtnVerify = (Button) view.findViewById(R.id.btnVerify);
        mLinButton = (LinearLayout) view.findViewById(R.id.linButton);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress);

        // The child fragment manager makes the tab pages children of this fragment, so
        // getParentFragment in a page returns this instance; BankDetailFragment relies on this to
        // read adapter.leadStage.
        adapter = new AccountPagerAdapter(getActivity(), getChildFragmentManager());

        pager.setAdapter(adapter);

        tabs.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 2 map to the personal, KYC and logo/signature screen names, and
                // any other position logs nothing; the first page's view is logged in onCreate
                // because selecting the initial page does not reach this listener.
                switch (position) {
                    case 0:
                        AnalyticsHelper.logScreen("Screenviews for My profile - Personal Details");
                        break;
                    case 1:
                        AnalyticsHelper.logScreen("Screenviews for My profile - KYC Details");
                        break;
                    case 2:
                        AnalyticsHelper.logScreen("Screenviews for My profile - Logo and Signature");
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBtnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openKYC();
            }
        });

        // When arguments are present, "reason" and "msg" feed the lead-stage path directly with no
        // request; without them the button row keeps its layout visibility.
        if (getArguments() != null) {
            doAfterFetchDataAccount(getArguments().getString("reason"), getArguments().getString("msg"));

        }
    }

    private void fetchData(String url) {
        // The progress bar is hidden again only in doAfterFetchData, which runs when a response
        // arrives.
        mProgressBar.setVisibility(View.VISIBLE);
        Response.Listener<ValidationLoginItem> listener = new Response.Listener<ValidationLoginItem>() {
            @Override
            public void onResponse(ValidationLoginItem response) {
                // A response can arrive after the fragment is detached; in that case it is dropped
                // so that no views or activity are touched.
                if (getActivity() == null || !isAdded())
                    return;
                // Any exception thrown while handling the response is printed and not rethrown, so
                // the screen stays as it was.
                try {
                    doAfterFetchData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        GsonRequest<ValidationLoginItem> request = new GsonRequest<ValidationLoginItem>(getActivity(), Request.Method.GET, url, ValidationLoginItem.class, listener, null);
        VolleyWrapper.getRequestQueue().add(request);
    }

    private void doAfterFetchData(ValidationLoginItem res) {
        mProgressBar.setVisibility(View.GONE);
        sfState = res.sf_state;
        // An sf_state of 0 ends the chain here; any other value, for example 2, requests the lead
        // stage from the getAccountKyc URL.
        if (sfState != 0) {
            String url2 = UrlBuilder.getAccountKyc(getActivity());
            fetchDataAccount(url2);
        }
    }

    /**
     * Wraps the two strings in a new LeadStage so that argument values and network responses take
     * the same path; the first string becomes the rejection reason and the second the lead stage.
     */
    public void doAfterFetchDataAccount(String rejeType, String rejeMsg) {
        LeadStage leadStage = new LeadStage();
        Data data = new Data();
        data.PT_Doc_Rejection_Reason__c = rejeType;
        data.PT_Lead_Stage__c = rejeMsg;
        leadStage.data = data;
        doAfterFetchDataAccount(leadStage);
    }

    public void doAfterFetchDataAccount(LeadStage leadStage1) {
        Data data = leadStage1.data;
        rejeType = data.PT_Doc_Rejection_Reason__c;
        rejeMsg = data.PT_Lead_Stage__c;

        // The adapter receives the stage before any check, even when the stage text is null.
        adapter.setMsg(leadStage1);
        // With a null stage, the button row and the current tab are left unchanged.
        if (rejeMsg != null) {
            // These five stages show the verify button and its row; any other non-null stage, for
            // example "MID Created", hides both.
            if (rejeMsg.equals("Documents Rejected") || rejeMsg.equals("Commercial Ok") || rejeMsg.equals("Document Received") || rejeMsg.equals("Catalog Received") || rejeMsg.equals("Verification Pending")) {
                mBtnVerify.setVisibility(View.VISIBLE);
                mLinButton.setVisibility(View.VISIBLE);
                if (rejeMsg.equals("Commercial Ok")) {

                }
            } else {
                mLinButton.setVisibility(View.GONE);
                mBtnVerify.setVisibility(View.GONE);
            }
            // Every non-null stage moves the pager to index 1, the page logged as KYC Details.
            pager.setCurrentItem(1);
        }

    }

    private void fetchDataAccount(String url) {
        Response.Listener<LeadStage> listener = new Response.Listener<LeadStage>() {
            @Override
            public void onResponse(LeadStage response) {
                if (getActivity() == null || !isAdded())
                    return;
                try {
                    doAfterFetchDataAccount(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        GsonRequest<LeadStage> request = new GsonRequest<LeadStage>(getActivity(), Request.Method.GET, url, LeadStage.class, listener, null);
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * A non-null reason passes both values through unchanged. Without one, the stage is mapped:
     * "Documents Rejected" stays as it is, the received and pending stages become "Verification
     * Pending", and anything else becomes "Documents Not Uploaded", while the reason is set to
     * "Documents Not Uploaded". For example, a null reason with stage "Catalog Received" gives the
     * extras "Documents Not Uploaded" and "Verification Pending". Because the fields are
     * overwritten, a second tap takes the first branch with the mapped values.
     */
    private void openKYC() {
        Intent i = new Intent(getActivity(), KycDetailsActivity.class);
        if (rejeType != null) {
            i.putExtra("rejeType", rejeType);
            i.putExtra("rejeMsg", rejeMsg);
        } else {
            if (rejeMsg.equals("Documents Rejected")) {
                rejeMsg = "Documents Rejected";
            } else if (rejeMsg.equals("Document Received") || rejeMsg.equals("Catalog Received") || rejeMsg.equals("Verification Pending")) {
                rejeMsg = "Verification Pending";
            } else {
                rejeMsg = "Documents Not Uploaded";
            }
            rejeType = "Documents Not Uploaded";
            i.putExtra("rejeType", "Documents Not Uploaded");
            i.putExtra("rejeMsg", rejeMsg);
        }
        // setFlags replaces any existing flags with FLAG_ACTIVITY_NO_ANIMATION, so the KYC screen
        // opens without a transition.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

}
