/*
 * Connects a web game's script calls to an ordered list of ad providers, in-app purchase and
 * sharing. Ads are kept in insertion order, and only the first one is ever loaded, shown or
 * hidden. When that ad fails, remove drops it and the next in line is loaded. The script calls
 * start and gameOver post their ad work to the UI thread and check the billing state first. After
 * a purchase, start only hides the current ad and gameOver shows nothing.
 */
package in.draderix.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;

import in.draderix.iap.BillingManager;
import org.xwalk.core.JavascriptInterface;

/**
 * Manages all ads
 */
public class AdManager {

    Activity activity;
    /**
     * Priority order of providers: index 0 is the active ad, and later entries are fallbacks used
     * only after earlier ones are removed.
     */
    ArrayList<AdProvider> adverts;
    private String shareSubject, shareText;
    private BillingManager iap;

    private String logTag = "atqu.AdManager";

    /**
     * Number of gameOver calls so far; start uses it to space out interstitials.
     */
    private int gameOverCount = 0;

    /**
     * Interstitials show only on every adInterval-th game over; with 3, counts 3, 6 and 9 show,
     * while other counts just preload.
     */
    public static int adInterval = 3;

    public AdManager(Activity context, BillingManager iap, String subject, String text) {
        this.activity = context;
        this.iap = iap;
        this.shareSubject = subject;
        this.shareText = text;
        adverts = new ArrayList<AdProvider>();
    }

    /**
     * A banner, or any ad once purchased, is hidden and, unless purchased, loaded again; load
     * refetches only if nothing is loaded or the last ad was shown. An interstitial is shown when
     * the count is a positive multiple of adInterval (count 6 with interval 3 shows, count 4
     * loads). Any provider exception is logged instead of reaching the script.
     */
    @JavascriptInterface
    public void start() {
        if (hasAdverts()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (iap.isPurchased() || !nextAdvert().interstitial) {
                            nextAdvert().hide();
                            if (!iap.isPurchased()) {
                                nextAdvert().load();
                            }
                        } else {
                            // interstitial
                            if(gameOverCount > 0 && gameOverCount % adInterval == 0)
                                nextAdvert().show();
                            else nextAdvert().load();
                        }
                    } catch (Exception ex) {
                        Log.e(logTag, ex.toString());
                    }
                }
            });
        }
    }

    /**
     * Errors from starting the purchase flow are logged, not passed back to the script.
     */
    @JavascriptInterface
    public void removeAds(){
        try {
            iap.launchPurchaseFlow();
        } catch(Exception ex) {
            Log.e(logTag, ex.getMessage());
        }
    }

    @JavascriptInterface
    public void consume(){
        iap.queryInventory();
    }

    /**
     * The count is raised before the UI work is posted, so the next start sees it. A first-place
     * banner is revealed only if it has loaded and ads were not purchased.
     */
    @JavascriptInterface
    @android.webkit.JavascriptInterface
    public void gameOver() {
        gameOverCount++;
        if (hasAdverts()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!iap.isPurchased() && !nextAdvert().interstitial)
                            nextAdvert().show();
                    } catch (Exception ex) {
                        Log.e(logTag, ex.toString());
                    }
                }
            });
        }
    }

    /**
     * Opens the system chooser with a plain-text send intent carrying the subject and text given
     * at construction.
     */
    @JavascriptInterface
    public void share(){
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        activity.startActivity(Intent.createChooser(shareIntent, "Share!"));
    }

    /**
     * Hide the ad, remove it from the list and load the next one.
     */
    public void remove(final AdProvider advert) {
        // Providers already removed are ignored, so repeated error callbacks from one ad do
        // nothing. The next ad's load is posted to the UI thread, where the other ad calls also
        // run.
        if (adverts.contains(advert)) {
            advert.hide();
            adverts.remove(advert);
            if (hasAdverts()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(logTag, "Loading next ad: " + nextAdvert().adName);
                        nextAdvert().load();
                    }
                });
            } else {
                Log.d(logTag, "No more ads.");
            }
        }
    }

    /**
     * Add banner Ad
     */
    public void addBanner(AdNetwork network, FrameLayout container, String id) {
        // A network with no case adds nothing; the first ad added is the first one tried.
        switch (network) {
            case FacebookAudienceNetwork:
                adverts.add(new FacebookBanner(this, container, id));
                break;
            case GoogleAdMob:
                adverts.add(new GoogleBanner(this, container, id));
                break;
        }
    }

    /**
     * Add Interstitial Ad
     */
    public void addInterstitial(AdNetwork network, String id) {
        switch (network) {
            case FacebookAudienceNetwork:
                adverts.add(new FacebookInterstitial(this, id));
                break;
            case GoogleAdMob:
                adverts.add(new GoogleInterstitial(this, id));
                break;
        }
    }

    /**
     * Returns true if advert list is not empty.
     */
    boolean hasAdverts() {
        return adverts.size() > 0;
    }

    /**
     * Get the first advert in the list.
     */
    AdProvider nextAdvert() {
        // Throws on an empty list, which is why callers check hasAdverts first.
        return adverts.get(0);
    }
}
