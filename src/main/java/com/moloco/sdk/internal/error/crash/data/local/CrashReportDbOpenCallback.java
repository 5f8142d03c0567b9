/*
 * Drives Room's open lifecycle for a crash report database with one table at schema version 1.
 * createAllTables writes the crash_reports table, its unique event_id index and Room's identity
 * row. onOpen hands the opened database to CrashReportDb_Impl before notifying registered
 * callbacks. onValidateSchema checks the live table against an expected description. Callback
 * lists are read through the CrashReportDb_Impl static accessors, which all return the same list.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Room callback managing migrations and integrity verification for the crash report database.
 */
public final class CrashReportDbOpenCallback extends RoomOpenHelper.Delegate {
    /**
     * The database whose callback list and open state the lifecycle hooks read and update.
     */
    public final CrashReportDb_Impl db;

    public CrashReportDbOpenCallback(CrashReportDb_Impl database) {
        // Schema version 1, paired with the identity hash that createAllTables writes and that
        // createOpenHelper passes to RoomOpenHelper.
        super(1);
        this.db = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase database) {
        FrameworkSQLiteDatabase frameworkDatabase = (FrameworkSQLiteDatabase) database;
        // The table has nine columns, all NOT NULL. id autoincrements, so an insert that binds id
        // 0 through nullif in CrashReportInsertAdapter gets a fresh id.
        frameworkDatabase.D("CREATE TABLE IF NOT EXISTS `crash_reports` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` TEXT NOT NULL, `report_json` TEXT NOT NULL, `crash_app_version` TEXT NOT NULL, `reporting_url` TEXT NOT NULL, `crash_timestamp_ms` INTEGER NOT NULL, `attempt_count` INTEGER NOT NULL, `not_before_ms` INTEGER NOT NULL, `created_at_ms` INTEGER NOT NULL)");
        // Because event_id is unique, a second report with the same event id is skipped by the
        // adapter's INSERT OR IGNORE rather than stored twice.
        frameworkDatabase.D("CREATE UNIQUE INDEX IF NOT EXISTS `index_crash_reports_event_id` ON `crash_reports` (`event_id`)");
        frameworkDatabase.D("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash; it is the same string createOpenHelper passes to
        // RoomOpenHelper as the identity hash.
        frameworkDatabase.D("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '547f3eceacee21c07afe841edb491b6d')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase database) {
        FrameworkSQLiteDatabase frameworkDatabase = (FrameworkSQLiteDatabase) database;
        frameworkDatabase.D("DROP TABLE IF EXISTS `crash_reports`");
        // The null check guards the loop. After the table is dropped, each registered callback is
        // told of the destructive migration, in list order.
        if (CrashReportDb_Impl.getCallbacksA((CrashReportDb_Impl) this.db) != null) {
            int callbackCount = CrashReportDb_Impl.getCallbacksB((CrashReportDb_Impl) this.db).size();
            for (int index = 0; callbackCount > index; index++) {
                ((RoomDatabase.Callback) CrashReportDb_Impl.getCallbacksD((CrashReportDb_Impl) this.db).get(index)).onDestructiveMigration(database);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase database) {
        if (CrashReportDb_Impl.getCallbacksE((CrashReportDb_Impl) this.db) != null) {
            int count = CrashReportDb_Impl.getCallbacksF((CrashReportDb_Impl) this.db).size();
            for (int index = 0; count > index; index++) {
                ((RoomDatabase.Callback) CrashReportDb_Impl.getCallbacksG((CrashReportDb_Impl) this.db).get(index)).onCreate(database);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase database) {
        // Stores the database and starts invalidation tracking before any callback runs, so
        // callbacks see a database already recorded on CrashReportDb_Impl.
        CrashReportDb_Impl.setDatabase((CrashReportDb_Impl) this.db, database);
        CrashReportDb_Impl.initInvalidationTracker((CrashReportDb_Impl) this.db, database);
        if (CrashReportDb_Impl.getCallbacksH((CrashReportDb_Impl) this.db) != null) {
            int listenerCount = CrashReportDb_Impl.getCallbacksI((CrashReportDb_Impl) this.db).size();
            for (int index = 0; listenerCount > index; index++) {
                ((RoomDatabase.Callback) CrashReportDb_Impl.getCallbacksC((CrashReportDb_Impl) this.db).get(index)).onOpen(database);
            }
        }
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase database) {
        DBUtil.a(database);
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase database) {
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
        // The expected shape mirrors createAllTables: nine NOT NULL columns, with id the only
        // column built with 1 as its first argument, matching its primary key.
        Map expectedColumns = new HashMap(9);
        expectedColumns.put("id", new TableInfo.Column(1, (int) 1, "id", "INTEGER", null, true));
        expectedColumns.put("event_id", new TableInfo.Column(0, (int) 1, "event_id", "TEXT", null, true));
        expectedColumns.put("report_json", new TableInfo.Column(0, (int) 1, "report_json", "TEXT", null, true));
        expectedColumns.put("crash_app_version", new TableInfo.Column(0, (int) 1, "crash_app_version", "TEXT", null, true));
        expectedColumns.put("reporting_url", new TableInfo.Column(0, (int) 1, "reporting_url", "TEXT", null, true));
        expectedColumns.put("crash_timestamp_ms", new TableInfo.Column(0, (int) 1, "crash_timestamp_ms", "INTEGER", null, true));
        expectedColumns.put("attempt_count", new TableInfo.Column(0, (int) 1, "attempt_count", "INTEGER", null, true));
        expectedColumns.put("not_before_ms", new TableInfo.Column(0, (int) 1, "not_before_ms", "INTEGER", null, true));
        expectedColumns.put("created_at_ms", new TableInfo.Column(0, (int) 1, "created_at_ms", "INTEGER", null, true));
        Set foreignKeys = new HashSet(0);
        // The table has no foreign keys and one unique ascending index on event_id.
        Set indices = new HashSet(1);
        indices.add(new TableInfo.Index("index_crash_reports_event_id", Arrays.asList("event_id"), Arrays.asList("ASC"), (boolean) true));
        TableInfo expectedInfo = new TableInfo("crash_reports", expectedColumns, foreignKeys, indices);
        TableInfo actualInfo = TableInfo.a(database, "crash_reports");
        // Any difference in columns, keys or index makes validation fail. The failure message
        // prints both descriptions and names CrashReportEntity.
        if (!expectedInfo.equals(actualInfo)) {
            return new RoomOpenHelper.ValidationResult(false, "crash_reports(com.moloco.sdk.internal.error.crash.data.local.CrashReportEntity).\n Expected:\n" + expectedInfo + "\n Found:\n" + actualInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
