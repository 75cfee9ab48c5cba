package app.feature;

/**
 * A junk file or folder found on storage.
 */
public class JunkInfo {
    private String path;

    public JunkInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
