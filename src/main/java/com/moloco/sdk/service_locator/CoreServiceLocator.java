/*
 * Holds six lazily resolved core services, each built from a ServiceFactory with its own integer
 * argument, and exposes three of them through typed getters that read one of the Lazy fields and
 * cast its value.
 */
package com.moloco.sdk.service_locator;

import com.google.android.gms.internal.measurement.Q7;
import com.moloco.sdk.internal.ortb.model.ServiceFactory;
import com.moloco.sdk.internal.services.CoreService;
import com.moloco.sdk.internal.bidsession.BidSession;
import com.moloco.sdk.internal.error.ErrorReporter;

import kotlin.Lazy;

public abstract class CoreServiceLocator {
    public static final Lazy primaryServiceLazy = Q7.p(new ServiceFactory(22));
    public static final Lazy bidSessionLazy = Q7.p(new ServiceFactory(23));
    public static final Lazy errorReporterLazy = Q7.p(new ServiceFactory(24));
    public static final Lazy sessionLazy = Q7.p(new ServiceFactory(25));
    public static final Lazy adLazy = Q7.p(new ServiceFactory(26));
    public static final Lazy settingsLazy = Q7.p(new ServiceFactory(27));
    /**
     * A getter throws ClassCastException if the value held by the Lazy it reads is not of the
     * declared return type.
     */
    public static CoreService getPrimaryService() {
        return (CoreService) errorReporterLazy.getValue();
    }
    public static BidSession getBidSession() {
        return (BidSession) settingsLazy.getValue();
    }
    public static ErrorReporter getErrorReporter() {
        return (ErrorReporter) sessionLazy.getValue();
    }
}
