/*
 * Sends session-start events through a transport named FIREBASE_APPQUALITY_SESSION with json
 * encoding, fetching the TransportFactory from the provider on every call; a MultiplexListener of
 * type 0 turns each event into UTF-8 bytes.
 */
package app.core

import com.google.android.datatransport.TransportFactory
import com.google.firebase.inject.Provider
import transport.EventPriority
import transport.PayloadEncoding
import transport.TransportEvent

class SessionEventPublisher(@JvmField val transportFactoryProvider: Provider<TransportFactory>) {
    fun publishSessionEvent(sessionStartEvent: SessionEvent) {
        transportFactoryProvider.get()
            .a(
                "FIREBASE_APPQUALITY_SESSION", PayloadEncoding("json"), MultiplexListener(this, 0)
            )
            .n(TransportEvent(sessionStartEvent, EventPriority.DEFAULT, null), io.bidmachine.media3.extractor.mp4.h(11))
    }
}
