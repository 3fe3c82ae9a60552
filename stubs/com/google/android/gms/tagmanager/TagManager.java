// Stand-in for Google Tag Manager's TagManager (not served by any registry here): only the members this app calls.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * One per process. There is no network here, so a "prefer fresh" load reads the default
 * container: a raw resource holding one JSON object of key to string, boolean or number.
 */
public class TagManager {

    private static final String TAG = "TagManager";
    private static TagManager instance;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer();
    private boolean verboseLoggingEnabled;

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new TagManager(app != null ? app : context);
        }
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enabled) {
        verboseLoggingEnabled = enabled;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /**
     * Loads the container from the raw resource at once. The holder is successful with the
     * container, or failed with no container when the resource can't be read or parsed.
     */
    public PendingResult<ContainerHolder> loadContainerPreferFresh(String containerId, int defaultContainerResourceId) {
        // The resource is read synchronously on the caller's thread, before any callback can be
        // set.
        final ContainerHolder holder = load(containerId, defaultContainerResourceId);
        return new PendingResult<ContainerHolder>() {
            @Override
            public ContainerHolder await(long time, TimeUnit unit) {
                // The timeout is ignored because the holder was already loaded when the load call
                // ran.
                return holder;
            }

            @Override
            public void setResultCallback(ResultCallback<? super ContainerHolder> callback) {
                // The callback runs at once, inside this call, instead of after an asynchronous
                // load completes.
                callback.onResult(holder);
            }
        };
    }

    private ContainerHolder load(String containerId, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONObject values = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            if (verboseLoggingEnabled) {
                Log.v(TAG, "Loaded " + containerId + " with " + values.length() + " keys");
            }
            return new ContainerHolder(Status.RESULT_SUCCESS, new Container(containerId, values));
        } catch (Exception e) {
            Log.e(TAG, "Cannot load container " + containerId + " from resource " + resourceId, e);
            return new ContainerHolder(Status.RESULT_INTERNAL_ERROR, null);
        }
    }
}
