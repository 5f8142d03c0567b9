/*
 * Runs a RoomSQLiteQuery against the ServiceHolder's database and turns the rows into results
 * according to queryKind. Kind 0 builds at most one CrashReportEntity from the first row. Any
 * other kind builds a list of CrashEventKey values, one for every row. Both branches close the
 * cursor and release the query in finally, so each instance and its query serve a single call.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import app.core.ServiceHolder;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class QueryReportsCallable implements Callable {
    /**
     * A value of 0 yields a single entity or null; every other value yields a list.
     */
    public final int queryKind;

    public final ServiceHolder dao;
    public final RoomSQLiteQuery query;

    public QueryReportsCallable(ServiceHolder holder, RoomSQLiteQuery sqlQuery, int flags) {
        super();
        this.queryKind = flags;
        this.dao = holder;
        this.query = sqlQuery;
    }

    @Override
    public final Object call() {
        switch (this.queryKind) {
            case 0: {
                ServiceHolder holder = this.dao;
                RoomSQLiteQuery sqlQuery = this.query;
                Cursor cursor = DBUtil.b((RoomDatabase) ((CrashReportDb_Impl) holder.primary), sqlQuery, false);
                try {
                    int idxId = CursorUtil.b(cursor, "id");
                    int idxEventId = CursorUtil.b(cursor, "event_id");
                    int idxReportJson = CursorUtil.b(cursor, "report_json");
                    int idxCrashVersion = CursorUtil.b(cursor, "crash_app_version");
                    int idxReportingUrl = CursorUtil.b(cursor, "reporting_url");
                    int idxCrashTimestamp = CursorUtil.b(cursor, "crash_timestamp_ms");
                    int idxAttemptCount = CursorUtil.b(cursor, "attempt_count");
                    int idxNotBefore = CursorUtil.b(cursor, "not_before_ms");
                    int idxCreatedAt = CursorUtil.b(cursor, "created_at_ms");
                    CrashReportEntity entity = null;
                    // Only the first row is read. With no rows the result stays null, and any
                    // later rows are ignored.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idxId);
                        // Text columns turn SQL NULL into a Java null, while numeric columns are
                        // read directly.
                        String eventId = cursor.isNull(idxEventId) ? null : cursor.getString(idxEventId);
                        String reportJson = cursor.isNull(idxReportJson) ? null : cursor.getString(idxReportJson);
                        String crashVersion = cursor.isNull(idxCrashVersion) ? null : cursor.getString(idxCrashVersion);
                        String reportingUrl = cursor.isNull(idxReportingUrl) ? null : cursor.getString(idxReportingUrl);
                        long crashTimestamp = cursor.getLong(idxCrashTimestamp);
                        int attemptCount = cursor.getInt(idxAttemptCount);
                        long notBefore = cursor.getLong(idxNotBefore);
                        long createdAt = cursor.getLong(idxCreatedAt);
                        // The constructor takes the values in table column order, from id through
                        // created_at_ms.
                        entity = new CrashReportEntity(id, eventId, reportJson, crashVersion, reportingUrl, crashTimestamp, attemptCount, notBefore, createdAt);
                    }
                    return entity;
                } finally {
                    // This runs after a return or an exception. Releasing the query returns it to
                    // Room's pool, so the query must not be used afterwards.
                    cursor.close();
                    sqlQuery.release();
                }
            }
            default: {
                ServiceHolder holder = this.dao;
                RoomSQLiteQuery sqlQuery = this.query;
                Cursor cursor = DBUtil.b((RoomDatabase) ((CrashReportDb_Impl) holder.primary), sqlQuery, false);
                try {
                    // The initial capacity is the row count; for example, 3 rows give a list of
                    // exactly 3 keys.
                    ArrayList results = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // This branch reads fixed positions: 0 is a long id, 1 a nullable text
                        // event id and 2 a long timestamp, so the query must select these values
                        // in that order.
                        long id = cursor.getLong(0);
                        String eventId = cursor.isNull(1) ? null : cursor.getString(1);
                        long crashTimestamp = cursor.getLong(2);
                        // CrashEventKey takes the timestamp before the event id, which is the
                        // reverse of the order the columns are read.
                        results.add(new CrashEventKey(id, crashTimestamp, eventId));
                    }
                    return results;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }
    }
}
