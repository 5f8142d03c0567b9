package p.haeg.adnetwork

import androidx.annotation.StringRes

/**
 * A label's text: a string resource, or literal text shown as it is.
 */
sealed class MibeFenText {
    data class ResourceText(@StringRes val textRes: Int) : MibeFenText()

    data class LiteralText(val text: String) : MibeFenText()
}
