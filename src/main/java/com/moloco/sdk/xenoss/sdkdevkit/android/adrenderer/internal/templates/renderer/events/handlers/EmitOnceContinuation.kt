/*
 * Suspending block that emits one Unit into the owner's emitter every time it is invoked, without
 * using the given scope.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers

import kotlinx.coroutines.CoroutineScope

class EmitOnceContinuation(val owner: EmitEventHandler) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.emitter.emit(Unit)
    }
}
