package p.haeg.adnetwork;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * Holds an ad together with its loader, its listener and a retry count.
 *
 * @param <T> Type of ad container
 */
public abstract class AdContainer<T> {

    /**
     * Loader of the contained ad.
     */
    public AdLoader<T> loader;

    /**
     * Listener of the contained ad, dropped by {@link #clearState()}.
     */
    @Nullable
    public AdListener<T> listener;

    /**
     * Owner released by {@link #releaseOwner()}.
     */
    @NonNull
    public final AbTestRequestOptions owner;

    @Nullable
    public Class<T> adClass;

    /**
     * Read by canRetry, isFirstAttempt and hasRetried. It is only ever increased.
     */
    public int retryCount = 0;

    /**
     * Random for each container. Volatile, so a replaced id is seen by other threads.
     */
    public volatile UUID uuid = UUID.randomUUID();

    /**
     * Constructs an AdContainer.
     *
     * @param owner    owner of this container
     * @param adClass  Class of Ad contained
     * @param listener listener of the contained ad
     */
    public AdContainer(@NonNull AbTestRequestOptions owner, @Nullable Class<T> adClass, @Nullable AdListener<T> listener) {
        this.owner = owner;
        this.listener = listener;
        this.adClass = adClass;
    }

    /**
     * @return AdLoader
     */
    @NonNull
    public abstract AdLoader<T> getLoader();

    /**
     * @return Contained Ad Class
     */
    @Nullable
    public abstract Class<T> getAdClass();

    public abstract boolean isReady();

    /**
     * @return Unique ID for this ad container
     */
    public @NonNull UUID getUuid() {
        return uuid;
    }

    /**
     * Increment the number of retries.
     */
    public void incrementRetry() {
        retryCount++;
    }

    /**
     * Maximum of 3 retry attempts allowed.
     *
     * @return true if retry is allowed.
     */
    public boolean canRetry() {
        // Counts 0 to 2 allow another attempt. After the third incrementRetry this returns false.
        return retryCount < 3;
    }

    /**
     * Release the owner.
     */
    public void releaseOwner() {
        // Guarded although owner is declared non-null and final.
        if (owner != null) {
            owner.release();
        }
    }

    /**
     * Release the loader and drop the listener.
     */
    public void clearState() {
        if (loader != null) {
            loader.release();
        }
        this.listener = null;
    }

    /**
     * @return true if at most one retry has been counted.
     */
    public boolean isFirstAttempt() {
        // Still true after one incrementRetry, so at a count of 1 both this and hasRetried return
        // true.
        return retryCount <= 1;
    }

    /**
     * @return true if at least one retry attempt has been performed.
     */
    public boolean hasRetried() {
        return retryCount > 0;
    }
}
