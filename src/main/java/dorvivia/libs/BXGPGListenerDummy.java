/*
 * Implements every BXGPGListener method as an empty body, so BXGPG can call its listener
 * unconditionally before setListener is used; subclass it to override only the callbacks needed.
 */
package dorvivia.libs;

import com.google.android.gms.games.snapshot.SnapshotMetadata;

public class BXGPGListenerDummy implements BXGPGListener {
    @Override
    public void onSignOutComplete() {

    }

    @Override
    public void onSignInComplete(boolean success) {

    }

    @Override
    public void onProfileRetrieved() {

    }

    @Override
    public void onPlayerStatsFetched(boolean success) {

    }

    @Override
    public void onSnapshotData(byte[] data) {

    }

    @Override
    public void onSnapshotSaveOk( boolean status, SnapshotMetadata meta) {

    }

    @Override
    public void onSnapshotSaveFailed( boolean status, Exception exc) {

    }
}
