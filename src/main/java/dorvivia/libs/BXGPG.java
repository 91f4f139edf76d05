/*
 * Connects the game to Google Play Games Services: sign-in with a persisted opt-out flag,
 * achievements and leaderboards, cloud saves through snapshots, the player profile and player
 * stats. Outcomes go to a Java BXGPGListener, which is a no-op dummy until setListener is called,
 * and most also go to native methods implemented outside Java. Every Play Games client is built
 * from the static _activity, which is copied from BXActivity.mainActivityInstance by the activity
 * constructor or by setup, so one of those must run before any other call. Most operations first
 * check _isSignedIn, which onSignInComplete sets, and do nothing when it is false (saveOnCloud
 * returns false instead). Results arrive later on task listeners, so the public methods return
 * before the work has finished.
 */
package dorvivia.libs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import dorvivia.BXActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class BXGPG implements IBXPlugin {
    /**
     * Starts as a no-op implementation so the completion paths can call it directly; setListener
     * replaces it.
     */
    BXGPGListener listener = new BXGPGListenerDummy();
    /**
     * Holds the result of the last loadPlayerStats call, and becomes null after a failed fetch.
     */
    PlayerStats playerStats;

    public void setListener(BXGPGListener listener) {
        this.listener = listener;
    }

    //////////////

    public static BXGPG getCurrentInstance(){
        // Returns the most recently constructed instance, or null if none has been constructed
        // yet.
        return currentInstance;
    }

    /**
     * Every constructor overwrites this, so when several instances exist only the last one is
     * reachable here.
     */
    private static BXGPG currentInstance;

    public BXGPG() {
        // Does not set _activity; setup or the other constructor must supply it before any Play
        // Games or preferences call.
        currentInstance = this;
    }

    /**
     * Returns false both when no instance exists and when Play Services reports any status other
     * than SUCCESS.
     */
    public static boolean isInstanceAvailable() {
        return currentInstance != null && currentInstance.isAvailable();
    }

    // Request codes for the UIs that GPGS will launch.
    private static final int RC_GPGS_ERR = 9009;
    /**
     * Each UI is launched with startActivityForResult using its own code, so results for the
     * achievements, leaderboard and saved-games screens can be told apart.
     */
    private static final int RC_ACHIEVEMENT_UI = 3003;
    private static final int RC_LEADERBOARD_UI = 4004;
    private static final int RC_SAVED_GAMES = 5005;



    /**
     * The opt-out flag lives in private SharedPreferences and survives app restarts; a missing key
     * reads as false.
     */
    private static final String PREFS_NAME = "bxgpg_prefs";
    private static final String KEY_USER_OPTED_OUT = "bxgpg_user_opted_out";

    /**
     * Static, so every instance shares it; all Play Games clients and the preferences are built
     * from it.
     */
    private static Activity _activity;
    /**
     * Written only by onSignInComplete and onSignOutComplete, and it gates nearly every
     * achievement, leaderboard and snapshot call.
     */
    private boolean _isSignedIn = false;
    /**
     * True from the start of a sign-in request until onSignInComplete runs, whatever the outcome.
     */
    private boolean _isConnecting = false;

    // did we attempt? So we don't respect user opt-out.
    private boolean _firstLoginAttempted = false;

    // for the social
    private Uri _playerPicUri = null;
    private String _playerName = "";
    private String _playerId = "";

    public BXGPG(Activity activity) {
        // The activity argument is not read; the main activity instance is used instead, and it
        // can be null if it has not been set yet.
        _activity = BXActivity.mainActivityInstance;
        currentInstance = this;
    }

    /**
     * Static, so it can attach the activity before any instance exists.
     */
    public static void setup(boolean enableSavedGames) {
        _activity = BXActivity.mainActivityInstance;

    }

    public boolean isAvailable() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        if(api == null)
            return false;
        if(_activity == null)
            return false;
        // Only SUCCESS returns true; any other status returns false.
        int status = api.isGooglePlayServicesAvailable(_activity);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        } else {
            api.getErrorDialog(_activity, status, RC_GPGS_ERR);
            return false;
        }
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {

    }

 //
    // User preference persistence (permit opt-out feature!)
    //

    /**
     * Returns whether the user has opted out of signing in. If the user has opted
     * out, you must not sign them in when your game starts and you must not show
     * any sign-in popups. You may, however, allow the user to explicitly request
     * to sign in (e.g. by tapping a "Sign In" button).
     */
    private boolean isUserOptedOut() {
        // Requires _activity to be set; the false default means a fresh install counts as not
        // opted out.
        return _activity.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_USER_OPTED_OUT, false);
    }

    /**
     * Sets whether the user has opted out of signing in.
     */
    private void setUserOptedOut(boolean optedOut) {
        SharedPreferences.Editor ed = _activity.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        ed.putBoolean(KEY_USER_OPTED_OUT, optedOut);
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so
        // the next isUserOptedOut call already sees the new value.
        ed.apply();
    }

    ///////// AUTHENTICATION

    // silent
    public void login() {
        // Delegates to signInSilently, so only the first call on an instance honours the opt-out
        // flag.
        signInSilently();
    }

    public void logout() {
        signOut();
    }

    public void signInSilently() {
        // true on every attempt after the first one (explicit login requests)
        boolean isExplicitRequest = _firstLoginAttempted;
        _firstLoginAttempted = true;

        // Respect user opt-out! Only attempt if not opted out or it's an explicit privileged login attempt
        if (isExplicitRequest == false && isUserOptedOut()) {
            // Failure is reported synchronously through the normal completion path, so both the
            // listener and the native side still get a result.
            onSignInComplete(false);
            return;

        } else if (isExplicitRequest) {
            // Clearing the flag here lets the next app start try silent sign-in again.
            setUserOptedOut(false);
        }

        _isConnecting = true;
        // A failed task counts as not authenticated, so service or network errors also lead to the
        // interactive sign-in below.
        PlayGames.getGamesSignInClient(_activity).isAuthenticated().addOnCompleteListener(task -> {
            boolean isAuthenticated = (task.isSuccessful() &&
                    task.getResult().isAuthenticated());

            if (isAuthenticated) {
                onSignInComplete(true);

            } else {
                // user already logged out (or revoked permissions). Need to do explicit login.
                startSignInIntent();
            }
        });
    }

    //region login/logout

    //region public api (compatible with IBXSocial)

    public void startSignInIntent() {
        // When called directly this skips the opt-out check and leaves the persisted flag
        // unchanged.
        _isConnecting = true;
        PlayGames.getGamesSignInClient(_activity).signIn()
                .addOnCompleteListener(task -> {
                    boolean isAuthenticated = (task.isSuccessful() && task.getResult().isAuthenticated());
                    // A failed task and an unauthenticated result are both reported as false.
                    onSignInComplete(isAuthenticated);
                });
    }

    public void signOut() {
        // Only local state changes here and no Play Games sign-out call is made; the persisted
        // flag is what stops the next first silent sign-in.
        setUserOptedOut(true); // persist this outcome for next init

        _playerPicUri = null;
        _playerName = "";
        _playerId = "";

        onSignOutComplete(); // signOut performed equals always true
    }

    /*
    * Works if invoked by user event, automatically turned off on next login
    * */
    private void onSignOutComplete() {
        // The listener runs before _isSignedIn is cleared, so isSignedIn() inside that callback
        // still returns the previous value.
        listener.onSignOutComplete();
        _isSignedIn = false;
        authenticationResultCallback(false);
    }

    /*
    * when signed in, proceeds to auto-retrieve profile data
    * */
    private void onSignInComplete(boolean success) {
        // State is updated before anyone is notified, so listeners see the new isSignedIn and
        // isConnecting values.
        _isSignedIn = success;
        _isConnecting = false;

        if (success) {
            // The profile loads asynchronously, so the name and id may still be empty when the
            // listener below runs; they arrive later through onProfileRetrieved.
            syncProfile();
        }

        listener.onSignInComplete(success);
        authenticationResultCallback(success);
    }

    public boolean isConnecting() {
        return _isConnecting;
    }

    public boolean isSignedIn() {
        return _isSignedIn;
    }

    //endregion

    //endregion

    //region native callbacks (don't rename!)

    public native void authenticationResultCallback(boolean isAuthenticationSuccessful);
    //endregion

    //region leaderboards

    //region public api

    public void showAchievements() {
        if (_isSignedIn) {
            PlayGames.getAchievementsClient(_activity)
                    .getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            _activity.startActivityForResult(intent, BXGPG.RC_ACHIEVEMENT_UI);
                        }
                    });
        }
    }

    public void unlockAchievement(String gpgsId) {
        if (_isSignedIn) {
            // Fire-and-forget: no completion or failure of the unlock is observed.
            PlayGames.getAchievementsClient(_activity)
                    .unlock(gpgsId);
        }
    }

    public void incrementAchievement(String gpgsId, int amount) {
        // A zero amount is dropped before any client call is made.
        if (_isSignedIn && amount != 0) {
            PlayGames.getAchievementsClient(_activity)
                    .increment(gpgsId, amount);
        }
    }

    public void revealAchievement(String gpgsId) {
        if (_isSignedIn) {
            PlayGames.getAchievementsClient(_activity)
                    .reveal(gpgsId);
        }
    }

    public void submitLeaderboardScore(String idLeaderboard, int score) {
        if (_isSignedIn) {
            // Fire-and-forget like the achievement calls, with no result reported back.
            PlayGames.getLeaderboardsClient(_activity)
                    .submitScore(idLeaderboard, score);
        }
    }

    public void showSingleLeaderboard(String idLeaderboard) {
        if (_isSignedIn) {
            PlayGames.getLeaderboardsClient(_activity)
                    .getLeaderboardIntent(idLeaderboard)
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            _activity.startActivityForResult(intent, BXGPG.RC_LEADERBOARD_UI);
                        }
                    });
        }

    }

    public void showLeaderboard() {
        if (_isSignedIn) { // will display all the leaderboards the game developer has configured
            PlayGames.getLeaderboardsClient(_activity)
                    .getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            _activity.startActivityForResult(intent, BXGPG.RC_LEADERBOARD_UI);
                        }
                    });
        }
    }

    //endregion
    @Deprecated
    public float getSpendProbability() {
        // Always returns 0.
        return 0;
    }

    //endregion

    //region ~cloud

    //region native callbacks (don't rename!)
    public native void saveOnCloudCompletedCallback(boolean success);
    /**
     * On success size equals data.length; on a load failure an empty array and 0 are passed.
     */
    public native void loadOnCloudCompletedCallback(boolean success, byte[] data, int size);
    //endregion

    //endregion

    //region <gpgs>
      //region public api
    public void showCloudDefaultUI(
            String title,
            boolean canCreate,
            boolean canDelete,
            int maxSnapshots
    ) {
        // The title, create and delete permissions and the maximum count go straight to the
        // picker, which is launched with RC_SAVED_GAMES.
        if (_isSignedIn) {
            PlayGames.getSnapshotsClient(_activity)
                    .getSelectSnapshotIntent(
                            title
                            , canCreate
                            , canDelete
                            , maxSnapshots)
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            _activity.startActivityForResult(intent, RC_SAVED_GAMES);
                        }
                    });
        }
    }

    /**
     * Returns true once the open request has been issued, not once data is stored; the real
     * outcome arrives through onSnapshotSaveOk or onSnapshotSaveFailed.
     */
    public boolean saveOnCloud(byte[] data, int byteSize, String fileName, String description) {
        if (!_isSignedIn)
            return false;

        SnapshotData sData = SnapshotData.createSnapshotData(data, byteSize, fileName, description);
        // If createSnapshotData returns null, the save is rejected synchronously and no callback
        // fires.
        if (sData == null)
            return false;

        // Opens the snapshot by name and creates it when it does not exist.
        PlayGames.getSnapshotsClient(_activity)
                .open(fileName
                        , true
                        , 1)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failed open reaches both listeners: this one clears the pending
                        // payload, and the complete listener below reports the failure because
                        // getResult throws.
                        Log.e("BXGPGS", "Error while opening Snapshot. (0)", e);

                        SnapshotData.clear();
                    }
                }).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        try {
                            // getData is null when the open result is a conflict, and that case
                            // ends in the catch of onSnapshotReadyToSave if a payload is still
                            // pending.
                            onSnapshotReadyToSave(task.getResult().getData());
                        } catch (Exception e) {
                            onSnapshotSaveFailed(false, e);
                        }

                    }
                });

        return true;
    }

    public void loadCloudSave(String fileName) {
        if (_isSignedIn) {
            // Results reach callers only through onSnapshotData or onSnapshotDataLoadFailed.
            loadSnapshot(fileName);
        }
    }

    //endregion

    //region private

    // service called by saveOnCloud
    // just because we need a plain Snapshot object as param
    private void onSnapshotReadyToSave(Snapshot snapshot) {
        try {
            // With no pending payload, for example after a failed open has already cleared it,
            // nothing is written and no callback fires.
            if (SnapshotData.getInstance() != null) {
                // Change data but leave existing metadata
                snapshot.getSnapshotContents().writeBytes(SnapshotData.getInstance().data);
                SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                        .setDescription(SnapshotData.getInstance().description)
                        .build();

                // commitAndClose both stores the data and releases the snapshot; the payload is
                // cleared only after its outcome has been reported.
                PlayGames.getSnapshotsClient(_activity)
                        .commitAndClose(snapshot, metadataChange)
                        .addOnSuccessListener(new OnSuccessListener<SnapshotMetadata>() {
                            @Override
                            public void onSuccess(SnapshotMetadata snapshotMetadata) {
                                onSnapshotSaveOk(true, snapshotMetadata);
                                SnapshotData.clear();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                onSnapshotSaveFailed(false, e);
                                SnapshotData.clear();
                            }
                        });
            }

        } catch (Exception e) {
            // A throw from writeBytes lands here: the snapshot is discarded and SnapshotData cleared.
            onSnapshotSaveFailed(false, e);
            SnapshotData.clear();
            // The null check covers a conflict result, where there is no snapshot to discard.
            if (snapshot != null)
                PlayGames.getSnapshotsClient(_activity).discardAndClose(snapshot);
        }
    }

    /**
     * Uses the same open call as saving, so loading a name that does not exist creates the
     * snapshot instead of failing the open.
     */
    private Task<byte[]> loadSnapshot(String fileName) {
        return PlayGames.getSnapshotsClient(_activity)
                .open(fileName
                        , true
                        , 1)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("BXGPGS", "Error while opening Snapshot. (1)", e);
                    }
                }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                    @Override
                    public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                        // A failed open makes getResult throw here, which fails this continuation
                        // and ends in onSnapshotDataLoadFailed.
                        Snapshot snapshot = task.getResult().getData();
                        byte[] data;
                        try {
                            data = snapshot.getSnapshotContents().readFully();
                        } catch (IOException e) {
                            Log.e("BXGPGS", "Error while reading Snapshot. (2)", e);
                            // Rethrown, it fails this task and the final listener reports it once.
                            throw e;
                        } finally {
                            // discardAndClose releases the snapshot without committing, so a load
                            // never changes stored data; the finally block runs after a successful
                            // read and after a read error.
                            PlayGames.getSnapshotsClient(_activity).discardAndClose(snapshot);
                        }
                        return data;
                    }
                }).addOnCompleteListener(new OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(Task<byte[]> task) {
                        try {
                            // getResult throws for a failure at any earlier step in the chain and
                            // sends it to onSnapshotDataLoadFailed.
                            byte[] data = task.getResult();
                            onSnapshotData(data);

                        } catch (Exception e) {
                            Log.e("BXGPGS", "Error while reading Snapshot. (3)", e);
                            onSnapshotDataLoadFailed();
                        }
                    }
                });
    }

    // called by onSnapshotReadyToSave
    private void onSnapshotSaveOk(boolean status, SnapshotMetadata meta) {
        // status is true on this path and false in onSnapshotSaveFailed; both paths end in the
        // same native callback.
        listener.onSnapshotSaveOk(status, meta);
        saveOnCloudCompletedCallback(status);
    }

    private void onSnapshotSaveFailed(boolean status, Exception exc) {
        listener.onSnapshotSaveFailed(status, exc);
        saveOnCloudCompletedCallback(status);
    }

    private void onSnapshotDataLoadFailed() {
        // Only the native side learns of a load failure; the listener has no method for it.
        loadOnCloudCompletedCallback(false, new byte[0], 0);
    }

    private void onSnapshotData(byte[] data) {
        listener.onSnapshotData(data);
        // The size passed to native code is taken from the array itself.
        loadOnCloudCompletedCallback(true, data, data.length);
    }

    //endregion

    //endregion

    //region GPluginSocial

    public String getPlayerName() {
        return _playerName;
    }

    public String getPlayerId() {
        return _playerId;
    }

    // retrieves current player data async
    public void syncProfile() {
        // Only a successful, non-null result updates the profile; a failure leaves the previous
        // values in place.
        PlayGames.getPlayersClient(_activity).getCurrentPlayer()
                .addOnSuccessListener(player -> {
                    if (player != null) {
                        onProfileRetrieved(player);
                    }
                });
    }

    public void onProfileRetrieved(Player player) {
        // The fields are set before the listener fires, so its getter calls return the new player.
        _playerPicUri = player.getIconImageUri();
        _playerName = player.getDisplayName();
        _playerId = player.getPlayerId();

        listener.onProfileRetrieved();
    }

    public String getPlayerProfilePic() {
        // Returns an empty string when no picture URI has been retrieved, or after signOut.
        return _playerPicUri == null ? "" : _playerPicUri.toString();
    }

    /////////////////////////////////////////////////////////

    private void onPlayerStatsFetched(PlayerStats pstats, boolean status) {
        this.playerStats = pstats;

        // A null listener is tolerated on this path.
        if(listener!=null)
            listener.onPlayerStatsFetched(status);
    }

    public void loadPlayerStats() {
        // Passing false lets Play Games answer from cached stats instead of forcing a reload.
        Task<AnnotatedData<PlayerStats>> task =
                PlayGames.getPlayerStatsClient(_activity)
                        .loadPlayerStats(false);

        task.addOnCompleteListener(new OnCompleteListener<AnnotatedData<PlayerStats>>() {
            @Override
            public void onComplete(Task<AnnotatedData<PlayerStats>> task) {
                // a failed task has no result to read
                onPlayerStatsFetched(task.isSuccessful() ? task.getResult().get() : null, task.isSuccessful());
            }
        });
    }

    /////////////////////////////////////////////////////////

}
