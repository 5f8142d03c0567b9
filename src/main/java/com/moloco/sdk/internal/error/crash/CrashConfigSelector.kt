package com.moloco.sdk.internal.error.crash

import android.content.Context

/**
 * Returns one of [owner]'s values for a [Context], ignoring the context itself.
 *
 * [kind] selects the value:
 *   - `0` → [CrashReportingService.isEnabled]
 *   - `!= 0` → [CrashReportingService.crashReportingUrl]
 */
internal class CrashConfigSelector(
    private val owner: CrashReportingService,
    private val kind: Int,
) : (Context) -> Any? {

    /**
     * Any nonzero kind, such as 1 or -1, yields the URL; callers must cast the Any? result.
     */
    override fun invoke(context: Context): Any? =
        if (kind == 0) {
            owner.isEnabled
        } else {
            owner.crashReportingUrl
        }
}
