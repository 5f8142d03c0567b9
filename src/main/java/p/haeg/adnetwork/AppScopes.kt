/*
 * Hands out coroutine scopes built on a SupervisorJob, so one child's failure does not cancel its
 * siblings. getScope and getFallbackScope build a new scope on each call, while getSharedScope
 * returns one lazily created instance.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

object AppScopes {
    private val defaultScope by lazy { createScope() }

    fun getScope(): CoroutineScope = createScope()

    fun getFallbackScope(): CoroutineScope = createScope()

    fun getSharedScope(): CoroutineScope = defaultScope

    fun cancelScope(scope: CoroutineScope?) {
        scope?.takeIf { it.isActive }?.let {
            it.cancel(null)
        }
    }

    private fun createScope() = CoroutineScope(
        SupervisorJob()
            .plus(Dispatchers.Default)
            .plus(ReflectionRunner.dispatcher)
    )
}
