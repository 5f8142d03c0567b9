/*
 * Holds process-wide SDK state in one lazily created instance and turns publisher and stored
 * privacy signals into a per-session restriction result. a() reads IAB consent keys from
 * SharedPreferences, maps each rule in c0_2.c to a b_2 restriction, then merges the
 * per-restriction a0_2 rules into one and returns it with the inputs it used. b() applies an
 * InitResponse to shared configuration, then passes the decoded restriction mode on to an x0 task.
 * c() rebuilds the privacy result from the stored mode. f() and g() cache the boot time and boot
 * history in fields and preferences, and i() marks initialization finished and dispatches pending
 * callbacks.
 */
package io.bidmachine

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.text.TextUtils
import com.explorestack.protobuf.Struct
import com.explorestack.protobuf.Value
import com.google.android.gms.internal.measurement.o6_2
import io.bidmachine.analytics.BidMachineAnalytics
import io.bidmachine.internal.U
import io.bidmachine.internal.X
import io.bidmachine.internal.a0_2
import io.bidmachine.internal.b_2
import io.bidmachine.protobuf.AdCachePlacementControl
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.protobuf.InitResponse
import io.bidmachine.protobuf.TokenConfiguration
import io.bidmachine.protobuf.sdk.RestrictionMode
import io.bidmachine.util.t_2
import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray

class z0_2 {
    @JvmField
    var C: K0_2? = null

    @JvmField
    var s: Context? = null

    @JvmField
    var t: String? = null

    @JvmField
    var v: Publisher? = null

    @JvmField
    var w = false

    /**
     * Callbacks wait here until i() posts them. A copy-on-write set lets i() iterate while other
     * threads add, and a callback added twice is kept once.
     */
    @JvmField
    val a = CopyOnWriteArraySet<InitializationCallback?>()

    /**
     * i() clears this flag when initialization finishes.
     */
    @JvmField
    val b = AtomicBoolean(false)

    /**
     * i() sets this to true before any waiting callback is posted.
     */
    @JvmField
    val c = AtomicBoolean(false)

    @JvmField
    val d = io.bidmachine.rendering.model.V_2(null)

    @JvmField
    val e_3 = com.google.firebase.auth.m_2(d)

    /**
     * The b field holds the publisher settings, and a() prefers them over stored values. They
     * start all null, so until they are set a() falls back to what is stored in preferences.
     */
    @JvmField
    val f: io.bidmachine.internal.c0_2 = io.bidmachine.internal.c0_2().also {
        it.b = io.bidmachine.internal.a_2(null, null, null, null, null, null, null, null)
    }

    /**
     * Starts with one price floor of 0.01 under a random UUID id.
     */
    @JvmField
    val g_3: PriceFloorParams = PriceFloorParams().addPriceFloor_3(UUID.randomUUID().toString(), 0.01)

    @JvmField
    val h = AppParams(r0_2())

    @JvmField
    val i_2 = DeviceParams(DeviceConnectionParams())

    @JvmField
    val j_2 = SessionParams()

    @JvmField
    val k_2 = O0_2(1)

    /**
     * b() clears this map and refills it from the init response's event list.
     */
    @JvmField
    val l = EnumMap<TrackEventType, Any?>(TrackEventType::class.java)

    @JvmField
    val m = CopyOnWriteArrayList<Any?>()

    @JvmField
    val n_3: o6_2 = o6_2().also {
        it.a = AtomicBoolean(false)
    }

    @JvmField
    val o = io.bidmachine.internal.y_2()

    @JvmField
    val p = com.explorestack.protobuf.adcom.d(14)

    @JvmField
    val q = BidMachineAssetCacheInitializer()

    @JvmField
    val r = InstallInfoProvider()

    @JvmField
    var u = TargetingParams()

    init {
        CustomParams()
    }

    /**
     * b() sets x and y from adRequestTmax and adNetworksLoadingTimeout.
     */
    @JvmField
    var x = 0

    @JvmField
    var y = 0

    @JvmField
    var z: Long = 0L

    /**
     * Cached boot time. Zero means g() has not computed it yet.
     */
    @JvmField
    var A: Long = 0L

    /**
     * Cached boot history. It stays null until the first f() call, and from then on f() returns
     * this same list.
     */
    @JvmField
    var B_3: ArrayList<Long>? = null

    @JvmField
    val D = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.f(this, 24)

