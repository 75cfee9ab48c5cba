/*
 * Stand-in for the ad SDK's load error.
 */
package mobi.melvono.adlibrary.internal.ad;

/**
 * Why an ad did not load: a code and a message.
 */
public class AdError {
    /**
     * No ad was available for the request.
     */
    public static final int NO_FILL = 1;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
