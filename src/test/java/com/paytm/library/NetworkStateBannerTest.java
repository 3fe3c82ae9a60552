package com.paytm.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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

    private String banner() {
        View title = screen.get().getWindow().getDecorView().findViewById(R.id.tvTitleSlowNet);
        return title == null ? null : ((TextView) title).getText().toString();
    }

    @Test
    public void slowThenNoInternetThenGoodShowsAndHidesTheBanner() {
        post(NetworkState.POOR);
        assertEquals("Your internet connection is slow", banner());
        post(NetworkState.NO_INTERNET);
        assertEquals("No internet connection", banner());
        post(NetworkState.GOOD);
        assertNull(banner());
        assertEquals("[LowNetwork/Low Network/AppCompatActivity, LowNetwork/No Network/AppCompatActivity]", reports.toString());
    }

    @Test
    public void slowBannerShowsOncePerScreenClassAndOkClosesIt() {
        post(NetworkState.POOR);
        screen.get().getWindow().getDecorView().findViewById(R.id.tvCloseSlowNet).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(banner());
        post(NetworkState.GOOD);
        post(NetworkState.POOR);
        assertNull(banner());
        assertEquals(1, reports.size());
    }

    @Test
    public void aStoppedScreenIgnoresChanges() {
        screen.pause().stop();
        post(NetworkState.NO_INTERNET);
        assertNull(banner());
        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("No internet connection", banner());
    }
}
