package com.paytm.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.paytm.network.NetworkState;
import com.paytm.network.networkstate.NetworkStateUIManager;
import com.paytm.network.networkstate.NetworkStateUIManagerKt;
import com.paytm.network.utils.NetworkModule;
import com.paytm.network.utils.NetworkStateUtils;
import com.paytm.networkmodule.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The banner NetworkStateUIManager shows over a started screen as the network state changes. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateBannerTest {
    private final List<String> reports = new ArrayList<>();
    private ActivityController<AppCompatActivity> screen;

    @Before
    public void setUp() {
        NetworkStateUtils.NETWORK_STATE.setValue(null);
        NetworkStateUIManagerKt.getSlowNetUIShownScreens().clear();
        NetworkModule.setErrorListner((flow, message, name) -> reports.add(flow + "/" + message + "/" + name));
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screen.get().getLifecycle().addObserver(new NetworkStateUIManager(screen.get(), true, true));
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    private void post(NetworkState state) {
        NetworkStateUtils.updateState(state);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The device's default network goes down or comes up, as Robolectric's connectivity shadow reports it. */
    private void network(boolean up) {
        shadowOf(connectivity()).setDefaultNetworkActive(up);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) screen.get().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private String banner() {
        View title = screen.get().getWindow().getDecorView().findViewById(R.id.tvTitleSlowNet);
        return title == null ? null : ((TextView) title).getText().toString();
    }

    @Test
    public void slowThenNoInternetThenGoodShowsAndHidesTheBanner() {
        post(NetworkState.POOR);
        assertEquals("Your internet connection is slow", banner());
        network(false);
        assertEquals("No internet connection", banner());
        network(true);
        assertNull(banner());
        assertEquals("[LowNetwork/Low Network/AppCompatActivity, LowNetwork/No Network/AppCompatActivity]", reports.toString());
    }

    @Test
    public void slowBannerShowsOncePerScreenClassAndOkClosesIt() {
        post(NetworkState.POOR);
        screen.get().getWindow().getDecorView().findViewById(R.id.tvCloseSlowNet).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(banner());
        network(true);
        post(NetworkState.POOR);
        assertNull(banner());
        assertEquals(1, reports.size());
    }

    @Test
    public void aStoppedScreenIgnoresChanges() {
        screen.pause().stop();
        network(false);
        assertNull(banner());
        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("No internet connection", banner());
    }

    @Test
    public void noConnectedNetworkAtStartShowsTheBanner() {
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        NetworkStateUtils.startMonitoring(screen.get().getApplicationContext());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("No internet connection", banner());
    }
}
