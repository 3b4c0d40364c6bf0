/*
 * Base for one ad placement with a shared load, show and hide cycle. Subclasses build their SDK
 * objects in initialize and fill in the three Runnable actions. SDK callbacks set loaded, and show
 * sets shown so that the next load fetches a fresh ad.
 */
package in.draderix.ads;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public abstract class AdProvider {

    /**
     * To store the name of the Advert (for debugging)
     */
    public String adName;

    /**
     * loaded is set by the subclass load callbacks; shown marks that the current ad was displayed
     * and must be replaced.
     */
    public boolean shown = false, loaded = false, interstitial = false;
    private boolean initialized = false;

    protected AdManager manager;

    /**
     * Set by initialize; hideAction stays null in the interstitials, which makes hide a no-op
     * there.
     */
    protected Runnable loadAction, showAction, hideAction;

    String logTag = "atqu.AdProvider";

    public AdProvider(String name, boolean isInterstitial, AdManager adManager) {
        this.interstitial = isInterstitial;
        this.adName = name;
        this.manager = adManager;
        logTag += "." + adName;
    }

    /**
     * Initialize ad parameters.
     */
    protected abstract void initialize();

    /**
     * Add ad to screen
     */
    protected void attachView(FrameLayout container, RelativeLayout v) {
        // Full-size params aligned to the bottom; the view starts invisible so that only show
        // reveals it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        v.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        container.addView(v, params);
        v.setVisibility(View.INVISIBLE);
    }


    /**
     * Method to simplify logging
     */
    protected void log(String s) {
        Log.i(logTag, s + ".");
    }

    /**
     * Initializes lazily on the first load. A fetch happens when nothing is loaded or the loaded
     * ad was already shown; after a shown ad is dismissed, both flags reset and a new ad is
     * requested.
     */
    public void load() {
        if (!initialized) {
            initialize();
            this.initialized = true;
        }

        if (!loaded || shown) {
            loaded = false;
            shown = false;
            loadAction.run();
            log("Loading");
        } else {
            log("Already loaded");
        }
    }

    public void hide() {
        if (hideAction != null) {
            log("Hiding");
            hideAction.run();
        }
    }

    public void show() {
        if (loaded) {
            log("Showing");
            shown = true;
            showAction.run();
        }
    }
}
