/*
 * Fills the personal-details screen from account JSON cached in shared preferences under
 * "user_info_json", which Gson parses as an array whose first element supplies the merchant and
 * its address list. Each text field shows its value, or "N/A" when the value is null or empty.
 * When nothing is cached, the default "" makes Gson return null and the first access throws; that
 * and any other failure is caught and logged, leaving the remaining fields as the layout set them.
 */
package com.paytm.merchants.fragments.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.paytm.merchants.R;
import com.paytm.merchants.models.response.Address;
import com.paytm.merchants.models.response.MerchantInfo;
import com.paytm.merchants.models.response.NewMerchantAccountInfo;
import com.paytm.merchants.persistence.AppSharedPreference;

import java.util.List;

public class PersonalDetailFragment extends Fragment {

    public TextView mYourName;
    public TextView mMerchantId;
    public TextView mEmailId;
    public TextView mMobileNumber;
    public TextView mCompanyName;
    public TextView mAddressLine1;
    public TextView mCity;
    public TextView mState;
    public TextView mPinCode;
    public TextView text_business_name;

    public static PersonalDetailFragment newInstance() {
        PersonalDetailFragment fragment = new PersonalDetailFragment();
        return fragment;
    }

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_details, container, false);
        mYourName = (TextView) view.findViewById(R.id.text_your_name);
        mMerchantId = (TextView) view.findViewById(R.id.text_merchant_id);
        mEmailId = (TextView) view.findViewById(R.id.text_email_id);
        mMobileNumber = (TextView) view.findViewById(R.id.text_mobile_number);
        mCompanyName = (TextView) view.findViewById(R.id.text_company_name);
        text_business_name = (TextView) view.findViewById(R.id.text_business_name);
        mAddressLine1 = (TextView) view.findViewById(R.id.text_address_line1);
        mCity = (TextView) view.findViewById(R.id.text_city);
        mState = (TextView) view.findViewById(R.id.text_state);
        mPinCode = (TextView) view.findViewById(R.id.text_pincode);
        try {
            String cachedToken = AppSharedPreference.getString("user_info_json", "", getActivity());
            NewMerchantAccountInfo[] gsonData = new Gson().fromJson(cachedToken, NewMerchantAccountInfo[].class);
            MerchantInfo merchant = gsonData[0].merchant;
            // The merchant id is shown only when the name is non-empty; the id itself is not
            // checked, and without a name the id field keeps its layout text.
            if (merchant.name != null && !merchant.name.equalsIgnoreCase("")) {
                // Concatenating with "" turns the id into the string that setText receives.
                mMerchantId.setText(merchant.id + "");
            }
            if (merchant.name != null && !merchant.name.equalsIgnoreCase("")) {
                mYourName.setText(merchant.name);
            } else {
                mYourName.setText("N/A");
            }
            if (merchant.email_id != null && !merchant.email_id.equalsIgnoreCase("")) {
                mEmailId.setText(merchant.email_id);
            } else {
                mEmailId.setText("N/A");
            }
            if (merchant.mobile_no != null && !merchant.mobile_no.equalsIgnoreCase("")) {
                mMobileNumber.setText(merchant.mobile_no);
            } else {
                mMobileNumber.setText("N/A");
            }
            if (merchant.display_name != null && !merchant.display_name.equalsIgnoreCase("")) {
                mCompanyName.setText(merchant.display_name);
            } else {
                mCompanyName.setText("N/A");
            }
            if (merchant.business_name != null && !merchant.business_name.equalsIgnoreCase("")) {
                text_business_name.setText(merchant.business_name);
            } else {
                text_business_name.setText("N/A");
            }

            // Fields are filled in order, so a null address list throws at size() after all
            // merchant fields are already set, leaving every address field untouched.
            List<Address> addresses = gsonData[0].address;
            // An empty Address is the fallback, so when no address has type 1 every address field
            // shows "N/A".
            Address address = new Address();
            for (int i = 0; i < addresses.size(); i++) {
                // Only the first address of type 1 is used; any later type 1 entries are ignored.
                if (addresses.get(i).type == 1) {
                    address = addresses.get(i);
                    break;
                }
            }

            if (address.address != null && !address.address.equalsIgnoreCase("")) {
                mAddressLine1.setText(address.address);
            } else {
                mAddressLine1.setText("N/A");
            }
            if (address.city != null && !address.city.equalsIgnoreCase("")) {
                mCity.setText(address.city);
            } else {
                mCity.setText("N/A");
            }
            if (address.state != null && !address.state.equalsIgnoreCase("")) {
                mState.setText(address.state);
            } else {
                mState.setText("N/A");
            }
            if (address.pin_code != null && !address.pin_code.equalsIgnoreCase("")) {
                mPinCode.setText(address.pin_code);
            } else {
                mPinCode.setText("N/A");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
