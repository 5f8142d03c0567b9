/*
 * Holds a cache file name and two preference keys for caching state.
 */
package p.haeg.adnetwork

class CacheConfig(
    val fileNameToCache: String,
    val lastCachingTimePrefKey: String,
    val existencePrefKey: String
)
