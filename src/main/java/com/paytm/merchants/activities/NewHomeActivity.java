/*
 * Hosts the seller app's main screen: a navigation drawer, a toolbar, and a single content
 * container that shows one section fragment at a time. The drawer entries depend on feature flags
 * read from shared preferences in onCreate. A click on a drawer entry goes to selectItem by the
 * entry's id, and selectItem either swaps the section fragment or starts another activity. While
 * the screen opens, chained network requests check the login state and the account lead stage, and
 * can force the Account section or a logout. The drawer toggle must exist before onPostCreate and
 * onConfigurationChanged call it, which is why onCreate builds it before any early return.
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
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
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
import com.paytm.merchants.activities.addqrcode.AddQRCodeActivity;
import com.paytm.merchants.activities.deals.DealsActivity;
import com.paytm.merchants.activities.login.NewLoginActivity;
import com.paytm.merchants.activities.tools.PayoutCalculatorActivity;
import com.paytm.merchants.adapters.DrawerListAdapter;
import com.paytm.merchants.database.PaytmSellerDB;
import com.paytm.merchants.fragments.NotificationSettingFragment;
import com.paytm.merchants.fragments.Promotions.PromotionsTabFragment;
import com.paytm.merchants.fragments.account.AccountTabStripFragment;
import com.paytm.merchants.fragments.catalog.CatalogTabFragment;
import com.paytm.merchants.fragments.helpdesk.TicketHistoryFragment;
import com.paytm.merchants.fragments.home.HomeFragment;
import com.paytm.merchants.fragments.order.OrderTabsFragment;
import com.paytm.merchants.fragments.payment.PaymentFragment;
import com.paytm.merchants.fragments.returns.ReturnsTabFragment;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.DrawerItem;
import com.paytm.merchants.models.account.Data;
import com.paytm.merchants.models.account.LeadStage;
import com.paytm.merchants.models.dashboard.RatingResponse;
import com.paytm.merchants.models.login.ValidationLoginItem;
import com.paytm.merchants.models.response.MerchantInfo;
import com.paytm.merchants.models.response.NewMerchantAccountInfo;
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
 * Activity that owns the drawer, the toolbar state (title, scroll flags, header icon, add-product
 * FAB) and the back stack of section fragments in R.id.content.
 */
public class NewHomeActivity extends AppCompatActivity {
    public static final String OPEN_NEW_PAGE = "OPEN_NEW_PAGE";
    public CharSequence mDrawerTitle;

    /**
     * Set by the first back press on the Home screen and cleared by a delayed Runnable 2000 ms
     * later; a second press while it is still true finishes the activity.
     */
    public boolean doubleBackToExitPressedOnce = false;
    public CharSequence mTitle;
    public String[] mPlanetTitles;
    public DrawerLayout mDrawerLayout;
    public RelativeLayout relToolContainer;
    public View drawerContent;
    public ListView mDrawerList;
    public ActionBarDrawerToggle mDrawerToggle;

    /**
     * Drawer entries in display order; the list position differs from each entry's id, so clicks
     * are mapped through getId() before dispatch.
     */
    public ArrayList<DrawerItem> mDrawerItems;

    public View listHeaderView;

