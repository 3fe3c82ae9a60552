// Stand-in for Google Play services' PendingResult (not served by any registry here): only the members this app calls.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

/** A result that is either handed to a callback or waited for. */
public abstract class PendingResult<R extends Result> {

    /** Blocks until the result is ready or the time is up. */
    public abstract R await(long time, TimeUnit unit);

    /** Hands the result to the callback once it is ready. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