    // Builds the privacy session data for the given restriction mode
    fun a(restrictionMode: Int): io.bidmachine.internal.V_2 {
        // mode can be rewritten below, and the rewritten value is the one returned.
        var mode = restrictionMode
        val privacyManager = f
        val sessionId: String = SessionManager.get().sessionId
        val publisherSettings = privacyManager.b
        val preferencesHolder = privacyManager.a
        val storedPrivacy: U
        // Without a preferences holder the call logs and uses an all-null U, so only publisher
        // settings decide the restrictions.
        if (preferencesHolder == null) {
            io.bidmachine.core.a_2.d.g("PrivacyManager", e2.d(28))
            storedPrivacy = U(null, null, null, null, null, null, null)
        } else {
            val preferences = preferencesHolder.c as SharedPreferences
            val consentString = t_2.J(preferences, "IABConsent_ConsentString")
            // The string "1" becomes true and any other string false. A missing key stays null.
            val subjectToGdpr = t_2.J(preferences, "IABConsent_SubjectToGDPR")?.let { it == "1" }
            val tcString = t_2.J(preferences, "IABTCF_TCString")
            // The value may be stored as Int or Long. Any other type, or a read error, gives null.
            val gdprAppliesValue: Int? = try {
                if (preferences.contains("IABTCF_gdprApplies")) {
                    when (val stored = preferences.all["IABTCF_gdprApplies"]) {
                        is Int -> stored
                        is Long -> stored.toInt()
                        else -> null
                    }
                } else {
                    null
                }
            } catch (_: Throwable) {
                null
            }
            // Only 0 or 1 is accepted. For example, a stored 1 gives true, 0 gives false and 2
            // gives null.
            val gdprApplies = gdprAppliesValue?.takeIf { it == 0 || it == 1 }?.let { it == 1 }
            val usPrivacy = t_2.J(preferences, "IABUSPrivacy_String")
            val gppString = t_2.J(preferences, "IABGPP_HDR_GppString")
            // Section ids are split on underscores and non-numeric parts are dropped, so "2_x_7"
            // becomes [2, 7].
            val gppSectionIds = t_2.J(preferences, "IABGPP_GppSID")
                ?.split("_")
                ?.takeIf { it.isNotEmpty() }
                ?.mapNotNullTo(ArrayList<Int>()) { it.toIntOrNull() }
            storedPrivacy = U(consentString, subjectToGdpr, tcString, gdprApplies, usPrivacy, gppString, gppSectionIds)
        }

        // The a field of each rule picks the signal it checks: 0 is US privacy, 1 is COPPA, 2 is
        // GDPR and anything else is the non-personalized flag.
        val restrictionsList = io.bidmachine.internal.c0_2.c.map { rule ->
            when ((rule as io.bidmachine.internal.b0).a) {
                0 -> {
                    // A publisher value wins over the stored one. The string must be exactly 4
                    // characters with Y at index 2, so "1YYN" gives CCPA_OPT_OUT and "1YNN" or
                    // "1YY" gives NONE.
                    val usPrivacy = publisherSettings.e ?: storedPrivacy.e
                    if (usPrivacy != null && usPrivacy.length == 4 && usPrivacy[2].equals('Y', ignoreCase = true)) {
                        b_2.CCPA_OPT_OUT
                    } else {
                        b_2.NONE
                    }
                }
                1 -> if (publisherSettings.d == true) b_2.COPPA else b_2.NONE
                2 -> {
                    // Consent only matters when GDPR applies. An explicit publisher consent
                    // overrides the stored consent value.
                    val gdprApplies = publisherSettings.b ?: storedPrivacy.d
                    if (gdprApplies == true) {
                        val consent = publisherSettings.c
                        val consentGiven = if (consent != null) {
                            consent
                        } else {
                            (storedPrivacy.h.value as io.bidmachine.internal.k?)?.a == true
                        }
                        if (consentGiven) b_2.NONE else b_2.GDPR_NO_CONSENT
                    } else {
                        b_2.NONE
                    }
                }
                else -> if (publisherSettings.h == true) b_2.NON_PERSONALIZED else b_2.NONE
            }
        }
        var restrictions: List<b_2> = m6.p_2.W(restrictionsList)
        val withoutNone = m6.p_2.o0(restrictions, b_2.NONE)
        // A non-empty filtered list replaces restrictions. Otherwise the unfiltered list is kept,
        // and if that is empty a single NONE is used below.
        if (!withoutNone.isEmpty()) {
            restrictions = withoutNone
        }
        // Mode 0 means no mode was known. It is treated as 1 both for the lookups below and in the
        // returned result.
        if (mode == 0) {
            mode = 1
        }
        val appliedRestrictions = if (restrictions.isEmpty()) listOf(b_2.NONE) else restrictions

        val pass = X.PASS
        val mask = X.MASK
        // The ordinal of each restriction picks a five-field a0_2. For ordinals 0 to 2 the choice
        // also depends on mode through the switch map, ordinals 3 and 4 always give all PASS, and
        // any other slot throws.
        val rules = appliedRestrictions.map { restriction ->
            when (restriction.ordinal) {
                0 -> when (io.bidmachine.internal.d0.`$SwitchMap$io$bidmachine$internal$b_2`[n.g.b(mode)]) {
                    1 -> a0_2(31)
                    2 -> a0_2(mask, mask, mask, mask, mask)
                    3 -> a0_2(pass, pass, pass, pass, pass)
                    else -> throw H2.c_2(false)
                }
                1, 2 -> when (io.bidmachine.internal.d0.`$SwitchMap$io$bidmachine$internal$b_2`[n.g.b(mode)]) {
                    1 -> a0_2(17)
                    2 -> a0_2(mask, pass, pass, pass, mask)
                    3 -> a0_2(pass, pass, pass, pass, pass)
                    else -> throw H2.c_2(false)
                }
                3 -> when (io.bidmachine.internal.d0.`$SwitchMap$io$bidmachine$internal$b_2`[n.g.b(mode)]) {
                    1, 2, 3 -> a0_2(pass, pass, pass, pass, pass)
                    else -> throw H2.c_2(false)
                }
                4 -> a0_2(pass, pass, pass, pass, pass)
                else -> throw H2.c_2(false)
            }
        }

        // Combines all rules field by field into a single one
        var combined = a0_2(pass, pass, pass, pass, pass)
        // The fold starts from all PASS, so with no rules the result stays all PASS. Each field is
        // merged pairwise with the same field of every rule in list order.
        for (rule in rules) {
            combined = a0_2(
                com.facebook.appevents.k.B(combined.a, rule.a) as X,
                com.facebook.appevents.k.B(combined.b, rule.b) as X,
                com.facebook.appevents.k.B(combined.c, rule.c) as X,
                com.facebook.appevents.k.B(combined.d, rule.d) as X,
                com.facebook.appevents.k.B(combined.e, rule.e) as X
            )
        }
        val dataRestrictions = DataRestrictionsImpl(combined, publisherSettings, storedPrivacy)
        val sessionTracker = io.bidmachine.internal.W(sessionId)
        // The returned bundle carries the normalized mode, the restriction list and the merged
        // rule. Callers see mode 1 where 0 was passed.
        return io.bidmachine.internal.V_2(
            sessionId,
            mode,
            publisherSettings,
            storedPrivacy,
            restrictions,
            combined,
            dataRestrictions,
            sessionTracker
        )
    }

