/*
 * Shows a merchant's bank and KYC details together with a document-status line built from the
 * account's lead stage. onCreateView binds the text views, fills them from the first entry of the
 * merchant account JSON array stored in shared preferences, and then applies the lead stage held
 * by the parent AccountTabStripFragment's adapter, when there is one. doAfterFetchDataAccount
 * turns a raw lead stage into status and reason text and stores the result in rejeType and
 * rejeMsg. A network path also exists: fetchData reads sf_state and, when it is nonzero,
 * fetchDataAccount requests the lead stage, which then goes through the same method.
 */
package com.paytm.merchants.fragments.account;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.models.account.Data;
import com.paytm.merchants.models.account.LeadStage;
import com.paytm.merchants.models.login.ValidationLoginItem;
import com.paytm.merchants.models.response.Finance;
import com.paytm.merchants.models.response.Kyc;
import com.paytm.merchants.models.response.MerchantInfo;
import com.paytm.merchants.models.response.NewMerchantAccountInfo;
import com.paytm.merchants.models.response.Warehouse;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.Log;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BankDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BankDetailFragment extends Fragment {
    public ProgressBar mProgressBar;
    /**
     * After doAfterFetchDataAccount runs, rejeMsg holds the displayed status text, such as
     * "Verification Pending", rather than the raw stage.
     */
    public String rejeType, rejeMsg;
    public TextView mTxvMsg, mTxvStatus, mTextIFSCCode, mBank, mBenificiaryName, mPanCardNumber, mVatTin, mAddressProf, mAccountNumber;
    /**
     * Copied from the login validation response; a nonzero value triggers the lead-stage request.
     */
    public int sfState;


    public static BankDetailFragment newInstance() {
        BankDetailFragment fragment = new BankDetailFragment();
        return fragment;
    }

    public BankDetailFragment() {
    }



    private void fetchData(String url) {
        Response.Listener<ValidationLoginItem> listener = new Response.Listener<ValidationLoginItem>() {
            @Override
            public void onResponse(ValidationLoginItem response) {
                // A response that arrives after detachment is dropped, so detached views are never
                // updated.
                if (getActivity() == null || !isAdded())
                    return;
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
        sfState = res.sf_state;
        if (sfState != 0) {
            String url2 = UrlBuilder.getAccountKyc(getActivity());
            fetchDataAccount(url2);
        }
    }

    public void doAfterFetchDataAccount(String rejeType, String rejeMsg) {
        LeadStage leadStage = new LeadStage();
        Data data = new Data();
        data.PT_Doc_Rejection_Reason__c = rejeType;
        data.PT_Lead_Stage__c = rejeMsg;
        leadStage.data = data;
        doAfterFetchDataAccount(leadStage);

    }

    /**
     * Matches the stage without regard to case and chooses the status text and which lines show. A
     * null stage throws NullPointerException, which both callers in this file catch and print. For
     * example, the stage "catalog received" shows "Document Status - Verification Pending" and
     * hides the reason line.
     */
    public void doAfterFetchDataAccount(LeadStage leadStage1) {
        Data data = leadStage1.data;
        rejeType = data.PT_Doc_Rejection_Reason__c;
        rejeMsg = data.PT_Lead_Stage__c;
        // Concatenating with an empty string makes a null value log as "null" instead of failing.
        Log.d("rejeType", rejeType + "");
        Log.d("rejeMsg", rejeMsg + "");
        // Only the rejected stage fills the reason line, placing the rejection reason in orange
        // after a grey label.
        if (rejeMsg.equalsIgnoreCase("Documents Rejected")) {
            rejeMsg = "Documents Rejected";
            mTxvMsg.setVisibility(View.VISIBLE);
            Spanned spanned1 = Html.fromHtml("<font color=#5C6467>Reason - </font>" + "<font color=#FF5722>" + rejeType + "</font>");
            mTxvMsg.setText(spanned1);
            mTxvStatus.setVisibility(View.VISIBLE);
            Spanned spanned = Html.fromHtml("<font color=#5C6467>Document Status - </font>" + "<font color=#FF5722>" + rejeMsg + "</font>");
            mTxvStatus.setText(spanned);
        } else if (rejeMsg.equalsIgnoreCase("Document Received")) {
            rejeMsg = "Verification Pending";
            mTxvStatus.setVisibility(View.VISIBLE);
            Spanned spanned = Html.fromHtml("<font color=#5C6467>Document Status - </font>" + "<font color=#FF5722>" + rejeMsg + "</font>");
            mTxvStatus.setText(spanned);
            mTxvMsg.setVisibility(View.GONE);
        } else if (rejeMsg.equalsIgnoreCase("Catalog Received")) {
            rejeMsg = "Verification Pending";
            mTxvStatus.setVisibility(View.VISIBLE);
            Spanned spanned = Html.fromHtml("<font color=#5C6467>Document Status - </font>" + "<font color=#FF5722>" + rejeMsg + "</font>");
            mTxvStatus.setText(spanned);
            mTxvMsg.setVisibility(View.GONE);
        } else if (rejeMsg.equalsIgnoreCase("Verification Pending")) {
            rejeMsg = "Verification Pending";
            mTxvStatus.setVisibility(View.VISIBLE);
            Spanned spanned = Html.fromHtml("<font color=#5C6467>Document Status - </font>" + "<font color=#FF5722>" + rejeMsg + "</font>");
            mTxvStatus.setText(spanned);
            mTxvMsg.setVisibility(View.GONE);
        } else if (rejeMsg.equalsIgnoreCase("Catalog Review Pending")) {
            mTxvStatus.setVisibility(View.GONE);
            mTxvMsg.setVisibility(View.GONE);
        } else if (rejeMsg.equalsIgnoreCase("Cancelled")) {
            rejeMsg = "Documents Cancelled";
            mTxvStatus.setVisibility(View.VISIBLE);
            Spanned spanned = Html.fromHtml("<font color=#5C6467>Document Status - </font>" + "<font color=#FF5722>" + rejeMsg + "</font>");
            mTxvStatus.setText(spanned);
            mTxvMsg.setVisibility(View.GONE);
        } else if (rejeMsg.equalsIgnoreCase("Ok For Creation")) {
            mTxvStatus.setVisibility(View.GONE);
            mTxvMsg.setVisibility(View.GONE);
        } else if (rejeMsg.equalsIgnoreCase("MID Created")) {
            mTxvStatus.setVisibility(View.GONE);
            mTxvMsg.setVisibility(View.GONE);
        } else {
            rejeMsg = "Documents Not Uploaded";
            mTxvStatus.setVisibility(View.VISIBLE);
            Spanned spanned = Html.fromHtml("<font color=#5C6467>Document Status - </font>" + "<font color=#FF5722>" + rejeMsg + "</font>");
            mTxvStatus.setText(spanned);
            mTxvMsg.setVisibility(View.GONE);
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

        // The lead-stage response is parsed into LeadStage and goes through
        // doAfterFetchDataAccount, as the parent fragment's responses do.
        GsonRequest<LeadStage> request = new GsonRequest<LeadStage>(getActivity(), Request.Method.GET, url, LeadStage.class, listener, null);
        VolleyWrapper.getRequestQueue().add(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bank_details, container, false);
        // The status views must be bound before the lead stage is applied at the end of this
        // method, because doAfterFetchDataAccount writes to them.
        mTxvMsg = (TextView) rootView.findViewById(R.id.txvMsg);
        mTxvStatus = (TextView) rootView.findViewById(R.id.txvStatus);

        mTextIFSCCode = (TextView) rootView.findViewById(R.id.text_ifsc_code);
        mBank = (TextView) rootView.findViewById(R.id.text_bank);
        mBenificiaryName = (TextView) rootView.findViewById(R.id.text_benificiary_name);
        mPanCardNumber = (TextView) rootView.findViewById(R.id.text_pan_card_number);
        mVatTin = (TextView) rootView.findViewById(R.id.text_vattin);
        mAddressProf = (TextView) rootView.findViewById(R.id.text_address_proff);
        mAccountNumber = (TextView) rootView.findViewById(R.id.text_account_number);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        try {
            // The stored value is parsed as an array and only its first element is read; if it is
            // absent or cannot be parsed, the exception is caught and the views keep their layout
            // text.
            String uInfo = AppSharedPreference.getString("user_info_json", "", getActivity());
            NewMerchantAccountInfo[] newMerchantAccountInfo = new Gson().fromJson(uInfo, NewMerchantAccountInfo[].class);

            MerchantInfo merchantInfo = newMerchantAccountInfo[0].merchant;
            Kyc kyc = new Kyc();
            Finance finance = new Finance();
            // Only the first KYC and finance entries are used. An empty list throws here, and
            // every field after that point stays unset.
            kyc = newMerchantAccountInfo[0].kyc.get(0);
            finance = newMerchantAccountInfo[0].finance.get(0);
            // Each field shows its value, or "N/A" when the value is null or empty.
            if (finance.ifsc_code != null && !finance.ifsc_code.equalsIgnoreCase(""))
                mTextIFSCCode.setText(finance.ifsc_code);
            else
                mTextIFSCCode.setText("N/A");
            if (finance.bank_name != null && !finance.bank_name.equalsIgnoreCase(""))
                mBank.setText(finance.bank_name);
            else
                mBank.setText("N/A");
            if (finance.bank_account_no != null && !finance.bank_account_no.equalsIgnoreCase(""))
                mAccountNumber.setText(finance.bank_account_no);
            else
                mAccountNumber.setText("N/A");
            if (finance.beneficiary_name != null && !finance.beneficiary_name.equalsIgnoreCase(""))
                mBenificiaryName.setText(finance.beneficiary_name);
            else
                mBenificiaryName.setText("N/A");
            if (kyc.pan_card_no != null && !kyc.pan_card_no.equalsIgnoreCase(""))
                mPanCardNumber.setText(kyc.pan_card_no);
            else
                mPanCardNumber.setText("N/A");
            if (kyc.address_proof != null && !kyc.address_proof.equalsIgnoreCase(""))
                mAddressProf.setText(kyc.address_proof);
            else
                mAddressProf.setText("N/A");
            // Starting from an empty Warehouse means an empty warehouse list leaves tin null,
            // which shows "N/A"; otherwise the tin comes from the first entry.
            Warehouse warehouse_data = new Warehouse();
            for(int i = 0; i<newMerchantAccountInfo[0].warehouse.size(); i++){
                warehouse_data = newMerchantAccountInfo[0].warehouse.get(0);
            }
            if (warehouse_data.tin != null && !warehouse_data.tin.equalsIgnoreCase(""))
                mVatTin.setText(warehouse_data.tin);
            else
                mVatTin.setText("N/A");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lead stage the account screen holds fills the status lines.
        try {
            // The parent is an AccountTabStripFragment when this page is hosted by that fragment's
            // pager. A null parent fails the instanceof check, and a null leadStage skips the
            // status update, so both status lines keep their layout state.
            Fragment p = getParentFragment();
            if (p instanceof AccountTabStripFragment && ((AccountTabStripFragment) p).adapter.leadStage != null)
                doAfterFetchDataAccount(((AccountTabStripFragment) p).adapter.leadStage);
        } catch (Exception e) {
            // Any failure while applying the stage is printed, so the view is still returned.
            e.printStackTrace();
        }
        return rootView;
    }
}
