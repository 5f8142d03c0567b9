/*
 * Binds a CrashReportEntity into an insert that covers all nine crash_reports columns, with
 * parameters 1 to 9 in table column order.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CrashReportInsertAdapter extends EntityInsertionAdapter {
    public CrashReportInsertAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL so AUTOINCREMENT assigns a value; for example, an
        // entity with id 0 gets the next free id. OR IGNORE skips any row whose event_id already
        // exists.
        return "INSERT OR IGNORE INTO `crash_reports` (`id`,`event_id`,`report_json`,`crash_app_version`,`reporting_url`,`crash_timestamp_ms`,`attempt_count`,`not_before_ms`,`created_at_ms`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object object) {
        CrashReportEntity report = (CrashReportEntity) object;
        // Parameters 1 to 5 take id, eventId, reportJson, crashAppVersion and reportingUrl.
        // Parameters 6 to 9 take timestampMillis, retryCount, nextRetryMillis and sizeBytes, which
        // go into crash_timestamp_ms, attempt_count, not_before_ms and created_at_ms.
        statement.h(1, report.id);
        if (report.eventId == null) {
            statement.j(2);
        } else {
            statement.e(2, report.eventId);
        }
        if (report.reportJson == null) {
            statement.j(3);
        } else {
            statement.e(3, report.reportJson);
        }
        if (report.crashAppVersion == null) {
            statement.j(4);
        } else {
            statement.e(4, report.crashAppVersion);
        }
        if (report.reportingUrl == null) {
            statement.j(5);
        } else {
            statement.e(5, report.reportingUrl);
        }
        statement.h(6, report.timestampMillis);
        statement.h(7, report.retryCount);
        statement.h(8, report.nextRetryMillis);
        statement.h(9, report.sizeBytes);
    }
}
