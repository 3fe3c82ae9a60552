/*
 * Labels reported to the error listener when a network banner appears.
 */
package com.paytm.network.networkstate

object NetworkStateConstants {
    const val ERROR_FLOW_NAME = "LowNetwork"
    const val ERROR_MSG_LOW_NETWORK = "Low Network"
    const val ERROR_MSG_NO_NETWORK = "No Network"
}
