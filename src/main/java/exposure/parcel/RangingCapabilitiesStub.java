/*
 * Handles code 1 by decoding a zzps parcel into a RangingCapabilities and setting it as the result
 * of the RangingCapabilitiesListener's task; every concrete instance must be that listener, since
 * dispatch casts this. Other codes return false.
 */
package exposure.parcel;

import android.os.Parcel;

import com.google.android.gms.internal.nearby.zzps;
import com.google.android.gms.nearby.uwb.RangingCapabilities;
import app.render.RenderUtils;

import java.util.Collections;
import java.util.List;

public abstract class RangingCapabilitiesStub extends StubBase implements IRangingCapabilitiesCallback {

    public RangingCapabilitiesStub(String str) {
        super(str);
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags) {
        if (transactionCode == 1) {
            zzps rangingData = (zzps) ParcelHelper.readParcelable(data, zzps.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            RangingCapabilitiesListener rangingCapabilitiesListener = (RangingCapabilitiesListener) this;
            Object defaultConfigIds = RangingCapabilities.FIRA_DEFAULT_SUPPORTED_CONFIG_IDS;
            int[] configIds = rangingData.g;
            int length = configIds.length;
            // An empty config array maps to the shared immutable empty list; otherwise the array
            // and its length go into an IntArrayList.
            List configIdList = length == 0 ? Collections.EMPTY_LIST : new IntArrayList(0, length, configIds);
            Object[] elements = {1, 2, 3};
            // The fixed values 1, 2 and 3 are null-checked and copied into an ArrayBackedList that
            // becomes the constructor's sixth argument.
            RenderUtils.requireNonNullElements(3, elements);
            ArrayBackedList copiedElements = CollectionUtils.copyOf(3, elements);
            rangingCapabilitiesListener.taskSource.setResult(new RangingCapabilities(rangingData.b, rangingData.c, rangingData.d, rangingData.f, configIdList, copiedElements, rangingData.i));
            return true;
        }
        return false;
    }
}
