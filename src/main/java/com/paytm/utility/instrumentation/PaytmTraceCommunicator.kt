/*
 * Host-supplied hook giving traces a context, session start time and upload target.
 */
package com.paytm.utility.instrumentation

import android.content.Context

interface PaytmTraceCommunicator {
    val appContext: Context
    val appSessionTime: Long
    fun pushTracesToHawkeye(hawkeyeTraceInfo: HawkeyeTrace)
}
