/*
 * Declares no methods; the database's getDao returns a ServiceHolder typed as this interface.
 */
package com.moloco.sdk.internal.error.crash.data.local;

public interface CrashReportDao {
}
