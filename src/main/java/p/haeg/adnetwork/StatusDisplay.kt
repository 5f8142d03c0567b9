/*
 * Maps ad SDKs and adapter statuses to the names, strings and colors used to display them.
 */
package p.haeg.adnetwork

import android.content.Context
import com.mibefen.sdk.R
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import java.util.Locale

/**
 * Four SDKs get fixed labels that carry both names. Every other SDK shows its displayName
 * upper-cased with Locale.ROOT, so the device locale cannot change the letters.
 */
internal fun AdSdk.getReadableName(): String {
    return when (this) {
        AdSdk.VUNGLE -> "LiftoffMonetize(Vungle)"
        AdSdk.FYBER -> "DTExchange (Fyber)"
        AdSdk.FACEBOOK -> "Meta (Facebook)"
        AdSdk.MYTARGET -> "VK Ad (MyTarget)"
        else -> displayName.uppercase(Locale.ROOT)
    }
}

internal fun AdapterStatus.getStatusText(context: Context): String = context.getString(
    when (this) {
        AdapterStatus.COMPLETE -> R.string.ah_complete
        AdapterStatus.VERSION_MISMATCH -> R.string.ah_version_mismatch
    }
)

internal fun AdapterStatus.getStatusColor(context: Context): Int = context.getColor(
    when (this) {
        AdapterStatus.COMPLETE -> R.color.ah_success_green
        AdapterStatus.VERSION_MISMATCH -> R.color.ah_error_red
    }
)
