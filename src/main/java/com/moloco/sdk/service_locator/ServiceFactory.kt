/*
 * Turns an integer id into a freshly built SDK service, so that a ServiceFactory instance can be
 * handed around as a zero-argument provider. Each call to invoke runs only the branch for its id,
 * and that branch pulls its dependencies from the other locators, often by reading their Lazy
 * values, which can in turn build further services. Some branches pass another ServiceFactory as a
 * provider, so that dependency is resolved only when the receiver calls it. Results are typed
 * Any?, so callers must cast to the type their id produces.
 */
package com.moloco.sdk.service_locator

import com.quarono.lib.QuaroNoHelper
import com.google.android.gms.internal.ads.tR
import com.google.firebase.auth.m_2
import com.google.firebase.messaging.y_2
import com.moloco.sdk.acm.recorder.RecorderRegistry
import com.moloco.sdk.internal.bidresponsecapture.BidResponseCaptureConfig
import com.moloco.sdk.internal.error.crash.CrashConfig
import com.moloco.sdk.internal.error.crash.CrashHandler
import com.moloco.sdk.internal.error.crash.CrashMetrics
import com.moloco.sdk.internal.error.crash.CrashReportingService
import com.moloco.sdk.internal.error.crash.anr.AnrReporter
import com.moloco.sdk.internal.error.crash.anr.MainThreadWatcher
import com.moloco.sdk.internal.error.crash.data.CrashReportRepository
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb
import com.moloco.sdk.internal.error.crash.delivery.CrashReportSender
import com.moloco.sdk.internal.error.crash.delivery.PersistentCrashDeliveryScheduler
import com.moloco.sdk.internal.error.crash.filters.CrashFilter
import com.moloco.sdk.internal.services.AdvertisingInfoService
import com.moloco.sdk.internal.services.AndroidErrorReporter
import com.moloco.sdk.internal.services.AppInfoService
import com.moloco.sdk.internal.services.DeviceInfoService
import com.moloco.sdk.internal.services.DeviceVolumeService
import com.moloco.sdk.internal.services.IdentifiersServiceImpl
import com.moloco.sdk.internal.services.MetricsService
import com.moloco.sdk.internal.services.PackageVisibilityService
import com.moloco.sdk.internal.services.PreferencesServiceImpl
import com.moloco.sdk.internal.services.ScreenInfoService
import com.moloco.sdk.internal.services.config.ConfigProvider
import com.moloco.sdk.internal.services.init.AppLifecycleService
import com.moloco.sdk.internal.services.init.InitCache
import com.moloco.sdk.internal.services.init.InitRunner
import com.moloco.sdk.internal.services.init.InitService
import com.moloco.sdk.internal.services.proto.ProtoSerializer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaCacheRepository
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaConfigDefaults
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportLocator
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportStore
import io.bidmachine.media3.common.audio.b_2

/**
 * factoryId is fixed at construction and alone selects the branch that invoke runs; ids 0 through
 * 28 have their own branches and every other value, negatives included, falls to the final else.
 */
