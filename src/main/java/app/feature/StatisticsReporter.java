/*
 * Forwards the deep scan screen's interruption events and scan results to StatsReporter, turning
 * the scan info into JSON with Gson.
 */
package app.feature;

import com.google.gson.Gson;

import mobi.norlevio.browserlibrary.analyse.jasonbean.ScanInfoBean;

/**
 * The deep scan screen's names for the StatsReporter events.
 */
public class StatisticsReporter {

    private StatisticsReporter() {
    }

    public static void onInterruptShown() {
        StatsReporter.reportInterruptShow();
    }

    public static void onInterruptCancelled() {
        StatsReporter.reportInterruptCancel();
    }

    public static void reportScanInfo(ScanInfoBean bean) {
        // A new Gson per call writes the bean's fields as JSON.
        StatsReporter.reportScanResult(new Gson().toJson(bean));
    }
}
