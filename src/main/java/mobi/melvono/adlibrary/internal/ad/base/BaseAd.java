/*
 * Base for ad implementations: it stores the context and the load listener that subclasses use,
 * gives empty defaults for flow updates and view binding, and prefetches images through the
 * Universal Image Loader singleton. Images are fetched with no memory or disk caching and decoded
 * with power-of-two downsampling into ARGB_4444.
 */
package mobi.melvono.adlibrary.internal.ad.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.bean.AdNode;
import mobi.melvono.adlibrary.internal.ad.bean.Flow;
import mobi.melvono.adlibrary.internal.ad.AdLoadListener;
import mobi.melvono.adlibrary.internal.utils.MyLog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public abstract class BaseAd implements IAd{

    protected Context context;
    AdLoadListener adListener;
    /**
     * new Handler() binds to the Looper of the thread that constructs the ad, so construction
     * needs a thread with a Looper, such as the main thread; with both caches off, each loadImage
     * call fetches the image again.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).delayBeforeLoading(0).cacheOnDisk(false).considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_4444)
            .displayer(new SimpleBitmapDisplayer())
            .handler(new Handler()).build();

    /**
     * Package-private, so only subclasses in this package can call this constructor.
     */
    BaseAd(Context context){
        this.context = context;
    }

    @Override
    public void setAdListener(AdLoadListener l) {
        this.adListener = l;
    }

    @Override
    public void onFlowUpdate(int type, Flow node) {

    }

    @Override
    public void bindAdView(AdNode node, ViewGroup adViewContainer) {

    }

    /**
     * Exceptions thrown synchronously by the loader, such as the loader not being initialized, are
     * printed and swallowed. The loaded bitmap is only logged and not kept.
     */
    @Override
    public void loadImage(String path) {
        try {
            ImageLoader.getInstance().loadImage(path, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    MyLog.d(MyLog.TAG, "down load image success!!!");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
