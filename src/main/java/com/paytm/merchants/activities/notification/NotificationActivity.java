/*
 * Hosts a tabbed pager of notification pages with latest/oldest labels, a refine filter dialog and
 * a menu action that deletes every stored notification. onCreate wires the toolbar and builds the
 * pager adapter. It opens the tab given by the "tabPosition" extra, loads all notifications from
 * the database and records the selected page as tabs change. Results go back to the caller: code 1
 * with check and cancel flags through clickNotificationItem, and code 2 on back or up. The static
 * comparator orders notifications by their parsed date, newest first, and sortedNotificationsList
 * applies it to a list in place.
 */
package com.paytm.merchants.activities.notification;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.paytm.merchants.R;
import com.paytm.merchants.adapters.NotificationPagerAdapter;
import com.paytm.merchants.adapters.RefineDialogListAdapter;
import com.paytm.merchants.database.PaytmSellerDB;
import com.paytm.merchants.models.Notification.Notification;
import com.paytm.merchants.widget.PagerSlideTabStrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Activity to display Notification list.
 */
public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Descending by date: for "…T10:00:00.000Z" against "…T09:00:00.000Z", Long.compare(09:00 ms,
     * 10:00 ms) is negative, so the 10:00 notification sorts first. A null date on either side
     * makes the pair compare as equal.
     */
    public static Comparator<Notification> compareNotificationList = new Comparator<Notification>() {
        @Override
        public int compare(Notification notification, Notification compareNotification1) {
            final String notification1 = notification.date;
            final String compareNotification = compareNotification1.date;

            if ((notification1 != null) && (compareNotification != null)) {
                // The pattern reads milliseconds and a literal "Z", e.g. "2016-11-25T02:45:30.000Z". A
                // new formatter is made on every compare because SimpleDateFormat is not
                // thread-safe.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                Date date1 = null;
                Date date2 = null;

                try {
                    date1 = dateFormat.parse(notification1);
                    date2 = dateFormat.parse(compareNotification);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When either string fails to parse, the exception is only printed and the pair is
                // treated as equal.
                if ((date1 == null) || (date2 == null)) {
                    return 0;
                }
                // Passing date2 first reverses the natural order, which gives newest first.
                return Long.compare(date2.getTime(), date1.getTime());

            } else {
                return 0;
            }
        }
    };
    public FrameLayout content;
    public TextView latestTextOption, oldestTextOption;
    public ProgressBar mProgressDialog;
    public Toolbar toolbar;
    /**
     * Written only by the page-change listener, so it stays 0 until the user changes tabs, even
     * when tabPos opened another tab.
     */
    public int selectedPage;
    public PagerSlideTabStrip tabs;
    public ViewPager pager;
    public NotificationPagerAdapter adapter;
    /**
     * Replaced in onCreate by the full list read from the database.
     */
    public List<Notification> notificationsList = new ArrayList<>();
    public int tabPos = 0;

    /**
     * Recolours the two labels only, the chosen one blue and the other gray; no list is reordered
     * here.
     */
    private void latestSelectOption() {
        latestTextOption.setTextColor(getResources().getColor(R.color.paytm_blue));
        oldestTextOption.setTextColor(getResources().getColor(R.color.gray));
    }

    private void oldestSelectOption() {
        latestTextOption.setTextColor(getResources().getColor(R.color.gray));
        oldestTextOption.setTextColor(getResources().getColor(R.color.paytm_blue));
    }

    /**
     * Grays both sort labels, then opens the filter dialog with three fixed category names.
     */
    private void refineSelectOption() {
        latestTextOption.setTextColor(getResources().getColor(R.color.gray));
        oldestTextOption.setTextColor(getResources().getColor(R.color.gray));

        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("Payments");
        arrayList.add("Orders");
        arrayList.add("Catalogs");
        showNotificationDialog(arrayList);
    }

    /**
     * Builds 31 notifications for i = 0..30, all with the same date. Even i get category 0 and odd
     * i get category 1. Within each category readStatus alternates starting at 1: i=0 gives 1, i=2
     * gives 0, i=1 gives 1, i=3 gives 0. The whole list is stored in one database call.
     */
    private void setDummyData() {
        final List<Notification> notificationList = new ArrayList<>();
        boolean notificationFlag =false;
        boolean messageFlag = false;
        for (int i = 0; i <= 30; i++) {
            Notification notification = new Notification();

            if (i % 2 == 0) {
                if (notificationFlag){
                    notification.readStatus = 0;
                    notificationFlag = false;
                } else {
                    notification.readStatus = 1;
                    notificationFlag = true;
                }
                notification.notificationCategory = 0;
                notification.title = "Title notifications "+(i+1);
                notification.detail = "This is description text for notifications";
                notification.date = "2016-11-25T02:45:30.000Z";
            } else {
                if (messageFlag){
                    notification.readStatus = 0;
                    messageFlag = false;
                } else {
                    notification.readStatus = 1;
                    messageFlag = true;
                }
                notification.notificationCategory = 1;
                notification.title = "Title for msg"+(i+1);
                notification.detail = "This is description text for messages";
                notification.date = "2016-11-25T02:45:30.000Z";
            }

            notificationList.add(notification);
        }
        PaytmSellerDB.getInstance(getApplicationContext()).addNotificationList(notificationList);
    }

    /**
     * Clear only closes the dialog. Done joins the checked labels, each followed by a newline, and
     * shows them in a toast while leaving the dialog open; for example, Payments and Orders
     * produce "Payments\nOrders\n".
     */
    private void showNotificationDialog(ArrayList<String> arrayList) {
        final Dialog dialog = new Dialog(NotificationActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notification_refine_list);

        ListView filterList = (ListView) dialog.findViewById(R.id.notificationFilterList);
        Button clearButton = (Button) dialog.findViewById(R.id.clearButton);
        Button doneButton = (Button) dialog.findViewById(R.id.doneButton);
        final RefineDialogListAdapter adapter = new RefineDialogListAdapter(NotificationActivity.this, arrayList);

        filterList.setAdapter(adapter);
        dialog.show();

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> arrayList = adapter.getCheckedItems();
                String text = "";
                for (int i = 0; i < arrayList.size(); i++) {
                    text = text + arrayList.get(i) + "\n";
                }
                adapter.getCheckedItemPositions().toString();

                // show the values
                Toast.makeText(NotificationActivity.this, text, Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Returns result code 1 with isCheckNotification set to true and isFromNotificationCancel
     * taken from the argument, then closes the screen.
     */
    public void clickNotificationItem(boolean isFromCancel) {
        Intent data = new Intent();
        data.putExtra("isCheckNotification", true);
        data.putExtra("isFromNotificationCancel", isFromCancel);
        setResult(1, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // An empty intent with code 2 marks a plain back exit; the up arrow in
        // onOptionsItemSelected sends the same code.
        Intent data = new Intent();
        setResult(2, data);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the two sort labels are registered with this listener, in onCreate.
        switch (view.getId()) {
            case R.id.latestTextOption:
                latestSelectOption();
                break;

            case R.id.oldestTextOption:
                oldestSelectOption();
                break;

        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.notification));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        latestTextOption = (TextView) findViewById(R.id.latestTextOption);
        oldestTextOption = (TextView) findViewById(R.id.oldestTextOption);

        mProgressDialog = (ProgressBar) findViewById(R.id.progressBar);
        content = (FrameLayout) findViewById(R.id.content);

        // A missing extra opens the first tab.
        tabPos = getIntent().getIntExtra("tabPosition", 0);
        tabs = (PagerSlideTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new NotificationPagerAdapter(NotificationActivity.this, getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Setting the offscreen limit to the page count keeps every page alive, so switching tabs
        // does not rebuild them.
        pager.setOffscreenPageLimit(adapter.getCount());
        tabs.setViewPager(pager);
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setCurrentItem(tabPos);
        PaytmSellerDB.getInstance(getApplicationContext()).getNotificationCount();

        notificationsList = PaytmSellerDB.getInstance(getApplicationContext()).getAllNotifications();
        latestTextOption.setOnClickListener(this);
        oldestTextOption.setOnClickListener(this);

        // Registered after setCurrentItem, so the tab opened from the intent is not reported to
        // this listener.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_notifications_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            Intent data = new Intent();
            setResult(2, data);
            finish();
            return true;
        } else if (id == R.id.action_notifications) {
            // Deletes every stored notification, then asks the pager to refresh; both notify calls
            // reach the same adapter object.
            PaytmSellerDB.getInstance(getApplicationContext()).deleteAllNotification();
            adapter.notifyDataSetChanged();
            pager.getAdapter().notifyDataSetChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void sortedNotificationsList(ArrayList<Notification> notificationsList) {
        // Sorts the given list in place, newest first; the notificationsList field changes only if
        // it is the list passed in.
        Collections.sort(notificationsList, compareNotificationList);
    }

}
