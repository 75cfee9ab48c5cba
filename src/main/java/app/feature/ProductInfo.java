/*
 * Eager singleton whose getBucketId asks the MyApp instance on every call, so it holds no state of
 * its own and needs that instance to exist first.
 */
package app.feature;

import com.smart.armor.MyApp;

/**
 * Facts about this install of the product that go into server requests.
 */
public class ProductInfo {
    private static final ProductInfo instance = new ProductInfo();

    private ProductInfo() {
    }

    public static ProductInfo getInstance() {
        return instance;
    }

    /**
     * The device's bucket, 0 to 99 (MyApp.getBucketId).
     */
    public int getBucketId() {
        return MyApp.getInstance().getBucketId();
    }
}
