/*
 * Checks timing traces built from a group and a flow and delivered through the communicator that
 * `init` installs. `setUp` installs one that reports a session start five seconds back and
 * collects delivered traces in `pushed`, so tests read exactly what would have been sent. Time
 * spent paused is left out of a trace's measured time, while its start and end times are counted
 * from the session start.
 */
package com.paytm.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.paytm.utility.instrumentation.HawkeyeTrace;
import com.paytm.utility.instrumentation.PaytmTrace;
import com.paytm.utility.instrumentation.PaytmTraceCommunicator;
import com.paytm.utility.instrumentation.PaytmTraceCommunicatorInitialization;
import com.paytm.utility.instrumentation.TraceGroupInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A flow timed with PaytmTrace and pushed through the communicator the app sets. */
@RunWith(RobolectricTestRunner.class)
public class TraceTest {
    private final List<HawkeyeTrace> pushed = new ArrayList<>();
    /**
     * Five seconds before the test, so trace start times measured from the session are at least
     * 5000 ms.
     */
    private final long session = System.currentTimeMillis() - 5000;

    @Before
    public void setUp() {
        PaytmTraceCommunicatorInitialization.INSTANCE.init(new PaytmTraceCommunicator() {
            @Override
            public Context getAppContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public long getAppSessionTime() {
                return session;
            }

            @Override
            public void pushTracesToHawkeye(HawkeyeTrace trace) {
                pushed.add(trace);
            }
        });
    }

    private static PaytmTrace trace() {
        // Group "orders" and flow "accept"; the trace name is given later by `startTrace`.
        return PaytmTrace.Companion.newTrace(new TraceGroupInfo("orders", "accept"));
    }

    @Test
    public void timedFlowIsPushedWithItsAttributesAndWithoutThePausedTime() throws Exception {
        PaytmTrace trace = trace();
        trace.startTrace("load_orders");
        // The null attribute is not kept, and the `putAdditionInfo` value lands in the same
        // dynamic attribute map.
        trace.putAttribute("screen", "list").putAttribute("skipped", null).putAdditionInfo("count", "3");
        Thread.sleep(100);
        trace.pauseTrace();
        Thread.sleep(400);
        trace.resumeTrace();
        Thread.sleep(100);
        trace.stopTrace(true);

        HawkeyeTrace h = pushed.get(0);
        assertEquals("orders/accept/load_orders", h.getTraceGroupName() + "/" + h.getFlowName() + "/" + h.getTraceName());
        assertNotNull(h.getTraceSessionId());
        // Sorting and then reversing the keys gives a fixed order to compare, screen before count.
        assertEquals("{screen=list, count=3}", new java.util.TreeMap<>(h.getTraceDynamicAttributes()).descendingMap().toString());
        // Running time is 100 ms plus 100 ms; the 400 ms pause is excluded, so the value is at
        // least 200 and below 400.
        assertTrue(h.getTraceTime() >= 200 && h.getTraceTime() < 400);
        // End minus start includes the pause: 100 + 400 + 100 gives at least 600 ms.
        assertTrue(h.getTraceStartTime() >= 5000 && h.getTraceEndTime() - h.getTraceStartTime() >= 600);
    }

    @Test
    public void onlyAStartedUncancelledTracePushes() {
        PaytmTrace early = trace();
        // Stopping a trace that was never started pushes nothing.
        early.stopTrace(true);
        PaytmTrace held = trace();
        held.startTrace("held");
        // `stopTrace(false)` stops without delivering; `pushTrace` sends it afterwards.
        held.stopTrace(false);
        assertEquals(0, pushed.size());
        held.pushTrace();
        PaytmTrace cancelled = trace();
        cancelled.startTrace("cancelled");
        // A cancelled trace is not delivered even when it is then stopped with true.
        cancelled.cancelTrace();
        cancelled.stopTrace(true);
        assertEquals(1, pushed.size());
        assertEquals("held", pushed.get(0).getTraceName());
    }
}
