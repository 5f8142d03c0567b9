/*
 * Logs throwables as Android errors, using the class name when there is no message.
 */
package p.haeg.adnetwork

import android.util.Log

object ErrorLogger {
    private const val TAG = "ErrorLogger"

    fun log(throwable: Throwable) {
        Log.e(TAG, throwable.message ?: throwable.javaClass.name, throwable)
    }
}
