package com.paytm.network.utils;

/**
 * Holds the listener the network library reports to. Until the app sets one, reports are dropped.
 */
public final class NetworkModule {

    public interface NetworkErrorListener {
        void onLowInternet(String flowName, String message, String screenName);
    }

    private static final NetworkErrorListener NO_OP = (flowName, message, screenName) -> {
    };

    private static NetworkErrorListener errorListener = NO_OP;

    private NetworkModule() {
    }

    /**
     * Never null.
     */
    public static NetworkErrorListener getErrorListner() {
        return errorListener;
    }

    /**
     * Passing null restores the listener that ignores every report.
     */
    public static void setErrorListner(NetworkErrorListener listener) {
        errorListener = listener != null ? listener : NO_OP;
    }
}
