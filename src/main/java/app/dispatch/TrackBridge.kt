/*
 * Bundles several unrelated helpers in one class whose four fields, delegate, sink, tracks and
 * closed, mean something different depending on which constructor built the object. Each method
 * casts those fields to the types one particular constructor stores, so calling it on an object
 * built by another constructor fails at the cast. The roles are: wrapping track outputs so type 3
 * tracks get one cached wrapper per id, and acting as a disk cache editor. They also include a
 * lazily loaded preference string, a crash key map with one queued write task, spatializer
 * listener setup, collecting VAST tracking URLs and building Y rotation matrices.
 */
package app.dispatch

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.Spatializer
import android.opengl.Matrix
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import com.google.android.exoplayer2.util.GlUtil
import com.google.android.exoplayer2.util.TimedValueQueue
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.ads.CE
import com.google.android.gms.internal.ads.DD
import com.google.android.gms.internal.ads.FE
import com.google.android.gms.internal.ads.KI
import com.google.android.gms.internal.ads.ZE
import com.google.android.gms.internal.ads.i3_2
import com.google.android.gms.internal.ads.l3_2
import com.google.android.gms.internal.ads.lw
import com.google.android.gms.internal.ads.mi
import com.google.android.gms.internal.ads.pI
import com.google.android.gms.internal.ads.y8
import com.google.android.gms.internal.ads.zE
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import crash.MetadataStore
import crashkeys.KeyValueMap
import diskcache.CacheEntry
import diskcache.DiskCache
import ioutil.Closeables
import okio.FileSystem
import okio.Path
import tasks.DeferredTask
import java.io.IOException
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

