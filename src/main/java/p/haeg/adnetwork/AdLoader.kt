package p.haeg.adnetwork

/**
 * Loads ads of type [T]; release frees what the loader holds.
 */
interface AdLoader<T> {
    fun release()
}
