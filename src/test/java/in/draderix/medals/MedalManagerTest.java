/*
 * Tests MedalManager through the page object "AndroidMedals". It checks the medalPlatform
 * JavaScript the page receives, the request codes of activities started for results, and the alert
 * dialogs shown. Request code 9001 serves both sign-in results and connection resolutions, 9002
 * the scoreboard and 9003 achievements. Unlocks and medal lists arrive from asynchronous work, so
 * those tests poll with Host.idleUntil until the expected call appears.
 */
package in.draderix.medals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.b_2;

import in.draderix.R;
import in.draderix.zigzag.Host;
import in.draderix.zigzag.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MedalManagerTest {
    MainActivity activity;
    MedalManager medals;

    @Before
    public void start() {
        Host.registerPlayStore();
        activity = Host.start();
        medals = Host.pageObject(activity, "AndroidMedals");
    }

    @Test
    public void signingInAndOutTellsThePage() {
        medals.signIn();
        assertEquals("medalPlatform.connection(true);", sent());
        medals.signOut();
        assertEquals("medalPlatform.connection(false);", sent());
        // A suspension with cause 1 must end with the page told connection(true).
        medals.onConnectionSuspended(1);
        assertEquals("medalPlatform.connection(true);", sent());
    }

    @Test
    public void anUnlockedMedalReachesThePageAndItsList() throws InterruptedException {
        medals.signIn();
        medals.unlock(1);
        Host.idleUntil(() -> sent().startsWith("medalPlatform.medalUnlocked"));
        assertEquals("medalPlatform.medalUnlocked(1);", sent());
        medals.getMedals();
        Host.idleUntil(() -> sent().startsWith("medalPlatform.medals("));
        // After unlocking medal 1, the list handed to the page reads '1,true'.
        assertEquals("medalPlatform.medals('1,true');", sent());
    }

    @Test
    public void scoresScreensAndMedalsNeedAConnection() throws InterruptedException {
        medals.signIn();
        medals.unlock(0);
        Host.idleUntil(() -> sent().startsWith("medalPlatform.medalUnlocked"));
        medals.score(0, 42);
        // The leaderboard ids are read from the activity's private field. Score 42 for board 0
        // must appear under the first id.
        String[] leaderboardIds = ReflectionHelpers.getField(activity, "leaderboardIds");
        assertEquals(42L, (long) b_2.j.scores.get(leaderboardIds[0]));
        medals.showScoreboard(0);
        assertEquals(9002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        medals.showAchievements();
        assertEquals(9003, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // After signing out, showAchievements shows an alert, and getMedals answers with
        // connection(false) instead of a list.
        medals.signOut();
        medals.showAchievements();
        assertEquals("Not connected to Google Play.", alert());
        medals.getMedals();
        Host.idleUntil(() -> sent().startsWith("medalPlatform.medals("));
        assertEquals("medalPlatform.connection(false);", sent());
    }

    @Test
    public void signInResultsReconnectOrExplainTheFailure() {
        // Two failure codes on request 9001 must show two different string resources. RESULT_OK
        // must reconnect and tell the page.
        shadowOf(activity).callOnActivityResult(9001, 10002, null);
        assertEquals(activity.getString(R.string.sign_in_failed), alert());
        shadowOf(activity).callOnActivityResult(9001, 10005, null);
        assertEquals(activity.getString(R.string.signin_other_error), alert());
        shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_OK, null);
        assertEquals("medalPlatform.connection(true);", sent());
    }

    @Test
    public void aFailedConnectionShowsADialogOrStartsItsResolution() {
        medals.onConnectionFailed(new ConnectionResult(7, null));
        assertEquals("Google Play services error 7", alert());
        // FLAG_IMMUTABLE is needed because newer Android versions require a mutability flag on
        // every PendingIntent.
        PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
        medals.onConnectionFailed(new ConnectionResult(4, resolution));
        assertEquals(9001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    }

    String sent() {
        // The last JavaScript evaluated on the game page.
        return shadowOf(Host.page(activity)).getLastEvaluatedJavascript();
    }

    static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