class TrackBridge : com.google.android.gms.internal.ads.m_2, com.google.android.gms.internal.ads.P0_2,
    io.bidmachine.media3.extractor.l_2 {
    /**
     * Holds the wrapped output, preference key, spatializer, list, matrix buffer, cache entry or
     * marked key map, depending on the constructor.
     */
    @JvmField
    val delegate: Any?

    @JvmField
    var sink: Any? = null

    /**
     * Holds the per-id wrapper map, preference store, disk cache, metadata store, listener, track
     * indices or the value from clock, depending on the constructor.
     */
    @JvmField
    var tracks: Any? = null

    /**
     * A flag whose meaning also depends on the constructor: editor committed, preference loaded, a
     * track of another type seen, immersive audio active or a large key limit.
     */
    @JvmField
    var closed: Boolean = false

    /**
     * Used by d, where source and params feed every per-track entry and the flag is passed to each
     * entry unchanged.
     */
    constructor(
        source: com.google.android.gms.internal.ads.q_2?,
        params: com.google.android.gms.internal.ads.k?,
        flag: Boolean,
        trackIndices: IntArray?
    ) {
        this.delegate = source
        this.sink = params
        this.closed = flag
        this.tracks = trackIndices
    }

    /**
     * Sets up the preference-backed string: tracks is the store, delegate is the key, and closed
     * stays false until getStoredString first reads it. An empty key throws.
     */
    constructor(store: PreferencesStore?, key: String?) {
        Objects.requireNonNull(store)
        this.tracks = store
        Preconditions.checkNotEmpty(key)
        this.delegate = key
    }

    /**
     * Sets up the output wrapper used by b, j and zzw, with sink as the factory handed to each
     * type 3 wrapper.
     */
    constructor(output: com.google.android.gms.internal.ads.P0_2?, factory: i3_2?) {
        this.delegate = output
        this.sink = factory
        this.tracks = SparseArray<l3_2>()
    }

    /**
     * The Handler needs a looper on the calling thread, and requireNonNull throws on a thread
     * without one. When no AudioManager is found or spatializerDisabled is true, every field stays
     * null or false and no listener is added. closed reflects immersiveAudioLevel only at
     * construction time.
     */
    constructor(context: Context?, runnable: Runnable?, spatializerDisabled: Boolean?) {
        val manager: AudioManager? = if (context == null) null else mi.e(context)
        if (manager != null && (spatializerDisabled == null || !spatializerDisabled)) {
            val spatializer: Spatializer = manager.spatializer
            this.delegate = spatializer
            this.closed = spatializer.immersiveAudioLevel != 0
            val handler = Handler(Objects.requireNonNull(Looper.myLooper()))
            this.sink = handler
            val listener = com.google.android.gms.internal.ads.J_2(this, runnable)
            this.tracks = listener
            spatializer.addOnSpatializerStateChangedListener(
                com.google.android.gms.internal.ads.K_2(handler, 0),
                listener
            )
        } else {
            this.delegate = null
            this.closed = false
            this.sink = null
            this.tracks = null
        }
    }

    /**
     * Variants 6 and 7 start an empty list in delegate, and 7 also sets closed. Variant 10 and
     * every other value get two 16-float buffers, with tracks from lw(1) for 10 and a
     * TimedValueQueue otherwise.
     */
    constructor(variant: Int) {
        when (variant) {
            6 -> {
                this.delegate = ArrayList<Any?>()
                this.sink = if ((pI.b.c as AtomicBoolean).get()) null else KI.p
                this.tracks = HashMap<Any?, Any?>()
                this.closed = false
            }
            7 -> {
                this.delegate = ArrayList<Any?>()
                this.closed = true
            }
            10 -> {
                this.delegate = FloatArray(16)
                this.sink = FloatArray(16)
                this.tracks = lw(1)
            }
            else -> {
                this.delegate = FloatArray(16)
                this.sink = FloatArray(16)
                this.tracks = TimedValueQueue<Any?>()
            }
        }
    }

    /**
     * Media3 counterpart of the wrapper above, used by track, n and endTracks.
     */
    constructor(
        output: io.bidmachine.media3.extractor.l_2?,
        factory: io.bidmachine.media3.extractor.text.k?
    ) {
        this.delegate = output
        this.sink = factory
        this.tracks = SparseArray<io.bidmachine.media3.extractor.text.n_2>()
    }

    /**
     * Keeps the application context rather than the one passed in. tracks comes from clock for
     * looper, and sink is built with clock's result for listenerLooper.
     */
    constructor(
        context: Context,
        looper: Looper?,
        listenerLooper: Looper?,
        listener: io.bidmachine.media3.exoplayer.p_2?,
        clock: io.bidmachine.media3.common.util.o_2
    ) {
        this.delegate = context.applicationContext
        this.tracks = clock.a(looper, null)
        this.sink = io.bidmachine.media3.exoplayer.a_2(this, clock.a(listenerLooper, null), listener)
    }

    /**
     * The KeyValueMap capacity is 8192 when largeLimit is set and 1024 otherwise. The reference's
     * mark starts false and replaceIfDifferent sets it true, while sink holds the single queued
     * task.
     */
    constructor(store: MetadataStore?, largeLimit: Boolean) {
        this.tracks = store
        this.sink = AtomicReference<Any?>(null)
        this.closed = largeLimit
        val keys = KeyValueMap(if (largeLimit) 8192 else 1024)
        this.delegate = AtomicMarkableReference(keys, false)
    }

    /**
     * Disk cache editor, where sink flags which of the entry's files getFile has handed out; only
     * indices 0 and 1 fit the array.
     */
    constructor(cache: DiskCache, entry: CacheEntry?) {
        this.tracks = cache
        this.delegate = entry
        this.sink = BooleanArray(2)
    }

    /**
     * Same setup as the spatializer constructor above, but it is skipped when s_2.L(context) is
     * true. The current looper is passed to a_2.j before the Handler is made.
     */
    constructor(context: Context?, listener: io.bidmachine.media3.exoplayer.trackselection.n_2?) {
        val manager: AudioManager? =
            if (context == null) null else io.bidmachine.media3.common.audio.b_2.o(context)
        if (manager != null && !io.bidmachine.media3.common.util.s_2.L(context)) {
            val spatializer: Spatializer = manager.spatializer
            this.delegate = spatializer
            this.closed = spatializer.immersiveAudioLevel != 0
            val stateListener = com.google.android.exoplayer2.trackselection.d(listener, 1)
            this.tracks = stateListener
            val looper = Looper.myLooper()
            io.bidmachine.media3.common.util.a_2.j(looper)
            val handler = Handler(looper!!)
            this.sink = handler
            spatializer.addOnSpatializerStateChangedListener(
                androidx.media3.exoplayer.audio.j(handler),
                stateListener
            )
        } else {
            this.delegate = null
            this.closed = false
            this.sink = null
            this.tracks = null
        }
    }

    /**
     * The error is kept in tracks, and its code a goes into the macro bundle under
     * params_error_code. Each tracking string in tag.g is expanded with that bundle, and only
     * non-empty results are appended to delegate. A null or empty list appends nothing.
     */
    fun addTrackingUrls(
        tag: io.bidmachine.iab.vast.tags.a_2,
        error: io.bidmachine.iab.vast.k
    ) {
        tracks = error
        val macroses: Bundle = Bundle()
        macroses.putInt("params_error_code", error.a)
        val trackings: ArrayList<*>? = tag.g
        if (trackings != null && !trackings.isEmpty()) {
            val iterator = trackings.iterator()
            while (iterator.hasNext()) {
                val tracking: String? = iterator.next() as String?
                val url: String? = io.bidmachine.iab.vast.l_2.a(macroses, tracking)
                if (!TextUtils.isEmpty(url)) {
                    (delegate as ArrayList<String?>).add(url)
                }
            }
        }
    }

    /**
     * Any type other than 3 or 5 sets closed, which later makes zzw mark every wrapper. Type 3
     * outputs get one l3_2 per id, created on the first request and reused after that. For
     * example, calling b(2, 3) twice returns the same wrapper and asks the delegate only once.
     */
    override fun b(id: Int, type: Int): com.google.android.gms.internal.ads.k1 {
        if (type != 3 && type != 5) {
            closed = true
        }

        val output = delegate as com.google.android.gms.internal.ads.P0_2
        if (type != 3) {
            return output.b(id, type)
        }
        val outputs = tracks as SparseArray<l3_2>
        val existing: l3_2? = outputs.get(id)
        if (existing != null) {
            return existing
        }

        val created = l3_2(output.b(id, 3), sink as i3_2)
        outputs.put(id, created)
        return created
    }

    /**
     * Throws once the editor is closed, so commit succeeds only once. The edit is completed only
     * while the entry still names this editor, but closed is set either way.
     */
    @Throws(IOException::class)
    fun commit(success: Boolean) {
        val cache: DiskCache = tracks as DiskCache
        synchronized(cache) {
            if (closed) {
                throw IllegalStateException("editor is closed")
            }
            if ((delegate as CacheEntry).currentEditor == this) {
                DiskCache.completeEdit(cache, this, success)
            }
            closed = true
        }
    }

    /**
     * Builds one entry per track in group, passing each track's support value, the closed flag and
     * a single shared object made from source and params.
     */
    override fun d(groupIndex: Int, group: y8, support: IntArray): ZE {
        val source = delegate as com.google.android.gms.internal.ads.q_2
        val params = sink as com.google.android.gms.internal.ads.k
        val shared = com.google.android.gms.internal.ads.f(source, params)
        (tracks as IntArray)[groupIndex]
        val empty: CE = FE.c
        DD.z(4, "initialCapacity")
        var items: Array<Any?> = arrayOfNulls<Any>(4)
        var trackIndex = 0
        var count = 0

        while (trackIndex < group.a) {
            val entry = com.google.android.gms.internal.ads.e(
                groupIndex,
                group,
                trackIndex,
                params,
                support[trackIndex],
                this.closed,
                shared
            )
            val length: Int = items.size
            val newCount: Int = count + 1
            // Starting from 4 slots, the array is copied only when zE.d returns more than its
            // current length. Slots past count stay null, and FE.A is told to use only count
            // items.
            val capacity: Int = zE.d(length, newCount)
            if (capacity > length) {
                items = Arrays.copyOf(items, capacity)
            }

            items[count] = entry
            ++trackIndex
            count = newCount
        }

        return FE.A(count, items)
    }

    /**
     * After the delegate's endTracks, if a track of a type other than 3 was requested, every
     * wrapper created so far gets i set.
     */
    override fun endTracks() {
        (this.delegate as io.bidmachine.media3.extractor.l_2).endTracks()
        if (this.closed) {
            var index: Int = 0

            while (true) {
                val outputs: SparseArray<*> = this.tracks as SparseArray<*>
                if (index >= outputs.size()) {
                    break
                }

                (outputs.valueAt(index) as io.bidmachine.media3.extractor.text.n_2).i = true
                ++index
            }
        }
    }

    /**
     * Marks index i as written and makes sure its dirty file exists, creating an empty one by
     * opening and closing a sink, then returns its path. Throws after commit.
     */
    @Throws(IOException::class)
    fun getFile(i: Int): Path {
        val cache: DiskCache = tracks as DiskCache
        return synchronized(cache) {
            if (closed) {
                throw IllegalStateException("editor is closed")
            }
            (sink as BooleanArray)[i] = true
            val file = (delegate as CacheEntry).dirtyFiles[i]
            val fileSystem: FileSystem = cache.fileSystem
            if (!fileSystem.exists(file as Path)) {
                Closeables.closeQuietly(fileSystem.sink(file))
            }
            file
        }
    }

    /**
     * Queues a DeferredTask on the workers only when the pending slot is empty. If a task is
     * already held, the call returns without queuing; if the slot empties during the race, the
     * compare-and-set is tried again.
     */
    fun scheduleCancel() {
        val task = DeferredTask(this, 8)
        val pending = sink as AtomicReference<Any?>
        do {
            if (pending.compareAndSet(null, task)) {
                ((tracks as MetadataStore).workers as CrashlyticsWorkers).b.b(task)
                return
            }
        } while (pending.get() == null)
    }

    /**
     * Does nothing unless closed is set. Otherwise it passes a callback wrapping this to tracks' c
     * and clears closed, so repeat calls do nothing until closed is set again.
     */
    fun cancelPending() {
        if (!closed) {
            return
        }

        val callback = io.bidmachine.ads.networks.gam.m_2(this, 11)
        (this.tracks as io.bidmachine.media3.common.util.q_2).c(callback)
        this.closed = false
    }

    /**
     * Reads the preference only once and caches it in sink, even when it is null. Later calls skip
     * the store until putStoredString replaces the value.
     */
    fun getStoredString(): String? {
        if (!closed) {
            closed = true
            sink = (tracks as PreferencesStore).getPreferences().getString(delegate as String?, null)
        }
        return sink as String?
    }

    /**
     * apply writes to disk in the background, while sink is updated at once so getStoredString
     * returns the new value; closed is left unchanged.
     */
    fun putStoredString(value: String?) {
        val editor: SharedPreferences.Editor = (tracks as PreferencesStore).getPreferences().edit()
        editor.putString(delegate as String?, value)
        editor.apply()
        sink = value
    }

    override fun n(seekMap: io.bidmachine.media3.extractor.u_2?) {
        (this.delegate as io.bidmachine.media3.extractor.l_2).n(seekMap)
    }

    /**
     * Works like b, except that only type 3 is wrapped and every other type, 5 included, sets
     * closed.
     */
    override fun track(id: Int, type: Int): io.bidmachine.media3.extractor.A_2 {
        val output = this.delegate as io.bidmachine.media3.extractor.l_2
        if (type != 3) {
            this.closed = true
            return output.track(id, type)
        } else {
            val outputs = this.tracks as SparseArray<io.bidmachine.media3.extractor.text.n_2>
            val existing: io.bidmachine.media3.extractor.text.n_2? = outputs.get(id)
            if (existing != null) {
                return existing
            } else {
                val created = io.bidmachine.media3.extractor.text.n_2(
                    output.track(id, type),
                    this.sink as io.bidmachine.media3.extractor.text.k
                )
                outputs.put(id, created)
                return created
            }
        }
    }

    override fun j(listener: com.google.android.gms.internal.ads.a1?) {
        (this.delegate as com.google.android.gms.internal.ads.P0_2).j(listener)
    }

    /**
     * Applies the same marking as endTracks, here to the l3_2 wrappers.
     */
    override fun zzw() {
        (this.delegate as com.google.android.gms.internal.ads.P0_2).zzw()
        if (this.closed) {
            var index: Int = 0

            while (true) {
                val outputs: SparseArray<*> = this.tracks as SparseArray<*>
                if (index >= outputs.size()) {
                    break
                }

                (outputs.valueAt(index) as l3_2).i = true
                ++index
            }
        }
    }

    /**
     * Returns false and schedules nothing when setEntry reports no change. Otherwise it sets the
     * same map back with the mark true while holding the lock, and schedules the write task after
     * the lock is released.
     */
    fun replaceIfDifferent(key: String?, value: String?): Boolean {
        synchronized(this) {
            if (!((delegate as AtomicMarkableReference<*>).reference as KeyValueMap).setEntry(key, value)) {
                return false
            }
            val reference = delegate as AtomicMarkableReference<KeyValueMap>
            reference.set(reference.reference as KeyValueMap, true)
        }
        scheduleCancel()
        return true
    }

    companion object {
        /**
         * Resets result to identity, then writes a rotation about the Y axis built from source
         * elements 8 and 10, the x and z of its third column, normalised to unit length. For
         * source[8] = 3 and source[10] = 4 the length is 5, giving result[0] and result[10] 0.8,
         * result[2] 0.6 and result[8] -0.6. When both are 0, the divisions give NaN.
         */
        @JvmStatic
        fun setYawRotation(result: FloatArray, source: FloatArray) {
            GlUtil.setToIdentity(result)
            val element10: Float = source[10]
            val element8: Float = source[8]
            val length: Float = Math.sqrt((element8 * element8 + element10 * element10).toDouble()).toFloat()
            val normalized10: Float = source[10] / length
            result[0] = normalized10
            val current8: Float = source[8]
            result[2] = current8 / length
            result[8] = -current8 / length
            result[10] = normalized10
        }

        /**
         * Same as setYawRotation, but resets result with Matrix.setIdentityM at offset 0.
         */
        @JvmStatic
        fun setYawRotationM(result: FloatArray, source: FloatArray) {
            Matrix.setIdentityM(result, 0)
            val element10: Float = source[10]
            val element8: Float = source[8]
            val length: Float = Math.sqrt((element8 * element8 + element10 * element10).toDouble()).toFloat()
            val normalized10: Float = source[10] / length
            result[0] = normalized10
            val current8: Float = source[8]
            result[2] = current8 / length
            result[8] = -current8 / length
            result[10] = normalized10
        }
    }
}
