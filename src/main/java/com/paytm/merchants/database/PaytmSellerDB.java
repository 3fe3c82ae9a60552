/*
 * Stores and reads notification rows in a single SQLite table through one shared instance. Every
 * data method opens a writable database into the shared db field, runs its insert, query, update
 * or delete, and closes that handle in a finally block, so callers do not call open or close
 * themselves. Errors are caught and logged, and reads then return null or zero instead of
 * throwing. Column names come from the helper class, but rows are read back by position in the
 * order the helper's CREATE statement declares them.
 */
package com.paytm.merchants.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.paytm.merchants.models.Notification.Notification;
import com.paytm.merchants.utils.Log;

import java.util.ArrayList;
import java.util.List;

import static com.paytm.merchants.database.PaytmSellerSqliteHelper.KEY_DATE;
import static com.paytm.merchants.database.PaytmSellerSqliteHelper.KEY_DETAIL;
import static com.paytm.merchants.database.PaytmSellerSqliteHelper.KEY_ID;
import static com.paytm.merchants.database.PaytmSellerSqliteHelper.KEY_IMAGE_URL;
import static com.paytm.merchants.database.PaytmSellerSqliteHelper.KEY_NOTIFICATION_CATEGORY;
import static com.paytm.merchants.database.PaytmSellerSqliteHelper.KEY_READ_STATUS;
import static com.paytm.merchants.database.PaytmSellerSqliteHelper.KEY_TITLE;
import static com.paytm.merchants.database.PaytmSellerSqliteHelper.KEY_WEB_LINK_URL;
import static com.paytm.merchants.database.PaytmSellerSqliteHelper.TABLE_NOTIFICATIONS;

/**
 * DB Manager for the notifications table
 */
public class PaytmSellerDB {

    /**
     * Schema version handed to the helper; raising it runs the helper's upgrade path, which drops
     * and recreates the table and loses stored rows.
     */
    public static final int VERSION_BDD = 1;
    public static final String TAG = "Paytm Seller DB";

    /**
     * Lazily created shared instance returned by getInstance; the constructor is public as well,
     * so separate instances can also be built.
     */
    public static PaytmSellerDB _instance;
    public static final String NOM_BDD = "paytmSellerApp.db";

    /**
     * Helper that creates the table on first access and hands out database handles.
     */
    public PaytmSellerSqliteHelper mBaseSQLite;
    /**
     * Handle set by open and used by whichever method runs next; it is null until the first open.
     */
    public SQLiteDatabase db;

    public Context _ctx;

