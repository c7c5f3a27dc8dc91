package com.talrenix.qmcm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Calls the app's backend. Paths are relative to baseUrl; the request runs on a worker thread
 * that the caller waits for, so callers on the main thread get the body back directly.
 */
public class HttpRequest {
    /** The backend's address; runs and tests point it at the server in stubs/ with -Dqmcm.baseUrl. */
    public static String baseUrl = System.getProperty("qmcm.baseUrl", "https://www.namingapp.example/index.php/");
    /** Label switch: true shows "生辰" on the birth chart. */
    public boolean scbz;

    public String doGet(String path) throws Exception {
        return request(path, "GET");
    }

    public String doPost(String path) throws Exception {
        return request(path, "POST");
    }

    /** The server's switch for the fortune sections; false when it can't be asked. */
    public static Boolean showOppoControl() {
        try {
            return new JSONObject(new HttpRequest().doGet("Index/showOppo?ch=hw")).getString("msg").equals("true");
        } catch (Exception e) {
            return false;
        }
    }

    private String request(String path, String method) throws Exception {
        final String[] body = new String[1];
        final Exception[] error = new Exception[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    body[0] = send(path, method);
                } catch (Exception e) {
                    error[0] = e;
                }
            }
        });
        worker.start();
        worker.join();
        if (error[0] != null) {
            throw error[0];
        }
        return body[0];
    }

    private static String send(String path, String method) throws Exception {
        // Non-ASCII text (Chinese names) and spaces are percent-encoded as UTF-8.
        StringBuilder url = new StringBuilder(baseUrl);
        for (byte b : path.getBytes(StandardCharsets.UTF_8)) {
            if (b < 0 || b == ' ') {
                url.append(String.format("%%%02X", b & 0xff));
            } else {
                url.append((char) b);
            }
        }
        // A POST's values (passwords among them) go in its body, so no address or log shows them.
        int query = url.indexOf("?", baseUrl.length());
        String form = method.equals("POST") && query >= 0 ? url.substring(query + 1) : null;
        if (form != null) {
            url.setLength(query);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        if (form != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.getOutputStream().write(form.getBytes(StandardCharsets.US_ASCII));
        }
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        conn.disconnect();
        return out.toString("UTF-8");
    }
}
