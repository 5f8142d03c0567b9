/*
 * Holds a parser, an rh0 and two B_2 values, then forwards all four to one of two rh0.a overloads
 * when invoked. Which constructor ran fixes kind, and kind picks the overload.
 */
package app.lambdas

import com.inmobi.media.rh0

import functions.NoArgFunction

import kotlin.jvm.internal.B_2

import org.xmlpull.v1.XmlPullParser

/**
 * Deferred call to one of two rh0.a overloads; the constructor used
 * decides the argument order passed on.
 */
class ParserThunkPair : NoArgFunction {
    val kind: Int
    val scanner: XmlPullParser
    val elem_label1: B_2
    val ref1: rh0
    val elem_label2: B_2

    constructor(
        scanner: XmlPullParser,
        ref1: rh0,
        elem_label1: B_2,
        elem_label2: B_2,
    ) {
        // The ref-first constructor sets kind 0, which matches the ref-first overload called in
        // invoke.
        kind = 0
        this.scanner = scanner
        this.ref1 = ref1
        this.elem_label1 = elem_label1
        this.elem_label2 = elem_label2
    }

    constructor(
        scanner: XmlPullParser,
        elem_label1: B_2,
        ref1: rh0,
        elem_label2: B_2,
    ) {
        kind = 1
        this.scanner = scanner
        this.elem_label1 = elem_label1
        this.ref1 = ref1
        this.elem_label2 = elem_label2
    }

    /**
     * Both overloads get the same four stored values and differ only in whether ref1 or
     * elem_label1 comes second, so kind must always match the constructor that set the fields.
     */
    override operator fun invoke(): Any? = when (kind) {
        0 -> rh0.a(scanner, ref1, elem_label1, elem_label2)
        else -> rh0.a(scanner, elem_label1, ref1, elem_label2)
    }
}
