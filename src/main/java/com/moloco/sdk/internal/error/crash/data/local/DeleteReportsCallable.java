/*
 * Binds reportId and count to parameters 1 and 2 of the holder's container statement. It runs the
 * statement in a transaction on the holder's database and returns the Integer that the statement
 * call yields.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import app.core.ServiceHolder;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class DeleteReportsCallable implements Callable {

    public final ServiceHolder dao;
    public final long reportId;
    public final int count;

    public DeleteReportsCallable(ServiceHolder holder, long inputUrl, int dataString) {
        super();
        this.dao = holder;
        this.reportId = inputUrl;
        this.count = dataString;
    }

    @Override
    public final Object call() {
        ServiceHolder holder = this.dao;
        SharedSQLiteStatement containerLike = (SharedSQLiteStatement) holder.container;
        SupportSQLiteStatement statement = containerLike.acquire();
        statement.h(1, this.reportId);
        statement.h(2, this.count);
        RoomDatabase database = (RoomDatabase) ((CrashReportDb_Impl) holder.primary);
        // If the statement call throws, the transaction ends without success and is rolled back.
        // The statement is still released in finally so it can be reused.
        database.beginTransaction();
        try {
            Integer result = statement.w();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
            containerLike.release(statement);
        }
    }
}
