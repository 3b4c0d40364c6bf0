/*
 * Hosts the game page in a Crosswalk view and wires native helpers into it. onCreate creates
 * BillingManager before init, since init hands it to AdManager and loadGame asks it whether ads
 * were bought. init builds the view once, exposes the audio, ad and medal objects to page script,
 * and routes links, and loadGame then opens the bundled page. Lifecycle callbacks forward pause,
 * resume and destroy to the view, and activity results go to medals or billing.
 */
package in.draderix.zigzag;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import in.draderix.ads.AdManager;
import in.draderix.ads.AdNetwork;
import in.draderix.iap.BillingManager;
import in.draderix.medals.MedalManager;
import in.draderix.music.AudioManager;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class MainActivity extends Activity {
    private AdManager adManager;
    private AudioManager audioManager;
    private MedalManager medalManager;
    private BillingManager billingManager;

    private String billingKey = "";
    private String settingsName = "in.draderix.zigzag._settings";
    private String adTitle = "Play ZigZag!";
    private String adMessage = "TODO";
    private String[] achievementIds = { "CgkI0000000000EAIQAQ", "CgkI0000000000EAIQAg", "CgkI0000000000EAIQAw" };
    private String[] leaderboardIds = { "CgkI0000000000EAIQBA" };

    private String logTag = "studio.Main";
    
    private XWalkView webView;

    private void init(Bundle bundle) {
        // The view is built here also when the activity is recreated with a saved bundle.
        if (webView == null) {
            webView = new XWalkView(this);
            adManager = new AdManager(this, billingManager, adTitle, adMessage);
            adManager.addInterstitial(AdNetwork.GoogleAdMob, "ca-app-pub-0000000000000000/0000000000");
            AdManager.adInterval = 3;
            audioManager = new AudioManager(this);
            medalManager = new MedalManager(this, webView, achievementIds, leaderboardIds);
            // These are the names the page script uses to reach the three objects.
            webView.addJavascriptInterface(audioManager, "AndroidMusic");
            webView.addJavascriptInterface(adManager, "Android");
            webView.addJavascriptInterface(medalManager, "AndroidMedals");
            webView.setResourceClient(new XWalkResourceClient(webView) {
                @Override
                public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                    boolean handled = false;
                    if (url.startsWith("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        handled = true;
                    } else {
                        // Local navigation: stop all sounds
                        audioManager.stopAll();
                    }
                    return handled;
                }
            });

            setContentView(webView);
            loadGame();
        }
    }

    public void loadGame() {
        String url = "file:///android_asset/index.html?platform=Android&fps=1";
        // For a buyer the address becomes index.html?platform=Android&fps=1&removeads=1; otherwise
        // it ends at fps=1.
        if (billingManager.isPurchased()) { url += "&removeads=1"; }
        webView.load(url, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sign-in results go to medalManager. Other results go to billing first, and to the
        // superclass only if billing does not handle them.
        if (requestCode == MedalManager.RC_SIGN_IN) { medalManager.onActivityResult(requestCode, resultCode, data); }
        else if (!billingManager.iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The callback reloads the page through loadGame each time BillingManager runs it, so the
        // new address reflects the current purchase state.
        billingManager = new BillingManager(this, billingKey, settingsName, new Runnable() {
            @Override
            public void run() { loadGame(); }
        });
        init(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) { webView.onDestroy(); }
        if (billingManager != null) { billingManager.dispose(); }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Formats to background(true); the page must define a global background function for
            // this call to take effect.
            webView.evaluateJavascript(String.format("background(%b);", true), null);
            webView.pauseTimers();
            webView.onHide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Mirrors onPause: it tells the page it is in front again with background(false), then
            // restarts timers and shows the view.
            webView.evaluateJavascript(String.format("background(%b);", false), null);
            webView.resumeTimers();
            webView.onShow();
        }
    }
}
