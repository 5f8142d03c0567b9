// Stand-in for com.google.android.gms.games.snapshot.SnapshotContents, the snapshot contents of play-services-games, which no registry serves.
package com.google.android.gms.games.snapshot;

public interface SnapshotContents {
}
