/*
 * Stand-in for SnapshotMetadataChange of Google Play Games Services v2 (not served). The
 * stand-in stores only a saved game's bytes: the description is accepted and not kept.
 */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {

    private SnapshotMetadataChange() {
    }

    public static final class Builder {

        public Builder setDescription(String description) {
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
