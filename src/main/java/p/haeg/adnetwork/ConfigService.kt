/*
 * Contract for a periodically fetched configuration source that can be switched on or off.
 */
package p.haeg.adnetwork

interface ConfigService {
    val period: Long
    val isEnabled: Boolean
    suspend fun fetch(callback: AppOpenTrigger): TaskRequest
    fun notifyCallback()
    fun reset()
}
