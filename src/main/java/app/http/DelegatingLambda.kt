/*
 * Adapts one stored set of values to a one-argument function, picking its behaviour from `kind`
 * each time `invoke` runs. Kind 0 turns a finished `HttpURLConnection` into a `ResponseData`,
 * using the `RequestContext`, `RequestData` and `Timestamp` held in the fields. Kinds 1 to 7
 * forward the fields and the argument to one static call each. Kind 8 fills a `HeaderBuilder`.
 * Every other kind records a string in a `MutablePreferences` store, which is capped by a counter.
 * The fields are fixed at construction, so each must already have the type its branch casts it to,
 * or `invoke` throws `ClassCastException`.
 */
package app.http

import android.content.Context
import android.os.Build
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import app.channel.SourceReadChannel
import app.content.RequestContext
import app.engine.RequestEngine
import app.functions.UnaryFunction
import app.headers.MediationHeaders
import app.prefs.PreferenceAccess
import app.protocol.DefaultValues
import app.protocol.HeaderBuilder
import app.protocol.HeaderMap
import app.protocol.UrlPolicy
import app.request.RequestData
import app.request.RequestKeys
import app.request.ResponseData
import app.sets.SetFactory
import app.source.BufferedStreamSource
import app.tasks.TaskHandle
import app.time.Timestamp
import com.chartboost.sdk.impl.e4_2
import com.chartboost.sdk.impl.hk
import com.chartboost.sdk.impl.ik
import com.chartboost.sdk.impl.j2_2
import com.chartboost.sdk.impl.l4_2
import com.chartboost.sdk.impl.oj
import com.chartboost.sdk.impl.v9
import com.chartboost.sdk.impl.w9
import com.chartboost.sdk.impl.wb
import com.chartboost.sdk.internal.Model.CBError
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.fp
import com.inmobi.media.qw
import com.inmobi.media.vt
import com.ironsource.Ne
import com.ironsource.ye
import com.moloco.sdk.internal.services.x_2
import com.moloco.sdk.publisher.MediationInfo
import heartbeat.PreferenceKeys
import io.ktor.utils.io.s_2
import io.ktor.utils.io.t_2
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Locale
import kotlin.jvm.internal.G_2

/**
 * `second`, `first` and `t2` carry no fixed meaning; each branch of `invoke` casts them to its own
 * types.
 */
