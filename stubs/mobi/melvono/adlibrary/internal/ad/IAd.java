/*
 * Stand-in for the ad SDK's loaded-ad interface.
 */
package mobi.melvono.adlibrary.internal.ad;

import android.view.ViewGroup;

import mobi.melvono.adlibrary.internal.ad.bean.AdNode;
import mobi.melvono.adlibrary.internal.ad.bean.Flow;

/**
 * A loaded ad: its listener, flow updates, view binding and image loading.
 */
public interface IAd {
    void setAdListener(AdLoadListener l);

    void onFlowUpdate(int type, Flow node);

    void bindAdView(AdNode node, ViewGroup adViewContainer);

    void loadImage(String path);
}
