package com.paytm.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.utility.helper.HawkeyeEventsProvider;
import com.paytm.utility.helper.ImgLibHawkeyeEvents;
import com.paytm.utility.imagelib.CJRGlideUtility;
import com.paytm.utility.imagelib.util.ImageCallback;
import com.paytm.utility.imagelib.util.ImageDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

/** Images loaded with CJRGlideUtility (through MyAppGlideModule's OkHttp client) from BASE_URL_IMAGE. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideImageTest {
    private BackendServer server;
    private Activity activity;
    private final List<ImgLibHawkeyeEvents> events = new CopyOnWriteArrayList<>();
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private final ImageCallback<Object> listener = new ImageCallback<Object>() {
        @Override
        public void onSuccess(Object resource, ImageDataSource dataSource) {
            results.add(resource);
            results.add(dataSource);
        }

        @Override
        public void onError(Exception exception) {
            results.add(exception);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startBackend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CJRGlideUtility.Companion.init(activity);
        HawkeyeEventsProvider.setHawkeyeCallback((event, context) -> events.add(event));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String url(String file) {
        return GTMLoader.getInstance(activity).getBASE_URL_IMAGE() + file;
    }

    private void load(String file, ImageView view, ProgressBar bar, boolean asBitmap, boolean asGif) {
        load(file, view, bar, asBitmap, asGif, false);
    }

    /** With a thumbnail Glide tells the listener of the thumbnail too. */
    private void load(String file, ImageView view, ProgressBar bar, boolean asBitmap, boolean asGif, boolean thumbnail) {
        CJRGlideUtility.Companion.getInstance().loadImageUrl(listener, url(file), view, null, bar, new RequestOptions(), null,
                asBitmap, asGif, thumbnail, 0.5f, "MALL", "Catalog");
    }

    private ImageView view() {
        ImageView view = new ImageView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(60, 30));
        return view;
    }

    private int bannerHits() {
        JsonObject banner = server.data().getAsJsonObject("library").getAsJsonObject("images").getAsJsonObject("banner");
        return banner.has("hits") ? banner.get("hits").getAsInt() : 0;
    }

    @Test
    public void bitmapIsShownAndItsSizeAndStatusAreRecorded() throws Exception {
        ImageView view = view();
        ProgressBar bar = new ProgressBar(activity);
        load("banner.png", view, bar, true, false, true);
        Lib.await(() -> results.size() >= 2 && ((Bitmap) results.get(results.size() - 2)).getWidth() == 60 && !events.isEmpty());
        Bitmap bitmap = (Bitmap) results.get(results.size() - 2);
        assertEquals(0xFF1E88E5, bitmap.getPixel(30, 15));
        assertEquals(ImageDataSource.REMOTE, results.get(results.size() - 1));
        assertNotNull(view.getDrawable());
        assertEquals(View.GONE, bar.getVisibility());
        ImgLibHawkeyeEvents event = events.get(0);
        assertEquals(200, event.getResponseCode());
        assertEquals(new URL(url("banner.png")).openConnection().getContentLength(), event.getResponseSize());
        assertEquals("Catalog", event.getScreenName());
        assertTrue(event.getCustomModel().contains("diskSizeInBytes=" + event.getResponseSize()));
    }

    @Test
    public void gifPreloadsWithoutAViewAndADrawableComesBackFromMemory() throws Exception {
        load("avatar.gif", null, null, false, true);
        Lib.await(() -> results.size() == 2);
        assertTrue(results.get(0) instanceof GifDrawable);
        assertEquals(ImageDataSource.REMOTE, results.get(1));

        ImageView view = view();
        load("banner.png", view, null, false, false);
        Lib.await(() -> results.size() == 4);
        int hits = bannerHits();
        load("banner.png", view(), null, false, false);
        Lib.await(() -> results.size() == 6);
        assertTrue(results.get(4) instanceof Drawable);
        assertEquals(ImageDataSource.MEMORY_CACHE, results.get(5));
        assertEquals(hits, bannerHits());
    }

    @Test
    public void missingImageReportsTheErrorAndItsStatusCode() throws Exception {
        ProgressBar bar = new ProgressBar(activity);
        load("nothing.png", view(), bar, true, false);
        Lib.await(() -> results.size() == 1 && !events.isEmpty());
        assertTrue(results.get(0) instanceof GlideException);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(404, events.get(0).getResponseCode());
        assertEquals(url("nothing.png"), events.get(0).getUri());
    }
}
