/*
 * Extends an LruCache with two behaviours picked by the constructor and kept in mode. In mode 0, a
 * treats the key as an app id: it reads the config row from the manager's database, then parses
 * and stores it through putConfig. It then reads the parsed value back out of the manager's config
 * cache. In mode 1, b hands the old entry's value, metadata and size to the weak store reachable
 * from owner. Also in mode 1, g weighs each entry by its size, so maxSize is counted in those size
 * units rather than in entries.
 */
package app.dispatch

import androidx.collection.LruCache
import coil.memory.MemoryCache
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.R2_2
import memcache.CacheValue
import weakcache.WeakEntryStore
import java.util.Objects

class KeyedLruCache : LruCache<Any, Any> {
    // 0: config cache backed by the database, 1: memory cache handing removed entries to a weak store
    @JvmField
    val mode: Int

    /**
     * Holds either the source whose field c is the weak store (mode 1) or the non-null
     * ConfigManager (mode 0), and each branch casts it to the type its mode expects.
     */
    @JvmField
    val owner: Any?

    constructor(maxSize: Int, source: io.bidmachine.media3.exoplayer.mediacodec.s_2?) : super(maxSize) {
        this.mode = 1
        this.owner = source
    }

    constructor(manager: ConfigManager?) : super(20) {
        this.mode = 0
        this.owner = Objects.requireNonNull(manager)
    }

    override fun a(key: Any): Any? {
        when (mode) {
            0 -> {
                val s = key as String
                Preconditions.checkNotEmpty(s)
                val manager = owner as ConfigManager
                manager.checkThread()
                Preconditions.checkNotEmpty(s)
                val database = manager.services.database
                ComponentChecks.checkInitialized(database)
                val row = database.queryConfigRow(s)
                // With no stored row nothing is parsed or stored, and null is returned.
                if (row == null) {
                    return null
                }
                val logger = (manager.context as ServiceContext).logger
                ServiceContext.checkComponent(logger)
                logger.verbose.log(s, "Populate EES config from database on cache miss. appId")
                manager.putConfig(s, manager.parseConfig(s, row.data as ByteArray))
                val cache = manager.configCache
                val map = LinkedHashMap<Any?, Any?>()
                // The entries are copied while holding the config cache's lock c, so the lookup
                // reads a consistent snapshot. If putConfig did not keep the key, the result is
                // null.
                synchronized(cache.c) {
                    for (entry in cache.b.a.entries) {
                        map[entry.key] = entry.value
                    }
                }
                return map[s] as R2_2?
            }
            else -> return super.a(key)
        }
    }

    override fun b(key: Any, oldValue: Any, newValue: Any?) {
        when (this.mode) {
            1 -> {
                val cacheKey = key as MemoryCache.Key
                val removed = oldValue as CacheValue
                // This cast throws if the replacement is neither a CacheValue nor null; only the
                // removed value is passed on.
                newValue as CacheValue?
                ((this.owner as io.bidmachine.media3.exoplayer.mediacodec.s_2).c as WeakEntryStore)
                    .put(cacheKey, removed.value, removed.metadata, removed.size)
                return
            }
            else -> super.b(key, oldValue, newValue)
        }
    }

    override fun g(key: Any, value: Any): Int {
        when (this.mode) {
            1 -> {
                key as MemoryCache.Key
                return (value as CacheValue).size
            }
            else -> return super.g(key, value)
        }
    }
}
