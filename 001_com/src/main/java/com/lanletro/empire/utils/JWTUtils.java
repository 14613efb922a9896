package com.lanletro.empire.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Reads a JSON Web Token without checking its signature: the server checks it.
 */
public class JWTUtils {

    /**
     * Returns the payload of the token (its second part, base64url encoded) as JSON text.
     */
    public static String decoded(String jwt) throws Exception {
        String[] parts = jwt.split("\\.");
        if (parts.length < 2) {
            throw new IllegalArgumentException("not a JWT");
        }
        return new String(Base64.decode(parts[1], Base64.URL_SAFE), Charset.forName("UTF-8"));
    }
}
