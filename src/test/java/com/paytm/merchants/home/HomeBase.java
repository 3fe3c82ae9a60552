/*
 * Gives the home tests a signed-in merchant against a freshly started backend and a new local
 * database, and restores the server and default locale after each test. The helpers open Home, tap
 * drawer entries, read the current section and the next started screen, and change the loaded Tag
 * Manager container or the notifications table before a screen reads them. day, orders and sales
 * rebuild from the server's stored orders the numbers the screens should show, so tests compare
 * with the data instead of fixed values.
 */
package com.paytm.merchants.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tagmanager.Container;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.database.PaytmSellerDB;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.DrawerItem;
import com.paytm.merchants.models.Notification.Notification;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

/** A returning merchant against the backend replacement, and what the home tests read. */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeBase {
    protected BackendServer server;
    protected Context ctx;
    /**
     * Captured when the test object is built, so tearDown can put the default back after a test
     * changes it.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Clearing the database singleton makes getInstance build a new one on this test's
        // application instead of reusing one from an earlier test.
        PaytmSellerDB._instance = null;
        server = AppRunner.startBackend();
        AppRunner.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
        Locale.setDefault(locale);
    }

    protected NewHomeActivity home() throws Exception {
        return (NewHomeActivity) AppRunner.launch();
    }

    /** Taps the drawer entry with this label. */
    protected static void drawer(NewHomeActivity home, int label) {
        ListView list = home.findViewById(R.id.list);
        // Item names are compared with the resolved label string. The click goes through the
        // shadow, and only the main looper is drained, not a full AppRunner.settle.
        for (int i = 0; i < list.getCount(); i++) {
            if (((DrawerItem) list.getItemAtPosition(i)).getName().equals(home.getString(label))) {
                shadowOf(list).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer entry " + home.getString(label));
    }

    protected static Fragment section(NewHomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    protected static Intent started() {
        // Takes the next started intent without waiting; null if nothing was started, in which
        // case startedClass throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String startedClass() {
        return started().getComponent().getClassName();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Sets a value of the loaded Tag Manager container, as a newer container would hold it. */
    protected void container(String key, Object value) throws Exception {
        // Writes into the container's private values JSON by reflection; GTMLoader must already
        // hold a loaded container.
        Container c = GTMLoader.getInstance(ctx).gtmContainerHolder.getContainer();
        Field values = Container.class.getDeclaredField("values");
        values.setAccessible(true);
        ((JSONObject) values.get(c)).put(key, value);
    }

    /** Stores a notification row as a push would. */
    protected void push(int category, String title, String link) {
        Notification n = new Notification();
        n.notificationCategory = category;
        n.title = title;
        n.detail = title + " detail";
        n.webLinkUrl = link;
        // The current time is used as the date, so the row counts as just received.
        n.date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).format(new Date());
        PaytmSellerDB.getInstance(ctx).addNotification(n);
    }

    /** Local midnight, days from today. */
    protected static long day(int days) {
        // For example, day(-6) is midnight six days ago and day(1) is tonight's midnight, so
        // [day(-6), day(1)) covers today plus the six days before it.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, days);
        return c.getTimeInMillis();
    }

    /** The backend's order items placed in [from, to) with one of the statuses (any if none). */
    protected List<JsonObject> orders(long from, long to, Integer... statuses) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : BackendServer.array(server.data(), "orders")) {
            JsonObject o = e.getAsJsonObject();
            // created_at is turned into epoch millis by BackendServer.millis and tested against
            // the half-open range; an empty statuses array accepts every status.
            long t = BackendServer.millis(o.get("created_at").getAsString());
            if (t >= from && t < to && (statuses.length == 0 || Arrays.asList(statuses).contains(o.get("status").getAsInt()))) {
                found.add(o);
            }
        }
        return found;
    }

    protected static int sales(List<JsonObject> items) {
        double sum = 0;
        for (JsonObject o : items) {
            sum += o.get("price").getAsDouble() * o.get("qty_ordered").getAsInt();
        }
        // The cast truncates, for example 299.5 becomes 299, so callers comparing with a chart
        // total allow a difference of 1.
        return (int) sum;
    }
}
