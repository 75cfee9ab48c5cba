package app.feature;

/**
 * A running app process as shown in lists.
 */
public class ProcessInfo {
    private final String appName;

    public ProcessInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
