package com.paytm.utility.instrumentation

import android.content.Context
import java.util.UUID

/**
 * Names one traced flow: its group, its flow and the app session it ran in.
 */
data class TraceInfo(val groupName: String, val flowName: String, val traceSessionId: String?)

object TraceInfoUtil {
    private val sessionId: String = UUID.randomUUID().toString()

    /**
     * One id per process; null before the communicator hands in a context.
     */
    @JvmStatic
    fun getSessionId(context: Context?): String? = if (context == null) null else sessionId
}
