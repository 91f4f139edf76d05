/*
 * Wraps a GameHelper sign-in helper with calls into the Google Play Games services for
 * achievements, leaderboards, player statistics and snapshot cloud saves, and reports asynchronous
 * outcomes to one optional Listener. In setup the object registers itself as its own GameHelper
 * listener, so sign-in outcomes arrive in onSignInSucceeded and onSignInFailed and are passed on
 * as onAuthenticationResult. Load methods send a request with the shared API client and route the
 * result to a handler that passes data to the listener only on success. Cloud saves open the
 * snapshot on an AsyncTask worker thread, settle conflicts through processSnapshotOpenResult, then
 * commit or read the contents. The last successfully fetched player stats stay in a field that the
 * stat getters read.
 */
package dorvivia.simplegpgscore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.Leaderboards.LeaderboardMetadataResult;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.snapshot.Snapshots.CommitSnapshotResult;
import com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;
import com.google.android.gms.games.stats.Stats.LoadPlayerStatsResult;

import java.io.IOException;

public class SimpleGooglePlayGames extends GameHelper implements GameHelper.GameHelperListener {
	
	/**
	 * Receives every asynchronous outcome of this class; each callback carries a success flag, and
	 * any data arguments it has are null whenever that flag is false.
	 */
	public interface Listener
	{
		void onAuthenticationResult(boolean isSuccess);
		
		void onAchievementLoaded(boolean isSuccess, AchievementBuffer buffer);
		
		void onLeaderboardLoaded(boolean isSuccess, LeaderboardBuffer buffer);
		/**
		 * board and scoreBuffer come from the same scores result, produced by either the
		 * top-scores or the player-centred query; this class does not release the buffer.
		 */
		void onLeaderboardScoreLoaded(boolean isSuccess, Leaderboard board, LeaderboardScoreBuffer scoreBuffer);
		
		void onPlayerStatsFetched(boolean isSuccess);
		
		void onCloudSaved(boolean isSuccess);
		/**
		 * data is the full snapshot contents as read, or null when opening, conflict resolution or
		 * reading failed.
		 */
		void onCloudFetched(boolean isSuccess, byte[] data);
	}
	
	// client flags passed to GameHelper: 9 with cloud saves, 1 without
	private static int solveClients(boolean useCloudSaves)
	{
		return useCloudSaves ? 9 : 1;
	}
	
	public SimpleGooglePlayGames(Activity context, boolean useCloudSaves) {
		// The client flags come from a static helper because the super call must come first and
		// cannot use instance members.
		super(context, solveClients(useCloudSaves));

		playerStats = null;
		
		listener = null;
	}
	
	/**
	 * Registering this object with GameHelper is what makes onSignInSucceeded and onSignInFailed
	 * get called; connect-on-start is then turned off.
	 */
	public void setup()
	{
		super.setup(this);
		setConnectOnStart(false);
	}
	
	/**
	 * Passes results straight to GameHelper; the snapshot picker's result has its own handler,
	 * onCloudShowDefaultUIActivityResult.
	 */
	@Override
	public void onActivityResult(int request, int response, Intent data)
	{
		super.onActivityResult(request, response, data);
	}
	
	/**
	 * Handles the picker intent from showCloudDefaultUI: choosing an existing snapshot loads it by
	 * its unique name and reports through onCloudFetched, while a null intent, a new-save choice
	 * or any other extra ends here with no listener call.
	 */
	public void onCloudShowDefaultUIActivityResult(int request, int response, Intent data)
	{
		if(data != null)
		{
			// capture selected file metadata
			if(data.hasExtra(Snapshots.EXTRA_SNAPSHOT_METADATA))
			{
				SnapshotMetadata metadata = (SnapshotMetadata) data.getParcelableExtra(Snapshots.EXTRA_SNAPSHOT_METADATA);
				
				// load the cloud save
				loadCloudSave(metadata.getUniqueName());
			}
			else if (data.hasExtra(Snapshots.EXTRA_SNAPSHOT_NEW))
			{
				// no action for a new save request
			}
		}
	}
	
	/**
	 * Single optional receiver; while it is null, results are still computed but reported to no
	 * one.
	 */
	private Listener listener;
	
	public void setListener(Listener newListener)
	{
		this.listener = newListener;
	}
	
	@Override
	public void onSignInFailed() {
		Log.v("BxAds", "onSignInFailed");
		
		// With no listener the failure is only logged.
		if(listener!=null)
		{
			listener.onAuthenticationResult(false);
		}
		
	}

	@Override
	public void onSignInSucceeded() {
		Log.v("BxAds", "onSignInSucceeded");
		
		if(listener!=null)
		{
			listener.onAuthenticationResult(true);
		}
	}
	
