/*
 * MediaBaseAdapter keeps one backing object in `target`, set once by whichever constructor ran,
 * and each method casts `target` or `this` to the type it needs. Calling a method whose cast does
 * not match the constructor used throws a ClassCastException. The seek methods cast `this` to s_2
 * and send every jump through the abstract seekToWindow, falling back to stopPlayback when no move
 * applies. The name/value methods treat `target` as a map from a name to a mutable string list,
 * and fire the onKeyAdded and onValueAdded hooks before anything is stored. The remaining methods
 * forward to `target` as a DispatchService, AdProcessCallback, FacebookCallback or MraidAdView.
 */
package media.player.base

import text.ParcelUtils

import app.dispatch.DispatchHost
import app.dispatch.DispatchService
import app.dispatch.DispatchWorker
import app.dispatch.GamesEventSink

import collectionutil.CollectionUtils
import collectionutil.ListUtils

import requests.AchievementsIntentRequest

import values.NameMap
import values.ValueSource
import values.ValuesBuilder

import android.content.Context
import android.os.Bundle

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.AppCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.util.Clock

import io.bidmachine.AdProcessCallback
import io.bidmachine.iab.mraid.MraidAdView
import io.bidmachine.media3.common.L_2
import io.bidmachine.media3.common.O_2
import io.bidmachine.media3.common.P_2
import io.bidmachine.media3.exoplayer.s_2

import java.util.ArrayList
import java.util.Collections

abstract class MediaBaseAdapter : DispatchHost, ValuesBuilder, io.bidmachine.unified.c_2, L_2 {

    /**
     * Assigned exactly once per instance. It is null only when the Any? constructor receives null,
     * and then every non-null cast below throws.
     */
    val target: Any?

    constructor(o: Any?) {
        this.target = o
    }

    /**
     * checkNotNull throws before delegating, so on this path `target` is never null.
     */
    constructor(service: DispatchService) : this(Preconditions.checkNotNull(service) as Any)

    constructor(adProcessCallback: AdProcessCallback) {
        this.target = adProcessCallback
    }

    // The selector decides which kind of backing object this instance holds
    constructor(i: Int) {
        // A selector of 4 gives an empty Bundle and 7 gives a new O_2, which the item queries
        // below require. Any other value, including 0 or a negative, gives a NameMap.
        this.target = when (i) {
            4 -> Bundle()
            7 -> O_2()
            else -> NameMap()
        }
    }

    /**
     * Stops playback when p() or b0() on the player is true. Otherwise it looks up the
     * neighbouring index with `e`, passing the current index, the adjusted repeat mode and
     * player.I. A found index leads to a seek. With none found, a seekable live item is re-sought
     * in place, and anything else stops.
     */
    open fun seekToNext() {
        val player = this as s_2
        if (!player.T().p() && !player.b0()) {
            val timeline: P_2 = player.T()
            val nextIndex: Int
            if (timeline.p()) {
                nextIndex = -1
            } else {
                val currentIndex = player.Q()
                player.t0()
                val repeatMode = player.H
                // Repeat mode 1 is looked up as 0 when finding the neighbouring item
                val effectiveRepeatMode = if (repeatMode == 1) 0 else repeatMode
                player.t0()
                nextIndex = timeline.e(currentIndex, effectiveRepeatMode, player.I)
            }
            // The index is then computed again from a fresh T() call, and only that second result
            // picks the seek target, so a -1 there still ends in stopPlayback.
            if (nextIndex != -1) {
                val currentTimeline: P_2 = player.T()
                val targetIndex: Int
                if (currentTimeline.p()) {
                    targetIndex = -1
                } else {
                    val currentIndex = player.Q()
                    player.t0()
                    val repeatMode = player.H
                    val effectiveRepeatMode = if (repeatMode == 1) 0 else repeatMode
                    player.t0()
                    targetIndex = currentTimeline.e(currentIndex, effectiveRepeatMode, player.I)
                }
                if (targetIndex == -1) {
                    stopPlayback()
                    return
                }
                // -9223372036854775807L marks an unset position
                if (targetIndex == player.Q()) {
                    seekToWindow(player.Q(), true, -9223372036854775807L)
                    return
                }
                seekToWindow(targetIndex, false, -9223372036854775807L)
                return
            }
            if (isCurrentItemSeekable() && isCurrentItemLive()) {
                seekToWindow(player.Q(), false, -9223372036854775807L)
                return
            }
            stopPlayback()
            return
        }
        stopPlayback()
    }

