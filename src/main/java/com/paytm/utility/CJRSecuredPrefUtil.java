package com.paytm.utility;

import com.paytm.network.CJRCommonNetworkCall.VerticalId;

public class CJRSecuredPrefUtil {

    /**
     * Private preference files: prefname is the legacy SharedPreferences file name (without
     * ".xml"), verticalID the store it belongs to.
     */
    public enum PrivatePref {
        LAUNCH("launch_pref", VerticalId.HOME),
        OLD_APP_PREF("old_app_pref", VerticalId.HOME),
        PRIVATE_PREF_KEY_WALLET("wallet_pref", VerticalId.HOME),
        PRIVATE_PREF_KEY_UPI("upi_pref", VerticalId.HOME),
        PRIVATE_PREF_KEY_ADDMONEY("addmoney_pref", VerticalId.HOME),
        PRIVATE_PREF_KEY_MONEYTRANSFER("moneytransfer_pref", VerticalId.HOME),
        PRIVATE_PREF_KEY_OAUTH("oauth_pref", VerticalId.HOME),
        PRIVATE_PREF_FD_FIRST_TIME_TRACK("fd_first_time_track_pref", VerticalId.HOME),
        PRIVATE_PREF_CB_CACHE("cb_cache_pref", VerticalId.CASHBACK_VERTICAL_ID),
        PRIVATE_PREF_UPI_PPB_ICA("upi_ppb_ica_pref", VerticalId.PAYMENTSBANK_VERTICAL_ID),
        KYC_SHARED_PREF_KEYS_PRIVATE_PREF_KEY("kyc_pref", VerticalId.HOME),
        PRIVATE_PREF_PAYTM_APP_MANAGER("app_manager_pref", VerticalId.HOME),
        PRIVATE_PREF_SMS_SDK("sms_sdk_pref", VerticalId.HOME),
        PRIVATE_PREF_PASSBOOK("passbook_pref", VerticalId.HOME);

        private final String prefname;
        private final VerticalId verticalID;

        PrivatePref(String prefname, VerticalId verticalID) {
            this.prefname = prefname;
            this.verticalID = verticalID;
        }

        public String getPrefname() {
            return prefname;
        }

        public VerticalId getVerticalID() {
            return verticalID;
        }
    }
}
