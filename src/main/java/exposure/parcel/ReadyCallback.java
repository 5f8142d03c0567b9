/*
 * Single-method callback with no arguments, invoked through onReady.
 */
package exposure.parcel;

public interface ReadyCallback {
    void onReady();
}
