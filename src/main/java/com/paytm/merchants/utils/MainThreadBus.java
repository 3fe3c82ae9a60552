/*
 * Bus that checks the posting thread: posts from the main thread go straight through, and posts
 * from any other thread are handed to a main-looper Handler first.
 */
package com.paytm.merchants.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * An Otto bus that delivers every event on the main thread, whoever posts it.
 */
public class MainThreadBus extends Bus {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            // From a background thread, delivery is queued behind other pending main-thread
            // messages, so post returns before any subscriber runs.
            handler.post(() -> MainThreadBus.super.post(event));
        }
    }
}