	//----Achievements-----
	public void unlockAchievement(String achievementId)
	{
		// The pending result is not observed, so a failed unlock is never reported to the
		// listener; the same holds for increment, reveal and score submission.
		Games.Achievements.unlock(getApiClient(), achievementId);
	}
	
	public void incrementAchievement(String achievementId, int numSteps)
	{
		// The service adds numSteps to the achievement's current progress.
		Games.Achievements.increment(getApiClient(), achievementId, numSteps);
	}
	
	public void revealAchievement(String achievementId)
	{
		Games.Achievements.reveal(getApiClient(), achievementId);
	}
	
	/**
	 * Returns an intent for the caller to launch; nothing is started here, and the same goes for
	 * the leaderboard and cloud UI methods.
	 */
	public Intent showAchievementDefaultUI()
	{
		return Games.Achievements.getAchievementsIntent(getApiClient());
	}

	public void loadAchievements()
	{
		// false lets the service answer from cached data instead of forcing a fresh load.
		Games.Achievements.load(getApiClient(), false).setResultCallback(
			new ResultCallback<Achievements.LoadAchievementsResult>() {

				@Override
				public void onResult(LoadAchievementsResult result) {
					// The buffer is read only on success, so a failed load reaches the listener as
					// false with null.
					AchievementBuffer buffer = null;
					
					if(result.getStatus().isSuccess())
					{
						buffer = result.getAchievements();
					}
					
					if(listener!=null)
					{
						listener.onAchievementLoaded(result.getStatus().isSuccess(), buffer);
					}
				}
	
		});
	}
	
	//---Leaderboards----
	public final static int COLLECTION_PUBLIC = LeaderboardVariant.COLLECTION_PUBLIC;
	/**
	 * These constants, with COLLECTION_PUBLIC above, alias the LeaderboardVariant values so
	 * callers can pass collection and timeSpan to the score loaders without importing the library
	 * class.
	 */
	public final static int COLLECTION_SOCIAL = LeaderboardVariant.COLLECTION_SOCIAL;
	
	public final static int TIME_SPAN_DAILY = LeaderboardVariant.TIME_SPAN_DAILY;
	public final static int TIME_SPAN_WEEKLY = LeaderboardVariant.TIME_SPAN_WEEKLY;
	public final static int TIME_SPAN_ALL = LeaderboardVariant.TIME_SPAN_ALL_TIME;
	
	public void loadLeaderboardMetadata()
	{
		// Loads metadata for every leaderboard of the game, again allowing cached data.
		Games.Leaderboards.loadLeaderboardMetadata(getApiClient(), false).setResultCallback(
			new ResultCallback<Leaderboards.LeaderboardMetadataResult>() {
	
			@Override
			public void onResult(LeaderboardMetadataResult result) {
				processLeaderboardMetadata(result);
			}
				
		});
	}
	
	/**
	 * Single-leaderboard overload; both overloads share processLeaderboardMetadata, so the
	 * listener cannot tell which one answered.
	 */
	public void loadLeaderboardMetadata(String leaderboardId)
	{
		Games.Leaderboards.loadLeaderboardMetadata(getApiClient(), leaderboardId, false).setResultCallback(
			new ResultCallback<Leaderboards.LeaderboardMetadataResult>() {
	
			@Override
			public void onResult(LeaderboardMetadataResult result) {
				processLeaderboardMetadata(result);
			}
				
		});
	}
	
	private void processLeaderboardMetadata(LeaderboardMetadataResult result)
	{
		LeaderboardBuffer buffer = null;
		
		if(result.getStatus().isSuccess())
		{
			buffer = result.getLeaderboards();
		}
		
		if(listener!=null)
		{
			listener.onLeaderboardLoaded(result.getStatus().isSuccess(), buffer);
		}
	}
	
	//----Leaderboard Load Scores----
	public void loadLeaderboardPlayerCenteredScores(String leaderboardId, int timeSpan, int collection, int maxNum)
	{
		// maxNum caps how many entries come back; this form returns scores around the current
		// player's rank rather than the top of the table.
		Games.Leaderboards.loadPlayerCenteredScores(getApiClient(), leaderboardId, timeSpan, collection, maxNum).setResultCallback(
			new ResultCallback<Leaderboards.LoadScoresResult>() {
					
				@Override
				public void onResult(LoadScoresResult result) {
					processLeaderboardScores(result);
				}	
		});
	}
	
	public void loadLeaderboardTopScores(String leaderboardId, int timeSpan, int collection, int maxNum)
	{
		Games.Leaderboards.loadTopScores(getApiClient(), leaderboardId, timeSpan, collection, maxNum).setResultCallback(
			new ResultCallback<Leaderboards.LoadScoresResult>() {
					
				@Override
				public void onResult(LoadScoresResult result) {
					processLeaderboardScores(result);
				}	
		});
	}
	
