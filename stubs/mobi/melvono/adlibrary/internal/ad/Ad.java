/*
 * Stand-in for the ad SDK's ad request (Ad and its Builder).
 */
package mobi.melvono.adlibrary.internal.ad;

import android.content.Context;
import android.view.ViewGroup;

/**
 * One ad request: the placement id and how the ad should be laid out.
 */
public class Ad {
    private final Context context;
    private final String adId;
    private final ViewGroup parentViewGroup;
    private final int width;
    private final int height;
    private final boolean preLoad;
    private final int ctaBackground;
    private final boolean transparent;

    private Ad(Builder builder) {
        context = builder.context;
        adId = builder.adId;
        parentViewGroup = builder.parentViewGroup;
        width = builder.width;
        height = builder.height;
        preLoad = builder.preLoad;
        ctaBackground = builder.ctaBackground;
        transparent = builder.transparent;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Collects the request's settings; each setter returns the builder.
     */
    public static class Builder {
        private final Context context;
        private final String adId;
        private ViewGroup parentViewGroup;
        private int width;
        private int height;
        private boolean preLoad;
        private int ctaBackground;
        private boolean transparent;

        public Builder(Context context, String adId) {
            this.context = context;
            this.adId = adId;
        }

        public Builder setParentViewGroup(ViewGroup parent) {
            this.parentViewGroup = parent;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHight(int height) {
            this.height = height;
            return this;
        }

        public Builder isPreLoad(boolean preLoad) {
            this.preLoad = preLoad;
            return this;
        }

        public Builder setCtaBackground(int drawableRes) {
            this.ctaBackground = drawableRes;
            return this;
        }

        public Builder setTransparent(boolean transparent) {
            this.transparent = transparent;
            return this;
        }

        public Ad build() {
            return new Ad(this);
        }
    }
}
