/*
 * Stand-in for SnapshotContents of Google Play Games Services v2 (not served): the bytes of an
 * open saved game, held in memory until SnapshotsClient.commitAndClose writes them to the device.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {

    private byte[] bytes;

    public SnapshotContents(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    /** Replaces the contents; true, as nothing can fail in memory. */
    public boolean writeBytes(byte[] content) {
        bytes = content.clone();
        return true;
    }

    /** Declares IOException as the real one does; the in-memory copy never throws it. */
    public byte[] readFully() throws IOException {
        return bytes.clone();
    }
}
