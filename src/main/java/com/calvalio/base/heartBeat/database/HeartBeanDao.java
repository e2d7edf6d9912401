/*
 * Persists heartbeat records in one SQLite table and reads them back as HeartBean objects.
 * getInstance hands out one process-wide instance, and that instance opens the writable database
 * once. Its constructor counts the rows and, above 120, removes the oldest through queryOldest,
 * deleteInBatches and deleteBeans. insert writes one bean per row, while findLatest and
 * queryRecent read rows ordered by logTime and map them through fromCursor, which depends on the
 * column order HeartDatabaseHelper creates. Every database step catches its own exceptions, so a
 * failure shows only as a missing row, an empty list, null or a count of 0.
 */
package com.calvalio.base.heartBeat.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class HeartBeanDao {
    /**
     * Double-checked singleton, volatile so that a thread seeing a non-null value also sees a
     * fully built DAO with its database already open.
     */
    public static volatile HeartBeanDao sInstance = null;
    public static ChangeQuickRedirect changeQuickRedirect;
    public HeartDatabaseHelper dbHelper;
    /**
     * Opened once in the constructor and shared by every query and write; no method in this class
     * closes it.
     */
    public SQLiteDatabase database;

    public HeartBeanDao(Context context) {
        dbHelper = new HeartDatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        // Keep the table at no more than 120 rows
        int count = count();
        // Trimming happens only at construction. With 130 rows, 130 - 120 = 10 oldest rows are
        // targeted. If count() fails it returns 0, and nothing is trimmed.
        if (count > 120) {
            deleteOldest(count - 120);
        }
    }

    public static HeartBeanDao getInstance(Context context) {
        // When the proxy reports the call as handled, its result replaces the normal body; every
        // proxied method below opens with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4705,
                new Class[]{Context.class}, HeartBeanDao.class);
        if (result.isSupported) {
            return (HeartBeanDao) result.result;
        }
        if (sInstance == null) {
            synchronized (HeartBeanDao.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two DAOs; the helper keeps the context of whichever caller gets here
                // first.
                if (sInstance == null) {
                    sInstance = new HeartBeanDao(context);
                }
            }
        }
        return sInstance;
    }

    public void insert(HeartBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 4706,
                new Class[]{HeartBean.class}, void.class).isSupported) {
            return;
        }
        try {
            // _logid is left out so SQLite assigns it. The column list, the placeholders and the
            // values array are matched by position and must change together. imei and mac always
            // receive empty strings here, and a failed insert is dropped without any signal to the
            // caller.
            database.execSQL("insert into HeartBean" +
                            " ( trackDetail, logTime, logType," +
                            " user_id, server_id, game_id," +
                            "sdk_ver,app_id,app_ver,merchant_id,buvid,old_buvid, udid, sys_ver, channel_id, model, brand, platform, dp, net, oaid, imei, mac," +
                            "operators, distinct_id, date_string" +
                            " ) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{bean.trackDetail, bean.logTime, bean.logType,
                            bean.userId, bean.serverId, bean.gameId,
                            bean.sdkVer, bean.appId, bean.appVer,
                            bean.merchantId, bean.buvid, bean.oldBuvid, bean.udid,
                            bean.sysVer, bean.channelId, bean.model, bean.brand,
                            bean.platform, bean.dp, bean.net, bean.oaid, "", "",
                            bean.operators, bean.distinctId, bean.dateString});
        } catch (Exception e) {
        }
    }

    public HeartBean findLatest(String logType, String dateString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{logType, dateString}, this, changeQuickRedirect, false,
                4711, new Class[]{String.class, String.class}, HeartBean.class);
        if (result.isSupported) {
            return (HeartBean) result.result;
        }
        Cursor cursor = null;
        try {
            // Only rows whose date_string equals the argument exactly are considered. logTime is a
            // VARCHAR column, so latest means last in text order, which follows time order only
            // while every logTime is written in the same fixed-width format.
            String sql = "select * from HeartBean where logType = ? and date_string = ?" +
                    " order by logTime desc limit 1";
            cursor = database.rawQuery(sql, new String[]{logType, dateString});
            // moveToNext positions on the first row. With no match the method falls through to
            // return null, as it also does after any exception; the finally block closes the
            // cursor either way.
            if (cursor != null && cursor.moveToNext()) {
                return fromCursor(cursor);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Maps the cursor's current row to a HeartBean by column index. This works because every query
     * here is select * on the table, whose columns come in the order HeartDatabaseHelper creates
     * them.
     */
    public final HeartBean fromCursor(Cursor cursor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 4707,
                new Class[]{Cursor.class}, HeartBean.class);
        if (result.isSupported) {
            return (HeartBean) result.result;
        }
        HeartBean bean = new HeartBean();
        // Index 0 is _logid, read but not kept; indexes 22 and 23, imei and mac, are not read at
        // all.
        cursor.getInt(0);
        bean.trackDetail = cursor.getString(1);
        bean.logTime = cursor.getString(2);
        bean.logType = cursor.getString(3);
        bean.userId = cursor.getString(4);
        bean.serverId = cursor.getString(5);
        bean.gameId = cursor.getString(6);
        bean.sdkVer = cursor.getString(7);
        bean.appId = cursor.getString(8);
        bean.appVer = cursor.getString(9);
        bean.merchantId = cursor.getString(10);
        bean.buvid = cursor.getString(11);
        bean.oldBuvid = cursor.getString(12);
        bean.udid = cursor.getString(13);
        bean.sysVer = cursor.getString(14);
        bean.channelId = cursor.getString(15);
        bean.model = cursor.getString(16);
        bean.brand = cursor.getString(17);
        bean.platform = cursor.getString(18);
        bean.dp = cursor.getString(19);
        bean.net = cursor.getString(20);
        bean.oaid = cursor.getString(21);
        bean.operators = cursor.getString(24);
        bean.distinctId = cursor.getString(25);
        bean.dateString = cursor.getString(26);
        return bean;
    }

    public final int count() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4712, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Cursor cursor = null;
        try {
            // Counts rows by loading every row and asking the cursor for its size; a null cursor
            // or an exception leads to the return of 0 below.
            String sql = "select * from HeartBean";
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                return cursor.getCount();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    public final void deleteOldest(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 4709,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Only the rows queryOldest returns are passed on. Deletion then matches them by
        // distinct_id, so every row sharing one of those distinct_id values is removed along with
        // them.
        List<HeartBean> list = queryOldest(count);
        deleteInBatches(list);
    }

    public final void deleteInBatches(List<HeartBean> beans) {
        if (PatchProxy.proxy(new Object[]{beans}, this, changeQuickRedirect, false, 4713,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        try {
            if (beans == null || beans.isEmpty()) {
                return;
            }
            int batchSize = 50;
            // Lists of fewer than 50 go out in one statement; longer lists are cut into slices of
            // at most 50 each.
            if (beans.size() < batchSize) {
                deleteBeans(beans);
                return;
            }
            int batchCount = beans.size() / batchSize;
            for (int i = 0; i <= batchCount; i++) {
                int startIndex = i * batchSize;
                if (startIndex >= beans.size()) {
                    break;
                }
                int endIndex = startIndex + batchSize;
                // From here endIndex holds the slice length, not an end position. For 120 beans,
                // batchCount is 2. i=0 and i=1 take subList(0,50) and subList(50,100), and i=2
                // gets length 120 - 100 = 20, so subList(100,120). For exactly 100 beans, the pass
                // at i=2 starts at 100 and breaks.
                endIndex = endIndex > beans.size() ? (beans.size() - startIndex) : batchSize;
                List<HeartBean> batch = beans.subList(startIndex, startIndex + endIndex);
                deleteBeans(batch);
            }
        } catch (Exception e) {
        }
    }

    public final List<HeartBean> queryRecent(int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false,
                4710, new Class[]{int.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<HeartBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // count is concatenated into the LIMIT clause, and rows come back newest logTime
            // first.
            String sql = "select * from HeartBean order by logTime desc limit " + count;
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(fromCursor(cursor));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** The count oldest records, oldest first. */
    public final List<HeartBean> queryOldest(int count) {
        List<HeartBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // _logid breaks ties between equal logTime values, so rows with the same time come
            // back in insertion order. The limit is bound as a string parameter.
            cursor = database.rawQuery("select * from HeartBean order by logTime asc, _logid asc limit ?", new String[]{String.valueOf(count)});
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public final void deleteBeans(List<HeartBean> beans) {
        if (PatchProxy.proxy(new Object[]{beans}, this, changeQuickRedirect, false, 4714,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        try {
            if (beans == null || beans.isEmpty()) {
                return;
            }
            // Each bean adds one placeholder, and the trailing comma is then dropped, so three
            // beans give in (?,?,?). String.valueOf turns a null distinctId into the text null,
            // which matches only rows holding that literal text.
            String[] args = new String[beans.size()];
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < beans.size(); i++) {
                args[i] = String.valueOf(beans.get(i).distinctId);
                sb.append("?,");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            String sql = "delete from HeartBean " + " where distinct_id in (" + sb.toString() + ")";
            database.execSQL(sql, args);
        } catch (Exception e) {
        }
    }
}