class ServiceFactory(val factoryId: Int) : () -> Any? {
    /**
     * Nothing is cached here: each invoke builds new objects, except where a branch returns or
     * reuses a locator's Lazy value, which is shared by all callers.
     */
    override fun invoke(): Any? =
        when (factoryId) {
            // Builds the bid-response capture config from a build-time override and the init
            // response. For example, with the override disabled and an init response whose capture
            // has enabled true, sampleRate 0.5 and maxBatchSize 0, the result is enabled with
            // sample rate 0.5 and batch size 10. A missing response or capture yields DEFAULT.
            0 -> {
                // Reading initRunner.value forces the InitRunner from branch 23 to exist;
                // initResponse is nullable, and a null takes the default path below.
                val initResponse = AppServiceLocator.initRunner
                    .value
                    .initResponse
                val defaultConfig = BidResponseCaptureConfig.DEFAULT
                // When the check fails, this builds an enabled config with sample rate 1.0 and the
                // default batch size, which the enabled test below then returns without consulting
                // the init response.
                val buildConfigOverride =
                    if (J6.p_2.h0("")) {
                        defaultConfig
                    } else {
                        BidResponseCaptureConfig(true, "", 1.0, defaultConfig.maxBatchSize)
                    }
                // An enabled build-time override wins over the init response.
                if (buildConfigOverride.enabled) {
                    buildConfigOverride
                } else {
                    // The hasBidResponseCapture guard keeps an unset protobuf field from being
                    // read as a default message, so an absent capture maps to DEFAULT rather than
                    // to an all-default config.
                    val capture = initResponse
                        ?.takeIf { it.hasBidResponseCapture() }
                        ?.bidResponseCapture
                    if (capture == null) {
                        defaultConfig
                    } else {
                        BidResponseCaptureConfig(
                            capture.enabled,
                            capture.uploadUrl,
                            capture.sampleRate,
                            if (capture.maxBatchSize == 0) 10 else capture.maxBatchSize
                        )
                    }
                }
            }

            // Yields null whenever the init response is still null, so callers must handle a
            // missing remote config.
            1 -> {
                AppServiceLocator.initRunner
                    .value
                    .initResponse
                    ?.remoteConfig
            }

            2 -> {
                ConfigProvider()
            }

            3 -> { o7.a_2.c() }

            // Read anew on every invoke; branch 9 wraps this id as a provider so the sender gets
            // the version at the moment it asks.
            4 -> {
                DeviceServiceLocator.appInfoService()
                    .appInfo()
                    .appVersion
            }

            // Assembles the crash handler pipeline around a filter list holding one CrashFilter.
            // ServiceFactory(13) is passed instead of the service itself, so the crash reporting
            // service is resolved only when the uploader invokes that provider, not when the
            // handler is built.
            5 -> {
                val filters = K0.e.v(CrashFilter())
                val metricsService = CommonServiceLocator.metricsService()
                val persistentTransport = PersistentTransportLocator.persistentTransport()
                val crashReportingServiceProvider = ServiceFactory(13)
                val uploader = m_2(metricsService, persistentTransport, crashReportingServiceProvider)
                val recorder = RecorderRegistry.recorder()
                val pipeline = m_2(4, filters, uploader, recorder)
                CrashHandler(pipeline)
            }

            // runCatching turns any exception thrown while reading the config into
            // CrashConfig.DEFAULT, so a bad or missing config never stops crash setup.
            6 -> {
                runCatching {
                    B.p_2.b(ConfigServiceLocator.configProvider()).e_3
                }.getOrDefault(CrashConfig.DEFAULT)
            }

            // The repository gets its data through the crash report database's DAO together with
            // the shared crash value provider.
            7 -> {
                val dao = CrashReportDb
                    .getInstance(b_2.b(null))
                    .crashReportDao()
                CrashReportRepository(
                    T2.i(dao),
                    CrashServiceLocator.valueProvider
                )
            }

            8 -> {
                val app = b_2.b(null)
                val store = PersistentTransportStore(app)
                // Uses the same repository Lazy value as the sender and the ANR reporter, so all
                // three see one store of reports.
                PersistentCrashDeliveryScheduler(
                    store,
                    CrashServiceLocator.crashReportRepository.value
                )
            }

            9 -> {
                val repository = CrashServiceLocator.crashReportRepository.value
                val httpClient = NetworkServiceLocator.httpClient()
                // The url is nullable: a null crashUploadConfig value gives the uploader a null
                // url.
                val uploadUrl = CrashServiceLocator.crashUploadConfig.value?.url
                val uploader = y_2(httpClient, uploadUrl)
                val appVersionProvider = ServiceFactory(4)
                val networkInfoService = DeviceServiceLocator.networkInfoService.value
                // A bound reference, so network availability is checked each time the sender calls
                // it, against the network info service resolved here.
                val isNetworkAvailable = networkInfoService::isNetworkAvailable
                val valueProvider = CrashServiceLocator.valueProvider
                val crashMetrics = CrashServiceLocator.crashMetrics.value
                // Every report outcome flows to the shared CrashMetrics instance through
                // recordReportOutcome.
                CrashReportSender(
                    repository,
                    uploader,
                    appVersionProvider,
                    isNetworkAvailable,
                    valueProvider,
                    crashMetrics::recordReportOutcome
                )
            }

            10 -> {
                // Builds a new CrashMetrics on each invoke; other branches use the locator's
                // crashMetrics Lazy instead, so they share one instance.
                CrashMetrics(RecorderRegistry.recorder())
            }

            11 -> {
                val threadSampler = tR(b_2.b(null), 18)
                val processInfo = QuaroNoHelper(b_2.b(null), '\u0000')
                val watcher = MainThreadWatcher()
                // Shares the repository, metrics and value provider with the other crash
                // components, so ANR reports land in the same store.
                AnrReporter(
                    threadSampler,
                    processInfo,
                    watcher,
                    CrashServiceLocator.crashReportRepository.value,
                    CrashServiceLocator.crashMetrics.value,
                    CrashServiceLocator.valueProvider
                )
            }

            // Aggregates the crash subsystem; reading these Lazy values builds, on first access,
            // the repository, scheduler, sender, metrics and ANR reporter (branches 7 to 11 when
            // the locator uses them) before the service itself.
            12 -> {
                val app = b_2.b(null)
                val valueProvider = CrashServiceLocator.valueProvider
                val wrappedProvider = T2.i(valueProvider)
                val repository = CrashServiceLocator.crashReportRepository.value
                val deliveryScheduler = CrashServiceLocator.crashDeliveryScheduler.value
                val sender = CrashServiceLocator.crashReportSender.value
                val configProvider = ConfigServiceLocator.configProvider()
                val appInfoService = DeviceServiceLocator.appInfoService()
                val deviceInfoService = DeviceServiceLocator.deviceInfoService()
                val advertisingInfoService = DeviceServiceLocator.advertisingInfoService.value
                val sessionService = CommonServiceLocator.sessionService.value
                val crashMetrics = CrashServiceLocator.crashMetrics.value
                val anrReporter = CrashServiceLocator.anrReporter.value
                CrashReportingService(
                    app,
                    wrappedProvider,
                    repository,
                    deliveryScheduler,
                    sender,
                    configProvider,
                    appInfoService,
                    deviceInfoService,
                    advertisingInfoService,
                    sessionService,
                    crashMetrics,
                    anrReporter
                )
            }

            13 -> {
                // Returns the locator's existing value rather than building one; this is the
                // provider branch 5 defers through.
                CrashServiceLocator.crashReportingService.value
            }

            14 -> {
                // Branches 14 to 20 and 28 each build a new Context-based service from the same
                // application context on every invoke.
                val app = b_2.b(null)
                AppInfoService(app)
            }

            15 -> {
                val app = b_2.b(null)
                DeviceInfoService(app)
            }

            16 -> {
                val app = b_2.b(null)
                ScreenInfoService(app)
            }

            17 -> {
                val app = b_2.b(null)
                AdvertisingInfoService(app)
            }

            18 -> {
                val app = b_2.b(null)
                IdentifiersServiceImpl(app)
            }

            19 -> {
                val app = b_2.b(null)
                PreferencesServiceImpl(app)
            }

            20 -> {
                val app = b_2.b(null)
                DeviceVolumeService(app)
            }

            21 -> {
                // The lifecycle service is given the persistent transport from its own locator.
                val persistentTransport = PersistentTransportLocator.persistentTransport()
                AppLifecycleService(persistentTransport)
            }

            22 -> {
                // InitService receives device and app info, the user tracker, the HTTP client and
                // the session service, each looked up through its own locator.
                InitService(
                    DeviceServiceLocator.deviceInfoService(),
                    DeviceServiceLocator.appInfoService(),
                    UserTrackerServiceLocator.userTrackerService
                        .value,
                    NetworkServiceLocator.httpClient(),
                    CommonServiceLocator.sessionService
                        .value
                )
            }

            23 -> {
                // Forces the InitService Lazy from branch 22 before creating the cache and runner.
                val initService = AppServiceLocator.initService
                    .value
                val preferences = b_2.b(null)
                    .getSharedPreferences("moloco_sdk_init_cache", 0)
                // One dispatcher is shared by the cache and, combined with another context
                // element, by the runner's scope, so both run their work on the same dispatcher.
                val dispatcher = T6.d.e
                val cache = InitCache(
                    preferences,
                    dispatcher
                )
                InitRunner(
                    initService,
                    cache,
                    M6.H_2.b(
                        dispatcher
                            .plus(M6.H_2.e())
                    )
                )
            }

            24 -> {
                // Falls back to MediaConfigDefaults.DEFAULT when the config provider has no media
                // config.
                ConfigServiceLocator
                    .configProvider()
                    .getConfig(
                        MediaConfig::class.java,
                        MediaConfigDefaults.DEFAULT
                    )
            }

            25 -> {
                // The media config is looked up twice, once for the downloader and once for the
                // repository, and the network info Lazy value is shared by both network clients.
                val mediaConfig = MediaServiceLocator.mediaConfig()
                val networkInfoServiceLazy = DeviceServiceLocator.networkInfoService
                val downloader = y_2(
                    mediaConfig,
                    networkInfoServiceLazy.value,
                    CoreServiceLocator.errorReportingService(),
                    NetworkServiceLocator.httpClient()
                )
                val repositoryConfig = MediaServiceLocator.mediaConfig()
                val streamingClient = m_2(
                    networkInfoServiceLazy.value,
                    CoreServiceLocator.errorReportingService(),
                    NetworkServiceLocator.httpClient()
                )
                val storage = QuaroNoHelper(b_2.b(null), '\u0000')
                MediaCacheRepository(
                    repositoryConfig,
                    streamingClient,
                    downloader,
                    storage
                )
            }

            26 -> {
                // Branches 26 and 27 build a new, argument-free instance on every invoke.
                MetricsService()
            }

            27 -> {
                ProtoSerializer()
            }

            28 -> {
                val app = b_2.b(null)
                PackageVisibilityService(app)
            }

            else -> {
                // Catch-all for ids outside 0 to 28: any such id, even a mistyped one, yields an
                // AndroidErrorReporter and not an error.
                val app = b_2.b(null)
                AndroidErrorReporter(
                    app,
                    RecorderRegistry.recorder(),
                    CommonServiceLocator.metricsService()
                )
            }
        }
}
