// Stand-in for the Audience Network banner (an ad service): a plain, empty RelativeLayout whose
// load is answered on the main looper, failed with an AdError for an empty placement id.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                // Any nonempty id loads; the SDK's fetch can fail.
                if (placementId == null || placementId.isEmpty()) listener.onError(AdView.this, new AdError("No placement id"));
                else listener.onAdLoaded(AdView.this);
            }
        });
    }
}
