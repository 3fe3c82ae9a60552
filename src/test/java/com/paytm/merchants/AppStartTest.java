/*
 * Launches the app against the local backend, once as a new user and once as a signed-in merchant,
 * and checks the screen it lands on. Each test starts its own backend. For a returning merchant,
 * `signIn` writes the login preferences before `launch`, so start-up goes to home. `show` prints
 * the visible texts and saves a screenshot of each landing screen.
 */
package com.paytm.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.OnBoardingActivity;
import com.paytm.merchants.activities.login.NewLoginActivity;
import com.paytm.merchants.models.DrawerItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The app's start, as a first-time user and as a returning merchant. Also the README's start
 * command: each run prints the screen it lands on and saves target/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstLaunchGoesThroughOnboardingToLogin() throws Exception {
        Activity screen = AppRunner.launch();
        assertTrue(screen instanceof OnBoardingActivity);
        AppRunner.show(screen, "start-first-onboarding");

        // Continue and then Skip leave onboarding; `follow` picks up the Activity they start.
        screen.findViewById(R.id.button_continue).performClick();
        screen.findViewById(R.id.txtSkip).performClick();
        screen = AppRunner.follow(screen);
        assertTrue(screen instanceof NewLoginActivity);
        AppRunner.show(screen, "start-first-login");
    }

    @Test
    public void returningMerchantLandsOnHomeWithPermittedDrawerEntries() throws Exception {
        AppRunner.signIn(server);
        Activity screen = AppRunner.launch();
        // The class name is the failure message, so a wrong landing screen is named in the report.
        assertTrue(screen.getClass().getName(), screen instanceof NewHomeActivity);
        AppRunner.show(screen, "start-returning-home");

        // The drawer's entries are the `DrawerItem`s in the adapter of the list with id `list`.
        ListAdapter drawer = ((ListView) screen.findViewById(R.id.list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < drawer.getCount(); i++) {
            names.add(((DrawerItem) drawer.getItem(i)).getName());
        }
        assertTrue(names.toString(), names.contains(screen.getString(R.string.order_management)));
        assertTrue(names.toString(), names.contains(screen.getString(R.string.manage_catalog)));
        assertTrue(names.toString(), names.contains(screen.getString(R.string.deals_and_voucher_text)));
        // An index of -1 means the wholesale entry is absent from the drawer.
        assertEquals(names.toString(), -1, names.indexOf(screen.getString(R.string.wholesale)));
    }

    @Test
    public void returningMerchantWhoseDetailLacksAFieldStillLandsOnHome() throws Exception {
        AppRunner.signIn(server);
        // Runs after `signIn` has stored the account, so only the detail the backend serves lacks
        // lmd_enabled, not the stored user info.
        server.merchant().getAsJsonObject("account").getAsJsonObject("merchant").remove("lmd_enabled");
        Activity screen = AppRunner.launch();
        assertTrue(screen.getClass().getName(), screen instanceof NewHomeActivity);
    }
}
