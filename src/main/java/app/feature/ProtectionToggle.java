/*
 * Process-wide holder of the protection flag: one static field, written through setStatus, that
 * starts at 0 (off).
 */
package app.feature;

/**
 * Current state of real-time protection in this process: 1 on, 0 off. AppSettings pushes every
 * change of the stored switch here.
 */
public class ProtectionToggle {
    /**
     * volatile, so a write from one thread is seen at once by the others.
     */
    private static volatile int status = 0;

    private ProtectionToggle() {
    }

    public static void setStatus(int newStatus) {
        status = newStatus;
    }
}
