/*
 * Stand-in for the ad SDK's AdAgent: there is no ad network here, so every load answers "no ad".
 */
package mobi.melvono.adlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import mobi.melvono.adlibrary.internal.ad.Ad;
import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;

/**
 * Entry point of the ad SDK: loads ads and tells whether one is cached.
 */
public class AdAgent {
    private static AdAgent instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdAgent() {
    }

    public static synchronized AdAgent getInstance() {
        if (instance == null) {
            instance = new AdAgent();
        }
        return instance;
    }

    /**
     * Answers onLoadFailed on the main thread, as the SDK answers after its network round trip.
     */
    public void loadAd(Context context, final Ad ad, final OnAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadFailed(new AdError(AdError.NO_FILL, "no ad for " + ad.getAdId()));
            }
        });
    }

    /**
     * Nothing is ever loaded, so nothing is cached.
     */
    public boolean isHavaADCache(String scene) {
        return false;
    }
}
