/*
 * Eager singleton that checks three fixed folders for a package on primary shared storage and
 * returns those JunkInfo measures with a size above 0.
 */
package app.feature;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the files an uninstalled app left behind on storage.
 */
public class ResidualJunkScanner {
    private static final ResidualJunkScanner instance = new ResidualJunkScanner();

    private ResidualJunkScanner() {
    }

    public static ResidualJunkScanner getInstance() {
        return instance;
    }

    /**
     * The leftovers of the package: its folders under Android/data, obb and media on storage that
     * still hold files; empty when there are none.
     */
    public List<JunkInfo> findResidualJunks(String pkgName, Context context) {
        List<JunkInfo> junks = new ArrayList<JunkInfo>();
        for (String area : new String[]{"data", "obb", "media"}) {
            // For package com.x the candidates are Android/data/com.x, Android/obb/com.x and
            // Android/media/com.x under the external storage root, in that order.
            File dir = new File(Environment.getExternalStorageDirectory(), "Android/" + area + "/" + pkgName);
            JunkInfo junk = new JunkInfo(dir.getPath());
            // Only a size above 0 makes an entry, so the result holds zero to three items.
            if (junk.getSize() > 0) {
                junks.add(junk);
            }
        }
        return junks;
    }
}
