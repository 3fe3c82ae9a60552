package com.paytm.network;

/**
 * Connection quality posted to NetworkStateUtils.NETWORK_STATE.
 */
public enum NetworkState {
    GOOD,
    POOR,
    NO_INTERNET
}
