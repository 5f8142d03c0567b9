// Stand-in for the ad renderer's event handler com.moloco.sdk...events.handlers.CheckedEventHandler: it holds its services (with the URL validator) and the flow, if any, that CheckedEmitContinuation emits into.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class CheckedEventHandler {
    public final Services services;
    public final MutableSharedFlow<Unit> emitter;

    public CheckedEventHandler(Services services, MutableSharedFlow<Unit> emitter) {
        this.services = services;
        this.emitter = emitter;
    }

    public static final class Services {
        public final Object validator;

        public Services(Object validator) {
            this.validator = validator;
        }
    }
}