	private void processLeaderboardScores(LoadScoresResult result)
	{
		LeaderboardScoreBuffer buffer = null;
		Leaderboard board = null;
		
		if(result.getStatus().isSuccess())
		{
			board = result.getLeaderboard();
			buffer = result.getScores();
		}
		
		if(listener!=null)
		{
			listener.onLeaderboardScoreLoaded(result.getStatus().isSuccess(), board, buffer);
		}
	}
	
	//----Leaderboard Score Submission----
	public void submitLeaderboardScore(String leaderboardId, long score)
	{
		Games.Leaderboards.submitScore(getApiClient(), leaderboardId, score);
	}
	
	/**
	 * Screen for one leaderboard; the overload without an argument opens the list of all
	 * leaderboards.
	 */
	public Intent showLeaderboardDefaultUI(String leaderboardId)
	{
		return Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderboardId);
	}

	public Intent showLeaderboardDefaultUI()
	{
		return Games.Leaderboards.getAllLeaderboardsIntent(getApiClient());
	}
	
	//----Player Stats----
	private PlayerStats playerStats = null;
	/**
	 * The field is replaced only on success, so after a failed reload the getters keep returning
	 * the previous values.
	 */
	public void loadPlayerStats()
	{
		Games.Stats.loadPlayerStats(getApiClient(), false).setResultCallback(
				new ResultCallback<Stats.LoadPlayerStatsResult>() {
	
					@Override
					public void onResult(LoadPlayerStatsResult result) {
						Status status = result.getStatus();
						
						if(status.isSuccess())
						{
							playerStats = result.getPlayerStats();
						}
						
						if(listener!=null)
						{
							listener.onPlayerStatsFetched(status.isSuccess());
						}
					}			
				});
	}
	
	/**
	 * Each getter here returns 0 until a load has succeeded once, so a zero cannot be told apart
	 * from stats that were never loaded.
	 */
	public float getSpendProbability()
	{
		return (playerStats != null) ? playerStats.getSpendProbability() : 0.0f;
	}
	
	public float getHighSpenderProbability()
	{
		return (playerStats != null) ? playerStats.getHighSpenderProbability() : 0.0f;
	}
	
	public int getDaysSinceLastPlayed()
	{
		return (playerStats != null) ? playerStats.getDaysSinceLastPlayed() : 0;
	}
	
	public int getNumberOfSessions()
	{
		return (playerStats != null) ? playerStats.getNumberOfSessions() : 0;
	}
	
	public int getNumberOfPurchases()
	{
		return (playerStats != null) ? playerStats.getNumberOfPurchases() : 0;
	}
	
	public float getAverageSessionLength()
	{
		return (playerStats != null) ? playerStats.getAverageSessionLength() : 0.0f;
	}
	
	public float getChurnProbability()
	{
		return (playerStats != null) ? playerStats.getChurnProbability() : 0.0f;
	}
	
	public float getSessionPercentile()
	{
		return (playerStats != null) ? playerStats.getSessionPercentile() : 0.0f;
	}
	
	public float getSpendPercentile()
	{
		return (playerStats != null) ? playerStats.getSpendPercentile() : 0.0f;
	}
	
	public float getTotalSpendNext28Days()
	{
		return (playerStats != null) ? playerStats.getTotalSpendNext28Days() : 0.0f;
	}
	
	//----CloudSave----
	private static int saveOnCloudResult = -1;

	/**
	 * allowAdd and allowDelete toggle the picker's add and delete actions, and maxSnapshots caps
	 * how many snapshots it lists.
	 */
	public Intent showCloudDefaultUI(String title, boolean allowAdd, boolean allowDelete,int maxSnapshots)
	{
		return Games.Snapshots.getSelectSnapshotIntent(getApiClient(), title, allowAdd, allowDelete, maxSnapshots);
	}
	
	public void saveOnCloud(byte[] data, String name, Bitmap coverImage, String description)
	{
		// The work runs in an AsyncTask because await blocks until the service answers, which must
		// not happen on the UI thread.
		new AsyncTask<Void, Void, Integer>(){

			@Override
			protected Integer doInBackground(Void... params) {
				// true creates the snapshot when none with this name exists, so a first save needs
				// no separate create step.
				OpenSnapshotResult openResult =
				Games.Snapshots.open(getApiClient(),
						name, true).await();
				
				// 4004: a conflict, which processSnapshotOpenResult resolves before the write.
				if(openResult.getStatus().isSuccess() || openResult.getStatus().getStatusCode() == 4004)
				{
					// A null snapshot means nothing is written and onCloudSaved is never called.
					Snapshot snapshot = processSnapshotOpenResult(openResult, 5);
					if(snapshot!=null)
					{
						// commitAndClose releases the snapshot, and it is the commit's outcome,
						// not the open's, that reaches onCloudSaved.
						writeSnapshot(snapshot, data, coverImage, description).setResultCallback(
							new ResultCallback<Snapshots.CommitSnapshotResult>() {
							@Override
							public void onResult(CommitSnapshotResult commitResult) {
								if(listener!=null)
								{
									listener.onCloudSaved(commitResult.getStatus().isSuccess());
								}
							}	
						});
					}
				}
				
				return openResult.getStatus().getStatusCode();
			}
			
			@Override
			protected void onPostExecute(Integer result)
			{

			}
			
		}.execute();
		
	}
	
	/**
	 * Copies data into the open snapshot and commits it with a metadata change; a null description
	 * or cover image is simply not set on that change.
	 */
	private PendingResult<CommitSnapshotResult> writeSnapshot(Snapshot snapshot, byte[] data, Bitmap coverImage, String desc) {
		// Set the data payload for the snapshot.
		snapshot.getSnapshotContents().writeBytes(data);
		
		// Create the change operation
		SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();

		//Setting description
		if(desc!=null) builder = builder.setDescription(desc);
		if(coverImage!=null) builder = builder.setCoverImage(coverImage);

		
		SnapshotMetadataChange metadataChange = builder.build();
		
		// Commit the operation
		return Games.Snapshots.commitAndClose(getApiClient(), snapshot, metadataChange);
	}
	
	/**
	 * Unlike saveOnCloud, the outcome is delivered from onPostExecute, which AsyncTask runs on the
	 * UI thread.
	 */
	public void loadCloudSave(String fileName)
	{
		new AsyncTask<Void, Void, Object[]>()
		{
			@Override
			protected Object[] doInBackground(Void... params) {
				// Opens with create as saving does, so a name that does not exist yields a new
				// snapshot rather than a failed open.
				OpenSnapshotResult openResult =
						Games.Snapshots.open(getApiClient(),
								fileName, true).await();
						
						// Starts true for a successful open or a conflict (4004, resolved below).
						// A failed open reports false with null data, and a read failure or
						// unresolved snapshot flips it to false.
						boolean isSuccess = openResult.getStatus().isSuccess() || openResult.getStatus().getStatusCode() == 4004;
						byte[] result = null;
						
						if(isSuccess)
						{
							Snapshot snapshot = processSnapshotOpenResult(openResult, 5);
							if(snapshot!=null)
							{
								try {
									result = snapshot.getSnapshotContents().readFully();
								} catch (IOException e) {
									e.printStackTrace();
									
									isSuccess = false;
								}
								// Releases the snapshot without committing, after the read, so
								// loading never changes the stored save; this also runs when
								// readFully threw.
								Games.Snapshots.discardAndClose(getApiClient(), snapshot);
							}
							else
							{
								isSuccess = false;
							}
						}
						
						// AsyncTask hands one value to onPostExecute, so the pair is packed with
						// the Boolean flag at index 0 and the bytes or null at index 1.
						return new Object[] {isSuccess, result};
			}
			
			@Override
			protected void onPostExecute(Object[] result)
			{
				if(listener!=null)
				{
					listener.onCloudFetched((Boolean)result[0], (byte[])result[1]);
				}
			}
			
		}.execute();
	}

	/**
	 * Turns an open result into a usable snapshot, or null. Both directly handled codes return the
	 * opened snapshot; a conflict keeps the newer copy, resolves with it and feeds the new open
	 * result back in. retryCount is decremented first, so with the 5 both callers pass, five
	 * conflict results in a row mean the fifth resolve's result is not examined and null comes
	 * back. Any other status also yields null.
	 */
	private Snapshot processSnapshotOpenResult(OpenSnapshotResult result, int retryCount) {
		
		Snapshot snapshot = null;
		retryCount--;

		int status = result.getStatus().getStatusCode();
		
		switch (status) {
			case 0:
				return result.getSnapshot();
			case 4002:
				return result.getSnapshot();
			case 4004:
				// conflict: keep the most recently modified snapshot
				Snapshot openedSnapshot = result.getSnapshot();
				Snapshot conflictingSnapshot= result.getConflictingSnapshot();
				
				// On equal timestamps the opened snapshot wins, because only a strictly newer
				// conflicting snapshot replaces it.
				Snapshot resolveSnapshot = (openedSnapshot.getMetadata().getLastModifiedTimestamp() < conflictingSnapshot.getMetadata().getLastModifiedTimestamp()) ? conflictingSnapshot : openedSnapshot;
				
				// Blocking here is acceptable because both callers run this inside doInBackground.
				OpenSnapshotResult resolve = Games.Snapshots.resolveConflict(getApiClient(), result.getConflictId(), resolveSnapshot).await();
				
				if(retryCount>0) return processSnapshotOpenResult(resolve, retryCount);  // Retries exhausted: fall through and return null.
		}
		
		return snapshot;
	}
	
}
