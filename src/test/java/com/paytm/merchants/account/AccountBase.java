/*
 * Shared setup for the account and support tests. Each test starts a BackendServer, signs the
 * merchant in through AppRunner, grants storage and camera permissions, and stops the server
 * afterwards. The helpers drive screens as a user would: they open home with extras, tap drawer
 * entries, find tab pages, fill fields and hand back picked files. They also read what the app
 * passed to DownloadManager, so tests can fetch it from the server with the merchant's session
 * cookie.
 */
package com.paytm.merchants.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.database.PaytmSellerDB;
import com.paytm.merchants.models.DrawerItem;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** A returning merchant against the backend replacement, and what the account and support tests share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AccountBase {
    protected BackendServer server;
    protected Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Clears the static _instance so that getInstance is not handed an object kept from an
        // earlier test.
        PaytmSellerDB._instance = null;
        server = AppRunner.startBackend();
        // The server must be running before signIn. Each test starts its own and tearDown stops
        // it.
        AppRunner.signIn(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    protected NewHomeActivity home() throws Exception {
        return (NewHomeActivity) AppRunner.launch();
    }

    /** Home as another screen opens it with these boolean extras; the screen on top after. */
    protected Activity open(String... extras) throws Exception {
        Intent intent = new Intent(ctx, NewHomeActivity.class);
        for (String extra : extras) {
            intent.putExtra(extra, true);
        }
        return AppRunner.follow(AppRunner.start(intent));
    }

    protected static void drawer(NewHomeActivity home, int label) throws Exception {
        ListView list = home.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Entries are matched by their shown name against the string resource, and only the
            // first match is clicked.
            if (((DrawerItem) list.getItemAtPosition(i)).getName().equals(home.getString(label))) {
                shadowOf(list).performItemClick(i);
                AppRunner.settle();
                return;
            }
        }
        throw new AssertionError("no drawer entry " + home.getString(label));
    }

    protected static Fragment section(NewHomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** A tab page of the account screen. */
    protected static <T extends Fragment> T page(NewHomeActivity home, Class<T> type) {
        // Searches only the child fragments of the fragment in R.id.content and returns the first
        // of the given type, so that section must host the tabs.
        for (Fragment f : section(home).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** A JPEG of this size on the device. */
    protected static File image(String name, int width, int height) throws Exception {
        File file = new File(Files.createTempDirectory("pick").toFile(), name);
        // The image is all black. An RGB type is used because ImageIO's JPEG writer does not
        // accept an alpha channel.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Taps a picker button and hands back the chosen file as the picker screen would. */
    protected static void pick(Activity a, View button, File file) throws Exception {
        button.performClick();
        // The click must have started an activity, or request is null. The result carries the file
        // path under "path" rather than a content URI.
        Intent request = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("path", file.getPath()));
        AppRunner.settle();
    }

    /** The URL of the last file handed to the DownloadManager. */
    @SuppressWarnings("unchecked")
    protected String lastDownload() throws Exception {
        // Reads Robolectric's static request map by reflection and copies it into a TreeMap keyed
        // by download id, so lastEntry is the highest id, taken as the latest request. With no
        // downloads lastEntry is null and the call fails.
        java.lang.reflect.Field f = org.robolectric.shadows.ShadowDownloadManager.class.getDeclaredField("requestMap");
        f.setAccessible(true);
        java.util.TreeMap<Long, DownloadManager.Request> requests = new java.util.TreeMap<>((java.util.Map<Long, DownloadManager.Request>) f.get(null));
        return shadowOf(requests.lastEntry().getValue()).getUri().toString();
    }

    /** A GET with the merchant's session, as DownloadManager sends it. */
    protected byte[] fetch(String url) throws Exception {
        // Rewrites localhost to the loopback literal before connecting and sends the server's
        // stored session as the ff.sid cookie.
        HttpURLConnection c = (HttpURLConnection) new URL(url.replace("//localhost", "//127.0.0.1")).openConnection();
        c.setRequestProperty("Cookie", "ff.sid=" + server.merchant().get("session").getAsString());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    protected JsonObject account(String list) {
        // Reads the first element of the named list as the server holds it now, so tests see what
        // the app has submitted.
        return server.merchant().getAsJsonObject("account").getAsJsonArray(list).get(0).getAsJsonObject();
    }

    protected JsonObject support() {
        return server.data().getAsJsonObject("support");
    }

    static void idle() {
        // Runs the tasks already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