    public DrawerListAdapter customDrawerLayoutAdapter;
    /**
     * Last Account section fragment created by selectItem(10); doAfterFetchDataAccount uses it to
     * push a late lead-stage response into that screen, and it stays null until Account has been
     * opened once.
     */
    public AccountTabStripFragment fragment;
    public FloatingActionButton fab;
    /**
     * Feature flags loaded once in onCreate from shared preferences, each defaulting to false;
     * initDrawerList and the FAB logic read them, so a later change in preferences has no effect
     * until the activity is recreated.
     */
    public boolean isShowAddProduct;
    public boolean isShowOrders;
    public boolean isShowCatalogue;
    public boolean isShowPayments;
    public boolean isShowReturns;
    public boolean isShowPickerApp;
    public boolean isShowPromotion;
    public boolean isShowWholesaleApp;
    public boolean isShowQRcode;
    public TextView ratingStatusText;
    public AppBarLayout appBarLayout;
    public LinearLayout layoutAdd;
    public ImageView imgUserInfo;
    public Toolbar toolbar;
    /**
     * Account lead stage, either from the account request or built locally for a KYC redirect;
     * selectItem(10) passes its stage and rejection reason to the Account fragment as arguments.
     */
    public LeadStage leadStage;
    public boolean isShowDealCreateSubTab;
    public boolean isShowDealRedeemSubTab;
    /**
     * Lead stage text from the last account response, kept so the drawer adapter can show it.
     */
    public String rejeMsg;
    public ImageView headerIconImage;
    /**
     * sf_state from the login validation response; 0 means the account request is skipped.
     */
    public int sfState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_activity);
        toolbar = findViewById(R.id.tool_bar);
        headerIconImage = toolbar.findViewById(R.id.headerIconImage);
        headerIconImage.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both branches set the same logo resource, so the header image does not depend on the
        // default language.
        String language = Utils.getDefaultLanguage();
        if (language.equals("hi")) {
            headerIconImage.setImageResource(R.drawable.paytm_seller_logo_new);
        } else {
            headerIconImage.setImageResource(R.drawable.paytm_seller_logo_new);
        }
        // The stored app language, falling back to the device default, is applied to the base
        // context before any string resources are loaded below, so later getString calls use it.
        String appLanguage = AppSharedPreference.getString("app_language", Utils.getDefaultLanguage(), this);
        Utils.changeAppLanguage(appLanguage, getBaseContext());
        // Each flag controls one drawer entry or view; every missing key reads as false, so a
        // fresh install shows only the entries that initDrawerList adds without a condition.
        isShowPromotion = AppSharedPreference.getBoolean("show_promotion", false, this);
        isShowAddProduct = AppSharedPreference.getBoolean("show_add_product_catalog", false, this);
        isShowOrders = AppSharedPreference.getBoolean("show_orders", false, this);
        isShowCatalogue = AppSharedPreference.getBoolean("show_catalogue", false, this);
        isShowPayments = AppSharedPreference.getBoolean("show_payments", false, this);
        isShowReturns = AppSharedPreference.getBoolean("show_returns", false, this);
        isShowQRcode = AppSharedPreference.getBoolean("show_qrcode", false, this);
        isShowPickerApp = AppSharedPreference.getBoolean("show_picker_app", false, this);
        isShowWholesaleApp = AppSharedPreference.getBoolean("WHOLESALE_APP", false, this);
        isShowDealCreateSubTab = AppSharedPreference.getBoolean("DEALS-CREATE-SUBTAB", false, this);
        isShowDealRedeemSubTab = AppSharedPreference.getBoolean("DEALS-REDEEM-SUBTAB", false, this);
        // Both title fields take the activity's title, and the action bar title is then cleared so
        // the header logo shows on Home instead.
        mTitle = mDrawerTitle = getTitle();
        getSupportActionBar().setTitle("");
        drawerContent = findViewById(R.id.left_drawer);
        mPlanetTitles = getResources().getStringArray(R.array.planets_array);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list);
        // giving shadow on left for to the content
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // Set the adapter for the list view
        initDrawerList();
        // The adapter is created only after initDrawerList, because it is handed the mDrawerItems
        // list and later redraws from that same list through notifyDataSetChanged.
        customDrawerLayoutAdapter = new DrawerListAdapter(this, mDrawerItems);
        TextView txtEmail = (TextView) findViewById(R.id.text_email);
        TextView txtName = (TextView) findViewById(R.id.text_name);
        ImageView profileImage = (ImageView) findViewById(R.id.profile_image);

        ratingStatusText = (TextView) findViewById(R.id.ratingStatusText);
        LinearLayout layoutRatingBox = (LinearLayout) findViewById(R.id.layoutRatingBox1);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        relToolContainer = (RelativeLayout) findViewById(R.id.toolContainer);
        imgUserInfo = (ImageView) findViewById(R.id.img_user_info);
        // In picker mode the user-info icon is hidden but still takes its space (INVISIBLE rather
        // than GONE), which keeps the toolbar layout unchanged.
        if (isShowPickerApp) {
            imgUserInfo.setVisibility(View.INVISIBLE);
        }
        mDrawerList.setAdapter(customDrawerLayoutAdapter);

        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        // The overridden callbacks only call super; the toggle is stored in a field so
        // onPostCreate and onConfigurationChanged can keep the hamburger icon in step with the
        // drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // open drawer layout on left
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // make home button available
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // With no network, a dialog is shown and onCreate returns early: the validation and rating
        // requests, the welcome text, the initial section, the add-product and header listeners,
        // the warehouse fetch and the rate prompt are all skipped, so the content container stays
        // empty. The drawer and toggle are already set up, so the drawer still opens.
        if (!Utils.isNetworkEnabled(this)) {
            String title = getString(R.string.no_network_error);
            String content = getString(R.string.no_network_error_msg);
            CustomDialog.getCustomDialogInstance(NewHomeActivity.this).showCustomDialogNetworkConnection(title, content);
            return;
        }
        // Starts the chain fetchData, then doAfterFetchData, then fetchDataAccount, then
        // doAfterFetchDataAccount; an auth failure on this first request logs the user out.
        fetchData(UrlBuilder.getValidateUrl(NewHomeActivity.this));
        try {
            // The cached user info is a JSON array; only the first element's merchant is used. Any
            // failure (missing key, empty array, null name) is caught here and leaves the header
            // text as laid out.
            String gsonObject = AppSharedPreference.getString("user_info_json", "", NewHomeActivity.this);
            Gson accInfoGson = new Gson();
            NewMerchantAccountInfo[] accInfoNewMerchant = accInfoGson.fromJson(gsonObject, NewMerchantAccountInfo[].class);
            MerchantInfo merchantInfo = accInfoNewMerchant[0].merchant;
            txtEmail.setText(merchantInfo.email_id);
            getResources().getDimensionPixelSize(R.dimen.letter_tile_size);
            // Only the first space-separated word of the name is shown, e.g. "first last" gives
            // "Welcome first!" with the welcome string in front.
            String name = merchantInfo.name.split(" ")[0];
            txtName.setText(getString(R.string.welcome) + " " + name + "!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fills the rating box asynchronously; the box keeps its layout state until the response
        // arrives.
        getRatingData(layoutRatingBox);

        // A redirect to the account screen skips Home and opens Account (id 10) directly.
        boolean kycBool = getIntent().getBooleanExtra("is_redirect_acc", false);
        if (kycBool) {

            Log.d("kycBool", kycBool + "");
            boolean is_from_t = getIntent().getBooleanExtra("is_from_t", false);
            boolean is_from_kyc = getIntent().getBooleanExtra("is_from_kyc", false);
            // A KYC redirect has no server lead stage yet, so a local one with stage "Verification
            // Pending" is made; selectItem(10) then passes that text to the Account fragment as
            // its "msg" argument.
            if (is_from_kyc) {
                leadStage = new LeadStage();
                Data data = new Data();
                data.PT_Lead_Stage__c = "Verification Pending";
                leadStage.data = data;
            }
            // This opens Account even when the activity is being recreated, unlike the Home branch
            // below, which checks savedInstanceState.
            selectItem(10, false, 0);

            // The KYC details activity is started on top, after the Account section has been
            // queued, so returning from it lands on Account.
            if (is_from_t) {
                openKYC();
            }

        } else {
            // On recreation the fragment manager restores its own fragments, so Home is added only
            // on a fresh start to avoid a second copy.
            if (savedInstanceState == null) {
                selectItem(0, false, 0);
            }
        }
        layoutAdd = (LinearLayout) findViewById(R.id.layoutAdd);
        // The add-product row is hidden unless the flag is set, but its click listener is attached
        // in either case.
        if (isShowAddProduct) {
            layoutAdd.setVisibility(View.VISIBLE);
        }
        // Starts product category selection as the first screen of the add-product flow and closes
        // the drawer so it is shut when the user returns.
        layoutAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("UI Actions", "Add CatalogItem From Menu", "Tap on Add CatalogItem from menu");
                Intent homeIntent = new Intent(NewHomeActivity.this, SelectProductCategoryActivity.class);
                homeIntent.putExtra("isFirstScreen", true);
                startActivity(homeIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                mDrawerLayout.closeDrawer(drawerContent);
            }
        });
        // Tapping the drawer header opens Account, except in picker mode, where the header does
        // nothing.
        findViewById(R.id.navigation_header_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShowPickerApp) {
                    selectItem(10, false, 0);
                }
            }
        });
        // The FAB is only made visible by the Catalog case of selectItem, so in practice this
        // starts the add-product flow from Catalog.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logScreen("Screenviews for Add Product");
                AnalyticsHelper.logEvent("UI Actions", "Catalog Add product action", "Catalog (+) tap -add product");
                Intent homeIntent = new Intent(NewHomeActivity.this, SelectProductCategoryActivity.class);
                homeIntent.putExtra("isFirstScreen", true);
                startActivity(homeIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // Caches the warehouse details in shared preferences for use elsewhere; the response is
        // not read in this class.
        getWareHouseDetails();

        // "later" holds the time the prompt clock started; a zero value means none has been stored
        // yet, so the current time is saved and the day count below starts at 0.
        boolean isNeverRate = AppSharedPreference.getBoolean("never", false, this);
        long lastRate = AppSharedPreference.getLong("later", 0l, this);
        if (lastRate == 0) {
            lastRate = System.currentTimeMillis();
            AppSharedPreference.putLong("later", lastRate, this);
        }
        // Whole days since "later": 86,400,000 ms per day, with integer division. For example, a
        // value stored 50 hours ago gives 180,000,000 / 86,400,000 = 2, which meets the threshold,
        // while 47 hours gives 1 and no prompt.
        long daysAfterInstallation = (System.currentTimeMillis() - lastRate) / (24 * 60 * 60 * 1000);
        if (!isNeverRate && daysAfterInstallation >= 2) {
            Utils.showRateItDialog(NewHomeActivity.this);
        }
        // A notification launch or picker mode opens Orders on tab 0, unless the launch came from
        // a cancelled-order notification; in that case this call is skipped and Orders is not
        // opened here.
        if ((getIntent().getBooleanExtra("isFromNotification", false) || isShowPickerApp) && !getIntent().getBooleanExtra("isFromNotificationCancel", false)) {
            selectItem(1, false, 0);
        }
    }

    /**
     * Runs when a new intent reaches this running instance; only notification intents change the
     * screen.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both normal and cancelled-order notifications open Orders on tab 0 here; only the flag
        // in the fragment's arguments differs, whereas onActivityResult picks tab 3 for
        // cancellations.
        if (intent.getBooleanExtra("isFromNotification", false)) {
            boolean isFromNotificationCancel = false;
            if (intent.getBooleanExtra("isFromNotificationCancel", false)) {
                isFromNotificationCancel = true;
            }
            selectItem(1, isFromNotificationCancel, 0);
        }
    }

    /**
     * Child activities report back through the result code: 1 asks to open Orders for a
     * notification, 2 asks Home to refresh its unread count, and 3 asks to open Orders directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 reads extras from data without a null check.
        if (resultCode == 1) {
            boolean isCheckNotification = data.getBooleanExtra("isCheckNotification", false);
            boolean isFromNotificationCancel = data.getBooleanExtra("isFromNotificationCancel", false);
            if (isCheckNotification) {
                if (isFromNotificationCancel) {
                    // A cancelled-order notification opens Orders on the cancelled tab (index 3),
                    // otherwise on tab 0.
                    selectItem(1, isFromNotificationCancel, 3);
                } else {
                    selectItem(1, isFromNotificationCancel, 0);
                }
            }
        } else if (resultCode == 2) {
            // refresh the unread notification count on the home screen
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
            // The count is read from the local database, so it matches what is stored on the
            // device at that moment; it is refreshed only when Home is the current fragment.
            if (currentFragment instanceof HomeFragment) {
                ((HomeFragment) currentFragment).updateUnreadNotificationCount(
                        PaytmSellerDB.getInstance(getApplicationContext()).getNotificationCount());
            }
        } else if (resultCode == 3) {
            // This repeats the Orders setup from selectItem(1) but always creates a new Orders
            // fragment, even when Orders is already showing, instead of checking for it first.
            getSupportActionBar().setTitle(R.string.orders);
            setScrollFlags();
            fab.setVisibility(View.GONE);
            headerIconImage.setVisibility(View.GONE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
            // Popping a non-Home section first keeps the back stack at Home plus one section.
            if (currentFragment != null && !(currentFragment instanceof HomeFragment)) {
                fragmentManager.popBackStack();
            }
            Fragment ordersFragment = OrderTabsFragment.newInstance(0);
            Bundle args = new Bundle();
            args.putBoolean("isFromNotificationCancel", false);
            ordersFragment.setArguments(args);
            fragmentTransaction.addToBackStack(ordersFragment.getClass().getName());
            fragmentTransaction.add(R.id.content, ordersFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Three-way rating prompt that shares its preference keys with onCreate: "Later" restarts the
     * two-day clock by saving the current time under "later", and "Never" sets "never" so the
     * onCreate check fails from then on.
     */
    private void showRateItDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.rate_it), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {

                    NewHomeActivity activity = NewHomeActivity.this;
                    PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    String pkg = pInfo.packageName;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + pkg));
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
        builder.setTitle(getString(R.string.rate_us));
        builder.setMessage(getString(R.string.rate_it_msg));
        builder.setNeutralButton(getString(R.string.later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppSharedPreference.putLong("later", (System.currentTimeMillis()), NewHomeActivity.this);
            }
        });
        builder.setNegativeButton(getString(R.string.never), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppSharedPreference.putBoolean("never", true, NewHomeActivity.this);
            }
        });
        builder.create().show();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's restored open or closed state once the view
        // hierarchy exists.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    // Handling double click to exit the app
    @Override
    public void onBackPressed() {
        try {

            // While the static showcase view is on screen, back is consumed and does nothing.
            if (Utils.showcaseView != null && Utils.showcaseView.isShowing()) {
                return;
            }
            // An open drawer takes the first back press, so a section or the app is only left once
            // the drawer is shut.
            if (mDrawerLayout.isDrawerOpen(drawerContent)) {
                // if drawer open and press back button, then drawer close
                mDrawerLayout.closeDrawer(drawerContent);

            } else {
                Fragment frag = getSupportFragmentManager().findFragmentById(R.id.content);
                // In picker mode every screen counts as the top level, so back never returns to
                // Home and always uses the double-press exit.
                if ((frag instanceof HomeFragment) || isShowPickerApp) {
                    // finish app if it is home screen
                    if (doubleBackToExitPressedOnce) {
                        finish();
                        return;
                    }

                    // The flag makes the next press within 2000 ms finish the activity; after that
                    // the Runnable clears it and the toast cycle starts again.
                    this.doubleBackToExitPressedOnce = true;
                    ToastUtils.showToast(this, getString(R.string.click_back_again));
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                } else {
                    // Leaving a section runs the Orders case, the default back handling and then
                    // the Home case in that order. The Home case clears the back stack and re-adds
                    // Home only if the current fragment is not Home. The FAB is hidden afterward
                    // because only Catalog shows it.
                    selectItem(1, false, 0);
                    getSupportActionBar().setTitle("");
                    super.onBackPressed();
                    selectItem(0, false, 0);
                    removeScrollFlags();
                    fab.setVisibility(View.GONE);
                    // go to Home screen if back arrow pressed
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flag 0 pins the toolbar container so it no longer scrolls with content, and the app bar is
     * collapsed with animation; used for Home, Support and Account.
     */
    public void removeScrollFlags() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)
                relToolContainer.getLayoutParams();
        params.setScrollFlags(0);
        relToolContainer.setLayoutParams(params);
        appBarLayout.setExpanded(false, true);
    }

    /**
     * Scroll, enter-always and snap make the toolbar hide when content scrolls up and come back
     * fully on any downward scroll; the app bar is expanded with animation so the section starts
     * with the toolbar visible.
     */
    public void setScrollFlags() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)
                relToolContainer.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        relToolContainer.setLayoutParams(params);
        appBarLayout.setExpanded(true, true);
    }

    // drawer menu item's click listener class
    public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * The constructor is private, but onCreate, in the enclosing class, can still create the
         * listener.
         */
        private DrawerItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position is turned into the entry's id before both the analytics call and the
            // dispatch, because the entry at a given position changes with the feature flags.
            setAnalyticsData(mDrawerItems.get(position).getId());
            selectItem(mDrawerItems.get(position).getId(), false, 0);
        }
    }

    private void setAnalyticsData(int id) {
        String sectionName = "";
        // Ids 0 to 5, 7 and 8 have section names; any other id, such as 13 for the payout
        // calculator, 15 for deals or 9 for logout, is logged with an empty name.
        sectionName = id == 0 ? "Home" : id == 1 ? "Orders" : id == 2 ? "Catalogue" : id == 3 ? "Payments" : id == 4 ? "Returns" : id == 5 ? "Promotions" : (id == 7) ? "Seller Support" : (id == 8) ? "Settings" : "";
        AnalyticsHelper.setNewAnalyticsDataEvent(NewHomeActivity.this, "seller_panel_left_nav_section_clicked", "seller_panel_left_nav_section_name", sectionName);
    }

    /**
     * Dispatches on drawer item ids, not list positions. Each fragment case keeps the back stack
     * at most two deep: Home at the bottom and one section above it. A section is added over Home
     * rather than replacing it, and any other section already shown is popped first. Selecting the
     * section already on screen only resets the toolbar, FAB and header icon. Ids 12, 13 and 15 start
     * separate activities and 9 logs out, so those leave the stack as it is.
     */
    public void selectItem(int position, boolean isFromNotificationCancel, int selectedTabIndex) {
        // fragment update with the main content
        switch (position) {
            // Deals is a separate activity; the current fragment and back stack are left
            // unchanged.
            case 15:
                // show deals module
                startDealModule();
                break;
            case 0:
                // Home resets the toolbar and always shows the header logo, even when Home is
                // already on screen and nothing else changes.
                Fragment homeFrag = getSupportFragmentManager().findFragmentById(R.id.content);
                removeScrollFlags();
                fab.setVisibility(View.GONE);
                headerIconImage.setVisibility(View.VISIBLE);
                if (!(homeFrag instanceof HomeFragment)) {

                    try {
                        FragmentManager manager = getSupportFragmentManager();
                        // getBackStackEntryCount is read again on each pass while popBackStack
                        // only queues the pop, so the loop runs once per entry that existed when
                        // it started.
                        for (int i = 0; i < manager.getBackStackEntryCount(); ++i) {
                            manager.popBackStack();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    Fragment fragment = HomeFragment.newInstance();
                    getSupportActionBar().setTitle("");

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Another pop is queued on the same manager before the Home add is committed;
                    // all of these are queued asynchronously, so they run after this method
                    // returns.
                    fragmentManager.popBackStack();


                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, fragment);
                    fragmentTransaction.commit();
                }
                break;

            // Orders: title set, toolbar made scrollable, FAB and logo hidden; a fragment is
            // created only when Orders is not already the current fragment.
            case 1:
                getSupportActionBar().setTitle(R.string.orders);
                setScrollFlags();
                fab.setVisibility(View.GONE);
                headerIconImage.setVisibility(View.GONE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
                // When Orders is already showing, the requested tab and cancel flag are ignored,
                // so a notification arriving while Orders is open does not switch tabs.
                if (!(fragment instanceof OrderTabsFragment)) {

                    // Only a non-Home section is popped, so Home stays at the bottom and Orders is
                    // added above it, never replacing it.
                    if (fragment != null && !(fragment instanceof HomeFragment)) {
                        fragmentManager.popBackStack();
                    }
                    // The arguments set next replace whatever Bundle newInstance set, so any tab
                    // index stored there by newInstance is dropped; only the cancel flag travels
                    // in arguments.
                    fragment = OrderTabsFragment.newInstance(selectedTabIndex);
                    Bundle args = new Bundle();
                    args.putBoolean("isFromNotificationCancel", isFromNotificationCancel);
                    fragment.setArguments(args);

                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, fragment);
                    fragmentTransaction.commit();
                }
                break;
            case 2:
                getSupportActionBar().setTitle(R.string.catalog);
                setScrollFlags();
                // Catalog is the only section that can show the add-product FAB, and only when
                // that feature flag is on.
                if (isShowAddProduct) {
                    fab.setVisibility(View.VISIBLE);
                }
                headerIconImage.setVisibility(View.GONE);
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragment = getSupportFragmentManager().findFragmentById(R.id.content);
                if (!(fragment instanceof CatalogTabFragment)) {
                    if (fragment != null && !(fragment instanceof HomeFragment)) {
                        fragmentManager.popBackStack();
                    }
                    fragment = CatalogTabFragment.newInstance(selectedTabIndex);
                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, fragment);
                    fragmentTransaction.commit();

                }

                break;
            case 3:

                getSupportActionBar().setTitle(R.string.payments);
                setScrollFlags();
                fab.setVisibility(View.GONE);
                headerIconImage.setVisibility(View.GONE);
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragment = getSupportFragmentManager().findFragmentById(R.id.content);
                if (!(fragment instanceof PaymentFragment)) {
                    if (fragment != null && !(fragment instanceof HomeFragment)) {
                        fragmentManager.popBackStack();
                    }
                    fragment = PaymentFragment.newInstance(selectedTabIndex);
                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, fragment);
                    fragmentTransaction.commit();
                }
                break;
            case 4:

                getSupportActionBar().setTitle(R.string.returns);
                setScrollFlags();
                fab.setVisibility(View.GONE);
                headerIconImage.setVisibility(View.GONE);
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragment = getSupportFragmentManager().findFragmentById(R.id.content);
                if (!(fragment instanceof ReturnsTabFragment)) {
                    if (fragment != null && !(fragment instanceof HomeFragment)) {
                        fragmentManager.popBackStack();
                    }
                    // Returns and Promotions receive an empty Bundle as arguments, which
                    // overwrites any arguments their newInstance set.
                    fragment = ReturnsTabFragment.newInstance();
                    Bundle bundle = new Bundle();
                    fragment.setArguments(bundle);
                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, fragment);
                    fragmentTransaction.commit();
                }
                break;
            case 5:

                getSupportActionBar().setTitle(R.string.promotions);
                setScrollFlags();
                fab.setVisibility(View.GONE);
                headerIconImage.setVisibility(View.GONE);
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragment = getSupportFragmentManager().findFragmentById(R.id.content);
                if (!(fragment instanceof PromotionsTabFragment)) {
                    if (fragment != null && !(fragment instanceof HomeFragment)) {
                        fragmentManager.popBackStack();
                    }
                    fragment = PromotionsTabFragment.newInstance();
                    Bundle bundle = new Bundle();
                    fragment.setArguments(bundle);
                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, fragment);
                    fragmentTransaction.commit();
                }
                break;
            case 7:
                getSupportActionBar().setTitle(R.string.support);
                // Support keeps the toolbar pinned, like Home and Account.
                removeScrollFlags();
                fab.setVisibility(View.GONE);
                headerIconImage.setVisibility(View.GONE);
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragment = getSupportFragmentManager().findFragmentById(R.id.content);
                if (!(fragment instanceof TicketHistoryFragment)) {
                    if (fragment != null && !(fragment instanceof HomeFragment)) {
                        fragmentManager.popBackStack();
                    }
                    fragment = TicketHistoryFragment.newInstance();
                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, fragment);
                    fragmentTransaction.commit();
                }
                break;

            case 8:
                getSupportActionBar().setTitle(R.string.notification_setting);
                setScrollFlags();
                fab.setVisibility(View.GONE);
                headerIconImage.setVisibility(View.GONE);
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragment = getSupportFragmentManager().findFragmentById(R.id.content);
                if (!(fragment instanceof NotificationSettingFragment)) {
                    if (fragment != null && !(fragment instanceof HomeFragment)) {
                        fragmentManager.popBackStack();
                    }
                    fragment = NotificationSettingFragment.newInstance();
                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, fragment);
                    fragmentTransaction.commit();
                }
                break;
            case 12:
                // show qr code activity
                startQRCodeActivity();
                break;
            case 13:
                // The payout calculator is a separate activity and is not tracked by the fragment
                // back stack.
                startActivity(new Intent(this, PayoutCalculatorActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 9:
                // Logout waits for the server's reply; the drawer still closes at once, but the
                // user stays in until an "OK" arrives.
                logoutRequest();
                break;
            // Account is not a drawer entry; it is reached from the drawer header, KYC redirects
            // and the lead-stage check.
            case 10:
                getSupportActionBar().setTitle(R.string.account);
                removeScrollFlags();
                fab.setVisibility(View.GONE);
                headerIconImage.setVisibility(View.GONE);
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragment = getSupportFragmentManager().findFragmentById(R.id.content);
                if (!(fragment instanceof AccountTabStripFragment)) {
                    if (fragment != null && !(fragment instanceof HomeFragment)) {
                        fragmentManager.popBackStack();
                    }
                    Fragment accountFragment = AccountTabStripFragment.newInstance();
                    // The reference is kept so a lead-stage response that arrives after this point
                    // can still be passed to the fragment.
                    this.fragment = (AccountTabStripFragment) accountFragment;
                    // Arguments are set only when a lead stage is known; otherwise the fragment
                    // gets none, and a later account response reaches it through
                    // doAfterFetchDataAccount instead.
                    if (leadStage != null && leadStage.data != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("reason", leadStage.data.PT_Doc_Rejection_Reason__c);
                        bundle.putString("msg", leadStage.data.PT_Lead_Stage__c);
                        accountFragment.setArguments(bundle);
                    }
                    fragmentTransaction.addToBackStack(accountFragment.getClass().getName());
                    fragmentTransaction.add(R.id.content, accountFragment);
                    fragmentTransaction.commit();
                }
                break;
        }

        // Highlight the selected item and close the drawer
        if (position <= 9) {
            // Only ids 0 to 9 change the highlight, so Account (10), the QR code screen (12), the
            // calculator (13) and deals (15) leave the previous entry highlighted.
            changeIconPressedState(position);
        }
        // The drawer closes after every selection, including ids that match no case.
        mDrawerLayout.closeDrawer(drawerContent);
    }

    /**
     * Server-side logout through a URL read from the GTM loader; local data is cleared only when
     * the call succeeds.
     */
    private void logoutRequest() {
        String url = GTMLoader.getInstance(this).getAPI_SELLER_LOGOUT();
        StringRequest request = new StringRequest(this, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String o) {
                // Only a reply equal to "OK", ignoring case, triggers the local logout; any other
                // body or an error keeps the session, and the error is only printed.
                if (o.equalsIgnoreCase("OK")) {
                    logout();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        VolleyWrapper.getRequestQueue().add(request);
    }


    /**
     * Clears local session data and returns to login; it also runs from an auth failure on
     * validation, and that path does not call the server logout.
     */
    private void logout() {
        String language = AppSharedPreference.getString("app_language", Utils.getDefaultLanguage(), this);
        boolean isShowFeatures = AppSharedPreference.getBoolean("new_features", false, this);
        long laterTime = AppSharedPreference.getLong("later_update", 0l, this);
        // clearPreferences wipes every key, so the language, new-features flag and update-postpone
        // time are read first and written back, and only those three survive logout.
        AppSharedPreference.clearPreferences(NewHomeActivity.this);
        AppSharedPreference.putString("app_language", language, this);
        AppSharedPreference.putBoolean("new_features", isShowFeatures, this);
        AppSharedPreference.putLong("later_update", laterTime, this);
        AnalyticsHelper.logEvent("UI Actions", "Logout", "Logouts from a user");
        Intent in = new Intent(NewHomeActivity.this, NewLoginActivity.class);
        // CLEAR_TOP removes activities above an existing login screen in the task, and finish()
        // removes this one, so back from login does not return here.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    /**
     * Exactly the entries whose id equals index are marked pressed and all others unpressed, then
     * the adapter redraws; an index that matches no entry leaves every entry unpressed.
     */
    public void changeIconPressedState(int index) {
        for (int i = 0; i < mDrawerItems.size(); i++) {
            if (mDrawerItems.get(i).getId() == index) {
                mDrawerItems.get(i).setImageId(mDrawerItems.get(i).getPressedIcon());
                mDrawerItems.get(i).setStatus(true);
            } else {
                mDrawerItems.get(i).setImageId(mDrawerItems.get(i).getUnPressedIcon());
                mDrawerItems.get(i).setStatus(false);
            }
        }
        customDrawerLayoutAdapter.notifyDataSetChanged();
    }

    /**
     * Builds entries in display order; picker mode keeps only Orders among the flagged entries,
     * followed by the always-present items. Ids are stable across configurations, and each one is
     * the key that selectItem and setAnalyticsData switch on.
     */
    public void initDrawerList() {
        mDrawerItems = new ArrayList<DrawerItem>();
        // Home (id 0) is hidden in picker mode, which is why onCreate and onBackPressed treat
        // picker mode as its own top level.
        if (!isShowPickerApp) {
            DrawerItem mItem = new DrawerItem(getResources().getString(R.string.dashboard), R.drawable.new_home);
            mItem.setType("menu");
            mItem.setPressedIcon(R.drawable.new_home);
            mItem.setUnPressedIcon(R.drawable.new_home);
            mItem.setId(0);
            mDrawerItems.add(mItem);
        }
        // Orders is the one section forced on in picker mode, even if its flag is off.
        if (isShowOrders || isShowPickerApp) {
            DrawerItem mItem = new DrawerItem(getResources().getString(R.string.order_management), R.drawable.new_orders_home);
            mItem.setType("menu");
            mItem.setPressedIcon(R.drawable.new_orders_home);
            mItem.setUnPressedIcon(R.drawable.new_orders_home);
            mItem.setId(1);
            mDrawerItems.add(mItem);
        }
        if (isShowCatalogue && !isShowPickerApp) {
            DrawerItem mItem = new DrawerItem(getResources().getString(R.string.manage_catalog), R.drawable.new_catalogue);
            mItem.setType("menu");
            mItem.setPressedIcon(R.drawable.new_catalogue);
            mItem.setUnPressedIcon(R.drawable.new_catalogue);
            mItem.setId(2);
            mDrawerItems.add(mItem);
        }
        if (isShowPayments && !isShowPickerApp) {
            DrawerItem mItem = new DrawerItem(getResources().getString(R.string.payments), R.drawable.new_payment);
            mItem.setType("menu");
            mItem.setPressedIcon(R.drawable.new_payment);
            mItem.setUnPressedIcon(R.drawable.new_payment);
            mItem.setId(3);
            mDrawerItems.add(mItem);
        }
        // The payout calculator is the only entry with different pressed and unpressed icons.
        if (!isShowPickerApp) {
            DrawerItem mItem = new DrawerItem(getResources().getString(R.string.title_activity_payout_calculator), R.drawable.ic_payout_calculator_normal);
            mItem.setType("menu");
            mItem.setPressedIcon(R.drawable.ic_payout_calculator_selected);
            mItem.setUnPressedIcon(R.drawable.ic_payout_calculator_normal);
            mItem.setId(13);
            mDrawerItems.add(mItem);
        }
        if (isShowReturns && !isShowPickerApp) {
            DrawerItem mItem = new DrawerItem(getResources().getString(R.string.returns), R.drawable.new_returns);
            mItem.setType("menu");
            mItem.setPressedIcon(R.drawable.new_returns);
            mItem.setUnPressedIcon(R.drawable.new_returns);
            mItem.setId(4);
            mDrawerItems.add(mItem);
        }
        if (isShowQRcode && !isShowPickerApp) {
            DrawerItem mItem = new DrawerItem(getResources().getString(R.string.qrcode_text), R.drawable.qrcode_menu_icon);
            mItem.setType("menu");
            mItem.setPressedIcon(R.drawable.qrcode_menu_icon);
            mItem.setUnPressedIcon(R.drawable.qrcode_menu_icon);
            mItem.setId(12);
            mDrawerItems.add(mItem);
        }
        if (isShowPromotion && !isShowPickerApp) {
            DrawerItem mItem = new DrawerItem(getResources().getString(R.string.promotions), R.drawable.new_promotions);
            mItem.setType("menu");
            mItem.setPressedIcon(R.drawable.new_promotions);
            mItem.setUnPressedIcon(R.drawable.new_promotions);
            mItem.setId(5);
            mDrawerItems.add(mItem);
        }
        if (isShowWholesaleApp && !isShowPickerApp) {
            DrawerItem mItem = new DrawerItem(getResources().getString(R.string.wholesale), R.drawable.new_settings);
            mItem.setType("menu");
            mItem.setPressedIcon(R.drawable.new_settings);
            mItem.setUnPressedIcon(R.drawable.new_settings);
            mItem.setId(14);
            mDrawerItems.add(mItem);
        }
        // Entry 6 is typed "line" and has no pressed or unpressed icon set, while the rest are
        // "menu" entries; the adapter decides how each type is drawn.
        DrawerItem mItem = new DrawerItem(getResources().getString(R.string.write_us), R.drawable.feedback);
        mItem.setType("line");
        mItem.setId(6);
        mDrawerItems.add(mItem);
        mItem = new DrawerItem(getResources().getString(R.string.seller_support_text), R.drawable.new_write_us);
        mItem.setType("menu");
        mItem.setPressedIcon(R.drawable.new_write_us);
        mItem.setUnPressedIcon(R.drawable.new_write_us);
        mItem.setId(7);
        mDrawerItems.add(mItem);
        mItem = new DrawerItem(getResources().getString(R.string.notification_setting), R.drawable.new_settings);
        mItem.setType("menu");
        mItem.setPressedIcon(R.drawable.new_settings);
        mItem.setUnPressedIcon(R.drawable.new_settings);
        mItem.setId(8);
        mDrawerItems.add(mItem);
        // Deals appears when either deals sub-tab flag is set, in picker mode too.
        if (isShowDealCreateSubTab || isShowDealRedeemSubTab) {
            mItem = new DrawerItem(getResources().getString(R.string.deals_and_voucher_text), R.drawable.new_deals);
            mItem.setType("menu");
            mItem.setPressedIcon(R.drawable.new_deals);
            mItem.setUnPressedIcon(R.drawable.new_deals);
            mItem.setId(15);
            mDrawerItems.add(mItem);
        }
        // Logout is always added last; it sets a different initial icon than its pressed and
        // unpressed ones, so the icon changes after the first highlight pass.
        mItem = new DrawerItem(getResources().getString(R.string.logout), R.drawable.sign_out);
        mItem.setType("menu");
        mItem.setPressedIcon(R.drawable.new_logout);
        mItem.setUnPressedIcon(R.drawable.new_logout);
        mItem.setId(9);
        mDrawerItems.add(mItem);

    }

    private void startDealModule() {
        Intent dealModuleIntent = new Intent(NewHomeActivity.this, DealsActivity.class);
        startActivity(dealModuleIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Fills the rating views inside the given header view; any missing view or bad value is caught
     * and printed, which leaves the header partly filled.
     */
    private void createRatingHeader(View view, RatingResponse ratingResponse) {
        try {

            if (ratingResponse != null) {
                RatingBar bar = (RatingBar) view.findViewById(R.id.ratingBar1);
                bar.setRating((float) ratingResponse.display_rating);
                bar.setVisibility(View.VISIBLE);
                TextView ratingText = (TextView) view.findViewById(R.id.txtOverallRating);
                ratingText.setText(ratingResponse.display_rating + "");
                ratingText.setVisibility(View.VISIBLE);
                TextView txtCount = (TextView) view.findViewById(R.id.txtCount);
                txtCount.setText("(" + ratingResponse.sample_count + " " + getString(R.string.latest_5_review) + ")");
                // A zero sample count overrides the values just set: the bar, the number and the
                // count are hidden and the status reads "not rated".
                if (ratingResponse.sample_count == 0) {
                    bar.setVisibility(View.GONE);
                    ratingText.setVisibility(View.GONE);
                    ratingStatusText.setText(getString(R.string.not_rated));
                    txtCount.setVisibility(View.GONE);
                    txtCount.setText(getString(R.string.not_rated));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to get rating data
     */
    private void getRatingData(final View view) {
        // get rating URL
        String url = UrlBuilder.getApiUrl(this, GTMLoader.getInstance(getApplicationContext()).getAPI_RATING());


        // call Rating api
        GsonRequest<RatingResponse[]> gsonRequest = new GsonRequest<RatingResponse[]>(this, url, RatingResponse[].class, new Response.Listener<RatingResponse[]>() {

            // Only the first element of the response array is shown. The status text is set after
            // createRatingHeader, so "your rating" here overwrites the "not rated" that a zero
            // sample count set inside it.
            @Override
            public void onResponse(RatingResponse[] response) {
                try {

                    // A null or empty array means no rating, and the header views keep their
                    // layout state apart from the status text.
                    if (response != null && response.length > 0) {
                        createRatingHeader(view, response[0]);
                        ratingStatusText.setText(getString(R.string.your_rating_text));
                    } else {
                        ratingStatusText.setText(getString(R.string.not_rated));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
        // add request in volley request
        VolleyWrapper.getRequestQueue().add(gsonRequest);
    }

    /**
     * Builds a send intent whose body is five blank lines followed by a device footer; when more
     * than one mail app can handle it, one matching the checks below is targeted directly.
     */
    public void sendEmail(Context mContext, String[] emailList, String title, String subject, String message) {
        try {

            final android.content.pm.PackageManager pm = getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            String sendMessage = "";

            String manufacturer = android.os.Build.MANUFACTURER;
            String model = android.os.Build.MODEL;
            String Android = android.os.Build.VERSION.RELEASE;

            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailList);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

            sendMessage += "\n\n\n\n\n";
            // The footer reads app version, manufacturer with its first letter capitalised, model
            // and Android release, e.g. manufacturer "acme" becomes "Acme". An empty manufacturer
            // string makes charAt(0) throw, which the catch below absorbs, so no mail screen
            // opens.
            String extra = "-----------------------------------------------------------\nPaytm " + version + " on " + Character.toUpperCase(manufacturer.charAt(0)) + manufacturer.substring(1) + " " + model + " running Android " + Android;
            sendMessage += extra;
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, sendMessage);

            // prefer the Gmail app when it is installed
            final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
            // The loop has no break, so when several activities match, the last match in the query
            // order wins.
            ResolveInfo best = null;
            for (final ResolveInfo info : matches)
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                    best = info;

            // With no match, the intent stays implicit and the chooser lists every handler.
            if (best != null)
                emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            // The chooser is started on the passed context, not this activity, so the caller
            // decides the task it opens in.
            mContext.startActivity(Intent.createChooser(emailIntent, title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // if top left icon i.e. home button then drawer opens from left side
        if (item.getItemId() == android.R.id.home) {
            // Home-button taps are logged to analytics before the drawer is toggled.
            AnalyticsHelper.initializeGTMHandler();
            AnalyticsHelper.setAnalyticsDataEvent(NewHomeActivity.this, "seller_panel_left_nav_clicked");
            if (mDrawerLayout.isDrawerOpen(drawerContent)) {
                mDrawerLayout.closeDrawer(drawerContent);
            } else {
                // The drawer does not open while the showcase view is on screen, matching the
                // back-button guard.
                if (Utils.showcaseView == null || !Utils.showcaseView.isShowing()) {
                    mDrawerLayout.openDrawer(drawerContent);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens KYC details with fixed "Documents Not Uploaded" values for both the rejection type and
     * message extras.
     */
    private void openKYC() {
        Intent account = new Intent(this, KycDetailsActivity.class);
        account.putExtra("rejeType", "Documents Not Uploaded");
        account.putExtra("rejeMsg", "Documents Not Uploaded");
        startActivity(account);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * First link of the startup chain: validates the session and passes the result to
     * doAfterFetchData.
     */
    private void fetchData(String url) {
        GsonRequest<ValidationLoginItem> request = new GsonRequest<ValidationLoginItem>(this, Request.Method.GET, url, ValidationLoginItem.class, new Response.Listener<ValidationLoginItem>() {
            @Override
            public void onResponse(ValidationLoginItem response) {
                try {
                    doAfterFetchData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only an auth failure logs out; network and server errors are ignored, so the
                // user stays on the screen.
                if (error instanceof AuthFailureError) {
                    Log.d("paytm", "login error");
                    logout();
                }
            }
        });
        VolleyWrapper.getRequestQueue().add(request);
    }

    private void doAfterFetchData(ValidationLoginItem validationLoginItem) {
        this.sfState = validationLoginItem.sf_state;
        // A zero sf_state ends the chain; any other value fetches the account lead stage.
        if (sfState != 0) {
            fetchDataAccount(UrlBuilder.getAccountKyc(this));
        }
    }

    private void fetchDataAccount(String url) {
        GsonRequest<LeadStage> request = new GsonRequest<LeadStage>(this, Request.Method.GET, url, LeadStage.class, new Response.Listener<LeadStage>() {
            @Override
            public void onResponse(LeadStage response) {
                try {
                    doAfterFetchDataAccount(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed account request is only printed, so the lead stage stays as it was, for
                // example the local KYC value from onCreate.
                error.printStackTrace();
            }
        });
        VolleyWrapper.getRequestQueue().add(request);
    }

    private void doAfterFetchDataAccount(LeadStage response) {
        leadStage = response;
        rejeMsg = response.data.PT_Lead_Stage__c;
        Log.d("ok", "" + rejeMsg);
        // Any stage other than "Ok For Creation" or "MID Created" (case-insensitive) shows the
        // stage in the drawer, updates an existing Account fragment and then switches to Account;
        // a null data or stage throws, and fetchDataAccount's catch absorbs it.
        if (!rejeMsg.equalsIgnoreCase("Ok For Creation") && !rejeMsg.equalsIgnoreCase("MID Created")) {
            customDrawerLayoutAdapter.setMsg(rejeMsg);
            customDrawerLayoutAdapter.notifyDataSetChanged();
            // The existing fragment is updated before selectItem runs, because selectItem(10)
            // creates no new fragment when Account is already on screen.
            if (fragment != null) {
                fragment.doAfterFetchDataAccount(response);
            }
            selectItem(10, false, 0);
        }
    }


    private void startQRCodeActivity() {
        Intent qrCodeIntent = new Intent(NewHomeActivity.this, AddQRCodeActivity.class);
        startActivity(qrCodeIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Fetches warehouse details from a GTM-configured endpoint with a JSON content type and caches
     * the raw response string.
     */
    private void getWareHouseDetails() {
        String url = UrlBuilder.getApiUrl(NewHomeActivity.this, GTMLoader.getInstance(getApplicationContext()).getAPI_WAREHOUSE_DETAILS());
        StringRequest request = new StringRequest(NewHomeActivity.this, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                // Any response text containing "error" anywhere is not cached, so an earlier
                // stored value stays; no error listener is passed.
                if (s != null && !s.contains("error")) {
                    AppSharedPreference.putString("ware_house_json", s, NewHomeActivity.this);

                }
            }
        }, null);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "application/json");
        request.setHeader(headerMap);
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * Shows an update dialog when the response does not contain this app's version name.
     */
    private void checkAppUpdate() {
        try {
            String url = GTMLoader.getInstance(getApplicationContext()).getAPI_CHECK_UPADTE();
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            final String version = info.versionName;
            final String pkg = info.packageName;
            StringRequest request = new StringRequest(this, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // This is a substring test, e.g. version "5.2" inside a response of
                        // "5.2.1" counts as current, so no dialog is shown; a response without
                        // "5.2" anywhere shows the dialog.
                        if (response != null && !response.trim().contains(version)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewHomeActivity.this);
                            builder.setPositiveButton(NewHomeActivity.this.getString(R.string.update), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        String url = "market://details?id=" + pkg;
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        startActivity(i);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                            builder.setTitle(getString(R.string.update));
                            builder.setMessage(NewHomeActivity.this.getString(R.string.update_msg));
                            // Cancel has no listener; it only dismisses the dialog, and the next
                            // check shows it again.
                            builder.setNegativeButton(NewHomeActivity.this.getString(R.string.cancel), null);
                            builder.create().show();
                        }
                    } catch (Exception e) {
                    }
                }
            }, null);
            VolleyWrapper.getRequestQueue().add(request);
        } catch (Exception e) {
        }
    }
}
