package com.paytm.utility.instrumentation

/**
 * Tracing contract; attribute methods return the trace for chaining, and stopTrace pushes to the
 * server by default.
 */
interface Trace {
    fun startTrace(traceName: String)
    fun stopTrace(pushToServer: Boolean = true)
    fun putAttribute(key: String, value: String?): Trace
    fun putAdditionInfo(key: String, value: String?): Trace
    fun pauseTrace()
    fun resumeTrace()
    fun pushTrace()

    fun cancelTrace()
}
