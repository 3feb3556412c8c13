package com.quatalor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON body to a server, for the analytics and the feature toggle clients.
 */
public final class HttpJson {
    private HttpJson() {}

    /**
     * Posts the JSON text to the url on the calling thread.
     *
     * @return the HTTP status code the server answered with
     * @throws IOException when the server can't be reached
     */
    public static int post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
