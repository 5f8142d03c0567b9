/*
 * Small top-level helpers that each combine a short, fixed series of steps into one call. They
 * cover string building, integer and float arithmetic that mixes in hash codes, and Compose
 * composer steps that end with composer.B(key). They hold no state and use only their arguments.
 */
package app.lambdas

import android.net.Uri

import androidx.compose.animation.core.Transition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewConfiguration

import com.inmobi.media.bm
import com.inmobi.media.d70
import com.inmobi.media.r3_2

import functions.ComposeBlock

fun checkModifierAndEnd(
    tid: Number,
    modifier: Modifier?,
    message: String,
    composer: Composer,
    key: Int,
) {
    tid.toInt()
    // The modifier and message go to m_2.g before composer.B runs, so B is reached only if that
    // call returns normally.
    kotlin.jvm.internal.m_2.g(modifier, message)
    composer.B(key)
}

fun logConcatenated(
    cardId: String,
    loadRsn: r3_2,
    fmtList: bm,
    tag: String,
) {
    // cardId and loadRsn are joined with no separator, using loadRsn's string form. For example,
    // "a" and an r3_2 that prints as "b" give "ab".
    fmtList.c(tag, StringBuilder(cardId).append(loadRsn).toString())
}

fun sumInts(a: Int, b: Int, c: Int, d: Int): Int = a + b + c + d

fun logConcatenatedAlt(
    cardId: String,
    loadRsn: r3_2,
    fmtList: bm,
    tag: String,
) {
    // Builds the same string as logConcatenated but passes it to bm.a instead of bm.c.
    fmtList.a(tag, StringBuilder(cardId).append(loadRsn).toString())
}

/**
 * Example: a=5, b=2, factor=3, c=1 gives (5-2)*3+1 = 10.
 */
fun lerpScaled(a: Float, b: Float, factor: Float, c: Float): Float =
    (a - b) * factor + c

fun hashFloatScaled(a: Float, b: Int, factor: Int): Int =
    (a.hashCode() + b) * factor

/**
 * Integer division truncates toward zero before c is added. For example, a=7, b=0, divisor=2, c=1
 * gives 7/2+1 = 4. A divisor of 0 throws ArithmeticException.
 */
fun divideOffset(a: Int, b: Int, divisor: Int, c: Int): Int =
    (a - b) / divisor + c

/**
 * Long.hashCode xors the high and low 32-bit halves, so l=5 hashes to 5, and a=1, b=3 then gives
 * (1+5)*3 = 18.
 */
fun hashLongScaled(a: Int, b: Int, l: Long): Int =
    (a + l.hashCode()) * b

/**
 * Boolean.hashCode is 1231 for true and 1237 for false, so a=0, b=2, flag=true gives 2462.
 */
fun hashBooleanScaled(a: Int, b: Int, flag: Boolean): Int =
    (a + flag.hashCode()) * b

fun createSkippableUpdater(
    composer: ComposerImpl,
    viewConfig: ViewConfiguration,
    block: ComposeBlock,
    updater: ComposerImpl,
): SkippableUpdater<*> {
    // Updater.a and then composer.p() both run before wrapping. The returned SkippableUpdater
    // wraps the updater argument, not composer.
    Updater.a(block, composer, viewConfig)
    composer.p()
    return SkippableUpdater<Any?>(updater)
}

/**
 * index counts back from the end, so index 1 returns the last element. An index of 0 or greater
 * than size throws IndexOutOfBoundsException.
 */
fun getFromEnd(index: Int, list: ArrayList<*>): Any? =
    list[list.size - index]

fun concatIntSuffix(value: Int, prefix: String): String =
    "$prefix$value"

fun concatIntWithSuffixes(value: Int, prefix: String, suffix: String): String =
    "$prefix$value$suffix"

fun concatLongSuffix(value: Long, prefix: String): String =
    "$prefix$value"

/**
 * The builder is changed in place, and the returned string is its whole content, including
 * anything it held before this call.
 */
fun appendLongAndString(value: Long, extra: String, builder: StringBuilder): String {
    builder.append(value)
    builder.append(extra)
    return builder.toString()
}

fun concatUriSuffix(value: Uri, prefix: String): String =
    "$prefix$value"

fun concatObjectSuffix(value: d70, middle: String, prefix: String): String =
    "$prefix$middle$value"

fun concatFiveParts(
    a: String, i1: Int, b: String, i2: Int, c: String,
): String = "$a$i1$b$i2$c"

fun appendFloatAndChar(builder: StringBuilder, value: Float, ch: Char): String {
    builder.append(value)
    builder.append(ch)
    return builder.toString()
}

fun appendIntAndChar(builder: StringBuilder, value: Int, ch: Char): String {
    builder.append(value)
    builder.append(ch)
    return builder.toString()
}

fun appendLongAndChar(builder: StringBuilder, value: Long, ch: Char): String {
    builder.append(value)
    builder.append(ch)
    return builder.toString()
}

fun appendTwoStrings(builder: StringBuilder, a: String, b: String): String {
    builder.append(a)
    builder.append(b)
    return builder.toString()
}

fun appendBooleanAndChar(builder: StringBuilder, value: Boolean, ch: Char): String {
    builder.append(value)
    builder.append(ch)
    return builder.toString()
}

fun appendBooleanAndString(builder: StringBuilder, value: Boolean, s: String): String {
    builder.append(value)
    builder.append(s)
    return builder.toString()
}

fun buildIntAndTwoStrings(value: Int, prefix: String, suffix: String): StringBuilder =
    StringBuilder(prefix).append(value).append(suffix)

fun buildThreeStrings(a: String, b: String, c: String): StringBuilder =
    StringBuilder(a).append(b).append(c)

fun invokeComposableLambda(
    tid: Int,
    block: ComposableLambdaImpl,
    receiver: SkippableUpdater<*>,
    composer: Composer,
    key: Int,
) {
    // tid is passed as invoke's third argument, after the receiver and composer. composer.B(key)
    // runs only after the block returns.
    block.invoke(receiver, composer, tid)
    composer.B(key)
}

fun invokeComposableLambdaDirect(
    tid: Int,
    block: ComposableLambdaImpl,
    receiver: SkippableUpdater<*>,
    composer: ComposerImpl,
    key: Int,
) {
    block.invoke(receiver, composer, tid)
    composer.B(key)
}

fun setFourBooleans(
    composer: ComposerImpl,
    a: Boolean, b: Boolean, c: Boolean, d: Boolean,
) {
    composer.R(a)
    composer.R(b)
    composer.R(c)
    composer.R(d)
}

fun requireSegmentModifier(
    tid: Number,
    segment: Transition.Segment<*>?,
    message: String,
    composer: Composer,
    key: Int,
) {
    tid.toInt()
    // Works the same way as checkModifierAndEnd, but checks a Transition.Segment instead of a
    // Modifier.
    kotlin.jvm.internal.m_2.g(segment, message)
    composer.B(key)
}
