package p.haeg.adnetwork

/**
 * One subscription for EventBus: the event and its callback; clear drops the callback.
 */
class EventListener2<T>(val event: Event, var callback: ((T) -> Unit)?) {
    fun clear() {
        callback = null
    }
}
