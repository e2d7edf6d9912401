/*
 * Creates the local SQLite database file and its single HeartBean table on first open.
 * HeartBeanDao.fromCursor reads select * results by column index, so it depends on the column
 * order defined here; the DAO's insert names its columns explicitly.
 */
package com.calvalio.base.heartBeat.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

public class HeartDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "HeartDatabase.db";
    /**
     * onCreate runs only when the database file does not exist yet. onUpgrade does nothing, so
     * raising this number would leave an existing table unchanged.
     */
    private static final int DB_VERSION = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public HeartDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 4715,
                new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // _logid autoincrements and fills itself on insert. Every other column is VARCHAR, so
        // logTime values are compared as text in ORDER BY.
        db.execSQL("CREATE TABLE IF NOT EXISTS HeartBean(" +
                "_logid INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "trackDetail VARCHAR," +
                "logTime VARCHAR, " +
                "logType VARCHAR, " +
                "user_id VARCHAR, " +
                "server_id VARCHAR, " +
                "game_id VARCHAR, " +
                "sdk_ver VARCHAR, " +
                "app_id VARCHAR, " +
                "app_ver VARCHAR, " +
                "merchant_id VARCHAR, " +
                "buvid VARCHAR, " +
                "old_buvid VARCHAR, " +
                "udid VARCHAR, " +
                "sys_ver VARCHAR, " +
                "channel_id VARCHAR, " +
                "model VARCHAR, " +
                "brand VARCHAR, " +
                "platform VARCHAR, " +
                "dp VARCHAR, " +
                "net VARCHAR, " +
                "oaid VARCHAR, " +
                "imei VARCHAR, " +
                "mac VARCHAR, " +
                "operators VARCHAR, " +
                "distinct_id VARCHAR, " +
                "date_string VARCHAR" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
}
