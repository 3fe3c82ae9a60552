package com.paytm.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.paytm.merchants.AppRunner;
import com.paytm.network.CJRCommonNetworkCall.MethodType;
import com.paytm.network.CJRCommonNetworkCall.VerticalId;
import com.paytm.network.CJRCommonNetworkCallBuilder;
import com.paytm.network.listener.PaytmCommonApiListener;
import com.paytm.network.model.IJRPaytmDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

/** CJRCommonNetworkCallBuilder → CJRCommonNetworkCall against the backend's notes resource. */
@RunWith(RobolectricTestRunner.class)
public class CommonNetworkCallTest {
    static final String NOTES = "http://localhost:8089/v1/library/notes";

    public static class Note implements IJRPaytmDataModel {
        int id;
        String text;
        String tag;
    }

    public static class Notes implements IJRPaytmDataModel {
        List<Note> notes;
    }

    public static class Hits implements IJRPaytmDataModel {
        int hits;
    }

    private BackendServer server;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    private final PaytmCommonApiListener listener = new PaytmCommonApiListener() {
        @Override
        public void onApiSuccess(IJRPaytmDataModel model) {
            answers.add(Looper.myLooper() == Looper.getMainLooper() ? model : "off the main thread");
        }

        @Override
        public void handleErrorCode(int statusCode, String message, VolleyError error) {
            answers.add(statusCode + " " + message);
            answers.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CJRCommonNetworkCallBuilder call(MethodType type, String url, IJRPaytmDataModel model) {
        Map<String, String> session = Collections.singletonMap("Cookie", "ff.sid=" + server.merchant().get("session").getAsString());
        return new CJRCommonNetworkCallBuilder().setContext(ctx).setType(type).setUrl(url).setVerticalId(VerticalId.MALL)
                .setRequestHeaders(session).setModel(model).setPaytmCommonApiListener(listener);
    }

    private JsonArray notes() {
        return server.data().getAsJsonObject("library").getAsJsonArray("notes");
    }

    @Test
    public void getWithParamsIsParsedIntoTheModelOnTheMainThread() throws Exception {
        call(MethodType.GET, NOTES, new Notes()).setRequestQueryParamsMap(Collections.singletonMap("tag", "stock"))
                .build().performNetworkRequest();
        Lib.await(() -> answers.size() == 1);
        Notes notes = (Notes) answers.get(0);
        assertEquals(1, notes.notes.size());
        assertEquals("Restock packing tape", notes.notes.get(0).text);
    }

    @Test
    public void postPutAndDeleteChangeTheBackendNotes() throws Exception {
        call(MethodType.POST, NOTES, new Note()).setRequestBody("{\"text\":\"Print labels\",\"tag\":\"shipping\"}")
                .setRequestBodyContentType("application/json").setGzipRequestBody(true).build().performNetworkRequest();
        Lib.await(() -> answers.size() == 1);
        Note added = (Note) answers.get(0);
        assertEquals(3, added.id);
        assertEquals("Print labels", notes().get(2).getAsJsonObject().get("text").getAsString());

        call(MethodType.PUT, NOTES + "/3", new Note()).setRequestBody("{\"text\":\"Print 20 labels\"}")
                .setRequestBodyContentType("application/json").build().performNetworkRequest();
        Lib.await(() -> answers.size() == 2);
        assertEquals("Print 20 labels", ((Note) answers.get(1)).text);

        call(MethodType.DELETE, NOTES + "/1", null).build().performNetworkRequest();
        Lib.await(() -> answers.size() == 3);
        assertNull(answers.get(2));
        assertEquals(2, notes().size());
        assertEquals(2, notes().get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void serverErrorsReachTheListenerWithStatusAndBody() throws Exception {
        call(MethodType.PUT, NOTES + "/9", new Note()).setRequestBody("{\"text\":\"x\"}").build().performNetworkRequest();
        Lib.await(() -> answers.size() == 2);
        assertEquals("404 {\"error\":\"No such note\"}", answers.get(0));

        call(MethodType.GET, NOTES, new Notes()).setRequestHeaders(null).setRetryCount(0).build().performNetworkRequest();
        Lib.await(() -> answers.size() == 4);
        assertEquals("401 {\"error\":\"Unauthorized\"}", answers.get(2));
    }

    @Test
    public void aTimedOutAttemptIsRetriedOnlyAsTheRetryCountAllows() throws Exception {
        String slow = "http://localhost:8089/v1/library/slow?delay_ms=600&slow_times=1";
        call(MethodType.GET, slow, new Hits()).setTimeOut(300).setRetryCount(1).build().performNetworkRequest();
        Lib.await(() -> answers.size() == 1);
        assertEquals(2, ((Hits) answers.get(0)).hits);

        call(MethodType.GET, slow.replace("slow_times=1", "slow_times=3"), new Hits()).setTimeOut(300).setRetryCount(0)
                .build().performNetworkRequest();
        Lib.await(() -> answers.size() == 3);
        assertEquals("-1 null", answers.get(1));
        assertTrue(answers.get(2) instanceof TimeoutError);
    }

    @Test
    public void anAnswerForAFinishedScreenIsDroppedUnlessForced() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        call(MethodType.GET, NOTES, new Notes()).setContext(screen.get()).setForceReceiveUiThread(false).build().performNetworkRequest();
        call(MethodType.GET, NOTES, new Hits()).setContext(screen.get()).build().performNetworkRequest();
        screen.get().finish();
        Lib.await(() -> answers.size() == 1);
        Thread.sleep(500);
        AppRunner.settle();
        assertEquals(1, answers.size());
        assertSame(Hits.class, answers.get(0).getClass());
    }
}
