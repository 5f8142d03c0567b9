/*
 * Builds the event service from eight collaborators, gathered from several other locators and from
 * this class's own lazily resolved user tracker and dispatcher; the events Lazy is declared
 * alongside them.
 */
package com.moloco.sdk.service_locator;

import com.google.android.gms.internal.measurement.Q7;
import com.moloco.sdk.internal.services.AdDataService;
import com.moloco.sdk.internal.services.EventSink;
import com.moloco.sdk.internal.services.ScreenInfoService;
import com.moloco.sdk.internal.services.events.EventDispatcher;
import com.moloco.sdk.internal.services.events.EventService;
import com.moloco.sdk.internal.services.proto.ProtoSerializer;
import com.moloco.sdk.internal.services.usertracker.UserTracker;

import kotlin.Lazy;

public abstract class EventsServiceLocator {
    public static final Lazy eventsLazy = Q7.p(new ServiceLocatorProvider(8));
    public static final Lazy usertrackerLazy = Q7.p(new ServiceLocatorProvider(9));
    public static final Lazy dispatcherLazy = Q7.p(new ServiceLocatorProvider(10));
    /**
     * Returns a new EventService on every call, but the dependencies come from Lazy values and so
     * are the same objects across calls; the argument order must match the EventService
     * constructor.
     */
    public static EventService createEventsService() {
        return new EventService(StorageServiceLocator.getSettingsService(), (EventSink) ReportingServiceLocator.eventLazy.getValue(), StorageServiceLocator.getNetworkService(), (ScreenInfoService) StorageServiceLocator.fileLazy.getValue(), (UserTracker) usertrackerLazy.getValue(), (AdDataService) TrackingServiceLocator.reporterLazy.getValue(), (ProtoSerializer) TrackingServiceLocator.proxyLazy.getValue(), (EventDispatcher) dispatcherLazy.getValue());
    }
}
