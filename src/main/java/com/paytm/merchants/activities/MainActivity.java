/*
 * Hosts the merchant app's main screen: a navigation drawer whose clicks go through selectItem,
 * which either swaps a section fragment into the content container or starts another activity. On
 * creation it builds the drawer, checks the network, and then starts two Volley requests: a login
 * validation and a warehouse-details fetch. A nonzero validation state triggers a KYC lead-stage
 * request, and that result can force the account section open. Intent extras and activity results
 * also route into selectItem. The fragment stack keeps the dashboard at the bottom with at most
 * one section added over it, and back navigation depends on that layout.
 */
package com.paytm.merchants.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.account.KycDetailsActivity;
import com.paytm.merchants.activities.addproductcatalog.SelectProductCategoryActivity;
import com.paytm.merchants.activities.login.LoginActivity;
import com.paytm.merchants.activities.tools.PayoutCalculatorActivity;
import com.paytm.merchants.adapters.DrawerListAdapter;
import com.paytm.merchants.database.PaytmSellerDB;
import com.paytm.merchants.fragments.NotificationSettingFragment;
import com.paytm.merchants.fragments.account.AccountTabStripFragment;
import com.paytm.merchants.fragments.catalog.CatalogFragment;
import com.paytm.merchants.fragments.dashboard.DashboardFragment;
import com.paytm.merchants.fragments.order.OrderTabsFragment;
import com.paytm.merchants.fragments.payment.PaymentFragment;
import com.paytm.merchants.fragments.returns.ReturnsTabFragment;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.DrawerItem;
import com.paytm.merchants.models.account.Data;
import com.paytm.merchants.models.account.LeadStage;
import com.paytm.merchants.models.login.ValidationLoginItem;
import com.paytm.merchants.models.response.MerchantAccountInfo;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main screen with the navigation drawer that hosts the merchant sections.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Drawer list view. A header view is added at index 0, so every click position is one higher
     * than the matching index in mDrawerItems.
     */
    public ListView mDrawerList;
    public DrawerLayout mDrawerLayout;
    public DrawerListAdapter customDrawerLayoutAdapter;
    public ActionBarDrawerToggle mDrawerToggle;

    public CharSequence mDrawerTitle;
    public CharSequence mTitle;
    public String[] mPlanetTitles;
    /**
     * Drawer entries in display order. Each selectItem position p maps to index p-1 here, and
     * changeIconPressedState toggles icons through that mapping.
     */
    public ArrayList<DrawerItem> mDrawerItems;
    /**
     * Set by the first back press on the dashboard and cleared by a delayed runnable after 2000
     * ms. A second press while it is true finishes the activity.
     */
    public boolean doubleBackToExitPressedOnce = false;
    /**
     * When non-null, it receives the lead-stage result in doAfterFetchDataAccount, provided the
     * stage is not an approved one.
     */
    public AccountTabStripFragment fragment;

    /**
     * Latest lead stage, either from the KYC response or built locally for the KYC redirect. When
     * selectItem(8) builds the account fragment, it reads this to fill that fragment's arguments.
     */
    public LeadStage leadStage;
    public View drawerContent;
    public Toolbar toolbar;
    /**
     * Holds the sf_state from the last validation response. Any nonzero value triggered the KYC
     * lead-stage request.
     */
    public int sfState;
    public View listHeaderView;
    public FloatingActionButton fab;
    public AppBarLayout appBarLayout;
    public RelativeLayout relToolContainer;
    /**
     * Lead-stage text from the KYC response, compared case-insensitively against the two approved
     * stage strings.
     */
    public String rejeMsg;

    /**
     * Builds the toolbar, language, and drawer, then returns early when offline. In that case no
     * requests run, no section is selected, and the add and FAB click listeners are never
     * attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Reapplies the saved language to the base context, falling back to
        // Utils.getDefaultLanguage() when no "app_language" preference exists.
        String defaultLanguage = AppSharedPreference.getString("app_language", Utils.getDefaultLanguage(), MainActivity.this);
        Utils.changeAppLanguage(defaultLanguage, getBaseContext());

        // Both titles start from the activity title. The drawer toggle callbacks below don't
        // change them.
        mTitle = mDrawerTitle = getTitle();
        drawerContent = findViewById(R.id.left_drawer);
        mPlanetTitles = getResources().getStringArray(R.array.planets_array);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerList = (ListView) findViewById(R.id.list);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                GravityCompat.START);
        // This must run before the adapter is created, because the adapter receives mDrawerItems
        // and would otherwise get null.
        initDrawerList();

        customDrawerLayoutAdapter = new DrawerListAdapter(MainActivity.this, mDrawerItems);

        // Adding the header shifts every list position by one: position 0 is the header and
        // position 1 is the dashboard entry.
        listHeaderView = getLayoutInflater().inflate(R.layout.list_header_drawer, null);
        mDrawerList.addHeaderView(listHeaderView);

        TextView email = (TextView) listHeaderView.findViewById(R.id.text_email);                       // User email info
        TextView name = (TextView) listHeaderView.findViewById(R.id.text_name);                         // User name info
        final ImageView user = (ImageView) listHeaderView.findViewById(R.id.profile_image);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        relToolContainer = (RelativeLayout) findViewById(R.id.toolContainer);

        // Set the adapter for the list view
        mDrawerList.setAdapter(customDrawerLayoutAdapter);

        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // Ties the toolbar's home icon to the drawer. The open and close callbacks only call
        // super. syncState and onConfigurationChanged below keep its icon in step.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // When offline, a dialog is shown and onCreate stops here. The drawer and toggle are
        // already set up, so onPostCreate can still sync the toggle.
        boolean networkEnabled = Utils.isNetworkEnabled(this);
        if (!networkEnabled) {
            String title = getString(R.string.no_network_error);
            String message = getString(R.string.no_network_error_msg);
            CustomDialog.getCustomDialogInstance(this).showCustomDialogNetworkConnection(title, message);
            return;
        }

        // Asynchronous. Its result reaches doAfterFetchData later, which can open the account
        // section after the dashboard below has already been selected.
        fetchData(UrlBuilder.getValidateUrl(MainActivity.this));
        String json = AppSharedPreference.getString("user_info_json", "", this);
        try {
            // The stored user info is a JSON array, and only its first element is used. A missing
            // or malformed value, or an empty array, throws here. The catch below leaves the
            // header email and name unset.
            MerchantAccountInfo info = new Gson().fromJson(json, MerchantAccountInfo[].class)[0];

            email.setText(info.email_id);
            final int avatarSize = getResources().getDimensionPixelSize(R.dimen.letter_tile_size);
            // Only the first space-separated word of the name is shown, giving a greeting of the
            // form welcome text, space, first word, "!".
            name.setText(getString(R.string.welcome) + " " + info.name.split(" ")[0] + "!");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A redirect to the account section takes priority. Otherwise the dashboard is selected
        // only on a fresh start, because on recreation the fragment manager restores the previous
        // content itself.
        boolean kycBool = getIntent().getBooleanExtra("is_redirect_acc", false);

        if (kycBool) {
            Log.d("kycBool", "" + kycBool);
            boolean fromT = getIntent().getBooleanExtra("is_from_t", false);
            boolean fromKyc = getIntent().getBooleanExtra("is_from_kyc", false);

            // Coming from KYC, a local lead stage with stage "Verification Pending" and no
            // rejection reason is built, so that case 8 passes it as the fragment's "msg"
            // argument.
            if (fromKyc) {
                leadStage = new LeadStage();
                Data data = new Data();
                data.PT_Lead_Stage__c = "Verification Pending";
                leadStage.data = data;
            }
            // Position 8 is the account section (mDrawerItems index 7).
            selectItem(8, false, 0);

            // The KYC details screen opens on top of the account section that was just selected.
            if (fromT) {
                openKYC();
            }


        } else if (savedInstanceState == null) {
            // on first time display view for first Drawer item
            selectItem(1, false, 0);
        }

        // The drawer's add button first switches the content to the catalog section, so the
        // catalog is showing when the user returns from the product-category screen.
        findViewById(R.id.layoutAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(4, false, 0);

                AnalyticsHelper.logEvent("UI Actions", "Add CatalogItem From Menu", "Tap on Add CatalogItem from menu");

                Intent productIntent = new Intent(MainActivity.this, SelectProductCategoryActivity.class);
                productIntent.putExtra("isFirstScreen", true);
                startActivity(productIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                mDrawerLayout.closeDrawer(drawerContent);
            }
        });

        // Unlike the drawer's add button, the FAB starts the product flow without changing the
        // current section.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsHelper.logEvent("UI Actions", "Catalog Add product action", "Catalog (+) tap -add product");

                Intent productIntent = new Intent(MainActivity.this, SelectProductCategoryActivity.class);
                productIntent.putExtra("isFirstScreen", true);
                startActivity(productIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Fire-and-forget request that refreshes the cached warehouse JSON in preferences.
        getWareHouseDetails();

        // The first launch stores the current time in "later", so the rate prompt waits at least
        // two whole days. The "later" button of the rate dialog also resets this timestamp.
        boolean never = AppSharedPreference.getBoolean("never", false, MainActivity.this);
        long later = AppSharedPreference.getLong("later", 0,MainActivity.this);
        if(later==0){
            later = System.currentTimeMillis();
            AppSharedPreference.putLong("later", later,MainActivity.this);
        }
        long diff = System.currentTimeMillis()-later;
        // Integer division by 86,400,000 ms counts whole days. For example, 200,000,000 ms divides
        // to 2, which meets the threshold, while 170,000,000 ms gives 1 and shows no prompt.
        long days = diff/(24*60*60*1000);

        if(!never && days >= 2) // day
            Utils.showRateItDialog(MainActivity.this);


        // A launch from a notification opens the orders section (position 2), passing on whether
        // it came from a cancel notification.
        Intent i = getIntent();

        // From where intent is called

        if( i.getBooleanExtra("isFromNotification",false)) {

            boolean isCheckNotification = i.getBooleanExtra("isFromNotificationCancel",false);

            if (isCheckNotification)
            {
                selectItem(2,true,0);
            }
            else
            {
                selectItem(2,false,0);
            }

        }
    }

    /**
     * Opens the KYC details screen with fixed rejection type and message extras, both "Documents
     * Not Uploaded".
     */
    private void openKYC() {
        Intent intent = new Intent(this, KycDetailsActivity.class);
        intent.putExtra("rejeType", "Documents Not Uploaded");
        intent.putExtra("rejeMsg", "Documents Not Uploaded");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Clearing the scroll flags pins the toolbar container so it no longer scrolls away, and
     * collapses the app bar with animation. The dashboard uses this.
     */
    public void removeScrollFlags() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) relToolContainer.getLayoutParams();
        params.setScrollFlags(0);
        relToolContainer.setLayoutParams(params);
        appBarLayout.setExpanded(false, true);
    }

    /**
     * Lets the toolbar container scroll away, reappear on any upward scroll, and snap fully open
     * or closed, then expands the app bar. Sections other than the dashboard use this.
     */
    public void setScrollFlags() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) relToolContainer.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        relToolContainer.setLayoutParams(params);
        appBarLayout.setExpanded(true, true);
    }


    /**
     * Handles notification taps that arrive while this activity already exists, using the same
     * routing onCreate applies to its launch intent.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if( intent.getBooleanExtra("isFromNotification",false)) {


            boolean isCheckNotification = intent.getBooleanExtra("isFromNotificationCancel",false);

            if (isCheckNotification)
            {
                selectItem(2,true,0);
            }
            else
            {
                selectItem(2,false,0);
            }
        }


    }

    /**
     * Result code 1 carries notification routing and result code 2 asks for the dashboard's unread
     * badge to be refreshed. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch reads extras from data, so a result code of 1 is expected to come with an
        // intent.
        if (resultCode == 1) {

            boolean isCheckNotification = data.getBooleanExtra("isCheckNotification",false);
            boolean isFromNotificationCancel = data.getBooleanExtra("isFromNotificationCancel",false);

            if (isCheckNotification) {
                if (isFromNotificationCancel)
                {
                    // For a cancel notification the orders section opens with tab index 3.
                    // Otherwise it opens with tab 0.
                    selectItem(2,isFromNotificationCancel,3);
                }
                else {
                    selectItem(2,isFromNotificationCancel,0);
                }
            }
        }
        else if(resultCode == 2){

            // The badge is updated only when the dashboard is the fragment currently in the
            // content container. The count comes from the local notification database.
            Fragment dashboardFragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if(dashboardFragment instanceof DashboardFragment){
                int notificationCount = PaytmSellerDB.getInstance(getApplicationContext()).getNotificationCount();
                ((DashboardFragment)dashboardFragment).updateUnreadNotificationCount(notificationCount);
            }
        }
    }

    /**
     * Builds the warehouse API URL from the GTM-provided path and queues a GET with a JSON
     * content-type header. No error listener is set, so failures are silent.
     */
    private void getWareHouseDetails() {
        String url = UrlBuilder.getApiUrl(this,GTMLoader.getInstance(getApplicationContext()).getAPI_WAREHOUSE_DETAILS());

        StringRequest stringRequest = new StringRequest(this, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any response containing the substring "error" is discarded, so the previously
                // cached JSON stays in place.
                if(response == null || response.contains("error"))
                    return;
                AppSharedPreference.putString("ware_house_json",response,MainActivity.this);
            }
        },null);

        // The header map replaces whatever headers StringRequest would otherwise send through
        // setHeader.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        stringRequest.setHeader(headers);

        VolleyWrapper.getRequestQueue().add(stringRequest);
    }


    /**
     * Builds the eleven drawer entries in list order: dashboard, orders, returns, catalog,
     * payments, payout calculator, separator, account, write us, notification settings, and
     * logout. Index i corresponds to selectItem position i+1.
     */
    public void initDrawerList() {

        mDrawerItems = new ArrayList();
        DrawerItem drawerItems1 = new DrawerItem(getResources().getString(R.string.dashboard), R.drawable.account);
        drawerItems1.setType("menu");
        drawerItems1.setPressedIcon(R.drawable.dashboard_pressed);
        drawerItems1.setUnPressedIcon(R.drawable.dashboard);
        mDrawerItems.add(drawerItems1);
        DrawerItem drawerItems2 = new DrawerItem(getResources().getString(R.string.order_management), R.drawable.orders);
        drawerItems2.setType("menu");
        drawerItems2.setPressedIcon(R.drawable.orders_pressed);
        drawerItems2.setUnPressedIcon(R.drawable.orders);
        mDrawerItems.add(drawerItems2);
        DrawerItem drawerItems3 = new DrawerItem(getResources().getString(R.string.returns), R.drawable.orders);
        drawerItems3.setType("menu");
        drawerItems3.setPressedIcon(R.drawable.orders_pressed);
        drawerItems3.setUnPressedIcon(R.drawable.orders);
        mDrawerItems.add(drawerItems3);
        DrawerItem drawerItems4 = new DrawerItem(getResources().getString(R.string.manage_catalog), R.drawable.catalog);
        drawerItems4.setType("menu");
        drawerItems4.setPressedIcon(R.drawable.catalog_pressed);
        drawerItems4.setUnPressedIcon(R.drawable.catalog);
        mDrawerItems.add(drawerItems4);
        DrawerItem drawerItems5 = new DrawerItem(getResources().getString(R.string.payments), R.drawable.ic_payment_normal);
        drawerItems5.setType("menu");
        drawerItems5.setPressedIcon(R.drawable.ic_payment_salected);
        drawerItems5.setUnPressedIcon(R.drawable.ic_payment_normal);
        mDrawerItems.add(drawerItems5);
        DrawerItem drawerItems6 = new DrawerItem(getResources().getString(R.string.title_activity_payout_calculator), R.drawable.ic_payout_calculator_normal);
        drawerItems6.setType("menu");
        drawerItems6.setPressedIcon(R.drawable.ic_payout_calculator_selected);
        drawerItems6.setUnPressedIcon(R.drawable.ic_payout_calculator_normal);
        mDrawerItems.add(drawerItems6);
        // separator line
        DrawerItem drawerItems8 = new DrawerItem(getResources().getString(R.string.write_us), R.drawable.feedback);
        // Type "line" makes this entry a separator. It has no pressed or unpressed icon set, and
        // selectItem has no case for its position 7.
        drawerItems8.setType("line");
        mDrawerItems.add(drawerItems8);
        DrawerItem drawerItems9 = new DrawerItem(getResources().getString(R.string.account), R.drawable.account);
        drawerItems9.setType("menu");
        drawerItems9.setPressedIcon(R.drawable.account_pressed);
        drawerItems9.setUnPressedIcon(R.drawable.account);
        mDrawerItems.add(drawerItems9);
        DrawerItem drawerItems7 = new DrawerItem(getResources().getString(R.string.write_us), R.drawable.feedback);
        drawerItems7.setType("menu");
        drawerItems7.setPressedIcon(R.drawable.feedback_pressed);
        drawerItems7.setUnPressedIcon(R.drawable.feedback);
        mDrawerItems.add(drawerItems7);
        DrawerItem drawerItems11 = new DrawerItem(getResources().getString(R.string.notification_setting), R.drawable.feedback);
        drawerItems11.setType("menu");
        drawerItems11.setPressedIcon(R.drawable.setting_selected);
        drawerItems11.setUnPressedIcon(R.drawable.setting_default);
        mDrawerItems.add(drawerItems11);
        DrawerItem drawerItems12 = new DrawerItem(getResources().getString(R.string.logout), R.drawable.sign_out);
        drawerItems12.setType("menu");
        drawerItems12.setPressedIcon(R.drawable.sign_out_pressed);
        drawerItems12.setUnPressedIcon(R.drawable.sign_out);
        mDrawerItems.add(drawerItems12);


    }

    /* The click listener for ListView in the navigation drawer */
    public class DrawerItemClickListener implements ListView.OnItemClickListener {
        /**
         * Only MainActivity creates this listener.
         */
        private DrawerItemClickListener() {
        }

        /**
         * The position is passed through unchanged, so it already includes the header offset that
         * selectItem's cases expect.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position, false, 0);
        }
    }

    /** Swaps fragments in the main content view */


    public void selectItem(int position, boolean isFromCheckNotification, int orderTabPos) {
        // Positions 1 to 11 follow the drawer order, offset by the header. Fragment sections add
        // their fragment to the content container on top of the dashboard and record it on the
        // back stack under its class name. Position 6 starts an activity, 9 composes an email, and
        // 11 logs out. Positions without a case, the header (0) and the separator (7), only update
        // the highlight and close the drawer. orderTabPos is used only by sections that take a tab
        // index.
        switch (position) {
            case 1: {
                // The dashboard always disables toolbar scrolling and shows the FAB. A new
                // dashboard is added only when the container doesn't already show one.
                Fragment dashboardFragment = getSupportFragmentManager().findFragmentById(R.id.content);
                removeScrollFlags();
                fab.setVisibility(View.VISIBLE);
                if(!(dashboardFragment instanceof DashboardFragment)){
                    try {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        // Requests one pop for each back-stack entry to clear the stack before the
                        // dashboard is added again. An exception here is logged and the add still
                        // proceeds.
                        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
                            getSupportFragmentManager().popBackStack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Fragment fragment = DashboardFragment.newInstance();
                    getSupportActionBar().setTitle(R.string.dashboard);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    // One more pop is requested in addition to the loop above. Popping on an empty
                    // stack does nothing.
                    fragmentManager.popBackStack();
                    // The dashboard itself goes on the back stack, so back presses from a section
                    // that was added over it pop back to this entry.
                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, fragment);
                    fragmentTransaction.commit();
                }
            }
            break;

            // Orders section. When the current fragment is another section, that section is popped
            // first, so only one section ever sits over the dashboard.
            case 2: {
                getSupportActionBar().setTitle(R.string.orders);
                setScrollFlags();
                fab.setVisibility(View.GONE);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);

                // Reselecting orders while it is already shown does nothing beyond the title,
                // scroll flags, and FAB changes above.
                if(!(fragment instanceof OrderTabsFragment)) {
                    if (fragment != null && !(fragment instanceof DashboardFragment))
                        fragmentManager.popBackStack();

                    fragment = OrderTabsFragment.newInstance(orderTabPos);
                    // The arguments set here replace any that newInstance may have set. The tab
                    // index is passed to newInstance and the cancel flag goes in the new bundle.
                    Bundle bundleRJE = new Bundle();
                    bundleRJE.putBoolean("isFromNotificationCancel",
                            isFromCheckNotification);
                    fragment.setArguments(bundleRJE);
                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, fragment);
                    fragmentTransaction.commit();

                }

            }
            break;

            // Returns section. It follows the same single-section replacement rule as orders and
            // gets an empty argument bundle.
            case 3: {
                getSupportActionBar().setTitle(R.string.returns);
                setScrollFlags();

                fab.setVisibility(View.GONE);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);

                if(!(fragment instanceof ReturnsTabFragment)) {
                    if (fragment != null && !(fragment instanceof DashboardFragment))
                        fragmentManager.popBackStack();

                    fragment = ReturnsTabFragment.newInstance();

                    Bundle bundleRJE = new Bundle();
                    fragment.setArguments(bundleRJE);

                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, fragment);
                    fragmentTransaction.commit();

                }


            }
            break;

            // Catalog section. It keeps the FAB visible so products can be added from it.
            case 4: {
                setScrollFlags();
                getSupportActionBar().setTitle(R.string.catalog);
                fab.setVisibility(View.VISIBLE);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);

                if(!(fragment instanceof CatalogFragment)) {
                    if (fragment != null && !(fragment instanceof DashboardFragment))
                        fragmentManager.popBackStack();

                    // Receives orderTabPos, which is 0 for every call shown in this class.
                    fragment = CatalogFragment.newInstance(orderTabPos);

                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, fragment);
                    fragmentTransaction.commit();
                }
            }
            break;
            // Payments section. It follows the same single-section pattern and hides the FAB.
            case 5: {
                setScrollFlags();
                getSupportActionBar().setTitle(R.string.payments);
                fab.setVisibility(View.GONE);


                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);

                if(!(fragment instanceof PaymentFragment)) {
                    if (fragment != null && !(fragment instanceof DashboardFragment))
                        fragmentManager.popBackStack();

                    fragment = PaymentFragment.newInstance(orderTabPos);

                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, fragment);
                    fragmentTransaction.commit();

                }
            }
            break;

            // Starts the payout calculator as a separate activity. The current fragment and title
            // stay as they are, but the highlight still moves to this entry.
            case 6: {
                Intent payoutCalculator  = new Intent(getApplicationContext(), PayoutCalculatorActivity.class);
                startActivity(payoutCalculator);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            break;
            // Account section. Its arguments come from leadStage when that has data: the rejection
            // reason goes under "reason" and the stage text under "msg".
            case 8: {
                getSupportActionBar().setTitle(R.string.account);
                setScrollFlags();
                fab.setVisibility(View.GONE);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);

                if(!(fragment instanceof AccountTabStripFragment)) {

                    if (fragment != null && !(fragment instanceof DashboardFragment))
                        fragmentManager.popBackStack();

                    fragment = AccountTabStripFragment.newInstance();
                    // Without lead-stage data the fragment keeps whatever arguments newInstance
                    // gave it.
                    if(leadStage!=null) {

                        if (leadStage.data != null) {
                            Bundle bundleRJE = new Bundle();
                            bundleRJE.putString("reason", leadStage.data.PT_Doc_Rejection_Reason__c);
                            bundleRJE.putString("msg", leadStage.data.PT_Lead_Stage__c);
                            fragment.setArguments(bundleRJE);
                        }


                    }
                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, fragment);
                    fragmentTransaction.commit();

                }

            }
            break;

            // Write-to-us builds a subject from the company name and merchant id in the cached
            // user info. Any failure, such as missing user info, is swallowed silently and no
            // email is sent.
            case 9: {
                try {
                    AnalyticsHelper.logEvent("UI Actions", "Write to Us", "Write to us actions from user");

                    String json = AppSharedPreference.getString("user_info_json", "", MainActivity.this);

                    MerchantAccountInfo info = new Gson().fromJson(json, MerchantAccountInfo[].class)[0];

                    // write us
                    String toEmail =  getResources().getString(R.string.contact_us);
                    String chooserTitle = getResources().getString(R.string.email);
                    String subject = getResources().getString(R.string.from) +" "+info.company_name +" (MID: "+info.id+")";
                    // sendEmail replaces this body with app and device details, so the value
                    // passed here has no effect.
                    String emailBody = "/n/n/n";
                    sendEmail(MainActivity.this, new String[]{toEmail}, chooserTitle, subject, emailBody);

                } catch (Exception e) {
                }
            }
            break;

            // Notification settings section. It follows the same pattern as the other fragment
            // sections.
            case 10:
            {
                getSupportActionBar().setTitle(R.string.notification_setting);
                setScrollFlags();
                fab.setVisibility(View.GONE);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);

                if(!(fragment instanceof NotificationSettingFragment)) {

                    if (fragment != null && !(fragment instanceof DashboardFragment))
                        fragmentManager.popBackStack();

                    fragment = NotificationSettingFragment.newInstance();
                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, fragment);
                    fragmentTransaction.commit();

                }

            }break;

            // Logout finishes the activity, but the highlight update and drawer close below still
            // run afterwards.
            case 11: {
                logout();
            }
            break;

        }

        // Converts the list position to an mDrawerItems index. For example, position 8 (account)
        // gives index 7. Position 0, the header, maps to index 0 and so highlights the dashboard.
        int pos = 0;
        if(position!=0)
            pos=position-1;
        changeIconPressedState(pos);
        mDrawerLayout.closeDrawer(drawerContent);
    }

    /**
     * Records sf_state. Any nonzero value starts the KYC lead-stage request, while zero ends the
     * chain here.
     */
    private void doAfterFetchData(ValidationLoginItem loginItem) {

        if ((sfState = loginItem.sf_state) != 0) {
            fetchDataAccount(UrlBuilder.getAccountKyc(MainActivity.this));
        }
    }

    /**
     * Queues the login-validation GET. Exceptions in the success handler are logged so a bad
     * response cannot crash the activity.
     */
    private void fetchData(String url) {

        Response.Listener<ValidationLoginItem> listener = new Response.Listener<ValidationLoginItem>() {
            @Override
            public void onResponse(ValidationLoginItem response) {
                try {

                    doAfterFetchData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        GsonRequest<ValidationLoginItem> gsonRequest = new GsonRequest<>(this, Request.Method.GET, url, ValidationLoginItem.class, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only an authentication failure logs the user out. Other network errors are
                // ignored.
                if (error instanceof AuthFailureError) {
                    Log.d("paytm", "login error");
                    logout();
                }
            }
        });

        VolleyWrapper.getRequestQueue().add(gsonRequest);
    }


    /**
     * Stores the lead stage and its stage text. A response whose data or stage text is missing
     * throws here, and the caller's catch logs it.
     */
    private void doAfterFetchDataAccount(LeadStage response) {

        leadStage = response;

        rejeMsg=response.data.PT_Lead_Stage__c;


        Log.d("ok",""+ rejeMsg);

        // For any stage other than "Ok For Creation" or "MID Created", the drawer adapter shows
        // the stage text. The account fragment is also told, when one is referenced.
        if(!(rejeMsg.equalsIgnoreCase("Ok For Creation") || rejeMsg.equalsIgnoreCase("MID Created") )) {

            customDrawerLayoutAdapter.setMsg(rejeMsg);
            customDrawerLayoutAdapter.notifyDataSetChanged();

            if(fragment!=null)
                fragment.doAfterFetchDataAccount(response);
        }

         // The same non-approved condition then forces the account section open, even if a
         // different section was selected first.
         if(!(rejeMsg.equalsIgnoreCase("Ok For Creation") || rejeMsg.equalsIgnoreCase("MID Created") ))
        {
            selectItem(8, false, 0);
        }
    }

    /**
     * Queues the KYC lead-stage GET. Errors are only logged, so the drawer and account section
     * stay as they were.
     */
    private void fetchDataAccount(String url) {

        Response.Listener<LeadStage> listener = new Response.Listener<LeadStage>() {
            @Override
            public void onResponse(LeadStage response) {
                try {

                    doAfterFetchDataAccount(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        GsonRequest<LeadStage> gsonRequest = new GsonRequest<>(this, Request.Method.GET, url, LeadStage.class, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed lead-stage request leaves leadStage and rejeMsg unchanged.
                error.printStackTrace();
            }
        });

        VolleyWrapper.getRequestQueue().add(gsonRequest);
    }


    /**
     * Wipes all preferences except the English-language flag and the later-update timestamp, which
     * are read before clearing and written back after. It then opens the login screen and finishes
     * this activity.
     */
    private void logout() {
        boolean isEnglish = AppSharedPreference.getBoolean("language_english", true, MainActivity.this);
        long laterUpdate = AppSharedPreference.getLong("later_update",0,MainActivity.this);
        // The clear also removes the rate-prompt keys "never" and "later", so a later login starts
        // the two-day count again.
        AppSharedPreference.clearPreferences(MainActivity.this);
        AppSharedPreference.putBoolean("language_english", isEnglish, MainActivity.this);
        AppSharedPreference.putLong("later_update", laterUpdate, MainActivity.this);
        AnalyticsHelper.logEvent("UI Actions", "Logout", "Logouts from a user");
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);

        // CLEAR_TOP removes activities above an existing login activity in the task instead of
        // stacking a new one on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }


    /**
     * Resets every entry to its unpressed icon and unselected status, then marks the one at the
     * given index. The index must be within 0 to size-1, or the get throws.
     */
    public void changeIconPressedState(int position) {

        for (int i = 0; i < mDrawerItems.size(); i++) {
            mDrawerItems.get(i).setImageId(mDrawerItems.get(i).getUnPressedIcon());
            mDrawerItems.get(i).setStatus(false);

        }
        // The separator entry has no pressed icon set, so highlighting index 6 uses whatever
        // default the item holds.
        mDrawerItems.get(position).setImageId(mDrawerItems.get(position).getPressedIcon());
        mDrawerItems.get(position).setStatus(true);
        customDrawerLayoutAdapter.notifyDataSetChanged();

    }


    /**
     * The unbraced if covers the whole if/else, so only the home button toggles the drawer. The
     * drawer doesn't open while a showcase view is showing, but super always runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean showcaseViewingStatus;
        // The action bar home/up action should open or close the drawer.
        if(item.getItemId()==android.R.id.home)
        if (mDrawerLayout.isDrawerOpen(drawerContent)) {
            mDrawerLayout.closeDrawer(drawerContent);
        } else {
            showcaseViewingStatus = true;
            // Utils.showcaseView is a shared static. When it is non-null and showing, the drawer
            // stays closed so the overlay isn't covered.
            if(Utils.showcaseView!=null) {
                if (Utils.showcaseView.isShowing())
                    showcaseViewingStatus = false;
            }
            if(showcaseViewingStatus)
            mDrawerLayout.openDrawer(drawerContent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back press priority order: an active showcase view blocks the press, then an open drawer is
     * closed, then on the dashboard a double press is required to exit. In any other section the
     * top entry is popped and the dashboard state is restored.
     */
    @Override
    public void onBackPressed() {
        try {
            boolean showcaseViewingStatus = true;
            if (Utils.showcaseView != null) {
                if (Utils.showcaseView.isShowing())
                    showcaseViewingStatus = false;
            }
            // While a showcase view is on screen the back press is swallowed entirely.
            if (!showcaseViewingStatus) {
                return;
            }

            if (mDrawerLayout.isDrawerOpen(drawerContent)) {
                mDrawerLayout.closeDrawer(drawerContent);
            } else {

                Fragment dashboardFragment = getSupportFragmentManager().findFragmentById(R.id.content);

                // Exiting needs two presses on the dashboard within 2000 ms. The first press only
                // shows a toast and arms the flag.
                if (dashboardFragment instanceof DashboardFragment) {

                    if (doubleBackToExitPressedOnce) {
                        finish();
                        return;
                    }

                    this.doubleBackToExitPressedOnce = true;
                    ToastUtils.showToast(this, getString(R.string.click_back_again));

                    // After 2000 ms this clears the flag, so a later single press just shows the
                    // toast again.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                } else {
                    // super.onBackPressed pops the section added over the dashboard. selectItem(1)
                    // then restores the dashboard highlight and drawer state, and adds a new
                    // dashboard only if the container no longer shows one.
                    getSupportActionBar().setTitle(R.string.dashboard);
                    super.onBackPressed();
                    selectItem(1, false, 0);
                    removeScrollFlags();
                    fab.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Syncing here, after the state has been restored, lets the toggle icon reflect whether the
     * drawer is open.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * The toggle is told about configuration changes so its icon and state stay in step with the
     * new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Sends a plain-text email through a chooser. When an installed Gmail activity can handle the
     * intent, the intent is pinned to it. Any failure, such as a missing package or an empty
     * manufacturer string, is caught and logged.
     */
    public void sendEmail(Context context, String[] destinationsStr, String chooserTitle, String subject, String emailBody) {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The body parameter is overwritten with blank lines, a divider, and the app version,
            // manufacturer (first letter capitalised), model, and Android release. For example, a
            // manufacturer of "samsung" appears as "Samsung".
            String manufacturer = Build.MANUFACTURER;
            // the body carries only the app and device details
            emailBody = "\n\n\n\n\n-----------------------------------------------------------\n"
                    + "Paytm " + pInfo.versionName + " on " + Character.toUpperCase(manufacturer.charAt(0)) + manufacturer.substring(1) + " " + Build.MODEL + " running Android " + Build.VERSION.RELEASE;

            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, destinationsStr);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
            ResolveInfo gmail = null;
            // Lists every activity that can handle the send intent, so a Gmail one can be picked
            // out.
            List<ResolveInfo> emailApps = getPackageManager().queryIntentActivities(emailIntent, 0);
            for (ResolveInfo info : emailApps) {
                // A match is an activity whose package ends in ".gm" or whose class name contains
                // "gmail". If several match, the last one in the list wins.
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                    gmail = info;
                }
            }

            // With a match, the explicit class name means the chooser resolves straight to Gmail.
            // Without one, the user picks from all email apps.
            if (gmail != null) emailIntent.setClassName(gmail.activityInfo.packageName, gmail.activityInfo.name);
            context.startActivity(Intent.createChooser(emailIntent, chooserTitle));


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Fetches the update-check URL from GTM config and shows an update dialog when the response
     * text doesn't contain the installed versionName anywhere. Every exception, including network
     * setup failures, is swallowed.
     */
    private void checkAppUpdate() {
        try {
            String url = GTMLoader.getInstance(getApplicationContext()).getAPI_CHECK_UPADTE();
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            final String version = pInfo.versionName;
            final String application_Package = pInfo.packageName;

            StringRequest stringRequest = new StringRequest(this, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // offer the update when the response doesn't mention the installed version
                        if (response != null && !response.trim().contains(version)) {
                            // The Update button opens the store listing for this package through a
                            // market URI. Cancel just closes the dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try {
                                        Intent i1 = new Intent(Intent.ACTION_VIEW);
                                        // If no app handles market URIs, startActivity throws and
                                        // the empty catch drops the tap silently.
                                        i1.setData(Uri.parse("market://details?id=" + application_Package));
                                        startActivity(i1);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                            builder.setTitle(getString(R.string.update));
                            builder.setMessage(getString(R.string.update_msg));
                            builder.setNegativeButton(getString(R.string.cancel), null);
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    } catch (Exception e) {

                    }
                }
            }, null);

            VolleyWrapper.getRequestQueue().add(stringRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Offers three choices, each tied to the preference keys onCreate checks for the rate prompt.
     * Rate it opens the store listing, Later restarts the two-day wait, and Never stops the prompt
     * for good.
     */
    private void showRateItDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setPositiveButton(getString(R.string.rate_it), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Stays empty only if the package lookup fails before startActivity. In that case
                // the catch swallows the error.
                String application_Package = "";
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    application_Package = pInfo.packageName;
                    Intent i1 = new Intent(Intent.ACTION_VIEW);
                    i1.setData(Uri.parse("market://details?id=" + application_Package));
                    startActivity(i1);
                } catch (Exception e) {

                }
            }
        });

        builder.setTitle(getString(R.string.rate_us));
        builder.setMessage(getString(R.string.rate_it_msg));
        // Saving the current time as "later" restarts the whole-day count in onCreate, so the
        // prompt returns after two more days.
        builder.setNeutralButton(getString(R.string.later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                long time = System.currentTimeMillis();
                AppSharedPreference.putLong("later", time,MainActivity.this);
            }
        });
        // Setting "never" makes the onCreate check skip the prompt until logout clears
        // preferences.
        builder.setNegativeButton(getString(R.string.never), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppSharedPreference.putBoolean("never",true,MainActivity.this);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
