/*
 * Stand-in for the ad SDK's ad content node.
 */
package mobi.melvono.adlibrary.internal.ad.bean;

/**
 * The content of a native ad that a view is bound to.
 */
public class AdNode {
}
