package app.lambdas

import com.inmobi.media.rh0

import functions.NoArgFunction

import kotlin.jvm.internal.B_2

import org.xmlpull.v1.XmlPullParser

/**
 * Deferred call to rh0.a (kind 0) or rh0.b (any other kind) with the
 * captured parser, rh0 and reference.
 */
class ParserThunk(
    val scanner: XmlPullParser,
    val ref: rh0,
    val elem_label: B_2,
    val kind: Int,
) : NoArgFunction {
    /**
     * Only kind 0 selects rh0.a. Every other value, including negatives, calls rh0.b with the same
     * three arguments.
     */
    override operator fun invoke(): Any? = when (kind) {
        0 -> rh0.a(scanner, ref, elem_label)
        else -> rh0.b(scanner, ref, elem_label)
    }
}
