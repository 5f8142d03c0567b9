/*
 * Processes two kinds of deeplink URIs, with the kind fixed by the constructor: type 0 accepts the
 * "bmlink" scheme and type 1 the "calendar" scheme. For type 0 the primaryUrl query parameter is
 * decoded and routed by the URI host, either to a network request, to a nested BmLinkRouter, or to
 * a direct intent launch, with ResolveCallback carrying the outcome. For type 1 the eventJson
 * parameter is parsed into a calendar event and turned into an insert intent. Early failures in
 * both paths are reported straight to the callback through Token.deliver.
 */
package io.bidmachine.rendering.internal.deeplinkprocessor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import com.facebook.appevents.h
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.f
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import io.bidmachine.iab.mraid.MraidEventParser
import io.bidmachine.iab.mraid.MraidLog
import io.bidmachine.iab.utils.AppHarbrLogger
import io.bidmachine.media3.exoplayer.audio.s_2
import io.bidmachine.rendering.utils.IntentLauncher
import io.bidmachine.util.ActivityTracker
import io.bidmachine.util.CallbackResult
import io.bidmachine.util.GamesTaskRunner
import io.bidmachine.util.Token
import io.bidmachine.util.UrlUtils
import io.bidmachine.util.network.NetworkRequest

// type 0 handles "bmlink" deeplinks, type 1 handles MRAID "calendar" deeplinks
internal class DeeplinkHandler private constructor(
    private val type: Int,
    private val processor: Any
) : DeeplinkProcessor {

    /**
     * Selects the bmlink branch and stores a new BmLinkRouter, which the inlineinstalls path later
     * casts back out of processor.
     */
    internal constructor() : this(0, BmLinkRouter())

    /**
     * Selects the calendar branch (type 1).
     */
    internal constructor(
        mraidCreativeHandler: f,
        ignored: s_2
    ) : this(1, mraidCreativeHandler)

    /**
     * Matching is exact and case-sensitive, so a scheme like "BMLINK" is rejected, and a null
     * scheme compares unequal. Any type other than 0 is treated as calendar.
     */
    override fun accepts(uri: Uri): Boolean {
        return (if (type != 0) {
            uri.scheme.equals("calendar")
        } else {
            uri.scheme.equals("bmlink")
        })
    }

    override fun process(
        context: Context,
        uri: Uri,
        callback: GamesTaskRunner
    ) {
        when (type) {
            0 -> {
                val primaryUrlParam = uri.getQueryParameter("primaryUrl")
                // A missing or empty parameter fails at once and no request or launch is
                // attempted.
                if (primaryUrlParam.isNullOrEmpty()) {
                    AppHarbrLogger.instance.v(4, "BMDeeplinkProcessor", "processUrl (primaryUrl is null or empty)")
                    Token.deliver(CallbackResult.FAILURE, callback)
                    return
                }

                // Exceptions from decoding or parsing become null, so they take the same failure
                // path as an absent parameter.
                val primaryUrl = try {
                    Uri.parse(UrlUtils.decode(primaryUrlParam))
                } catch (e: Throwable) {
                    null
                }

                if (primaryUrl == null) {
                    AppHarbrLogger.instance.v(4, "BMDeeplinkProcessor", "processUrl (primaryUri is null)")
                    Token.deliver(CallbackResult.FAILURE, callback)
                    return
                }

                // Matching on the host is exact; any other host, including a null one, falls
                // through to the direct launch branch.
                when (uri.host) {
                    "clickproxy" -> {
                        // The response is handed to a ResolveCallback built from the original
                        // bmlink uri and the caller's callback with mode 0, so the final result is
                        // reported from there.
                        NetworkRequest(
                            primaryUrl.toString(), 1, HashMap<String, String>(), HashMap<String, String>(), 1,
                            null, null, null, null,
                            ResolveCallback(context, uri, callback, 0)
                        ).execute(NetworkRequest.defaultTaskManager)
                    }

                    "inlineinstalls" -> {
                        // One ResolveCallback, with mode 1, serves both sub-paths below.
                        val resolveCallback =
                            ResolveCallback(context, uri, callback, 1)
                        // The cast holds because type 0 is only set by the no-arg constructor,
                        // which stores a BmLinkRouter.
                        val router = (processor as BmLinkRouter)
                        if (router.accepts(primaryUrl)) {
                            // The foreground activity is preferred when one is tracked; otherwise
                            // the passed context is used.
                            val activity = ActivityTracker.currentActivity?.get() as Activity?
                            router.process(activity ?: context, primaryUrl, resolveCallback)
                        } else {
                            // When the router does not accept the primary URL, the URL is fetched
                            // and the response goes to a handler given the router and
                            // resolveCallback.
                            NetworkRequest(
                                primaryUrl.toString(), 1, HashMap<String, String>(), HashMap<String, String>(), 3,
                                null, null, null, null,
                                com.google.firebase.auth.m_2(context, router, resolveCallback)
                            ).execute(NetworkRequest.defaultTaskManager)
                        }
                    }

                    else -> {
                        // Any other host launches the decoded primary URL directly, with the
                        // outcome reported through ResolveCallback.
                        IntentLauncher.launch(
                            context, primaryUrl,
                            ResolveCallback(context, uri, callback, 1)
                        )
                    }
                }
            }

            else -> {
                // Parse errors are logged and turned into null, which leads to the failure report
                // below.
                val mraidCalendarEvent = try {
                    val eventJson = Uri.decode(uri.getQueryParameter("eventJson"))
                    MraidEventParser.handleCalendarEvents(eventJson)
                } catch (e: Exception) {
                    MraidLog.error("MraidNativeFeatureUrlParser", e)
                    null
                }

                if (mraidCalendarEvent == null) {
                    AppHarbrLogger.instance.v(4, "MraidCalendarDeeplinkProcessor", "processUrl (mraidCalendarEvent is null)")
                    Token.deliver(CallbackResult.FAILURE, callback)
                    return
                }

                // Title and start time are always set; every other field is added only when the
                // event has a value for it.
                val intent = Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.TITLE, mraidCalendarEvent.title)
                    .putExtra(
                        CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                        mraidCalendarEvent.start.time
                    )
                // Intent.putExtra returns the same Intent, so intent2 through d all refer to this
                // one object as extras are added.
                var intent2: Intent = intent
                if (mraidCalendarEvent.end != null) {
                    intent2 =
                        intent.putExtra(
                            CalendarContract.EXTRA_EVENT_END_TIME,
                            mraidCalendarEvent.end!!.time
                        )
                }
                var intent3 = intent2
                var string = mraidCalendarEvent.description
                if (string != null) {
                    intent3 = intent2.putExtra(CalendarContract.Events.DESCRIPTION, mraidCalendarEvent.description)
                }
                var intent4 = intent3
                var string2 = mraidCalendarEvent.location
                if (string2 != null) {
                    intent4 = intent3.putExtra(CalendarContract.Events.EVENT_LOCATION, mraidCalendarEvent.location)
                }
                var intent5 = intent4
                var string3 = mraidCalendarEvent.status
                if (string3 != null) {
                    // Maps the status text to an integer: "confirmed" gives 1, "cancelled" gives
                    // 2, and any other non-null text gives 0; the comparison is case-sensitive, so
                    // "Confirmed" gives 0.
                    intent5 =
                        intent4.putExtra(CalendarContract.Events.STATUS, if (mraidCalendarEvent.status == "confirmed") {
                            1
                        } else{ if(mraidCalendarEvent.status == "cancelled") {
                            2
                        } else 0
                    })
                }
                var intent6 = intent5
                var string4 = mraidCalendarEvent.transparency
                if (string4 != null) {
                    // "transparent" gives free, "opaque" gives busy, and any other non-null value
                    // gives tentative availability.
                    intent6 = intent5.putExtra(
                        CalendarContract.Events.AVAILABILITY,
                        if (mraidCalendarEvent.transparency == "transparent") CalendarContract.Events.AVAILABILITY_FREE else if (mraidCalendarEvent.transparency == "opaque") CalendarContract.Events.AVAILABILITY_BUSY else CalendarContract.Events.AVAILABILITY_TENTATIVE
                    )
                }
                var d: Intent = intent6
                string4 = mraidCalendarEvent.recurrence
                if (string4 != null) {
                    // The recurrence text is passed through unchanged as the RRULE extra.
                    d = intent6.putExtra(CalendarContract.Events.RRULE, mraidCalendarEvent.recurrence)
                }

                // The chooser is given an empty title, and NEW_TASK is required because the
                // activity is started from the application context rather than an Activity.
                val intent8 = Intent.createChooser(
                    d,
                    ""
                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Success is delivered only after startActivity returns; any exception it throws
                // is logged and reported as failure.
                try {
                    startActivityWithBrandSafety(context.applicationContext, intent8)
                    Token.deliver(CallbackResult.SUCCESS, callback)
                } catch (e: Exception) {
                    h.f(e)
                    Token.deliver(CallbackResult.FAILURE, callback)
                }
            }
        }
    }

    companion object {
        // Reports the click to SafeDK brand safety before starting the activity
        @JvmStatic
        fun startActivityWithBrandSafety(context: Context, intent: Intent?) {
            // The log line is written even when the intent is null.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // The click is recorded before startActivity, so it stays recorded even if starting
            // the activity then throws.
            BrandSafetyUtils.detectAdClick(intent, "io.bidmachine")
            context.startActivity(intent)
        }
    }
}
