/*
 * Serializable timing record for one named trace. Start and end times are stored relative to the
 * communicator's appSessionTime. traceTime adds up only the active time across pause and resume
 * spans. The expected order is startTrace, then optional pauseTrace and resumeTrace pairs, then
 * stopTrace, which can hand the object to the communicator through pushTrace.
 */
package com.paytm.utility.instrumentation

import java.io.Serializable

class HawkeyeTrace constructor(
    val traceGroupName: String,
    val traceSessionId: String?,
    val flowName: String,
    val traceName: String
) : Serializable {
    var traceStartTime: Long = 0
    var traceEndTime: Long = 0
    var traceTime: Long = 0

    /**
     * Transient fields are runtime bookkeeping and are left out when the trace is serialized.
     */
    @Transient
    var currentTraceStartResumeTime: Long = 0
    @Transient
    private var isTracePaused: Boolean = false
    val traceDynamicAttributes: HashMap<String, String>

    init {
        traceDynamicAttributes = HashMap()
    }

    fun startTrace() {
        val currentTime = System.currentTimeMillis()
        val paytmTraceCommunicator = PaytmTraceCommunicatorInitialization.paytmTraceCommunicator
        if (paytmTraceCommunicator != null) {
            // With no communicator registered, traceStartTime stays 0.
            traceStartTime = currentTime - paytmTraceCommunicator.appSessionTime
        }
        currentTraceStartResumeTime = currentTime
        isTracePaused = false
    }

    fun stopTrace(pushToServer: Boolean) {

        val currentTime = System.currentTimeMillis()
        val paytmTraceCommunicator = PaytmTraceCommunicatorInitialization.paytmTraceCommunicator
        if (paytmTraceCommunicator != null) {
            traceEndTime = currentTime - paytmTraceCommunicator.appSessionTime
        }
        // Example: start at 1000, pause at 1400 makes traceTime 400, resume at 2000, stop at 2300
        // adds 300 for a total of 700. A trace stopped while paused adds nothing here.
        if (!isTracePaused) {
            traceTime += currentTime - currentTraceStartResumeTime
        }
        if (pushToServer) {
            pushTrace()
        }
    }

    fun pauseTrace() {
        val pauseTime = System.currentTimeMillis()
        traceTime += pauseTime - currentTraceStartResumeTime
        isTracePaused = true
    }

    fun resumeTrace() {
        currentTraceStartResumeTime = System.currentTimeMillis()
        isTracePaused = false
    }

    fun pushTrace() {
        val paytmTraceCommunicator = PaytmTraceCommunicatorInitialization.paytmTraceCommunicator
        paytmTraceCommunicator?.pushTracesToHawkeye(this)
    }

    fun putAttribute(key: String, value: String) {
        traceDynamicAttributes[key] = value
    }
}
