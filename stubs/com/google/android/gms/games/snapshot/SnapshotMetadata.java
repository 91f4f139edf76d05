/*
 * Stand-in for SnapshotMetadata of Google Play Games Services v2 (not served): names the saved
 * game (its unique name, as given to SnapshotsClient.open).
 */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {

    private final String uniqueName;

    public SnapshotMetadata(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getUniqueName() {
        return uniqueName;
    }
}
