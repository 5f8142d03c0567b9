/*
 * Process-wide registry of mediation state, per-format handler statuses and the ad unit ids seen
 * for each format, all kept in concurrent maps.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.ConcurrentHashMap

internal object AdUnitRegistry {
    var mediationConfig: InitState = InitState.NotInitialized

    val primaryHandlers: ConcurrentHashMap<AdFormat, IntegrationStatus> =
        ConcurrentHashMap<AdFormat, IntegrationStatus>()

    val secondaryHandlers: ConcurrentHashMap<AdFormat, IntegrationStatus> =
        ConcurrentHashMap<AdFormat, IntegrationStatus>()

    val tertiaryHandlers: ConcurrentHashMap<AdFormat, IntegrationStatus> =
        ConcurrentHashMap<AdFormat, IntegrationStatus>()

    val adUnitIds: ConcurrentHashMap<AdFormat, Set<String>> =
        ConcurrentHashMap<AdFormat, Set<String>>()

    fun addAdUnitId(adFormat: AdFormat, adUnitId: String?) {
        if (adUnitId == null) return
        // Null ids are ignored. compute runs atomically per key and builds a new set, so
        // concurrent adds for one format are not lost, the old set is left unmodified, and
        // duplicate ids collapse into one entry.
        adUnitIds.compute(adFormat) { _, old -> (old ?: emptySet()) + setOf(adUnitId) }
    }
}
