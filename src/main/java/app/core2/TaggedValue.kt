/*
 * TaggedValue is a multipurpose holder whose integer kind says which role an instance plays. Each
 * constructor sets kind and fills the generic slots payload, extra and index with the objects that
 * the matching methods later cast back. A method therefore only works on an instance built by the
 * constructor that stored the types it expects; otherwise its casts throw ClassCastException. The
 * roles include a JSON-path printer, a growable flat key/value array, a bounded request queue,
 * transport-stream timestamp searches, a keystream XOR reader with a one-block cache, SparseArray
 * floor lookups with a moving cursor, a preference reader and a task-completion callback. Several
 * methods change index between calls as a cursor or counter, and only enqueue and
 * removeDuplicateRequest take a lock.
 */
package app.core2

import android.graphics.Bitmap
import android.util.SparseArray
import android.view.View
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.zzt
import com.google.android.gms.internal.ads.A8
import com.google.android.gms.internal.ads.D0_2
import com.google.android.gms.internal.ads.D5_2
import com.google.android.gms.internal.ads.DD
import com.google.android.gms.internal.ads.E0_2
import com.google.android.gms.internal.ads.GE
import com.google.android.gms.internal.ads.I0_2
import com.google.android.gms.internal.ads.J5_2
import com.google.android.gms.internal.ads.N6_2
import com.google.android.gms.internal.ads.Tw
import com.google.android.gms.internal.ads.eF
import com.google.android.gms.internal.ads.pq
import com.google.android.gms.internal.ads.sR
import com.google.android.gms.internal.ads.vw
import com.google.android.gms.internal.ads.w6_2
import com.google.android.gms.internal.ads.wa
import com.google.android.gms.internal.ads.wb
import com.google.android.gms.internal.ads.xu
import com.google.android.gms.internal.ads.zE
import com.google.android.gms.internal.firebase_auth_api.B3_2
import com.google.android.gms.internal.firebase_auth_api.C4_2
import com.google.android.gms.internal.firebase_auth_api.M4
import com.google.android.gms.internal.firebase_auth_api.o3_2
import com.google.android.gms.internal.firebase_auth_api.u4_2
import com.google.android.gms.internal.firebase_auth_api.x8
import com.google.android.gms.internal.games_v2.zzq
import com.google.android.gms.internal.games_v2.zzx
import com.google.android.gms.internal.measurement.Q7
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import descriptorkind.DescriptorKinds
import dispatch.Execution
import holder.ObjectHolder
import jsonpath.PathEntries
import keystream.KeystreamGenerator
import kotlinx.serialization.descriptors.SerialDescriptor
import lazyvalue.LazyValue
import resolution.ResolutionResult
import resume.Resumable
import scopes.TaskScope
import streamfactory.StreamFactory
import streams.ObservableValue
import streams.StartPolicy
import streams.StreamState
import streams.StreamWrapper
import streams.Streams
import streams.ValueStream
import java.io.IOException
import java.util.Collections
import java.util.LinkedList
import java.util.Objects
import java.util.regex.Pattern

