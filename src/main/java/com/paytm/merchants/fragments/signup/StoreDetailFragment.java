/*
 * Collects a merchant's store, business and pickup-warehouse details during sign-up, fills city
 * and state from pin-code lookups, and submits everything in one PUT request. Text watchers on the
 * two pin-code fields call getData once six characters are entered, and the shared response
 * listener routes each reply by its action code to updateUi, which fills or clears form fields.
 * For the pickup address, the switch decides whether the pin is first checked for serviceability,
 * whose success chains into the ordinary city and state lookup, while the checkbox copies the
 * business address fields into the pickup fields. The save button runs isDataValid and, only if
 * every check passes, builds a JSON body from the current widgets and listener-held selections; a
 * reply containing "message" opens TermsActivity and finishes the host activity. One progress
 * dialog, created before the views are wired, is shown for each request and dismissed by the
 * listeners.
 */
package com.paytm.merchants.fragments.signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.signup.TermsActivity;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in public fields that the listeners below read and write; the spinner and
 * switch listeners keep businessType, dispatchTime and lmdEnabled in step with the widgets so
 * getData can read them at submit time.
 */
public class StoreDetailFragment extends Fragment {

    /**
     * Indexed by the business type spinner's position: entry 0 is the prompt, which isDataValid
     * rejects, and position 2, for example, sends "Private Limited" as business_type.
     */
    public String BusinessTypeList[] = new String[]{"Select Business Type", "Sole Proprietorship", "Private Limited", "Partnership", "Public Limited", "Others"};


    /**
     * Action codes passed to getData and carried to updateUi by the response listener; the
     * watchers, the chained lookup and the save button pass them as the literals 1 to 4, so
     * changing a value here breaks those calls.
     */
    public static final int ACTION_PINCODE = 2;
    public static final int ACTION_PINCODE_SERVICE = 3;
    public static final int ACTION_SUBMIT = 4;
    public static final int ACTION_PINCODE_UP =1 ;

    public EditText mEdtStoreName,mEdtBusinessName,mEdtBusinessAddress,
            mEdtPinCode,mEdtCityTown,mEdtState,mEdtPickupAddress,
            mEdtPinCodeDown,mEdtCityTownDown,mEdtStateDown;
    public Spinner mSpinBusinessType,mSpinDispatchTime;
    public SwitchCompat mSwitchButton;
    public CheckBox mCheckShipment;
    public Button btnSave;
    public ProgressBar mProgressBar;
    public ProgressDialog progressDialog;

     /**
      * Stays null until the spinner first reports a selection, and is sent unchanged as
      * business_type.
      */
     public String businessType=null;
     /**
      * 1 when the switch is on and 0 otherwise; as an int field it starts at 0 until the switch is
      * toggled.
      */
     public int lmdEnabled;
     /**
      * city and state are written by both pin lookups, so they hold whichever reply arrived last;
      * dispatchTime is the selected spinner label, compared with the prompt text in isDataValid.
      */
     public String dispatchTime, state, city, message;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

          View view = inflater.inflate(R.layout.layout_store_fragment, container, false);

        // Created before initViews because every request path shows this dialog and every listener
        // dismisses it.
        progressDialog = Utils.creatingProgressDialog(getActivity(), null, null);

        initViews(view);

