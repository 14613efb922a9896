package com.lanletro.empireserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Access tokens of the stand-in server: JSON Web Tokens signed with HMAC-SHA256 under a key made
 * at start. The payload carries empire:accountId, empire:deviceId and, after a credential login,
 * empire:personId.
 */
final class Tokens {

    private static final long LIFETIME_SECONDS = 24 * 3600;
    private final byte[] key = new byte[32];

    Tokens() {
        new SecureRandom().nextBytes(key);
    }

    String issue(String accountId, String deviceId, String personId, long nowSeconds) {
        ObjectNode claims = Json.M.createObjectNode();
        claims.put("iss", "empire-server");
        claims.put("empire:accountId", accountId);
        claims.put("empire:deviceId", deviceId);
        if (personId != null) {
            claims.put("empire:personId", personId);
        }
        claims.put("iat", nowSeconds);
        claims.put("exp", nowSeconds + LIFETIME_SECONDS);
        String body = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64(claims.toString().getBytes(StandardCharsets.UTF_8));
        return body + "." + b64(sign(body));
    }

    /** The claims of a valid, unexpired "Bearer" token, or null. */
    JsonNode check(String authorization, long nowSeconds) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        String[] parts = authorization.substring(7).trim().split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] expected = sign(parts[0] + "." + parts[1]);
            if (!MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            JsonNode claims = Json.M.readTree(Base64.getUrlDecoder().decode(parts[1]));
            return claims.path("exp").asLong() > nowSeconds ? claims : null;
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
