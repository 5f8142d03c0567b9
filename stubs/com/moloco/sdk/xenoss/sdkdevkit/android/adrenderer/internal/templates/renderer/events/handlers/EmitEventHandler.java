// Stand-in for the ad renderer's event handler com.moloco.sdk...events.handlers.EmitEventHandler: it holds the flow that its emit continuations emit into.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class EmitEventHandler {
    public final MutableSharedFlow<Unit> emitter;

    public EmitEventHandler(MutableSharedFlow<Unit> emitter) {
        this.emitter = emitter;
    }
}
