// Stand-in for L2.A1_2, an obfuscated Play services internal (Nearby): the connections service interface.
package L2;

import android.os.RemoteException;
import com.google.android.gms.internal.nearby.zzmk;

public interface A1_2 {
    void j(zzmk params) throws RemoteException;
}
