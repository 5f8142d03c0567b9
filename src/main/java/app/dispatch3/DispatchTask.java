package app.dispatch3;

import requests.Request2;

import handlers.Handler2;

/**
 * Pairs one handler with one request so an executor thread can deliver it later.
 */
public final class DispatchTask implements Runnable {

    public final Handler2 handler;

    public final Request2 payload;

    public final int kind;

    /**
     * Nothing is checked here, so a null handler fails only once run is called.
     */
    public DispatchTask(Handler2 handler, Request2 payload, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Every kind currently hands the payload to the handler the same way.
        switch (kind) {
            case 0 -> handler.handle(payload);
            default -> handler.handle(payload);
        }
    }
}
