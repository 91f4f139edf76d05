/*
 * Callbacks through which BXGPG reports sign-in, sign-out, profile, player-stats and snapshot save
 * or load outcomes; load failures have no method here.
 */
package dorvivia.libs;

import com.google.android.gms.games.snapshot.SnapshotMetadata;

public interface BXGPGListener {
    public void onSignOutComplete();
    public void onSignInComplete(boolean success);
    public void onProfileRetrieved();
    public void onPlayerStatsFetched(boolean success);

    public void onSnapshotData(byte[] data);
    public void onSnapshotSaveOk(boolean status, SnapshotMetadata meta);
    public void onSnapshotSaveFailed(boolean status, Exception exc);
}
