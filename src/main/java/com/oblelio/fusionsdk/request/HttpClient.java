/*
 * Performs one blocking JSON POST and reports the outcome to a JyRequestCallback unless cancel()
 * ran meanwhile. The static connection and cancelled fields, used only under the class lock, let
 * cancel() reach the live connection.
 */
package com.oblelio.fusionsdk.request;

import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.util.JyLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP请求：POST请求数据，结果交给JyRequestCallback
 */
public final class HttpClient {
    private static HttpURLConnection connection = null;
    /**
     * Reset at the start of each send, so an earlier cancellation cannot silence a later request.
     */
    private static boolean cancelled = false;

    /**
     * 在请求线程中调用；成功回调(type, true, 返回内容)，失败回调(type, false, 原因)，被取消则不回调
     */
    public static void send(String url, JyRequestCallback callback, int type, String params) {
        HttpURLConnection conn = null;
        boolean success = false;
        String result;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            synchronized (HttpClient.class) {
                cancelled = false;
                connection = conn;
            }
            // A timeout on connect or read lands in the catch block as a failure.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            // Only 200 counts as success; a 404, for example, reports failure with the text "HTTP
            // 404".
            if (status == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int len;
                // Collecting the whole body before decoding keeps UTF-8 characters that are split
                // across 4 KB chunks intact.
                while ((len = in.read(buf)) != -1) {
                    bytes.write(buf, 0, len);
                }
                in.close();
                result = bytes.toString("UTF-8");
                success = true;
            } else {
                result = "HTTP " + status;
            }
        } catch (Exception e) {
            JyLog.e("HttpClient send, url=" + url + ", " + e.getMessage(), e);
            // Keeps a null exception message as the text "null", so the callback never gets a null
            // result string.
            result = String.valueOf(e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Clearing connection and checking cancelled under one lock means cancel() either sees the
        // live connection and suppresses the callback, or sees null and does nothing.
        synchronized (HttpClient.class) {
            connection = null;
            if (cancelled) {
                JyLog.i("HttpClient send cancelled, type=" + type);
                return;
            }
        }
        callback.onRequestCallback(type, success, result);
    }

    /**
     * 取消正在进行的请求，其结果不再回调
     */
    public static void cancel() {
        HttpURLConnection conn;
        synchronized (HttpClient.class) {
            if (connection == null) {
                return;
            }
            cancelled = true;
            conn = connection;
        }
        // Disconnects outside the lock; send's later check of cancelled then drops the result.
        conn.disconnect();
    }
}
