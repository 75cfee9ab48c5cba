/*
 * Every report becomes one POST body. Named events become a small object with "event" and "value"
 * sent to /stat/event, and scan results go as given to /stat/scan. post hands each one to the
 * "stats" thread pool, so callers never wait on the network.
 */
package app.feature;

import com.google.gson.JsonObject;
import com.smart.armor.MyApp;

import mobi.norlevio.browserlibrary.LibConstants;

/**
 * Usage statistics of the home screen, the scans and the result cards, posted as JSON to the
 * statistics server (LibConstants.ServerUrls.statServerUrl) in the background, in the order they
 * are made. StatisticsReporter reports through here.
 */
public class StatsReporter {

    private StatsReporter() {
    }

    /**
     * A handled card on the result page.
     */
    public static void reportDealResult(LibConstants.AnalyseDealResultEnum result) {
        reportEvent("deal_result", result.name());
    }

    /**
     * A finished or interrupted scan, as the JSON of its ScanInfo.
     */
    public static void reportScanResult(String json) {
        post("/stat/scan", json);
    }

    /**
     * A tap on a home screen entry, by its code (0 scan, 1 clean, 2 battery, 4 boost, 5 cpu, 6
     * app lock).
     */
    public static void reportHomeClick(String code) {
        reportEvent("home_click", code);
    }

    public static void reportInterruptShow() {
        reportEvent("interrupt", "show");
    }

    public static void reportInterruptCancel() {
        reportEvent("interrupt", "cancel");
    }

    private static void reportEvent(String event, String value) {
        JsonObject json = new JsonObject();
        json.addProperty("event", event);
        // For example, reportInterruptShow posts {"event":"interrupt","value":"show"}.
        json.addProperty("value", value);
        post("/stat/event", json.toString());
    }

    /**
     * An answer that fails is dropped; the report is not kept for later.
     */
    private static void post(final String path, final String json) {
        ThreadPool.get("stats").execute(new Runnable() {
            @Override
            public void run() {
                // The application context is used, so a report made from a screen does not keep
                // that screen alive while it runs.
                NetworkHelper.request(MyApp.getAppContext(), LibConstants.ServerUrls.statServerUrl + path,
                        null, json, true);
            }
        });
    }
}
