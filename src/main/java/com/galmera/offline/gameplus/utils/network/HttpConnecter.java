/*
 * Blocking HTTP client built on HttpURLConnection. Each public call has open configure a
 * connection with the shared timeouts and the caller's headers. send then writes any body, records
 * the status, reads the whole reply into memory and always disconnects. Replies come back as
 * string maps holding "statusCode" and the UTF-8 "data", plus "downflag" or "putflag" for
 * downloads and uploads. download instead streams a 2xx body straight to a file and answers a
 * boolean. Every call blocks, so on Android it must run off the main thread.
 */
package com.galmera.offline.gameplus.utils.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 连接工具, over HttpURLConnection. Headers may be null. I/O errors are thrown to the
 * request classes, which turn them into onFailure.
 */
public class HttpConnecter {

    /**
     * The same value applies to both connect and read, so a stalled server fails with a timeout
     * after 15000 ms in either phase.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Only configures the request. No traffic happens until send or download asks for the output
     * stream or the response code.
     */
    private static HttpURLConnection open(Map<String, String> headers, String uri, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return conn;
    }

    /**
     * Copies to end of stream in 8192-byte chunks and leaves both streams open for the caller to
     * close.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static byte[] readBody(HttpURLConnection conn) throws IOException {
        // For status 400 and above, getInputStream would throw, so the error stream is read
        // instead. It can be null when there is no body, which gives an empty array.
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream body = in) {
                copy(body, out);
            }
        }
        return out.toByteArray();
    }

    private static boolean isOk(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * Sends body (may be null) and answers "statusCode" and "data"; saveTo (may be null) gets the
     * reply's bytes.
     */
    private static Map<String, String> send(HttpURLConnection conn, byte[] body, File saveTo) throws IOException {
        // The finally releases the connection even when writing the body, reading the reply or
        // saving the file throws.
        try {
            if (body != null) {
                // setDoOutput must come before getOutputStream. Writing the body commits the
                // request, so headers cannot change after this point.
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            Map<String, String> result = new HashMap<>();
            // getResponseCode sends the request when no body was written. It must run before
            // readBody, which picks its stream by this code.
            result.put("statusCode", String.valueOf(conn.getResponseCode()));
            byte[] reply = readBody(conn);
            // The reply bytes are written whatever the status, so an error body lands in the file
            // too. Callers tell the cases apart through the status.
            if (saveTo != null) {
                try (OutputStream out = new FileOutputStream(saveTo)) {
                    out.write(reply);
                }
            }
            // Bytes that are not valid UTF-8 are replaced during decoding, so "data" is meant for
            // text replies.
            result.put("data", new String(reply, StandardCharsets.UTF_8));
            return result;
        } finally {
            conn.disconnect();
        }
    }

    public static Map<String, String> get(Map<String, String> headers, String uri) throws IOException {
        return send(open(headers, uri, "GET"), null, null);
    }

    /**
     * GETs uri into file; "downflag" is "true" on a 2xx status.
     */
    public static Map<String, String> downloadbyget(Map<String, String> headers, File file, String uri) throws IOException {
        // Example: a 404 reply gives statusCode "404" and downflag "false", while the file holds
        // the error body.
        Map<String, String> result = send(open(headers, uri, "GET"), null, file);
        // parseInt cannot fail here, because send always stores the numeric response code under
        // "statusCode".
        result.put("downflag", String.valueOf(isOk(Integer.parseInt(result.get("statusCode")))));
        return result;
    }

    /**
     * POSTs postStr as a form body; a non-empty signStr is appended as "&sign=".
     */
    public static Map<String, String> post(Map<String, String> headers, String uri, String postStr, String signStr) throws IOException {
        HttpURLConnection conn = open(headers, uri, "POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Example: postStr "a=1" and signStr "X" give "a=1&sign=X", and a null postStr with "X"
        // gives "&sign=X". signStr is appended as is, without URL encoding.
        String body = (postStr == null ? "" : postStr)
                + (signStr == null || signStr.isEmpty() ? "" : "&sign=" + signStr);
        return send(conn, body.getBytes(StandardCharsets.UTF_8), null);
    }

    /**
     * The whole file is read into memory before a connection is opened, so a missing file throws
     * before any request is made.
     */
    public static Map<String, String> put(Map<String, String> headers, String uri, File file) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            copy(in, body);
        }
        return put(open(headers, uri, "PUT"), body.toByteArray());
    }

    public static Map<String, String> put(Map<String, String> headers, String uri, String body) throws IOException {
        return put(open(headers, uri, "PUT"), body.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> put(HttpURLConnection conn, byte[] body) throws IOException {
        Map<String, String> result = send(conn, body, null);
        // "putflag" is "true" only for a 2xx status, for example "201" gives "true" and "500"
        // gives "false".
        result.put("putflag", String.valueOf(isOk(Integer.parseInt(result.get("statusCode")))));
        return result;
    }

    /**
     * GETs uri into file; true when a 2xx body was written.
     */
    public static boolean download(Map<String, String> headers, File file, String uri) throws IOException {
        // Unlike downloadbyget, a non-2xx status returns false without reading the body or opening
        // the file, so an existing file keeps its contents.
        HttpURLConnection conn = open(headers, uri, "GET");
        try {
            if (!isOk(conn.getResponseCode())) {
                return false;
            }
            // Only a 2xx status reaches this line, so getInputStream does not hit the error-status
            // path.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            return true;
        } finally {
            conn.disconnect();
        }
    }
}
