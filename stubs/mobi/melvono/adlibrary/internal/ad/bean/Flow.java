/*
 * Stand-in for the ad SDK's flow state.
 */
package mobi.melvono.adlibrary.internal.ad.bean;

/**
 * A step of an ad's loading flow.
 */
public class Flow {
}
