/*
 * Defines the notification table's name, column names and CREATE statement, and lets the
 * platform's open helper create the table on first open and rebuild it when the version rises.
 */
package com.paytm.merchants.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PaytmSellerSqliteHelper extends SQLiteOpenHelper {

    public static final String TABLE_NOTIFICATIONS = "Notification";


    public static final String KEY_ID = "notificationId";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_READ_STATUS = "readStatus";
    public static final String KEY_IMAGE_URL = "imageUrl";
    public static final String KEY_DATE = "date";
    public static final String KEY_NOTIFICATION_CATEGORY = "notificationCategory";
    public static final String KEY_WEB_LINK_URL = "webLinkUrl";

    /**
     * Column order here fixes the indexes PaytmSellerDB reads by position; every column except the
     * key is TEXT, so numeric fields come back as strings.
     */
    public static final String CREATE_NOTIFICATIONS_TABLE = "CREATE TABLE " + TABLE_NOTIFICATIONS + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT,"
            + KEY_DETAIL + " TEXT," + KEY_READ_STATUS + " TEXT,"
            + KEY_IMAGE_URL + " TEXT," + KEY_DATE + " TEXT,"
            + KEY_NOTIFICATION_CATEGORY + " TEXT," + KEY_WEB_LINK_URL + " TEXT" + ")";

    public PaytmSellerSqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_NOTIFICATIONS_TABLE);
    }

    /**
     * Drops the table and recreates it empty, so stored notifications are discarded rather than
     * migrated when the version increases.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS + ";");
        onCreate(db);
    }
}
