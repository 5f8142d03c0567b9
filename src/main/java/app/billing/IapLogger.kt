/*
 * Logs in-app purchases through one of two billing wrapper versions. queryAndLogPurchases reuses
 * or creates a wrapper for version 3 or 4, then asks it for in-app purchases with a follow-up
 * task: either SubscriptionLogTask, or PurchaseLogTask, which calls flushPurchaseCache.
 * flushPurchaseCache hands the purchase, subscription and details maps held by
 * AchievementsIntentRequest or BillingWrapperV4 to IapCache, then clears the purchase and
 * subscription maps. Each step sits behind CrashShield checks, and inProgress stops all further
 * queries once a call ends with no wrapper.
 */
package app.billing

import android.content.Context

import com.facebook.FacebookSdk
import com.facebook.internal.FeatureManager

import iap.IapSettings
import instrument.CrashShield
import purchases.AchievementsIntentRequest
import tasks.SubscriptionLogTask

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.G_2

/**
 * The state here is static and shared by every caller: the inProgress flag plus the maps read from
 * the wrapper classes.
 */
object IapLogger {

    // Set once no billing wrapper could be created; later calls then do nothing.
    @JvmField
    val inProgress = AtomicBoolean(false)

    /**
     * Synchronized on IapLogger, so concurrent calls run one at a time, and wrapper lookup cannot
     * interleave with wrapper creation.
     */
    @JvmStatic
    @Synchronized
    fun queryAndLogPurchases(context: Context, billingVersion: Int) {
        if (CrashShield.isCrashing(IapLogger::class.java)) return
        try {
            // Nothing in this object clears the flag again once it is set.
            if (!inProgress.get()) {
                val wrapperRef = G_2(0)
                var wrapper: Any? = null
                // Only versions 3 and 4 are handled. Any other value, such as 5, leaves
                // wrapperRef.b null, which sets inProgress and blocks later calls for every
                // version.
                if (billingVersion == 3) {
                    // Locking the provider makes the instance read and the fallback creation a
                    // single step for any code that holds the same lock.
                    synchronized(BillingWrapperV3.provider) {
                        if (!CrashShield.isCrashing(BillingWrapperV3::class.java)) {
                            try {
                                wrapper = BillingWrapperV3.instance
                            } catch (e: Throwable) {
                                CrashShield.handleThrowable(BillingWrapperV3::class.java, e)
                            }
                        }
                        // An existing instance is reused; createInstance runs only when there is
                        // none or reading it failed.
                        if (wrapper == null) wrapper = AchievementsIntentRequest.createInstance(context)
                    }
                    wrapperRef.b = wrapper
                } else if (billingVersion == 4) {
                    val provider = BillingWrapperV4.provider
                    synchronized(provider) {
                        if (!CrashShield.isCrashing(BillingWrapperV4::class.java)) {
                            try {
                                wrapper = BillingWrapperV4.instance
                            } catch (e: Throwable) {
                                CrashShield.handleThrowable(BillingWrapperV4::class.java, e)
                            }
                        }
                        if (wrapper == null) wrapper = provider.createInstance(context)
                    }
                    wrapperRef.b = wrapper
                }
                // A null here means creation failed or returned nothing as well.
                if (wrapperRef.b != null) {
                    val isEnabled = FeatureManager.isEnabled(
                        FeatureManager.Feature.AndroidIAPSubscriptionAutoLogging
                    )
                    if (isEnabled) {
                        var settingEnabled = false
                        // If IapSettings is flagged or throws, settingEnabled stays false, which
                        // sends the call down the SubscriptionLogTask path.
                        if (!CrashShield.isCrashing(IapSettings::class.java)) {
                            try {
                                settingEnabled = IapSettings.enabled
                            } catch (e: Throwable) {
                                CrashShield.handleThrowable(IapSettings::class.java, e)
                            }
                        }
                        // With the feature flag on, version 3 always takes the SubscriptionLogTask
                        // path, while version 4 takes it only when the setting is off. For
                        // example, flag on, setting on and version 4 falls through to
                        // PurchaseLogTask below.
                        if (!settingEnabled || billingVersion == 3) {
                            val billingWrapper = wrapperRef.b as BillingWrapper
                            val productType = ProductType.INAPP
                            billingWrapper.queryPurchases(
                                productType,
                                SubscriptionLogTask(wrapperRef, billingVersion, context, 1)
                            )
                            return
                        }
                    }
                    // Reached when the feature flag is off, or for version 4 with the setting on.
                    // PurchaseLogTask mode 0 then calls flushPurchaseCache with the app's package
                    // name.
                    val billingWrapper = wrapperRef.b as BillingWrapper
                    val productType = ProductType.INAPP
                    val taskLog = PurchaseLogTask(billingVersion, context, 0)
                    billingWrapper.queryPurchases(productType, taskLog)
                } else {
                    inProgress.set(true)
                }
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(IapLogger::class.java, e)
        }
    }

    /**
     * Takes no lock, unlike queryAndLogPurchases.
     */
    fun flushPurchaseCache(billingVersion: Int, packageName: String?) {
        if (CrashShield.isCrashing(this)) return
        try {
            // A missing launch key in the cache preferences marks a first install. If reading the
            // preferences fails, the call proceeds as if this is not a first install.
            var isFirstInstall = false
            if (!CrashShield.isCrashing(IapCache::class.java)) {
                try {
                    val context = FacebookSdk.getApplicationContext()
                    val sp = context.getSharedPreferences(
                        "com.facebook.internal.iap.IAP_CACHE_GPBLV2V7", Context.MODE_PRIVATE
                    )
                    isFirstInstall = !sp.contains("APP_HAS_BEEN_LAUNCHED_KEY")
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(IapCache::class.java, e)
                }
            }
            // startFirstLaunch and endFirstLaunch bracket every logPurchases call made during a
            // first install.
            if (isFirstInstall) IapCache.startFirstLaunch()
            // Version 3 reads the AchievementsIntentRequest maps; every other version reads the
            // BillingWrapperV4 maps.
            if (billingVersion == 3) {
                // The flag is false with the purchase map and true with the subscription map, and
                // both calls share the same details map.
                IapCache.logPurchases(
                    AchievementsIntentRequest.getPurchaseMap(),
                    AchievementsIntentRequest.getDetailsMap(),
                    false,
                    packageName,
                    billingVersion,
                    isFirstInstall
                )
                IapCache.logPurchases(
                    AchievementsIntentRequest.getSubscriptionMap(),
                    AchievementsIntentRequest.getDetailsMap(),
                    true,
                    packageName,
                    billingVersion,
                    isFirstInstall
                )
                // Clearing comes after logging, so if logPurchases throws, both maps keep their
                // entries.
                AchievementsIntentRequest.getPurchaseMap().clear()
                AchievementsIntentRequest.getSubscriptionMap().clear()
            } else {
                // Each map is fetched on its own under CrashShield and becomes null when
                // BillingWrapperV4 is flagged or the getter throws; logPurchases then receives
                // that null.
                val purchaseMap = if (!CrashShield.isCrashing(BillingWrapperV4::class.java)) {
                    try {
                        BillingWrapperV4.purchaseMap
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(BillingWrapperV4::class.java, e)
                        null
                    }
                } else {
                    null
                }
                val detailsMap = if (!CrashShield.isCrashing(BillingWrapperV4::class.java)) {
                    try {
                        BillingWrapperV4.detailsMap
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(BillingWrapperV4::class.java, e)
                        null
                    }
                } else {
                    null
                }
                IapCache.logPurchases(
                    purchaseMap,
                    detailsMap,
                    false,
                    packageName,
                    billingVersion,
                    isFirstInstall
                )
                val subscriptionMap = if (!CrashShield.isCrashing(BillingWrapperV4::class.java)) {
                    try {
                        BillingWrapperV4.subscriptionMap
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(BillingWrapperV4::class.java, e)
                        null
                    }
                } else {
                    null
                }
                val subscriptionDetailsMap = if (!CrashShield.isCrashing(BillingWrapperV4::class.java)) {
                    try {
                        BillingWrapperV4.detailsMap
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(BillingWrapperV4::class.java, e)
                        null
                    }
                } else {
                    null
                }
                IapCache.logPurchases(
                    subscriptionMap,
                    subscriptionDetailsMap,
                    true,
                    packageName,
                    billingVersion,
                    isFirstInstall
                )
                val purchaseMapToClear = if (!CrashShield.isCrashing(BillingWrapperV4::class.java)) {
                    try {
                        BillingWrapperV4.purchaseMap
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(BillingWrapperV4::class.java, e)
                        null
                    }
                } else {
                    null
                }
                // A null map makes !! throw. The outer catch reports it against IapLogger, and
                // endFirstLaunch is then skipped.
                purchaseMapToClear!!.clear()
                val subscriptionMapToClear = if (!CrashShield.isCrashing(BillingWrapperV4::class.java)) {
                    try {
                        BillingWrapperV4.subscriptionMap
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(BillingWrapperV4::class.java, e)
                        null
                    }
                } else {
                    null
                }
                subscriptionMapToClear!!.clear()
            }
            if (isFirstInstall) IapCache.endFirstLaunch()
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
        }
    }
}
