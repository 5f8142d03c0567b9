/*
 * Suspending step that emits one Unit into the owner's emitter only when launchCustomTab, called
 * on the owner's validator cast to QuaroNoHelper, returns true for the key and the emitter is not
 * null.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers

import com.quarono.lib.QuaroNoHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Emits into the owner's flow only when the owner's validator accepts [key].
 */
class CheckedEmitContinuation(
    val owner: CheckedEventHandler,
    val key: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val services = owner.services
        // A null key throws here, before the validator is called and before anything is emitted.
        val checkedKey = key!!
        val emitter = owner.emitter
        if ((services.validator as QuaroNoHelper).launchCustomTab(checkedKey) && emitter != null) emitter.emit(Unit)
    }
}