class DelegatingLambda(
    val kind: Int,
    val second: Any?,
    val first: Any?,
    val t2: Any?,
) : UnaryFunction {

  /**
   * Takes the same values with `kind` moved to the end, and discards its first argument.
   */
  constructor(
      ignored: Any?,
      second: Any?,
      first: Any?,
      t2: Any?,
      kind: Int,
  ) : this(kind, second, first, t2)

  /**
   * Builds a kind 0 instance. `engine` is not kept, and `requestTime` ends up in `t2`.
   */
  constructor(
      context: RequestContext?,
      request: RequestData?,
      engine: RequestEngine?,
      requestTime: Timestamp?,
  ) : this(0, context, request, requestTime)

  override fun invoke(p1: Any?): Any? {
    when (this.kind) {
      0 ->
          {
            val response = p1 as HttpURLConnection

            // Reading `responseCode` makes `HttpURLConnection` connect and read the status line if
            // it has not yet done so, so every later read sees a completed exchange.
            val code = response.responseCode

            val statusText = response.responseMessage
            // A server message wins. Without one, code 404 is looked up in `byCode`, while a code
            // missing from that table, such as 599, becomes `UrlPolicy(599, "Unknown Status
            // Code")`.
            val st =
                if (statusText != null) {
                  UrlPolicy(code, statusText)
                } else {
                  UrlPolicy.byCode[code] ?: UrlPolicy(code, "Unknown Status Code")
                }
            val context = this.second as RequestContext

            // Read the correct stream; responses with these status codes carry no body
            val responseStream: t_2 =
                when {
                  code in SetFactory.of(UrlPolicy.emptyBody.code, UrlPolicy.otherEmptyBody.code) ->
                      s_2.b
                  else -> {
                    val stream =
                        try {
                          // For error statuses `HttpURLConnection` throws `IOException` from
                          // `inputStream`, so the catch reads the body from `errorStream` instead.
                          // A stream is wrapped in an 8192-byte buffer only if it is not already
                          // buffered.
                          response.inputStream?.let {
                            if (it is BufferedInputStream) it else BufferedInputStream(it, 8192)
                          }
                        } catch (err: IOException) {
                          response.errorStream?.let {
                            if (it is BufferedInputStream) it else BufferedInputStream(it, 8192)
                          }
                        }
                    // Both streams can be null; the code then falls back to the same `s_2.b` used
                    // for the no-body codes.
                    if (stream != null) {
                      SourceReadChannel(BufferedStreamSource(stream), context)
                    } else {
                      s_2.b
                    }
                  }
                }

            // Headers
            val headers =
                HeaderMap(
                    response.headerFields
                        .mapKeys { entry -> entry.key?.lowercase(Locale.getDefault()) ?: "" }
                        .filterKeys { it.isNotBlank() },
                    0,
                )

            // Requests carrying a value under this attribute key are rejected
            if ((this.first as RequestData).attributes.getOrNull(RequestKeys.attributeKey) != null) {
              throw ClassCastException()
            }

            // The header map has names lowercased with the default locale, e.g. `Content-Type`
            // becomes `content-type`. The null-named status-line entry is dropped by the blank
            // filter, and when two names differ only in case `mapKeys` keeps the later value.
            return ResponseData(
                st,
                this.t2 as Timestamp?,
                headers,
                DefaultValues.version,
                responseStream,
                context,
            )
          }

      // Kinds 1 to 7 pass `second`, `first`, `t2` and the argument, in that order, to one static
      // method and return its result unchanged.
      1 -> return hk.a(this.second as Int?, this.first as Int?, this.t2 as ik?, p1 as wb?)
      2 ->
          return j2_2.a(this.second as j2_2?, this.first as e4_2?, this.t2 as String?, p1 as l4_2?)
      3 ->
          return oj.a(
              this.second as oj?,
              this.first as G_2?,
              this.t2 as UnaryFunction?,
              p1 as Throwable?,
          )
      4 ->
          return v9.a(this.second as String?, this.first as CBError.Click?, this.t2 as v9?, p1 as w9?)
      5 ->
          return fp.a(this.second as fp?, this.first as String?, this.t2 as TaskHandle?, p1 as Throwable?)
      6 ->
          return vt.a(
              this.second as vt?,
              this.first as qw?,
              this.t2 as AdMetaInfo?,
              p1 as InMobiNative?,
          )
      7 -> return Ne.l(this.second as Ne?, this.first as G_2?, this.t2 as Context?, p1 as ye?)
      8 -> {
        // `MediationHeaders.append` runs before the bundle header is added; `second` is not used
        // in this branch.
        val builder = p1 as HeaderBuilder
        Build.VERSION.RELEASE
        MediationHeaders.append(builder, this.first as MediationInfo?)
        // `t2` is cast without `?`, so a null `t2` throws here. Any bundle other than the demo one
        // is written unchanged.
        val bundle = (this.t2 as x_2).b
        // The demo bundle is reported under a fixed app bundle
        builder.put(
            "X-Moloco-App-Bundle",
            if (bundle == "com.example.demo2") "com.samplestudio.arcade" else bundle,
        )
        // Only the builder is changed; the caller gets `Unit`.
        return Unit
      }
      else -> {
        // Here `second` is the value to record, `t2` the set that should hold it, and `first` the
        // expected key name.
        val preferences = p1 as MutablePreferences
        val value = this.second as String
        val setKey = this.t2 as Preferences.Key<Set<String>>

        when (PreferenceAccess.getOrDefault(preferences, PreferenceKeys.latestValueKey, "")) {
          value -> {
            // The value is already the latest one: if a key other than the expected one holds
            // it, move it into this key's set
            val key = PreferenceKeys.keyHolding(preferences, value)
            // Nothing changes when no key holds the value or when the key holding it is already
            // named `first`.
            if (key != null && key.a != this.first as String?) {
              PreferenceKeys.removeValue(preferences, value)
              val keylusts = PreferenceAccess.getOrDefault(preferences, setKey, HashSet<String>())
              val keylistCopy = HashSet(keylusts)
              keylistCopy.add(value)
              preferences.f(setKey, keylistCopy)
            }
          }
          else -> {
            var numKeys = PreferenceAccess.getOrDefault(preferences, PreferenceKeys.countKey, 0L)
            // With a stored count of 29, 29 + 1 equals 30, so one value is evicted first. The
            // count then drops to 28 and the add below brings it back to 29. The equality test
            // means eviction runs only at exactly 29.
            if (numKeys + 1L == 30L) {
              // Store is full: drop the smallest stored value
              val oldestTimestamp =
                  PreferenceAccess.getOrDefault(preferences, PreferenceKeys.countKey, 0L)
              var keyName = ""
              var keylusts: Set<String> = HashSet()
              var oldestKey: String? = null
              preferences
                  .a()
                  .forEach { entry ->
                    if (entry.value is Set<*>) {
                      val keySet = entry.value as Set<String>
                      keySet.forEach { key ->
                        if (oldestKey == null || oldestKey!!.compareTo(key) > 0) {
                          keyName = entry.key.a
                          keylusts = keySet
                          oldestKey = key
                        }
                      }
                    }
                  }
              // A new `HashSet` is written back through `f` instead of changing the set that was
              // read.
              val remaining = HashSet(keylusts)
              if (oldestKey != null) {
                remaining.remove(oldestKey!!)
              }
              preferences.f(PreferencesKeys.b(keyName), remaining)
              numKeys = oldestTimestamp - 1L
              preferences.f(
                  PreferenceKeys.countKey,
                  numKeys,
              )
            }

            // Add the value to this key's set
            val keylusts = PreferenceAccess.getOrDefault(preferences, setKey, HashSet<String>())
            // Copy-then-write as above; adding a value already in the set leaves the set as it
            // was.
            val keylistcopy = HashSet(keylusts)
            keylistcopy.add(value)
            preferences.f(setKey, keylistcopy)

            // Update the stored count and record the value as the latest one
            preferences.f(
                PreferenceKeys.countKey,
                numKeys + 1L,
            )
            // Recording the latest value last sends a repeat call with the same value into the
            // first branch.
            preferences.f(PreferenceKeys.latestValueKey, value)
          }
        }
        // This branch only changes `preferences` and returns null.
        return null
      }
    }
  }
}
