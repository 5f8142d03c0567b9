/*
 * Routes many unrelated callback interfaces through one object that holds only a target and an
 * integer type, both fixed at construction. Each override casts target (and often its argument) to
 * the class it expects and forwards the call; where one interface method serves several targets, a
 * when on type picks the branch, and unlisted type values fall into the else branch. The longest
 * path is onDownloaded, which parses a weights file into named tensors, renames their keys, builds
 * a WeightModel and then downloads or loads each pending rule file with that model. Callers must
 * pair each type with a target of the matching class, since a mismatch fails with
 * ClassCastException.
 */
package app.core

import adapters.InMobiTaskTarget
import android.content.Context
import android.util.Log
import android.view.View

import androidx.arch.core.util.Function
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.media3.common.FlagSet
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.work.impl.WorkDatabase

import callback.RuleFileCallback
import com.applovin.impl.m5
import com.applovin.shadow.okhttp3.Call
import com.applovin.shadow.okhttp3.EventListener
import com.applovin.shadow.okhttp3.internal.Util
import com.chartboost.sdk.impl.ki
import com.chartboost.sdk.impl.m7_2
import com.chartboost.sdk.impl.q7_2
import com.chartboost.sdk.impl.s1_2
import com.chartboost.sdk.impl.u2_2
import com.facebook.FacebookException
import com.facebook.GraphResponse
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.decoder.DecoderOutputBuffer
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.inmobi.media.r5
import components.ProviderCallback
import crashlytics.Handler2
import crashlytics.NativeComponentProxy
import crashshield.CrashGuard
import decoder.ExtensionDecoder
import decoder.ExtensionOutputBuffer
import download.DownloadCallback
import download.FileDownloadTask
import encoding.SessionEventEncoder
import graph.GraphResponseCallback
import ml.ModelStore
import ml.RuleTask
import ml.Tensor
import ml.WeightModel
import remoteconfig.RemoteConfigRegistry
import tasks.TaskSuccessListener
import transport.PayloadTransformer

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.Callable

import org.json.JSONException
import org.json.JSONObject

/**
 * Shared implementation of many callback interfaces; [type] selects which wrapped call a method performs
 * where one interface method serves several targets.
 */
