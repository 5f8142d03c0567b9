/*
 * Suspending block that ignores its scope and emits a single Unit into the owner's emitter on each
 * invocation.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers

import kotlinx.coroutines.CoroutineScope

class ForwardEmitContinuation(val owner: EmitEventHandler) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.emitter.emit(Unit)
    }
}
