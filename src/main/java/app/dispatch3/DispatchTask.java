/*
 * Bundles an event, its handler and an int kind into a Runnable whose run method passes the event
 * to the handler.
 */
package app.dispatch3;

import com.google.firebase.events.Event;

import com.google.firebase.events.EventHandler;

public final class DispatchTask implements Runnable {

    public final EventHandler handler;

    public final Event payload;

    public final int kind;

    /**
     * All fields are final, so each task delivers one fixed event to one fixed handler.
     */
    public DispatchTask(EventHandler handler, Event payload, int kind) {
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
