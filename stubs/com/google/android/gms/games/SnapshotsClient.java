/*
 * Stand-in for SnapshotsClient of Google Play Games Services v2 (not served). Saved games are
 * stored for real on the device: one file per name,
 * getFilesDir()/playgames_snapshots/<name>.snapshot, written atomically by commitAndClose, so a
 * later open of the same name reads what was committed. One device holds one copy, so there is
 * never a conflict (the conflict policy is not used). Names follow the documented rule: 1 to 100
 * of a-z A-Z 0-9 - . _ ~. There is no saved games screen: the select intent is a plain one
 * carrying what it was given (title, allowAdd, allowDelete, maxSnapshots).
 * open fails when not signed in. Each open, and each close (commitAndClose, discardAndClose), is
 * recorded in the app's log under the tag "PlayGames".
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.util.AtomicFile;
import android.util.Log;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SnapshotsClient {

    private final Context context;

    SnapshotsClient(Context context) {
        this.context = context;
    }

    public static class DataOrConflict<T> {

        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public boolean isConflict() {
            return false;
        }
    }

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton,
                                                boolean allowDelete, int maxSnapshots) {
        return Tasks.forResult(new Intent("playgames.standin.SELECT_SNAPSHOT")
                .putExtra("title", title).putExtra("allowAdd", allowAddButton)
                .putExtra("allowDelete", allowDelete).putExtra("maxSnapshots", maxSnapshots));
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound,
                                               int conflictPolicy) {
        if (!PlayGames.isSignedIn(context)) {
            return Tasks.forException(PlayGames.notSignedIn());
        }
        if (fileName == null || !fileName.matches("[A-Za-z0-9._~-]{1,100}")) {
            return Tasks.forException(
                    new IllegalArgumentException("invalid snapshot name: " + fileName));
        }
        AtomicFile file = file(fileName);
        byte[] bytes;
        try {
            bytes = file.readFully();
        } catch (FileNotFoundException e) {
            if (!createIfNotFound) {
                return Tasks.forException(e);
            }
            bytes = new byte[0];
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        Log.i("PlayGames", "Opened snapshot: " + fileName);
        return Tasks.forResult(new DataOrConflict<>(
                new Snapshot(new SnapshotMetadata(fileName), new SnapshotContents(bytes))));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        AtomicFile file = file(snapshot.getMetadata().getUniqueName());
        FileOutputStream out = null;
        try {
            byte[] bytes = snapshot.getSnapshotContents().readFully();
            file.getBaseFile().getParentFile().mkdirs();
            out = file.startWrite();
            out.write(bytes);
            file.finishWrite(out);
        } catch (IOException e) {
            if (out != null) {
                file.failWrite(out);
            }
            return Tasks.forException(e);
        }
        Log.i("PlayGames", "Closed snapshot: " + snapshot.getMetadata().getUniqueName());
        return Tasks.forResult(snapshot.getMetadata());
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        Log.i("PlayGames", "Closed snapshot: " + snapshot.getMetadata().getUniqueName());
        return Tasks.forResult(null);
    }

    private AtomicFile file(String name) {
        File dir = new File(context.getFilesDir(), "playgames_snapshots");
        return new AtomicFile(new File(dir, name + ".snapshot"));
    }
}
