// Stand-in for com.google.android.gms.nearby.zza, an obfuscated Play services internal (Nearby): its API features.
package com.google.android.gms.nearby;

import com.google.android.gms.common.Feature;

public final class zza {
    public static final Feature zzh = new Feature("nearby_exposure_notification_provide_diagnosis_key_file_supplier", 1L);

    private zza() {}
}
