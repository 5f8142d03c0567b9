/*
 * A function object whose type selects what invoke returns for a CacheItem: 0 returns the item
 * itself, 1 a CacheEntry of its key and file, 2 a text report of active holds, and any other value
 * a coroutine scope built from the base context and the key's context.
 */
package io.bidmachine.rendering

import com.moloco.sdk.internal.publisher.O_2
import coroutines.CoroutineLauncher
import io.bidmachine.util.cache.CacheEntry
import io.bidmachine.util.cache.CacheItem

class HolderStatsSupplier(val holder: CacheItem, val type: Int) :
    () -> Any {

    override operator fun invoke() = when (type) {
        0 -> holder
        1 -> CacheEntry(holder.key, holder.file)
        2 -> {
            val result = StringBuilder("Holder stat:")

            // holders is read while holder.lock is held. An empty map yields "Holder stat:\n No
            // active holds"; otherwise each entry adds a File line and a Holders line with its
            // holders joined by commas.
            synchronized(holder.lock) {
                if (holder.holders.isEmpty()) {
                    result.append("\n No active holds")
                } else {
                    holder.holders.forEach { (file, holders) ->
                        result.append("\nFile: $file\nHolders: [${holders.joinToString(", ")}]")
                    }
                }
            }

            result.toString()
        }
        else -> CoroutineLauncher.createScope(O_2.p(CoroutineLauncher.baseContext(), holder.key.context()))
    }
}
