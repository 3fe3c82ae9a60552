/*
 * Sets up each catalogue test: setUp starts a backend and signs in, and tearDown stops that
 * backend. The helpers reach the catalogue through the drawer and find its pages by their tab_id
 * argument. They read list names, tap cards and look up backend product records by id. Tests
 * change server.data() in place to seed or alter products before or between the app's requests.
 * Results and started intents go through Robolectric shadows, because no real activity stack
 * passes them on.
 */
package com.paytm.merchants.catalog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.fragments.catalog.CatalogListFragment;
import com.paytm.merchants.fragments.catalog.CatalogTabFragment;
import com.paytm.merchants.models.DrawerItem;
import com.paytm.merchants.models.response.CatalogResponse;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Shared steps of the catalogue tests: a returning merchant, the backend, and the catalogue screen. */
abstract class CatalogFlow {
    /**
     * Set anew in every setUp; null on an instance JUnit did not run, such as the one VariantTest
     * creates.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The backend must exist first, because signIn is given it.
        server = AppRunner.startBackend();
        AppRunner.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the app's start, the drawer's Catalogue entry. */
    Activity openCatalogue() throws Exception {
        Activity home = AppRunner.launch();
        ListView drawer = home.findViewById(R.id.list);
        // Compares names against the manage_catalog string resource; the loop does not stop at a
        // match, so every entry with that name is clicked.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((DrawerItem) drawer.getAdapter().getItem(i)).getName().equals(home.getString(R.string.manage_catalog))) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            }
        }
        // Returns the screen the drawer click started, which the tab helpers expect to be a
        // FragmentActivity.
        return AppRunner.follow(home);
    }

    /** The catalogue page whose list started as tab id (0 in stock, 1 out of stock, 3 non-live). */
    static CatalogListFragment tab(Activity home, int startTab) {
        // Looks only inside CatalogTabFragment's child fragments, where the catalogue pages live;
        // the tab_id argument is set when a page is made, so later tab changes do not affect the
        // lookup.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof CatalogTabFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof CatalogListFragment && page.getArguments().getInt("tab_id") == startTab) {
                        return (CatalogListFragment) page;
                    }
                }
            }
        }
        // Fails the test when no page carries that tab_id, instead of returning null.
        throw new AssertionError("no catalogue tab " + startTab);
    }

    static List<String> names(CatalogListFragment list) {
        List<String> names = new ArrayList<>();
        // Keeps mCatalogList's order, so tests can compare whole lists with Arrays.asList.
        for (CatalogResponse r : list.mCatalogList) {
            names.add(r.name);
        }
        return names;
    }

    /** Taps the card at a position and returns the screen it opens. */
    static Activity openCard(Activity home, CatalogListFragment list, int position) throws Exception {
        // A 480x4000 layout binds enough rows for small positions; a position outside the laid-out
        // range has no holder and the click line throws NullPointerException.
        list.mRecyclerView.measure(0, 0);
        list.mRecyclerView.layout(0, 0, 480, 4000);
        list.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv).performClick();
        return AppRunner.follow(home);
    }

    JsonObject product(String id) {
        // A linear scan with ids compared as strings; it returns null when absent, which tests use
        // both to fail early and to assert deletion.
        for (JsonElement e : server.data().getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    static void returnResult(Activity child, Activity parent) {
        // Must run after the child has set its result; receiveResult matches the child's starting
        // intent to the parent's pending request and calls its onActivityResult with the child's
        // code and data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static Intent nextStarted() {
        // Each call removes the intent it returns from the application's queue and returns null
        // once the queue is empty, so successive calls see successive screens.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
