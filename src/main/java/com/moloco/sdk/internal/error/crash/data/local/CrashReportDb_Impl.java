/*
 * Provides the Room database for crash reports. It builds the open helper around
 * CrashReportDbOpenCallback, tracks invalidation for crash_reports, clears the table on request,
 * and lazily creates one ServiceHolder as its DAO. The static accessors let the open callback
 * reach the inherited callback list and record the open database. onOpen calls setDatabase first
 * and then initInvalidationTracker.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import app.core.ServiceHolder;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation backing crash report persistence.
 */
public final class CrashReportDb_Impl extends CrashReportDb {
    /**
     * getCallbacksA through getCallbacksI all return the same inherited mCallbacks list. The open
     * callback uses different ones for its null check, its size read and its element reads.
     */
    public static List getCallbacksA(CrashReportDb_Impl accessor) {
        return accessor.mCallbacks;
    }

    public static List getCallbacksB(CrashReportDb_Impl accessor) {
        return accessor.mCallbacks;
    }

    public static List getCallbacksC(CrashReportDb_Impl accessor) {
        return accessor.mCallbacks;
    }

    public static List getCallbacksD(CrashReportDb_Impl accessor) {
        return accessor.mCallbacks;
    }

    public static List getCallbacksE(CrashReportDb_Impl accessor) {
        return accessor.mCallbacks;
    }

    public static List getCallbacksF(CrashReportDb_Impl accessor) {
        return accessor.mCallbacks;
    }

    public static List getCallbacksG(CrashReportDb_Impl accessor) {
        return accessor.mCallbacks;
    }

    public static List getCallbacksH(CrashReportDb_Impl accessor) {
        return accessor.mCallbacks;
    }

    public static List getCallbacksI(CrashReportDb_Impl accessor) {
        return accessor.mCallbacks;
    }

    /**
     * Volatile, so that the unlocked read in getDao sees a DAO fully assigned by another thread.
     */
    public volatile CrashReportDao daoInstance;

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread before the writable database is obtained.
        super.assertNotMainThread();
        SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // The delete runs inside a transaction; if setTransactionSuccessful is not reached,
            // endTransaction rolls the delete back.
            database.D("DELETE FROM `crash_reports`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs even if the delete throws. It does a full WAL checkpoint, closes the
            // returned result at once, and then may run a VACUUM.
            database.R("PRAGMA wal_checkpoint(FULL)").close();
            if (!database.S()) {
                database.D("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        Map shadowTablesMap = new HashMap(0);
        Map viewTables = new HashMap(0);
        // There are no shadow tables or views, so only changes to crash_reports are tracked.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "crash_reports");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash equals the one createAllTables writes to room_master_table. The open
        // callback is built around this same database instance.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new CrashReportDbOpenCallback(this), "547f3eceacee21c07afe841edb491b6d", "985845ad8db718101749b9b7ff800353");
        SupportSQLiteOpenHelper.Configuration.Builder builder = new SupportSQLiteOpenHelper.Configuration.Builder(configuration.a);
        builder.b = configuration.b;
        builder.c = openHelper;
        return configuration.c.b(builder.a());
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Version 1 needs no automatic migrations, and getRequiredAutoMigrationSpecs accordingly
        // returns an empty set.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // The DAO is registered with an empty list, meaning it needs no type converters.
        Map map = new HashMap();
        map.put(CrashReportDao.class, Collections.emptyList());
        return map;
    }

    @Override
    public CrashReportDao crashReportDao() {
        return getDao();
    }

    public CrashReportDao getDao() {
        // This is double-checked locking. The fast path skips the lock once the DAO exists, and
        // the re-check inside the lock stops two threads from each creating a ServiceHolder.
        if (this.daoInstance != null) {
            return this.daoInstance;
        }
        synchronized (this) {
            if (this.daoInstance == null) {
                // The ServiceHolder keeps this database, and the callables cast it back from the
                // holder's primary field.
                ServiceHolder holder = (ServiceHolder) new ServiceHolder(this);
                this.daoInstance = holder;
            }
            return this.daoInstance;
        }
    }

    /**
     * Called from onOpen to record the opened database before invalidation tracking starts.
     */
    public static SupportSQLiteDatabase setDatabase(CrashReportDb_Impl accessor, SupportSQLiteDatabase database) {
        accessor.mDatabase = database;
        return database;
    }

    public static void initInvalidationTracker(CrashReportDb_Impl accessor, SupportSQLiteDatabase database) {
        accessor.internalInitInvalidationTracker(database);
    }
}
