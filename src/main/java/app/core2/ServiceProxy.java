/*
 * Final GamesService subclass tagged as an AppOpenTrigger; it hands its three constructor
 * arguments unchanged to GamesService.
 */
package app.core2;

import android.os.IBinder;

import app.binder.GamesService;

public final class ServiceProxy extends GamesService implements AppOpenTrigger {
    public ServiceProxy(IBinder impl, String desc, int interfaces) {
        super(impl, desc, interfaces);
    }
}
