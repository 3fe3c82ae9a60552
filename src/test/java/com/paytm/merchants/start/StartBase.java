/*
 * Gives each start-screen test its own backend and the few actions a user takes on those screens.
 * setUp starts a fresh server from AppRunner before every test, and tearDown stops it, so the
 * merchant JSON a test edits through merchant(), onboarding() or newSeller() does not leak into
 * the next test. Tests edit that data before signing in, so the app reads the changed state. The
 * view helpers look up views by id on the given Activity. click and pick also drive Robolectric
 * until the app's network calls and any screen it opens have been handled.
 */
package com.paytm.merchants.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** Backend per test plus the few moves a user makes on the start screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartBase {
    protected BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server is new for each test, so edits made here live only until tearDown stops it.
        server = AppRunner.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
        // Locale's default is JVM-wide state, so it is reset to US after every test in case a test
        // changed it.
        Locale.setDefault(Locale.US);
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a view and follows the network and any screen it opens. */
    static Activity click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Gives back whatever AppRunner.follow settles on, which tests compare against the
        // expected next Activity class.
        return AppRunner.follow(a);
    }

    static boolean toasted(int res) {
        return ShadowToast.showedToast(ctx().getString(res));
    }

    /** Taps an upload area and hands back a picked image as the gallery would. */
    static void pick(Activity a, int uploadId) throws Exception {
        a.findViewById(uploadId).performClick();
        // Takes the intent the tap just launched. It is null if the upload area started no
        // activity.
        Intent request = shadowOf(a).getNextStartedActivity();
        File image = File.createTempFile("doc", ".jpg");
        // Writes a real 8x8 JPEG, so the picked file holds image bytes rather than being empty.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", image);
        // Returns the file's location under the extra "path", as the result to the intent taken
        // above.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("path", image.getPath()));
    }

    JsonObject merchant() {
        // Reads the server's live JSON on every call, so addProperty and remove on the result
        // change what the backend serves.
        return server.merchant().getAsJsonObject("account").getAsJsonObject("merchant");
    }

    JsonObject onboarding() {
        return server.merchant().getAsJsonObject("onboarding");
    }

    /** The data's merchant as a new seller at sign-up state 2: nothing submitted yet. */
    void newSeller(boolean referDone) {
        for (String k : new String[]{"business_info", "finance_kyc", "warehouse_added"}) {
            // The flags are stored as the string "0", not the number 0.
            merchant().addProperty(k, "0");
        }
        merchant().addProperty("new_sf_state", "2");
        if (!referDone) {
            // Without a reference_code the seller appears not to have finished the referral step.
            merchant().remove("reference_code");
        }
        for (String k : new String[]{"address", "kyc", "finance", "warehouse"}) {
            // Replaces each list with an empty array, so the account holds no address, KYC,
            // finance or warehouse records.
            server.merchant().getAsJsonObject("account").add(k, new JsonArray());
        }
    }
}