        return view;
    }

    /**
     * Shared failure listener for the lookup requests: it only closes the dialog, so a failed
     * lookup leaves the fields as they were and shows no message.
     */
    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        };
    }

    /**
     * Each listener remembers the action that started its request, so a single updateUi can handle
     * every kind of reply.
     */
    private Response.Listener getResponseListener(final int action){


        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before the attachment check so the dialog still closes when the reply
                // arrives after the fragment has left its activity.
                progressDialog.dismiss();

                if (getActivity() == null || !isAdded()) {
                    return;
                }

                // Any runtime exception while updating the form is printed and swallowed, so the
                // request ends without further feedback.
                try {
                    updateUi(action, response);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Runs every check without stopping at the first failure, so all empty fields get an error
     * marker at once. Checks go from the pickup fields up to the store name and each failure calls
     * requestFocus, so focus ends on the failing field checked last; with store name and pickup
     * city both empty, focus lands on store name.
     */
    private boolean isDataValid() {
        boolean isValid = true;
        if(mEdtStateDown.getEditableText().toString().trim().length()==0){
           mEdtStateDown.setError(getString(R.string.plz_enter_pickup_state));
            mEdtStateDown.requestFocus();
            isValid = false;
        }
        if(mEdtCityTownDown.getEditableText().toString().trim().length()==0) {
                mEdtCityTownDown.setError(getString(R.string.plz_enter_pickup_city));
                mEdtCityTownDown.requestFocus();
            isValid = false;
        }

        if(mEdtPinCodeDown.getEditableText().toString().trim().length()==0) {
            mEdtPinCodeDown.setError(getString(R.string.plz_enter_pickup_pincode));
            mEdtPinCodeDown.requestFocus();
            isValid = false;
        }

        if(mEdtPickupAddress.getEditableText().toString().trim().length()==0){
            mEdtPickupAddress.setError(getString(R.string.plz_enter_pickup_address));
            mEdtPickupAddress.requestFocus();
            isValid = false;
        }

        // dispatchTime holds the spinner's label, so the prompt item is detected by comparing text
        // rather than position.
        if (dispatchTime.contentEquals(getString(R.string.dispatch_prompt))) {
            Toast.makeText(getActivity(), getString(R.string.plz_select_time), Toast.LENGTH_LONG).show();
            isValid = false;
        }

        if(mEdtState.getEditableText().toString().trim().length()==0){
            mEdtState.setError(getString(R.string.plz_enter_state));
            mEdtState.requestFocus();
            isValid = false;
        }
        if(mEdtCityTown.getEditableText().toString().trim().length()==0){
            mEdtCityTown.setError(getString(R.string.plz_enter_city));
            mEdtCityTown.requestFocus();
            isValid = false;
        }
        if(mEdtPinCode.getEditableText().toString().trim().length()==0){
            mEdtPinCode.setError(getString(R.string.plz_enter_pincode));
            mEdtPinCode.requestFocus();
            isValid = false;
        }
        if(mEdtBusinessAddress.getEditableText().toString().trim().length()==0){
            mEdtBusinessAddress.setError(getString(R.string.plz_enter_your_business_add));
            mEdtBusinessAddress.requestFocus();
            isValid = false;
        }
        if(mEdtBusinessName.getEditableText().toString().trim().length()==0){
            mEdtBusinessName.setError(getString(R.string.plz_enter_business_name));
            mEdtBusinessName.requestFocus();
            isValid = false;
        }
        // Position 0 is the prompt entry, matching index 0 of BusinessTypeList.
        if(mSpinBusinessType.getSelectedItemPosition()==0){
            Toast.makeText(getActivity(),getString(R.string.select_business_type),Toast.LENGTH_LONG).show();
            isValid = false;
        }
        if(mEdtStoreName.getEditableText().toString().trim().length()==0){
            mEdtStoreName.setError(getString(R.string.plz_enter_store_name));
            mEdtStoreName.requestFocus();
            isValid = false;
        }

        return isValid;
    }

    /**
     * Each case treats any reply whose text contains "error" as a failure and parses the rest as
     * JSON; a JSONException is printed and leaves the fields as they were.
     */
    private void updateUi(int action,String response){
        switch (action){

            // Business pin lookup: failure clears the pin and its city and state so the user types
            // the pin again, and success fills city and state from the reply.
            case ACTION_PINCODE_UP:
                progressDialog.dismiss();
                JSONObject jsonObject;
                if (response.contains("error")) {
                    mEdtPinCode.setText("");
                    mEdtCityTown.setText("");
                    mEdtState.setText("");
                    Utils.showError(getActivity(), response);

                } else {
                    try {
                        jsonObject = new JSONObject(response);
                        city = jsonObject.getString("city");
                        state = jsonObject.getString("state");
                        mEdtCityTown.setText(city);
                        mEdtState.setText(state);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Pickup pin lookup, reached directly from the pickup pin watcher or chained from a
            // serviceable ACTION_PINCODE_SERVICE reply; failure clears all four pickup fields.
            case ACTION_PINCODE:
                progressDialog.dismiss();
                JSONObject jsonObject2;
                if (response.contains("error")) {
                    mEdtPickupAddress.setText("");
                    mEdtPinCodeDown.setText("");
                    mEdtCityTownDown.setText("");
                    mEdtStateDown.setText("");
                    Utils.showError(getActivity(), response);

                } else {
                    try {
                        jsonObject2 = new JSONObject(response);
                        city = jsonObject2.getString("city");
                        state = jsonObject2.getString("state");

                        // The fill is skipped only when the switch is off and the box is checked;
                        // the box handler fills these fields in that case. Both branches write the
                        // same values, and the pickup address is filled from the business address
                        // only when it is empty.
                        if (!mSwitchButton.isChecked() && !mCheckShipment.isChecked()) {
                            if (mEdtPickupAddress.getText().toString().trim().length() == 0)
                                mEdtPickupAddress.setText(mEdtBusinessAddress.getText().toString());
                            mEdtCityTownDown.setText(city);
                            mEdtStateDown.setText(state);
                        } else if (mSwitchButton.isChecked() && mCheckShipment.isChecked() ||
                                !mCheckShipment.isChecked()) {
                            if (mEdtPickupAddress.getText().toString().trim().length() == 0)
                                mEdtPickupAddress.setText(mEdtBusinessAddress.getText().toString());
                            mEdtCityTownDown.setText(city);
                            mEdtStateDown.setText(state);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Serviceability check for the pickup pin: failure shows a fixed message and clears
            // the pickup fields, while success copies the business address into an empty pickup
            // address and continues with the city and state lookup.
            case ACTION_PINCODE_SERVICE:
                progressDialog.dismiss();
                JSONObject jsonObjectAddress;
                if (response.contains("error")) {
                    Utils.showError(getActivity(), getString(R.string.pincode_not_service), Toast
                            .LENGTH_LONG);
                    mEdtPickupAddress.setText("");
                    mEdtPinCodeDown.setText("");
                    mEdtCityTownDown.setText("");
                    mEdtStateDown.setText("");
                } else {
                    try {
                        jsonObjectAddress = new JSONObject(response);
                        // The follow-up lookup uses the pincode returned in this reply rather than
                        // the text typed into the pickup pin field.
                        String subPinCode = jsonObjectAddress.getString("pincode");
                        message = jsonObjectAddress.getString("message");

                        if (mEdtPickupAddress.getText().toString().trim().length() == 0)
                            mEdtPickupAddress.setText(mEdtBusinessAddress.getText().toString());

                        // Serviceable pin code: look up its city and state next
                        getData(2, subPinCode);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Success is judged only by the word "message" appearing anywhere in the reply. On
            // success the host activity is finished right after TermsActivity starts, so going
            // back does not return to this form.
            case ACTION_SUBMIT:
                progressDialog.dismiss();
                Log.e("store resp",response);
                if (response.contains("message")){
                    AnalyticsHelper.logEvent("Sign -up Funnel", "Store & warehouse filled & saved",
                            AppSharedPreference.getString("merchant_id", "", getActivity()));
                    Toast.makeText(getActivity(), getString(R.string.store_and_warehouse_details_updated_succ), Toast.LENGTH_LONG).show();
                    Intent tipsNTerms = new Intent(getActivity(), TermsActivity.class);
                    startActivity(tipsNTerms);
                    getActivity().finish();
                }else
                    Toast.makeText(getActivity(), getString(R.string.error_in_updating_merchant_data), Toast.LENGTH_LONG).show();
                break;
        }
    }




    /**
     * Sends the request for one action code; each case shows the dialog first and relies on the
     * listeners to close it. With no network it shows a toast and returns before the dialog
     * appears. subPinCode is appended to the base URL for the three lookups and is not read for
     * ACTION_SUBMIT, which is called with null.
     */
    public void getData(int action,String subPinCode) {

        if (!Utils.isNetworkEnabled(getActivity())){
            ToastUtils.showToast(getActivity(), getString(R.string.error_heading));
            return;
        }

        String url;

        switch (action){

            // ACTION_PINCODE_UP and ACTION_PINCODE call the same URL; only the action code
            // differs, and it decides which group of fields updateUi fills.
            case ACTION_PINCODE_UP:
                progressDialog.show();

                url = GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_PIN_CODE() + subPinCode;


                StringRequest stringRequestUp = new StringRequest(getActivity(), Request.Method.GET, url, getResponseListener(action), getErrorListener());
                VolleyWrapper.getRequestQueue().add(stringRequestUp);
                break;

            case ACTION_PINCODE:
                progressDialog.show();

                url = GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_PIN_CODE() + subPinCode;

                StringRequest stringRequest = new StringRequest(getActivity(), Request.Method.GET, url, getResponseListener(action), getErrorListener());
                VolleyWrapper.getRequestQueue().add(stringRequest);
                break;

            case ACTION_PINCODE_SERVICE:
                progressDialog.show();

                // The serviceability check uses a base URL from UrlBuilder, unlike the two
                // lookups, which take theirs from GTMLoader.
                url = UrlBuilder.getOtpService(getActivity()) + subPinCode;

                StringRequest stringRequestService = new StringRequest(getActivity(), Request.Method.GET, url, getResponseListener(action), getErrorListener());
                VolleyWrapper.getRequestQueue().add(stringRequestService);
                break;

            // The body is built from the widgets' current text, except businessType, lmdEnabled
            // and dispatchTime, which come from fields kept by the listeners.
            case ACTION_SUBMIT:
                progressDialog.show();

                // Business address, marked type 1; the warehouse object below uses type 2 for the
                // pickup address.
                JSONObject addressobj = new JSONObject();
                try {
                    addressobj.put("type", 1);
                    addressobj.put("address", mEdtBusinessAddress.getText().toString());
                    // city and state are read from the business fields, not from the values
                    // shared by both pin code lookups.
                    addressobj.put("city", mEdtCityTown.getText().toString());
                    addressobj.put("state", mEdtState.getText().toString());
                    addressobj.put("pin_code", mEdtPinCode.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject merobj = new JSONObject();

                try {
                    merobj.put("display_name", mEdtStoreName.getText().toString());
                    // display_name and company_name both take the store name.
                    merobj.put("company_name", mEdtStoreName.getText().toString());
                    merobj.put("business_name", mEdtBusinessName.getText().toString());
                    merobj.put("business_type", businessType);
                    merobj.put("lmd_enabled", lmdEnabled);
                    // Only the first character of the dispatch label is sent, so a label beginning
                    // with "3" sends "3".
                    merobj.put("max_shipping_days", dispatchTime.substring(0,1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                JSONObject whobj = new JSONObject();
                try {
                    whobj.put("type", 2);
                    whobj.put("address", mEdtPickupAddress.getText().toString());
                    whobj.put("city", mEdtCityTownDown.getText().toString());
                    whobj.put("state", mEdtStateDown.getText().toString());
                    whobj.put("pin_code", mEdtPinCodeDown.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }



                JSONObject obj = new JSONObject();
                try {
                    obj.put("address", addressobj);
                    obj.put("merchant", merobj);
                    obj.put("sf_state", 4);
                    obj.put("warehouse", whobj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("store url",  UrlBuilder.getStoredetails(getActivity()));
                Log.e("store body", obj.toString());

                StringRequest strRequest = new StringRequest(getActivity(), Request.Method.PUT, UrlBuilder.getStoredetails(getActivity()), getResponseListener(action),
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                Log.e("store err",error.toString());
                                progressDialog.dismiss();
                            }
                        });


                // Timeout of 2500 ms with zero retries, so the PUT is attempted once and a timeout
                // goes to the failure listener rather than being resent.
                strRequest.setRetryPolicy(new DefaultRetryPolicy(2500,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // The JSON text becomes the request body, sent with a JSON Content-Type header.
                strRequest.setBody(obj.toString());

                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                strRequest.setHeader(params);
                VolleyWrapper.getRequestQueue().add(strRequest);
                break;

        }




    }


    /**
     * Binds the widgets and wires the listeners that start every request; nothing is sent until
     * the user types a pin, toggles the checkbox or taps save.
     */
    public void initViews(View view) {

        mEdtStoreName = (EditText) view.findViewById(R.id.edtStoreName);
        mSpinBusinessType = (Spinner) view.findViewById(R.id.spinBusinessType);
        mEdtBusinessName = (EditText) view.findViewById(R.id.edtBusinessName);
        mEdtBusinessAddress = (EditText) view.findViewById(R.id.edtBusinessAddress);
        mEdtPinCode = (EditText) view.findViewById(R.id.edtPinCode);
        mEdtCityTown = (EditText) view.findViewById(R.id.edtCityTown);
        mEdtState = (EditText) view.findViewById(R.id.edtState);
        mSpinDispatchTime = (Spinner) view.findViewById(R.id.spinDispatchTime);
        mSwitchButton = (SwitchCompat) view.findViewById(R.id.sb_use_long);
        mCheckShipment = (CheckBox) view.findViewById(R.id.check_shipment);
        mEdtPickupAddress = (EditText) view.findViewById(R.id.edtPickupAddress);
        mEdtPinCodeDown = (EditText) view.findViewById(R.id.edtPinCodeDown);
        mEdtCityTownDown = (EditText) view.findViewById(R.id.edtCityTownDown);
        mEdtStateDown = (EditText) view.findViewById(R.id.edtStateDown);
        btnSave = (Button) view.findViewById(R.id.btnSave);


        // Only afterTextChanged acts; it passes the literal 1, equal to ACTION_PINCODE_UP.
        mEdtPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A complete 6-digit pin code triggers the city/state lookup
                if (s.length()==6){
                    getData(1,s.toString());
                }
            }
        });

        mEdtPinCodeDown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // With the switch off and the box clear, the pin goes straight to the city and
                // state lookup (2); with the switch on it is first checked for serviceability (3)
                // whatever the box state. Switch off with the box checked sends nothing. Text set
                // by the box handler also passes through here, and lengths other than 6, including
                // an emptied field, send nothing.
                if (s.length() == 6 && mSwitchButton.isChecked() == false && mCheckShipment.isChecked() == false) {
                    getData(2, s.toString());
                } else if (s.length() == 6 && mSwitchButton.isChecked() && mCheckShipment.isChecked()) {
                    getData(3, s.toString());
                } else if (s.length() == 6 && mSwitchButton.isChecked() && mCheckShipment.isChecked() == false) {
                    getData(3, s.toString());
                }
            }
        });

        mSpinBusinessType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Indexes BusinessTypeList by spinner position, so the spinner's entries have to
                // follow that array's order.
                businessType = BusinessTypeList[mSpinBusinessType.getSelectedItemPosition()];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpinDispatchTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores the label text; isDataValid compares it with the prompt and ACTION_SUBMIT
                // sends its first character.
                dispatchTime = mSpinDispatchTime.getItemAtPosition(mSpinDispatchTime.getSelectedItemPosition()).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only records the flag: it changes which request the pickup pin watcher sends
                // next, but sends nothing for a pin already entered.
                if (isChecked) {
                    lmdEnabled = 1;
                } else {
                    lmdEnabled = 0;
                }
            }
        });

        mCheckShipment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Copying needs a 6-character business pin, and both copy branches write the same
                // values, so with the box checked the switch state does not change the result
                // here. Writing the pickup pin fires its watcher, which sends a serviceability
                // request when the switch is on. Unchecking the box, or checking it with a shorter
                // pin, clears all four pickup fields.
                if (mSwitchButton.isChecked() == false && isChecked && mEdtPinCode.getText().length() == 6) {
                    mEdtPickupAddress.setText(mEdtBusinessAddress.getText().toString());
                    mEdtPinCodeDown.setText(mEdtPinCode.getText().toString());
                    mEdtCityTownDown.setText(mEdtCityTown.getText().toString());
                    mEdtStateDown.setText(mEdtState.getText().toString());
                } else if (mSwitchButton.isChecked() == true && isChecked && mEdtPinCode.getText().length() == 6){
                    mEdtPickupAddress.setText(mEdtBusinessAddress.getText().toString());
                    mEdtPinCodeDown.setText(mEdtPinCode.getText().toString());
                    mEdtCityTownDown.setText(mEdtCityTown.getText().toString());
                    mEdtStateDown.setText(mEdtState.getText().toString());

                }
                else {
                    // Emptying the pickup pin sends no request, because its watcher acts only at 6
                    // characters.
                    mEdtPickupAddress.setText("");
                    mEdtPinCodeDown.setText("");
                    mEdtCityTownDown.setText("");
                    mEdtStateDown.setText("");
                }


            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 4, equal to ACTION_SUBMIT, with a null pin, and only after every check in
                // isDataValid passes.
                if (isDataValid()) {
                    getData(4, null);
                }
            }
        });

    }


}
