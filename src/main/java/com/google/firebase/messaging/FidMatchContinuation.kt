/*
 * Implements several unrelated callback interfaces on one object, with value as the shared input
 * and kind choosing the variant inside the methods that branch on it. then(task) checks that a
 * successful task's FID string ends with value and then returns value. then(o) forwards value and
 * a TopicsSubscriber to FirebaseMessaging. The remaining methods throw, build a message from
 * value, or pass value on to another helper.
 */
package com.google.firebase.messaging

import android.text.TextUtils

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task

import java.util.concurrent.ExecutionException

import net.pubnative.lite.sdk.DeviceInfo
import net.pubnative.lite.sdk.HyBid

import p.haeg.adnetwork.na
import p.haeg.adnetwork.oa
import p.haeg.adnetwork.qs

/** Shared callback holding a string [value]; [kind] selects the behaviour where several exist. */
class FidMatchContinuation(
    @JvmField val value: String, @JvmField val kind: Int,
) : SuccessContinuation<Any?, Any?>, Continuation<Any?, Any?>, com.google.gson.internal.p_2,
    io.bidmachine.utils.lazy.b_2, DeviceInfo.Listener, na {

    /**
     * kind 0 selects FirebaseMessaging.p; any other kind selects m.
     */
    override fun then(o: Any?): Task<Any?> = when (kind) {
        0 -> FirebaseMessaging.p(value, o as TopicsSubscriber)
        else -> FirebaseMessaging.m(value, o as TopicsSubscriber)
    }

    /** Returns [value] when the task's FID ends with it, otherwise fails. */
    @Throws(ExecutionException::class)
    override fun then(task: Task<Any?>): Any? {
        // A failed task is rethrown with its own exception as the cause.
        if (!task.isSuccessful) throw ExecutionException(task.exception)
        val fid = task.result as String?
        return if (TextUtils.isEmpty(fid) || !fid!!.endsWith(value)) {
            // Example: with value "abc", FID "x9abc" returns "abc", while a null, empty or "abcx"
            // FID throws.
            throw ExecutionException(
                IllegalArgumentException(
                    "Unexpected Error: FID NOT matching!"
                )
            )
        } else value
    }

    /**
     * All three branches throw the same n_2(value, 15), so a() never returns normally.
     */
    override fun a(): Any = when (kind) {
        3 -> throw com.google.gson.n_2(value, 15)
        4 -> throw com.google.gson.n_2(value, 15)
        else -> throw com.google.gson.n_2(value, 15)
    }

    override fun a(subject: oa, s: String, o: Any?) {
        qs.a(value, subject, s, o as p.haeg.w.l_2)
    }

    /**
     * Only kinds 6 to 9 get a specific message; every other kind falls through to the
     * unsupported-effect text.
     */
    override fun get(): Any = when (kind) {
        6 -> "Incorrect gradient type parameter - $value"
        7 -> "Incorrect gradient direction parameter - $value"
        8 -> "Animation duration don't found - $value"
        9 -> "Not found animation effect name - $value"
        else -> "Unsupported animation effect - $value"
    }

    override fun onInfoLoaded() {
        HyBid.a(value)
    }
}
