/*
 * Holds one junk path with its size measured once, in the constructor. It can delete the path
 * recursively and reports the bytes that were actually freed.
 */
package app.feature;

import java.io.File;

/**
 * A junk file or folder found on storage, with its size when found.
 */
public class JunkInfo {
    private String path;
    private long size;

    public JunkInfo(String path) {
        this.path = path;
        this.size = sizeOf(new File(path));
    }

    public String getPath() {
        return path;
    }

    /**
     * Bytes of all files under the path when it was found.
     */
    public long getSize() {
        return size;
    }

    /**
     * Deletes the file or folder; returns the bytes of the files that are gone.
     */
    public long delete() {
        return delete(new File(path));
    }

    /**
     * listFiles is null for a plain file or an unreadable folder. Folders count 0 bytes
     * themselves; only the files under them add up.
     */
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * Children go first because a folder that still has contents cannot be deleted. A file's
     * length is read before it is deleted, and only files that were really removed are counted.
     * Example: in a folder with files of 100 and 50 bytes where the 50-byte file stays, the folder
     * stays too and 100 is returned.
     */
    private static long delete(File file) {
        long freed = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                freed += delete(child);
            }
        }
        long length = file.isFile() ? file.length() : 0;
        return file.delete() ? freed + length : freed;
    }
}
