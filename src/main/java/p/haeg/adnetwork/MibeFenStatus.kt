/*
 * Models a status shown as text: three fixed states backed by string resources, and Other carrying
 * a literal string; fromFlag maps true to Enabled and false to Disabled.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.R

sealed class MibeFenStatus(
    val state: MibeFenText,
) {
    object Enabled : MibeFenStatus(MibeFenText.ResourceText(R.string.ah_enabled))

    object Disabled : MibeFenStatus(MibeFenText.ResourceText(R.string.ah_disabled))

    object Integrated : MibeFenStatus(MibeFenText.ResourceText(R.string.ah_integrated))

    data class Other(
        val other: String,
    ) : MibeFenStatus(
            MibeFenText.LiteralText(other),
        )

    companion object {
        fun fromFlag(flag: Boolean): MibeFenStatus =
            if (flag) {
                Enabled
            } else {
                Disabled
            }
    }
}
