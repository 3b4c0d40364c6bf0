/*
 * Connects a web page in an XWalkView to a Google Play Games client held in googleApiClient. The
 * page calls the @JavascriptInterface methods, and replies go back by evaluating medalPlatform.*
 * JavaScript on the UI thread. A medal id is a position in achievementIds, and a leaderboard index
 * is a position in leaderboardIds. getMedals and unlock block on their results for up to
 * timeoutSeconds, so they run on new threads. The hosting activity must forward onActivityResult,
 * which clears resolvingError and calls e() again after a sign-in result.
 */
package in.draderix.medals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.c;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.b_2;

import in.draderix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

public class MedalManager implements
	c.b,
	c.c_2 {
	
	public static final int RC_SIGN_IN = 9001;
	public static final int REQUEST_LEADERBOARD = 9002;
	public static final int REQUEST_ACHIEVEMENTS = 9003;
	/**
	 * Static, so it is shared by every instance; each blocking wait in getMedals and unlock is
	 * bounded by it.
	 */
	public static long timeoutSeconds = 20; 	//default 20 second timeout
	/**
	 * Static flag passed to b_2.g.a when getMedals loads medals.
	 */
	public static boolean forceReload = false;

	private XWalkView webView;
	private c googleApiClient;
	private Activity activity;
	private String[] achievementIds;
	private String[] leaderboardIds;
	
	private String logTag = "atqu.Medals";
	/**
	 * True only while a resolution started by onConnectionFailed is pending; onActivityResult
	 * clears it.
	 */
	private boolean resolvingError = false;
	
	public MedalManager(Activity activity, XWalkView webView, String[] achievementIds, String[] leaderboardIds) {
		this.activity = activity;
		this.achievementIds = achievementIds;
		this.leaderboardIds = leaderboardIds;
		
		// Registers this object as both the c.b and the c.c_2 listener before b() builds the
		// client.
		googleApiClient = 
			new c.a_2(activity)
			.a((c.b)this)
			.a((c.c_2)this)
			.a(b_2.c)
			.a(b_2.b)
			.b();
		
		//webview to script calls back into
		this.webView = webView;
		Log("Constructed");
	}
	
	private void Log(String logMsg)
	{
		Log.d(logTag, logMsg);
	}
	
	private int getMedalIdByAchievementId(String achievementId) {
		// Returns -1 when the id is absent. For example, with achievementIds {"X","Y"}, "Y" gives
		// 1.
		return Arrays.asList(achievementIds).indexOf(achievementId);
	}
	
	private void signedIn(final boolean connected) {
		Log("Sending signedIn: " + connected);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// %s turns the boolean into true or false, giving for example
				// medalPlatform.connection(true);.
				webView.evaluateJavascript(String.format("medalPlatform.connection(%s);", connected), null);
			}
		});		
	}
	
	public void Connect() {
		if (!googleApiClient.i()) {
			Log("Connecting");
			googleApiClient.e();
		} else {
			Log("Already connected");
			signedIn(true); //notify the page even when already connected
		}
	}
	
	public void Disconnect() {
		if (googleApiClient.i()) {
			googleApiClient.g();
			Log("Disconnected");
		} else {
			Log("Already disconnected");
		}
		// The page is told false in both branches.
		signedIn(false);
	}
	
	@JavascriptInterface
	public void getMedals() {
		// When i() is false, the page gets no reply at all.
		if (!googleApiClient.i()) { return; }
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log("Syncing medals");

				ArrayList<String> medalsToSend = new ArrayList<String>();
				
				com.google.android.gms.games.achievement.c.a_2 medalResult =
						(com.google.android.gms.games.achievement.c.a_2) b_2.g.a(googleApiClient, forceReload).a(timeoutSeconds, TimeUnit.SECONDS);
				// Any status other than 0 is treated as failure; medalResult.a() is called on both
				// paths before the thread ends.
				int statusCode = medalResult.b().f();
				if (statusCode != 0) {
					medalResult.a();
					Log("Could not getMedals: " + statusCode);
				} else {
					 
					com.google.android.gms.games.achievement.a_2 buffer = medalResult.c();
				 	int count = buffer.b();
			        for (int i = 0; i < count; i++) {
			        	Achievement achievement = buffer.b(i);
			        	MedalState state = new MedalState();
			        	// unlocked is true only when k() returns 0.
			        	state.unlocked = achievement.k() == 0;
			        	// An achievement missing from achievementIds gets medal id -1.
			        	state.medalId = getMedalIdByAchievementId(achievement.b());
			        	medalsToSend.add(String.format("%d,%s", state.medalId, state.unlocked));
			        } 
			        
			        if (medalsToSend.size() > 0) {
			        	// For example, medal 0 unlocked and medal 1 locked give "0,true|1,false".
			        	// An empty list sends nothing.
			        	final String medalsText = TextUtils.join("|", medalsToSend);
			        	Log("Sending medals to client: " + medalsText);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								webView.evaluateJavascript(String.format("medalPlatform.medals('%s');", medalsText), null);
							}
						});			        	
			        }
					
					medalResult.a();
				}
			}
		}).start();
		
	}
	
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		Log("onActivityResult with requestCode == RC_SIGN_IN, responseCode="
				+ responseCode + ", intent=" + intent);
		// Cleared first so a later failure can start a new resolution.
		resolvingError = false;
		if (Activity.RESULT_OK != responseCode) {
			// Any response other than RESULT_OK shows a dialog chosen by responseCode, with
			// signin_other_error as the fallback text.
			GameSignInUtils.showErrorDialog(activity, requestCode, responseCode, R.string.signin_other_error);
		} else {
			// try connecting again
			googleApiClient.e(); //this should invoke onConnected
		}		
	}
	
	@Override
	public void onConnected(Bundle bundle) {
		Log("SignIn successful");
		signedIn(true);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		signedIn(false);
		Log("Connection failure: " + result);
		if (resolvingError) {
			Log("Already resolving");
		} else {
			// Becomes true only when resolveConnectionFailure reports that result.a() was true and
			// the call to result.a(activity, requestCode) did not throw.
			resolvingError = GameSignInUtils.resolveConnectionFailure(activity, googleApiClient, result,
					RC_SIGN_IN, activity.getString(R.string.signin_other_error));
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log("Connection Suspended");
		signedIn(false);
		// The page hears false before Connect tries again.
		this.Connect();
	}
	
	
	@JavascriptInterface
	public void score(int leaderboardIndex, int score) {
		if (googleApiClient.i()) {
			Log(String.format("score (%d): %d", leaderboardIndex, score));
			// leaderboardIndex must be within leaderboardIds; scores sent while i() is false are
			// dropped.
			b_2.j.a(googleApiClient, leaderboardIds[leaderboardIndex], score);
		}
	}
	
	@JavascriptInterface
	public void showAchievements() {
		Log("Showing achievements");
		if (googleApiClient.i()) {
			activity.startActivityForResult(b_2.g.a(googleApiClient), REQUEST_ACHIEVEMENTS);
		} else {
			GameSignInUtils.showAlert(activity, "Not connected to Google Play.");
		}
	}
	
	@JavascriptInterface
	public void showScoreboard(int leaderboardIndex) {
		Log("Showing scoreboard");
		if (googleApiClient.i()) {
			String leaderboardId = leaderboardIds[leaderboardIndex];
			// The same bounds rule on leaderboardIndex applies here as in score.
			activity.startActivityForResult(b_2.j.a(googleApiClient, leaderboardId), REQUEST_LEADERBOARD);
		} else {
			GameSignInUtils.showAlert(activity, "Not connected to Google Play.");
		}
	}	
	
	@JavascriptInterface
	public void signIn() {
		Log("signIn");
		this.Connect();
	}
	
	@JavascriptInterface
	public void signOut() {
		Log("signOut");
		if (googleApiClient.i()) {
			try {
				// If this throws, Disconnect is skipped, so the page is not sent false.
				b_2.b(googleApiClient);
				Disconnect();
			} catch (Exception ex) {
				Log(ex.getMessage());
			}
		}		
	}
	
	@JavascriptInterface
	public void unlock(final int medalId) {
		if (googleApiClient.i()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log("unlock: " + medalId);
					com.google.android.gms.games.achievement.c.b medalResult =
							(com.google.android.gms.games.achievement.c.b) b_2.g.a(googleApiClient, achievementIds[medalId]).a(timeoutSeconds, TimeUnit.SECONDS);
					
					int statusCode = medalResult.b().f();
					if (statusCode != 0) {
						Log("Could not unlock: " + statusCode);
					} else {
						final String achievementId = medalResult.a();
						Log("Sending medal unlocked");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								webView.evaluateJavascript(String.format("medalPlatform.medalUnlocked(%d);", getMedalIdByAchievementId(achievementId)), null);
							}
						});	
					}
				}
			}).start();
		}
	}
}
