/*
 * Binds reportId and retryAt to parameters 1 and 2 of the holder's holder statement. It runs the
 * statement inside a transaction on the holder's database and returns y_2.a.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import app.core.ServiceHolder;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import l6.y_2;

public final class UpdateReportRetryCallable implements Callable {
    public final ServiceHolder dao;
    public final long reportId;
    public final long retryAt;

    public UpdateReportRetryCallable(ServiceHolder holder, long inputUrl, long dataString) {
        super();
        this.dao = holder;
        this.reportId = inputUrl;
        this.retryAt = dataString;
    }

    @Override
    public final Object call() {
        ServiceHolder holder = this.dao;
        SharedSQLiteStatement containerLike = (SharedSQLiteStatement) holder.holder;
        SupportSQLiteStatement statement = containerLike.acquire();
        statement.h(1, this.reportId);
        statement.h(2, this.retryAt);
        RoomDatabase database = (RoomDatabase) ((CrashReportDb_Impl) holder.primary);
        // If setTransactionSuccessful is not reached, endTransaction rolls back. finally always
        // releases the shared statement for its next user.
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
}