class MultiplexListener(@JvmField val target: Any, @JvmField val type: Int) : PayloadTransformer, OnSuccessListener<Any?>, EventListener.Factory,
    BinarySearchSeeker.SeekTimestampConverter, OnApplyWindowInsetsListener, com.vungle.ads.internal.ui.view.b_2,
    DownloadCallback, ProviderCallback, Continuation<Any?, Any?>, DecoderOutputBuffer.Owner<DecoderOutputBuffer>, q7_2,
    InputConnectionCompat.OnCommitContentListener,
    ListenerSet.Event<Any?>, ListenerSet.IterationFinishedEvent<Any?>, DefaultTrackSelector.TrackInfo.Factory<DefaultTrackSelector.TrackInfo>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory, androidx.media3.extractor.BinarySearchSeeker.SeekTimestampConverter,
    Consumer<Any?>, SupportSQLiteOpenHelper.Factory, com.adjust.sdk.sig.s0, Function<Any?, Any?>, com.applovin.impl.sdk.d.b_2,
    GraphResponseCallback, com.google.android.exoplayer2.util.ListenerSet.Event<Any?> {

    /**
     * SessionEventPublisher builds this object with type 0 as its payload transformer, so that
     * path encodes a SessionEvent with SessionEventEncoder and returns the UTF-8 bytes of the
     * encoded string; any other type passes target and o1 to a static helper instead.
     */
    override fun apply(o1: Any?): Any? = when (type) {
        0 -> {
            val encoded = SessionEventEncoder.encode(o1 as SessionEvent)
            val eventType = EventType.SESSION_START
            Log.d("FirebaseSessions", "Session Event Type: SESSION_START")
            encoded.toByteArray(Charsets.UTF_8)
        }
        else -> com.applovin.impl.sdk.ad.b_2.A(target as com.applovin.impl.sdk.ad.d, o1 as m5)
    }

    /**
     * Ignores the finished task and calls target as a Callable, returning its result cast to Task,
     * so the continuation chains to a task that is only created once the previous one has
     * completed.
     */
    override fun then(task: Task<Any?>): Any? = (target as Callable<*>).call() as Task<*>

    override fun a(): m7_2 = s1_2.a(target as ki)

    override fun a(o1: Any?): Any? = com.adjust.sdk.sig.d.a(target as com.adjust.sdk.sig.d, o1)

    /**
     * Builds the open helper through WorkDatabase's companion, with target as the Context.
     */
    override fun b(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        WorkDatabase.Companion.a(target as Context, configuration)

    /**
     * Types 1 and 12 each go to their own handler; every other value, including unlisted ones,
     * goes to r5.a, which needs target to be an InMobiTaskTarget.
     */
    override fun onSuccess(o1: Any?) = when (type) {
        1 -> com.vungle.ads.internal.platform.c_2.a(target as com.vungle.ads.internal.platform.c_2, o1 as AppSetIdInfo)
        12 -> u2_2.a(target as ChartboostTaskTarget, o1)
        else -> r5.a(target as InMobiTaskTarget, o1)
    }

    override fun accept(o1: Any?) = SubtitleExtractor.a(target as SubtitleExtractor, o1 as CuesWithTiming)

    /**
     * Every Call receives a listener derived from the single EventListener held in target.
     */
    override fun create(call: Call): EventListener = Util.a(target as EventListener, call)

    /**
     * Runs in four stages, and a null from any stage skips all later ones: parse weights, rename
     * keys, build the WeightModel, schedule rules. target must be the ArrayList of RuleTask
     * waiting for the model; if any stage fails, nothing is downloaded and no rule callback runs.
     */
    override fun onDownloaded(file: File) {
        @Suppress("UNCHECKED_CAST")
        val rules = target as ArrayList<RuleTask>
        // Layout: little-endian JSON length, JSON of tensor shapes by name, then little-endian floats in sorted name order
        val weightMap: HashMap<String, Tensor>? = if (CrashGuard.isDisabled(ModelStore::class.java)) {
            // While CrashGuard reports ModelStore as disabled, the file is not read and the whole
            // method ends with no effect.
            null
        } else try {
            run readWeights@{
                val fis = FileInputStream(file)
                val count = fis.available()
                val din = DataInputStream(fis)
                val bytes = ByteArray(count)
                din.readFully(bytes)
                din.close()

                // pos marks the end of the bytes consumed so far and starts past the 4-byte length
                // prefix; each bound check compares it with count before reading. Example: count
                // 100 and jsonSize 40 give pos 44, so the tensor data begins at offset 44.
                var pos = 4
                if (count < pos) {
                    return@readWeights null
                }
                // Only the first four bytes are wrapped, so buffer.int reads the JSON length from
                // offset 0.
                val buffer = ByteBuffer.wrap(bytes, 0, pos)
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                val jsonSize = buffer.int
                pos += jsonSize
                // A prefix that claims more JSON than the file holds yields null. A negative
                // length passes this check, but then the String constructor throws, and the catch
                // below also turns that into null.
                if (count < pos) {
                    return@readWeights null
                }
                val jsonString = String(bytes, 4, jsonSize, Charsets.UTF_8)
                val jsonObject = JSONObject(jsonString)
                // names() returns null for an empty JSON object, so a header listing no tensors
                // throws on the next line and ends as null through the catch.
                val names = jsonObject.names()
                val nameLength = names.length()
                val sortedNames = arrayOfNulls<String>(nameLength)
                for (i in 0 until nameLength) {
                    sortedNames[i] = names.getString(i)
                }
                // Sorting matters because each tensor's block offset depends only on sorted name
                // order, not on JSON key order. Example: for {"b":[2],"a":[3]}, "a" takes the
                // first 12 bytes and "b" the next 8.
                if (nameLength > 1) {
                    Arrays.sort(sortedNames)
                }
                val weights = HashMap<String, Tensor>()
                for (i in 0 until nameLength) {
                    val name = sortedNames[i]
                    if (name == null) {
                        continue
                    }
                    val jsonArray = jsonObject.getJSONArray(name)
                    val shapeLength = jsonArray.length()
                    val shape = IntArray(shapeLength)
                    // numElements is the product of the shape's dimensions, at 4 bytes per float.
                    // Shape [2,3] gives 6 elements and size 24; a zero dimension gives an empty
                    // block.
                    var numElements = 1
                    for (j in 0 until shapeLength) {
                        shape[j] = jsonArray.getInt(j)
                        numElements *= shape[j]
                    }
                    val size = numElements * 4
                    // pos is advanced before the read, so the block starts at pos - size. Example:
                    // pos 44 with size 24 moves pos to 68 and reads bytes 44 through 67.
                    pos += size
                    if (pos > count) {
                        return@readWeights null
                    }
                    val weightBuffer = ByteBuffer.wrap(bytes, pos - size, size)
                    weightBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    val filter = Tensor(shape)
                    weightBuffer.asFloatBuffer().get(filter.data, 0, numElements)
                    weights[name] = filter
                }
                weights
            }
        } catch (e: Exception) {
            // Any Exception, such as a JSONException or a read past the array, yields null without
            // a report.
            null
        } catch (th: Throwable) {
            // Throwables that are not Exceptions are reported to CrashGuard under ModelStore
            // before yielding null.
            CrashGuard.handle(ModelStore::class.java, th)
            null
        }

        // Keys listed in WeightModel.keyRenames are replaced by their mapped names, and other keys
        // are kept. If two keys end up with the same name, whichever one the HashMap iterates last
        // wins.
        val renamedWeightMap: HashMap<String, Tensor>? = if (weightMap != null) {
            val renameMap: Map<String, String>? = if (CrashGuard.isDisabled(WeightModel::class.java)) {
                null
            } else try {
                WeightModel.keyRenames
            } catch (th: Throwable) {
                CrashGuard.handle(WeightModel::class.java, th)
                null
            }
            val renamed = HashMap<String, Tensor>()
            // When the rename map could not be obtained, the error flag starts out true, so the
            // copy still runs but its result is discarded.
            var renameError = renameMap == null
            for ((key, value) in weightMap) {
                var newKey = key
                if (renameMap != null && renameMap.containsKey(key)) {
                    val mappedKey = renameMap[key]
                    // A key that is present but mapped to null aborts the whole rename instead of
                    // keeping the old key.
                    if (mappedKey == null) {
                        renameError = true
                        break
                    }
                    newKey = mappedKey
                }
                renamed[newKey] = value
            }
            if (renameError) null else renamed
        } else {
            null
        }

        val model = if (renamedWeightMap != null) {
            try {
                // Only Exception is caught here, so a failing constructor yields null and no rules
                // are scheduled, while an Error propagates to the caller.
                WeightModel(renamedWeightMap)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        if (model != null) {
            // Every rule gets its own RuleFileCallback sharing the one model. The file is
            // downloaded only when the rule has a URL and no local copy exists; otherwise the
            // callback runs at once on the local path, which also covers a null URL when no file
            // is on disk.
            for (index in 0 until rules.size) {
                val cleanRule = rules[index]
                val fileName = androidx.compose.foundation.gestures.a_2.o(
                    "_rule", cleanRule.version, StringBuilder().append(cleanRule.name).append('_')
                )
                val work = RuleFileCallback(2, cleanRule, model)
                val rule = File(ModelStore.directory(), fileName)
                val url = cleanRule.ruleUrl
                if (url != null && rule.exists().not()) {
                    FileDownloadTask(url, rule, work).execute()
                } else {
                    work.onDownloaded(rule)
                }
            }
        }
    }

    /**
     * Type 7 stores the provided CrashlyticsNativeComponent in the proxy's availableComponent; any
     * other type subscribes target, as a Handler2, to the rollouts handler of the registry's
     * default config.
     */
    override fun onAvailable(provider: Provider<*>) {
        when (type) {
            7 -> {
                val proxy = target as NativeComponentProxy
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
                }
                val component = provider.get() as CrashlyticsNativeComponent
                proxy.availableComponent.set(component)
            }
            else -> {
                val rolloutsStateSubscriptionsHandler: RolloutsStateSubscriptionsHandler =
                    (provider.get() as RemoteConfigRegistry).defaultConfig().getRolloutsStateSubscriptionsHandler()
                val subscribers = rolloutsStateSubscriptionsHandler.d
                val subscriber = target as Handler2
                // The subscriber joins set d before a TaskSuccessListener carrying the handler,
                // the task from a.c() and the subscriber is attached to that task.
                subscribers.add(subscriber)

                val task = rolloutsStateSubscriptionsHandler.a.c()
                val listener = TaskSuccessListener(25, rolloutsStateSubscriptionsHandler, task, subscriber)
                task.addOnSuccessListener(rolloutsStateSubscriptionsHandler.c, listener)

                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
                }
            }
        }
    }

    /**
     * All three branches follow the same steps with different target and result classes. Nothing
     * happens if the target's callback is null. A response error is passed on as a
     * FacebookException carrying the error message. Otherwise the result's field a gets data.id: a
     * missing JSON body or data object leaves the field at its default, a data object without id
     * sets it to null through the JSONException catch, and onSuccess is called in every one of
     * these cases.
     */
    override fun onCompleted(response: GraphResponse) {
        when (type) {
            26 -> {
                val callback = (target as com.facebook.gamingservices.e).a
                if (callback != null) {
                    val error = response.error
                    if (error != null) {
                        callback.onError(FacebookException(error.errorMessage))
                    } else {
                        val result = com.facebook.gamingservices.d()
                        try {
                            val json = response.getJSONObject()
                            if (json != null) {
                                val data = json.optJSONObject("data")
                                if (data != null) {
                                    result.a = data.getString("id")
                                }
                            }
                        } catch (jsonException: JSONException) {
                            result.a = null
                        }
                        callback.onSuccess(result)
                    }
                }
            }
            27 -> {
                val callback = (target as com.facebook.gamingservices.i).a
                if (callback != null) {
                    val error = response.error
                    if (error != null) {
                        callback.onError(FacebookException(error.errorMessage))
                    } else {
                        val result = com.facebook.gamingservices.g()
                        try {
                            val json = response.getJSONObject()
                            if (json != null) {
                                val data = json.optJSONObject("data")
                                if (data != null) {
                                    result.a = data.getString("id")
                                }
                            }
                        } catch (jsonException: JSONException) {
                            result.a = null
                        }
                        callback.onSuccess(result)
                    }
                }
            }
            else -> {
                val callback = (target as com.facebook.gamingservices.m_2).a
                if (callback != null) {
                    val error = response.error
                    if (error != null) {
                        callback.onError(FacebookException(error.errorMessage))
                    } else {
                        val result = com.facebook.gamingservices.k()
                        try {
                            val json = response.getJSONObject()
                            if (json != null) {
                                val data = json.optJSONObject("data")
                                if (data != null) {
                                    result.a = data.getString("id")
                                }
                            }
                        } catch (jsonException: JSONException) {
                            result.a = null
                        }
                        callback.onSuccess(result)
                    }
                }
            }
        }
    }

    override fun releaseOutputBuffer(buffer: DecoderOutputBuffer) =
        (target as ExtensionDecoder).releaseOutputBuffer(buffer as ExtensionOutputBuffer)

    /**
     * Converts a seek time to a FLAC sample number; type 3 uses the exoplayer2 stream metadata,
     * and any other type uses the media3 one.
     */
    override fun timeUsToTargetTime(l1: Long): Long =
        when (type) {
            3 -> (target as FlacStreamMetadata).getSampleNumber(l1)
            else -> (target as androidx.media3.extractor.FlacStreamMetadata).getSampleNumber(l1)
        }

    override fun invoke(o1: Any?, set: FlagSet) = SimpleBasePlayer.s(target as SimpleBasePlayer, o1 as Player.Listener, set)

    /**
     * Types 15 and 16 pass target, as Tracks or as MediaMetadata, to static SimpleBasePlayer
     * helpers along with the listener; any other type calls onAudioAttributesChanged on an
     * exoplayer2 listener, with target as the attributes.
     */
    override fun invoke(o1: Any?) = when (type) {
        15 -> {
            SimpleBasePlayer.d(target as Tracks, o1 as Player.Listener)
        }
        16 -> {
            SimpleBasePlayer.F(target as MediaMetadata, o1 as Player.Listener)
        }
        else -> {
            (o1 as com.google.android.exoplayer2.Player.Listener).onAudioAttributesChanged(target as AudioAttributes)
        }
    }

    override fun a(f1: Float, f2: Float) =
        com.vungle.ads.internal.ui.view.m_2.a(target as com.vungle.ads.internal.ui.view.m_2, f1, f2)

    override fun onApplyWindowInsets(view: View, compat: WindowInsetsCompat): WindowInsetsCompat =
        com.vungle.ads.internal.ui.l_2.a(target as com.vungle.ads.internal.ui.l_2, view, compat)

    override fun a(a_: com.applovin.impl.sdk.d.a_2) = com.applovin.impl.sdk.e.d(target as com.applovin.impl.sdk.e, a_)

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection =
        RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)

    override fun create(i1: Int, group: TrackGroup, array: IntArray) =
        DefaultTrackSelector.a(target as DefaultTrackSelector.Parameters, i1, group, array)
}
