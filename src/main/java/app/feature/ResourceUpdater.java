/*
 * Fetches, checks and unpacks one resource pack on the caller's thread. updateResource resolves
 * the URL, downloads to a versioned zip under files/resource, compares the MD5 and unzips beside
 * it. Only then does it record the folder with ResourceManager. The zip is removed whatever
 * happens after the download, and unzip streams each entry through copy.
 */
package app.feature;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import mobi.norlevio.browserlibrary.LibConstants;
import mobi.norlevio.browserlibrary.config.jsonbean.NavConfigBean;

/**
 * Downloads a newer resource pack the config announces (a zip holding app/config.json and the
 * share image), unpacks it into files/resource/TYPE-VERSION/ and hands that folder to
 * ResourceManager.
 */
public class ResourceUpdater {

    private ResourceUpdater() {
    }

    /**
     * Runs on the calling thread. A failed download, a pack whose MD5 differs from the config's
     * (when it gives one) or a broken zip leaves the current resources in place.
     */
    public static void updateResource(Context context, NavConfigBean config, LibConstants.ResourceType type) {
        String url = NetworkHelper.resolveUrl(config.getUrl());
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File base = new File(context.getFilesDir(), "resource");
        // The version in both names gives each pack its own zip and folder, so a new pack never
        // unpacks over the folder in use.
        File zip = new File(base, type.name() + "-" + config.getVersion() + ".zip");
        File dir = new File(base, type.name() + "-" + config.getVersion());
        if (!AppManager.getInstance().getDownloadManager().download(url, zip)) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(config.getMd5()) && !config.getMd5().equalsIgnoreCase(FileUtils.md5(zip))) {
                return;
            }
            unzip(zip, dir);
        } catch (IOException e) {
            return;
        } finally {
            // Runs on success, on an MD5 mismatch and on an I/O error alike, so no zip stays
            // behind once the download has finished.
            zip.delete();
        }
        // Reached only after a complete unzip; a half-written folder from a failed unzip is never
        // recorded.
        AppManager.getInstance().getResourceManager().saveResourceFile(type, dir.getPath());
    }

    private static void unzip(File zip, File dir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // Directory entries only create folders; file entries create their parent first,
                // since a zip may list a file before its folder or without one.
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    // copy stops at -1, which ZipInputStream returns at the end of the current
                    // entry, so each file gets only its own bytes.
                    copy(in, out);
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
