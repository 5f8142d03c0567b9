/*
 * Provides one process-wide Room database for the crash report table, built lazily and reused on
 * every later call.
 */
package com.moloco.sdk.internal.error.crash.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [CrashReportEntity::class],
    version = 1,
    exportSchema = false,
)
internal abstract class CrashReportDb : RoomDatabase() {
    companion object {
        const val DATABASE_NAME = "moloco-crash-reports-db"

        @Volatile
        private var instance: CrashReportDb? = null

        fun getDatabase(context: Context): CrashReportDb {
            val current = instance
            if (current != null) return current
            // The volatile read skips the lock once built; rereading inside the lock keeps two
            // threads that both saw null from building two databases.
            return synchronized(this) {
                val existing = instance
                if (existing != null) return@synchronized existing
                // The application context keeps the cached singleton from holding an Activity.
                val applicationContext = context.applicationContext
                Room.databaseBuilder(
                    applicationContext,
                    CrashReportDb::class.java,
                    DATABASE_NAME
                ).allowMainThreadQueries()
                    .build().also {
                        instance = it
                    }
            }
        }
    }

    abstract fun crashReportDao(): CrashReportDao
}
