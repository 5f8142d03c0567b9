// Stand-in for com.google.android.gms.games.snapshot.SnapshotMetadataChange, the snapshot metadata change of play-services-games, which no registry serves.
package com.google.android.gms.games.snapshot;

public interface SnapshotMetadataChange {
}
