/*
 * Runs a merchant home screen with a navigation drawer, dispatching every drawer tap through
 * selectItem by item id rather than list position. onCreate builds the toolbar and drawer, shows
 * the warehouse fragment through selectItem(0, 0), and parses the stored user_info_json into
 * merchantAccountInfoArray to show the first account's email. selectItem swaps fragments in
 * R.id.content so that at most one child fragment sits above the home fragment, and it resets the
 * title, header logo and app-bar scrolling to match. Back presses close the drawer, pop the child
 * fragment, or need a second press within two seconds to finish from home. Logout clears
 * preferences except three keys and returns to login.
 */
package com.paytm.merchants.activities.newsignup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.addqrcode.AddQRCodeActivity;
import com.paytm.merchants.activities.login.NewLoginActivity;
import com.paytm.merchants.adapters.DrawerListAdapter;
import com.paytm.merchants.fragments.helpdesk.TicketHistoryFragment;
import com.paytm.merchants.fragments.newsignup.NewBusinessWarehouseFragment;
import com.paytm.merchants.models.DrawerItem;
import com.paytm.merchants.models.response.MerchantInfo;
import com.paytm.merchants.models.response.NewMerchantAccountInfo;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen activity; its public fields and helper methods such as popBackStack, setScrollFlags
 * and removeScrollFlags can be called from outside.
 */
public class NewBusinessWarehouseFinancialActivity extends AppCompatActivity {


