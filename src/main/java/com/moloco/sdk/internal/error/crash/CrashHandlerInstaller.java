/*
 * Suspend lambda that installs the CrashReporter's handler as the process-wide default
 * uncaught-exception handler. invoke makes a fresh copy bound to the given continuation and runs
 * its body at once. The body has no suspension point, so Unit comes straight back. The install is
 * guarded by previousHandler being null, so repeated runs keep the first saved handler.
 */
package com.moloco.sdk.internal.error.crash;

import M6.CoroutineScope;

import app.dispatch2.CrashHandler;

import B6.Function2;

import l6.Unit;

import q6.Continuation;

import r6.CoroutineSingletons;

import s6.SuspendLambda;

public final class CrashHandlerInstaller extends SuspendLambda implements Function2 {
    public final /* synthetic */ CrashReporter reporter;

    public CrashHandlerInstaller(CrashReporter crashReporter, Continuation continuation) {
        super(2, continuation);
        this.reporter = crashReporter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run needs its own instance bound to the new continuation; only the reporter is
        // carried over.
        return new CrashHandlerInstaller(this.reporter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CrashHandlerInstaller installer = (CrashHandlerInstaller) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        installer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        io.bidmachine.media3.common.audio.b_2.x(obj);
        CrashReporter crashReporter = this.reporter;
        // Install only once, remembering the handler that was there before
        if (crashReporter.previousHandler == null) {
            crashReporter.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(crashReporter, 1));
        }
        return Unit.INSTANCE;
    }
}