    fun b(
        adEndpoint: String?,
        initResponse: InitResponse,
        baseUrl: String?
    ) {
        UrlProvider.setAuctionUrlFromInit(initResponse.endpoint)

        val trackEvents = l
        // The map is cleared before refilling, so events missing from a newer response are
        // dropped.
        trackEvents.clear()
        com.google.android.gms.internal.play_billing.n_2.v(trackEvents, initResponse.eventList)

        val eventConfiguration = initResponse.eventConfiguration
        // The protobuf default instance is stored as null, so a response without an event
        // configuration clears the previous one.
        d.c = if (eventConfiguration === AdExtension.EventConfiguration.getDefaultInstance()) null else eventConfiguration

        SessionManager.get().setSessionResetAfter(initResponse.sessionResetAfter)

        x = initResponse.adRequestTmax
        y = initResponse.adNetworksLoadingTimeout

        B.p_2.a = initResponse.showWithoutInternet
        val tokenConfigurations: List<TokenConfiguration>? = initResponse.tokenConfigurationsList
        val tokenConfigurationsByFormat = C0_2.b
        // The map is cleared even when the list is null. Entries whose type AdFormat.byRemoteName
        // does not recognize are skipped, and a later entry for the same format overwrites an
        // earlier one.
        tokenConfigurationsByFormat.clear()
        if (tokenConfigurations != null) {
            for (tokenConfiguration in tokenConfigurations) {
                val adFormat = AdFormat.byRemoteName(tokenConfiguration.type) ?: continue
                tokenConfigurationsByFormat.put(adFormat, tokenConfiguration)
            }
        }

        val placementControlMap: Map<String, AdCachePlacementControl>? = initResponse.adCachePlacementControlMap
        // When the response has no placement-control map, the previous controls stay in place.
        if (placementControlMap != null) {
            val placementControls = p0_2.d
            placementControls.clear()
            placementControls.putAll(placementControlMap)
            // Interstitial and rewarded maxCacheSize values are summed. For example, 3 + 4 = 7
            // exceeds 5 and is written to vast.i.u, while 2 + 3 = 5 leaves it unchanged.
            var totalMaxCacheSize = placementControlMap[AdsType.Interstitial.getName()]?.maxCacheSize ?: 0
            val rewardedControl = placementControlMap[AdsType.Rewarded.getName()]
            if (rewardedControl != null) {
                totalMaxCacheSize += rewardedControl.maxCacheSize
            }
            if (totalMaxCacheSize > 5 && totalMaxCacheSize > 0) {
                io.bidmachine.iab.vast.i.u = totalMaxCacheSize
            }
        }

        val internal: Struct = initResponse.extras.internal
        val remoteMraidJs: Value? = internal.fieldsMap["mraid_js"]
        // Only a string value of mraid_js is kept. Otherwise the field is set to null, which
        // clears any earlier script.
        io.bidmachine.iab.mraid.u_2.d =
            if (remoteMraidJs != null && remoteMraidJs.hasStringValue()) remoteMraidJs.stringValue else null

        // Update restrictionMode
        val restrictionMode: RestrictionMode? = initResponse.restrictionMode
        // Known protobuf modes map to 1 to 3 through the switch map. A null or unmapped mode gives
        // 0.
        val latestRestrictionMode =
            if (restrictionMode != null) {
                when (io.bidmachine.internal.c_2.`$SwitchMap$io$bidmachine$protobuf$sdk$RestrictionMode`[restrictionMode.ordinal]) {
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    else -> 0
                }
            } else {
                0
            }
        // The rest of the handling runs in an x0 task handed to core.j.h with the context s, the
        // original arguments and the decoded mode.
        io.bidmachine.core.j.h(s, x0(this, adEndpoint, initResponse, baseUrl, latestRestrictionMode))
    }

