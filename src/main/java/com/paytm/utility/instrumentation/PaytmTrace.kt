/*
 * Facade that runs a Firebase Performance trace and a HawkeyeTrace side by side behind the Trace
 * interface. A PaytmTrace is built from a given TraceInfo, or from a TraceGroupInfo plus a session
 * id. startTrace creates both underlying traces, so other calls made before it do nothing through
 * the null-safe calls. putAttribute feeds both traces, while putAdditionInfo feeds only Hawkeye.
 * cancelTrace drops both references without stopping either.
 */
package com.paytm.utility.instrumentation

import com.google.firebase.perf.FirebasePerformance

const val TAG = "PaytmTrace"

class PaytmTrace private constructor(val traceInfo: TraceInfo) : Trace {

    private var hawkeyeTrace: HawkeyeTrace? = null
    private var firebaseTrace: com.google.firebase.perf.metrics.Trace? = null


    companion object {
        fun newTrace(groupInfo: TraceGroupInfo): PaytmTrace {
            // The session id is looked up when the trace is created, from the context of whichever
            // communicator is registered at that moment.
            val info = TraceInfo(
                groupInfo.groupName,
                groupInfo.flowName,
                TraceInfoUtil.getSessionId(
                    PaytmTraceCommunicatorInitialization.paytmTraceCommunicator?.appContext
                )
            )
            return PaytmTrace(info)
        }

        fun newTrace(traceInfo: TraceInfo): PaytmTrace {
            return PaytmTrace(traceInfo)
        }
    }


    /**
     * Calling this again replaces both underlying traces with fresh ones.
     */
    override fun startTrace(traceName: String) {
        firebaseTrace = FirebasePerformance.startTrace(traceName)
        hawkeyeTrace = HawkeyeTrace(
            traceInfo.groupName,
            traceInfo.traceSessionId,
            traceInfo.flowName,
            traceName
        )
        hawkeyeTrace?.startTrace()
    }

    override fun putAttribute(key: String, value: String?): Trace {
        if (value != null) {
            firebaseTrace?.putAttribute(key, value)
            hawkeyeTrace?.putAttribute(key, value)

        }
        return this
    }

    override fun putAdditionInfo(key: String, value: String?): Trace {
        if (value != null) {
            hawkeyeTrace?.putAttribute(key, value)
        }
        return this
    }

    override fun stopTrace(pushToServer: Boolean) {
        firebaseTrace?.let {
            hawkeyeTrace
        }
        firebaseTrace?.stop()
        hawkeyeTrace?.stopTrace(pushToServer)
    }

    override fun pushTrace() {
        hawkeyeTrace?.pushTrace()
    }

    /**
     * resumeTrace only touches the Hawkeye trace, so Firebase measurement ends at the first pause.
     */
    override fun pauseTrace() {
        firebaseTrace?.stop()
        hawkeyeTrace?.pauseTrace()
    }

    override fun resumeTrace() {
        hawkeyeTrace?.resumeTrace()
    }

    override fun cancelTrace() {
        firebaseTrace = null
        hawkeyeTrace = null
    }
}
