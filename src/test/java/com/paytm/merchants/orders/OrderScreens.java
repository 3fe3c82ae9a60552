/*
 * Helpers the orders tests share to reach and work the order screens and to read the backend's
 * state. home signs in and launches the app, and openTab goes through the drawer to the order tabs
 * and returns the list fragment of one page. row, type, dialog and toast then act on that screen,
 * while item and status read the same backend's JSON, so a test can compare what the UI did with
 * what the server holds. fetch and grantStorage serve the packing-slip downloads.
 */
package com.paytm.merchants.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.fragments.order.OrderListFragment;
import com.paytm.merchants.models.DrawerItem;
import com.paytm.merchants.models.order.Items.Items;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Ways a person reaches and works the order screens, for the orders tests. */
final class OrderScreens {
    /**
     * The tab_id argument each order list page carries, indexed by page; page 1's list, for
     * example, has tab_id "25".
     */
    static final String[] TABS = {"2,5,13,23", "25", "15", "16,17,18,118,119"};

    private OrderScreens() {
    }

    /** Home of a returning merchant. */
    static Activity home(BackendServer server) throws Exception {
        AppRunner.signIn(server);
        return AppRunner.launch();
    }

    /** Drawer → Orders, then the page of the given tab; returns that tab's list. */
    static OrderListFragment openTab(Activity home, int page) throws Exception {
        ListView drawer = home.findViewById(R.id.list);
        // Every drawer entry whose name matches the orders title is clicked; the loop does not
        // stop at the first match.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((DrawerItem) drawer.getAdapter().getItem(i)).getName().equals(home.getString(R.string.order_management))) {
                drawer.performItemClick(null, i, i);
            }
        }
        AppRunner.follow(home);
        // The orders screen sits in R.id.content, and its ViewPager is switched to the requested
        // page before any list is looked up.
        Fragment tabs = ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.content);
        ((ViewPager) tabs.getView().findViewById(R.id.pager)).setCurrentItem(page);
        AppRunner.settle();
        // The child fragment manager can hold more than the visible page, so a list is matched by
        // its tab_id argument rather than by its position; no match raises an AssertionError
        // naming the expected tab_id.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && TABS[page].equals(f.getArguments().getString("tab_id"))) {
                return (OrderListFragment) f;
            }
        }
        throw new AssertionError("no list for tab " + TABS[page]);
    }

    /**
     * Ids of the fragment's mOrderList in list order, so an index here is the row's adapter
     * position.
     */
    static List<String> ids(OrderListFragment list) {
        List<String> ids = new ArrayList<>();
        for (Items item : list.mOrderList) {
            ids.add(item.id);
        }
        return ids;
    }

    /** The row of an item, scrolled into view. */
    static View row(OrderListFragment list, String itemId) throws Exception {
        // The item must already be loaded into mOrderList, since its index there is taken as the
        // adapter position.
        int position = ids(list).indexOf(itemId);
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the row is
        // scrolled to and settled before the holder is looked up.
        list.mRecyclerView.scrollToPosition(position);
        AppRunner.settle();
        RecyclerView.ViewHolder holder = list.mRecyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    /** The last dialog shown that holds the view (progress dialogs come and go over it). */
    static Dialog dialog(int viewId) {
        // Searched newest first, so a dialog shown later that lacks the view, such as a progress
        // dialog, is skipped and the latest dialog holding it is returned.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shown with that view");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sets the text of a view found in a dialog's or an activity's window; the view must be a
     * TextView.
     */
    static void type(Window window, int id, String text) {
        ((TextView) window.findViewById(id)).setText(text);
    }

    /** The item of the backend's state. */
    static JsonObject item(BackendServer server, String id) {
        // Linear search of the backend's orders array by string id; an unknown id raises an
        // AssertionError.
        for (JsonElement e : server.data().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no item " + id);
    }

    /**
     * Reads the item's status as an int from the backend, such as 25 once an item is shipped in
     * OrderRulesTest.
     */
    static int status(BackendServer server, String id) {
        return item(server, id).get("status").getAsInt();
    }

    /** A GET with the merchant's session, as DownloadManager sends it; the body as text. */
    static String fetch(BackendServer server, String url) throws Exception {
        // The request carries the merchant's session as the ff.sid cookie, taken from the
        // backend's merchant record.
        HttpURLConnection c = (HttpURLConnection) new URL(url.replace("localhost", "127.0.0.1")).openConnection();
        c.setRequestProperty("Cookie", "ff.sid=" + server.merchant().get("session").getAsString());
        // A status of 400 or above reads the error stream, so a failure's body still comes back as
        // text instead of an exception.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            // ISO-8859-1 maps every byte to one char, so a binary body such as a PDF keeps its
            // bytes and a check like startsWith("%PDF") works.
            return new String(in.readAllBytes(), "ISO-8859-1");
        }
    }

    static void grantStorage() {
        // Grants WRITE_EXTERNAL_STORAGE to the app under test, for screens that download to
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
