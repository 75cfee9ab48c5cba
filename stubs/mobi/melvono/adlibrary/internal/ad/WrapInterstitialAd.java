/*
 * Stand-in for the ad SDK's interstitial ad; the stand-in never loads one.
 */
package mobi.melvono.adlibrary.internal.ad;

/**
 * A full-screen ad that is shown on demand.
 */
public class WrapInterstitialAd {

    /**
     * There is no ad behind the stand-in, so nothing is shown.
     */
    public void show() {
    }
}