    /**
     * Only builds the helper; the database file is not opened or created until open calls
     * getWritableDatabase.
     */
    public PaytmSellerDB(Context ctx) {
        mBaseSQLite = new PaytmSellerSqliteHelper(ctx, NOM_BDD, null, VERSION_BDD);
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static PaytmSellerDB getInstance(Context ctx) {
        if (_instance == null)
            _instance = new PaytmSellerDB(ctx);

        return _instance;
    }

    /**
     * Returns the handle from the last open, which may already be closed, because every data
     * method closes it in its finally block.
     */
    public SQLiteDatabase getBDD() {
        return db;
    }

    /**
     * getWritableDatabase runs the helper's onCreate when the file does not exist yet, so the
     * table exists before any statement that follows.
     */
    public void open() {
        db = mBaseSQLite.getWritableDatabase();
    }

    /**
     * Requires open to have run at least once, since db starts as null; the isOpen check lets a
     * second close on the same handle do nothing.
     */
    public void close() {
        if (db.isOpen())
            db.close();
    }

    /**
     * notificationId is not put, so SQLite assigns the INTEGER PRIMARY KEY for the new row.
     * Failures are logged and swallowed, so the caller cannot tell whether the row was stored.
     */
    public void addNotification(Notification obj) {

        try {
            open();

            ContentValues values = new ContentValues();
            values.put(KEY_TITLE, obj.title);
            values.put(KEY_DETAIL, obj.detail);
            values.put(KEY_READ_STATUS, obj.readStatus);
            values.put(KEY_IMAGE_URL, obj.imageUrl);
            values.put(KEY_DATE, obj.date);
            values.put(KEY_NOTIFICATION_CATEGORY, obj.notificationCategory);
            values.put(KEY_WEB_LINK_URL, obj.webLinkUrl);

            db.insert(TABLE_NOTIFICATIONS, null, values);

        } catch (Exception e) {
            Log.d(TAG, "addNotification: " + e);
        } finally {
            close();
        }

    }

    /**
     * Inserts the list in order through one opened handle, each insert as its own statement with
     * no enclosing transaction. If an exception stops the loop, rows already inserted stay and the
     * rest are skipped; an empty list just opens and closes.
     */
    public void addNotificationList(List<Notification> objs) {

        try {
            open();
            for (int i = 0; i < objs.size(); i++) {
                ContentValues values = new ContentValues();
                Notification t = objs.get(i);
                values.put(KEY_TITLE, t.title);
                values.put(KEY_DETAIL, t.detail);
                values.put(KEY_READ_STATUS, t.readStatus);
                values.put(KEY_IMAGE_URL, t.imageUrl);
                values.put(KEY_DATE, t.date);
                values.put(KEY_NOTIFICATION_CATEGORY, t.notificationCategory);
                values.put(KEY_WEB_LINK_URL, t.webLinkUrl);

                db.insert(TABLE_NOTIFICATIONS, null, values);
            }
        } catch (Exception e) {
            Log.d(TAG, "addNotificationList: " + e);
        } finally {
            close();
        }

    }

    /**
     * Reads every row into a new list; an empty table gives an empty list, while any failure, such
     * as a null or non-numeric value in a parsed column, gives null, so callers must handle both.
     */
    public List<Notification> getAllNotifications() {

        List<Notification> notifications;

        try {
            open();
            notifications = new ArrayList<>();

            String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS;

            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {

                do {
                    Notification notification = new Notification();
                    // Columns are read by index 0 to 7 in the CREATE order: id, title, detail,
                    // readStatus, imageUrl, date, notificationCategory, webLinkUrl; readStatus and
                    // notificationCategory are TEXT columns parsed back to int.
                    notification.notificationId = Integer.parseInt(cursor.getString(0));
                    notification.title = cursor.getString(1);
                    notification.detail = cursor.getString(2);
                    notification.readStatus = Integer.parseInt(cursor.getString(3));
                    notification.imageUrl = cursor.getString(4);
                    notification.date = cursor.getString(5);
                    notification.notificationCategory = Integer.parseInt(cursor.getString(6));
                    notification.webLinkUrl = cursor.getString(7);

                    notifications.add(notification);

                } while (cursor.moveToNext());

            }
            return notifications;
        } catch (Exception e) {
            Log.d(TAG, "getAllNotifications: " + e);
            return null;
        } finally {
            close();
        }
    }

    /**
     * When no row matches, fetchNotificationModel returns a Notification with default field values
     * rather than null; only an exception gives null. Example: id 7 builds the selection
     * notificationId='7'.
     */
    public Notification getNotificationById(int id) {
        try {
            open();
            String selection = KEY_ID + "='" + id + "'";
            Cursor cursor = db.query(TABLE_NOTIFICATIONS, null, selection, null, null, null, null);

            cursor.getCount();
            // fetchNotificationModel also closes the cursor before the finally block closes the
            // database.
            return fetchNotificationModel(cursor);

        } catch (Exception e) {
            return null;
        } finally {
            close();
        }
    }

    /**
     * Counts rows whose readStatus column holds 0, returning 0 on any failure as well as when none
     * match.
     */
    public int getNotificationCount() {
        try {
            open();
            String selection = KEY_READ_STATUS + "='" + 0 + "'";
            Cursor cursor = db.query(TABLE_NOTIFICATIONS, null, selection, null, null, null, null);
            // The finally block still closes the database after this count is taken and before it
            // is returned.
            return cursor.getCount();
        } catch (Exception e) {
            Log.d(TAG, "getNotificationCount: " + e);
        } finally {
            close();
        }
        return 0;
    }
    /**
     * Counts rows whose notificationCategory column holds 1, with 0 returned on failure.
     */
    public int getBusinessTipsCount() {
        try {
            open();
            String selection = KEY_NOTIFICATION_CATEGORY + "='" + 1 + "'";
            Cursor cursor = db.query(TABLE_NOTIFICATIONS, null, selection, null, null, null, null);
            return cursor.getCount();
        } catch (Exception e) {
            Log.d(TAG, "getNotificationCount: " + e);
        } finally {
            close();
        }
        return 0;
    }

    /**
     * Overwrites every stored column of the row whose key equals notificationId and returns
     * db.update's affected-row count: 1 when the id exists, 0 when it does not or when an
     * exception is logged.
     */
    public int updateNotification(Notification notification) {
        try {
            open();

            ContentValues values = new ContentValues();

            values.put(KEY_TITLE, notification.title);
            values.put(KEY_DETAIL, notification.detail);
            values.put(KEY_READ_STATUS, notification.readStatus);
            values.put(KEY_IMAGE_URL, notification.imageUrl);
            values.put(KEY_DATE, notification.date);
            values.put(KEY_NOTIFICATION_CATEGORY, notification.notificationCategory);
            values.put(KEY_WEB_LINK_URL, notification.webLinkUrl);

            return db.update(TABLE_NOTIFICATIONS, values, KEY_ID + " = ?",
                    new String[]{String.valueOf(notification.notificationId)});

        } catch (Exception e) {
            Log.d(TAG, "updateNotification: " + e);
        } finally {
            close();
        }
        return 0;
    }

    /**
     * Deletes the row with this notificationId; an id that is not stored deletes nothing and
     * reports nothing.
     */
    public void deleteNotification(Notification notification) {
        try {
            open();
            db.delete(TABLE_NOTIFICATIONS, KEY_ID + " = ?",
                    new String[]{String.valueOf(notification.notificationId)});
            // Closing here means close in the finally block finds the handle already closed and
            // skips it through its isOpen check.
            db.close();
        } catch (Exception e) {
            Log.d(TAG, "deleteNotification: " + e);
        } finally {
            close();
        }
    }

    public void deleteAllNotification() {
        try {
            open();
            // Passing "1" as the where clause matches every row while still making delete return
            // the count removed; that count is not used here.
            db.delete(TABLE_NOTIFICATIONS, "1", null);
            db.close();
        } catch (Exception e) {
            Log.d(TAG, "deleteNotification: " + e);
        } finally {
            close();
        }
    }

    /**
     * Copies every row of the cursor into the same Notification, so with several rows the last one
     * wins and with zero rows the fields keep their defaults. A null cursor also gives a default
     * Notification. The cursor is closed before returning.
     */
    private Notification fetchNotificationModel(Cursor cursor) {
        Notification notification = new Notification();

        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                notification.notificationId = Integer.parseInt(cursor.getString(0));
                notification.title = cursor.getString(1);
                notification.detail = cursor.getString(2);
                notification.readStatus = Integer.parseInt(cursor.getString(3));
                notification.imageUrl = cursor.getString(4);
                notification.date = cursor.getString(5);
                notification.notificationCategory = Integer.parseInt(cursor.getString(6));
                notification.webLinkUrl = cursor.getString(7);

                cursor.moveToNext();
            }
            cursor.close();
        }
        return notification;
    }

}
