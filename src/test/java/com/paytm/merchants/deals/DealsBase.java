/*
 * Sets up each deals test by starting the backend server and signing a merchant in before any
 * screen opens, and stops the server afterwards. The static helpers drive the app the way a user
 * would: open a drawer entry from Home, find a fragment, type into or tap a view, read the last
 * dialog or toast, and catch the next started screen. Every tapping helper calls AppRunner.settle,
 * so the work a tap queues has run before the test reads the screen. scan and result pass screen
 * results by hand, and find reads the server's JSON so a test can check what a request stored.
 */
package com.paytm.merchants.deals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.addqrcode.ScanQRCodeActivity;
import com.paytm.merchants.models.DrawerItem;
import com.paytm.merchants.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** A returning merchant against the backend replacement, and what the deals tests do on screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class DealsBase {
    /**
     * Created anew in setUp for each test; find and the subclasses read the server's stored data
     * through it.
     */
    protected BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before signIn, which is handed it.
        server = AppRunner.startBackend();
        AppRunner.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home, then the drawer entry labelled res; the screen on top then. */
    protected static Activity drawer(int res) throws Exception {
        Activity home = AppRunner.launch();
        ListView list = home.findViewById(R.id.list);
        // Each DrawerItem's name is compared with the resolved string of res, so the match follows
        // the app's current language. The first match is clicked with a null view, and the screen
        // that click opens is returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DrawerItem) list.getAdapter().getItem(i)).getName().equals(home.getString(res))) {
                list.performItemClick(null, i, i);
                return AppRunner.follow(home);
            }
        }
        // Reached only when no entry carries that label, so a renamed or hidden entry fails the
        // test here.
        throw new AssertionError("no drawer entry " + home.getString(res));
    }

    protected static <T extends Fragment> T fragment(Activity a, Class<T> type) {
        // The cast means a must be a FragmentActivity. The first fragment of the type wins, and a
        // missing one fails the test instead of returning null.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        AppRunner.settle();
    }

    /** The message of the deal result dialog shown last. */
    protected static String dialogText() {
        // The dialog must contain a redeemDealMsgText view; a different latest dialog would give
        // null here and throw.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.redeemDealMsgText)).getText().toString();
    }

    protected static void dialogOk() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        AppRunner.settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen started next, waiting up to 10 s for it. */
    protected static Intent started() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // One check plus at most 15 settle rounds; null comes back if still nothing was started.
        // Each call takes the intent it returns off the queue, so the next call sees the one
        // started after it.
        for (int i = 0; next == null && i < 15; i++) {
            AppRunner.settle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** The scan screen of this intent, given a camera picture of a QR code holding code. */
    protected static ScanQRCodeActivity scan(Intent intent, String code) throws Exception {
        // The permission is granted before the screen starts, so the screen goes straight to the
        // camera. The first activity it starts for a result is taken as the camera request and
        // answered with a bitmap of the QR code under the "data" extra.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanQRCodeActivity scan = (ScanQRCodeActivity) AppRunner.start(intent);
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        // The camera app's thumbnail (a file this JVM's graphics can't open is left empty)
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Utils.generateQrCode(code)));
        AppRunner.settle();
        return scan;
    }

    /** Hands a finished screen's result to the screen that started it with intent. */
    protected static void result(Activity caller, Intent intent, Activity finished) throws Exception {
        // Passes the finished screen's stored result code and data, the same pair its setResult
        // produced, to the caller's onActivityResult.
        shadowOf(caller).receiveResult(intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRunner.settle();
    }

    /** An object of the backend's array key whose field has this value. */
    protected JsonObject find(String key, String field, String value) {
        for (JsonElement e : server.data().getAsJsonArray(key)) {
            // The field is compared as a string, so numeric ids are passed as text such as
            // "900012". An element without the field throws a NullPointerException, and no match
            // fails the test.
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + " with " + field + " " + value);
    }
}
