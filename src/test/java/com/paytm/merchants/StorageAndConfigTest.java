/*
 * Checks three storage paths against the Robolectric application. Values written through
 * AppSharedPreference read back as written and reach disk only in encrypted form. GTMLoader
 * answers from its default container, and PaytmSellerDB adds, counts, updates and deletes
 * notification rows. The tests share only the application context.
 */
package com.paytm.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.paytm.merchants.database.PaytmSellerDB;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.Notification.Notification;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.preference.helper.CJRSecuredSharedPref;
import com.paytm.preference.helper.PreferenceCrypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageAndConfigTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void preferenceIsStoredReadAndWrittenEncryptedToDisk() throws Exception {
        AppSharedPreference.putString("ff.sid", "session-1", ctx);
        AppSharedPreference.putInt("merchant_id", 42, ctx);
        assertEquals("session-1", AppSharedPreference.getString("ff.sid", null, ctx));
        assertEquals(42, AppSharedPreference.getInt("merchant_id", 0, ctx));
        // An absent key yields the default passed in, here 7, rather than 0.
        assertEquals(7, AppSharedPreference.getInt("missing", 7, ctx));

        // Disk writes start only after this call. The loop then waits for the file for at most 100
        // rounds, each moving the main looper 100 ms of shadow time on and sleeping 20 ms of real
        // time, and the extra pause after it lets the content finish.
        CJRSecuredSharedPref.enableWriteAfterAppLaunch();
        File file = new File(ctx.getFilesDir().getParent(), "shared_jsons/MALL.json");
        for (int i = 0; i < 100 && !file.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Thread.sleep(100);
        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The plain session value must not appear in the file, yet decrypting with the same "MALL"
        // name must show it as a JSON string pair.
        assertTrue(!stored.contains("session-1"));
        assertTrue(PreferenceCrypto.decrypt(stored, "MALL").contains("\"ff.sid\":\"session-1\""));
    }

    @Test
    public void containerKeyIsReadFromTheDefaultContainer() {
        GTMLoader loader = GTMLoader.getInstance(ctx);
        loader.initializeGTMContainer(null);
        assertEquals("http://localhost:8089/v1/merchant/%s/details", loader.getString("API_GET_MERCHANT_DETAIL"));
        // An unknown key gives an empty string, not null.
        assertEquals("", loader.getString("no_such_key"));
    }

    @Test
    public void notificationsTableAddsCountsUpdatesAndDeletes() {
        PaytmSellerDB db = PaytmSellerDB.getInstance(ctx);
        Notification tip = new Notification();
        tip.title = "Tip";
        tip.notificationCategory = 1;
        tip.date = "2026-12-01T10:00:00.000Z";
        db.addNotification(tip);
        Notification order = new Notification();
        order.title = "New order";
        db.addNotification(order);

        List<Notification> all = db.getAllNotifications();
        assertEquals(2, all.size());
        assertEquals(2, db.getNotificationCount());
        assertEquals(1, db.getBusinessTipsCount());

        // Index 1 is the order notification, as the last assertion shows. Its notificationId is
        // read from this row, since the objects passed to addNotification were given none.
        Notification read = all.get(1);
        read.readStatus = 1;
        assertEquals(1, db.updateNotification(read));
        // Marking one row read lowers the count from 2 to 1, so getNotificationCount counts only
        // rows still unread.
        assertEquals(1, db.getNotificationCount());

        db.deleteNotification(all.get(0));
        assertEquals(1, db.getAllNotifications().size());
        assertEquals("New order", db.getNotificationById(read.notificationId).title);
    }
}
