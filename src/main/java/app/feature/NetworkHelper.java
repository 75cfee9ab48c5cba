/*
 * Wraps connectivity checks, one-shot HttpURLConnection requests and CustomResponse parsing.
 * request first passes the address through resolveUrl, so relative paths from configs reach the
 * service server. It then returns the body text that parseResponse can turn into a CustomResponse.
 * Every failure along the way becomes null instead of an exception.
 */
package app.feature;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.smart.armor.entity.info.CustomResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import mobi.norlevio.browserlibrary.LibConstants;

/**
 * Network helpers: the connection state, HTTP requests to the servers, and their JSON answers.
 */
public class NetworkHelper {
    /**
     * In milliseconds; applied separately to connecting and to each read.
     */
    private static final int TIMEOUT_MS = 15000;

    private NetworkHelper() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is still connecting, counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Requests url and returns the answer's body, or null when the request fails. headers may be
     * null; post sends body as a POST, otherwise a GET is made and body is ignored.
     */
    public static String request(Context context, String url, Map<String, String> headers, String body,
                                 boolean post) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Caller headers are set first, so for a POST the Content-Type below replaces any that
            // the caller gave.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (post) {
                // The body is encoded before the length is fixed, because fixed-length streaming
                // needs the exact byte count, not the character count.
                byte[] data = (body == null ? "" : body).getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream out = connection.getOutputStream();
                out.write(data);
                out.close();
            }
            // Only 200 counts; other success codes, such as 204, also give null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    text.write(buffer, 0, n);
                }
                // All chunks are collected before decoding, so a multi-byte UTF-8 character split
                // across two reads is still decoded correctly.
                return text.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A malformed address also ends here, because MalformedURLException is an IOException.
            return null;
        } finally {
            if (connection != null) {
                // The connection is released on every path, including the early null returns.
                connection.disconnect();
            }
        }
    }

    /**
     * A url that starts with "/" is on the service server, LibConstants.ServerUrls.statServerUrl
     * (the config files give their addresses so); any other url is returned as it is.
     */
    public static String resolveUrl(String url) {
        if (url != null && url.startsWith("/")) {
            // Example: "/conf/a.json" becomes statServerUrl followed by "/conf/a.json"; a full
            // address or null is returned unchanged.
            return LibConstants.ServerUrls.statServerUrl + url;
        }
        return url;
    }

    /**
     * The server's answer as a CustomResponse; null when it is empty or not such JSON.
     */
    public static CustomResponse parseResponse(String content) {
        return AdSettings.parse(content, CustomResponse.class);
    }
}