    // Restores the stored restriction mode and builds the privacy session data for it
    fun c(context: Context): io.bidmachine.internal.V_2 {
        // The stored value is read with -1 as the default for a missing key.
        val storedOrdinal = t_2.H(D6.a_2.a(context), "restriction_mode", -1)
        var restrictionMode = 0
        // The loop looks for the candidate among n.g.c(3) whose n.g.b value equals the stored one.
        // With no match the mode stays 0, which a() then treats as 1.
        for (candidate in n.g.c(3)) {
            if (n.g.b(candidate) == storedOrdinal) {
                restrictionMode = candidate
                break
            }
        }
        return a(restrictionMode)
    }

    fun e(context: Context): String? {
        val identifiers = o
        var bmifv = identifiers.c
        // An empty identifier counts as missing, so it is fetched again.
        if (bmifv == null || bmifv.length == 0) {
            bmifv = null
        }
        if (bmifv == null) {
            // The fetched value is cached in o.c, so later calls skip preferences unless the
            // result was null or empty.
            val obtained = BidMachineSharedPreferenceKt.INSTANCE.obtainBMIFV(context, identifiers.b)
            identifiers.c = obtained
            return obtained
        }
        return bmifv
    }

    // Boot times, newest first, limited to 100 entries
    fun f(context: Context): List<Long> {
        // After the first call the cached list is returned for the life of this instance, even if
        // preferences change.
        val cached = B_3
        if (cached != null) {
            return cached
        }
        val bootupTime = g(context)
        val sharedPreferences = D6.a_2.a(context)
        val lastBootupHistory = t_2.J(sharedPreferences, "last_bootup_history")
        val isEmpty = TextUtils.isEmpty(lastBootupHistory)
        var bootupHistory: ArrayList<Long>

        if (isEmpty) {
            // first start of the application
            bootupHistory = ArrayList()
        } else {
            bootupHistory =
                try {
                    val jsonArray = JSONArray(lastBootupHistory)
                    val bootupHistoryList = t_2.i0(jsonArray)
                    val parsedHistory = ArrayList<Long>(bootupHistoryList.size)
                    for (timestamp in bootupHistoryList) {
                        // Entries that cannot be read as Long are dropped. Malformed JSON yields
                        // an empty history instead of an error.
                        val value = t_2.c.u(timestamp, null) as Long?
                        if (value != null) {
                            parsedHistory.add(value)
                        }
                    }
                    parsedHistory
                } catch (throwable: Throwable) {
                    ArrayList()
                }
        }

        // Preferences are only written when the newest stored entry differs from the current boot
        // time.
        val isStoredBootupTimeActual = bootupHistory.isNotEmpty() && bootupHistory[0] == bootupTime
        if (!isStoredBootupTimeActual) {
            // The current boot time goes first, duplicates are dropped and the size is capped at
            // 100. For example, a stored [B, A] with current C becomes [C, B, A].
            val uniqueBootupHistory = LinkedHashSet<Long>()
            uniqueBootupHistory.add(bootupTime)

            for (timestamp in bootupHistory) {
                if (uniqueBootupHistory.size >= 100) {
                    break
                }
                uniqueBootupHistory.add(timestamp)
            }

            bootupHistory = ArrayList(uniqueBootupHistory)
            t_2.S(sharedPreferences, "last_bootup_history", t_2.g0(bootupHistory).toString())
        }
        B_3 = bootupHistory
        return bootupHistory
    }

