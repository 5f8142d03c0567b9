/*
 * Runs one of three jobs chosen by kind, and the type that owner must have depends on that kind.
 * Kinds 0 and 1 bind timestamp to the first parameter of a shared Room statement taken from a
 * ServiceHolder. They run it inside a transaction on that holder's database and return y_2.a. Any
 * other kind hands a Bundle to a CrashlyticsController and returns null.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import app.core.ServiceHolder;

import android.os.Bundle;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.firebase.crashlytics.internal.common.CrashlyticsController;

import java.util.concurrent.Callable;

import l6.y_2;

public final class CrashReportMaintenanceCallable implements Callable {
    /**
     * Kind 0 uses the holder's quaternary statement and kind 1 its extra statement. Passing an
     * owner of the wrong type for the kind fails with ClassCastException.
     */
    public final int kind;

    public final Object owner;
    public final long timestamp;

    public CrashReportMaintenanceCallable(Object owner, long timestamp, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                ServiceHolder holder = (ServiceHolder) owner;
                SharedSQLiteStatement containerLike = (SharedSQLiteStatement) holder.quaternary;
                SupportSQLiteStatement statement = containerLike.acquire();
                statement.h(1, this.timestamp);
                RoomDatabase database = (RoomDatabase) ((CrashReportDb_Impl) holder.primary);
                // The transaction opens after binding. If the call on the statement throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back.
                database.beginTransaction();
                try {
                    statement.w();
                    database.setTransactionSuccessful();
                    return y_2.a;
                } finally {
                    database.endTransaction();
                    // The statement is released after the transaction ends, so the shared
                    // statement is handed back even on failure.
                    containerLike.release(statement);
                }
            }
            case 1: {
                ServiceHolder holder = (ServiceHolder) this.owner;
                SharedSQLiteStatement containerLike = (SharedSQLiteStatement) holder.extra;
                SupportSQLiteStatement statement = containerLike.acquire();
                statement.h(1, this.timestamp);
                RoomDatabase database = (RoomDatabase) ((CrashReportDb_Impl) holder.primary);
                database.beginTransaction();
                try {
                    statement.w();
                    database.setTransactionSuccessful();
                    return y_2.a;
                } finally {
                    database.endTransaction();
                    containerLike.release(statement);
                }
            }
            default: {
                Bundle params = new Bundle();
                // This branch never touches the database. fatal is always 1 and timestamp carries
                // the constructor value; for example, a timestamp of 5000 gives fatal 1 and
                // timestamp 5000.
                params.putInt("fatal", 1);
                params.putLong("timestamp", this.timestamp);
                CrashlyticsController controller = (CrashlyticsController) this.owner;
                controller.k.f(params);
                return null;
            }
        }
    }
}
