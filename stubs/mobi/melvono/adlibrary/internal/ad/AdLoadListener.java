/*
 * Stand-in for the ad SDK's per-ad listener type.
 */
package mobi.melvono.adlibrary.internal.ad;

/**
 * Listener an ad keeps; the app only stores it, so it declares nothing.
 */
public interface AdLoadListener {
}
