/*
 * Builds the headers a signed API request carries and offers hex digests. generateHeader turns the
 * time into whole seconds and signs method, encoded path and that timestamp with HMAC-SHA256 keyed
 * by the client secret. The headers come back as an ordered list; hex renders each digest as
 * lowercase text.
 */
package com.prirovan.connector.sdk.web;

import android.util.Pair;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;

/**
 * Request signing for the C1 API: the client key, a timestamp and an HMAC-SHA256 over method,
 * path and timestamp made with the client secret.
 */
public final class NetworkSecurity {

    private NetworkSecurity() {
    }

    public static List<Pair<String, String>> generateHeader(Request request, String clientKey, String clientSecret, Date time) {
        // Milliseconds are divided down to whole seconds, so 5999 ms gives "5"; the same string
        // goes into the header and the signed text.
        String timestamp = String.valueOf(time.getTime() / 1000);
        List<Pair<String, String>> headers = new ArrayList<>();
        headers.add(Pair.create("accept", "application/json"));
        headers.add(Pair.create("content-type", "application/json"));
        headers.add(Pair.create("x-client-key", clientKey));
        headers.add(Pair.create("x-timestamp", timestamp));
        // Only the encoded path, not the query, is signed; for GET /items at "5" the signed text
        // is "GET\n/items\n5".
        headers.add(Pair.create("x-signature", hmacSha256(clientSecret, request.method() + "\n" + request.url().encodedPath() + "\n" + timestamp)));
        return headers;
    }

    public static String generateMD5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmacSha256(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(String.valueOf(secret).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits, negative bytes as their unsigned value
            // (-1 gives "ff", 10 gives "0a"), so MD5 yields 32 characters and HMAC-SHA256 64.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
