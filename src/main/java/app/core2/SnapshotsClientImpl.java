/*
 * Implements SnapshotsClient by turning every call into a request object and submitting it through
 * one TaskRunner2, returning that runner's Task. No method does any work itself beyond building
 * arguments. The overloads of open and resolveConflict funnel into their most general forms: open
 * by metadata uses the unique name with createIfNotFound false, and a missing conflict policy
 * becomes -1. The one-snapshot resolveConflict rebuilds a metadata change from the snapshot's own
 * metadata and passes its contents along.
 */
package app.core2;

import app.calls.StaticRequest;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.internal.ads.co;
import com.google.android.gms.tasks.Task;

public final class SnapshotsClientImpl implements SnapshotsClient {
    /**
     * Shared by every method; each returned Task is exactly what this runner's submit produces for
     * the request.
     */
    public final TaskRunner2 gateway;

    public SnapshotsClientImpl(TaskRunner2 taskRunner2) {
        this.gateway = taskRunner2;
    }

    @Override
    public final Task commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        return gateway.submit(new co(7, snapshot, metadataChange));
    }

    @Override
    public final Task delete(SnapshotMetadata metadata) {
        return gateway.submit(new SnapshotDeleter(metadata));
    }

    @Override
    public final Task discardAndClose(Snapshot snapshot) {
        // Discarding submits a SnapshotCommitCall built from the snapshot alone, with no metadata
        // change.
        return gateway.submit(new SnapshotCommitCall(snapshot));
    }

    @Override
    public final Task getMaxCoverImageSize() {
        // The two parameterless size queries submit shared StaticRequest constants instead of
        // building new request objects.
        return gateway.submit(StaticRequest.MAX_COVER_IMAGE_SIZE);
    }

    @Override
    public final Task getMaxDataSize() {
        return gateway.submit(StaticRequest.MAX_DATA_SIZE);
    }

    @Override
    public final Task getSelectSnapshotIntent(
            String title, boolean allowAddButtonExists, boolean allowDeleteButtonExists,
            int maxSnapshots) {
        return gateway.submit(new LoadSnapshotIntentCall(title, allowAddButtonExists, allowDeleteButtonExists, maxSnapshots));
    }

    @Override
    public final Task load(boolean forceReload) {
        return gateway.submit(new com.google.firebase.b_2(forceReload, 12));
    }

    @Override
    public final Task open(SnapshotMetadata metadata) {
        // Opening by metadata never creates a snapshot and passes -1 when no conflict policy is
        // given, e.g. open(meta) becomes open(meta.getUniqueName(), false, -1).
        return open(metadata.getUniqueName(), false, -1);
    }

    @Override
    public final Task open(SnapshotMetadata metadata, int conflictPolicy) {
        return open(metadata.getUniqueName(), false, conflictPolicy);
    }

    @Override
    public final Task open(String filename, boolean createIfNotFound) {
        return open(filename, createIfNotFound, -1);
    }

    @Override
    public final Task open(String filename, boolean createIfNotFound, int conflictPolicy) {
        // Every open overload ends here; the request receives the name, the create flag, the
        // policy and the constant 3.
        return gateway.submit(new StringFlagRequest(filename, createIfNotFound, conflictPolicy, 3));
    }

    @Override
    public final Task resolveConflict(String conflictId, Snapshot snapshot) {
        SnapshotMetadata metadata = snapshot.getMetadata();
        // The change is built from the snapshot's current metadata with fromMetadata, so the
        // resolution keeps that metadata, and the contents come from the same snapshot.
        return resolveConflict(
                conflictId,
                metadata.getSnapshotId(),
                new SnapshotMetadataChange.Builder()
                        .fromMetadata(metadata)
                        .build(),
                snapshot.getSnapshotContents());
    }

    @Override
    public final Task resolveConflict(
            String conflictId, String snapshotId, SnapshotMetadataChange metadataChange,
            SnapshotContents snapshotContents) {
        return gateway.submit(new com.google.firebase.messaging.y_2(
                conflictId,
                snapshotId,
                metadataChange,
                snapshotContents,
                1));
    }
}
