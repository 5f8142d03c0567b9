package info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The SDK's device state in "chottu_prefs": the server-issued device ID, the opt-out flag and the
 * attribution-done flag; and the "sig" value that requests carry.
 */
public final class DeviceInfo {
    private DeviceInfo() {}

    public static String getDeviceId(Context context) {
        return context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getString("device_id", null);
    }

    public static boolean isOptedOut(Context context) {
        return context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getBoolean("opt_out", false);
    }

    public static void markAttributionDone(Context context) {
        context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).edit().putBoolean("attribution_done", true).apply();
    }

    /**
     * The SHA-256 of the app's first signing certificate, in hex; null when the app has none.
     */
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) return null;
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