    /**
     * Adds the offset to R(), caps the result at W() unless W() is the unset marker, and floors it
     * at zero. For example, R()=5000 with an offset of -8000 gives 0, and R()=5000 with an offset
     * of +10000 and W()=12000 gives 12000. The Int argument is never read.
     */
    open fun seekBy(positionOffset: Long, unused: Int) {
        val player = this as s_2
        val position = player.R() + positionOffset
        val duration = player.W()
        val clamped = Math.max(if (duration != -9223372036854775807L) Math.min(position, duration) else position, 0L)
        seekToWindow(player.Q(), false, clamped)
    }

    /**
     * Uses `k` instead of `e` to find the neighbouring index. A seekable, non-dynamic item goes to
     * the previous index or stops. Otherwise it goes back only when a previous index exists and
     * the position is within player.y, and restarts the current window at 0 in every other case.
     */
    open fun seekToPrevious() {
        val player = this as s_2
        if (!player.T().p() && !player.b0()) {
            val timeline: P_2 = player.T()
            val previousIndex: Int
            if (timeline.p()) {
                previousIndex = -1
            } else {
                val currentIndex = player.Q()
                player.t0()
                val repeatMode = player.H
                val effectiveRepeatMode = if (repeatMode == 1) 0 else repeatMode
                player.t0()
                previousIndex = timeline.k(currentIndex, effectiveRepeatMode, player.I)
            }
            val hasPrevious = previousIndex != -1
            // For seekable, non-dynamic items the position is ignored: the move depends only on
            // whether a previous index exists.
            if (isCurrentItemSeekable() && !isCurrentItemDynamic()) {
                if (hasPrevious) {
                    val currentTimeline: P_2 = player.T()
                    val targetIndex: Int
                    if (currentTimeline.p()) {
                        targetIndex = -1
                    } else {
                        val currentIndex = player.Q()
                        player.t0()
                        val repeatMode = player.H
                        val effectiveRepeatMode = if (repeatMode == 1) 0 else repeatMode
                        player.t0()
                        targetIndex = currentTimeline.k(currentIndex, effectiveRepeatMode, player.I)
                    }
                    if (targetIndex == -1) {
                        stopPlayback()
                        return
                    }
                    if (targetIndex == player.Q()) {
                        seekToWindow(player.Q(), true, -9223372036854775807L)
                        return
                    }
                    seekToWindow(targetIndex, false, -9223372036854775807L)
                    return
                }
                stopPlayback()
                return
            }
            if (hasPrevious) {
                val position = player.R()
                player.t0()
                // Close to the start of the item, go to the previous one instead of restarting
                if (position <= player.y) {
                    val currentTimeline: P_2 = player.T()
                    val targetIndex: Int
                    if (currentTimeline.p()) {
                        targetIndex = -1
                    } else {
                        val currentIndex = player.Q()
                        player.t0()
                        val repeatMode = player.H
                        val effectiveRepeatMode = if (repeatMode == 1) 0 else repeatMode
                        player.t0()
                        targetIndex = currentTimeline.k(currentIndex, effectiveRepeatMode, player.I)
                    }
                    if (targetIndex == -1) {
                        stopPlayback()
                        return
                    }
                    if (targetIndex == player.Q()) {
                        seekToWindow(player.Q(), true, -9223372036854775807L)
                        return
                    }
                    seekToWindow(targetIndex, false, -9223372036854775807L)
                    return
                }
            }
            // Reached when there is no previous index or the position is past player.y.
            seekToWindow(player.Q(), false, 0L)
            return
        }
        stopPlayback()
    }

    /**
     * An empty hook called by getOrCreateList just before a new name is inserted. Subclasses
     * override it.
     */
    open fun onKeyAdded(name: String) {}

    /**
     * An empty hook called once per value before add and appendAll store anything.
     */
    open fun onValueAdded(value: String) {}

    /**
     * Requires a DispatchService target. The worker goes through requireInitialized before
     * sendPending runs.
     */
    open fun sendPending() {
        val worker = (target as DispatchService).worker
        DispatchService.requireInitialized(worker)
        worker.sendPending()
    }

    /**
     * Every jump made by the seek methods exits here, with the unset marker, 0L or a clamped
     * position as positionMs.
     */
    abstract fun seekToWindow(windowIndex: Int, resetPosition: Boolean, positionMs: Long)
    abstract fun onBufferReady()
    abstract fun onPlaybackStart()
    abstract fun onPlaybackError(message: String)
    abstract fun prepareAd()
    abstract fun handleCall(call: AppCall, action: Bundle)

    /**
     * Always throws NullPointerException. A subclass must override it before any caller asks for
     * the worker.
     */
    override fun getWorker(): DispatchWorker {
        throw NullPointerException()
    }

    override fun getIntentRequest(): AchievementsIntentRequest {
        throw NullPointerException()
    }

