package com.moloco.sdk.service_locator

import com.google.android.gms.internal.ads.tR

/**
 * Service Locator class:
 * - Used for retrieving Media Cache
 */
object MediaCacheLocator {

    /**
     * Media Cache Service.
     */
    val mediaCacheLazy: Lazy<tR> = lazy {
        // Built on first read of mediaCacheLazy and then reused; Kotlin's default lazy is
        // synchronized, so concurrent first reads still create one instance.
        createMediaCacheService()
    }

    /**
     * Each direct call builds a new instance. Read mediaCacheLazy to share a single one.
     */
    fun createMediaCacheService(): tR {
        val mediaCacheRepository = MediaServiceLocator.mediaCacheRepository()
        val errorReportingService = CoreServiceLocator.errorReportingService()
        return tR(22, mediaCacheRepository, errorReportingService)
    }
}
