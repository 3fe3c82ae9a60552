/*
 * Launch screen that prepares app state and decides which screen opens next. onCreate starts crash
 * reporting and analytics, applies the saved language, clears remembered credentials and prunes
 * old notifications. It then either handles an email link from the intent data or calls
 * showLoginOrHome. showLoginOrHome chooses between the update screen, the merchant home, the
 * signup flow, login and onboarding, using the stored login flag, sfstate and remote version
 * config. For logged-in merchants who are online and whose stored app_version_code is below 48,
 * two chained requests refresh account and permission data before home opens.
 */
package com.paytm.merchants.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.crashlytics.android.Crashlytics;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.login.ForgotPasswordActivity;
import com.paytm.merchants.activities.login.NewLoginActivity;
import com.paytm.merchants.activities.newsignup.NewBusinessWarehouseFinancialActivity;
import com.paytm.merchants.application.PaytmSellerApplication;
import com.paytm.merchants.database.PaytmSellerDB;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.Notification.Notification;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.CustomDialog;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity{
    public static int SPLASH_TIME_OUT = 1000;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        PaytmSellerApplication paytmSellerApplication = (PaytmSellerApplication) getApplication();
        PaytmSellerApplication.getGaGmsTracker().enableAdvertisingIdCollection(true);

        // Re-applies the saved app language, or the Utils default, on every launch before routing.
        Utils.changeAppLanguage(AppSharedPreference.getString("app_language", Utils.getDefaultLanguage(), SplashActivity.this), getBaseContext());

        // Both cleanups run on every launch, before any deep-link handling or routing.
        clearRememberMe();
        previousNotificationsDelete();

        Uri uri = getIntent().getData();
        // Intent data with any scheme other than paytmseller is read as an email link; paytmseller
        // URIs and launches without data go straight to normal routing.
        if (uri != null && uri.getScheme()!=null && !uri.getScheme().equals("paytmseller")) {
            String typeStr = uri.getQueryParameter("email_type");
            Log.d("paytm", "email Type: "+uri.getQueryParameter("email_type"));
            final String secretStr = uri.getQueryParameter("secret");
            // email_type 1 with a secret shows CustomDialog's reset-password dialog with that
            // secret and does not navigate. email_type 0 verifies the address. Any other value, or
            // a missing secret, falls back to normal routing.
            if (typeStr != null && typeStr.equals("1") && secretStr != null) {
                CustomDialog.getCustomDialogInstance(SplashActivity.this).showCustomDialogResetPassword(secretStr);
            } else if (typeStr != null && typeStr.equals("0") && secretStr != null) {
                // Builds the verify request by appending secret and email_type=0 directly to the
                // configured base URL.
                String url = GTMLoader.getInstance(getApplicationContext()).getAPI_VERIFY_EMAIL() + "secret=" + secretStr + "&email_type=0";

                StringRequest request = new StringRequest(SplashActivity.this, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("paytm", "response: "+response);
                            // Success is inferred from the body text: only this expiry message
                            // sends the user to resend the mail, and any other response is treated
                            // as a created account.
                            if(response.contains("Your verification link has expired.")){
                                Toast.makeText(SplashActivity.this, getString(R.string.your_verification_link_expired_plz_resend),Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(SplashActivity.this, ForgotPasswordActivity.class);
                                intent.putExtra("from_resend_mail",true);
                                startActivity(intent);
                                finish();
                            }else {
                                ToastUtils.showToast(SplashActivity.this, getString(R.string.your_seller_ac_created), Toast.LENGTH_LONG);
                                Intent intent = new Intent(SplashActivity.this, NewLoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
                // getRequestQueue reuses the shared Volley queue, building one from
                // VolleyWrapper's stored context if none exists yet.
                VolleyWrapper.getRequestQueue().add(request);

            } else {
                showLoginOrHome();
            }
        } else {
            showLoginOrHome();
        }
    }

    private void clearRememberMe() {
        try {
            // The flag and the stored username and password are cleared only when remember_me was
            // set, so every launch starts without remembered credentials.
            if (AppSharedPreference.getBoolean("remember_me", false, this)) {
                AppSharedPreference.putBoolean("remember_me", false, this);
                AppSharedPreference.putString("username", null, this);
                AppSharedPreference.putString("password", null, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void previousNotificationsDelete() {
        List<Notification> list = PaytmSellerDB.getInstance(getApplicationContext()).getAllNotifications();
        // Deletes category 0 notifications whose Utils.getDaysDiff result for their date exceeds
        // 10; other categories are kept regardless of age.
        for (int i = 0; i < list.size(); i++) {
            Notification objNotification = list.get(i);
            if (objNotification.notificationCategory == 0) {
                int dayDiff = Utils.getDaysDiff(objNotification.date);
                if (dayDiff > 10) {
                    Log.d("notification deleted", "date == " + objNotification.date);
                    PaytmSellerDB.getInstance(getApplicationContext()).deleteNotification(objNotification);
                }
            }
        }
    }

    private void showLoginOrHome(){
        boolean isLogin   = AppSharedPreference.getBoolean("login", false, SplashActivity.this);
        int sfState = AppSharedPreference.getInt("sfstate", 0, SplashActivity.this);
        String versionCode = GTMLoader.getInstance(getApplicationContext()).getVERSION_CODE();
        Boolean forceUpdate = GTMLoader.getInstance(getApplicationContext()).getFORCE_UPDATE();

        // Force update wins over every other route when the remote version code is above 48 and
        // the force flag is set. For example, "52" with true opens AppUpdateActivity, while "48"
        // or false does not. A non-numeric code makes Integer.parseInt throw.
        if (versionCode != null && !versionCode.equals("") && Integer.parseInt(versionCode) > 48 && forceUpdate) {
            Intent intent = new Intent(getApplicationContext(), AppUpdateActivity.class);
            startActivity(intent);
            finish();
        } else if (isLogin && (sfState == 0 || sfState > 5)) {
            updateMerchantInfo();
        } else if (isLogin && (sfState >= 2 || sfState <= 5)) {
            Intent intent = new Intent(this, NewBusinessWarehouseFinancialActivity.class);
            startActivity(intent);
            finish();
        } else {
            // is_first_time defaults to true, so a fresh install goes to onboarding with "first"
            // set; OnBoardingActivity clears the flag once login or skip is chosen.
            if (!AppSharedPreference.getBoolean("is_first_time", true, SplashActivity.this)) {
                Intent intent = new Intent(SplashActivity.this, NewLoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(SplashActivity.this, OnBoardingActivity.class);
                intent.putExtra("first", true);
                startActivity(intent);
            }
            finish();
        }
    }

    private void updateMerchantInfo() {
        // The refresh runs only while the stored app_version_code is below this value and a
        // network is available. getUserPermissionInfo stores 48 on success, so later launches go
        // straight home. A JSONException in either step leaves the old value, and the refresh is
        // tried again on the next launch.
        int APP_VERSION_CODE = 48;
        int oldVersionCode = AppSharedPreference.getInt("app_version_code", 0, getApplicationContext());
        if(Utils.isNetworkEnabled(getApplicationContext()) && oldVersionCode < APP_VERSION_CODE)
            getMerchantInfo();
        else {
            Intent intent = new Intent(SplashActivity.this, NewHomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Chained steps: account details, then permissions, then home. A JSONException at any step
     * opens home directly.
     */
    private void getMerchantInfo() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects a JSON array whose first object holds a merchant object with an
                    // lmd_enabled string; an empty array or a missing key throws JSONException
                    // before the permission step.
                    JSONArray merchantArray  = new JSONArray(response);
                    JSONObject merchantObj = merchantArray.getJSONObject(0);
                    JSONObject merchantObj1 = merchantObj.getJSONObject("merchant");
                    String merchant_lmd_enabled = merchantObj1.getString("lmd_enabled");
                    // The lmd_enabled value is stored under lmd_address, and the raw response
                    // under user_info_json, before the permission request starts.
                    AppSharedPreference.putString("lmd_address", merchant_lmd_enabled, getApplicationContext());
                    AppSharedPreference.putString("user_info_json", response, getApplicationContext());
                    getUserPermissionInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Intent intent = new Intent(SplashActivity.this, NewHomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        StringRequest accountDetailStringRequest = new StringRequest(getApplicationContext(), UrlBuilder.getNewAccountDetailUrl(getApplicationContext()), listener, null);
        VolleyWrapper.getRequestQueue().add(accountDetailStringRequest);
    }

    private void getUserPermissionInfo() {
        // Stored as app_version_code after a successful parse; updateMerchantInfo compares against
        // the same 48, so storing it stops further refreshes.
        int versionCode = 48;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                int index =0;
                try {
                    JSONObject rootJson  = new JSONObject(s);
                    JSONObject userJson  = rootJson.getJSONObject("user");
                    JSONArray jsonArray  = userJson.getJSONArray("permissions");
                    // Each permission string is compared case-insensitively against every group.
                    // Flags are only ever set to true here, so a permission missing from the list
                    // leaves any previously stored flag as it was.
                    while (index < jsonArray.length()) {
                        if (jsonArray.getString(index).equalsIgnoreCase("PROMOTION-SELLER-PAYTM-PARTICIPATED")) {
                            AppSharedPreference.putBoolean("show_promotion", true, getApplicationContext());
                        }
                        if (jsonArray.getString(index).equalsIgnoreCase("CATALOG-ADD-PRODUCT")) {
                            AppSharedPreference.putBoolean("show_add_product_catalog", true, getApplicationContext());
                        }
                        // Either variant of a tab permission, such as ORDER-TAB or ORDER-TABV2,
                        // sets the same flag.
                        if (jsonArray.getString(index).equalsIgnoreCase("ORDER-TAB") || jsonArray.getString(index).equalsIgnoreCase("ORDER-TABV2")) {
                            AppSharedPreference.putBoolean("show_orders", true, getApplicationContext());
                        }
                        if (jsonArray.getString(index).equalsIgnoreCase("CATALOG-TAB")) {
                            AppSharedPreference.putBoolean("show_catalogue", true, getApplicationContext());
                        }
                        if (jsonArray.getString(index).equalsIgnoreCase("PAYMENTS-TAB") || jsonArray.getString(index).equalsIgnoreCase("PAYMENTS-TABV2")) {
                            AppSharedPreference.putBoolean("show_payments", true, getApplicationContext());
                        }
                        if (jsonArray.getString(index).equalsIgnoreCase("RETURNS-TAB") || jsonArray.getString(index).equalsIgnoreCase("RETURN-TAB")) {
                            AppSharedPreference.putBoolean("show_returns", true, getApplicationContext());
                        }
                        if (jsonArray.getString(index).equalsIgnoreCase("QR-CODE-TAB")) {
                            AppSharedPreference.putBoolean("show_qrcode", true, getApplicationContext());
                        }
                        index++;
                    }
                    // Saved only after all permissions are processed, just before home opens.
                    AppSharedPreference.putInt("app_version_code", versionCode, getApplicationContext());
                    Intent intent = new Intent(SplashActivity.this, NewHomeActivity.class);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    // A malformed permission response still opens home but skips saving the
                    // version code.
                    e.printStackTrace();
                    Intent intent = new Intent(SplashActivity.this, NewHomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        StringRequest permissionStringRequest = new StringRequest(getApplicationContext(), UrlBuilder.getUserPermission(getApplicationContext()), listener, null);
        VolleyWrapper.getRequestQueue().add(permissionStringRequest);
    }

}
