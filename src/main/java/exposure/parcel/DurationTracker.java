/*
 * Holds a duration in milliseconds that three paths share. parseDuration computes it lazily from a
 * box tree read out of a ByteBuffer and caches it. startPlayback sends it with a request to a
 * ConnectionClient. zza posts it to a renderer's event handler when a state object still matches
 * its owner's current state. The no-argument constructor starts at Long.MIN_VALUE and the int
 * constructor at 0; both count as unknown until a parse succeeds.
 */
package exposure.parcel;

import android.os.Handler;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.ads.LP;
import com.google.android.gms.internal.ads.OP;
import com.google.android.gms.internal.ads.OR;
import com.google.android.gms.internal.ads.dS;
import com.google.android.gms.internal.ads.iS;
import com.google.android.gms.internal.ads.kS;
import com.google.android.gms.internal.ads.pq;
import com.google.android.gms.internal.ads.qi;
import com.google.android.gms.internal.ads.r5;
import com.google.android.gms.internal.ads.s5;
import com.google.android.gms.internal.ads.si;
import com.google.android.gms.internal.ads.t5_2;
import com.google.android.gms.internal.ads.tR;
import com.google.android.gms.internal.ads.u5_2;
import com.google.android.gms.internal.ads.yv;

import io.bidmachine.media3.common.r_2;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class DurationTracker implements PlaybackCallbackApi, pq {
    /**
     * Any value above zero counts as known and makes parseDuration return it without reading the
     * buffer.
     */
    public long durationMs;

    public DurationTracker(long durationMs) {
        this.durationMs = durationMs;
    }

    public r_2 asListener() {
        return new r_2(this);
    }

    public long parseDuration(ByteBuffer data) {
        long duration = this.durationMs;
        if (duration > 0) {
            return duration;
        }
        try {
            ByteBuffer moovData = data.duplicate();
            // flip on the duplicate moves the limit to the current position and the position to
            // zero. The bytes already written are read from the start, while the caller's buffer
            // keeps its own position and limit.
            moovData.flip();
            qi input = new qi(moovData);
            LP isoParser = new r5(input, si.c);
            // One of two iterables over the top-level boxes is chosen from the parser's state
            // fields; the first t5_2 box found is kept.
            Iterable<?> topBoxes = isoParser.c != null && isoParser.d != LP.h
                    ? new OP(isoParser.g, isoParser) : isoParser.g;
            LP movieBox = null;
            for (Object element : topBoxes) {
                s5 box = (s5) element;
                if (box instanceof t5_2) {
                    movieBox = (t5_2) box;
                    break;
                }
            }
            // If no t5_2 box was found, movieBox is null, and the NullPointerException here is
            // caught below, giving a return of 0.
            Iterable<?> movieChildren = movieBox.c != null && movieBox.d != LP.h
                    ? new OP(movieBox.g, movieBox) : movieBox.g;
            u5_2 headerBox = null;
            for (Object element : movieChildren) {
                s5 box = (s5) element;
                if (box instanceof u5_2) {
                    headerBox = (u5_2) box;
                    break;
                }
            }
            // Converts n to milliseconds against m with truncating long division: n = 180000 and m
            // = 600 give 180000 * 1000 / 600 = 300000. If m is 0, an ArithmeticException is thrown
            // and 0 is returned.
            duration = headerBox.n * 1000L / headerBox.m;
            // Only a successful parse is cached. A failure returns 0 without storing it, so a
            // later call tries again.
            this.durationMs = duration;

            return duration;
        } catch (RuntimeException | IOException e) {
            return 0;
        }
    }

    /**
     * Sends durationMs as it stands, which can be Long.MIN_VALUE or 0 if no parse has succeeded.
     */
    @Override
    public void startPlayback(ConnectionClient client, PlaybackResultListener callback) throws RemoteException {
        Api api = NearbyOptions.API;
        client.request(callback, durationMs);
    }

    @Override
    public void zza(Object obj) {
        dS state = (dS) obj;
        iS owner = state.b;
        // Acts only when the passed state equals the owner's current h and a listener holder
        // exists. It then sets the renderer flag and, if the dispatcher has a Handler, posts an OR
        // task carrying durationMs. The dispatch therefore runs on that handler's thread, not the
        // caller's.
        if (state.equals(owner.h)) {
            yv listenerHolder = owner.l;
            if (listenerHolder != null) {
                kS renderer = (kS) listenerHolder.c;
                renderer.R0 = true;
                tR eventDispatcher = renderer.G0;
                Handler handler = (Handler) eventDispatcher.c;
                if (handler != null) {
                    handler.post(new OR(eventDispatcher, this.durationMs));
                }
            }
        }
    }

    public DurationTracker() {
        // Long.MIN_VALUE, which parseDuration treats as unknown.
        this.durationMs = -9223372036854775808L;
    }

    /**
     * Leaves durationMs at 0, which also counts as unknown.
     */
    public DurationTracker(int ignored) {
    }
}
