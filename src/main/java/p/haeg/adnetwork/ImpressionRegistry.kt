/*
 * Removes impressions by ID through a new ImpressionHandler, and keeps one enabled flag, false
 * until set, shared through the companion object.
 */
package p.haeg.adnetwork

class ImpressionRegistry : ImpressionStore() {

    fun removeImpression(impressionId: String) {
        ImpressionHandler(null).clearImpression(impressionId)
    }

    companion object ImpressionRegistryCompanion {
        private val trackers = LinkedHashMap<Any, Map<Any, Any>>()
        private var enabled: Boolean = false

        var isEnabledState: Boolean
            get() = enabled
            set(flag) {
                enabled = flag
            }
    }
}
