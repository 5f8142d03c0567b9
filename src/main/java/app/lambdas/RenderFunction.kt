/*
 * Stores up to eight captured values in untyped fields so that one class can serve three call
 * targets. Kinds 0 and 1 pass the captures plus a List argument to d50.a or d50.b. Kind 2 passes a
 * player, a callback and six MutableState values plus a DisposableEffectScope to D_2.a. The fields
 * are cast back only when invoke runs, so each constructor must fill the fields in exactly the
 * order that invoke reads them.
 */
package app.lambdas

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

import callbacks.VastCallback

import com.inmobi.media.b50
import com.inmobi.media.d50
import com.inmobi.media.k40
import com.inmobi.media.q40
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.h

import functions.UnaryFunction

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.E_2

/**
 * One-argument function holding up to eight captured values; [kind] selects
 * which target the captures and the argument are forwarded to.
 */
class RenderFunction : UnaryFunction {
    val kind: Int
    val captured1: Any?
    val captured2: Any?
    val captured3: Any?
    val captured4: Any?
    val captured5: Any?
    val captured6: Any?
    val captured7: Any?
    val captured8: Any?

    constructor(
        owner: d50,
        firstRef: E_2,
        list: ArrayList<*>,
        counter: AtomicInteger,
        spec: q40,
        secondRef: E_2,
        listener: b50,
        target: k40,
        kind: Int,
    ) {
        // Here kind must be 0 or 1. Any other value sends these d50-style captures to the else
        // branch, where the casts to h and MutableState throw ClassCastException.
        this.kind = kind
        captured1 = owner
        captured2 = firstRef
        captured3 = list
        captured4 = counter
        captured5 = spec
        captured6 = secondRef
        captured7 = listener
        captured8 = target
    }

    constructor(
        player: h,
        callback: VastCallback,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>,
        fifthState: MutableState<*>,
        sixthState: MutableState<*>,
    ) {
        // The states are not stored in parameter order: firstState goes to captured6 and
        // secondState to captured3. The else branch restores the order by passing captured6 before
        // captured3 to D_2.a.
        kind = 2
        captured1 = player
        captured2 = callback
        captured6 = firstState
        captured3 = secondState
        captured4 = thirdState
        captured5 = fourthState
        captured7 = fifthState
        captured8 = sixthState
    }

    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val target = captured8 as k40
            // p1 is the function's only argument and must be a List; it is passed after all eight
            // captures.
            val list = p1 as List<*>
            d50.a(
                captured1 as d50,
                captured2 as E_2,
                captured3 as ArrayList<*>,
                captured4 as AtomicInteger,
                captured5 as q40,
                captured6 as E_2,
                captured7 as b50,
                target,
                list,
            )
        }
        1 -> {
            val target = captured8 as k40
            val list = p1 as List<*>
            d50.b(
                captured1 as d50,
                captured2 as E_2,
                captured3 as ArrayList<*>,
                captured4 as AtomicInteger,
                captured5 as q40,
                captured6 as E_2,
                captured7 as b50,
                target,
                list,
            )
        }
        else -> {
            val sixthState = captured8 as MutableState<*>
            // In this branch p1 must be a DisposableEffectScope, not a List. It is passed last.
            val scope = p1 as DisposableEffectScope
            val callback = captured2 as VastCallback
            val thirdState = captured4 as MutableState<*>
            val fourthState = captured5 as MutableState<*>
            val fifthState = captured7 as MutableState<*>
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.D_2.a(
                captured1 as h,
                callback,
                captured6 as MutableState<*>,
                captured3 as MutableState<*>,
                thirdState,
                fourthState,
                fifthState,
                sixthState,
                scope,
            )
        }
    }
}
