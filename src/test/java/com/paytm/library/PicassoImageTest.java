/*
 * Checks the image-loading helper against a local backend that is started fresh for each test.
 * Each test builds a new Activity, clears the helper's static instance and touches the Picasso
 * content provider so `Picasso.get()` can find a context. Every load reports through one shared
 * `Callback` that appends "success" or "error" to `calls`, and tests wait on that list with
 * `Lib.await` to know a load has finished. The backend's per-image hit counter, read from
 * `server.data()`, shows whether a load reached the network or was served from a cache.
 */
package com.paytm.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.utility.PicassoCache;
import com.paytm.utility.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Images loaded with PicassoCache from the backend's image URLs (BASE_URL_IMAGE). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicassoImageTest {
    /**
     * Taken once per test instance, and JUnit makes a new instance for each test method, so every
     * test's URLs differ from those a previous test left in Picasso's memory and disk caches.
     */
    private final long run = System.nanoTime();
    private BackendServer server;
    private Activity activity;
    /**
     * Outcomes in the order they arrive; tests compare its size with the number of loads started
     * to know when each one is done.
     */
    private final List<String> calls = new ArrayList<>();
    private final Callback callback = new Callback() {
        @Override
        public void onSuccess() {
            calls.add("success");
        }

        @Override
        public void onError(Exception e) {
            calls.add("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startBackend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the helper's static instance so each test starts with none.
        PicassoCache.picassoCache = null;
        // Android creates the AAR's PicassoProvider (manifest) at start; Robolectric only on first use.
        activity.getContentResolver().acquireContentProviderClient("com.paytm.merchants.com.squareup.picasso").close();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String url(String file) {
        // Picasso and its disk cache outlive a test: each test asks for its own URLs.
        return GTMLoader.getInstance(activity).getBASE_URL_IMAGE() + file + "?run=" + run;
    }

    private int hits(String name) {
        // Reads library.images.<name>.hits from the backend's live data; an image with no entry
        // there ends in an exception.
        return server.data().getAsJsonObject("library").getAsJsonObject("images").getAsJsonObject(name).get("hits").getAsInt();
    }

    private static Bitmap shown(ImageView view) {
        // Assumes the view holds a `BitmapDrawable`; a view with no drawable yet fails here, which
        // is why the resize test checks `getDrawable()` before calling this.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void diskModeLoadsFromTheNetworkOnceThenFromDisk() throws Exception {
        ImageView view = new ImageView(activity);
        ProgressBar bar = new ProgressBar(activity);
        PicassoCache cache = PicassoCache.getInstance(false);
        cache.loadImageDickCache(activity, url("banner.png"), view, bar, PicassoCache.DEFAULT_HOMEPAGE_PLACEHOLDER, callback);
        // The bar is already visible right after the call returns, before any network answer; it
        // is hidden again when the load completes, as the later GONE check shows.
        assertEquals(View.VISIBLE, bar.getVisibility());
        Lib.await(() -> calls.size() == 1);
        assertEquals("success", calls.get(0));
        assertEquals(View.GONE, bar.getVisibility());
        // The served banner is 60 pixels wide, and pixel (30, 15) near its middle is the opaque
        // blue 0xFF1E88E5.
        assertEquals(60, shown(view).getWidth());
        assertEquals(0xFF1E88E5, shown(view).getPixel(30, 15));

        ImageView again = new ImageView(activity);
        // Same URL, the other mode flag and a null progress bar, which the helper accepts.
        PicassoCache.getInstance(true).loadImageDickCache(activity, url("banner.png"), again, null, PicassoCache.DEFAULT_HOMEPAGE_PLACEHOLDER, callback);
        Lib.await(() -> calls.size() == 2);
        assertEquals(0xFF1E88E5, shown(again).getPixel(1, 1));
        // One hit across both loads means the second was answered from a cache, not the server.
        assertEquals(1, hits("banner"));
    }

    @Test
    public void memoryModeGoesBackToTheNetworkOnceTheMemoryEntryIsGone() throws Exception {
        PicassoCache cache = PicassoCache.getInstance(true);
        cache.loadImageDickCache(activity, url("banner.png"), new ImageView(activity), null, PicassoCache.DEFAULT_HOMEPAGE_PLACEHOLDER, callback);
        Lib.await(() -> calls.size() == 1);
        // Dropping the memory entry sends the next load in this mode back to the server, so the
        // count reaches 2 instead of staying at 1.
        Picasso.get().invalidate(url("banner.png"));
        cache.loadImageDickCache(activity, url("banner.png"), new ImageView(activity), null, PicassoCache.DEFAULT_HOMEPAGE_PLACEHOLDER, callback);
        Lib.await(() -> calls.size() == 2);
        assertEquals(2, hits("banner"));
    }

    @Test
    public void missingImageShowsTheErrorImageAfterBothStagesFail() throws Exception {
        ImageView view = new ImageView(activity);
        ProgressBar bar = new ProgressBar(activity);
        PicassoCache.getInstance(false).loadImageDickCache(activity, url("nothing.png"), view, bar, PicassoCache.DEFAULT_HOMEPAGE_PLACEHOLDER, callback);
        Lib.await(() -> calls.size() == 1);
        assertEquals("error", calls.get(0));
        assertEquals(View.GONE, bar.getVisibility());
        // The error image is the homepage default icon, compared pixel for pixel with `sameAs`
        // after both stages have failed.
        assertTrue(shown(view).sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.homepage_default_icon)));
    }

    @Test
    public void roundedCircularAndResizedLoads() throws Exception {
        ImageView rounded = new ImageView(activity);
        ImageView circle = new ImageView(activity);
        ImageView sized = new ImageView(activity);
        PicassoCache cache = PicassoCache.getInstance(true);
        // Corner radius 10 with a 60 by 30 target; further down, the corner pixel's alpha (the top
        // byte kept by >>> 24) is 0 while the centre keeps the banner's blue.
        cache.loadImageResized(activity, url("banner.png"), 10, R.drawable.homepage_default_icon, R.drawable.homepage_default_icon, rounded, 60, 30);
        cache.loadCircularImageCache(activity, url("avatar.png"), circle, null);
        cache.loadImage(activity, url("avatar.png"), sized, 20, 12);
        // The three loads run at once; the wait also checks the rounded bitmap's width is 60 so an
        // earlier placeholder drawable does not end the wait too soon.
        Lib.await(() -> rounded.getDrawable() != null && shown(rounded).getWidth() == 60 && circle.getDrawable() != null && sized.getDrawable() != null);
        assertEquals(20, shown(sized).getWidth());
        assertEquals(12, shown(sized).getHeight());
        assertEquals(0, shown(rounded).getPixel(0, 0) >>> 24);
        assertEquals(0xFF1E88E5, shown(rounded).getPixel(30, 15));
        // The circular load yields a 24 by 24 bitmap, transparent at its corner and green
        // 0xFF43A047 at the centre (12, 12).
        assertEquals(24, shown(circle).getWidth());
        assertEquals(24, shown(circle).getHeight());
        assertEquals(0, shown(circle).getPixel(0, 0) >>> 24);
        assertEquals(0xFF43A047, shown(circle).getPixel(12, 12));
    }
}