class TaggedValue : OnCompleteListener<Any?>, E0_2, D5_2, pq,
    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.j,
    io.bidmachine.media3.extractor.e {
    /**
     * Role tag set by every constructor; toString checks it for 14, and the companion factories
     * pass 6 through the generic constructor.
     */
    var kind: Int = 0
    /**
     * Main slot, reinterpreted per role: path-entry array, flat pair array, lock object,
     * SparseArray, keystream block, preference key, timestamp adjuster and so on.
     */
    var payload: Any? = null
    /**
     * Secondary slot, reinterpreted per role: index array, request queue, packet buffer, keystream
     * generator, default preference value, completion source and so on.
     */
    var extra: Any? = null
    /**
     * Integer slot used as stack top, pair count, order counter, cached block number, SparseArray
     * cursor or type code, depending on the role.
     */
    var index: Int = 0

    /**
     * Only the kind is stored; marker is not kept, so the slots stay null and 0.
     */
    constructor(kind: Int, marker: Char) {
        this.kind = kind
    }

    /**
     * This constructor and the next differ only in where index sits among the parameters, which
     * lets callers choose by argument type; booleanSetting and longSetting resolve to this one
     * because their second argument is not an Int.
     */
    constructor(payload: Any?, extra: Any?, index: Int, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.extra = extra
        this.index = index
    }

    constructor(payload: Any?, index: Int, extra: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.index = index
        this.extra = extra
    }

    /**
     * Walks the path stack from 0 through index inclusive: payload holds the entries and extra
     * holds the matching element indices. For example, entries [class descriptor whose element 0
     * is "items", list descriptor] with indices [0, 3] give "$.items[3]".
     */
    fun buildPathString(): String {
        val builder = StringBuilder("\$")
        // The range is inclusive, so index -1 yields just "$".
        for (i in 0 until index + 1) {
            val entry = (payload as Array<*>)[i]
            if (entry is SerialDescriptor) {
                when (entry.kind) {
                    DescriptorKinds.LIST -> {
                        // A list index of -1 adds nothing to the path.
                        if ((extra as IntArray)[i] != -1) {
                            builder.append("[")
                            builder.append((extra as IntArray)[i])
                            builder.append("]")
                        }
                    }

                    else -> {
                        // For non-list descriptors, a negative element index adds nothing to the
                        // path.
                        if ((extra as IntArray)[i] >= 0) {
                            builder.append(".")
                            builder.append(entry.getElementName((extra as IntArray)[i]))
                        }
                    }
                }
            } else if (entry !== PathEntries.PLACEHOLDER) {
                builder.append("['")
                builder.append(entry)
                builder.append("']")
            }
        }
        return builder.toString()
    }

    /**
     * Only valid on a kind-18 instance, whose extra is the media3 packet buffer that e() fills.
     */
    override fun onSeekFinished() {
        val data = io.bidmachine.media3.common.util.s_2.c
        (extra as io.bidmachine.media3.common.util.m_2).D(data, data.size)
    }

    /**
     * Pairs are stored flat: the key goes at 2*index and the value at 2*index+1, and index counts
     * the stored pairs. With capacity 4 the array has 8 slots, so storing a fifth pair needs 10
     * slots and triggers a copy to the length given by zE.d(8, 10).
     */
    fun appendPair(key: Any?, value: Any?) {
        val size = index + 1
        val oldSize = (payload as Array<Any?>).size
        if (size * 2 > oldSize) {
            this.payload = (payload as Array<Any?>).copyOf(zE.d(oldSize, size * 2))
        }
        DD.n(key, value)
        // The slot offset is computed before index is incremented, so the new pair lands right
        // after the last one.
        val j = index * 2
        val objects = payload as Array<Any?>
        objects[j] = key
        objects[j + 1] = value
        index++
    }

    /**
     * Works only on the default-kind instance from the (Byte, Int) constructor: payload is the
     * lock and extra is the LinkedList. The queue is capped, and once it already holds 10 entries
     * the head is dropped before the new request is added.
     */
    fun enqueue(request: A8) {
        synchronized(payload!!) {
            val linkedList = extra as LinkedList<A8>
            val size = linkedList.size
            if (size >= 10) {
                // The capacity of 30 is the length of the fixed message prefix, plus the digits of
                // the size.
                val sb = StringBuilder(30 + size.toString().length)
                    .append("Queue is full, current size = ").append(size)
                zzo.zzd(sb.toString())
                linkedList.removeAt(0)
            }
            // index is a running order counter, so each request gets a distinct l in the order it
            // was enqueued.
            val order = index
            request.l = order
            index = order + 1
            synchronized(request.g) {
                val k = request.k
                val l = request.l
                // The score is b*l + k*a, or just b when d_3 is set; for example b=2, l=5, k=3,
                // a=1 gives 13. n is only ever raised, never lowered.
                var i = request.b * l + k * request.a
                if (request.d_3) {
                    i = request.b
                }
                if (i > request.n) {
                    request.n = i
                }
            }
            linkedList.add(request)
        }
    }

    fun detectEngagedClick(bitmap: Bitmap, previous: Bitmap, continuation: Resumable<Unit>): Any? {
        return Execution.runOn(
            io.bidmachine.rendering.internal.B_2.e.a(),
            io.bidmachine.rendering.internal.detector.engagedclick.a_2(this, bitmap, previous, null),
            continuation
        )
    }

    /**
     * Removes at most one queued request other than the given one. The field compared depends on
     * zzt.zzh().g().zzc(): o when it is false, q when it is true. In the q case, nothing is
     * removed while zze() is true, and that flag is rechecked for every element.
     */
    fun removeDuplicateRequest(request: A8) {
        synchronized(payload!!) {
            val linkedList = extra as LinkedList<A8>
            val iterator = linkedList.iterator()
            while (iterator.hasNext()) {
                val nextRequest = iterator.next()
                if (!zzt.zzh().g().zzc()) {
                    if (request != nextRequest && nextRequest.o == request.o) {
                        iterator.remove()
                        break
                    }
                } else {
                    if (zzt.zzh().g()
                            .zze() || request == nextRequest || nextRequest.q != request.q
                    ) {
                        continue
                    }
                    iterator.remove()
                    break
                }
            }
        }
    }

    /**
     * Needs a kind-11 instance, such as those from dotOrDashSplitter or charSplitter. The strings
     * from extra's iterator are copied into a list that callers cannot modify.
     */
    fun collectStrings(message: String): List<String> {
        val iterator = (extra as x8).b(this, message)
        val list = ArrayList<String>()
        while (iterator.hasNext()) {
            list.add(iterator.next() as String)
        }
        return Collections.unmodifiableList(list)
    }

    // Scans the buffered 188-byte packets (sync byte 71) for the timestamp nearest the target.
    @Throws(IOException::class)
    override fun b(input: I0_2, targetTimestamp: Long): D0_2 {
        // Returns one of four results. The first argument is -1 with the adjusted time when the
        // first timestamp found is already past the target. It is 0 with the offset of the last
        // timestamped packet when the target is bracketed or lies within 100000 of that timestamp.
        // It is -2 with the last timestamp and the end of the last packet when the window runs
        // out. D0_2.d is returned when no timestamp is found.
        val startPosition = input.e
        // The window is 112800 bytes (600 packets of 188) or input.d minus startPosition,
        // whichever is smaller.
        val bytesToSearch = Math.min(112800L, input.d - startPosition).toInt()
        val packetBuffer = extra as xu
        packetBuffer.y(bytesToSearch)
        input.h(packetBuffer.a, 0, bytesToSearch, false)
        val limit = packetBuffer.c
        var lastPacketEnd = -1L
        var lastTimestamp = TIME_UNSET
        var lastTimestampPosition = -1L
        while (packetBuffer.B() >= 188) {
            val data = packetBuffer.a
            var syncPosition = packetBuffer.b
            // When no sync byte remains, syncPosition reaches limit, so packetEnd exceeds limit
            // and the loop ends.
            while (syncPosition < limit && data[syncPosition].toInt() != 71) {
                syncPosition++
            }
            val packetEnd = syncPosition + 188
            if (packetEnd > limit) {
                break
            }
            // index, set by the kind-1 constructor, is passed straight to DD.w for each packet.
            val timestamp = DD.w(packetBuffer, syncPosition, index)
            if (timestamp != TIME_UNSET) {
                val adjusted = (payload as vw).c(timestamp)
                if (adjusted > targetTimestamp) {
                    if (lastTimestamp == TIME_UNSET) {
                        return D0_2(-1, adjusted, startPosition)
                    }
                    return D0_2(0, TIME_UNSET, startPosition + lastTimestampPosition)
                }
                lastTimestamp = adjusted
                lastTimestampPosition = syncPosition.toLong()
                // Example: with a target of 5000000 and an adjusted time of 4950000, 4950000 +
                // 100000 exceeds the target, so the search stops at this packet without reading
                // further.
                if (100000L + lastTimestamp > targetTimestamp) {
                    return D0_2(0, TIME_UNSET, startPosition + lastTimestampPosition)
                }
            }
            // Advances past the whole packet so the next scan starts after it.
            packetBuffer.E(packetEnd)
            lastPacketEnd = packetEnd.toLong()
        }
        if (lastTimestamp != TIME_UNSET) {
            return D0_2(-2, lastTimestamp, startPosition + lastPacketEnd)
        }
        return D0_2.d
    }

    /**
     * Sets kind 16 with index 1 and stores the factory; extra is a holder whose value comes from
     * adcom.d(23).
     */
    constructor(factory: io.bidmachine.media3.datasource.g) {
        kind = 16
        index = 1
        payload = factory
        val builder = ObjectHolder(0)
        builder.value = com.explorestack.protobuf.adcom.d(23)
        extra = builder
    }

    // Scans the buffered 188-byte packets (sync byte 71) for the timestamp nearest the target.
    override fun e(
        input: io.bidmachine.media3.extractor.g,
        targetTimestamp: Long
    ): io.bidmachine.media3.extractor.d {
        // Runs the same search as b() with the media3 types of the kind-18 constructor. The
        // near-target return uses syncPosition directly, which is the value lastTimestampPosition
        // is given just after it.
        val startPosition = input.e
        val bytesToSearch = Math.min(112800L, input.d - startPosition).toInt()
        val packetBuffer = extra as io.bidmachine.media3.common.util.m_2
        packetBuffer.C(bytesToSearch)
        input.peekFully(packetBuffer.a, 0, bytesToSearch, false)
        val limit = packetBuffer.c
        var lastPacketEnd = -1L
        var lastTimestampPosition = -1L
        var lastTimestamp = TIME_UNSET
        while (packetBuffer.a() >= 188) {
            val data = packetBuffer.a
            var syncPosition = packetBuffer.b
            while (syncPosition < limit && data[syncPosition].toInt() != 71) {
                syncPosition++
            }
            val packetEnd = syncPosition + 188
            if (packetEnd > limit) {
                break
            }
            val timestamp = io.bidmachine.D0_2.p(packetBuffer, syncPosition, index)
            if (timestamp != TIME_UNSET) {
                val adjusted = (payload as io.bidmachine.media3.common.util.r_2).b(timestamp)
                if (adjusted > targetTimestamp) {
                    if (lastTimestamp == TIME_UNSET) {
                        return io.bidmachine.media3.extractor.d(-1, adjusted, startPosition)
                    }
                    return io.bidmachine.media3.extractor.d(0, TIME_UNSET, startPosition + lastTimestampPosition)
                }
                lastTimestamp = adjusted
                if (100000L + lastTimestamp > targetTimestamp) {
                    return io.bidmachine.media3.extractor.d(0, TIME_UNSET, startPosition + syncPosition)
                }
                lastTimestampPosition = syncPosition.toLong()
            }
            packetBuffer.F(packetEnd)
            lastPacketEnd = packetEnd.toLong()
        }
        if (lastTimestamp != TIME_UNSET) {
            return io.bidmachine.media3.extractor.d(-2, lastTimestamp, startPosition + lastPacketEnd)
        }
        return io.bidmachine.media3.extractor.d.d
    }

    /**
     * Builds the kind-11 instance that collectStrings expects, with the options object in extra.
     */
    constructor(options: x8) {
        kind = 11
        payload = B3_2.C
        index = 0x7FFFFFFF
        extra = options
    }

    /**
     * extra must be a LazyValue, and reading its value here creates it on first use. The M task
     * runs on the dispatcher from background.b.b(), and the continuation is handed to
     * Execution.runOn.
     */
    fun computeMeanBackground(view: View, continuation: Resumable<Unit>): Any? {
        val background = (extra as LazyValue<*>).value as io.bidmachine.rendering.internal.meanbackground.N_2
        return Execution.runOn(
            background.b.b(),
            io.bidmachine.rendering.internal.meanbackground.M(background, view, null),
            continuation
        )
    }

    /**
     * Needs a kind-13 instance. A new stream is created for index on the scope held by the m_2 in
     * payload, then passed to that object's StreamState through update.
     */
    override fun reset() {
        val state = payload as com.google.firebase.auth.m_2
        val scope = state.c as TaskScope
        val stream = StreamFactory.create(index, scope, null)
        val target = state.d_3 as StreamState
        target.update(null, stream)
    }

    override fun zza(target: Any?) {
        (target as w6_2).i(index, payload as N6_2, extra as N6_2)
    }

    /**
     * index is a 1-based type code: 1 is boolean, 2 long, 3 double, anything else string. For
     * example, booleanSetting("k", true) stores index 1, so i is 0 and getBoolean("k", true) is
     * read. If the stored value has another type, it falls back to the string or int form. With no
     * store and wb.b unset, the default is returned; with no store but wb.b set,
     * ClassCastException is thrown.
     */
    fun readPreference(): Any? {
        val store = wb.a.get() as wa?
        val defaultValue: Any? = extra
        if (store != null) {
            val i = index - 1
            val key = payload as String
            return when (i) {
                0 -> {
                    val booleanValue = defaultValue as Boolean
                    try {
                        store.a.getBoolean(key, booleanValue)
                    } catch (e: ClassCastException) {
                        // A value stored as a string counts as true only when it reads "true",
                        // ignoring case.
                        store.a.getString(key, booleanValue.toString()).toBoolean()
                    }
                }

                1 -> {
                    val longValue = defaultValue as Long
                    try {
                        store.a.getLong(key, longValue)
                    } catch (e: ClassCastException) {
                        store.a.getInt(key, longValue.toInt()).toLong()
                    }
                }

                2 -> {
                    val doubleValue = defaultValue as Double
                    // The default is narrowed to float because the store is read as a float, so
                    // the result can lose precision.
                    val floatValue = doubleValue.toFloat()
                    try {
                        store.a.getFloat(key, floatValue).toDouble()
                    } catch (e: ClassCastException) {
                        // Double.valueOf throws NumberFormatException when the stored string is
                        // not numeric.
                        java.lang.Double.valueOf(store.a.getString(key, doubleValue.toString()))
                    }
                }

                else -> store.a.getString(key, defaultValue as String?)
            }
        } else if (wb.b.get() == null) {
            return defaultValue
        } else {
            throw ClassCastException()
        }
    }

    /**
     * In strict mode, a GE held in extra is thrown, through its a(), both before and after eF.f.
     * The second check sees extra as it stands after a call that receives this.
     */
    fun buildWithCheck(strict: Boolean): eF {
        if (strict) {
            val duplicate = extra as GE?
            if (duplicate != null) {
                throw duplicate.a()
            }
        }
        val result = eF.f(index, payload as Array<Any?>?, this)
        if (strict) {
            val duplicate = extra as GE?
            if (duplicate != null) {
                throw duplicate.a()
            }
        }
        return result
    }

    override fun l(): ObservableValue {
        throw NullPointerException()
    }

    /**
     * Copies source bytes from start up to end, each decoded by g, so the result has end - start
     * bytes, and start == end gives an empty array. Reading in order only refills the cached block
     * when a block boundary is crossed.
     */
    override fun d(source: J5_2, start: Int, end: Int): J5_2 {
        if (start < 0 || start > end || end > source.a.size) {
            throw IndexOutOfBoundsException()
        }
        val bytes = ByteArray(end - start)
        var position = start
        var offset = 0
        while (position < end) {
            bytes[offset] = g(source, position)
            position++
            offset++
        }
        return J5_2.e(bytes)
    }

    // XORs the source byte with the keystream block covering it; the block is cached by its index.
    override fun g(source: J5_2, position: Int): Byte {
        val shiftKey = 2033018190 % 70061690
        val blockSizeBase =
            (1264448664.inv() and 0xdd010d8 or 0x4349ac87) + (0x4b5df498 and 0x1c90115b or 0x334ead87) - 1823332376
        val blockSizeKey = 1761855727 % 1384724137
        val signShiftBase =
            (1661299468.inv() and 0x249082a8 or 0x783ef3af) + (0x63056b0c and 0x6800000 or 0x7b796d35) - -441392543
        val signShiftKey = 1694830070 % 1383960411
        val blockIndex = position ushr
                (((143154913.inv() and 0x3b285280 or 0x1a31be66) + (0x8885ee1 and 0x61084082 or 0x4846107f) - -2089988634) xor shiftKey)
        // index holds the number of the block currently in payload. It is -1 from the kind-3
        // constructor, so the first call always fills the block.
        val cachedBlock = index
        val block = payload as ByteArray
        if (blockIndex != cachedBlock) {
            (extra as KeystreamGenerator).fillBlock(blockIndex, block)
            index = blockIndex
        }
        val signShift = signShiftBase xor signShiftKey
        val blockSize = blockSizeBase xor blockSizeKey
        // The left shift followed by an arithmetic right shift keeps only the low bits of the XOR
        // result and sign-extends them before the narrowing cast.
        return ((source.b(position).toInt() xor block[position % blockSize].toInt()) shl signShift shr signShift).toByte()
    }

    fun buildStrict(): eF {
        return buildWithCheck(true)
    }

    /**
     * Kind 13: the m_2 built from index and scope goes in payload, and its e_3 stream, wrapped and
     * shared on the scope, goes in extra. The last argument to share is a fixed object when index
     * is 0 and is built from index otherwise.
     */
    constructor(index: Int, scope: TaskScope) {
        kind = 13
        this.index = index
        val factory = com.google.firebase.auth.m_2(index, scope)
        payload = factory
        extra = Streams.share(
            StreamWrapper(
                factory.e_3 as ValueStream,
                1
            ), scope, StartPolicy(),
            if (index == 0) {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.c_2.a
            } else {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.d(index)
            }
        )
    }

    /**
     * The copy shares the keystream generator but gets its own 8-byte block and a cursor of -1, so
     * refills in one copy never disturb the other's cached block.
     */
    override fun zzc_3(): D5_2 =
        TaggedValue(extra as KeystreamGenerator)

    fun mapKindToFlags(): Int =
        when (index) {
            2 -> 2048
            3 -> 512
            else -> 0
        }

    /**
     * Kind 8 stores the values that zza passes on to w6_2.i.
     */
    constructor(index: Int, first: N6_2, second: N6_2) {
        kind = 8
        this.index = index
        payload = first
        extra = second
    }

    /**
     * Grows the array once for all the entries, so the appendPair calls that follow do not copy it
     * again. For example, with 3 pairs already stored, 4 new entries and 8 slots, 14 slots are
     * needed and a single copy is made.
     */
    fun appendAll(entries: Set<*>) {
        if (entries is Collection<*>) {
            val expectedSize = index + entries.size
            val oldSize = (payload as Array<Any?>).size
            if (expectedSize * 2 > oldSize) {
                payload = (payload as Array<Any?>).copyOf(zE.d(oldSize, expectedSize * 2))
            }
        }

        for (entry in entries as Set<Map.Entry<*, *>>) {
            appendPair(entry.key, entry.value)
        }
    }

    override fun zzb() {
        (extra as xu).z(0, Tw.b)
    }

    /**
     * Kinds 9 and 7 get a floor-lookup SparseArray or an 8-slot pair array (4 pairs). Any other
     * kind gets the lock object and LinkedList that enqueue and removeDuplicateRequest use.
     */
    constructor(aByte: Byte, kind: Int) {
        when (kind) {
            9 -> {
                val settings = sR.m
                payload = SparseArray<Any?>()
                extra = settings
                // A cursor of -1 marks a lookup table that has not been searched yet; the floor
                // lookups reset it to 0.
                index = -1
            }

            7 -> {
                val len = 4
                payload = arrayOfNulls<Any>(len + len)
                index = 0
            }

            else -> {
                payload = Any()
                extra = LinkedList<Any?>()
            }
        }
        this.kind = kind
    }

    /**
     * A null list becomes the shared empty list; otherwise payload is a read-only view of the
     * given list, so later changes to that list still show through it.
     */
    constructor(code: Int, s: String?, aByte: Int, list: ArrayList<*>?, sha: ByteArray?) {
        this.kind = 2
        index = aByte
        if (list == null) {
            payload = Collections.EMPTY_LIST
        } else {
            payload = Collections.unmodifiableList(list)
        }

        extra = sha
    }

    /**
     * Returns the value for the greatest key that is not above key, and starts from the cursor
     * kept in index so nearby lookups in a row step only a little. For example, with keys [0, 10,
     * 20] and the cursor at 0, key 15 moves it to 1 and returns the value stored at 10. A key
     * below every key returns the first value. Index 0 is read, so the array must not be empty.
     */
    fun floorValue(key: Int): Any? {
        if (index == -1) {
            index = 0
        }
        var lastMatch = payload as SparseArray<Any>
        while (true) {
            if (index > 0) {
                if (key < lastMatch.keyAt(index)) {
                    index--
                    continue
                } else {
                    while (true) {
                        if (index < lastMatch.size() - 1 && key >= lastMatch.keyAt(index + 1)
                        ) {
                            index++
                            continue
                        } else {
                            return lastMatch.valueAt(index)
                        }
                    }
                }
            } else {
                while (true) {
                    if (index < lastMatch.size() - 1 && key >= lastMatch.keyAt(index + 1)) {
                        index++
                        continue
                    } else {
                        return lastMatch.valueAt(index)
                    }
                }
            }
        }
    }

    /**
     * A failed task is logged and sent to handleFailure. A successful resolution goes to
     * deliverResult wrapped as zzq(index, zzx(data)). A finished but unsuccessful result is logged
     * as a cancel and takes the same failure path as a failed task.
     */
    override fun onComplete(task: Task<Any?>) {
        val manager = payload as GamesApiManager
        if (!task.isSuccessful) {
            val exception = task.exception
            Q7.z(exception)
            DebugLog.logger.w(DebugLog.tag("GamesApiManager"), "Resolution failed", exception)
            manager.handleFailure(extra as TaskCompletionSource<Any?>, index, null, false, true)
            return
        }
        val result = task.result as ResolutionResult
        // This local copy shadows the field for the rest of the method.
        val index = index
        if (result.successful) {
            DebugLog.log("GamesApiManager", "Resolution successful")
            manager.deliverResult(
                extra as TaskCompletionSource<Any?>,
                zzq(index, zzx(result.data))
            )
            return
        }
        DebugLog.log("GamesApiManager", "Resolution attempt was canceled")
        manager.handleFailure(extra as TaskCompletionSource<Any?>, index, null, false, true)
    }

    /**
     * Computes the same floor value as floorValue with two plain loops: first move the cursor down
     * while key is below the current key, then up while the next key is not above key.
     */
    fun findFloorValue(key: Int): Any? {
        if (index == -1) {
            index = 0
        }
        while (index > 0 && key < (payload as SparseArray<*>).keyAt(index)) {
            index--
        }
        while (index < (payload as SparseArray<*>).size() - 1 && key >= (payload as SparseArray<*>).keyAt(
                index + 1
            )
        ) {
            index++
        }
        return (payload as SparseArray<*>).valueAt(index)
    }

    /**
     * Kind 18 pairs the timestamp source with a new media3 buffer; e() and onSeekFinished read it.
     */
    constructor(index: Int, timestampSource: io.bidmachine.media3.common.util.r_2) {
        this.kind = 18
        this.index = index
        this.payload = timestampSource
        this.extra = io.bidmachine.media3.common.util.m_2()
    }

    /**
     * Kind 3 has an 8-byte block cache and a cursor of -1, as required by g().
     */
    constructor(generator: KeystreamGenerator) {
        kind = 3
        index = -1
        payload = ByteArray(8)
        extra = generator
    }

    /**
     * Kind 1 holds the state that b() needs: the timestamp source and a new packet buffer.
     */
    constructor(index: Int, timestampSource: vw) {
        kind = 1
        this.index = index
        payload = timestampSource
        extra = xu()
    }

    /**
     * Throws NullPointerException for a null owner before anything is stored; bytes may be null.
     */
    constructor(owner: DataOwner?, bytes: ByteArray?) {
        kind = 5
        Objects.requireNonNull(owner)
        extra = owner
        payload = bytes
    }

    constructor(engagedClickParams: io.bidmachine.rendering.model.engagedclick.c_2) {
        kind = 19
        val settings = engagedClickParams.b
        // When the click settings are absent, index defaults to 128.
        index = if (settings != null) settings.a else 128
        payload = Q7.p(io.bidmachine.rendering.internal.detector.engagedclick.b_2.i)
        extra = Q7.p(io.bidmachine.p_2(this, 13))
    }

    constructor(key: String, index: Int, model: io.bidmachine.rendering.model.e0_2) {
        kind = 20
        io.bidmachine.rendering.model.b_2.l(1, "algorithm")
        payload = key
        this.index = index
        extra = model
    }

    /**
     * Each pair takes two slots, so capacity pairs need 2*capacity array entries.
     */
    constructor(capacity: Int) {
        kind = 7
        payload = arrayOfNulls<Any>(capacity + capacity)
        index = 0
    }

    /**
     * Kind 17 uses the same SparseArray layout and -1 cursor as kind 9, so both floor lookups work
     * on it.
     */
    constructor(analytics: io.bidmachine.media3.exoplayer.analytics.c_2) {
        kind = 17
        payload = SparseArray<Any?>()
        extra = analytics
        index = -1
    }

    override fun toString(): String =
        when (kind) {
            14 -> buildPathString()
            else -> super.toString()
        }

    companion object {
        /**
         * Equal to Long.MIN_VALUE + 1; the timestamp searches use it as the "no timestamp"
         * sentinel.
         */
        private const val TIME_UNSET = -9223372036854775807L

        @JvmStatic
        fun booleanSetting(key: String, value: Boolean): TaggedValue {
            // Builds a kind-6 setting with payload = key, extra = value and index = 1, which
            // readPreference reads as a boolean.
            return TaggedValue(key, value, 1, 6)
        }

        @JvmStatic
        fun longSetting(value: Long, key: String): TaggedValue {
            // Uses index 2, so readPreference reads the value as a long and falls back to an int.
            return TaggedValue(key, value, 2, 6)
        }

        // -- Factories

        @JvmStatic
        fun dotOrDashSplitter(): TaggedValue {
            val pattern = Pattern.compile("[.-]")
            val escapeEnum = C4_2(pattern)
            val matcher = pattern.matcher("")
            if (!matcher.matches()) {
                val strategy = u4_2(15, false)
                strategy.c = escapeEnum
                return TaggedValue(strategy)
            }
            throw IllegalArgumentException(M4.C("The pattern may not match the empty string: %s", escapeEnum))
        }

        @JvmStatic
        fun charSplitter(level: Char): TaggedValue {
            val escapeEnum = o3_2(level)
            val strategy = u4_2(16, false)
            strategy.c = escapeEnum
            return TaggedValue(strategy)
        }

        /**
         * Averages the luminance of [buffer] over an 8x8 grid of cells, each value in 0..1.
         */
        @JvmStatic
        fun luminanceGrid(buffer: Bitmap): FloatArray {
            val w = buffer.width
            val h = buffer.height
            val a = FloatArray(64)
            // An empty bitmap gives all 64 cells as 0.
            if (w <= 0 || h <= 0) {
                return a
            }
            val pixels = IntArray(w * h)
            buffer.getPixels(pixels, 0, w, 0, 0, w, h)

            val temp = FloatArray(64)
            val counts = IntArray(64)
            for (y in 0 until h) {
                // Cell rows come from y*8/h; for example, with h = 100, row 37 falls in cell row
                // 2.
                val blockY = y * 8 / h
                val offset = y * w
                for (x in 0 until w) {
                    val blockX = x * 8 / w
                    val pixel = pixels[offset + x]
                    val ci = blockY * 8 + blockX
                    // Alpha is ignored; the red, green and blue channels are weighted 0.299, 0.587
                    // and 0.114.
                    val b = pixel and 0xFF
                    val g = pixel shr 8 and 0xFF
                    val r = pixel shr 16 and 0xFF
                    val grey = (.299f * r) + (.587f * g) + (.114f * b)
                    temp[ci] += grey / 255f
                    counts[ci]++
                }
            }

            (a.indices).forEach {
                // Cells that received no pixels stay 0. For example, with a width of 4 the columns
                // map to cells 0, 2, 4 and 6 only, so the odd cell columns stay empty.
                a[it] = if (counts[it] > 0) temp[it] / counts[it] else 0f
            }
            return a
        }
    }

}
