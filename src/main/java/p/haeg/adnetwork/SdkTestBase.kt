/*
 * Base for SDK tests that logs at info level under one tag.
 */
package p.haeg.adnetwork

import android.util.Log

abstract class SdkTestBase {
    companion object {
        private const val TAG = "[SampleSDKTest]"
    }

    var message: String = ""
    var hasError: Boolean = false

    fun logError(text: String) {
        // Error lines carry the error-token prefix and the current message. They also set
        // hasError, and nothing here clears it again.
        Log.i(TAG, "${TokenType.ERROR.prefix()}$text $message")
        hasError = true
    }

    fun log(text: String) {
        Log.i(TAG, text)
    }
}
