/*
 * Robolectric tests of AdManager. They use the page object "Android" of a started MainActivity,
 * and for some cases new managers that share that activity's billing manager. They check the
 * interstitial's cadence over game overs, banner placement and visibility for each network,
 * fallback when a load fails, and the share chooser. Ad behaviour is read from log messages under
 * the tag "atqu.AdProvider." plus the ad's name. The PlayStore service is registered before the
 * activity starts, so billing setup can bind.
 */
package in.draderix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import in.draderix.iap.BillingManager;
import in.draderix.zigzag.Host;
import in.draderix.zigzag.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    MainActivity activity;
    AdManager ads;

    @Before
    public void start() {
        Host.registerPlayStore();
        activity = Host.start();
        ads = Host.pageObject(activity, "Android");
    }

    /**
     * The trace: the first start loads. Two game overs followed by a start only log "Already
     * loaded.". The third game over followed by a start shows the ad, logs its closing, then loads
     * a new one.
     */
    @Test
    public void theInterstitialShowsOnEveryThirdGameOverAndIsThenReloaded() {
        ads.start();
        Host.idle();
        assertEquals(List.of("Loading.", "Ad loaded."), log("GoogleInterstitial"));
        ads.gameOver();
        ads.gameOver();
        ads.start();
        Host.idle();
        assertEquals(List.of("Loading.", "Ad loaded.", "Already loaded."), log("GoogleInterstitial"));
        ads.gameOver();
        ads.start();
        Host.idle();
        assertEquals(List.of("Loading.", "Ad loaded.", "Already loaded.", "Showing.", "Ad closed..", "Loading.", "Ad loaded."),
                log("GoogleInterstitial"));
    }

    @Test
    public void aBannerOfEitherNetworkSitsHiddenAtTheBottomUntilGameOver() {
        // Each network gets a fresh container and manager, so child 0 is that network's banner.
        // Its log tag comes from nextAdvert().adName.
        for (AdNetwork network : AdNetwork.values()) {
            FrameLayout container = new FrameLayout(activity);
            AdManager manager = new AdManager(activity, billing(), "subject", "text");
            manager.addBanner(network, container, "banner-id");
            manager.start();
            Host.idle();
            View banner = container.getChildAt(0);
            assertEquals(View.INVISIBLE, banner.getVisibility());
            assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((RelativeLayout) banner).getGravity());
            manager.gameOver();
            Host.idle();
            assertEquals(View.VISIBLE, banner.getVisibility());
            manager.start();
            Host.idle();
            assertEquals(View.INVISIBLE, banner.getVisibility());
            String name = manager.nextAdvert().adName;
            assertEquals(List.of("Loading.", "Ad loaded.", "Showing.", "Hiding.", "Loading.", "Ad loaded."), log(name));
        }
    }

    @Test
    public void anAdThatFailsToLoadGivesWayToTheNext() {
        AdManager manager = new AdManager(activity, billing(), "subject", "text");
        // The empty id makes the first interstitial fail to load. After start, only the other
        // network's interstitial remains in adverts, and it is loaded.
        manager.addInterstitial(AdNetwork.GoogleAdMob, "");
        manager.addInterstitial(AdNetwork.FacebookAudienceNetwork, "placement-id");
        manager.start();
        Host.idle();
        assertEquals(1, manager.adverts.size());
        assertTrue(manager.nextAdvert() instanceof FacebookInterstitial);
        assertTrue(manager.nextAdvert().loaded);
    }

    @Test
    public void shareOffersTheSubjectAndTextAsPlainText() {
        // The subject and text come from the activity's own AdManager, not from the "subject" and
        // "text" given to the managers built in the other tests.
        ads.share();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Play ZigZag!", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("TODO", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    BillingManager billing() {
        // Reads the activity's private billingManager by reflection, so managers built here share
        // the billing state set up at start.
        return ReflectionHelpers.getField(activity, "billingManager");
    }

    static List<String> log(String adName) {
        List<String> messages = new ArrayList<String>();
        // Returns the messages logged under that ad's tag, in logging order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("atqu.AdProvider." + adName)) messages.add(item.msg);
        return messages;
    }
}