    public DrawerLayout mDrawerLayout;
    public ListView mDrawerList;
    public ActionBarDrawerToggle mDrawerToggle;
    /**
     * Order matches ListView positions, and DrawerItemClickListener turns a position back into the
     * item's id through this list.
     */
    public ArrayList<DrawerItem> mDrawerItems;
    public DrawerListAdapter customDrawerLayoutAdapter;
    public TextView text_email;
    public Toolbar toolbar;
    public TextView faqText;
    public View drawerContent;
    /**
     * Set by the first back press on the home fragment and cleared by a delayed Runnable 2000 ms
     * later.
     */
    public boolean doubleBackToExitPressedOnce = false;
    /**
     * Stays null until onCreate parses the stored JSON; only index 0 is ever read.
     */
    public NewMerchantAccountInfo merchantAccountInfoArray[];
    public AppBarLayout appBarLayout;
    public RelativeLayout relToolContainer;
    public ImageView headerIconImage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_business_warehouse);
        // Keeps the soft keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        toolbar = findViewById(R.id.tool_bar);
        headerIconImage = toolbar.findViewById(R.id.headerIconImage);
        headerIconImage.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String currentLanguage = Utils.getDefaultLanguage();
        if (currentLanguage.equals("hi")) {
            headerIconImage.setImageResource(R.drawable.paytm_seller_logo_new);
        }else {
            headerIconImage.setImageResource(R.drawable.paytm_seller_logo_new);
        }
        faqText =  toolbar.findViewById(R.id.faqText);
        getSupportActionBar().setTitle("");

        drawerContent = findViewById(R.id.left_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.list);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // Must run before the adapter is built on the next line, because the adapter is handed
        // mDrawerItems and would otherwise receive null.
        initDrawerList();
        customDrawerLayoutAdapter = new DrawerListAdapter(this, mDrawerItems);
        appBarLayout=findViewById(R.id.appBarLayout);
        relToolContainer= findViewById(R.id.toolContainer) ;
        text_email = findViewById(R.id.text_email);
        mDrawerList.setAdapter(customDrawerLayoutAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        mDrawerToggle = new ActionBarDrawerToggle(this,                 /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.string.drawer_open, /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        ) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        // Registers the toggle so drawer slides animate the home-as-up icon.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Placed after every findViewById, because case 0 calls removeScrollFlags
        // (relToolContainer, appBarLayout) and uses headerIconImage and mDrawerLayout.
        selectItem(0, 0);

        // A parse failure, a null result or an empty array throws when index 0 is read; the catch
        // swallows it and text_email keeps its layout text.
        try {
            String user_info_json = AppSharedPreference.getString("user_info_json", "", NewBusinessWarehouseFinancialActivity.this);
            Gson json = new Gson();
            merchantAccountInfoArray = json.fromJson(user_info_json, NewMerchantAccountInfo[].class);
            MerchantInfo merchantInfo = merchantAccountInfoArray[0].merchant;
            // A null or empty email shows "N/A" instead of a blank line.
            if (merchantInfo.email_id != null && !merchantInfo.email_id.equalsIgnoreCase("")) {
                text_email.setText(merchantInfo.email_id);
            } else {
                text_email.setText("N/A");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Tapping the email row in the drawer returns to the home fragment.
        findViewById(R.id.emailLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(0, 0);
            }
        });
    }
    /**
     * Only makes the header logo visible again; it does not touch the fragment back stack.
     */
    public void popBackStack(){
        headerIconImage.setVisibility(View.VISIBLE);
    }

    /**
     * Ids are not positions: position 0 holds id 1 (QR code), 1 holds id 4 (support) and 2 holds
     * id 3 (logout), and selectItem switches on these ids.
     */
    public void initDrawerList() {
        mDrawerItems = new ArrayList<>();
        DrawerItem homeItem = new DrawerItem(getResources().getString(R.string.qrcode_text), R.drawable.qrcode_menu_icon);
        homeItem.setType("menu");
        homeItem.setPressedIcon(R.drawable.qrcode_menu_icon);
        homeItem.setUnPressedIcon(R.drawable.qrcode_menu_icon);
        homeItem.setId(1);
        mDrawerItems.add(homeItem);


        DrawerItem supportTicketItem = new DrawerItem(getResources().getString(R.string.seller_support_text), R.drawable.new_write_us);
        supportTicketItem.setType("menu");
        supportTicketItem.setPressedIcon(R.drawable.new_write_us);
        supportTicketItem.setUnPressedIcon(R.drawable.new_write_us);
        supportTicketItem.setId(4);
        mDrawerItems.add(supportTicketItem);



        DrawerItem logoutItem = new DrawerItem(getResources().getString(R.string.logout), R.drawable.new_logout);
        logoutItem.setType("menu");
        logoutItem.setPressedIcon(R.drawable.new_logout);
        logoutItem.setUnPressedIcon(R.drawable.new_logout);
        logoutItem.setId(3);
        mDrawerItems.add(logoutItem);

    }

    /**
     * Lets the toolbar container scroll off with content and come back on any downward scroll,
     * then expands the app bar with animation.
     */
    public void setScrollFlags(){
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) relToolContainer.getLayoutParams();
        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        relToolContainer.setLayoutParams(layoutParams);
        appBarLayout.setExpanded(true, true);
    }

    /**
     * Flags of 0 pin the toolbar container so it no longer scrolls; the app bar is then asked to
     * collapse with animation.
     */
    public void removeScrollFlags(){
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) relToolContainer.getLayoutParams();
        layoutParams.setScrollFlags(0);
        relToolContainer.setLayoutParams(layoutParams);
        appBarLayout.setExpanded(false, true);
    }



    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can refresh its icon after rotation or other configuration
        // changes.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Marks the item whose id matches as pressed and every other item as unpressed, then redraws
     * the list; with id 4 only the support item gets its pressed icon and status true, and an
     * unknown id leaves all items unpressed.
     */
    public void changeIconPressedState(int pressedIconID) {
        int itemSize = mDrawerItems.size();
        for (int i = 0; i < itemSize; i++) {
            if (mDrawerItems.get(i).getId() == pressedIconID) {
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
     * Maps a tapped row to its item id, so position 1 opens selectItem(4, 0), the support screen.
     */
    public class DrawerItemClickListener implements ListView.OnItemClickListener {
        private DrawerItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // The second argument is always 0, and selectItem does not read its position
            // parameter.
            selectItem(mDrawerItems.get(position).getId(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer, but opening is suppressed while Utils.showcaseView
        // is showing; closing always works.
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(drawerContent))
                mDrawerLayout.closeDrawer(drawerContent);
            else {
                if (Utils.showcaseView == null || !Utils.showcaseView.isShowing()) {
                    mDrawerLayout.openDrawer(drawerContent);
                }
            }
        }

        // Still passed to super so the base class sees every menu item.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Switches on a drawer item id (0 is home, used at startup and by the email row); any id not
     * listed falls through to just closing the drawer.
     */
    public void selectItem(int pressedIconId, int position) {
        Fragment fragmentTransaction;

        switch (pressedIconId) {

            case 0: {
                getSupportActionBar().setTitle("");
                removeScrollFlags();
                headerIconImage.setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // Whatever fragment is currently shown in the content container, or null before
                // the first add.
                fragmentTransaction = getSupportFragmentManager().findFragmentById(R.id.content);
                if (!(fragmentTransaction instanceof NewBusinessWarehouseFragment)) {
                    // Requests a pop of the child fragment so the home fragment underneath becomes
                    // visible again.
                    if (fragmentTransaction != null && !(fragmentTransaction instanceof NewBusinessWarehouseFragment)) {
                        fragmentManager.popBackStack();
                    }

                    // popBackStack is asynchronous, so the count still includes the entry just
                    // popped: with home plus support on the stack the count is 2 and no second
                    // home is added, while on first launch the container is empty, the count is 0
                    // and home is added.
                    if (fragmentManager.getBackStackEntryCount() == 0) {
                        Fragment fragment = NewBusinessWarehouseFragment.newInstance();
                        Bundle arg = new Bundle();
                        fragment.setArguments(arg);
                        // Home is itself a back-stack entry, which is why onBackPressed intercepts
                        // back while home is on top.
                        ft.addToBackStack(fragment.getClass().getName());
                        ft.add(R.id.content, fragment);
                        ft.commit();
                    }

                }

                break;
            }

            case 1: {
                // Any exception while popping is printed and ignored so the QR code screen still
                // opens.
                try {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = getSupportFragmentManager().findFragmentById(R.id.content);
                    if (fragmentTransaction != null && !(fragmentTransaction instanceof NewBusinessWarehouseFragment)) {
                        fragmentManager.popBackStack();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                getSupportActionBar().setTitle("");
                removeScrollFlags();
                headerIconImage.setVisibility(View.VISIBLE);
                // Opens a separate activity, so the content container shows home again when the
                // user returns.
                startQRCodeActivity();
                break;
            }
            case 4: {
                getSupportActionBar().setTitle(R.string.support);
                removeScrollFlags();
                headerIconImage.setVisibility(View.GONE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                fragmentTransaction = getSupportFragmentManager().findFragmentById(R.id.content);
                // Does nothing if the support list is already on top, so repeated taps do not
                // stack copies.
                if (!(fragmentTransaction instanceof TicketHistoryFragment)) {
                    // Pops any non-home child first, so the support list always sits directly
                    // above home.
                    if (fragmentTransaction != null && !(fragmentTransaction instanceof NewBusinessWarehouseFragment)) {
                        fragmentManager.popBackStack();
                    }
                    TicketHistoryFragment fragment = TicketHistoryFragment.newInstance();
                    ft.addToBackStack(fragment.getClass().getName());
                    ft.add(R.id.content, fragment);
                    ft.commit();

                }
                break;

            }

            // Logout finishes this activity, but the drawer close below still runs.
            case 3: {
                logout();
                break;
            }

        }

        // Runs after every id, including unknown ones and case 1.
        mDrawerLayout.closeDrawer(drawerContent);


    }

    private void startQRCodeActivity() {
        Intent intent = new Intent(this, AddQRCodeActivity.class);
        startActivity(intent);
        // Slides the new screen in from the right over the outgoing one.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    @Override
    public void onBackPressed() {
        try {
            // While Utils.showcaseView is showing, back is swallowed and nothing happens.
            if (Utils.showcaseView != null && Utils.showcaseView.isShowing()) {
            } else {
                if (mDrawerLayout.isDrawerOpen(drawerContent)) {
                    mDrawerLayout.closeDrawer(drawerContent);
                } else {
                    Fragment fragmentTransaction = getSupportFragmentManager().findFragmentById(R.id.content);
                    // On the home fragment a first press at t=0 shows the toast; a second press at
                    // t=1.5 s finishes the activity, but one at t=2.5 s finds the flag cleared and
                    // shows the toast again.
                    if (fragmentTransaction instanceof NewBusinessWarehouseFragment) {
                        if (doubleBackToExitPressedOnce) {
                            finish();
                            return;
                        }
                        doubleBackToExitPressedOnce = true;
                        ToastUtils.showToast(NewBusinessWarehouseFinancialActivity.this, getString(R.string.click_back_again));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doubleBackToExitPressedOnce = false;
                            }
                        }, 2000);
                        return;
                    }else {
                        // For a child fragment the title and logo are reset before super pops the
                        // back stack back to home.
                        getSupportActionBar().setTitle("");
                        headerIconImage.setVisibility(View.VISIBLE);
                        super.onBackPressed();
                        removeScrollFlags();
                    }

                }
            }
        } catch (Exception e) {
            // Any exception during back handling is printed and the press is otherwise ignored.
            e.printStackTrace();
        }
    }

    private void logout() {
        //Clear the preferences except language, new features and later update
        boolean isEnglish = AppSharedPreference.getBoolean("language_english", true, NewBusinessWarehouseFinancialActivity.this);
        boolean ff_newFeatures = AppSharedPreference.getBoolean("new_features", false, NewBusinessWarehouseFinancialActivity.this);
        long laterUpdate = AppSharedPreference.getLong("later_update", 0, NewBusinessWarehouseFinancialActivity.this);


        AppSharedPreference.clearPreferences(NewBusinessWarehouseFinancialActivity.this);


        AppSharedPreference.putBoolean("language_english", isEnglish, NewBusinessWarehouseFinancialActivity.this);
        AppSharedPreference.putBoolean("new_features", ff_newFeatures, NewBusinessWarehouseFinancialActivity.this);
        AppSharedPreference.putLong("later_update", laterUpdate, NewBusinessWarehouseFinancialActivity.this);

        Intent intent = new Intent(this, NewLoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP plus finish() keeps the user from navigating back into this
        // screen after logging out.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }


    /**
     * Builds a send intent to the given recipients and subject whose body is a device footer, then
     * opens it through a chooser started from the passed context.
     */
    public void sendEmail(Context context, String[] emailReceipients, String emailChooserTitle, String emailSubject, String extraText) {
        try {
            // Android version
            String androidOS = Build.VERSION.RELEASE;

            // App version
            String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            // Device manufacturer
            String deviceModel = android.os.Build.MANUFACTURER;


            // The footer holds the app versionName, the manufacturer with its first letter
            // upper-cased ("samsung" becomes "Samsung"), the model and the Android release; an
            // empty manufacturer makes charAt(0) throw, and the catch below stops the send.
            String emailTail = "\n\n\n\n\n" + "-----------------------------------------------------------" + "\n" + "Paytm " + appVersion + " on " + Character.toUpperCase(deviceModel.charAt(0)) + deviceModel.substring(1) + " " + android.os.Build.MODEL + " running Android " + androidOS;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, emailReceipients);
            intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            intent.putExtra(Intent.EXTRA_TEXT, emailTail);

            ResolveInfo best = null;
            PackageManager pm = getPackageManager();
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
            // Prefer a Gmail activity when one is installed
            for (final ResolveInfo info : resolveInfos)
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                    best = info;
            // When several activities match, the last matching one in the query result wins; with
            // none, the intent is left unpinned and the chooser lists every handler.
            if (best != null)
                intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            context.startActivity(Intent.createChooser(intent, emailChooserTitle));
        } catch (Exception e) {
            // A missing package info, an empty manufacturer or a failed launch is printed and no
            // email screen opens.
            e.printStackTrace();
        }

    }

    /**
     * Emails the contact address with a subject built from the "from" string, the first account's
     * company_name and " (MID: " plus its id; if parsing in onCreate failed, the array is null,
     * the throw is caught and nothing is sent.
     */
    private void actionWriteToUs() {
        try {
            MerchantInfo merchantInfo = merchantAccountInfoArray[0].merchant;
            sendEmail(this,
                    new String[]{getResources().getString(R.string.contact_us)},
                    getResources().getString(R.string.email),
                    getResources().getString(R.string.from) + " " + merchantInfo.company_name + " (MID: " + merchantInfo.id + ")", "/n/n/n");



        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
