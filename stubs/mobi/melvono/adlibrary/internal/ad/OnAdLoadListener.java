/*
 * Stand-in for the ad SDK's load callback.
 */
package mobi.melvono.adlibrary.internal.ad;

/**
 * Result of AdAgent.loadAd: a native ad, a failure, or an interstitial ad.
 */
public interface OnAdLoadListener {
    void onLoad(IAd ad);

    void onLoadFailed(AdError error);

    void onLoadInterstitialAd(WrapInterstitialAd ad);
}
