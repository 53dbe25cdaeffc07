package com.cocos.adsdk.inapp_purchase.hw.http;

import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's own calls to Huawei's servers: an app-level access token (AT), and posts that carry it,
 * e.g. to the subscription server.
 */
public class HwAtUtil {
    /**
     * The token server; a test points it at a server of its own.
     */
    public static String tokenUrl = "https://oauth-login.cloud.huawei.com/oauth2/v3/token";

    /**
     * The app's client id and secret from AppGallery Connect; the game sets them before a token is
     * needed.
     */
    public static String clientId = "";
    public static String clientSecret = "";

    /**
     * Asks the token server for an app-level access token with the client credentials.
     */
    public static String getAppAT() throws Exception {
        // Both values are form-encoded, so a secret containing & or = cannot split the body; "a&b"
        // goes as "a%26b".
        String body = "grant_type=client_credentials&client_secret=" + URLEncoder.encode(clientSecret, "UTF-8")
                + "&client_id=" + URLEncoder.encode(clientId, "UTF-8");
        // Connecting and each read give up after 5000 ms.
        String response = httpPost(tokenUrl, "application/x-www-form-urlencoded; charset=UTF-8", body,
                5000, 5000, null);
        // A reply without access_token throws a JSONException, which passes to the caller.
        return new JSONObject(response).getString("access_token");
    }

    /**
     * The Authorization header for the app's AT: Basic, with "APPAT" as the user name.
     */
    public static Map<String, String> buildAuthorization(String appAt) {
        // For example, "APPAT:abc" becomes the header "Basic QVBQQVQ6YWJj".
        String credentials = "APPAT:" + appAt;
        Map<String, String> headers = new HashMap<>();
        // NO_WRAP keeps the value on one line, since a line break would cut the header short.
        headers.put("Authorization", "Basic "
                + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return headers;
    }

    /**
     * Posts {@code data} and returns the answer's body; an error status throws an IOException.
     */
    public static String httpPost(String httpUrl, String contentType, String data, int connectTimeout,
                                  int readTimeout, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(httpUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            // doOutput must be true, or getOutputStream throws.
            connection.setDoOutput(true);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestProperty("Content-Type", contentType);
            // Headers given here are set after Content-Type, so one named Content-Type replaces
            // it.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                // The body is always sent as UTF-8, whatever contentType says.
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for a status of 400 or above, so an error's body is never
            // read.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // The reply is decoded as UTF-8 whatever charset it names.
                return body.toString("UTF-8");
            }
        } finally {
            // This runs on every path, whether the call returns or throws.
            connection.disconnect();
        }
    }
}