    // Device boot time; the stored value is replaced when it drifts by more than 3 seconds
    fun g(context: Context): Long {
        val cached = A
        if (cached != 0L) {
            return cached
        }
        val sharedPreferences = D6.a_2.a(context)
        var startupTime = t_2.I(sharedPreferences, "last_bootup_time", 0L)
        // Boot time is estimated as wall-clock time minus elapsed realtime. This estimate shifts
        // slightly from call to call.
        val availableStartupTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        // The threshold keeps the stored value stable against that jitter. For example, stored
        // 1000000 against a computed 1002500 differs by 2500, so the stored value stays, while a
        // difference of 3001 replaces it.
        if (Math.abs(startupTime - availableStartupTime) > 3000L) {
            t_2.Q(sharedPreferences, "last_bootup_time", availableStartupTime)
            startupTime = availableStartupTime
        }
        // Zero also marks "not computed", so a boot time of exactly 0 would be recomputed on every
        // call.
        A = startupTime
        return startupTime
    }

    fun i() {
        io.bidmachine.core.a_2.d("Notify initialization finished")
        // The finished flag is set before callbacks are posted, so code they trigger already sees
        // initialization as complete.
        c.set(true)
        b.set(false)

        val initCallbacks = a
        for (callback in initCallbacks) {
            if (callback == null) {
                continue
            }
            // Each non-null callback is wrapped in G_2 and handed to core.j.l rather than called
            // inline.
            io.bidmachine.core.j.l(G_2(callback, 4))
        }
        initCallbacks.clear()
    }

    companion object {
        @Volatile
        @JvmField
        var F: z0_2? = null

        /**
         * This flag makes the body of h() run at most once per process.
         */
        @JvmField
        val E = AtomicBoolean(false)

        init {
            io.bidmachine.core.a_2.b = y0()
            io.bidmachine.core.a_2.g(io.bidmachine.core.a_2.a)
        }

        @JvmStatic
        fun d(): z0_2 {
            // The lock is taken only when no instance exists yet, and F is checked again inside so
            // that two racing callers create just one instance.
            return F ?: synchronized(z0_2::class.java) {
                F ?: z0_2().also { F = it }
            }
        }

        @JvmStatic
        fun h(context: Context) {
            // Only the first caller proceeds. Errors in either step are caught, so a failure to
            // register lifecycle callbacks does not stop analytics from initializing.
            if (E.compareAndSet(false, true)) {
                try {
                    // u0_2.a guards registration separately. Callbacks are registered only when
                    // the application context is an Application.
                    if (u0_2.a.compareAndSet(false, true)) {
                        try {
                            val applicationContext = context.applicationContext
                            if (applicationContext is Application) {
                                applicationContext.registerActivityLifecycleCallbacks(I0.d(2))
                            }
                        } catch (error: Throwable) {
                            io.bidmachine.core.a_2.i(error)
                        }
                    }
                } catch (_: Throwable) {
                }

                try {
                    BidMachineAnalytics.initialize(context)
                } catch (_: Throwable) {
                }
            }
        }
    }
}
