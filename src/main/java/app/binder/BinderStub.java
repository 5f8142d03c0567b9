package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Base of the local binder stubs: attaches itself under its descriptor, when it has one. */
public class BinderStub extends Binder implements IInterface {
    public final int flags;

    public BinderStub(String descriptor, int flags) {
        this.flags = flags;
        if (descriptor != null) {
            attachInterface(this, descriptor);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
