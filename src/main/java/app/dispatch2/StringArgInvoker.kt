/*
 * Single-argument function that applies the captured string to a target, with the call picked by
 * mode and target cast to that mode's expected type (a mismatch throws ClassCastException). Modes
 * 2 and 3 act only by side effect and return l6.y_2.a. Any mode from 5 up writes to preferences
 * and returns null, and the rest return their call's result.
 */
package app.dispatch2

import W5.o_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.h
import androidx.compose.ui.semantics.k
import androidx.datastore.preferences.core.MutablePreferences
import com.chartboost.sdk.impl.bl
import com.chartboost.sdk.impl.se
import com.chartboost.sdk.impl.ue
import com.chartboost.sdk.impl.wi
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.e
import heartbeat.GamesTaskRunner

class StringArgInvoker(
    val argument: String,
    val mode: Int
) : B6.e {

    // Mode 5: stores the argument in preferences; the runner itself is not kept.
    constructor(gamesTaskRunner: GamesTaskRunner, argument: String) : this(argument, 5)

    override fun invoke(target: Any?): Any? {
        return when (mode) {
            0 -> bl.a(argument, target as wi)
            1 -> se.a(argument, target as ue)
            // Sets a request header on the target, using the argument as its value.
            2 -> {
                (target as o_2).i("X-Sentry-Auth", argument)
                l6.y_2.a
            }
            3 -> {
                val receiver = target as SemanticsPropertyReceiver
                // The same argument goes to h first and then to k.
                h(argument, receiver)
                k(argument, receiver)
                l6.y_2.a
            }
            4 -> e.d.a(argument, target as o_2)
            else -> {
                // Stores the argument under the runner's key in preferences.
                val prefs = target as MutablePreferences
                // Both writes use the same argument, e with the runner's key first, then
                // storeValue.
                prefs.e(GamesTaskRunner.key, argument)
                GamesTaskRunner.storeValue(prefs, argument)
                null
            }
        }
    }
}