    override fun getEventSink(): GamesEventSink {
        throw NullPointerException()
    }

    override fun getContext(): Context {
        throw NullPointerException()
    }

    override fun getClock(): Clock {
        throw NullPointerException()
    }

    /**
     * The set is a read-only view, so later map changes show through, but callers cannot change
     * the map through it.
     */
    override fun entries(): Set<*> {
        return Collections.unmodifiableSet((target as Map<*, *>).entries)
    }

    /**
     * The list is created, and onKeyAdded fires, even when `values` is empty. Every value passes
     * through onValueAdded before any of them is appended.
     */
    override fun appendAll(name: String, values: Iterable<String>) {
        val list = getOrCreateList(name)
        for (s in values) {
            onValueAdded(s)
        }
        CollectionUtils.addAll(values, list)
    }

    /**
     * Returns the stored list itself, or null for an unknown name. Unlike getOrCreateList, it
     * never creates an entry.
     */
    override fun getAll(name: String): List<String>? {
        return (target as Map<String, List<String>>)[name]
    }

    open fun add(name: String, value: String) {
        onValueAdded(value)
        getOrCreateList(name).add(value)
    }

    open fun observe(stringValues: ValueSource) {
        stringValues.forEach(ParcelUtils(this, 11))
    }

    /**
     * After clearing, a name that is used again triggers onKeyAdded a second time.
     */
    open fun clear() {
        (target as MutableMap<*, *>).clear()
    }

    /**
     * A name that is absent, or that maps to null, gets a fresh ArrayList. The hook runs before
     * the put, so the name is not yet in the map while it runs.
     */
    open fun getOrCreateList(s: String): MutableList<String> {
        val map = target as MutableMap<String, MutableList<String>>
        var list = map[s]
        if (list == null) {
            list = ArrayList()
            onKeyAdded(s)
            map[s] = list
        }
        return list
    }

    /**
     * Returns null when the name has no list. Otherwise it returns the first stored value through
     * ListUtils.firstOrNull.
     */
    open fun get(name: String): String? {
        val list = getAll(name)
        return if (list != null) ListUtils.firstOrNull(list) as String? else null
    }

    /**
     * Requires an O_2 target (constructor selector 7). It returns the unset marker when p() is
     * true, and otherwise passes the `m` field of the O_2 filled for the current index to Y.
     */
    open fun getDuration(): Long {
        val s = this as s_2
        val p = s.T()
        return if (p.p()) -9223372036854775807L else io.bidmachine.media3.common.util.s_2.Y(p.m(s.Q(), target as O_2, 0L).m)
    }

    override fun names(): Set<String> {
        return (target as Map<String, *>).keys
    }

    open fun stopPlayback() {
        (this as s_2).t0()
    }

    /**
     * Calls t0() first, then reads the flag at `index` from the nested P.a.a.
     */
    open fun isTrackSelected(index: Int): Boolean {
        val s = this as s_2
        s.t0()
        return s.P.a.a.get(index)
    }

    /**
     * These three queries share one pattern: false when p() is true, otherwise a field or call on
     * m(Q(), target as O_2, 0L). They need the selector-7 constructor.
     */
    open fun isCurrentItemLive(): Boolean {
        val s = this as s_2
        val p = s.T()
        return if (p.p()) false else p.m(s.Q(), target as O_2, 0L).i
    }

    open fun isCurrentItemSeekable(): Boolean {
        val s = this as s_2
        val p = s.T()
        return if (p.p()) false else p.m(s.Q(), target as O_2, 0L).a()
    }

    open fun isCurrentItemDynamic(): Boolean {
        val s = this as s_2
        val p = s.T()
        return if (p.p()) false else p.m(s.Q(), target as O_2, 0L).h
    }

    open fun notifyExpired() {
        (target as AdProcessCallback).processExpired()
    }

    open fun notifyLoadFailed(error: io.bidmachine.utils.a_2) {
        (target as AdProcessCallback).processLoadFail(error)
    }

    /**
     * A null target makes this a no-op, and the AppCall argument is not used. The same holds for
     * notifyError.
     */
    open fun notifyCancelled(call: AppCall) {
        (target as FacebookCallback<*>?)?.onCancel()
    }

    open fun notifyError(call: AppCall, e: FacebookException) {
        (target as FacebookCallback<*>?)?.onError(e)
    }

    /**
     * Logs before handing `b` to the MraidAdView target, so the log entry appears even if the cast
     * then fails.
     */
    open fun renderCreative(b: io.bidmachine.iab.b_2) {
        io.bidmachine.iab.mraid.u_2.a("MraidAdView", io.bidmachine.p_2(b, 2))
        val i = MraidAdView.A
        (target as MraidAdView).a(b)
    }
}
