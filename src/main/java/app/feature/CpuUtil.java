/*
 * Static helper that turns the first thermal zone's reading into whole degrees Celsius.
 */
package app.feature;

/**
 * Reads the CPU temperature from the kernel's thermal zone.
 */
public class CpuUtil {
    private static final String THERMAL_ZONE = "/sys/class/thermal/thermal_zone0/temp";

    private CpuUtil() {
    }

    /**
     * Degrees Celsius, whole; 0 when the device does not tell. The kernel gives millidegrees on most
     * devices and degrees on some.
     */
    public static int getTemperature() {
        // An unreadable file gives "", which fails to parse and yields 0.
        String text = FileUtils.readFile(THERMAL_ZONE).trim();
        try {
            int value = Integer.parseInt(text);
            // A reading of 45000 gives 45; a reading of 45 stays 45.
            return value > 1000 ? value / 1000 : value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
