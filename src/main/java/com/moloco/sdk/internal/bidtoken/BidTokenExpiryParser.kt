package com.moloco.sdk.internal.bidtoken

import android.util.Base64
import com.moloco.sdk.internal.Failure
import com.moloco.sdk.internal.PError
import com.moloco.sdk.internal.Success
import org.json.JSONObject

internal class BidTokenExpiryParser(private val token: String) {

    // The token's payload is the second "."-separated part of the segment after the first ':'.
    fun parse() = try {
        // Either get(1) throws if the token lacks a ':' or a '.'; the catch below turns that into
        // a Failure.
        val payloadBase64 = token.split(':').get(1).split(".").get(1)
        val payload = Base64.decode(payloadBase64, Base64.DEFAULT).decodeToString()
        val expTimeSec = JSONObject(payload).getLong("exp")

        Success(BidTokenExpiry(expTimeSec))
    } catch (e: Exception) {
        // Any malformed input, including bad Base64 or a missing "exp", ends here with code -1.
        Failure(PError(e.toString(), -1))
    }
}
