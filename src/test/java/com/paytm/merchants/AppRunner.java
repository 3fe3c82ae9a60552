/*
 * Drives the app under Robolectric. `startBackend` brings up the replacement backend, `signIn`
 * writes the preferences a finished login would leave, and `launch` starts the launcher Activity.
 * `follow` and `settle` then run the main looper and the network, starting each Activity the app
 * asks for, until nothing more happens; `visibleTexts` and `show` report the screen that results.
 * Whether the app is quiet is judged from its shared Volley request queue, read through a static
 * field. `startBackend` also enables PATCH for the whole JVM, and `signIn` must run before
 * `launch` so start-up sees a logged-in merchant.
 */
package com.paytm.merchants;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.persistence.AppSharedPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * Runs the app as Android would under Robolectric: the backend replacement on the port the default
 * container names, the launcher Activity from the manifest, and each Activity it starts in turn.
 */
public final class AppRunner {
    /**
     * Every backend start in these tests uses this one port.
     */
    public static final int PORT = 8089;

    private AppRunner() {
    }

    /** The backend with the data file named by -Ddata (default stubs/data/seller.json). */
    public static BackendServer startBackend() throws Exception {
        allowPatch();
        // The path is relative to the working directory.
        return BackendServer.start(new File(System.getProperty("data", "stubs/data/seller.json")), PORT);
    }

    /**
     * The JVM's HttpURLConnection (which Volley uses here) refuses PATCH, which Android's allows;
     * the deal and voucher edits send PATCH. Set up before the app runs.
     */
    private static void allowPatch() throws Exception {
        // Turns on redirect following for every `HttpURLConnection` in the JVM.
        HttpURLConnection.setFollowRedirects(true);
        Field methods = HttpURLConnection.class.getDeclaredField("methods");
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Object base = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, methods);
        long offset = (Long) unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, methods);
        String[] known = (String[]) unsafeClass.getMethod("getObject", Object.class, long.class).invoke(unsafe, base, offset);
        // Only adds PATCH when it is absent, so calling this once per test leaves a single entry.
        if (!Arrays.asList(known).contains("PATCH")) {
            String[] more = Arrays.copyOf(known, known.length + 1);
            more[known.length] = "PATCH";
            unsafeClass.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset, more);
        }
    }

    /** What login would have stored for the data file's merchant. */
    public static void signIn(BackendServer server) {
        Context ctx = RuntimeEnvironment.getApplication();
        // The data file's merchant JSON; account, session and permissions must all be present or
        // one of the reads below throws.
        JsonObject merchant = server.merchant();
        JsonObject account = merchant.getAsJsonObject("account");
        // user_info_json holds a one-element array wrapping the account.
        JsonArray info = new JsonArray();
        info.add(account);
        AppSharedPreference.putBoolean("is_first_time", false, ctx);
        AppSharedPreference.putBoolean("login", true, ctx);
        AppSharedPreference.putString("ff.sid", merchant.get("session").getAsString(), ctx);
        AppSharedPreference.putString("merchant_id", server.merchantId(), ctx);
        AppSharedPreference.putString("user_info_json", info.toString(), ctx);
        // sfstate comes from account.merchant.new_sf_state.
        AppSharedPreference.putInt("sfstate", account.getAsJsonObject("merchant").get("new_sf_state").getAsInt(), ctx);
        // The splash screen refreshes the other permission flags; these two only login sets.
        for (com.google.gson.JsonElement permission : merchant.getAsJsonArray("permissions")) {
            String name = permission.getAsString();
            if (name.equals("DEALS-REDEEM-SUBTAB") || name.equals("DEALS-CREATE-SUBTAB")) {
                AppSharedPreference.putBoolean(name, true, ctx);
            }
        }
    }

    /** The manifest's launcher Activity, started as the launcher would. */
    public static Activity launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        // Takes the first match; if no launcher Activity is declared for the package, `get(0)`
        // throws.
        main.setClassName(ctx, found.get(0).activityInfo.name);
        return follow(start(main));
    }

    /** Starts the Activity an intent names. */
    public static Activity start(Intent intent) throws Exception {
        // The intent must name a component, and that class must be an Activity or `asSubclass`
        // throws.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // `setup()` takes the Activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Lets the main looper and the network run, starting each Activity that is started, until
     * nothing new happens for two seconds; returns the screen on top.
     */
    public static Activity follow(Activity current) throws Exception {
        long quietSince = System.currentTimeMillis();
        // Each newly started Activity resets the two-second window, so a chain such as splash then
        // home keeps being followed; the method returns only after two seconds with no new start.
        while (System.currentTimeMillis() - quietSince < 2000) {
            settle();
            // Robolectric records started intents instead of launching them; an intent with no
            // component is taken off the list and ignored.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
                quietSince = System.currentTimeMillis();
            }
        }
        return current;
    }

    /**
     * Runs what the main looper holds, letting other threads deliver to it, until the app's request
     * queue has nothing in flight (at most 15 seconds).
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // Runs at least five rounds, then keeps going while requests are in flight, with 15
        // seconds as the cap; each round moves the looper's clock forward 100 ms and sleeps 40 ms
        // so network threads can post their results.
        for (int i = 0; (i < 5 || inFlight() > 0) && System.currentTimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
    }

    /** Requests of the app's queue not finished yet (counted by a filter that cancels none). */
    private static int inFlight() {
        int[] count = {0};
        if (VolleyWrapper.mRequestQueue != null) {
            // The filter is called once for each queued or running request and returns false every
            // time, so the call only counts; before the queue exists the count is 0.
            VolleyWrapper.mRequestQueue.cancelAll(request -> ++count[0] < 0);
        }
        return count[0];
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; Button and other `TextView` subclasses are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Prints the screen's name and texts and saves a PNG of it under target/. */
    public static void show(Activity activity, String name) throws Exception {
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ": " + visibleTexts(activity));
        View root = activity.getWindow().getDecorView();
        // `Math.max` keeps the size at least 1 pixel, since `createBitmap` rejects zero and a view
        // that has not been laid out measures 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written under target relative to the working directory; the directory is not created
        // here.
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT " + png.getAbsolutePath());
    }
}
