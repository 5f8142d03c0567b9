/*
 * Serves several single-method interfaces from one class, with the final variant fixed at
 * construction choosing what each call returns. buildCacheKey and invoke do not read the variant.
 * createTransport and get switch on it to pick a TransportRegistrar or AdRequest static method, a
 * fixed message or the current year.
 */
package app.cache;

import components.ServiceFactory;
import app.core.ServiceHolder;
import errors.UnreachableStateException;

import android.os.Handler;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.firebase.datatransport.TransportRegistrar;

import io.bidmachine.AdRequest;
import io.bidmachine.internal.c0_2;
import io.bidmachine.media3.common.J_2;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared implementation of several single-method interfaces; {@link #variant} selects what each call returns.
 */
public final class ValueSwitch implements CacheKeyFactory, ServiceFactory, io.bidmachine.utils.lazy.b_2, io.bidmachine.media3.common.util.h {

    public final int variant;

    public ValueSwitch(int variant) {
        this.variant = variant;
    }

    @Override
    public String buildCacheKey(DataSpec dataSpec) {
        // Every instance builds the same key for a given DataSpec, whatever its variant.
        return CacheKeyFactory.a(dataSpec);
    }

    @Override
    public Object createTransport(ServiceHolder serviceHolder) {
        // Only 1 and 2 are matched, so every other variant, including those meant for get, falls
        // to TransportRegistrar.a.
        switch (this.variant) {
            case 1:
                return TransportRegistrar.c(serviceHolder);
            case 2:
                return TransportRegistrar.b(serviceHolder);
            default:
                return TransportRegistrar.a(serviceHolder);
        }
    }

    @Override
    public Object get() {
        // Variants 4 to 6 delegate to AdRequest, 7 to 25 return fixed messages, 26 builds one and
        // 27 returns the year. Any other value, such as 0 to 3 or above 27, reaches the default
        // message.
        switch (this.variant) {
            case 4:
                return AdRequest.c();
            case 5:
                return AdRequest.h();
            case 6:
                return AdRequest.f();
            case 7:
                return "Request start";
            case 8:
                return "Can't create ViewabilityTrackerParams";
            case 9:
                return "PlaceholderSource don't found. Can't create Image";
            case 10:
                return "PlaceholderSource don't found. Set one of: name, color, gradient";
            case 11:
                return "ColorSource don't found. Can't parse context color";
            case 12:
                return "ColorSource don't found. Can't create context gradient";
            case 13:
                return "ColorSource don't found. Can't parse color";
            case 14:
                return "ColorSource don't found. Can't create Gradient";
            case 15:
                return "ColorSource don't found. Set one of: color, gradient, context_color, context_gradient";
            case 16:
                return "Failed to parse all colors. Check if colors are specified correctly.";
            case 17:
                return "BackgroundSource don't found. Can't create Color";
            case 18:
                return "Not all colors were parsed, check if the colors are specified correctly";
            case 19:
                return "BackgroundSource don't found. Can't create Image";
            case 20:
                return "BackgroundSource don't found. Set one of: color, gradient";
            case 21:
                return "ResourceSource don't found. Set one of: html, xml";
            case 22:
                return "ResourceSource don't found. Set one of: base64, url, payload";
            case 23:
                return "BrokenCreativeDetector algorithms is empty";
            case 24:
                return "Not all BrokenCreativeDetector algorithms were applied, check if the algorithms are specified correctly";
            case 25:
                return "PlaceholderSource don't found. Can't create Color";
            case 26: {
                Handler handler = io.bidmachine.core.j.a;
                // Joins three pieces into one message naming the ACCESS_NETWORK_STATE permission.
                StringBuilder sb = new StringBuilder();
                sb.append("Manifest permission not found: ");
                sb.append("android.permission.ACCESS_NETWORK_STATE");
                sb.append(". Check the integration.");
                return sb.toString();
            }
            case 27: {
                // Falls back to an explicit locale and time zone if the default calendar cannot be created
                Calendar instance;
                try {
                    instance = Calendar.getInstance();
                } catch (Throwable unused) {
                    try {
                        instance = Calendar.getInstance(Locale.US);
                    } catch (Throwable unused2) {
                        instance = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.US);
                    }
                }
                // Calendar field 1 is Calendar.YEAR, so this boxes the current year as an Integer.
                return Integer.valueOf(instance.get(1));
            }
            default: {
                List entries = c0_2.c;
                return "Access to platform data before init";
            }
        }
    }

    /**
     * The cast has no type check, so an argument of any other type throws ClassCastException. The
     * value passed on wraps an exception whose message reports a timed-out player release.
     */
    @Override
    public void invoke(Object obj) {
        ((J_2) obj).m(new io.bidmachine.media3.exoplayer.i(2, new UnreachableStateException("Player release timed out.", 16), 1003));
    }
}
