/*
 * Sends form-encoded POST requests with HttpURLConnection and checks web addresses. getHttpsString
 * builds the body with encodeParams, streams it, checks the status and reads the reply with
 * readFully. The connection is disconnected in a finally block, whether the call returns or
 * throws.
 */
package com.alrevia.mk.util;

import android.util.Patterns;
import android.webkit.URLUtil;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpUtil {

    private static final String CHARSET = "UTF-8";

    /**
     * Posts params form-encoded to url and returns the response body. Blocks, so call it off the
     * main thread. An error status throws IOException.
     */
    public static String getHttpsString(String url, List<NameValuePair> params) throws IOException {
        // The body is encoded first because its exact byte length is needed for the fixed-length
        // streaming set below.
        byte[] body = encodeParams(params).getBytes(CHARSET);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            // With a fixed length, the body is streamed without being buffered whole and is sent
            // with that Content-Length. Writing a different number of bytes makes the request
            // fail.
            connection.setFixedLengthStreamingMode(body.length);

            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }

            int code = connection.getResponseCode();
            // Only 4xx and 5xx statuses throw; any lower status, including 3xx, is read as a body.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            return readFully(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * True for a web address that already has its scheme, e.g. "https://example.com"; false for
     * "example.com", null or text that is no address.
     */
    public static boolean isValidUrl(String url) {
        return url != null && URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    private static String encodeParams(List<NameValuePair> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), CHARSET));
            sb.append('=');
            // A null value is sent as an empty one. URLEncoder turns spaces into '+', so name "q"
            // with value "a b" becomes "q=a+b".
            sb.append(URLEncoder.encode(pair.getValue() != null ? pair.getValue() : "", CHARSET));
        }
        return sb.toString();
    }

    private static String readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The whole body is decoded at once, so a multi-byte character split across two
            // 4096-byte reads still decodes correctly.
            return out.toString(CHARSET);
        } finally {
            in.close();
        }
    }
}
